/*
 * Checks the contacts tab of the main screen: rows grouped under section letters between a header
 * and a footer count, a letter bar that jumps to and follows sections, and sections chosen from
 * each name's first letter. contactsTab and row are shared helpers, used by the application and
 * contact-picker tests too. row renders an adapter view and gathers its visible, non-empty texts
 * depth first, which is the form every expected row is written in.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.letter.LetterView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A 320 by 240 dp screen keeps only a few rows visible, so a handful of contacts is enough to make
 * the list scroll.
 */
@Config(qualifiers = "w320dp-h240dp")
public class ContactFragmentTest extends AppTest {

    @Test
    public void contactsTabShowsSectionsBadgesCountAndJumps() throws Exception {
        OtherUser me = new OtherUser("13800000001");           // 张三 on another device
        me.post("/contacts/apply", "yid", "lisi");              // 李四 has no verification: a friend at once
        // Pinning kefu moves it into the 置顶 section, which comes before the lettered sections at
        // row 1.
        me.post("/contacts/stick", "contacts_id", me.contactsId("kefu"));
        Activity main = AppHost.signIn("13800000001", "123456");
        ListView list = contactsTab(main, 3);

        // Position 0 is the header, so contact rows start at 1, and the footer at position 4
        // counts the three contacts.
        assertEquals(Arrays.asList("置顶", "易手宝客服", "官方"), row(list, 1));
        assertEquals(Arrays.asList("L", "李四"), row(list, 2));
        assertEquals(Arrays.asList("W", "王五游戏店", "认证"), row(list, 3));
        assertEquals(Arrays.asList("3位联系人"), row(list, 4));

        LetterView letter = main.findViewById(R.id.letter);
        letter.draw(new Canvas(Bitmap.createBitmap(letter.getWidth(), letter.getHeight(), Bitmap.Config.ARGB_8888)));
        // Each letter of the bar is taken as 18 dp tall and converted to pixels with the screen
        // density.
        float rowHeight = 18 * main.getResources().getDisplayMetrics().density;
        float y = (letter.getHeight() - 3 * rowHeight) / 2 + rowHeight * 1.5f; // "L", the second of ↑ L W
        // The touch lands 5 px inside the bar's right edge; for a bar 200 px tall at density 1, y
        // = (200 - 54) / 2 + 27 = 100, the middle of L.
        letter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, letter.getWidth() - 5, y, 0));
        AppHost.idle(100);
        // Touching L scrolls the list so that position 2, the L section's first row, is first on
        // screen.
        assertEquals(2, list.getFirstVisiblePosition());

        // Clicking position 2 must open PersonDetailActivity with lisi's yid as the extra.
        list.performItemClick(list.getChildAt(0), 2, 2);
        Activity person = AppHost.follow();
        assertEquals(PersonDetailActivity.class, person.getClass());
        assertEquals("lisi", person.getIntent().getStringExtra("yid"));
    }

    /** The letter bar highlights the section of the first row shown, below the list's header. */
    @Test
    public void letterBarFollowsTheFirstRowBelowTheHeader() throws Exception {
        OtherUser me = new OtherUser("13800000001");
        me.post("/contacts/apply", "yid", "lisi");
        Activity main = AppHost.signIn("13800000001", "123456");
        ListView list = contactsTab(main, 3);
        LetterView letter = main.findViewById(R.id.letter);
        int[] expected = {0, 0, 1, 2}; // first position shown → section (L W Y): header, 李四, 王五游戏店, 易手宝客服
        // Walking back from 3 to 0, the expected section is looked up by the position actually
        // shown, since setSelection may not put every position first on this short screen.
        for (int position = 3; position >= 0; position--) {
            list.setSelection(position);
            AppHost.idle(100);
            // The bar updates its highlight when scrolling turns idle, so the test calls that
            // listener itself after each jump.
            letter.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // mCurrentSelected is read by reflection as the index of the highlighted letter.
            assertEquals("first position " + list.getFirstVisiblePosition(), expected[list.getFirstVisiblePosition()],
                    (int) ReflectionHelpers.getField(letter, "mCurrentSelected"));
        }
    }

    /** The server sections each user by the name's first letter, in pinyin for a Chinese character: at registration and at each name change. */
    @Test
    public void friendsStandUnderTheirNamesLetter() throws Exception {
        OtherUser me = new OtherUser("13800000001"), lisi = new OtherUser("13800000002");
        // With verification off for 13800000001, the new user's apply further down makes them
        // friends at once.
        me.post("/user/edit", "validation", "false");
        me.post("/contacts/apply", "yid", "lisi");
        // Renaming to a name that starts with a Chinese character must place lisi under that
        // character's pinyin letter, S.
        lisi.post("/user/edit", "name", "宋知秋");
        // A name starting with a Latin letter is sectioned by that letter, G.
        new OtherUser("13800000003").post("/user/edit", "name", "game店");
        me.post("/user/captcha", "mobile", "13900000009", "scenario", "register");       // a new user on another phone
        // The captcha is read back from AppHost.server instead of an SMS.
        me.post("/user/register", "mobile", "13900000009", "password", "123456", "captcha", AppHost.server.lastCaptcha("13900000009", "register"));
        new OtherUser("13900000009").post("/contacts/apply", "yid", "zhangsan");
        ListView list = contactsTab(AppHost.signIn("13800000001", "123456"), 4);
        List<List<String>> rows = new ArrayList<>();
        for (int position = 1; position <= 4; position++) rows.add(row(list, position));
        // The new user's default name shares the Y section with the service account, so its row
        // carries no letter.
        assertEquals(Arrays.asList(Arrays.asList("G", "game店", "认证"), Arrays.asList("S", "宋知秋"),
                Arrays.asList("Y", "易手宝客服", "官方"), Arrays.asList("易手宝用户0009")), rows);
    }

    /** Opens the contacts tab and waits for the given number of contacts (the list adds a header and a footer). */
    static ListView contactsTab(Activity main, int contacts) {
        main.findViewById(R.id.ft_contact).performClick();
        assertTrue(AppHost.waitFor(() -> {
            ListView list = main.findViewById(R.id.contacts_listview);
            // The adapter counts the header and the footer as well, so 3 contacts give 5.
            return list != null && list.getAdapter().getCount() == contacts + 2;
        }));
        AppHost.idle(100);
        return main.findViewById(R.id.contacts_listview);
    }

    /**
     * Renders the adapter's view for a position with no recycled view and returns its texts in
     * layout order.
     */
    static List<String> row(ListView list, int position) {
        List<String> out = new ArrayList<>();
        collect(list.getAdapter().getView(position, null, list), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view is skipped along with all its children, so a gone badge or letter leaves
        // no entry.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are dropped, so rows compare only by what the user can read.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
