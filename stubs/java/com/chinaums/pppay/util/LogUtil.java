// Stand-in for ChinaUMS's LogUtil: logs through android.util.Log.
package com.chinaums.pppay.util;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
