/*
 * A BridgeWebView that only adds the constructors used when it is created in code and when it is
 * inflated from XML.
 */
package com.zenverex.yishoubao.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 布局 common_webview_fragment 中的网页控件（R.id.common_webview）
 */
public class MyWebview extends BridgeWebView {

    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
