/*
 * Scans a QR code from an album picture: MediaHost puts one picture holding a user QR URL into the
 * media store, the test signs in, goes from contacts to add friend to scan, picks the picture in
 * the album grid and returns it to the scan screen, which then opens the person page for the yid
 * in the code.
 */
package com.zenverex.yishoubao.ui.qrcode;

import android.app.Activity;
import android.widget.GridView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.contact.PersonDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QrcodeActivityTest extends AppTest {

    @Test
    public void scansAPictureFromTheAlbum() throws Exception {
        MediaHost.install();
        MediaHost.qrPicture("DCIM/Camera", "code.png", AppHost.server().baseUrl() + "user/qrcode?yid=lisi", 1000);
        Activity main = AppHost.signIn("13800000001", "123456");
        main.findViewById(R.id.ft_contact).performClick();
        AppHost.idle(0);
        main.findViewById(R.id.add_friend_layout).performClick();
        AppHost.follow().findViewById(R.id.scan_layout).performClick();
        Activity scan = AppHost.follow();
        assertTrue(scan instanceof QrcodeActivity);
        scan.findViewById(R.id.album).performClick();
        Activity picker = AppHost.follow();
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        // The grid holds only the one installed picture.
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 1));
        grid.getChildAt(0).findViewById(R.id.image_item).performClick();
        MediaHost.returnResult(scan, picker);
        assertTrue(AppHost.waitFor(() -> AppHost.follow() instanceof PersonDetailActivity));
        // The yid is read from the scanned URL's query.
        assertEquals("lisi", AppHost.top().getIntent().getStringExtra("yid"));
    }
}
