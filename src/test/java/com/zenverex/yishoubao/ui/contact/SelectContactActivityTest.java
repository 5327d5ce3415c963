/*
 * Sends a product card to several contacts at once through the contact picker and checks both
 * outcomes. A friend receives the GoodsMessage over Rong. A contact who removes the user while the
 * picker is open gets a system row in that chat asking for verification. Picker rows are compared
 * with ContactFragmentTest.row and the Rong history is read with PersonDetailActivityTest.history.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.widget.ListView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.ImPeer;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.utils.GsonUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.model.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectContactActivityTest extends AppTest {

    @Test
    public void cardGoesToEachPickedContactAndVerificationGivesTheSystemRow() throws Exception {
        // lisi has verification off, so this apply makes a friend at once, giving three contacts
        // with kefu and wangwu.
        new OtherUser("13800000001").post("/contacts/apply", "yid", "lisi");
        Activity main = AppHost.signIn("13800000001", "123456");
        assertTrue(AppHost.waitFor(() -> Client.getInstance().getContacts().size() == 3));
        // A product with only an id, a name and a Rong id is enough to build the card.
        ProductModel product = GsonUtil.fromJson("{\"product_id\":7,\"name\":\"王者账号\",\"rong_id\":\"rong3\"}", ProductModel.class);
        SelectContactActivity.startActivity(main, GoodsMessage.obtain(product), 112);
        Activity pick = AppHost.follow();
        ListView list = pick.findViewById(R.id.contacts_listview);
        assertEquals(2, list.getCount());                               // 易手宝客服 (官方) is not offered
        assertEquals(Arrays.asList("L", "李四"), ContactFragmentTest.row(list, 0));
        assertEquals(Arrays.asList("W", "王五游戏店", "认证"), ContactFragmentTest.row(list, 1));
        // Both offered rows are picked, by position and id alike.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);

        OtherUser shop = new OtherUser("13800000003");                   // 王五 removes 张三 while the list is open
        shop.post("/contacts/remove", "contacts_id", shop.contactsId("zhangsan"));
        assertTrue(AppHost.waitFor(() -> !Client.getInstance().isFriend("wangwu")));
        // Confirm sends to every picked contact, including wangwu, who is no longer a friend.
        pick.findViewById(R.id.confirm).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // In rong3's history the SystemMessage must ask for verification before chatting.
        assertTrue(AppHost.waitFor(() -> {
            for (io.rong.imlib.model.Message m : PersonDetailActivityTest.history("rong3")) {
                if (m.getContent() instanceof SystemMessage) return "对方已开启好友验证，请先发送好友验证。 发送验证".equals(((SystemMessage) m.getContent()).getContent());
            }
            return false;
        }));
        // ImPeer receives as 13800000002, so the card has to reach lisi over Rong.
        ImPeer lisi = new ImPeer("13800000002");
        List<MessageContent> received = new ArrayList<>();
        assertTrue(AppHost.waitFor(() -> {
            try {
                received.addAll(lisi.receive());
            } catch (Exception e) {
                // A failed receive is rethrown unchecked, so it ends the wait with an error
                // instead of counting as false.
                throw new IllegalStateException(e);
            }
            // received grows across polls, so a card picked up by any earlier poll still counts.
            return received.stream().anyMatch(m -> m instanceof GoodsMessage && "王者账号".equals(((GoodsMessage) m).getContent().getName()));
        }));
    }
}
