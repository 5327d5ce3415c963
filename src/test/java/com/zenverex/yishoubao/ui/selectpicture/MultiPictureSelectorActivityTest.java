/*
 * Tests the multi-picture picker and its preview against pictures and videos put into the media
 * store. Pictures are listed newest first by the time given to MediaHost.picture; checking a box
 * gives it the next number in selection order, the bottom bar counts selections against the limit,
 * and the result intent carries the picked paths as bitmapUrls plus an isOrigin flag. The
 * selection holds across album switches, the preview screen and activity recreation. The last test
 * reads videos through MultiManager, which takes each duration from MediaPlayer when the store has
 * none, and checks every player it creates is released.
 */
package com.zenverex.yishoubao.ui.selectpicture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.MediaHost;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.selectpicture.support.AlbumItem;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;
import com.zenverex.yishoubao.ui.selectpicture.utils.MultiManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MultiPictureSelectorActivityTest extends AppTest {

    /**
     * The image paths of the adapter's items, in grid order.
     */
    private static List<String> paths(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            out.add(((MultiItem) grid.getAdapter().getItem(i)).getImagePath());
        }
        return out;
    }

    /**
     * The number on a cell's selection badge, empty when the cell is not chosen.
     */
    private static String badge(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.image_count)).getText().toString();
    }

    @Test
    public void picksSeveralWithPreviewAndOriginal() throws Exception {
        MediaHost.install();
        // The third argument orders the pictures: b (3000), c (2000), a (1000) puts the grid in
        // the order b, c, a.
        File a = MediaHost.picture("DCIM/Camera", "a.jpg", 1000, 640, 480);
        File b = MediaHost.picture("DCIM/Camera", "b.jpg", 3000, 480, 640);
        File c = MediaHost.picture("Pictures/WeiXin", "c.jpg", 2000, 800, 600);
        Activity main = AppHost.signIn("13800000001", "123456");
        // Opens with nothing already chosen and a limit of 9, as the limit test's counts bear out.
        MultiPictureSelectorActivity.startActivity(main, 0, 9, 10001);
        Activity picker = AppHost.follow();
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> grid.getCount() == 3));
        assertEquals("newest first", Arrays.asList(b.getPath(), c.getPath(), a.getPath()), paths(grid));
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.image_item);
        assertTrue("thumbnail drawn", AppHost.waitFor(() -> thumb.getDrawable() != null));

        // Cells 0 and 2 are b and a, so b gets badge 1 and a badge 2.
        grid.getChildAt(0).findViewById(R.id.image_checkbox).performClick();
        grid.getChildAt(2).findViewById(R.id.image_checkbox).performClick();
        AppHost.idle(0);
        assertEquals("1", badge(grid, 0));
        assertEquals("2", badge(grid, 2));
        assertTrue(AppHost.texts(picker).containsAll(Arrays.asList("完成(2/9)", "预览(2)")));

        // Opens the album list: all pictures first, then one entry per folder.
        picker.findViewById(R.id.multi_select_layout).performClick();
        ListView albums = picker.findViewById(R.id.multi_picture_select_listview);
        AppHost.idle(400);
        assertEquals(3, albums.getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getCount(); i++) {
            names.add(((AlbumItem) albums.getAdapter().getItem(i)).fileFolderName);
        }
        assertEquals("所有图片", names.get(0));
        assertTrue(names.containsAll(Arrays.asList("Camera", "WeiXin")));
        int weixin = names.indexOf("WeiXin");
        albums.performItemClick(albums.getChildAt(weixin), weixin, albums.getAdapter().getItemId(weixin));
        AppHost.idle(400);
        // The WeiXin album holds only c; checking it makes c the third pick.
        assertEquals(Arrays.asList(c.getPath()), paths(grid));
        grid.getChildAt(0).findViewById(R.id.image_checkbox).performClick();
        AppHost.idle(0);
        assertEquals("3", badge(grid, 0));

        picker.findViewById(R.id.multi_look).performClick();
        Activity preview = AppHost.follow();
        // The preview opens on the selection at its first picture, b, with badge 1.
        assertTrue(AppHost.texts(preview).containsAll(Arrays.asList("1/3", "1", "完成(3/9)")));
        // Unchecking b leaves a and c, then the original-size switch is turned on.
        preview.findViewById(R.id.image_checkbox).performClick();
        AppHost.idle(0);
        preview.findViewById(R.id.select_origin).performClick();
        AppHost.idle(0);
        assertTrue(AppHost.texts(preview).contains("完成(2/9)"));
        preview.findViewById(R.id.show_album_complete).performClick();
        // Finishing from the preview finishes the picker with RESULT_OK, a and c in pick order,
        // and isOrigin set.
        MediaHost.returnResult(picker, preview);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{a.getPath(), c.getPath()}, result.getStringArrayExtra("bitmapUrls"));
        assertTrue(result.getBooleanExtra("isOrigin", false));
    }

    @Test
    public void limitAndOrderOfTheSelection() throws Exception {
        MediaHost.install();
        // Here a is newest, so the grid order is a, b, c.
        File a = MediaHost.picture("DCIM/Camera", "a.jpg", 3000, 64, 48);
        File b = MediaHost.picture("DCIM/Camera", "b.jpg", 2000, 64, 48);
        File c = MediaHost.picture("DCIM/Camera", "c.jpg", 1000, 64, 48);
        Activity main = AppHost.signIn("13800000001", "123456");
        // Seven already chosen out of 9 leaves room for two more.
        MultiPictureSelectorActivity.startActivity(main, 7, 9, 10001);
        Activity picker = AppHost.follow();
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 3));
        // c gets 1, a gets 2, and the tap on b is refused with a toast.
        for (int i : new int[]{2, 0, 1}) {
            grid.getChildAt(i).findViewById(R.id.image_checkbox).performClick();
        }
        AppHost.idle(0);
        assertEquals("7 of 9 stored: two more at most", "已达到可选图片的上限", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2", "", "1"), Arrays.asList(badge(grid, 0), badge(grid, 1), badge(grid, 2)));
        assertTrue(AppHost.texts(picker).contains("完成(2/2)"));

        // Unchecking c renumbers a to 1, and b then takes 2.
        grid.getChildAt(2).findViewById(R.id.image_checkbox).performClick();
        grid.getChildAt(1).findViewById(R.id.image_checkbox).performClick();
        AppHost.idle(0);
        assertEquals(Arrays.asList("1", "2", ""), Arrays.asList(badge(grid, 0), badge(grid, 1), badge(grid, 2)));

        // Tapping a picture rather than its box previews all pictures, opening on c as 3 of 3.
        grid.getChildAt(2).findViewById(R.id.image_item).performClick();
        Activity preview = AppHost.follow();
        assertTrue(AppHost.texts(preview).contains("3/3"));
        ShadowToast.reset();
        // Checking c there is refused as well, since the two places are taken.
        preview.findViewById(R.id.image_checkbox).performClick();
        assertEquals("已达到可选图片的上限", ShadowToast.getTextOfLatestToast());
        preview.onBackPressed();
        MediaHost.returnResult(picker, preview);
        // Going back from the preview returns to the picker without finishing it.
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.picture_selector_save).performClick();
        AppHost.idle(0);
        assertArrayEquals(new String[]{a.getPath(), b.getPath()}, shadowOf(picker).getResultIntent().getStringArrayExtra("bitmapUrls"));
    }

    @Test
    public void pickerAndPreviewKeepTheirPagesAndSelectionThroughARotation() throws Exception {
        MediaHost.install();
        // The grid order is a, b.
        File a = MediaHost.picture("DCIM/Camera", "a.jpg", 2000, 64, 48);
        File b = MediaHost.picture("DCIM/Camera", "b.jpg", 1000, 64, 48);
        Activity main = AppHost.signIn("13800000001", "123456");
        MultiPictureSelectorActivity.startActivity(main, 0, 9, 10001);
        Activity first = AppHost.follow();
        GridView firstGrid = first.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> firstGrid.getChildCount() == 2));
        firstGrid.getChildAt(0).findViewById(R.id.image_checkbox).performClick();
        // Recreation builds a new picker instance; AppHost.top is read again to reach it.
        first.recreate();
        AppHost.idle(0);
        Activity picker = AppHost.top();
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 2));
        // a stays checked after recreation.
        assertEquals("1", badge(grid, 0));

        grid.getChildAt(1).findViewById(R.id.image_item).performClick();
        Activity preview = AppHost.follow();
        // Checks b in the preview, making two selected, then recreates the preview.
        preview.findViewById(R.id.image_checkbox).performClick();
        preview.recreate();
        AppHost.idle(0);
        Activity rotated = AppHost.top();
        assertNotSame(preview, rotated);
        // The new preview keeps page 2 of 2, b's badge 2 and the count 2 of 9.
        assertTrue(AppHost.texts(rotated).containsAll(Arrays.asList("2/2", "2", "完成(2/9)")));
        ViewGroup pages = rotated.findViewById(R.id.show_album_image_pageview);
        ImageView photo = pages.getChildAt(0).findViewById(R.id.show_album_image);
        assertTrue("page drawn", AppHost.waitFor(() -> photo.getDrawable() != null));
        // A down and an up 50 ms apart at the photo's centre form a single tap; the two idles let
        // the title bar animate out of view, above its position.
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle(500);
        AppHost.idle(500);
        assertTrue("a tap hides the title", rotated.findViewById(R.id.show_album_title).getTranslationY() < 0);

        rotated.findViewById(R.id.show_album_complete).performClick();
        MediaHost.returnResult(picker, rotated);
        assertArrayEquals(new String[]{a.getPath(), b.getPath()}, shadowOf(picker).getResultIntent().getStringArrayExtra("bitmapUrls"));
    }

    /** The host's video library: the files in the order given, none with a stored duration. */
    public static class Videos extends MediaHost.Media {
        static List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : files) {
                // The row follows the caller's projection, with the file's 1-based position in
                // files as its id.
                c.addRow(new Object[]{files.indexOf(f) + 1, f.getPath(), 1000, 0, f.length()});
            }
            return c;
        }
    }

    @Test
    public void videosWithoutAStoredDurationAreEachReadAndReleased() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Video");
        // Creates two empty files for the video rows to point at.
        dir.mkdirs();
        File bad = new File(dir, "bad.mp4"), good = new File(dir, "good.mp4");
        assertTrue(bad.createNewFile() && good.createNewFile());
        Videos.files = Arrays.asList(bad, good);
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        // The player throws an IOException for bad and reports a 4000 ms duration for good.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.fromFile(bad).toString()), new IOException("unreadable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(good).toString()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created, to check their final state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        List<MultiItem> videos = MultiManager.getInstance().getAllVideo(RuntimeEnvironment.getApplication());
        // Clears the singleton's state so later tests start empty.
        MultiManager.getInstance().clear();
        // The unreadable video is still listed, so both come back.
        assertEquals(2, videos.size());
        assertEquals(good.getPath(), videos.get(1).getImagePath());
        assertEquals(4000, videos.get(1).getDuration());
        // One player per video, each left in the END state, which includes the one that threw.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer p : players) {
            assertEquals(ShadowMediaPlayer.State.END, p.getState());
        }
    }
}
