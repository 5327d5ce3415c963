/*
 * Checks that the discovery tab of MainActivity hosts exactly one web page fragment, loaded with
 * URLScheme.discovery() and shown without its title bar. This must hold after switching between
 * tabs and after the activity is recreated. pages() reads the child fragments of the tab fragment
 * found under MainActivity.TAB_DISCOVERY.
 */
package com.zenverex.yishoubao.ui.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.zenverex.yishoubao.UserInput.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoveryFragmentTest extends AppTest {

    /**
     * Returns the child fragments of the discovery tab; a page added a second time would show up
     * as size 2.
     */
    private static List<Fragment> pages(FragmentActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_DISCOVERY);
        return tab.getChildFragmentManager().getFragments();
    }

    @Test
    public void discoveryPageWithoutTopBarAddedOnce() {
        FragmentActivity main = (FragmentActivity) AppHost.signIn("13800000001", "123456");
        // Leaving and returning through two other tabs would add another page if the tab added one
        // on every show.
        tap(main, R.id.ft_find);
        tap(main, R.id.ft_main);
        tap(main, R.id.ft_find);
        tap(main, R.id.ft_my);
        tap(main, R.id.ft_find);
        assertEquals(1, pages(main).size());
        WebView web = main.findViewById(R.id.common_webview);
        assertEquals(URLScheme.discovery(), shadowOf(web).getLastLoadedUrl());
        assertTrue(main.findViewById(R.id.common_webview).isShown());
        assertFalse(main.findViewById(R.id.common_webview_title_layout).isShown());
    }

    @Test
    public void recreatedTabKeepsOnePageWithoutTopBar() {
        AppHost.signIn("13800000001", "123456");
        // A second MainActivity is built through a Robolectric controller so the test can recreate
        // it.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        tap(again.get(), R.id.ft_find);
        // Recreating restores fragments from saved state; the tab must not add its page on top of
        // the restored one.
        again.recreate();
        AppHost.idle(0);
        MainActivity main = again.get();
        tap(main, R.id.ft_find);
        assertEquals(1, pages(main).size());
        assertTrue(main.findViewById(R.id.common_webview).isShown());
        assertFalse(main.findViewById(R.id.common_webview_title_layout).isShown());
        // The controller's activity is torn down by hand, since it was built outside AppHost.
        again.pause().stop().destroy();
    }
}
