/*
 * Routes payment requests to several payment SDKs from one lazily created singleton. payWX,
 * payAliPay and payUMSPay differ only in the channel constant they put on a UnifyPayRequest with
 * the caller's raw payData. Results from that plugin arrive in onResult, which only logs them. The
 * other three methods parse or forward payData to a specific SDK: a UnionPay start with the "tn"
 * field, a WeChat PayReq built from JSON, and an Alipay call wrapped in an Observable.
 */
package com.zenverex.yishoubao.application;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.chinaums.pppay.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.zenverex.yishoubao.model.PayResult;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.ShareManager;

import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager implements UnifyPayListener{

    private static PayManager sInstance;
    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static PayManager getInstance(){
        if(sInstance==null){
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * Callback of UnifyPayListener. The code and info are written to the log only and do not reach
     * the callers of the pay methods.
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        LogUtil.e("PayManager", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    public void payWX(Context context, String payData){
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = UnifyPayRequest.CHANNEL_WEIXIN;
        msg.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(msg);
    }

    public void payAliPay(Activity activity, String payData){
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = UnifyPayRequest.CHANNEL_ALIPAY;
        msg.payData = payData;
        UnifyPayPlugin.getInstance(activity).sendPayRequest(msg);
    }

    public void payUMSPay(Context context, String payData){
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = UnifyPayRequest.CHANNEL_UMSPAY;
        msg.payData = payData;
        UnifyPayPlugin.getInstance(context).sendPayRequest(msg);
    }

    public void payCloudQuickPay(Context context,String payData){
        // If payData is not JSON or has no "tn", this placeholder stays and is still passed to
        // startPay.
        String tn = "空";
        try {
            JSONObject jsonObject = new JSONObject(payData);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(context, null, null, tn, "00");
    }

    public void nativeWeixinPay(Context context,String payData){
        // Null or empty payData returns without sending anything.
        if(!TextUtils.isEmpty(payData)){
            try {
                JSONObject object = new JSONObject(payData);

                PayReq req = new PayReq();
                req.appId = object.optString("appid");
                req.partnerId = object.optString("partnerid");
                req.prepayId = object.optString("prepayid");
                // Only the package field is URL-decoded. Other fields are copied as-is, and a
                // missing key yields "".
                req.packageValue = URLDecoder.decode(object.optString("package"),"UTF-8");
                req.nonceStr = object.optString("noncestr");
                req.timeStamp = object.optString("timestamp");
                req.sign = object.optString("sign");
                req.signType = object.optString("sign_type");

                ShareManager.getInstance().getWxApi().sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Observable<PayResult> nativeAliPay(Activity context, String payData){
        // The body runs on the subscribing thread when subscribed, and payV2 blocks until the
        // payment UI returns, so subscribe off the main thread.
        return Observable.create(emitter -> {
            // If the payment app's package is not installed, the stream ends with an error and
            // PayTask is never created.
            if(!ActivityUtil.checkApkExist(context, "com.eg.android.AlipayGphone")){
                emitter.onError(new Exception("应用未安装"));
            }else{
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(payData, true);
                emitter.onNext(new PayResult(result));
                emitter.onComplete();
            }
        });
    }


}
