/*
 * Gathers unrelated static helpers used across the app: dp to pixel conversion, package checks and
 * APK install, status bar colour, QR encoding and decoding with ZXing, saving pictures into the
 * system gallery, a tag-based view holder for list rows, preview text for io.rong message content,
 * list row and text measuring, clipboard copy and a launcher badge broadcast. None keeps state of
 * its own; the clipboard and badge helpers use the MyApplication instance, and the rest use the
 * context or views passed in.
 */
package com.zenverex.yishoubao.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.NotifyMessage;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.model.message.SystemMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class ActivityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
        // density 1.5 and 5dp give 7.5 + 0.5 = 8; density 3 and 10dp give 30.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for nothing extra; a package that is not installed throws
            // NameNotFoundException.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startInstallApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed when context is not an Activity, since starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Status bar colour (Android 5.0 and later).
     */
    public static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would ignore the colour, and setStatusBarColor only takes
        // effect with the system bar background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * QR code of content, size x size pixels; null when it cannot be encoded.
     */
    public static Bitmap encodeAsBitmap(String content, int size) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 so non-ASCII text is encoded as such; margin 1 is the quiet zone, in modules,
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Width and height come from the matrix, not from size; one int per pixel in row-major
            // order at y * width + x, so a 200 x 200 matrix gives 40000 ints.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes a QR code (or other barcode) in bitmap; null when none is found.
     */
    public static Result parseQRcodeBitmap(Bitmap bitmap) {
        // bitmap must not be null; all its ARGB pixels are read into one array.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time searching; MultiFormatReader tries every format it supports,
        // not only QR.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the picture dir/fileName into the system gallery: copied into the album folder when it
     * lies elsewhere, then added to MediaStore. Returns the MediaStore Uri, null on failure.
     */
    public static Uri saveToDb(Context context, String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return null;
        }
        File album = new File(FileUtil.getAlbumPath());
        // File.equals compares paths, so the same folder written differently still counts as
        // elsewhere and gets copied.
        if (!album.equals(file.getParentFile())) {
            File copy = new File(album, fileName);
            FileUtil.copyFile(file, copy);
            // The copy's existence is the only success check, since copyFile's result is not read.
            if (!copy.exists()) {
                return null;
            }
            file = copy;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The MIME type is set to image/jpeg for every file.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Also asks the media scanner to scan the file; the returned Uri comes from the insert and
        // is null if the insert failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return uri;
    }

    public static Uri saveToDb(Context context, String path) {
        File file = new File(path);
        // A path with no parent folder gives a null dir, and File(null, name) then resolves name
        // on its own.
        return saveToDb(context, file.getParent(), file.getName());
    }

    /**
     * View holder kept in the row's tag: each id is looked up once per row view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewholder(View view, int id) {
        // The tag must be null or a SparseArray made here; any other tag object fails this cast
        // with ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // A missing id stores null, so it is looked up again on every call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        // Unchecked cast: asking for the wrong view type fails only where the caller uses the
        // result.
        return (T) child;
    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits, at least one: "007" gives true, while "", "-1" and "1.5" give false;
        // null throws NullPointerException.
        return str.matches("[0-9]+");
    }

    /**
     * Push/preview text of a message, as the conversation list shows it.
     */
    public static String getPushContent(MessageContent content) {
        // Text and system messages show their own text and the other known types a fixed bracketed
        // label; null or any other type gives an empty string.
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof GoodsMessage) {
            return "[商品]";
        } else if (content instanceof StoreMessage) {
            return "[店铺]";
        } else if (content instanceof RecycleGoodsMessage) {
            return "[寄售商品]";
        } else if (content instanceof RecycleOrderMessage) {
            return "[寄售订单]";
        } else if (content instanceof OrderMessage) {
            return "[商品订单]";
        } else if (content instanceof SystemMessage) {
            return ((SystemMessage) content).getContent();
        } else if (content instanceof NotifyMessage) {
            return "[通知]";
        }
        return "";
    }

    /**
     * Measured height of the list row at index (header rows count), 0 when there is none.
     */
    public static int getListItemHeight(ListView listView, int index) {
        // With header or footer rows, ListView.getAdapter returns the wrapping adapter, so index
        // counts those rows as well.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return 0;
        }
        // A fresh row view is built on each call, with no convert view, so rows on screen are not
        // touched.
        View item = adapter.getView(index, null, listView);
        // Exact list width and unbounded height give the row's natural height; before layout the
        // list width is 0.
        item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    public static int getTextWidth(TextView textView, String text) {
        // Width in pixels using the view's own paint (size, typeface), cut to an int; padding and
        // compound drawables are not added.
        return (int) textView.getPaint().measureText(text);
    }

    public static void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The ClipData label "text" is only a description; the copied content is the plain text.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Launcher icon badge ("角标") through the badge broadcast that Samsung-style launchers read;
     * stock Android has no badge API, so there it is ignored.
     */
    public static void setBadgeCount(int count) {
        Context context = MyApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The badge intent needs the launcher activity's class name, so without a launch intent
        // nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
