package com.zenverex.yishoubao;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher (README: the start command). Robolectric is the host: it starts the server
 * replacement and the app, launches the manifest's launcher activity, lets the splash pass and
 * prints each screen the app opens, with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        System.out.println("server: " + AppHost.server().baseUrl());
        AppHost.launch();
        for (Activity screen : AppHost.opened()) {
            System.out.println("screen: " + screen.getClass().getName());
            for (String text : AppHost.texts(screen)) {
                System.out.println("    " + text);
            }
        }
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }
}
