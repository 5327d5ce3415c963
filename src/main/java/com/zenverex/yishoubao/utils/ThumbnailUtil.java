package com.zenverex.yishoubao.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.common.io.Files;

import java.io.File;
import java.io.InputStream;

public class ThumbnailUtil {

    /**
     * Longest side of a "big" (sent) picture; the same default as ImageUtil.compressAndRotateToBitmapThumbFile.
     */
    private static final int BIG_SIZE = 1800;

    /**
     * Copies a content Uri into the image cache (name = MD5 of the Uri); returns the file path or null.
     */
    public static String writeToFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = new File(FileUtil.getImageCachePath(context), Md5Util.getStringMD5(uri.toString()));
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }
            Files.asByteSink(file).writeFrom(is);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cache key of a picture at a size bound: "/sdcard/a.jpg" at 1800 gives "/sdcard/a.jpg_1800".
     */
    public static String getPath(String path, int maxSize) {
        return path + "_" + maxSize;
    }

    public static String getBigPath(String path) {
        return getPath(path, BIG_SIZE);
    }

    /**
     * File path behind a file: or MediaStore Uri; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).exists() ? uri.getPath() : null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clockwise rotation in degrees from the EXIF orientation of path (or of uri when path is empty).
     */
    public static int getOrientation(Context context, String path, Uri uri) {
        if (TextUtils.isEmpty(path) && uri != null) {
            path = getPath(context, uri);
        }
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decodes path scaled to fit maxWidth x maxHeight (never enlarged); null when it is not an image.
     */
    public static Bitmap compressFileToBitmapThumb(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Returns a rotated copy, or the same bitmap for 0 degrees. The input is never recycled:
     * ImageUtil reads it afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * JPEG quality for a picture bounded by maxSize: the bigger it is, the lower the quality.
     */
    public static int getBitmapCompress(Bitmap bitmap, int maxSize) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        return longest >= maxSize ? 75 : longest >= maxSize / 2 ? 85 : 95;
    }

    public static File compressAndRotateToBitmapThumbFile(Context context, String path, String destFile) {
        return compressAndRotateToBitmapThumbFile(context, path, destFile, BIG_SIZE, BIG_SIZE);
    }

    /**
     * Writes path, scaled to fit width x height and turned upright, as JPEG to destFile; null on failure.
     */
    public static File compressAndRotateToBitmapThumbFile(Context context, String path, String destFile, int width, int height) {
        Bitmap origin = compressFileToBitmapThumb(path, width, height);
        if (origin == null) {
            return null;
        }
        Bitmap bitmap = rotateBitmap(origin, getOrientation(context, path, null));
        boolean written = ImageUtil.writeBitmap(destFile, bitmap, getBitmapCompress(bitmap, Math.max(width, height)));
        if (bitmap != origin) {
            origin.recycle();
        }
        bitmap.recycle();
        return written ? new File(destFile) : null;
    }
}
