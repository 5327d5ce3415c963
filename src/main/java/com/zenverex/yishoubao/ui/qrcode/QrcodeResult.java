/*
 * Routes decoded QR text. Text that parses as a java.net.URL opens a person page, product detail,
 * sale detail or a plain web page, chosen from its query parameters; any other text is shown in a
 * dialog. hasResult is the gate QrcodeActivity checks before handling a new scan. It is set while
 * handling a result, cleared at once for URLs, and cleared on dialog dismissal for plain text.
 */
package com.zenverex.yishoubao.ui.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zenverex.yishoubao.ui.contact.PersonDetailActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;

import java.net.URL;

public class QrcodeResult {
    private Activity activity;
    /**
     * True while a plain-text dialog is open, or briefly while a result is being routed; the scan
     * callback ignores new codes while it is set.
     */
    private boolean hasResult;

    public QrcodeResult(Activity activity) {
        this.activity = activity;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public void handleResult(String result, boolean isScanResult) {
        // Empty text returns before hasResult is touched.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        boolean isWebUrl = true;
        hasResult = true;
        Uri uri = Uri.parse(result);
        try {
            new URL(result);
        } catch (Exception e) {
            e.printStackTrace();
            isWebUrl = false;
        }
        if (isWebUrl) {
            // This is cleared immediately so the scanner accepts codes again once the user returns
            // from the opened page.
            hasResult = false;
            String yid = uri.getQueryParameter("yid");
            // 是否进入个人详情页
            if (!TextUtils.isEmpty(yid)) {
                PersonDetailActivity.startActivity(activity, yid);
                return;
            }
            //商品详情
            String product_id = uri.getQueryParameter("product_id");
            // "recycle-product" also contains "product", so a URL that has both that path and a
            // numeric product_id opens product detail. The sale branch is reached only when
            // product_id is absent or not a number.
            if (result.contains("product") && !TextUtils.isEmpty(product_id)) {
                try {
                    // A non-numeric value such as product_id=abc throws, is swallowed, and routing
                    // falls through to the next check.
                    long productId = Long.valueOf(product_id);
                    CommonWebViewActivity.startActivity(activity, URLScheme.locateProductDetail(productId));
                    return;
                } catch (Throwable throwable) {
                }
            }
            //销售详情
            String id = uri.getQueryParameter("id");
            if (result.contains("recycle-product") && !TextUtils.isEmpty(id)) {
                try {
                    long saleId = Long.valueOf(id);
                    CommonWebViewActivity.startActivity(activity, URLScheme.locateSaleDetail(saleId));
                    return;
                } catch (Throwable throwable) {
                }
            }
            //普通网页
            CommonWebViewActivity.startActivity(activity, result);
        } else {
            // hasResult stays true while this dialog is shown, so further scans are ignored until
            // it closes.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("二维码的内容");
            builder.setMessage(result);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal covers both the OK button and closing the dialog any other way, so
                    // every exit re-enables scanning.
                    hasResult = false;
                }
            });
            builder.show();
        }
    }
}
