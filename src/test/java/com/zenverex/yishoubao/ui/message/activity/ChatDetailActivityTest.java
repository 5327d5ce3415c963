/*
 * Exercises the chat detail screen end to end: an ImPeer account first sends a message, the test
 * signs in as the other side, opens that conversation from the list through openChat, and then
 * checks what the screen shows and what the peer receives. The tests cover history paging, emoji
 * insertion into the text box, a send that fails until a friend request is accepted, a chat that
 * closes when the stranger lookup fails, and picking goods and a store card to send. The helpers
 * add, text and lastRow are steps shared by the tests. Row counts are written as 1 plus the
 * messages because adapter position 0 is the pull-down header.
 */
package com.zenverex.yishoubao.ui.message.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.ImPeer;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.UserInput;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.ui.widget.recyclerview.AutoLoadRecyclerView;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.utils.EmojiUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatDetailActivityTest extends AppTest {

    @Test
    public void chatFromARowShowsHistorySendsTextWithEmojiAndEntersTheShop() throws Exception {
        ImPeer shop = new ImPeer("13800000003");                 // 王五游戏店, a contact of 张三
        shop.send("rong1", TextMessage.obtain("在吗"));
        // openChat waits until the top conversation previews this text, so the message has arrived
        // before the chat opens.
        ChatDetailActivity chat = openChat("13800000001", "在吗");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chat).contains("在吗")));
        // The peer's display name is on screen as well as its message.
        assertTrue(AppHost.texts(chat).contains("王五游戏店"));

        EditText input = chat.findViewById(R.id.chat_detail_text);
        input.setText("你好");
        // The caret goes after both characters, so the emoji is appended at the end rather than
        // inserted at the start.
        input.setSelection(2);
        UserInput.tap(chat, R.id.chat_smile_btn);
        ViewPager pages = chat.findViewById(R.id.chat_smile_viewpage);
        // The first page of the emoji pager is a GridView; item 0 inserts the text form that
        // EmojiUtil.mEmojiMap2 gives for emoji[0].
        GridView grid = (GridView) pages.getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String smile = EmojiUtil.mEmojiMap2.get(EmojiUtil.emoji[0]);
        assertEquals("你好" + smile, input.getText().toString());
        UserInput.tap(chat, R.id.chat_detail_send);
        // A hidden progress spinner means the send has finished, and a hidden status icon means it
        // did not fail.
        assertTrue(AppHost.waitFor(() -> lastRow(chat).findViewById(R.id.send_progress).getVisibility() == View.GONE));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.send_status).getVisibility());
        List<MessageContent> got = shop.receive();
        // The peer gets the exact text, with the emoji in its text form.
        assertEquals("你好" + smile, ((TextMessage) got.get(0)).getContent());
        input.setText("你好吗");
        input.setSelection(3, 1);                                // "好吗", selected backwards
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Selecting from 3 back to 1 covers the last two characters, and the emoji replaces them
        // whichever way the selection runs, leaving the first character plus the emoji.
        assertEquals("你" + smile, input.getText().toString());

        CommonWebViewActivity web = UserInput.tapAndFollow(chat, R.id.enter_shop, CommonWebViewActivity.class);
        // The enter-shop button opens a web page for the peer's store, id 301.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("store?store_id=301"));
    }

    @Test
    public void historyComesTwentyAtATimeAndPullingDownLoadsOlder() throws Exception {
        ImPeer shop = new ImPeer("13800000003");
        // 25 messages, numbered 1 to 25 in sending order.
        for (int i = 1; i <= 25; i++) shop.send("rong1", TextMessage.obtain("第" + i + "条"));
        ChatDetailActivity chat = openChat("13800000001", "第25条");
        ListView rows = chat.findViewById(R.id.chat_list);
        // Only the newest 20 load at first, so row 1 holds message 25 - 20 + 1 = 6.
        AppHost.waitFor(() -> rows.getAdapter().getCount() == 1 + 20);
        assertEquals(1 + 20, rows.getAdapter().getCount());
        assertEquals("第6条", text(rows.getAdapter().getView(1, null, rows)));

        // The list is jumped to its top and scrolled further up so it rests at its upper edge; the
        // drag that follows runs downward from y 10 to y 800, which starts the load of older
        // history.
        AppHost.idle(400);
        rows.setSelection(1);
        AppHost.idle(100);
        rows.scrollListBy(-1000);
        AppHost.idle(100);
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        // After the load all 25 are present, with the older five placed before the rest, so row 1
        // is message 1 and row 25 is message 25.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 1 + 25));
        assertEquals("第1条", text(rows.getAdapter().getView(1, null, rows)));
        assertEquals("第25条", text(rows.getAdapter().getView(25, null, rows)));
    }

    /** A reply to someone who requires verification fails with 405: the system row's link applies; once accepted, a resend goes out. */
    @Test
    public void verificationRowAppliesAndAFailedMessageIsResentOnceAccepted() throws Exception {
        ImPeer zhang = new ImPeer("13800000001");                // 张三 requires verification; 李四 is not his friend
        zhang.send("rong2", TextMessage.obtain("你好"));
        // Signs in as the other user, who is not a friend of the peer.
        ChatDetailActivity chat = openChat("13800000002", "你好");
        AppHost.waitFor(() -> AppHost.texts(chat).contains("你好"));
        EditText input = chat.findViewById(R.id.chat_detail_text);
        input.setText("在吗");
        UserInput.tap(chat, R.id.chat_detail_send);
        ListView rows = chat.findViewById(R.id.chat_list);
        // Four rows: the header, the incoming text, the failed outgoing text and the system row
        // that follows it.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 1 + 3));
        TextView system = lastRow(chat).findViewById(R.id.chat_system_text);
        assertEquals("对方已开启好友验证，请先发送好友验证。 发送验证", system.getText().toString());
        // The second-to-last child is the failed outgoing message, whose failure icon shows.
        View failed = rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.send_status);
        assertEquals(View.VISIBLE, failed.getVisibility());

        ((Spanned) system.getText()).getSpans(0, system.length(), ClickableSpan.class)[0].onClick(system);
        assertTrue(UserInput.toastShown("好友请求已发送"));
        // As the peer, reads the first pending application through the server API and accepts it
        // by its record_id.
        OtherUser zhangOnline = new OtherUser("13800000001");
        String record = zhangOnline.post("/contacts/application").getAsJsonArray("list").get(0).getAsJsonObject().get("record_id").getAsString();
        zhangOnline.post("/contacts/accept", "record_id", record);

        // Tapping the failure icon asks for confirmation; the positive button resends.
        failed.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.send_status).getVisibility() == View.GONE));
        // The resend reuses the failed row, so the count stays at four.
        assertEquals(1 + 3, rows.getAdapter().getCount());
        assertTrue(zhang.receive().stream().anyMatch(m -> m instanceof TextMessage && ((TextMessage) m).getContent().equals("在吗")));
    }

    /** A stranger's chat whose lookup fails closes, as it does for an unknown stranger. */
    @Test
    public void chatClosesWhenTheStrangersLookupFails() throws Exception {
        new ImPeer("13800000001").send("rong2", TextMessage.obtain("你好"));   // 张三 is no friend of 李四
        // With the search endpoint down, the chat cannot look up the stranger who wrote.
        AppHost.server().setDown("/user/search");
        RecyclerView list = AppHost.signIn("13800000002", "123456").findViewById(R.id.recyclerview);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        AppHost.follow();
        // The most recently opened activity is the chat the tap started.
        Activity chat = AppHost.opened().get(AppHost.opened().size() - 1);
        assertEquals(ChatDetailActivity.class, chat.getClass());
        // The chat finishes itself once the lookup fails.
        assertTrue(AppHost.waitFor(chat::isFinishing));
    }

    /** The shop picks goods over two pages of 5 (7 products; a 4th pick is refused), sends them and its store card to 张三. */
    @Test
    public void shopSendsUpToThreeGoodsAcrossPagesAndItsStoreCard() throws Exception {
        ImPeer zhang = new ImPeer("13800000001");                // a friend of the shop
        zhang.send("rong3", TextMessage.obtain("有货吗"));
        ChatDetailActivity chat = openChat("13800000003", "有货吗");
        // Opens the add panel and taps the send-goods entry.
        add(chat, R.drawable.send_goods);
        SendGoodsActivity goods = (SendGoodsActivity) AppHost.follow();
        AutoLoadRecyclerView list = goods.recyclerview;
        // The counter starts at 0 of a maximum of 3.
        assertEquals("已选0/3", UserInput.textOf(goods, R.id.select_count));
        // The first page holds 5 goods.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5));
        list.getChildAt(0).performClick();
        list.scrollBy(0, 2000);
        // Scrolling past the end loads the second page, bringing the total to 7.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 7));
        list.scrollBy(0, 2000);
        assertFalse(list.isLoading());                           // the last page stops loading
        // With position 0 already picked, taps on 5 and 6 fill the three places, so the tap on 4
        // is the fourth pick and is refused.
        for (int i : new int[]{5, 6, 4}) {
            AppHost.idle(100);                                     // a tap a frame: the list lays out again
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertTrue(UserInput.toastShown("最多选择3个"));
        assertEquals("已选3/3", UserInput.textOf(goods, R.id.select_count));
        UserInput.tap(goods, R.id.confirm);
        // Hands the picked goods back to the chat, which sends them.
        MediaHost.returnResult(chat, goods);
        add(chat, R.drawable.send_shop);
        // The peer's text plus three goods and a store card, with none still in the SENDING state.
        assertTrue(AppHost.waitFor(() -> chat.mMessageList.size() == 1 + 4
                && chat.mMessageList.stream().allMatch(m -> m.getSentStatus() != Message.SentStatus.SENDING)));
        ListView rows = chat.findViewById(R.id.chat_list);
        List<String> shown = new ArrayList<>();
        // Rows 2 to 4 are goods cards, read by name; row 5 is the store card, read by title.
        for (int i = 2; i <= 5; i++) {                             // after the pull-down header and 张三's text
            shown.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(i < 5 ? R.id.name : R.id.title)).getText().toString());
        }
        List<String> sent = Arrays.asList("王者荣耀 钻石账号", "原神 创世结晶6480", "梦幻西游 金币", "王五游戏店");
        assertEquals(sent, shown);
        // What the peer got is compared as a set, so the order of arrival is not asserted.
        Set<String> got = zhang.receive().stream().map(m -> m instanceof GoodsMessage ? ((GoodsMessage) m).getContent().getName()
                : ((StoreMessage) m).getContent().getName()).collect(Collectors.toSet());
        assertEquals(new HashSet<>(sent), got);
    }

    /**
     * Opens the add panel, idles once so its entries exist, then taps the entry whose view tag is
     * the given drawable id.
     */
    static void add(Activity chat, int drawable) {
        chat.findViewById(R.id.chat_detail_add).performClick();
        AppHost.idle(0);
        chat.getWindow().getDecorView().findViewWithTag(drawable).performClick();
    }

    /**
     * Reads the message text of a received text row.
     */
    static String text(View row) {
        TextView t = row.findViewById(R.id.message_receive_content);
        return t.getText().toString();
    }

    /** Signs in, waits for the conversation whose preview shows the text, and opens it. */
    public static ChatDetailActivity openChat(String mobile, String preview) {
        Activity main = AppHost.signIn(mobile, "123456");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waits until the top conversation's preview equals the given text, which shows the latest
        // message has synced before the chat is opened.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0
                && preview.equals(((TextView) list.getChildAt(0).findViewById(R.id.conversation_item_message)).getText().toString())));
        list.getChildAt(0).performClick();
        return (ChatDetailActivity) AppHost.follow();
    }

    /**
     * Idles 300 ms so the list has laid out new rows, then returns the last child on screen, which
     * is the newest visible row rather than a given adapter position.
     */
    static View lastRow(Activity chat) {
        ListView rows = chat.findViewById(R.id.chat_list);
        AppHost.idle(300);
        return rows.getChildAt(rows.getChildCount() - 1);
    }
}
