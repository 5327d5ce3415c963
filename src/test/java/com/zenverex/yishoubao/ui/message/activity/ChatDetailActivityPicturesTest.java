/*
 * Sends pictures from a chat. Two pictures from a fake media store are picked and sent, then one
 * is taken with the camera, and each ImageMessage must carry its sent size as JSON in its extra.
 * The helpers read those extras in list order and check that a picture's send-size copy has been
 * written to the image cache.
 */
package com.zenverex.yishoubao.ui.message.activity;

import android.app.Activity;
import android.widget.GridView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.Md5Util;
import com.zenverex.yishoubao.utils.ThumbnailUtil;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import static com.zenverex.yishoubao.ui.message.activity.ChatDetailActivityTest.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatDetailActivityPicturesTest extends AppTest {

    /**
     * Only ImageMessage entries are collected, so text or other messages in the list do not shift
     * the indexes checked below.
     */
    private static List<String> extras(ChatDetailActivity chat) {
        List<String> out = new ArrayList<>();
        for (Message m : chat.mMessageList) {
            if (m.getContent() instanceof ImageMessage) {
                out.add(((ImageMessage) m.getContent()).getExtra());
            }
        }
        return out;
    }

    /**
     * The cached copy is named by the MD5 of ThumbnailUtil's big path for the picture. It counts
     * as made only once ImageIO can decode it, and a missing or unreadable file gives false.
     */
    private static boolean made(File picture) {
        File copy = new File(FileUtil.getImageCachePath(MyApplication.getInstance()),
                Md5Util.getStringMD5(ThumbnailUtil.getBigPath(picture.getPath())));
        try {
            return ImageIO.read(copy) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void sendsPickedAndTakenPicturesWithTheirSize() throws Exception {
        MediaHost.install();
        File big = MediaHost.picture("DCIM/Camera", "big.jpg", 2000, 2400, 1800);
        File small = MediaHost.picture("DCIM/Camera", "small.jpg", 1000, 480, 640);
        Activity main = AppHost.signIn("13800000001", "123456");
        ChatDetailActivity.startActivity(main, "rong3");
        ChatDetailActivity chat = (ChatDetailActivity) AppHost.follow();

        add(chat, R.drawable.send_picture);
        Activity picker = AppHost.follow();
        // Multi mode shows the send button with a count out of 9.
        assertTrue(AppHost.texts(picker).contains("发送(0/9)"));
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 2));
        grid.getChildAt(1).findViewById(R.id.image_checkbox).performClick();
        grid.getChildAt(0).findViewById(R.id.image_checkbox).performClick();
        // a tick makes the picture's send-size copy in the background; the user sends once both are made
        assertTrue(AppHost.waitFor(() -> made(small) && made(big)));
        picker.findViewById(R.id.picture_selector_save).performClick();
        MediaHost.returnResult(chat, picker);
        assertTrue(AppHost.waitFor(() -> extras(chat).size() == 2));
        // The sent size keeps the aspect ratio with the longer side at most 1800: 2400x1800
        // becomes 1800x1350 (factor 0.75), while 480x640 is sent as it is.
        assertEquals(Arrays.asList("{\"width\":480,\"height\":640}", "{\"width\":1800,\"height\":1350}"), extras(chat));

        add(chat, R.drawable.send_camera);
        // The camera answer must be saved under the camera path. Its 3000x2000 photo is expected
        // as 1800x1200 (factor 0.6).
        assertTrue(MediaHost.answerCamera(chat, 3000, 2000).getPath().startsWith(FileUtil.getCameraPath()));
        assertTrue(AppHost.waitFor(() -> extras(chat).size() == 3));
        assertEquals("{\"width\":1800,\"height\":1200}", extras(chat).get(2));
    }
}
