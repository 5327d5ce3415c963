// Stand-in for JsBridge's BridgeWebViewClient: takes the page's yy:// calls (yy://call/<handler>/<callbackId>?data=<urlencoded>) to the handlers.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class BridgeWebViewClient extends WebViewClient {
    public static final String SCHEME = "yy";
    private final BridgeWebView bridgeWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        bridgeWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if ("call".equals(uri.getHost()) && !segments.isEmpty()) {
            bridgeWebView.handleCall(segments.get(0), segments.size() > 1 ? segments.get(1) : null, uri.getQueryParameter("data"));
        }
        return true;
    }
}
