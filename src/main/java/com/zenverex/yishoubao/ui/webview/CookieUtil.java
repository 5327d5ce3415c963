/*
 * Deletes every stored web cookie without waiting for a completion callback, then flushes the
 * cookie store so the removal is persisted.
 */
package com.zenverex.yishoubao.ui.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtil {

    /**
     * 清除网页的全部 cookie
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
