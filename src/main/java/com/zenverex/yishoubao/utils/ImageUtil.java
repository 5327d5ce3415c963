/*
 * Image helpers for Fresco views, bitmap files, decoding and downloading, plus a batch pipeline
 * that turns photo paths into cached, rotated and compressed thumbnails. Fresco loading goes
 * through setImageUri, and setAvatar falls back to a bundled drawable for non-http sources.
 * compressAndRotateToBitmapThumbFile names each thumbnail by an MD5 in the image cache directory.
 * If that file exists it is reused after reading only its bounds; otherwise the source is decoded,
 * rotated and written through writeBitmap. handleImage runs one such conversion per photo on
 * background tasks and delivers all results together once a latch has counted them down.
 */
package com.zenverex.yishoubao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.annimon.stream.Optional;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.model.PictureModel;
import com.zenverex.yishoubao.utils.thread.task.AsyncTask;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ImageUtil {

    /**
     * Any failure, from parsing or loading, is swallowed and the view is left unchanged.
     */
    public static void setImageUri(SimpleDraweeView sdv, String url) {
        try {
            Uri uri = Uri.parse(url);
            setImageUri(sdv, uri);
        } catch (Throwable e) {
        }
    }

    public static void setAvatar(SimpleDraweeView sdv, String url) {
        // Anything not starting with http, a prefix that also covers https, shows the default
        // avatar.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            sdv.setActualImageResource(R.drawable.default_avatar);
        } else {
            setImageUri(sdv, url);
        }
    }

    public static void setAvatar(SimpleDraweeView sdv, Uri uri) {
        if (uri == null || !uri.toString().startsWith("http")) {
            sdv.setActualImageResource(R.drawable.default_avatar);
        } else {
            setImageUri(sdv, uri);
        }
    }

    /**
     * Animated images start playing as soon as they load; if building the request throws, the view
     * falls back to its own setImageURI.
     */
    public static void setImageUri(SimpleDraweeView sdv, Uri uri) {
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            sdv.setController(controller);
        } catch (Throwable e) {
            sdv.setImageURI(uri);
        }
    }

    /**
     * Returns false for a null bitmap, an empty path or any error during writing. An existing file
     * is deleted before writing, and the stream is closed on every path.
     */
    public static boolean writeBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }

        File destFile = new File(path);
        if (destFile.exists()) {
            destFile.delete();
        }

        FileOutputStream fos = null;
        boolean success;
        try {
            fos = new FileOutputStream(destFile);
            success = bitmap.compress(format, quality, fos);
        } catch (Throwable e) {
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return success;
    }

    /**
     * JPEG shortcut, used by the thumbnail pipeline.
     */
    public static boolean writeBitmap(String path, Bitmap bitmap, int quality) {
        return writeBitmap(path, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * 将bitmap转换成byte[]
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bmp,
                                        final boolean needRecycle) {
        // PNG is lossless, so the quality of 100 has no effect. Recycling comes after compressing,
        // because the encoded bytes are already in output by then.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取文件为byte数组
     * @param path 文件绝对路径
     * @return byte数组
     */
    public static byte[] getBytes(String path) {
        // Reads in 1000-byte chunks; any failure, including a missing file, yields null rather
        // than a partial array.
        byte[] b = null;
        FileInputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] bb = new byte[1000];
            int len;
            while ((len = in.read(bb)) != -1)
                bos.write(bb, 0, len);
            b = bos.toByteArray();

        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Scales each axis separately to the exact target, so the aspect ratio is not kept: 200x100
     * scaled to 100x100 uses factors 0.5 and 1.0.
     */
    public static Bitmap createBitmap(Bitmap bitmap, int width, int height){
        int bmwidth = bitmap.getWidth();
        int bmheight = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) width / bmwidth);
        float scaleHeight = ((float) height / bmheight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 按照指定的宽高缩放

        return Bitmap.createBitmap(bitmap, 0, 0, bmwidth, bmheight, matrix, true);
    }

    /**
     * Returns null when no file exists at the path.
     */
    public static Bitmap decodeBitmap(String imgPath) {
        if (new File(imgPath).exists()) {
            return BitmapFactory.decodeFile(imgPath);
        }
        return null;
    }

    /**
     * The first decode reads only dimensions. The sample size is the larger of the two rounded-up
     * ratios, and it is set only when both sides exceed their limits. A 4000x3000 file with
     * 1000x1000 limits gives ratios 4 and 3, so inSampleSize is 4. A 4000x800 file gives 4 and 1
     * and decodes at full size.
     */
    public static Bitmap decodeBitmap(String imgPath, float maxWidth, float maxHeight){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        int w = (int) Math.ceil(opts.outWidth / maxWidth);
        int h = (int) Math.ceil(opts.outHeight / maxHeight);

        if(w > 1 && h > 1){
            if(w > h){
                opts.inSampleSize = w;
            }else {
                opts.inSampleSize = h;
            }
        }
        // Must be reset here, or the second decode would again return only bounds.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, opts);
    }

    /**
     * Same two-pass sampling as the file overload, applied to a drawable resource.
     */
    public static Bitmap decodeBitmap(Context context, int id, float maxWidth, float maxHeight){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, opts);
        int w = (int) Math.ceil(opts.outWidth / maxWidth);
        int h = (int) Math.ceil(opts.outHeight / maxHeight);

        if(w > 1 && h > 1){
            if(w > h){
                opts.inSampleSize = w;
            }else {
                opts.inSampleSize = h;
            }
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), id, opts);
    }

    /**
     * base64转为bitmap
     * @param base64Data
     * @return
     */
    public static Bitmap base642Bitmap(String base64Data) {
        // Returns null for empty input or when the bytes do not decode; malformed base64 throws
        // inside the try and is logged.
        if(TextUtils.isEmpty(base64Data)){
            return null;
        }
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Emits a single Optional, empty when download or decoding fails, then completes. The blocking
     * download runs on the subscribing thread unless a scheduler is applied.
     */
    public static Observable<Optional<Drawable>> getDrawableFromNet(String url) {
        return Observable.create(emitter -> {
            Drawable drawable = loadImageFromNetwork(url);
            if (drawable == null)
                emitter.onNext(Optional.empty());
            else
                emitter.onNext(Optional.of(drawable));
            emitter.onComplete();
        });
    }

    private static Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        // Try-with-resources closes the stream, and any IOException, including a malformed url,
        // leaves drawable null.
        try (InputStream in = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(in, imageUrl);
        } catch (IOException e) {
        }
        return drawable;
    }

    public static Bitmap loadBitmapFromView(View v) {

        if (v == null) {
            return null;
        }
        // Returns the view's own drawing-cache bitmap rather than a copy, and leaves the cache
        // enabled.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();

        return bitmap;
    }

    public static PictureModel compressAndRotateToBitmapThumbFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        // File uris are read in place; any other uri goes through ThumbnailUtil.writeToFile, and
        // the path it returns is used.
        if ("file".equals(uri.getScheme())) {
            return compressAndRotateToBitmapThumbFile(context, path);
        } else {
            return compressAndRotateToBitmapThumbFile(context, ThumbnailUtil.writeToFile(context, uri));
        }
    }

    public static PictureModel compressAndRotateToBitmapThumbFile(Context context, String path) {
        // Uses a default limit of 1800 for both width and height.
        return compressAndRotateToBitmapThumbFile(context, path, 1800);
    }

    public static PictureModel compressAndRotateToBitmapThumbFile(Context context, String path, int maxSize) {
        // The cache name is the MD5 of ThumbnailUtil.getPath for this path and limit, so the same
        // source and limit always map to one file in the image cache directory.
        String fileName = Md5Util.getStringMD5(ThumbnailUtil.getPath(path, maxSize));
        String dir = FileUtil.getImageCachePath(context);
        File file = new File(dir, fileName);
        if (file.exists()) {
            LogUtil.e("----", "file.exists()");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            FileDescriptor fd = null;
            try {
                fd = fis.getFD();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Only bounds are decoded, so a cache hit avoids a full decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFileDescriptor(fd, null, options);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return null;
            }
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Zero or negative bounds mean the cached file cannot be read as an image. Control
            // then falls through and rebuilds it, and writeBitmap replaces the old file.
            if (options.outWidth > 0 && options.outHeight > 0) {
                PictureModel pictureModel = new PictureModel();
                pictureModel.setWidth(options.outWidth);
                pictureModel.setHeight(options.outHeight);
                pictureModel.setPath(file.getAbsolutePath());
                return pictureModel;
            }
        }

        LogUtil.e("----", "file not exists");
        // 获取旋转角度
        int degree = ThumbnailUtil.getOrientation(context, path, null);

        final Bitmap originBitmap = ThumbnailUtil.compressFileToBitmapThumb(path, maxSize, maxSize);
        if (originBitmap == null) {
            return null;
        }

        //原有图片进行旋转
        final Bitmap bitmap = ThumbnailUtil.rotateBitmap(originBitmap, degree);

        // A failed rotation returns null; originBitmap is still used after this point to choose
        // the quality.
        if (bitmap == null) {
            return null;
        }
        //进行图片压缩
        int quality = ThumbnailUtil.getBitmapCompress(originBitmap, maxSize);

        // Quality comes from the unrotated originBitmap, while the rotated bitmap is the one
        // written and measured; the rotated bitmap is recycled whether or not the write succeeds.
        if (ImageUtil.writeBitmap(file.getAbsolutePath(), bitmap, quality)) {
            PictureModel pictureModel = new PictureModel();
            pictureModel.setWidth(bitmap.getWidth());
            pictureModel.setHeight(bitmap.getHeight());
            pictureModel.setPath(dir + File.separator + fileName);
            bitmap.recycle();
            return pictureModel;
        }
        bitmap.recycle();

        return null;
    }

    /**
     * Each photo gets its own task that writes only its own slot in picList, so results keep input
     * order without locking.
     */
    public static void handleImage(final String[] photos, final ImageCallback callback){
        final int len = photos.length;
        final PictureModel[] picList = new PictureModel[len];
        // One count per photo; with an empty array the count starts at zero, and the callback is
        // posted at once with an empty list.
        CountDownLatch latch = new CountDownLatch(len);

        // This waiting task blocks until every worker has counted down, then passes the compacted
        // list through Handlers.postMain. If it is interrupted, the callback is never called.
        AsyncTask.start(() -> {

            try {
                latch.await();
                Handlers.postMain(() -> {

                    List<PictureModel> list = new ArrayList<PictureModel>();
                    // Null slots from empty paths or failed conversions are dropped, so the list
                    // can be shorter than photos.
                    for (PictureModel pic : picList) {
                        if (pic != null) {
                            list.add(pic);
                        }
                    }
                    callback.callback(list);

                });
            } catch (InterruptedException e) {
            }
        });

        for (int i = 0; i < len; i++) {
            final int idx = i;
            AsyncTask.start(() -> {
                PictureModel pictureModel = null;

                if (!TextUtils.isEmpty(photos[idx])) {
                    pictureModel = compressAndRotateToBitmapThumbFile(MyApplication.getInstance(), photos[idx]);
                }

                if (pictureModel != null) {
                    picList[idx] = pictureModel;
                }
                // Counted down whether or not the conversion produced a result.
                latch.countDown();
            });
        }
    }

    public interface ImageCallback{
        void callback(List<PictureModel> list);
    }
}
