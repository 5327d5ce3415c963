package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyCodeActivityTest extends AppTest {

    @Test
    public void showsAndSavesTheCard() throws Exception {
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
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(AppHost.server.baseUrl() + "user/qrcode?yid=zhangsan", text);
        assertTrue(AppHost.texts(code).containsAll(Arrays.asList("张三", "易手宝号：zhangsan")));

        code.findViewById(R.id.save).performClick();
        AppHost.idle(0);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("[\\d_\\-: ]+\\.jpg") && saved[0].length() > 0);
        assertEquals(Arrays.asList(saved[0].getPath()), MediaHost.paths());
    }
}
