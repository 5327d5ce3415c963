/*
 * Covers the My tab of MainActivity. It checks buyer and shop modes, and the rows and counters
 * that open pages in CommonWebViewActivity with the session token. It also checks the menu after a
 * recreate that follows a forced logout, and the mode each user last chose, kept across an app
 * restart. The static helpers sign in, open the tab, tap views and check each opened page.
 */
package com.zenverex.yishoubao.ui.me;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.UserInput;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.LogoutEvent;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.zenverex.yishoubao.UserInput.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends AppTest {

    /** Signs in and opens the My tab. */
    static Activity myTab(String mobile) {
        Activity main = AppHost.signIn(mobile, "123456");
        tap(main, R.id.ft_my);
        return main;
    }

    /** Taps the view and checks that it opened the page in CommonWebViewActivity, loaded with the token. */
    static void opens(View view, String url) {
        view.performClick();
        // follow() takes the activity the click started, and the page must be loaded with the
        // current session token in the x-ysb-token header.
        Activity web = AppHost.follow();
        assertEquals(CommonWebViewActivity.class, web.getClass());
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.common_webview));
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(Client.getInstance().currentUserToken(), page.getLastAdditionalHttpHeaders().get("x-ysb-token"));
        // The web screen is finished and the looper idled, so the next click starts again from the
        // tab.
        web.finish();
        AppHost.idle(0);
    }

    static void rowsOpen(Activity main, int list, String... urls) {
        ViewGroup rows = main.findViewById(list);
        // The row count must match exactly, so an added or missing row fails before any click.
        // Each row is then clicked in order through its root view.
        assertEquals(urls.length, rows.getChildCount());
        for (int i = 0; i < urls.length; i++) {
            opens(rows.getChildAt(i).findViewById(R.id.root), urls[i]);
        }
    }

    static boolean shown(Activity main, int id) {
        // isShown is false when the view or any ancestor is hidden, so it tests what the user sees
        // rather than the view's own visibility.
        return main.findViewById(id).isShown();
    }

    @Test
    public void myTabShowsTheCenterAndOpensEveryPage() {
        Activity main = myTab("13800000003");
        // The counters arrive from the server after the tab opens, and 16 appearing marks that the
        // reply has been applied.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("16")));
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "切换为商家", "王五游戏店", "易手宝号：wangwu", "12.5", "16", "版本1.0.0")));
        // In buyer mode this shop user has four rows with no apply row, unlike the non-shop user
        // in the mode test, who has five.
        rowsOpen(main, R.id.personal_item_layout, URLScheme.locateUserProductOrderList(),
                URLScheme.locateUserSaleOrderList(), URLScheme.customer(), URLScheme.help_list());
        opens(main.findViewById(R.id.personal_left_layout), URLScheme.balance());
        opens(main.findViewById(R.id.personal_collect_layout), URLScheme.locateProductCollectedList());

        // Switching to shop mode changes the label, the counters and the rows, which become the
        // five shop pages.
        tap(main, R.id.switch_type);
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("切换为买家", "1288.5", "3", "7", "2")));
        rowsOpen(main, R.id.bussness_item_layout, URLScheme.locateMerchantProductOrderList(),
                URLScheme.locateMerchantSaleOrderList(), URLScheme.locateMerchantProductManage(),
                URLScheme.locateMerchantSaleManage(), URLScheme.locateMerchantStoreSetting());
        opens(main.findViewById(R.id.shop_left_count), URLScheme.balance());
        opens(main.findViewById(R.id.today_text_layout), URLScheme.locateMerchantProductOrderList());
        opens(main.findViewById(R.id.sale_text_layout), URLScheme.locateMerchantProductManage());
        opens(main.findViewById(R.id.consign_text_layout), URLScheme.locateMerchantSaleManage());
    }

    /** The session ends while the My tab is open, and the phone turns: the tab comes back with its menu. */
    @Test
    public void myTabRecreatedAfterTheSessionEndedShowsTheMenu() {
        AppHost.signIn("13800000001", "123456");
        // A second MainActivity is built through a controller so it can be recreated, like a
        // rotation, after the logout event.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.ft_my);
        EventBus.getDefault().post(new LogoutEvent("登录状态已过期或已在其他地方登录了"));
        AppHost.idle(0);
        main.recreate();
        AppHost.idle(0);
        // Five rows is this non-shop user's menu, the same count the mode test expects for them.
        assertEquals(5, ((ViewGroup) main.get().findViewById(R.id.personal_item_layout)).getChildCount());
        // The built activity is paused, stopped and destroyed in the lifecycle order a real screen
        // would end in.
        main.pause().stop().destroy();
    }

    @Test
    public void modeIsKeptPerUser() throws Exception {
        Activity main = myTab("13800000003");
        tap(main, R.id.switch_type);
        // Shop mode sets its own status-bar color, which is checked again after the restart.
        assertEquals(Color.parseColor("#fcbd2f"), main.getWindow().getStatusBarColor());
        SettingActivityTest.logOut(main);

        main = myTab("13800000001");
        assertTrue(shown(main, R.id.personal_header_layout));
        // A non-shop user gets buyer mode with the switch hidden and an extra row for applying as
        // a shop.
        assertFalse("only a shop may switch", shown(main, R.id.switch_type));
        rowsOpen(main, R.id.personal_item_layout, URLScheme.locateUserProductOrderList(),
                URLScheme.locateUserSaleOrderList(), URLScheme.locateApplyMerchant(), URLScheme.customer(),
                URLScheme.help_list());
        SettingActivityTest.logOut(main);

        myTab("13800000003");
        // Restarting and launching without signing in again checks that the session and this
        // user's shop mode persist, not just in-memory state.
        AppHost.restart();
        main = AppHost.launch();
        tap(main, R.id.ft_my);
        assertTrue(shown(main, R.id.business_header_layout));
        assertEquals("切换为买家", UserInput.textOf(main, R.id.switch_type));
        assertEquals(Color.parseColor("#fcbd2f"), main.getWindow().getStatusBarColor());
    }
}
