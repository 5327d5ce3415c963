/*
 * Receives the login SDK's callbacks. onCreate hands the launching intent to ShareManager's shared
 * API, with this activity as handler, and finishes at once, so no screen stays.
 */
package com.zenverex.yishoubao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenverex.yishoubao.event.EventWeixinBind;
import com.zenverex.yishoubao.utils.ShareManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信的回调入口：微信把请求的结果交给本应用的&lt;包名&gt;.wxapi.WXEntryActivity；
 * 绑定微信(SendAuth)的code以EventWeixinBind交给等待的网页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only auth responses are forwarded; requests and other responses are dropped. The
            // post is not sticky, so only subscribers registered at that moment receive the code.
            EventBus.getDefault().post(new EventWeixinBind(((SendAuth.Resp) resp).code));
        }
    }
}
