/*
 * Uploads the pictures passed to callback one at a time and answers the page's pending
 * uploadWithCallback call with the returned file names. concatMap starts each upload only after
 * the previous one ends, so the names keep the input order. Responses whose isSuccess is false are
 * dropped, so the list may be shorter than the input or empty. An error in any upload ends the
 * whole chain: the progress dialog is hidden, the message is shown as a toast and the page gets
 * null.
 */
package com.zenverex.yishoubao.ui.webview;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zenverex.yishoubao.model.PictureModel;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.FileResponse;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * uploadWithCallback：压缩后的图片逐张上传（/file/upload），把服务器返回的文件名
 * {"filenames":[...]} 回给网页
 */
public class ImageHandleCallback implements ImageUtil.ImageCallback {

    private final CommonWebviewFragment mFragment;

    public ImageHandleCallback(CommonWebviewFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void callback(List<PictureModel> list) {
        Observable.fromIterable(list)
                .concatMap(picture -> {
                    File file = new File(picture.getPath());
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    return HttpService.getAppApi().uploadFile(MultipartBody.Part.createFormData("file", file.getName(), requestFile));
                })
                .filter(FileResponse::isSuccess)
                .map(response -> response.getUserData().getFilename())
                .toList()
                .toObservable()
                .compose(RxUtil.<List<String>>schedule())
                .subscribe(filenames -> {
                    mFragment.hideProgressDialog();
                    answer(GsonUtil.toJson(Collections.singletonMap("filenames", filenames)));
                }, e -> {
                    mFragment.hideProgressDialog();
                    ResponseUtil.handleException(e, (code, msg) -> ToastUtil.showToast(mFragment.getActivity(), msg));
                    answer(null);
                });
    }

    private void answer(String data) {
        // Removing the stored callback lets each page call be answered at most once; a later
        // answer finds nothing and does nothing.
        CallBackFunction function = mFragment.mMethodMap.remove("uploadWithCallback");
        if (function != null) {
            // Null passes through as null; JSON is wrapped by the fragment's getResult before it
            // goes to the page.
            function.onCallBack(data == null ? null : mFragment.getResult(data));
        }
    }
}
