package com.zenverex.yishoubao;

import android.app.Activity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** What the user does on a screen: types, taps (one per frame, as ButterKnife takes them), reads toasts. */
public final class UserInput {
    private UserInput() {
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view; toasts shown before are forgotten. */
    public static void tap(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        AppHost.idle(0);
    }

    /** Taps and returns the screen of the given class that the app opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tapAndFollow(Activity screen, int id, Class<T> next) {
        tap(screen, id);
        assertTrue("opens " + next.getSimpleName(), AppHost.waitFor(() -> next.isInstance(AppHost.follow())));
        return (T) AppHost.top();
    }

    public static boolean toastShown(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
