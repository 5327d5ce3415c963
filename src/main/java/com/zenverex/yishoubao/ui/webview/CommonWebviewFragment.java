/*
 * Hosts a JSBridge web view that loads a page, exposes native features to it through named bridge
 * handlers, and drives fullscreen video and file choosing through its chrome client. Page requests
 * arrive in the handlers registered by initWebView. Handlers that finish at once answer their
 * CallBackFunction directly; those that open another screen or wait for an event park it in
 * mMethodMap under the handler's name. onResume, onActivityResult and the EventBus subscriber
 * later remove that entry and answer it, so each parked callback is answered at most once. Login
 * tokens go only to pages whose scheme, host and port match the app's base URL, and the chrome
 * client swaps the web view for a fullscreen video view and back, sharing mCustomView and
 * mCustomViewCallback with back().
 */
package com.zenverex.yishoubao.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.application.PayManager;
import com.zenverex.yishoubao.event.CloseChatEvent;
import com.zenverex.yishoubao.event.EventWeixinBind;
import com.zenverex.yishoubao.event.LogoutEvent;
import com.zenverex.yishoubao.model.OrderModel;
import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.model.RecycleProductModel;
import com.zenverex.yishoubao.model.StoreModel;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.network.NetworkStateObserver;
import com.zenverex.yishoubao.ui.contact.SelectContactActivity;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.ui.message.activity.ShowImageActivity;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.LogUtil;
import com.zenverex.yishoubao.utils.ShareManager;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Web view fragment that bridges page calls to native screens, payments, sharing and chat, and
 * answers each call with a JSON envelope built by getResult.
 */
@SuppressLint("NewApi")
public class CommonWebviewFragment extends RootWebViewFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to route the picture selector's result.
     */
    public final static int REQUEST_SELECT_PICTURE = 111;
    /**
     * Request code matched in onActivityResult to route the contact picker's result for a share.
     */
    public final static int REQUEST_SELECT_CHAT = 112;

    /**
     * Non-null only while a fullscreen video view is showing; onShowCustomView sets it, and
     * onHideCustomView and back() call it and clear it.
     */
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * The page address is stored under the "url" key of the fragment arguments.
     */
    public static CommonWebviewFragment newInstance(String url) {
        CommonWebviewFragment fragment = new CommonWebviewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregistering in onDestroyView, so onWeixinBindEvent is
        // only delivered while the view exists.
        EventBus.getDefault().register(this);
        View fragmentView = null;
        try {
            // Inflated with a null parent, so the layout's root parameters are not resolved
            // against the container.
            fragmentView = inflater.inflate(R.layout.common_webview_fragment, null);
            mWebView = (MyWebview) fragmentView.findViewById(R.id.common_webview);
            mNoNetView = fragmentView.findViewById(R.id.webview_no_net);
            mNoNetView.setOnClickListener(this);
            mTitleLayout = fragmentView.findViewById(R.id.common_webview_title_layout);
            mTitleLayout.setOnClickListener(this);
            mTitleView = (TextView) fragmentView.findViewById(R.id.title);
            mBackView = fragmentView.findViewById(R.id.back);
            mBackView.setOnClickListener(this);
            mLoadingProgress = (ProgressBar) fragmentView.findViewById(R.id.webview_loading);
            // Runs after every view field is assigned, because the isShowTopBar check below and
            // the web view setup rely on them.
            init();
            if (!isShowTopBar) {
                mTitleLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        if (fragmentView != null) {
            return fragmentView;
        } else {
            // Any failure in the block above leaves fragmentView null, and the whole hosting
            // activity is then closed rather than showing an empty fragment.
            getActivity().finish();
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view is resumed only while the fragment is visible, matching onHiddenChanged so
        // a hidden fragment's page stays paused.
        if (!isHidden() && null != mWebView) {
            try {
                mWebView.onResume();
            } catch (Exception e) {
            }
        }
        // A pending payment callback is answered when the fragment resumes, for example after
        // returning from a payment screen; the page receives {"code":100,
        // "msg":"payrefresh","data":{}}. remove() ensures a later resume does not answer it again.
        CallBackFunction fc = mMethodMap.remove("payWithCallback");
        if (null != fc) {
            fc.onCallBack(getResult(100, "payrefresh"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mWebView) {
            try {
                mWebView.onPause();
            } catch (Exception e) {
            }
        }
        // Dismisses the progress dialog that onActivityResult shows while selected pictures are
        // processed.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                // Loading is stopped and child views are removed before destroy(). Any Throwable
                // is swallowed, so teardown never breaks fragment destruction.
                mWebView.stopLoading();
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    void clearCookie() {
        // Delegates cookie clearing to CookieUtil, using the host activity as the context.
        CookieUtil.clearCookies(getActivity());
    }

    /**
     * fragment是show和hide的状态，希望页面进入后台要停止webview
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // mWebView can still be null if onCreateView failed; the catch then absorbs the error.
        try {
            if (hidden) {
                mWebView.onPause();
            } else {
                mWebView.onResume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void initWebView(String url) {
        // The client gets the same web view instance because BridgeWebViewClient needs it to route
        // bridge messages.
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings ws = mWebView.getSettings();
        //主要属性设置
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setAllowFileAccess(true);
        // 8388608 bytes is 8 × 1024 × 1024, so the app cache is capped at 8 MiB.
        ws.setAppCacheMaxSize(8388608);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCachePath(getActivity().getCacheDir().getPath());

        // 启用javascript
        ws.setJavaScriptEnabled(true);
        //WebView 使用 File URL 访问文件
        ws.setAllowFileAccess(true);
        ws.setUseWideViewPort(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        ws.setGeolocationEnabled(true);
        ws.setSavePassword(false); //设置webView在输入密码时不予保存

        // The marker is appended after the default user agent, so the default string is kept
        // intact in front of it.
        ws.setUserAgentString(ws.getUserAgentString() + " miguaikan");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, a secure page may not load insecure subresources; earlier versions
            // keep the platform default.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        // A fixed 100 percent text zoom keeps page text from scaling with the system font size
        // setting.
        ws.setTextZoom(100);
        ws.setDefaultFontSize(16);

        //文件下载
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only the address and MIME type are passed on; the user agent, content
                // disposition and length are ignored.
                startDownload(url, mimetype);
            }
        });

        mWebView.registerHandler("getLoginInfoWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The answer is {"code":0, "msg":"success","data":{"token":"..."}}. For pages on
                // other servers the token is an empty string, not a missing key.
                Map<String, String> params = new HashMap<>();
                // 登录信息只交给本应用服务器的页面
                params.put("token", isOwnPage(mWebView.getUrl()) ? Client.getInstance().currentUserToken() : "");
                function.onCallBack(getResult(GsonUtil.toJson(params)));
            }

        });

        mWebView.registerHandler("getVersionWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map<String, String> params = new HashMap<>();
                // Version and build are fixed strings, not read from the installed package.
                params.put("version", "1.0.0");
                params.put("build", "1.0.0");
                params.put("platform", "android");
                function.onCallBack(getResult(GsonUtil.toJson(params)));
            }

        });

        mWebView.registerHandler("uploadWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing or zero maxNum becomes 1 and opens the single-picture selector.
                    // For example, maxNum 9 opens the multi selector with 0 and 9.
                    int maxnum = jsonObject.optInt("maxNum");
                    if (maxnum == 0) {
                        maxnum = 1;
                    }
                    if (maxnum == 1) {
                        MultiPictureSelectorActivity.startSingleActivity(getActivity(), REQUEST_SELECT_PICTURE);
                    } else {
                        MultiPictureSelectorActivity.startActivity(getActivity(), 0, maxnum, REQUEST_SELECT_PICTURE);
                    }
                } catch (Throwable e) {
                }
                // The callback is parked even if parsing failed. This handler never answers it;
                // the picture result path in onActivityResult runs after the selector returns.
                mMethodMap.put("uploadWithCallback", function);
            }

        });

        mWebView.registerHandler("copyWithCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String copyString = jsonObject.optString("copyString");
                    ActivityUtil.copyText(copyString);
                    // On success the page gets an empty data object; if the JSON fails to parse,
                    // the page is never answered.
                    function.onCallBack(getResult("{}"));
                } catch (Throwable e) {
                }
            }
        });

        mWebView.registerHandler("browsePhotosWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    ArrayList<String> urls = new ArrayList<>();
                    JSONObject dataJson = new JSONObject(data);
                    JSONArray array = dataJson.optJSONArray("urls");
                    int index = dataJson.optInt("fromIndex");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            urls.add(array.getString(i));
                        }
                    }
                    // Out-of-range starting indexes fall back to the first image. For example,
                    // three URLs with fromIndex 5 open at index 0.
                    if (index < 0 || index >= urls.size()) {
                        index = 0;
                    }
                    if (urls.size() > 0) {
                        ShowImageActivity.startActivity(getActivity(), urls, index);
                    }
                } catch (Throwable e) {
                }
                // The page is always answered with null, even if no viewer opened or parsing
                // failed.
                function.onCallBack(null);
            }

        });

        mWebView.registerHandler("shareWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // 网页把JSON再编码成字符串时解开这一层，内容中的转义保持原样
                    if (data.startsWith("\"")) {
                        // JSONTokener reads the quoted value as a JSON string literal. For
                        // example, the text "{\"store\":{}}" in quotes becomes {"store":{}}, which
                        // the next line parses as an object.
                        data = new JSONTokener(data).nextValue().toString();
                    }
                    JSONObject dataJson = new JSONObject(data);
                    MessageContent content = null;
                    // The keys are checked in order product, order, recycle_product,
                    // recycle_order, store, and each match overwrites content, so the last present
                    // key decides the message. If none is present, content stays null.
                    JSONObject product = dataJson.optJSONObject("product");
                    if (product != null) {
                        ProductModel model = GsonUtil.fromJson(product.toString(), ProductModel.class);
                        content = GoodsMessage.obtain(model);
                    }
                    JSONObject order = dataJson.optJSONObject("order");
                    if (order != null) {
                        OrderModel model = GsonUtil.fromJson(order.toString(), OrderModel.class);
                        content = OrderMessage.obtain(model);
                    }
                    JSONObject recycleProduct = dataJson.optJSONObject("recycle_product");
                    if (recycleProduct != null) {
                        RecycleProductModel model = GsonUtil.fromJson(recycleProduct.toString(), RecycleProductModel.class);
                        content = RecycleGoodsMessage.obtain(model);
                    }
                    JSONObject recycleOrder = dataJson.optJSONObject("recycle_order");
                    if (recycleOrder != null) {
                        OrderModel model = GsonUtil.fromJson(recycleOrder.toString(), OrderModel.class);
                        content = RecycleOrderMessage.obtain(model);
                    }
                    JSONObject store = dataJson.optJSONObject("store");
                    if (store != null) {
                        StoreModel model = GsonUtil.fromJson(store.toString(), StoreModel.class);
                        content = StoreMessage.obtain(model);
                    }
                    // Parked before the contact picker starts; onActivityResult answers it only
                    // when the picker returns RESULT_OK.
                    mMethodMap.put("shareWithCallback", function);
                    SelectContactActivity.startActivity(getActivity(), content, REQUEST_SELECT_CHAT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        });

        mWebView.registerHandler("chatToWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // 网页把JSON再编码成字符串时解开这一层，内容中的转义保持原样
                    if (data.startsWith("\"")) {
                        data = new JSONTokener(data).nextValue().toString();
                    }
                    JSONObject dataJson = new JSONObject(data);
                    MessageContent content = null;
                    // Starts empty so that a payload with none of the known keys opens no chat.
                    String rongId = "";
                    JSONObject product = dataJson.optJSONObject("product");
                    if (product != null) {
                        ProductModel model = GsonUtil.fromJson(product.toString(), ProductModel.class);
                        content = GoodsMessage.obtain(model);
                        rongId = model.getRong_id();
                    }
                    JSONObject order = dataJson.optJSONObject("order");
                    if (order != null) {
                        OrderModel model = GsonUtil.fromJson(order.toString(), OrderModel.class);
                        content = OrderMessage.obtain(model);
                        // When the current user is the order's merchant, the chat goes to the
                        // order's rong_id; otherwise it goes to merchant_rong_id.
                        if (model.getMerchant_user_id() == Client.getInstance().getUserInfoModel().getUser_id()) {
                            rongId = model.getRong_id();
                        } else {
                            rongId = model.getMerchant_rong_id();
                        }
                    }
                    JSONObject recycleProduct = dataJson.optJSONObject("recycle_product");
                    if (recycleProduct != null) {
                        RecycleProductModel model = GsonUtil.fromJson(recycleProduct.toString(), RecycleProductModel.class);
                        content = RecycleGoodsMessage.obtain(model);
                        rongId = model.getRong_id();
                    }
                    JSONObject recycleOrder = dataJson.optJSONObject("recycle_order");
                    if (recycleOrder != null) {
                        OrderModel model = GsonUtil.fromJson(recycleOrder.toString(), OrderModel.class);
                        content = RecycleOrderMessage.obtain(model);
                        if (model.getMerchant_user_id() == Client.getInstance().getUserInfoModel().getUser_id()) {
                            rongId = model.getRong_id();
                        } else {
                            rongId = model.getMerchant_rong_id();
                        }
                    }
                    JSONObject store = dataJson.optJSONObject("store");
                    if (store != null) {
                        StoreModel model = GsonUtil.fromJson(store.toString(), StoreModel.class);
                        content = StoreMessage.obtain(model);
                        rongId = model.getRong_id();
                    }
                    if (!TextUtils.isEmpty(rongId)) {
                        // CloseChatEvent is posted before the new chat screen starts, so
                        // subscribers can close an already open chat first.
                        EventBus.getDefault().post(new CloseChatEvent());
                        ChatDetailActivity.startActivity(getActivity(), rongId, content, true);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Answered with null whether or not a chat opened or parsing failed.
                function.onCallBack(null);
            }

        });

        mWebView.registerHandler("notifyStatInfoChangedWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Tells Client to refresh its center data and answers the page with null at once.
                Client.getInstance().refreshCenter();
                function.onCallBack(null);
            }

        });

        mWebView.registerHandler("notifyTokenExpiredWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Posts a logout event carrying the user-facing message, then answers the page
                // with null.
                EventBus.getDefault().post(new LogoutEvent("登录状态已过期或已在其他地方登录了"));
                function.onCallBack(null);
            }

        });

        // Saving photos is handled by SavePhotoHandler, which is given this fragment.
        mWebView.registerHandler("savePhotoWithCallback", new SavePhotoHandler(this));

        mWebView.registerHandler("bindWXWithCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Parked before ShareManager.bind() starts; onWeixinBindEvent answers it with the
                // code that the bind event carries.
                mMethodMap.put("bindWXWithCallback", function);
                ShareManager.getInstance().bind();
            }

        });

        mWebView.registerHandler("payWithCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Every backslash is removed, then one leading and one trailing quote are
                    // stripped. For example, the text "{\"a\":1}" with outer quotes becomes
                    // {"a":1}.
                    data = data.replaceAll("\\\\", "");
                    if (data.startsWith("\"")) {
                        data = data.substring(1, data.length());
                    }
                    if (data.endsWith("\"")) {
                        data = data.substring(0, data.length() - 1);
                    }
                    JSONObject dataJson = new JSONObject(data);
                    // The outer payment_order supplies channel and method, and its own nested
                    // payment_order object is what each PayManager call receives. If the outer
                    // object is missing, the call on the next line throws and execution ends in
                    // the catch.
                    JSONObject json = dataJson.optJSONObject("payment_order");
                    String channel = json.optString("channel");
                    int method = json.optInt("method");
                    json = json.optJSONObject("payment_order");
                    // The callback is parked only for the two known channels. With an empty or
                    // unknown channel, the page gets no answer.
                    if(!TextUtils.isEmpty(channel)) {
                        if("wxpay".equals(channel)) {
                            mMethodMap.put("payWithCallback", function);
                            PayManager.getInstance().nativeWeixinPay(getActivity(), json.toString());
                        } else if("unionpay".equals(channel)) {
                            mMethodMap.put("payWithCallback", function);
                            // Method codes 4, 3, 2 and 1 each pick a different PayManager entry.
                            // Any other code parks the callback without starting a payment, and
                            // onResume still answers it later.
                            if (method == 4) {
                                PayManager.getInstance().payWX(getActivity(), json.toString());
                            } else if (method == 3) {
                                PayManager.getInstance().payAliPay(getActivity(), json.toString());
                            } else if(method == 2) {
                                PayManager.getInstance().payCloudQuickPay(getActivity(), json.toString());
                            } else if (method == 1) {
                                PayManager.getInstance().payUMSPay(getActivity(), json.toString());
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // The token header is added only for the app's own server, so other sites are loaded with
        // no extra headers.
        Map<String, String> extraHeaders = new LinkedHashMap<>();
        if (isOwnPage(url)) {
            extraHeaders.put("x-ysb-token", Client.getInstance().currentUserToken());
        }
        mWebView.loadUrl(url, extraHeaders);
    }

    /**
     * 地址是否为本应用服务器的页面(协议、主机、端口相同)
     */
    private boolean isOwnPage(String url) {
        // A null url is parsed as an empty string, whose scheme and host are null.
        Uri page = Uri.parse(url == null ? "" : url);
        Uri own = Uri.parse(URLScheme.getBaseUrl());
        // Uri.getPort returns -1 when no port is written. An address with an explicit default port
        // therefore does not match a base URL that omits it.
        return TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getHost(), own.getHost())
                && page.getPort() == own.getPort();
    }

    /**
     * data is inserted unescaped and must already be JSON text. For example, "{}" gives {"code":0,
     * "msg":"success","data":{}}.
     */
    final String getResult(String data) {
        return String.format("{\"code\":0, \"msg\":\"success\",\"data\":%s}", data);
    }

    /**
     * result is placed inside quotes without escaping. For example, (100, "payrefresh") gives
     * {"code":100, "msg":"payrefresh","data":{}}.
     */
    private String getResult(int code, String result) {
        return String.format("{\"code\":%d, \"msg\":\"%s\",\"data\":{}}", code, result);
    }

    @Override
    public boolean back() {
        // Returns true when the back press was consumed, first by page history and then by leaving
        // fullscreen video; false lets the host handle it.
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if(null != mWebView && null != mCustomView){
            ViewGroup parent = (ViewGroup) mCustomView.getParent();
            // The fullscreen view is replaced by the web view in the same parent, and the custom
            // view callback is notified so the video player can leave fullscreen.
            parent.removeView(mCustomView);
            parent.addView(mWebView);
            mCustomView = null;
            if(mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
            if(isShowTopBar) {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
            //显示状态栏和底部导航栏
            JZUtils.showStatusBar(getContext());
            // The screen is returned to portrait and the system bars are shown again, reversing
            // onShowCustomView.
            JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            JZUtils.showSystemUI(getContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so parked callbacks for those requests stay in
        // mMethodMap.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PICTURE:
                    // The selector returns the chosen pictures as a string array under
                    // "bitmapUrls"; an empty or missing array leaves the progress dialog hidden.
                    String[] pics = data.getStringArrayExtra("bitmapUrls");
                    if (pics != null && pics.length > 0) {
                        showProgressDialog();
                        // The progress dialog shown just before is the one that onPause hides.
                        ImageUtil.handleImage(pics, new ImageHandleCallback(this));
                    }
                    break;
                case REQUEST_SELECT_CHAT:
                    // Removed so the share callback is answered once, with an empty data object.
                    CallBackFunction fc = mMethodMap.remove("shareWithCallback");
                    if (null != fc && resultCode == Activity.RESULT_OK) {
                        fc.onCallBack(getResult("{}"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread because it answers the bridge callback, which goes back into the web
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinBindEvent(EventWeixinBind eventWeixinBind) {
        CallBackFunction fc = mMethodMap.remove("bindWXWithCallback");
        if (null != fc) {
            Map<String, String> params = new HashMap<>();
            params.put("code", eventWeixinBind.code);
            fc.onCallBack(getResult(GsonUtil.toJson(params)));
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are skipped so the current title stays in place.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            RxPermissions permissions = new RxPermissions(getActivity());
            // WebView's callback is invoked only when both location permissions are granted; on
            // denial it is never invoked. Passing false for retain means the grant is not kept
            // beyond this request.
            permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                if (granted) {
                    callback.invoke(origin, true, false);
                }
            });
        }

        // Legacy file chooser entry points
        protected void openFileChooser(ValueCallback<Uri> uploadMessage) {
            // Each legacy entry stores a single-URI callback in mUploadMessage, and
            // showSelectDialog lets the user pick the file.
            mUploadMessage = uploadMessage;
            showSelectDialog();
        }

        public void openFileChooser(ValueCallback uploadMessage, String acceptType) {
            mUploadMessage = uploadMessage;
            showSelectDialog();
        }

        // Hidden in the public SDK, so no @Override: WebView still calls it on older versions.
        public void openFileChooser(ValueCallback<Uri> uploadMessage,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMessage;
            showSelectDialog();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The array callback goes to mNewUploadMessage; returning true tells WebView that the
            // app will deliver the result through it.
            mNewUploadMessage = filePathCallback;
            showSelectDialog();
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {//播放网络视频时全屏会被调用的方法
            // An empty full-size frame serves as the loading view while a video prepares, so no
            // default spinner is drawn.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {//视频播放时打开全屏
            // If a fullscreen view is already active, its callback is told it is hidden and the
            // new request is dropped without showing anything.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
                return;
            }
            // The web view is taken out of its parent and the video view takes its place in the
            // same parent, filling it on a black background.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            // The title bar, status bar and navigation bar are hidden and landscape is forced;
            // onHideCustomView and back() undo each of these steps.
            mTitleLayout.setVisibility(View.GONE);
            //隐藏状态栏和底部导航栏
            JZUtils.hideStatusBar(getContext());
            JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            JZUtils.hideSystemUI(getContext());
        }

        @Override
        public void onHideCustomView() {
            // Does nothing if no fullscreen view is showing, for example when back() has already
            // restored the web view.
            if (mCustomView != null) {
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) mCustomView.getParent();
                parent.removeView(mCustomView);
                // The web view is re-inserted at child index 1 rather than appended. This requires
                // the parent to hold at least one other child at that moment, or addView throws.
                parent.addView(mWebView, 1);
                mCustomView = null;
                if (isShowTopBar) {
                    mTitleLayout.setVisibility(View.VISIBLE);
                }
                //显示状态栏和底部导航栏
                JZUtils.showStatusBar(getContext());
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                JZUtils.showSystemUI(getContext());
            }
        }
    }

    @Override
    protected int provideLayout() {
        // Returns 0; this fragment inflates common_webview_fragment itself in onCreateView.
        return 0;
    }

    class MyWebViewClient extends BridgeWebViewClient {

        /**
         * The bridge client is bound to the given web view so it can dispatch bridge messages
         * loaded in that view.
         */
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != mLoadingProgress) {
                mLoadingProgress.setVisibility(View.VISIBLE);
                // The progress bar is reset to 0 and made visible, then message 0 is sent to
                // mHandler; onPageFinished sends message 1 when loading ends.
                mLoadingProgress.setProgress(0);
                mHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only delegates to the bridge client; the no-network view is chosen in onPageFinished
            // instead.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != mNoNetView) {
                //判断是否有网络
                if (NetworkStateObserver.getInstance().isConnected()) {
                    mWebView.setVisibility(View.VISIBLE);
                    mNoNetView.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                }
            }
            final String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            if (null != mLoadingProgress) {
                mHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                Uri uri = Uri.parse(url);
                LogUtil.e("webview", "url=" + url);
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    // Any scheme beginning with "http", which covers http and https, goes to the
                    // bridge client, which also decides whether the URL is a bridge message.
                    if (scheme.startsWith("http")) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else {
                        if ("yishoubao".equals(scheme)) {
                            String host = uri.getHost();
                            if (!TextUtils.isEmpty(host)) {
                                // Only the openurl host does anything, opening the url query
                                // parameter in a new CommonWebViewActivity. Every link with this
                                // scheme is consumed, including unknown hosts.
                                if ("openurl".equals(host)) {
                                    String str = uri.getQueryParameter("url");
                                    CommonWebViewActivity.startActivity(getActivity(), str);
                                }
                            }
                            return true;
                        } else if ("intent".equals(scheme)) {
                            // The link is parsed with URI_INTENT_SCHEME. If no activity can handle
                            // it, startActivity throws and the catch hands the URL to the bridge
                            // client.
                            Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                // 网页的intent链接只能打开可被浏览器打开的页面，不能指定本应用或其他应用的组件
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                getActivity().startActivity(intent);
                            }
                            return true;
                        } else {
                            // Any other scheme is left to the bridge client's default handling.
                            return super.shouldOverrideUrlLoading(webView, url);
                        }
                    }
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            } catch (Throwable e) {
                // Parse errors and launch failures fall back to the bridge client, so a bad link
                // never breaks navigation handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

    }


}
