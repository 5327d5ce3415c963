/*
 * Walks through the add-friend screen reached from the contacts tab, tapping each of its entries
 * in turn: the invite, which only toasts here, my code, the scanner, and search. The search is
 * then followed from the typed query through its single result to the person's detail screen. Each
 * screen is followed with AppHost.follow and checked by its class.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.qrcode.QrcodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddFriendActivityTest extends AppTest {

    @Test
    public void addFriendInvitesShowsCodeScansAndSearches() {
        Activity main = AppHost.signIn("13800000001", "123456");
        ContactFragmentTest.contactsTab(main, 2);
        main.findViewById(R.id.add_friend_layout).performClick();
        Activity add = AppHost.follow();
        assertEquals(AddFriendActivity.class, add.getClass());

        add.findViewById(R.id.add_wechat_layout).performClick();
        // The toast is read straight after the click, with no idle needed first.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        AppHost.idle(0); // ButterKnife takes one click per frame

        add.findViewById(R.id.my_code).performClick();
        Activity code = AppHost.follow();
        assertEquals(MyCodeActivity.class, code.getClass());
        // Finishing each opened screen returns control to the add screen before its next button is
        // tapped.
        code.finish();
        add.findViewById(R.id.scan_layout).performClick();
        Activity scan = AppHost.follow();
        assertEquals(QrcodeActivity.class, scan.getClass());
        scan.finish();

        add.findViewById(R.id.search_btn).performClick();
        Activity search = AppHost.follow();
        assertEquals(SearchActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.et_search)).setText(" 李四 ");
        // The query is typed with padding, yet the unpadded name shows in the search row.
        assertTrue(AppHost.texts(search).contains("李四"));       // the search row echoes the query
        search.findViewById(R.id.search_header).performClick();
        RecyclerView results = search.findViewById(R.id.search_list);
        assertTrue(AppHost.waitFor(() -> results.getAdapter().getItemCount() == 1));
        // A short idle after the count check lets the result area become visible before that is
        // asserted.
        AppHost.idle(100);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result).getVisibility());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity person = AppHost.follow();
        assertEquals(PersonDetailActivity.class, person.getClass());
        // The detail screen's add button text appears only once its data loads, so it is waited
        // for; the name is then checked directly.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(person).contains("添加好友")));
        assertTrue(AppHost.texts(person).contains("李四"));
    }
}
