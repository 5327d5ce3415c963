/*
 * Walks registration from the login screen to the profile step. It then picks a picture from the
 * gallery MediaHost sets up and answers the crop. It checks that the avatar preview points at the
 * cropped file and that confirming opens MainActivity with the name and an uploaded avatar URL.
 * The type and tap helpers are local to this class, and tap idles after each click so the next
 * step sees its effects.
 */
package com.zenverex.yishoubao.ui.login;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.ui.main.MainActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The avatar path of InputProfileActivity at registration: pick, crop, preview, upload, then MainActivity. */
public class InputProfileActivityAvatarTest extends AppTest {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle(0);
    }

    @Test
    public void registrationSetsNameAndAvatar() throws Exception {
        MediaHost.install();
        // One picture in DCIM/Camera, so the picker's album grid shows a single item.
        MediaHost.picture("DCIM/Camera", "me.jpg", 1000, 600, 900);
        Activity login = AppHost.launch();
        tap(login, R.id.register);
        Activity register = AppHost.follow();
        type(register, R.id.tvCheckCode, LoginActivityTest.getCode(register, "13900000009", "register"));
        tap(register, R.id.protocal_box);
        tap(register, R.id.btn_next);
        assertTrue(AppHost.waitFor(() -> AppHost.follow() instanceof InputPasswordActivity));
        Activity password = AppHost.top();
        type(password, R.id.first_password, "123456");
        type(password, R.id.confirn_password, "123456");
        tap(password, R.id.btn_next);
        assertTrue(AppHost.waitFor(() -> AppHost.follow() instanceof InputProfileActivity));
        Activity profile = AppHost.top();

        type(profile, R.id.nickname, "小明");
        tap(profile, R.id.upload_avatar);
        Activity picker = AppHost.follow();
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).findViewById(R.id.image_item).performClick();
        // The picker's result is handed back to the profile screen by MediaHost, which then
        // answers the crop request with a file.
        MediaHost.returnResult(profile, picker);
        File cropped = MediaHost.answerCrop(profile);
        AppHost.idle(0);
        // The drawee controller's string includes the image URI, which shows the preview uses the
        // cropped file, not the picked one.
        assertTrue(String.valueOf(((SimpleDraweeView) profile.findViewById(R.id.upload_avatar)).getController())
                .contains("file://" + cropped.getPath()));
        tap(profile, R.id.confirm);
        assertTrue(AppHost.waitFor(() -> AppHost.follow() instanceof MainActivity));
        assertEquals("小明", Client.getInstance().getUserInfoModel().getName());
        // The avatar must be a URL under /files/ on the local server, so the cropped picture was
        // uploaded.
        assertTrue(Client.getInstance().getUserInfoModel().getAvatar().matches("http://localhost:\\d+/files/u\\d+-.*\\.jpg"));
    }
}
