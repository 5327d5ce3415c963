package com.zenverex.yishoubao;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

/** The host's part after a screen calls finish(): Android pauses, stops and destroys it (Robolectric leaves it running). */
public final class FinishedScreens {
    private FinishedScreens() {
    }

    public static void end() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        for (Activity a : AppHost.opened()) {
            if (a.isFinishing() && !a.isDestroyed()) {
                host.callActivityOnPause(a);
                host.callActivityOnStop(a);
                host.callActivityOnDestroy(a);
            }
        }
        AppHost.idle(0);
    }
}
