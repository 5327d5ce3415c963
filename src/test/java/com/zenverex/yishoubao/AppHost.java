package com.zenverex.yishoubao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.event.LoadContactsEvent;
import com.zenverex.yishoubao.event.LoadConversationEvent;
import com.zenverex.yishoubao.server.AppServer;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part that Android does for the app and Robolectric does not (shared/WORKING.md):
 * the main process named after the package, a native library folder, the app's own server setting
 * (env_type) pointing at the server replacement on this machine, the permissions the user grants;
 * then MyApplication.onCreate as Android calls it. It also follows the screens the app opens.
 */
public final class AppHost {
    public static final String PACKAGE = "com.zenverex.yishoubao";
    public static AppServer server;
    private static Process mainProcess;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private AppHost() {
    }

    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            server = AppServer.start();
        }
        return server;
    }

    /** Starts the app's process as Android would: MyApplication.onCreate in the main process. */
    public static MyApplication start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.clear();
        mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + PACKAGE + " cat").start();
        ShadowProcess.setPid((int) mainProcess.pid());
        File cmdline = new File("/proc/" + mainProcess.pid() + "/cmdline");
        while (!new String(java.nio.file.Files.readAllBytes(cmdline.toPath())).startsWith(PACKAGE)) {
            Thread.sleep(5); // until bash has exec'd under the package's name
        }
        File nativeDir = new File(app.getFilesDir(), "lib");
        nativeDir.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = nativeDir.getAbsolutePath();
        String baseUrl = server().baseUrl();
        app.getSharedPreferences(PACKAGE, 0).edit().putString("env_type", baseUrl + "_" + "im").commit();
        io.rong.imlib.RongIMClient.setServerInfo(baseUrl, baseUrl); // the IM stand-in's relay: the server's /im/*
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // A new process: ButterKnife's click debounce starts enabled, even when the last test ended in a click.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        EventBus.getDefault().removeAllStickyEvents(); // nor do events and the chat's card outlive the last process
        ChatDetailActivity.mMessageContent = null;
        app.onCreate();
        return (MyApplication) app;
    }

    public static void stop() {
        for (ActivityController<? extends Activity> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        screens.clear();
        if (mainProcess != null) {
            mainProcess.destroy();
            mainProcess = null;
        }
    }

    /** Starts the manifest's launcher activity and lets the splash's 500 ms pass. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PACKAGE);
        open(intent);
        idle(600);
        return follow();
    }

    /** From the splash, signs in on the login screen as the user would, and returns MainActivity. */
    public static Activity signIn(String mobile, String password) {
        Activity login = launch();
        ((TextView) login.findViewById(R.id.tvPhone)).setText(mobile);
        ((TextView) login.findViewById(R.id.tvPassword)).setText(password);
        ContactsSynced synced = new ContactsSynced();
        EventBus.getDefault().register(synced);
        EventBus.getDefault().removeStickyEvent(LoadConversationEvent.class); // an earlier sign-in's connect
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> follow() instanceof MainActivity);
        // Then the sign-in's own work: contacts synced, the user centre read, the IM connected.
        waitFor(() -> synced.done && Client.getInstance().getTotal() != null
                && EventBus.getDefault().getStickyEvent(LoadConversationEvent.class) != null);
        EventBus.getDefault().unregister(synced);
        return top();
    }

    public static class ContactsSynced {
        boolean done;

        @Subscribe
        public void on(LoadContactsEvent event) {
            done = true;
        }
    }

    /** Ends the app's process and starts it again, as after the user closed it. */
    public static MyApplication restart() throws Exception {
        stop();
        return start();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the screen, or, for a singleTask screen that is open, clears the screens above it and hands it the intent. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = screens.size() - 1; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i >= 0; i--) {
                Activity a = screens.get(i).get();
                if (a.getClass().getName().equals(info.name) && !a.isFinishing() && !a.isDestroyed()) {
                    for (int j = i + 1; j < screens.size(); j++) {
                        screens.get(j).get().finish();
                    }
                    screens.get(i).newIntent(intent);
                    return a;
                }
            }
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens every screen the app has asked for since the last call, and returns the top one. */
    public static Activity follow() {
        idle(0);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(PACKAGE)) {
                open(next);
                idle(0);
            }
        }
        return top();
    }

    /** Every screen opened so far, in order. */
    public static List<Activity> opened() {
        List<Activity> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : screens) {
            out.add(c.get());
        }
        return out;
    }

    /** The newest screen that is not finishing. */
    public static Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Runs the main looper for the given time, then whatever is due. */
    public static void idle(long millis) {
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: work on other threads posts back to it. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle(0);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The texts of the shown views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("(" + hint + ")");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
