/*
 * Drives the friend-application screen through the signed-in app and the server behind AppHost.
 * Other accounts apply to zhangsan through OtherUser, and the app is signed in as 13800000001. The
 * first test then checks the unread badges, the listed applications, and the accept and reject
 * paths taken from each applicant's page. The second test makes /contacts/application unreachable
 * once the application has reached DbContactsManager, so the screen must list what was stored
 * locally.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.persist.database.DbContactsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyFriendActivityTest extends AppTest {

    @Test
    public void applicationsListedReadAcceptedAndRejected() throws Exception {
        OtherUser me = new OtherUser("13800000001");
        // With wangwu removed from 13800000001's contacts, the apply from 13800000003 below leaves
        // a second pending application, shown as 王五游戏店.
        me.post("/contacts/remove", "contacts_id", me.contactsId("wangwu"));
        new OtherUser("13800000002").post("/contacts/apply", "yid", "zhangsan");
        new OtherUser("13800000003").post("/contacts/apply", "yid", "zhangsan");
        Activity main = AppHost.signIn("13800000001", "123456");
        ContactFragmentTest.contactsTab(main, 1);
        TextView dot = main.findViewById(R.id.apply_message_dot), tabDot = main.findViewById(R.id.tab_contact_dot);
        // Both applications are unread, so the in-page dot and the tab dot each read 2; the wait
        // is needed because the count arrives after sign-in.
        assertTrue(AppHost.waitFor(() -> dot.getVisibility() == View.VISIBLE && "2".contentEquals(dot.getText())));
        assertEquals("2", tabDot.getText().toString());

        main.findViewById(R.id.apply_friend_layout).performClick();
        Activity apply = AppHost.follow();
        RecyclerView list = apply.findViewById(R.id.recyclerview);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Opening the list marks the applications read; the short idle lets both dots and the
        // database's unread count settle before they are checked.
        AppHost.idle(100);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, tabDot.getVisibility());
        assertEquals(0, DbContactsManager.getInstance().queryApplyUnread());
        assertTrue(AppHost.texts(apply).containsAll(java.util.Arrays.asList("王五游戏店", "李四")));  // newest first
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString().isEmpty());

        // With the list newest first, position 1 holds the older application from 13800000002, and
        // its page offers 通过验证 while it is pending.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();         // 李四 → accept
        Activity lisi = AppHost.follow();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(lisi).contains("通过验证")));
        lisi.findViewById(R.id.send_msg).performClick();
        // Accepting removes that application, so the count drops from 2 to 1 and lisi becomes a
        // friend.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(Client.getInstance().isFriend("lisi"));
        lisi.finish();

        AppHost.idle(100);
        // After the accept, the one application left sits at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();         // 王五游戏店 → reject
        Activity wangwu = AppHost.follow();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(wangwu).contains("通过验证")));
        // Deleting from a pending applicant's page asks for confirmation; the positive button
        // rejects, which empties the list and finishes the page.
        wangwu.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0 && wangwu.isFinishing()));
        // Queried as 13800000001 through OtherUser, the server's application list must be empty
        // too.
        assertEquals(0, new OtherUser("13800000001").post("/contacts/application").getAsJsonArray("list").size());
    }

    /** The stored applications are listed while the server's list can't be had. */
    @Test
    public void storedApplicationsListedWithoutTheServersList() throws Exception {
        new OtherUser("13800000002").post("/contacts/apply", "yid", "zhangsan");
        Activity main = AppHost.signIn("13800000001", "123456");
        // The application has to be stored locally first, because the server's list is cut off
        // just after.
        assertTrue(AppHost.waitFor(() -> DbContactsManager.getInstance().queryApply().size() == 1));
        AppHost.server().setDown("/contacts/application");
        // The 2 counts contacts on the tab, not applications.
        ContactFragmentTest.contactsTab(main, 2);
        main.findViewById(R.id.apply_friend_layout).performClick();
        Activity apply = AppHost.follow();
        AppHost.idle(100);
        assertTrue(AppHost.texts(apply).contains("李四"));
    }
}
