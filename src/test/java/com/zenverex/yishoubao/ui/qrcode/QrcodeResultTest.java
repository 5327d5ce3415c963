/*
 * Feeds decoded text straight to QrcodeResult.handleResult and reads which activity it starts. A
 * user QR URL opens the person page with its yid, product and recycle-product h5 URLs become the
 * app's own web URLs through URLScheme, other http and https URLs open as given, and plain text
 * shows a dialog instead. isHasResult stays true while that dialog is up, so further frames are
 * ignored, and is cleared once it is confirmed.
 */
package com.zenverex.yishoubao.ui.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.ui.contact.PersonDetailActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrcodeResultTest extends AppTest {

    /**
     * Idles so the start is posted, then takes the next started intent, or null if nothing
     * started.
     */
    private static Intent route(QrcodeResult result, String text) {
        result.handleResult(text, true);
        AppHost.idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertWeb(String url, Intent started) {
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
    }

    @Test
    public void routesEachKindOfCode() {
        Activity login = AppHost.launch();
        Activity scan = AppHost.open(QrcodeActivity.class, new Intent(login, QrcodeActivity.class));
        QrcodeResult result = new QrcodeResult(scan);

        // Extra query parameters such as product_id do not change the route; only yid is passed
        // on.
        Intent person = route(result, "https://example.com/user/qrcode?yid=lisi&product_id=1");
        assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("lisi", person.getStringExtra("yid"));
        assertWeb(URLScheme.locateProductDetail(3001), route(result, "https://example.com/h5/product/detail?product_id=3001"));
        assertWeb(URLScheme.locateSaleDetail(12), route(result, "https://example.com/h5/recycle-product/detail?id=12"));
        // A product path outside h5 with a non-numeric id is not rewritten and opens as given.
        assertWeb("https://example.com/product?product_id=x1", route(result, "https://example.com/product?product_id=x1"));
        assertWeb("http://example.com/news?id=5", route(result, "http://example.com/news?id=5"));
        assertFalse(result.isHasResult());

        // Text that is not a URL starts no activity.
        assertNull(route(result, "易手宝 example.com"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("二维码的内容", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("易手宝 example.com", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue("frames ignored while the dialog shows", result.isHasResult());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertFalse(result.isHasResult());
    }
}
