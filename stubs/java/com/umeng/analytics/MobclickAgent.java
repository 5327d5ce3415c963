// Stand-in for Umeng's MobclickAgent: accepts the page collection mode (no data leaves the app).
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) { }
}
