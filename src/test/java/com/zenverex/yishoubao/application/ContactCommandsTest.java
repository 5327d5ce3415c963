/*
 * Drives the server's contacts:* commands into the signed-in app and checks that its contact list
 * and the contacts tab's unread dot follow them. OtherUser sessions change friendships on the
 * server, and the contacts helper compares the client's current contact names with an exact set.
 * The online test checks each command's effect as it arrives. The offline test signs out first,
 * queues several commands, then signs in again and checks the combined result of the batch.
 */
package com.zenverex.yishoubao.application;

import android.app.Activity;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ContactsModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/** The server's contacts:* commands through the IM relay (RIMClient): online one by one, offline as one batch. */
public class ContactCommandsTest extends AppTest {

    /**
     * Each step fires one command while the app stays connected, and each wait passes only once
     * the list or the dot has changed with no new sign-in.
     */
    @Test
    public void onlineCommandsUpdateContactsAndDotAtOnce() throws Exception {
        OtherUser me = new OtherUser("13800000001"), lisi = new OtherUser("13800000002"), shop = new OtherUser("13800000003");
        // Removing the wangwu contact first leaves a single contact, and it makes that user's
        // later application at the end of this test a recover case.
        me.post("/contacts/remove", "contacts_id", me.contactsId("wangwu"));
        Activity main = AppHost.signIn("13800000001", "123456");
        me = new OtherUser("13800000001");                                               // the app's sign-in ended that session
        assertTrue(AppHost.waitFor(() -> contacts("易手宝客服")));
        TextView tabDot = main.findViewById(R.id.tab_contact_dot);

        lisi.post("/contacts/apply", "yid", "zhangsan");                                  // contacts:apply
        assertTrue(AppHost.waitFor(() -> "1".contentEquals(tabDot.getText())));
        // With validation on for the second user, the signed-in user's application waits, so the
        // accept below is what adds the contact.
        lisi.post("/user/edit", "validation", "true");
        me.post("/contacts/apply", "yid", "lisi");
        // The first record in the second user's application list is taken as the one just made.
        String record = lisi.post("/contacts/application").getAsJsonArray("list").get(0).getAsJsonObject().get("record_id").getAsString();
        lisi.post("/contacts/accept", "record_id", record, "stick", "0");                 // contacts:accept
        assertTrue(AppHost.waitFor(() -> contacts("易手宝客服", "李四")));
        lisi.post("/contacts/remove", "contacts_id", lisi.contactsId("zhangsan"));        // contacts:remove
        assertTrue(AppHost.waitFor(() -> contacts("易手宝客服")));
        me.post("/user/edit", "validation", "false");
        shop.post("/contacts/apply", "yid", "zhangsan");                                  // contacts:recover (王五 was a contact)
        assertTrue(AppHost.waitFor(() -> contacts("易手宝客服", "王五游戏店")));
    }

    /** Signed out, the commands wait; the next connect brings them as one batch: contacts synced, every application stored. */
    @Test
    public void offlineBatchSyncsContactsAndStoresEveryApplication() throws Exception {
        // Starts like the online test, then signs out so the commands below are held until the
        // next connect.
        OtherUser me = new OtherUser("13800000001"), lisi = new OtherUser("13800000002"), kefu = new OtherUser("13800000004");
        me.post("/contacts/remove", "contacts_id", me.contactsId("wangwu"));
        Activity main = AppHost.signIn("13800000001", "123456");
        me = new OtherUser("13800000001");                                               // the app's sign-in ended that session
        assertTrue(AppHost.waitFor(() -> contacts("易手宝客服")));
        // Signs out through the my tab and settings; the idle between clicks lets ButterKnife take
        // the second tap.
        main.findViewById(R.id.ft_my).performClick();
        AppHost.idle(0);
        main.findViewById(R.id.setting).performClick();
        AppHost.follow().findViewById(R.id.quit_login).performClick();
        // The wait ensures every command that follows is sent while the app is signed out.
        assertTrue(AppHost.waitFor(() -> !Client.getInstance().isLoggedIn()));
        lisi.post("/contacts/apply", "yid", "zhangsan");                                  // contacts:apply
        new OtherUser("13800000003").post("/contacts/apply", "yid", "zhangsan");          // contacts:apply
        kefu.post("/contacts/remove", "contacts_id", kefu.contactsId("zhangsan"));        // contacts:remove
        me.post("/user/edit", "validation", "false");
        lisi.post("/contacts/apply", "yid", "zhangsan");                                  // contacts:accept_no_validation, the last

        TextView tabDot = AppHost.signIn("13800000001", "123456").findViewById(R.id.tab_contact_dot);
        // A dot of 2 and a list holding only the accepting user show that the batch's earlier
        // commands were handled as well as its last: the removal dropped the existing contact and
        // the no-validation apply added the new one.
        assertTrue(AppHost.waitFor(() -> "2".contentEquals(tabDot.getText()) && contacts("李四")));
    }

    /**
     * True only when the client's names equal the given set exactly; order and repeats are
     * ignored, and any extra or missing name gives false.
     */
    private static boolean contacts(String... names) {
        Set<String> out = new HashSet<>();
        for (ContactsModel c : Client.getInstance().getContacts()) out.add(c.getName());
        return out.equals(new HashSet<>(Arrays.asList(names)));
    }
}
