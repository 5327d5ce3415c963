/*
 * Tests CommonWebViewActivity under Robolectric by reaching it the way a user does and then
 * calling the WebView's client callbacks through ShadowWebView. openWebScreen signs in, taps the
 * My tab and then its collection layout, and returns the screen that was started. Each test checks
 * one behaviour: the URL and token header of the first load, the page title, back navigation, the
 * offline view, link routing, leaving fullscreen video, downloads and the file chooser.
 * setConnected changes the shadow ConnectivityManager and broadcasts the change, so the activity
 * sees the new state before the next callback.
 */
package com.zenverex.yishoubao.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonWebViewActivityTest extends AppTest {

    /**
     * The fragment tests also use this lookup. It finds the page's WebView by id in whichever
     * screen is passed in.
     */
    static WebView webView(Activity screen) {
        return screen.findViewById(R.id.common_webview);
    }

    /** The web screen the My tab's collection counter opens. */
    static Activity openWebScreen() {
        Activity main = AppHost.signIn("13800000001", "123456");
        main.findViewById(R.id.ft_my).performClick();
        AppHost.idle(0);
        main.findViewById(R.id.personal_collect_layout).performClick();
        return AppHost.follow();
    }

    @Test
    public void loadsWithTokenShowsTitleAndBackWalksHistory() {
        Activity web = openWebScreen();
        assertEquals(CommonWebViewActivity.class, web.getClass());
        ShadowWebView page = shadowOf(webView(web));
        // The first load goes to the collected-products URL and carries the signed-in user's token
        // in the x-ysb-token header.
        assertEquals(URLScheme.locateProductCollectedList(), page.getLastLoadedUrl());
        assertEquals(Client.getInstance().currentUserToken(), page.getLastAdditionalHttpHeaders().get("x-ysb-token"));
        // The chrome client copies a received page title into the screen's own title TextView.
        page.getWebChromeClient().onReceivedTitle(webView(web), "我的收藏");
        assertEquals("我的收藏", ((TextView) web.findViewById(R.id.title)).getText().toString());

        // Two history entries make the WebView able to go back. The first back press calls goBack
        // once and keeps the screen open. The back view then finishes the screen.
        page.pushEntryToHistory("a");
        page.pushEntryToHistory("b");
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void offlineShowsNoNetViewAndTapReloads() {
        Activity web = openWebScreen();
        WebView view = webView(web);
        // Connectivity is checked when a page finishes loading, so the callback is fired by hand
        // after going offline. The no-net view then takes the WebView's place.
        setConnected(false);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.webview_no_net).isShown());
        assertFalse(view.isShown());

        setConnected(true);
        // A tap on the no-net view reloads the page once. The next finished load while connected
        // swaps the two views back.
        web.findViewById(R.id.webview_no_net).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.isShown());
        assertFalse(web.findViewById(R.id.webview_no_net).isShown());
    }

    /**
     * The active network is set to WiFi, either connected or disconnected, in both the detailed
     * state and the coarse state. CONNECTIVITY_ACTION is then broadcast so any receiver the app
     * registered reacts, and the idle call lets that broadcast be handled before the test goes on.
     */
    private static void setConnected(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle(0);
    }

    @Test
    public void linksOpenScreensOrStayInThePage() throws Exception {
        Activity web = openWebScreen();
        WebView view = webView(web);
        String other = AppHost.server().baseUrl() + "h5/other";
        // Returning false means the WebView loads the URL itself. Returning true means the app
        // handled it, as it does for the app's own close link.
        assertFalse("http stays in the page", shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yishoubao://close"));
        assertNull("other yishoubao:// hosts do nothing", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // openurl takes a percent-encoded url parameter. The app decodes it and opens a new
        // CommonWebViewActivity that loads the decoded URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yishoubao://openurl?url=" + Uri.encode(other));
        Activity next = AppHost.follow();
        assertTrue(next != web && next instanceof CommonWebViewActivity);
        assertEquals(other, shadowOf(webView(next)).getLastLoadedUrl());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "intent://pay?x=1#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.eg.android.AlipayGphone", started.getPackage());
        assertEquals("alipays://pay?x=1", started.getDataString());

        // The link names one of the app's own screens as its component. The Intent is still
        // started, but without that component.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "intent:#Intent;component=" + AppHost.PACKAGE + "/.ui.me.SettingActivity;end"));
        assertNull("a page names no screen of the app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void backFromFullscreenVideoRestoresTheScreen() {
        Activity web = openWebScreen();
        WebView view = webView(web);
        View decor = web.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        // Showing a custom view, as fullscreen video does, switches the screen to landscape. The
        // UI visibility is saved before that so the test can check that back restores it exactly.
        shadowOf(view).getWebChromeClient().onShowCustomView(new View(web), () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        web.onBackPressed();
        assertTrue(view.isShown());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        // After back, FLAG_FULLSCREEN must be cleared from the window flags.
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ui, decor.getSystemUiVisibility());
    }

    @Test
    public void downloadGoesToDownloadFolder() throws Exception {
        Activity web = openWebScreen();
        // The download is expected under the public Downloads folder with the file name taken from
        // the URL's last segment.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "product.png");
        shadowOf(webView(web)).getDownloadListener().onDownloadStart(AppHost.server().fileUrl("product.png"),
                "ua", "", "image/png", 0);
        // The download finishes asynchronously, so the test polls until the file has bytes. The
        // result of waitFor is asserted, so the test fails if the file never fills.
        assertTrue(AppHost.waitFor(() -> file.length() > 0));
    }

    @Test
    public void fileInputGetsPictureFromPicker() throws Exception {
        Activity web = openWebScreen();
        // The lambda can only capture effectively final locals, so a one-slot array holds the
        // value the callback receives.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> input = value -> chosen[0] = value;
        // The chooser is opened with null params. It starts the picture picker for a result, and
        // the picker's "bitmapUrls" paths come back to the page as file Uris.
        shadowOf(webView(web)).getWebChromeClient().onShowFileChooser(webView(web), input, null);
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MultiPictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File picture = File.createTempFile("pic", ".jpg");
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{picture.getPath()}));
        assertEquals(Uri.fromFile(picture), chosen[0][0]);
    }
}
