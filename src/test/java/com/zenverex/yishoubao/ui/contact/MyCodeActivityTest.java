/*
 * Checks the my-code screen reached from settings. The QR bitmap it shows is decoded with ZXing
 * and must carry the server's user/qrcode URL for the signed-in yid. Saving must write one JPEG
 * under DCIM/Camera and report it to MediaHost. A second test opens the screen with a bare intent
 * and collects anything the background QR task throws by swapping the default uncaught-exception
 * handler for the test's duration.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyCodeActivityTest extends AppTest {

    @Test
    public void showsAndSavesTheCard() throws Exception {
        // MediaHost is installed before anything else, so the save at the end can be checked
        // through MediaHost.paths().
        MediaHost.install();
        Activity main = AppHost.signIn("13800000001", "123456");
        main.findViewById(R.id.ft_my).performClick();
        AppHost.idle(0);
        main.findViewById(R.id.setting).performClick();
        AppHost.follow().findViewById(R.id.my_code).performClick();
        Activity code = AppHost.follow();
        ImageView qr = code.findViewById(R.id.qrcode);
        assertTrue(AppHost.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with the bitmap's width as stride,
        // which is the layout RGBLuminanceSource reads.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText(); // the bitmap is the code alone
        // The decoded text must be the server's base URL followed by the qrcode path and
        // zhangsan's yid.
        assertEquals(AppHost.server.baseUrl() + "user/qrcode?yid=zhangsan", text);
        assertTrue(AppHost.texts(code).containsAll(Arrays.asList("张三", "易手宝号：zhangsan")));

        code.findViewById(R.id.save).performClick();
        AppHost.idle(0);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // The save must be the only file in DCIM/Camera under external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The name may hold only digits, '_', '-', ':' and spaces before .jpg, and the file must
        // not be empty.
        assertTrue(saved[0].getName().matches("[\\d_\\-: ]+\\.jpg") && saved[0].length() > 0);
        assertEquals(Arrays.asList(saved[0].getPath()), MediaHost.paths());
    }

    /** Opened with no user model, a case onCreate guards, the QR task throws nothing either. */
    @Test
    public void opensWithoutAUserModel() throws Exception {
        // A concurrent list, because the handler adds from the task's thread while the test thread
        // reads.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        // Every uncaught throwable is recorded here instead of reaching the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            // The intent carries no extras, which is the case the activity's onCreate guards.
            AppHost.open(MyCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCodeActivity.class));
            CountDownLatch after = new CountDownLatch(1);
            AsyncTask.execute(after::countDown);                   // runs after the QR task (one at a time)
            assertTrue(after.await(10, TimeUnit.SECONDS));
            Thread.sleep(200);                                     // its thread hands on what it threw
            assertEquals(Collections.emptyList(), thrown);
        } finally {
            // Restored in finally, so a failed assertion does not leave the recording handler in
            // place for later tests.
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
    }
}
