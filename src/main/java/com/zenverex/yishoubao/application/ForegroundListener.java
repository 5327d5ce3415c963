/*
 * Counts resumed activities through lifecycle callbacks and exposes a static flag that is true
 * while any of them is showing. Each call to init registers another listener on the same static
 * counter, which would count every resume more than once.
 */
package com.zenverex.yishoubao.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台监听：有界面处于resumed时foreground为true。
 */
public class ForegroundListener implements Application.ActivityLifecycleCallbacks {

    public static boolean foreground = false;
    private static int resumed = 0;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ForegroundListener());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clamped at 0, so a pause with no matching resume, such as one seen before init, cannot
        // drive the count negative.
        resumed = Math.max(0, resumed - 1);
        foreground = resumed > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
