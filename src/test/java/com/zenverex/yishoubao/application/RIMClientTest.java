/*
 * Checks where an incoming IM message lands in the signed-in app: the open chat, the message list
 * with its unread counts, or a notification whose tap reopens the chat. ImPeer sends as other
 * users through the relay, and rows reads the message list's visible rows. The two offline tests
 * sign out, queue messages and contacts commands, then sign in again and check that the whole
 * batch was handled, whether it ends with a command or with a chat message.
 */
package com.zenverex.yishoubao.application;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.FinishedScreens;
import com.zenverex.yishoubao.ImPeer;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.UserInput;
import com.zenverex.yishoubao.persist.database.DbContactsManager;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.me.SettingActivity;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.rong.message.TextMessage;

import static com.zenverex.yishoubao.ui.message.MessageFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RIMClientTest extends AppTest {

    /**
     * The first message is sent before sign-in, so the list starts with exactly one row to open.
     */
    @Test
    public void messageShowsInTheOpenChatElseInTheListWithANotificationThatOpensTheChat() throws Exception {
        ImPeer shop = new ImPeer("13800000003");                  // 王五游戏店, a contact of 张三
        shop.send("rong1", TextMessage.obtain("在吗"));
        Activity main = AppHost.signIn("13800000001", "123456");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertTrue(AppHost.waitFor(() -> rows(list).size() == 1));
        list.getChildAt(0).performClick();
        Activity chat = AppHost.follow();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears whatever has been posted so far, so the notification count below starts from
        // zero.
        notifications.cancelAll();

        shop.send("rong1", TextMessage.obtain("有货"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chat).contains("有货")));
        // A message for the chat on screen shows there and posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        chat.onBackPressed();
        Activity back = AppHost.follow();
        // Robolectric leaves the finished chat running; ending it means the next message arrives
        // with no chat open.
        FinishedScreens.end();
        shop.send("rong1", TextMessage.obtain("今天发货"));
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).size() == 1));
        // Unread reads 1: only the message sent after leaving the chat counts, because the earlier
        // ones were seen there.
        assertEquals(Arrays.asList("王五游戏店", "今天发货", "1"), rows(back.findViewById(R.id.recyclerview)).get(0).subList(0, 3));
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("push", n.getChannelId());
        assertEquals("今天发货", n.extras.getString(Notification.EXTRA_TEXT));

        // The notification's pending intent targets MainActivity in notify mode, not the chat
        // screen itself.
        Intent through = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), through.getComponent().getClassName());
        assertEquals(MainActivity.MODE_NOTIFY, through.getIntExtra("mode", 0));
        n.contentIntent.send();
        Activity opened = AppHost.follow();
        // The already open MainActivity handles the intent and stays, then opens the chat from it.
        assertFalse("the open MainActivity takes it", back.isFinishing());
        assertEquals(ChatDetailActivity.class, opened.getClass());
        assertEquals("rong3", opened.getIntent().getStringExtra("targetId"));
    }

    /** What came while signed out comes as one batch at the next sign-in; its last message, a command, is handled too. */
    @Test
    public void offlineBatchIsHandledWholeAtTheNextSignIn() throws Exception {
        // Signs in and then out, so the messages below are held as the offline batch.
        Activity before = AppHost.signIn("13800000001", "123456");
        UserInput.tap(AppHost.open(SettingActivity.class, new Intent(before, SettingActivity.class)), R.id.quit_login);
        assertTrue(AppHost.waitFor(() -> !Client.getInstance().isLoggedIn()));
        ImPeer shop = new ImPeer("13800000003"), service = new ImPeer("13800000004");
        shop.send("rong1", TextMessage.obtain("第一条"));
        service.send("rong1", TextMessage.obtain("客服消息"));
        shop.send("rong1", TextMessage.obtain("第二条"));
        new OtherUser("13800000002").post("/contacts/apply", "yid", "zhangsan");   // contacts:apply, the batch's last

        Activity main = AppHost.signIn("13800000001", "123456");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The shop's row comes first because its last message is newer than the service's. Unread
        // counts are kept per conversation (2 and 1), and the message tab's dot sums them to 3.
        assertTrue(AppHost.waitFor(() -> rows(list).size() == 2));
        assertEquals(Arrays.asList("王五游戏店", "第二条", "2"), rows(list).get(0).subList(0, 3));
        assertEquals(Arrays.asList("易手宝客服", "客服消息", "1"), rows(list).get(1).subList(0, 3));
        assertEquals("3", ((TextView) main.findViewById(R.id.tab_message_dot)).getText().toString());
        // The batch's last item, a contacts:apply command, is stored as an application and sets
        // the contacts dot to 1.
        assertEquals("李四", DbContactsManager.getInstance().queryApply().get(0).getName());
        assertEquals("1", ((TextView) main.findViewById(R.id.tab_contact_dot)).getText().toString());
    }

    /** A batch that ends with a chat message still stores the applications its commands brought. */
    @Test
    public void offlineBatchEndingInAChatMessageStoresItsApplication() throws Exception {
        // Same sign-out as above, but here the command comes first and a chat message ends the
        // batch.
        Activity before = AppHost.signIn("13800000001", "123456");
        UserInput.tap(AppHost.open(SettingActivity.class, new Intent(before, SettingActivity.class)), R.id.quit_login);
        assertTrue(AppHost.waitFor(() -> !Client.getInstance().isLoggedIn()));
        new OtherUser("13800000002").post("/contacts/apply", "yid", "zhangsan");   // contacts:apply
        new ImPeer("13800000003").send("rong1", TextMessage.obtain("在吗"));        // the batch's last
        TextView dot = AppHost.signIn("13800000001", "123456").findViewById(R.id.tab_contact_dot);
        // The contacts dot reaching 1 shows that the application was stored even though the batch
        // did not end with it.
        assertTrue(AppHost.waitFor(() -> "1".contentEquals(dot.getText())));
    }
}
