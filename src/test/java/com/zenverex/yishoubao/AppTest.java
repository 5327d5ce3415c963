package com.zenverex.yishoubao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test starts the app's process on the host (AppHost) against a fresh server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApp() throws Exception {
        AppHost.server().reset();
        AppHost.start();
    }

    @After
    public void stopApp() {
        AppHost.stop();
    }
}
