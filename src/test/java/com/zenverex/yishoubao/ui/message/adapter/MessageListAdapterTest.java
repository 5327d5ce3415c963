/*
 * Sends the chat one message of each kind the list renders (text, two images, goods, recycle
 * goods, product order, sale order, store and notify), opens the chat and checks each row's
 * visible texts, the first image's size, the page each card opens and where the image viewer
 * starts. Message contents are built from UTF-8 JSON bytes, row builds a fresh view for an adapter
 * position, and texts collects the non-empty texts of visible TextViews depth-first, skipping
 * hidden subtrees.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.ImPeer;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.utils.TimeUtil;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.NotifyMessage;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.ui.message.activity.ShowImageActivity;
import com.zenverex.yishoubao.ui.message.fragment.ShowImageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static com.zenverex.yishoubao.ui.message.activity.ChatDetailActivityTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageListAdapterTest extends AppTest {

    @Test
    public void eachMessageTypeRendersItsRowAndOpensItsPage() throws Exception {
        String files = AppHost.server().baseUrl() + "files/";
        ImPeer shop = new ImPeer("13800000003");
        shop.send("rong1", TextMessage.obtain("看看这个"));
        // The image's extra gives width 400 and height 300, which sizes its row.
        shop.send("rong1", new ImageMessage(bytes("{\"imageUri\":\"" + files + "product.png\",\"extra\":\"{\\\"width\\\":400,\\\"height\\\":300}\"}")));
        shop.send("rong1", new ImageMessage(bytes("{\"imageUri\":\"" + files + "shop.png\",\"extra\":\"{\\\"width\\\":100,\\\"height\\\":400}\"}")));
        shop.send("rong1", new GoodsMessage(bytes("{\"goods\":{\"product_id\":3001,\"name\":\"王者荣耀 钻石账号\",\"price\":299.0}}")));
        shop.send("rong1", new RecycleGoodsMessage(bytes("{\"recycleGoods\":{\"product_id\":88,\"name\":\"寄售账号\",\"price\":50.0}}")));
        // One order template, with the order id filled in by %d, serves both order kinds.
        String order = "{\"order_id\":%d,\"status_text\":\"待发货\",\"product_name\":\"王者荣耀 钻石账号\",\"product_number\":2,\"amount\":150,"
                + "\"merchant_user_id\":3,\"user_form\":[{\"label\":\"区服\",\"value\":\"一区\"}]}";
        shop.send("rong1", new OrderMessage(bytes("{\"order\":" + String.format(order, 9001) + "}")));
        shop.send("rong1", new RecycleOrderMessage(bytes("{\"recycleOrder\":" + String.format(order, 9002) + "}")));
        shop.send("rong1", new StoreMessage(bytes("{\"store\":{\"store_id\":301,\"name\":\"王五游戏店\",\"introduction\":\"诚信交易\"}}")));
        shop.send("rong1", new NotifyMessage(bytes("{\"title\":\"订单通知\",\"form\":[{\"label\":\"订单号\",\"value\":\"9001\"}],\"url\":\"https://example.com/n\"}")));
        // The notify message is sent last, so the conversation previews it as [通知].
        ChatDetailActivity chat = openChat("13800000001", "[通知]");
        ListView list = chat.findViewById(R.id.chat_list);
        // The header plus the nine messages.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1 + 9));
        ListAdapter rows = list.getAdapter();

        // The first message row shows a time label from TimeUtil before its text.
        assertEquals("the first row shows its time", Arrays.asList(TimeUtil.getDetailDateString(((Message) rows.getItem(1)).getSentTime()), "看看这个"), texts(row(list, 1)));
        int max = chat.getResources().getDimensionPixelSize(R.dimen.chat_picture_size);
        ViewGroup.LayoutParams size = row(list, 2).findViewById(R.id.picture_receive_image).getLayoutParams();
        // The width is capped at chat_picture_size and the height scaled by 300/400; with a cap of
        // 200 the height is 200 * 300 / 400 = 150.
        assertEquals(Arrays.asList(max, max * 300 / 400), Arrays.asList(size.width, size.height));
        assertTrue(texts(row(list, 4)).containsAll(Arrays.asList("王者荣耀 钻石账号", "299.0", "普通商品", "立即购买")));
        assertTrue(texts(row(list, 5)).containsAll(Arrays.asList("寄售账号", "寄售商品", "立即寄售")));
        // The amount 150 shows as 150.0, and each form entry shows as label:value.
        assertEquals(Arrays.asList("待发货", "王者荣耀 钻石账号", "共2组，合计150.0元", "区服:一区"), texts(row(list, 6)));
        assertTrue(texts(row(list, 8)).containsAll(Arrays.asList("王五游戏店", "诚信交易")));
        assertEquals(Arrays.asList("订单通知", "订单号:9001"), texts(row(list, 9)).subList(0, 2));

        List<String> pages = new ArrayList<>();
        // Each card at positions 4 to 9 starts a web page; stripping the server's h5 prefix leaves
        // the app route, while the notify URL passes through whole.
        for (int position = 4; position <= 9; position++) {
            row(list, position).findViewById(R.id.message_receive_layout).performClick();
            pages.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").replace(AppHost.server().baseUrl() + "h5/", ""));
        }
        assertEquals(Arrays.asList("product/detail?product_id=3001", "recycle-product/detail?id=88", "user/product-order/detail?order_id=9001",
                "user/sale-order/detail?order_id=9002", "store?store_id=301", "https://example.com/n"), pages);

        // Tapping the second image opens the viewer on every image in the chat, in order, starting
        // at index 1.
        row(list, 3).findViewById(R.id.picture_receive_image).performClick();
        ShowImageActivity viewer = (ShowImageActivity) AppHost.follow();
        ViewPager pager = viewer.findViewById(R.id.show_image_pageview);
        assertEquals(Arrays.asList(files + "product.png", files + "shop.png"), viewer.getIntent().getStringArrayListExtra("urls"));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        AppHost.idle(0);
        // instantiateItem returns the fragment for page 0, whose data argument is the first
        // image's URL.
        ShowImageFragment shown = (ShowImageFragment) ((ShowImageAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        assertEquals(files + "product.png", shown.getArguments().getString("data"));
    }

    static byte[] bytes(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /** The row the list shows at a position (position 0 is the pull-down header). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view adds nothing, nor do any of its children.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
