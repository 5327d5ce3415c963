// Stand-in for ChinaUMS's UnifyPayListener: the payment result callback.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
