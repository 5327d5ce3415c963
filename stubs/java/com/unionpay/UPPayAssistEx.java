// Stand-in for UnionPay's UPPayAssistEx: a billing service, so startPay starts no payment and answers PLUGIN_NOT_FOUND.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.d("UPPayAssistEx", "startPay tn=" + orderInfo + " mode=" + mode);
        return PLUGIN_NOT_FOUND;
    }
}
