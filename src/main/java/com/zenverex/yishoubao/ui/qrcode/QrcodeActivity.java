/*
 * Runs a camera screen that decodes barcodes continuously and hands the first non-empty decoded
 * text to a QrcodeResult, which decides where to go next. Callers enter through startActivity,
 * which asks for the camera permission and launches the screen only when it is granted. onCreate
 * builds the CaptureManager, and the lifecycle callbacks then forward to it, so they rely on
 * onCreate having run first. The album button opens a single-picture selector. The picked image's
 * text is decoded on a background task and posted back to the main thread into the same
 * QrcodeResult.
 */
package com.zenverex.yishoubao.ui.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.contact.MyCodeActivity;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.Handlers;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.thread.task.AsyncTask;

import java.util.List;

public class QrcodeActivity extends BaseActivity {
    private CaptureManager capture;
    private QrcodeResult mQrcodeResult;

    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView zxingBarcodeScanner;
    @BindView(R.id.title_layout)
    TitleBarView titleLayout;

    /**
     * The scanner calls this for every frame it decodes. The hasResult check stops later frames
     * from being handled while QrcodeResult still holds a result, which it clears at once for URLs
     * or when its dialog closes.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (mQrcodeResult.isHasResult()) {//已解析到相应内容则返回
                return;
            }
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                mQrcodeResult.handleResult(result.getText(), true);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * The permission request runs before the activity exists. If the user denies it, no intent is
     * started and nothing else happens.
     */
    public static void startActivity(final FragmentActivity activity) {
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        activity.startActivity(new Intent(activity, QrcodeActivity.class));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleLayout and zxingBarcodeScanner are used right after super.onCreate, so they must
        // already be bound by that point.
        titleLayout.setTitleColor(getResources().getColor(R.color.c_white));
        titleLayout.setBackImage(R.drawable.back_white);
        // This must be created before decodeContinuous registers the callback, because the
        // callback reads mQrcodeResult on every decode.
        mQrcodeResult = new QrcodeResult(this);
        capture = new CaptureManager(this, zxingBarcodeScanner);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // Continuous decoding keeps the camera scanning after each hit instead of stopping at the
        // first one; repeated hits are filtered through hasResult.
        zxingBarcodeScanner.decodeContinuous(callback);
        // The my_code view is looked up inside the scanner view's own layout, not through a
        // @BindView field.
        zxingBarcodeScanner.findViewById(R.id.my_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCodeActivity.startActivity(QrcodeActivity.this);
            }
        });
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void setColor() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera follows the activity lifecycle: it is opened on resume and released on pause
        // and destroy through the CaptureManager.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees the key first. The default handling runs only when the scanner
        // view does not consume the key.
        return zxingBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is treated as a picture pick, and only the first path in bitmapUrls
        // is used.
        if (resultCode == RESULT_OK) {
            String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
            if (bitmapUrls != null && bitmapUrls.length > 0) {
                // The bitmap is loaded on the main thread. Only the QR parsing is moved to the
                // background task.
                final Bitmap bitmap = ImageUtil.decodeBitmap(bitmapUrls[0]);
                AsyncTask.start(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            final Result result = ActivityUtil.parseQRcodeBitmap(bitmap);
                            // The bitmap is recycled as soon as parsing finishes, whether or not a
                            // code was found.
                            bitmap.recycle();
                            if (result != null && !TextUtils.isEmpty(result.getText())) {
                                // handleResult starts activities and shows dialogs, so it is
                                // posted back to the main thread.
                                Handlers.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        mQrcodeResult.handleResult(result.getText(), true);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.c_black);
    }

    @OnClick(R.id.album)
    public void onViewClicked() {
        // Opens the selector in single-picture mode. The chosen path comes back through
        // onActivityResult.
        MultiPictureSelectorActivity.startSingleActivity(this, 111);
    }
}
