// Stand-in for Umeng's UMConfigure: keeps the analytics configuration given at start-up (no data leaves the app).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static String sAppKey;
    private static String sChannel;
    private static int sDeviceType;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        sDeviceType = deviceType;
    }

    public static String getAppKey() { return sAppKey; }

    public static String getChannel() { return sChannel; }

    public static int getDeviceType() { return sDeviceType; }
}
