// Stand-in for Umeng's UMConfigure: accepts the analytics configuration given at start-up (no data leaves the app).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
