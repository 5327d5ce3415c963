/*
 * Checks start-up for a user who is not signed in, which must land on the login screen with its
 * hints and buttons. Also checks that greenDAO query logging follows the application's debuggable
 * flag after a restart.
 */
package com.zenverex.yishoubao.ui.main;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.ui.login.LoginActivity;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    @Test
    public void signedOutSplashOpensLogin() {
        assertNotNull("MyApplication set itself up", MyApplication.getInstance());
        // With no saved session, the launch goes straight to LoginActivity, whose visible texts
        // include both input hints.
        Activity screen = AppHost.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(AppHost.texts(screen).containsAll(java.util.Arrays.asList(
                "(请输入手机号)", "(请输入密码)", "登录", "注册", "忘记密码")));
        assertNotNull(screen.findViewById(R.id.btn_login));
    }

    @Test
    public void queriesAreLoggedOnlyByADebuggableBuild() throws Exception {
        assertFalse(QueryBuilder.LOG_SQL || QueryBuilder.LOG_VALUES);
        ApplicationInfo info = MyApplication.getInstance().getApplicationInfo();
        // The flag is set on the live ApplicationInfo and the app is restarted, so start-up reads
        // it again and must turn both greenDAO log switches on.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppHost.restart();
        assertTrue(QueryBuilder.LOG_SQL && QueryBuilder.LOG_VALUES);
    }
}
