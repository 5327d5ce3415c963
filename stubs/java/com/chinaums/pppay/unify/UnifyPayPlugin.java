// Stand-in for ChinaUMS's UnifyPayPlugin: a billing service, so every request answers the listener unpaid (cancelled).
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    public static final String RESULT_CANCEL = "1000";
    private static UnifyPayPlugin sInstance;
    private UnifyPayListener mListener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) sInstance = new UnifyPayPlugin();
        return sInstance;
    }

    public void setListener(UnifyPayListener listener) { mListener = listener; }

    /**
     * Answers before returning; the real plugin answers once the payment app it opens returns.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        Log.d("UnifyPayPlugin", "sendPayRequest payChannel=" + request.payChannel + " payData=" + request.payData);
        if (mListener != null) mListener.onResult(RESULT_CANCEL, "支付取消");
    }

    public void clean() { mListener = null; }
}
