// Stand-in for Umeng's MobclickAgent: keeps the page collection mode (no data leaves the app).
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static PageMode sPageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) { sPageMode = mode; }

    public static PageMode getPageCollectionMode() { return sPageMode; }
}
