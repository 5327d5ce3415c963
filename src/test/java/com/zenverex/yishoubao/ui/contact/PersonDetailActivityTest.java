/*
 * Checks the person detail page in three states: a friend's shop page with pin, store and chat; a
 * pending applicant who is accepted, pinned and then deleted; and a stranger who is added with and
 * without verification. person() opens the page and waits for a text that shows which state has
 * loaded. history and conversations read RongIMClient's local store through callbacks, then idle
 * so the callback can fill the list before it is returned; SelectContactActivityTest reuses
 * history.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.ui.widget.switchbutton.SwitchButton;
import com.zenverex.yishoubao.urlscheme.URLScheme;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonDetailActivityTest extends AppTest {

    @Test
    public void friendShopPagePinsOpensChatAndStore() throws Exception {
        Activity main = AppHost.signIn("13800000001", "123456");
        Activity page = person(main, "wangwu", "专营游戏账号与道具，诚信交易");  // the cached contact shows first, the store comes with the server's reply
        assertTrue(AppHost.texts(page).containsAll(Arrays.asList("王五游戏店", "置顶聊天", "发消息")));
        // The server's reply for wangwu fills shop_image with two child views.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.shop_image)).getChildCount());

        SwitchButton top = page.findViewById(R.id.set_top);
        top.performClick();
        // The first click pins; the cached contact's stick time becomes non-empty once the server
        // has answered.
        assertTrue(AppHost.waitFor(() -> !TextUtils.isEmpty(Client.getInstance().getContact("wangwu").getStick_time())));
        // With /contacts/stick down, the next click has to fail and leave the pin in place.
        AppHost.server().setDown("/contacts/stick");
        top.performClick();                                   // unpinning fails: the switch goes back
        assertTrue(AppHost.waitFor(top::isChecked));
        // After the failed unpin the cached contact still has its stick time.
        assertFalse(TextUtils.isEmpty(Client.getInstance().getContact("wangwu").getStick_time()));

        page.findViewById(R.id.shop).performClick();
        Activity store = AppHost.follow();
        assertEquals(CommonWebViewActivity.class, store.getClass());
        // The url extra must equal the link URLScheme.locateMerchantStore builds, so the page and
        // URLScheme agree on the store link.
        assertEquals(URLScheme.locateMerchantStore(301), store.getIntent().getStringExtra("url"));
        store.finish();
        page.findViewById(R.id.send_msg).performClick();
        Activity chat = AppHost.follow();
        assertEquals(ChatDetailActivity.class, chat.getClass());
        // The chat is opened by wangwu's Rong id, rong3, passed as targetId instead of the yid.
        assertEquals("rong3", chat.getIntent().getStringExtra("targetId"));
    }

    @Test
    public void pendingApplicationAcceptedPinnedThenFriendDeleted() throws Exception {
        // 13800000002 applies to zhangsan, so lisi's page opens on the pending state with 通过验证.
        new OtherUser("13800000002").post("/contacts/apply", "yid", "zhangsan");
        Activity main = AppHost.signIn("13800000001", "123456");
        Activity page = person(main, "lisi", "通过验证");
        assertTrue(AppHost.texts(page).contains("置顶聊天"));
        page.findViewById(R.id.set_top).performClick();          // pinned with the accept
        page.findViewById(R.id.send_msg).performClick();
        // Once the server answers the accept, the button turns into 发消息.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page).contains("发消息")));
        assertFalse(TextUtils.isEmpty(Client.getInstance().getContact("lisi").getStick_time()));
        // The accept writes a SystemMessage into the local Rong history with rong2, and the first
        // row read back must be it.
        Message row = history("rong2").get(0);
        assertEquals("您已经添加了李四，现在可以开始聊天了。", ((SystemMessage) row.getContent()).getContent());

        page.findViewById(R.id.delete).performClick();
        // Delete asks for confirmation with an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the contact and finishes the page.
        assertTrue(AppHost.waitFor(page::isFinishing));
        assertNull(Client.getInstance().getContact("lisi"));
        // The idle lets the conversation be removed before the list is read: deleting a friend
        // must leave no conversation.
        AppHost.idle(0);
        assertTrue(conversations().isEmpty());
    }

    /** 添加: a friend at once when their verification is off, else an application (好友请求已发送). */
    @Test
    public void applyWithAndWithoutVerification() throws Exception {
        OtherUser me = new OtherUser("13800000001");
        // With wangwu removed, both lisi's page and wangwu's page open on 添加好友.
        me.post("/contacts/remove", "contacts_id", me.contactsId("wangwu"));
        Activity main = AppHost.signIn("13800000001", "123456");
        Activity lisi = person(main, "lisi", "添加好友");
        lisi.findViewById(R.id.add_friend).performClick();
        // lisi has verification off, so the add makes a friend at once and the page switches to
        // 发消息.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(lisi).contains("发消息")));
        assertTrue(Client.getInstance().isFriend("lisi"));

        Activity wangwu = person(main, "wangwu", "添加好友");
        wangwu.findViewById(R.id.add_friend).performClick();
        // wangwu has verification on, so the add only sends an application and the page stays on
        // 添加好友.
        assertTrue(AppHost.waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Client.getInstance().isFriend("wangwu"));
        assertTrue(AppHost.texts(wangwu).contains("添加好友"));
        // Queried as 13800000003, the server lists the one pending application.
        assertEquals(1, new OtherUser("13800000003").post("/contacts/application").getAsJsonArray("list").size());
    }

    /** Opens a person's page as the app does and waits until it shows the given text. */
    static Activity person(Activity from, String yid, String shows) {
        PersonDetailActivity.startActivity(from, yid);
        Activity page = AppHost.follow();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page).contains(shows)));
        return page;
    }

    /**
     * Reads up to 20 private messages with rongId from the local Rong store; on error the list is
     * returned empty.
     */
    static List<Message> history(String rongId) {
        List<Message> out = new ArrayList<>();
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, rongId, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                out.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        // The idle gives the callback its turn before the list is returned; without it the list
        // may still be empty.
        AppHost.idle(0);
        return out;
    }

    /**
     * Returns the local Rong conversation list by the same callback-then-idle pattern as history.
     */
    static List<Conversation> conversations() {
        List<Conversation> out = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                out.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        AppHost.idle(0);
        return out;
    }
}
