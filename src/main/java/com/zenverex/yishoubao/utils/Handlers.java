/*
 * Queues runnables on the main thread through a new main-Looper Handler per call; postDelayed
 * first waits delayMillis.
 */
package com.zenverex.yishoubao.utils;

import android.os.Handler;
import android.os.Looper;

public class Handlers {

    public static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
