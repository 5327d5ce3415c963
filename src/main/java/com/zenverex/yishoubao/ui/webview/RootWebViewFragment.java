/*
 * Supplies what web page fragments share: the title bar, a simulated loading bar, the no-network
 * view, back handling, the page's file chooser and downloads. Subclasses create the web view in
 * initWebView, which init calls with the "url" argument after reading "showTopBar" from the same
 * bundle, so init needs the arguments set. Bridge calls that await an answer sit in mMethodMap by
 * method name, and file chooser callbacks wait in mUploadMessage or mNewUploadMessage until
 * onActivityResult replies.
 */
package com.zenverex.yishoubao.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.DownLoadFileInfo;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.utils.DownloadSubscribe;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页界面的公共部分：标题栏、加载进度、无网络页、返回、网页选文件和下载
 */
public abstract class RootWebViewFragment extends BaseFragment implements View.OnClickListener {

    public final static int REQUEST_FILE_CHOOSER = 113;

    MyWebview mWebView;
    View mNoNetView;
    View mTitleLayout;
    TextView mTitleView;
    View mBackView;
    ProgressBar mLoadingProgress;
    View mCustomView;
    boolean isShowTopBar = true;
    /**
     * A name holds at most one waiting call, and a newer one replaces it; ImageHandleCallback
     * removes its entry when it answers.
     */
    Map<String, CallBackFunction> mMethodMap = new HashMap<>();
    // 网页选文件的回调：CommonWebviewFragment 的 WebChromeClient 设置，onActivityResult 回复
    protected ValueCallback mUploadMessage;
    protected ValueCallback<Uri[]> mNewUploadMessage;

    /**
     * 0：页面开始加载，进度逐步前进到 90；1：加载完成，进度满后隐藏
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no bar there is nothing to draw, so the message is dropped.
            if (mLoadingProgress == null) {
                return;
            }
            if (msg.what == 0) {
                int progress = mLoadingProgress.getProgress();
                // Climbs 10 per step with steps 100 ms apart, so from 0 the bar reaches 90 in nine
                // steps and then waits there for message 1.
                if (progress < 90) {
                    mLoadingProgress.setProgress(progress + 10);
                    sendEmptyMessageDelayed(0, 100);
                }
            } else if (msg.what == 1) {
                // Removes the pending step so the climbing loop ends here.
                removeMessages(0);
                mLoadingProgress.setProgress(100);
                mLoadingProgress.setVisibility(View.GONE);
            }
        }
    };

    public abstract void initWebView(String url);

    abstract void clearCookie();

    public abstract boolean back();

    void init() {
        // Needs arguments to be set, unlike setShowTopBar; a stored flag overrides the field's
        // default of true.
        isShowTopBar = getArguments().getBoolean("showTopBar", isShowTopBar);
        initWebView(getArguments().getString("url"));
    }

    public void setShowTopBar(boolean showTopBar) {
        isShowTopBar = showTopBar;
        // 存入参数，界面重建后仍然有效
        if (getArguments() != null) {
            getArguments().putBoolean("showTopBar", showTopBar);
        }
        // Before the views exist, only the flag and the argument change.
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(showTopBar ? View.VISIBLE : View.GONE);
        }
    }

    void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_no_net:
                mWebView.reload();
                break;
            case R.id.back:
                // Goes back inside the page when it can, otherwise closes the activity.
                if (!back()) {
                    getActivity().finish();
                }
                break;
            case R.id.common_webview_title_layout:
                // 标题栏只拦截点击，不透给下面的网页
                break;
            default:
                break;
        }
    }

    /**
     * 网页的 <input type=file>：从相册选一张图片，结果在 onActivityResult 中回给网页
     */
    void showSelectDialog() {
        MultiPictureSelectorActivity.startSingleActivity(getActivity(), REQUEST_FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above.
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }
        // 取消或没有选图时回 null，网页才能再次打开选择器
        String[] pics = resultCode == Activity.RESULT_OK && data != null ? data.getStringArrayExtra("bitmapUrls") : null;
        // Only the first selected path is used, turned into a file URI.
        Uri uri = pics != null && pics.length > 0 ? Uri.fromFile(new File(pics[0])) : null;
        // The array callback wins when both are set, so at most one of them gets the reply.
        if (mNewUploadMessage != null) {
            mNewUploadMessage.onReceiveValue(uri == null ? null : new Uri[]{uri});
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
        }
        // Both are cleared so a later result cannot answer a chooser that has already had its
        // reply.
        mNewUploadMessage = null;
        mUploadMessage = null;
    }

    /**
     * 下载到系统的 Download 目录
     */
    void startDownload(String url, String mimetype) {
        // The application context outlives this screen, so the end-of-download toasts still have a
        // context after the fragment is gone.
        final Context context = getActivity().getApplicationContext();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The file name is guessed from the URL and the MIME type.
        final File file = new File(dir, URLUtil.guessFileName(url, null, mimetype));
        ToastUtil.showToast(context, "开始下载");
        // 不随界面关闭而取消
        Observable.create(new DownloadSubscribe(url, file.getAbsolutePath()))
                .compose(RxUtil.<DownLoadFileInfo>schedule())
                .subscribe(info -> {
                }, e -> ToastUtil.showToast(context, "下载失败"),
                        () -> ToastUtil.showToast(context, "下载完成：" + file.getAbsolutePath()));
    }
}
