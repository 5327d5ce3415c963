package com.zenverex.yishoubao;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's photo library, camera and crop screens: a MediaStore images provider holding picture
 * files the test makes, and answers to the camera's and the crop's intents as those apps give them.
 */
public final class MediaHost {
    private static final List<Map<String, Object>> rows = new ArrayList<>();

    private MediaHost() {
    }

    /** Registers the media provider (empty) for MediaStore's authority. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** A w x h JPEG in the folder under external storage, taken at the given time, in the library. */
    public static File picture(String folder, String name, long taken, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color((int) (taken * 7919) & 0xffffff));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return add(write(img, folder, name), taken);
    }

    /** A PNG of the QR code of text, in the library. */
    public static File qrPicture(String folder, String name, String text, long taken) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        return add(write(img, folder, name), taken);
    }

    /** The library's rows with a DATA column, in insertion order (the app's own inserts included). */
    public static List<String> paths() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(String.valueOf(r.get(MediaStore.Images.Media.DATA)));
        }
        return out;
    }

    /** The camera app: writes a w x h photo to the file EXTRA_OUTPUT names and returns RESULT_OK. */
    public static File answerCamera(Activity caller, int w, int h) throws Exception {
        ShadowActivity.IntentForResult r = next(caller, MediaStore.ACTION_IMAGE_CAPTURE);
        File file = file(r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(caller).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        return file;
    }

    /** The crop app: writes an outputX x outputY crop of the intent's picture to EXTRA_OUTPUT, RESULT_OK. */
    public static File answerCrop(Activity caller) throws Exception {
        ShadowActivity.IntentForResult r = next(caller, "com.android.camera.action.CROP");
        BufferedImage src = ImageIO.read(new File(r.intent.getData().getPath()));
        int w = r.intent.getIntExtra("outputX", 0), h = r.intent.getIntExtra("outputY", 0);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        File file = file(r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ImageIO.write(img, "jpg", file);
        shadowOf(caller).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        return file;
    }

    /** Hands the result a finished screen of the app set to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppHost.idle(0);
    }

    private static ShadowActivity.IntentForResult next(Activity caller, String action) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(caller).getNextStartedActivityForResult();
        } while (r != null && !action.equals(r.intent.getAction()));
        if (r == null) {
            throw new AssertionError("no " + action + " asked for");
        }
        return r;
    }

    /** The file a file: Uri or a row of the library names. */
    private static File file(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return new File(String.valueOf(rows.get((int) ContentUris.parseId(uri) - 1).get(MediaStore.Images.Media.DATA)));
    }

    private static File write(BufferedImage img, String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    private static File add(File file, long taken) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        v.put(MediaStore.Images.Media.SIZE, file.length());
        Media.add(v);
        return file;
    }

    /** MediaStore's images table: rows kept in memory, queried newest first when asked. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        static Uri add(ContentValues v) {
            Map<String, Object> row = new HashMap<>();
            for (String k : v.keySet()) {
                row.put(k, v.get(k));
            }
            long id = rows.size() + 1;
            File file = new File(v.getAsString(MediaStore.Images.Media.DATA));
            row.put(MediaStore.Images.Media._ID, id);
            row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.putIfAbsent(MediaStore.Images.Media.SIZE, file.length());
            rows.add(row);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Map<String, Object>> sorted = new ArrayList<>(rows);
            if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_TAKEN)) {
                sorted.sort((a, b) -> Long.compare(taken(b), taken(a)));
            }
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
                for (Map<String, Object> r : sorted) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = r.get(projection[i]);
                    }
                    c.addRow(values);
                }
            }
            return c;
        }

        private static long taken(Map<String, Object> r) {
            Object t = r.get(MediaStore.Images.Media.DATE_TAKEN);
            return t == null ? 0 : ((Number) t).longValue();
        }

        /** MediaStore.scanFile (Android turns a camera intent's file: output into a content: one so). */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if ("scan_file".equals(method)) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.Images.Media.DATA, arg);
                out.putParcelable(Intent.EXTRA_STREAM, add(v));
            }
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return add(values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
