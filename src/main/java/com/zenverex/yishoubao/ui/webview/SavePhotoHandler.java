/*
 * Saves a picture sent by the page into the album folder and answers the page. The string is
 * downloaded when it starts with "http", and otherwise decoded as base64; a JSON object is first
 * reduced to its "url" field. The bitmap is written as a JPEG and registered through
 * ActivityUtil.saveToDb. The page gets getResult("{}") on success or null on any failure, each
 * with a toast.
 */
package com.zenverex.yishoubao.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.annimon.stream.Optional;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.Observable;

import org.json.JSONObject;

import java.io.File;

/**
 * savePhotoWithCallback：网页传来图片地址（http）或 base64（可带 data:image/...;base64, 前缀），
 * 可直接传字符串或 {"url": ...}，保存到系统相册
 */
public class SavePhotoHandler implements BridgeHandler {

    private final CommonWebviewFragment mFragment;

    public SavePhotoHandler(CommonWebviewFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        String photo = data == null ? "" : data;
        try {
            // Plain text is not a JSON object and throws here, leaving photo as sent.
            photo = new JSONObject(photo).optString("url");
        } catch (Throwable e) {
        }
        final String src = photo;
        Observable<Optional<Bitmap>> bitmap = src.startsWith("http")
                ? ImageUtil.getDrawableFromNet(src).map(d -> d.map(drawable -> ((BitmapDrawable) drawable).getBitmap()))
                : Observable.fromCallable(() -> Optional.ofNullable(ImageUtil.base642Bitmap(src.substring(src.indexOf(",") + 1))));
        Context context = MyApplication.getInstance();
        bitmap.map(b -> b.isPresent() && save(context, b.get()))
                .compose(RxUtil.<Boolean>schedule())
                .subscribe(saved -> {
                    ToastUtil.showToast(context, saved ? "图片保存成功" : "图片保存失败");
                    function.onCallBack(saved ? mFragment.getResult("{}") : null);
                }, e -> {
                    ToastUtil.showToast(context, "图片保存失败");
                    function.onCallBack(null);
                });
    }

    private static boolean save(Context context, Bitmap bitmap) {
        String dir = FileUtil.getAlbumPath();
        new File(dir).mkdirs();
        String name = System.currentTimeMillis() + ".jpg";
        // True only when the file is written at quality 100 and the registration returns a
        // non-null result.
        return ImageUtil.writeBitmap(dir + File.separator + name, bitmap, 100)
                && ActivityUtil.saveToDb(context, dir, name) != null;
    }
}
