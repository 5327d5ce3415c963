/*
 * Tests the conversation list in the message tab. Two peers send a text and a goods message before
 * the receiver signs in. The test then checks the rows, the per-row and tab badges, the row
 * layout, deleting a row from the long-press menu, and the three entries of the more popup. rows()
 * turns the visible text views of each list child into a list of strings.
 */
package com.zenverex.yishoubao.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.ImPeer;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.UserInput;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.ui.contact.AddFriendActivity;
import com.zenverex.yishoubao.ui.qrcode.QrcodeActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends AppTest {

    /** 李四 has no contacts: the rows take names from /user/search. */
    @Test
    public void listShowsRowsWithBadgesDeletesARowAndOpensThePopupsScreens() throws Exception {
        // Both messages are sent before sign-in, so they arrive as unread and the list has to be
        // awaited.
        new ImPeer("13800000001").send("rong2", TextMessage.obtain("你好"));
        new ImPeer("13800000003").send("rong2", new GoodsMessage(
                "{\"goods\":{\"product_id\":3001,\"name\":\"王者荣耀 钻石账号\",\"price\":299.0}}".getBytes(StandardCharsets.UTF_8)));
        Activity main = AppHost.signIn("13800000002", "123456");
        RecyclerView list = main.findViewById(R.id.recyclerview);
        TextView tabBadge = main.findViewById(R.id.tab_message_dot);
        // The wait also requires the shop's name in the top row, since names come from
        // /user/search after the rows exist.
        assertTrue(AppHost.waitFor(() -> rows(list).size() == 2 && rows(list).get(0).contains("王五游戏店")));
        // A goods message previews as [商品], each row has one unread, and subList leaves out the
        // time.
        assertEquals(Arrays.asList("王五游戏店", "[商品]", "1"), rows(list).get(0).subList(0, 3));
        assertEquals(Arrays.asList("张三", "你好", "1"), rows(list).get(1).subList(0, 3));
        // The tab badge sums the rows' unread counts, 1 + 1 = 2, and drops to 1 after the delete.
        assertEquals("2", tabBadge.getText().toString());
        View row = list.getChildAt(0);
        assertEquals("the name starts after the avatar, as the preview does",
                row.findViewById(R.id.conversation_item_message).getLeft(), row.findViewById(R.id.conversation_item_name).getLeft());

        list.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals("删除", items.getAdapter().getItem(0));
        // Clicking the first item of the long-press dialog deletes that conversation.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(AppHost.waitFor(() -> rows(list).size() == 1));
        assertEquals("张三", rows(list).get(0).get(0));
        assertEquals("1", tabBadge.getText().toString());

        List<String> opened = new ArrayList<>();
        // The popup is reopened for each item, and items are found by tags 0 to 2. findViewWithTag
        // compares with equals, so the boxed int matches an Integer tag.
        for (int item = 0; item < 3; item++) {
            UserInput.tap(main, R.id.more_btn);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(item).performClick();
            AppHost.idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Records each started screen's class, plus its url extra when present, for the three
            // checks below.
            opened.add(next.getComponent().getClassName() + (next.hasExtra("url") ? " " + next.getStringExtra("url") : ""));
        }
        assertEquals(AddFriendActivity.class.getName(), opened.get(0));
        assertEquals(QrcodeActivity.class.getName(), opened.get(1));
        assertTrue(opened.get(2), opened.get(2).startsWith(CommonWebViewActivity.class.getName()) && opened.get(2).endsWith("help/list"));
    }

    /** Each row's name, preview, unread badge (when shown) and time. */
    public static List<List<String>> rows(RecyclerView list) {
        // Hidden text views are skipped, so a row without a badge is one entry shorter, and
        // children with no visible text are dropped.
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            for (int id : new int[]{R.id.conversation_item_name, R.id.conversation_item_message, R.id.unread_message_count, R.id.conversation_item_time}) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) row.add(t.getText().toString());
            }
            if (!row.isEmpty()) out.add(row);
        }
        return out;
    }
}
