// Stand-in for JsBridge's BridgeWebView: a WebView holding the named native handlers and sending their replies to the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) mHandlers.put(handlerName, handler);
    }

    /** Runs the named handler with the page's data; its reply goes back to the page under the call's callback id. */
    void handleCall(String handlerName, final String callbackId, String data) {
        BridgeHandler handler = mHandlers.get(handlerName);
        if (handler == null) return;
        handler.handler(data, responseData -> {
            if (callbackId == null || callbackId.isEmpty()) return;
            try {
                JSONObject reply = new JSONObject();
                reply.put("responseId", callbackId);
                reply.put("responseData", responseData == null ? JSONObject.NULL : responseData);
                final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + reply + ");";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loadUrl(js);
                } else {
                    post(() -> loadUrl(js));
                }
            } catch (Exception e) {
            }
        });
    }
}
