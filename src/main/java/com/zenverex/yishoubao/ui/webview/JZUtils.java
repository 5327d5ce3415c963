/*
 * Switches the activity behind a context into and out of full screen for web video, covering the
 * status bar, the system bars and the requested orientation. Each method first looks for that
 * activity and does nothing when none is found. hideSystemUI stores the decor view's current flags
 * in a static field and showSystemUI puts them back, so calls must pair up: a second hide before a
 * show would save the hidden flags, and the later show could not restore the earlier ones.
 */
package com.zenverex.yishoubao.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

/**
 * 网页视频全屏时的状态栏、导航栏和屏幕方向
 */
public class JZUtils {

    private static int sSystemUiVisibility;

    /**
     * Follows the chain of base contexts, since a view's context may wrap the activity; an
     * application or service context ends in null.
     */
    private static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void hideStatusBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideSystemUI(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            sSystemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void showSystemUI(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(sSystemUiVisibility);
        }
    }
}
