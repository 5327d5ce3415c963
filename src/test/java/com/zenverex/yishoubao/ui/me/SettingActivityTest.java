/*
 * Tests the Settings screen: the user details it shows, turning friend verification off on the
 * server, and the switch going back when the server call fails. The static helpers open Settings
 * from the My tab, log out through it, and end the current session directly on the server with the
 * stored token.
 */
package com.zenverex.yishoubao.ui.me;

import android.app.Activity;
import android.widget.CompoundButton;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.ui.contact.MyCodeActivity;
import com.zenverex.yishoubao.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.zenverex.yishoubao.UserInput.tap;
import static com.zenverex.yishoubao.UserInput.tapAndFollow;
import static com.zenverex.yishoubao.UserInput.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    /**
     * Taps the My tab first because the settings button lives there, then returns the started
     * SettingActivity.
     */
    static SettingActivity settings(Activity main) {
        tap(main, R.id.ft_my);
        return tapAndFollow(main, R.id.setting, SettingActivity.class);
    }

    /** My tab → 设置 → 退出登录: back on the login screen. */
    public static LoginActivity logOut(Activity main) {
        return tapAndFollow(settings(main), R.id.quit_login, LoginActivity.class);
    }

    /** The session ends on the server, as when the user signs in elsewhere or it expires. */
    public static void endSessionOnServer() throws Exception {
        // Sends a raw OkHttp POST with an empty body and the current token in x-ysb-token. The
        // response is closed so the connection is released, and its status is not checked.
        new OkHttpClient().newCall(new Request.Builder().url(AppHost.server.baseUrl() + "user/logout")
                .header("x-ysb-token", Client.getInstance().currentUserToken())
                .post(RequestBody.create(null, "")).build()).execute().close();
    }

    @Test
    public void settingsShowTheUserAndSaveFriendVerification() {
        Activity main = AppHost.signIn("13800000001", "123456");
        // Keeps the Client's current total object, so a later reply can be detected by a change of
        // reference.
        Object signedIn = Client.getInstance().getTotal();
        SettingActivity setting = settings(main);
        assertTrue(AppHost.texts(setting).containsAll(Arrays.asList("张三", "易手宝号：zhangsan", "13800000001")));
        assertTrue(((CompoundButton) setting.findViewById(R.id.validate_switch)).isChecked());
        // the My tab's own /user/center reply first: coming after the edit, it would put the old user back
        assertTrue(AppHost.waitFor(() -> Client.getInstance().getTotal() != signedIn));
        tap(setting, R.id.validate_switch);
        assertTrue(AppHost.waitFor(() -> !Client.getInstance().getUserInfoModel().isProperty_validation()));
        // On the server side, rong2 may now send to rong1 without a verification step.
        assertTrue("others may message without verification now", AppHost.server.mayMessage("rong2", "rong1"));
        tap(setting, R.id.my_code); // the pictures' screen: only asked for here
        // Only the intent of the started activity is checked; the activity itself is not created.
        assertEquals(MyCodeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tapAndFollow(setting, R.id.btn_edit, EditProfileActivity.class);
    }

    @Test
    public void friendVerificationSwitchRevertsOnFailure() {
        SettingActivity setting = settings(AppHost.signIn("13800000001", "123456"));
        // With /user/edit down, the switch must return to checked and enabled, and the cached user
        // model must keep verification on.
        AppHost.server.setDown("/user/edit");
        tap(setting, R.id.validate_switch);
        assertTrue(toastShown("网络连接失败，请检查"));
        assertTrue(((CompoundButton) setting.findViewById(R.id.validate_switch)).isChecked());
        assertTrue(setting.findViewById(R.id.validate_switch).isEnabled());
        assertTrue(Client.getInstance().getUserInfoModel().isProperty_validation());
    }
}
