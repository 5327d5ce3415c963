/*
 * Walks the avatar change from the My tab through Settings and the profile editor. A picture from
 * a fake media store is picked in single mode, cropped, previewed, saved and uploaded to the local
 * server, then shown by each screen still open below. MediaHost supplies the picture and answers
 * the picker and crop results that a device would deliver.
 */
package com.zenverex.yishoubao.ui.me;

import android.app.Activity;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.io.Resources;
import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar path of EditProfileActivity: pick one, crop, preview, upload, shown on Settings and the My tab. */
public class EditProfileActivityAvatarTest extends AppTest {

    /**
     * Fresco keeps the image URI in the view's controller, so the controller's string form is
     * searched for the expected URI; callers only test it with contains.
     */
    private static String shown(Activity screen) {
        return String.valueOf(((SimpleDraweeView) screen.findViewById(R.id.avatar)).getController());
    }

    @Test
    public void newAvatarIsCroppedUploadedAndShown() throws Exception {
        MediaHost.install();
        File photo = MediaHost.picture("DCIM/Camera", "me.jpg", 1000, 900, 600);
        Activity main = AppHost.signIn("13800000001", "123456");
        main.findViewById(R.id.ft_my).performClick();
        // idle(0) runs the work the tab switch posted before the settings button is tapped.
        AppHost.idle(0);
        main.findViewById(R.id.setting).performClick();
        Activity setting = AppHost.follow();
        setting.findViewById(R.id.btn_edit).performClick();
        Activity edit = AppHost.follow();
        edit.findViewById(R.id.change_avatar).performClick();

        Activity picker = AppHost.follow();
        assertTrue(picker instanceof MultiPictureSelectorActivity);
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 1));
        // In single mode there is no preview text, and tapping a picture returns at once with a
        // one-element bitmapUrls array holding its path.
        assertFalse("single mode: no send, no preview", AppHost.texts(picker).contains("预览"));
        grid.getChildAt(0).findViewById(R.id.image_item).performClick();
        assertArrayEquals(new String[]{photo.getPath()}, shadowOf(picker).getResultIntent().getStringArrayExtra("bitmapUrls"));
        // The picker's result is handed to the editor by hand. The editor then asks for a crop,
        // which answerCrop answers with the cropped file.
        MediaHost.returnResult(edit, picker);

        File cropped = MediaHost.answerCrop(edit);
        AppHost.idle(0);
        assertTrue("preview", shown(edit).contains("file://" + cropped.getPath()));
        edit.findViewById(R.id.save).performClick();
        assertTrue(AppHost.waitFor(() -> edit.isFinishing()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = Client.getInstance().getUserInfoModel().getAvatar();
        // The saved avatar must be a file URL on the local server, and its bytes must equal the
        // crop exactly, so the upload sends the crop unchanged.
        assertTrue(avatar, avatar.matches("http://localhost:\\d+/files/u\\d+-.*\\.jpg"));
        assertArrayEquals("uploaded the crop", Files.readAllBytes(cropped.toPath()), Resources.toByteArray(new URL(avatar)));
        // Settings and the main screen stayed open below the editor, and both must show the new
        // URL without being reopened.
        assertTrue(shown(setting).contains(avatar));
        assertTrue(shown(main).contains(avatar));
    }
}
