// Stand-in for JsBridge's CallBackFunction: answers one call of the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
