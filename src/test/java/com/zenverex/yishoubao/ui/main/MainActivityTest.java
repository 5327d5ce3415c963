/*
 * Drives MainActivity as a signed-in user under Robolectric. The first test covers tab switching
 * with its selection state, icon and status-bar color, the unread badges fed by EventBus and by a
 * second user's friend request, and a return through onNewIntent. The second has the local server
 * advertise a newer release and follows the update dialog through the download to the install
 * intent. The third checks which version strings UpdateAppResponse.AppInfo counts as newer than
 * the installed versionName.
 */
package com.zenverex.yishoubao.ui.main;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.OtherUser;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.MessageUnreadEvent;
import com.zenverex.yishoubao.network.response.UpdateAppResponse;
import com.zenverex.yishoubao.ui.widget.UpdateDialog;
import com.zenverex.yishoubao.utils.Md5Util;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.zenverex.yishoubao.UserInput.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Reads a badge as the user sees it. A hidden view yields an empty string, so a hidden badge
     * and a visible empty one compare equal, and the zero-count check below holds either way.
     */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void tabsSwitchShowBadgesAndComeBackThroughOnNewIntent() throws Exception {
        // Signing in lands on the message tab, and each tap below must move the current tab tag to
        // the tapped tab.
        MainActivity main = (MainActivity) AppHost.signIn("13800000001", "123456");
        assertEquals(MainActivity.TAB_MESSAGE, main.tabhost.getCurrentTabTag());
        tap(main, R.id.ft_contact);
        assertEquals(MainActivity.TAB_CONTACT, main.tabhost.getCurrentTabTag());
        assertTrue(main.ftContact.isSelected() && !main.ftMain.isSelected());
        // getCreatedFromResId gives the resource the drawable was loaded from, so the
        // selected-state icon is checked by its id.
        assertEquals(R.drawable.tab_contact_selected, shadowOf(main.ftContactIcon.getBackground()).getCreatedFromResId());
        // The status-bar color follows the tab: the contact tab uses title_background, and the My
        // tab sets its own color further down.
        assertEquals(main.getResources().getColor(R.color.title_background), main.getWindow().getStatusBarColor());
        tap(main, R.id.ft_find);
        assertEquals(MainActivity.TAB_DISCOVERY, main.tabhost.getCurrentTabTag());
        tap(main, R.id.ft_my);
        assertEquals(MainActivity.TAB_MY, main.tabhost.getCurrentTabTag());
        assertEquals(Color.parseColor("#55afff"), main.getWindow().getStatusBarColor());

        MessageUnreadEvent unread = new MessageUnreadEvent();
        unread.messageUnreadCount = 3;
        // The same event object is posted again with a count of 0, and that must hide the badge
        // rather than show 0.
        EventBus.getDefault().post(unread);
        assertEquals("3", text(main, R.id.tab_message_dot));
        unread.messageUnreadCount = 0;
        EventBus.getDefault().post(unread);
        assertEquals("", text(main, R.id.tab_message_dot));
        // The friend request reaches the app through the server asynchronously, so the badge is
        // polled with waitFor instead of being read at once.
        new OtherUser("13800000002").post("/contacts/apply", "yid", "zhangsan");
        assertTrue("a friend application marks the contacts tab",
                AppHost.waitFor(() -> "1".equals(text(main, R.id.tab_contact_dot))));

        // Back from a chat: MainActivity is singleTask, so the same screen gets the intent.
        Application app = RuntimeEnvironment.getApplication();
        // The manifest launch mode is asserted first, because the rest only holds if Android would
        // hand the new intent to the running instance.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        MainActivity.startActivity(main, MainActivity.MODE_MESSAGE, "");
        // Robolectric only records the started intent, so the test delivers it to the existing
        // activity by hand, as the system does for singleTask.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.TAB_MESSAGE, main.tabhost.getCurrentTabTag());
        // The same instance must stay alive and switch back to the message tab rather than being
        // replaced.
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionDownloadsAndStartsTheInstaller() {
        // The server advertises 1.1.0 with two note lines. The dialog should join the notes with a
        // newline and prefix the version with V.
        AppHost.server.setAppVersion("1.1.0", "新增商家入口", "修复已知问题");
        AppHost.signIn("13800000001", "123456");
        // The update check runs after sign-in, so the dialog is awaited rather than expected at
        // once.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.version_text)).getText().toString());
        assertEquals("新增商家入口\n修复已知问题", ((TextView) dialog.findViewById(R.id.upgrade_message)).getText().toString());
        dialog.findViewById(R.id.upgrade_btn).performClick();

        String url = AppHost.server.fileUrl("yishoubao.apk");
        // The download is saved in the public Downloads folder under the MD5 of its URL plus .apk,
        // so the expected path is rebuilt the same way.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Md5Util.getStringMD5(url) + ".apk");
        // A one-element array lets the lambda keep the install intent. Other started activities
        // are drained and skipped until a VIEW intent appears.
        Intent[] installer = new Intent[1];
        assertTrue("the installer opens", AppHost.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) installer[0] = next;
            return installer[0] != null;
        }));
        // The installer must point at the file itself with the package-archive MIME type, and the
        // file must hold downloaded bytes.
        assertEquals(Uri.fromFile(apk), installer[0].getData());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void onlyANewerVersionCounts() {
        // Parts are compared as numbers. 1.0.10 counts as newer even though it sorts before 1.0.9
        // as text, and 0.10.0 does not, because its first part 0 is lower. A two-part form, a
        // non-numeric part such as beta, and an empty string must all not count.
        String[] newer = {"1.0.1", "1.1.0", "2.0.0", "1.0.10"};
        String[] notNewer = {"1.0.0", "0.9.9", "0.10.0", "1.0", "1.0.beta", ""};
        UpdateAppResponse.AppInfo info = new UpdateAppResponse.AppInfo();
        for (String v : newer) {
            info.setLast(v);
            assertTrue(v, info.hasNewVersion());
        }
        for (String v : notNewer) {
            info.setLast(v);
            assertFalse(v, info.hasNewVersion());
        }
        // With 1.1.0 installed, the same version is no update and a later one is.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(AppHost.PACKAGE).versionName = "1.1.0";
        // The result changes once the package manager's versionName changes, so hasNewVersion is
        // expected to read the installed version on each call.
        info.setLast("1.1.0");
        assertFalse(info.hasNewVersion());
        info.setLast("1.1.1");
        assertTrue(info.hasNewVersion());
    }
}
