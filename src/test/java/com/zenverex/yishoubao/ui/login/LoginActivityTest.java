/*
 * Exercises sign-in, registration, password reset, log-out and session expiry through the real
 * screens and AppHost's server. getCode and logIn are helpers shared with other tests. getCode
 * enters the phone, asks for a code, waits for the sent toast and reads the code back from the
 * server. Persistence is checked with AppHost.restart and launch: the app lands on MainActivity
 * while a token is kept and on LoginActivity after log-out. A session ended on the server must
 * lead, through one dialog, to the login screen.
 */
package com.zenverex.yishoubao.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.me.SettingActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.zenverex.yishoubao.UserInput.tap;
import static com.zenverex.yishoubao.UserInput.tapAndFollow;
import static com.zenverex.yishoubao.UserInput.toastShown;
import static com.zenverex.yishoubao.UserInput.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    /** Asks for a code on the register screen and returns the code the server "sent" by SMS. */
    static String getCode(Activity register, String phone, String scenario) {
        type(register, R.id.tvPhone, phone);
        tap(register, R.id.getCode);
        assertTrue(toastShown("验证码已发送")); // the app has the reply: no later toast hides the next one
        return AppHost.server.lastCaptcha(phone, scenario);
    }

    /**
     * Fills both fields and taps login, leaving the caller to check the toast or the next screen.
     */
    static void logIn(Activity login, String phone, String password) {
        type(login, R.id.tvPhone, phone);
        type(login, R.id.tvPassword, password);
        tap(login, R.id.btn_login);
    }

    @Test
    public void logInAndStaySignedIn() throws Exception {
        AppHost.signIn("13800000001", "123456");
        assertEquals("张三", Client.getInstance().getUserInfoModel().getName());
        assertEquals("13800000001", Client.getInstance().getPhone());
        assertNotNull(Client.getInstance().getRongToken());
        // The token is kept so it can be compared after the restart.
        String token = Client.getInstance().currentUserToken();
        assertFalse(token.isEmpty());
        // After a restart the stored token must still be there, so launch goes straight to
        // MainActivity.
        AppHost.restart();
        assertTrue(AppHost.launch() instanceof MainActivity);
        assertEquals(token, Client.getInstance().currentUserToken());
    }

    @Test
    public void register() {
        Activity register = tapAndFollow(AppHost.launch(), R.id.register, RegisterActivity.class);
        String code = getCode(register, "13900000009", "register");
        assertFalse("the code button counts down", register.findViewById(R.id.getCode).isEnabled());
        type(register, R.id.tvCheckCode, code);
        tap(register, R.id.protocal_box);
        // Both password fields hold the same value; the next screen only opens once they do.
        Activity password = tapAndFollow(register, R.id.btn_next, InputPasswordActivity.class);
        type(password, R.id.first_password, "abc123");
        type(password, R.id.confirn_password, "abc123");
        Activity profile = tapAndFollow(password, R.id.btn_next, InputProfileActivity.class);
        tap(profile, R.id.confirm); // no nickname: the server refuses, the user stays signed in on this screen
        assertTrue(toastShown("昵称不能为空"));
        assertTrue(Client.getInstance().isLoggedIn() && !profile.isFinishing());
        type(profile, R.id.nickname, "新用户");
        tapAndFollow(profile, R.id.confirm, MainActivity.class);
        assertEquals("新用户", Client.getInstance().getUserInfoModel().getName());
        assertEquals("13900000009", Client.getInstance().getPhone());
    }

    @Test
    public void resetPassword() {
        Activity reset = tapAndFollow(AppHost.launch(), R.id.forget_password, RegisterActivity.class);
        // The forgot-password path reuses RegisterActivity; its code is issued under the
        // reset-password scenario.
        type(reset, R.id.tvCheckCode, getCode(reset, "13800000002", "reset-password"));
        type(reset, R.id.tvPassword, "654321");
        // A correct code and a new password sign in straight away as that account.
        Activity main = tapAndFollow(reset, R.id.btn_next, MainActivity.class);
        assertEquals("李四", Client.getInstance().getUserInfoModel().getName());
        Activity login = SettingActivityTest.logOut(main);
        logIn(login, "13800000002", "123456");
        // After the reset the old password is refused.
        assertTrue(toastShown("密码错误"));
        logIn(login, "13800000002", "654321");
        assertTrue(AppHost.waitFor(() -> AppHost.follow() instanceof MainActivity));
    }

    @Test
    public void logOut() throws Exception {
        SettingActivityTest.logOut(AppHost.signIn("13800000001", "123456"));
        // Log-out leaves the token as an empty string and the user model as null.
        assertEquals("", Client.getInstance().currentUserToken());
        assertNull(Client.getInstance().getUserInfoModel());
        AppHost.restart();
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }

    @Test
    public void expiredSessionAsksToSignInAgain() throws Exception {
        Activity main = AppHost.signIn("13800000001", "123456");
        // With the session ended on the server, the next authenticated request gets a 401.
        SettingActivityTest.endSessionOnServer();
        tap(main, R.id.ft_my); // the My tab asks for /user/center: 401
        assertTrue(AppHost.waitFor(() -> AppHost.follow() != null && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // The 401 has already signed the app out before the user answers the dialog.
        assertFalse(Client.getInstance().isLoggedIn());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.follow() instanceof LoginActivity);
    }

    /** Signing in on another phone ends the session here: each launch after it shows the one dialog, then the login screen. */
    @Test
    public void signInElsewhereEndsTheSessionAtEachLaunch() throws Exception {
        // Ten rounds check that every launch after a sign-in elsewhere gives exactly one dialog.
        for (int launch = 0; launch < 10; launch++) {
            AppHost.signIn("13800000001", "123456");
            // Logging in as the same account through OtherUser ends the app's session, as the
            // javadoc above describes.
            new OtherUser("13800000001").post("/user/login", "mobile", "13800000001", "password", "123456");
            AppHost.restart();
            // Reset so getShownDialogs counts only the dialogs of this launch.
            ShadowDialog.reset();
            assertTrue(AppHost.launch() instanceof MainActivity); // contacts and user centre at once: both 401
            assertTrue(AppHost.waitFor(() -> AppHost.follow() != null && ShadowDialog.getLatestDialog() instanceof AlertDialog));
            // The pause leaves time for a second 401 to show a second dialog, which the count
            // below forbids.
            Thread.sleep(300);
            AppHost.follow(); // a second MODE_LOGOUT screen, if one was asked for, counts too
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(AppHost.follow() instanceof LoginActivity);
        }
    }

    @Test
    public void loginNeedsPhoneAndTheRightPassword() {
        Activity login = AppHost.launch();
        // Empty phone, empty password, wrong password and unregistered number are each tried in
        // turn, each with its own toast.
        logIn(login, "", "123456");
        assertTrue(toastShown("请输入手机号"));
        logIn(login, "13800000001", "");
        assertTrue(toastShown("密码不能为空"));
        logIn(login, "13800000001", "000000");
        assertTrue(toastShown("密码错误"));
        logIn(login, "13900000000", "123456");
        assertTrue(toastShown("该手机号未注册"));
        assertFalse(Client.getInstance().isLoggedIn());
        // After every failure the login screen must still be on top.
        assertEquals(login, AppHost.follow());
    }

    @Test
    public void codesAreChecked() {
        Activity register = tapAndFollow(AppHost.launch(), R.id.register, RegisterActivity.class);
        type(register, R.id.tvPhone, "13800000001");
        // A register code for a number already registered is refused, and the button stays enabled
        // instead of counting down.
        tap(register, R.id.getCode);
        assertTrue(toastShown("该手机号已注册"));
        assertTrue(register.findViewById(R.id.getCode).isEnabled());
        String code = getCode(register, "13900000009", "register");
        type(register, R.id.tvCheckCode, code);
        tap(register, R.id.btn_next);
        assertTrue(toastShown("请先同意用户协议"));
        tap(register, R.id.protocal_box);
        // The typed code always differs from the real one: 111111 if the server's code is 000000,
        // else 000000.
        type(register, R.id.tvCheckCode, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_next);
        assertTrue(toastShown("验证码错误"));
        // Finishing the register screen brings the login screen back, which the reset flow then
        // starts from.
        register.finish();

        Activity reset = tapAndFollow(AppHost.follow(), R.id.forget_password, RegisterActivity.class);
        getCode(reset, "13800000002", "reset-password");
        // A non-numeric code is refused too, leaving the user signed out on the reset screen.
        type(reset, R.id.tvCheckCode, "abc");
        type(reset, R.id.tvPassword, "654321");
        tap(reset, R.id.btn_next);
        assertTrue(toastShown("验证码错误"));
        assertFalse(Client.getInstance().isLoggedIn());
        assertEquals(reset, AppHost.follow());
    }
}
