/*
 * Lets a newly registered user set a nickname and an optional avatar. Tapping the avatar opens a
 * single-picture picker; its result is handed to a crop activity, and the cropped file's path is
 * stored in mAvatarPath. confirm then either uploads that file and uses the returned filename in
 * the profile edit, or edits only the name while keeping the current avatar. Both paths end in
 * onSuccess. Back, skip and a successful save all leave through onBackPressed, which opens
 * MainActivity.
 */
package com.zenverex.yishoubao.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.UserEditResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.utils.CameraUtil;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ThumbnailUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InputProfileActivity extends BaseActivity {

    @BindView(R.id.login_title)
    TitleBarView loginTitle;
    @BindView(R.id.upload_avatar)
    SimpleDraweeView uploadAvatar;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.confirm)
    CustomizedButton confirm;
    @BindView(R.id.jump)
    CustomizedButton jump;

    /**
     * Crop destination, set when the crop starts and read and cleared when the REQUEST_CROP result
     * arrives.
     */
    private Uri mAvatarUri;
    /**
     * Local path of the cropped image; when it is non-empty, confirm uploads the file before
     * editing the profile.
     */
    private String mAvatarPath;

    public static void startActivity(Context ctx) {
        Intent ins = new Intent(ctx, InputProfileActivity.class);
        ctx.startActivity(ins);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_input_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginTitle.setTitleColor(getResources().getColor(R.color.c_white));
        loginTitle.setBackImage(R.drawable.back_white);
        loginTitle.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getColor() {
        return Color.parseColor("#55afff");
    }

    @OnClick({R.id.upload_avatar, R.id.confirm, R.id.jump})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.upload_avatar:
                // Request code 1 is the one the picker result branch in onActivityResult matches.
                MultiPictureSelectorActivity.startSingleActivity(InputProfileActivity.this, 1);
                break;
            case R.id.confirm:
                confirm();
                break;
            case R.id.jump:
                // Skipping saves nothing and goes straight to MainActivity.
                onBackPressed();
                break;
        }
    }

    private void confirm() {
        // An empty name is not rejected here; it is sent as is.
        String name = nickname.getText().toString().trim();
        String yid = Client.getInstance().getUserInfoModel().getYid();
        showProgressDialog();
        if (!TextUtils.isEmpty(mAvatarPath)) {//修改了头像
            File file = new File(mAvatarPath);
            // The file is sent as a multipart part named "file", using its own file name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            mCompositeSubscription.add(HttpService.getAppApi().uploadFile(filePart)
                    .flatMap(response -> {
                        if (response.isSuccess()) {
                            // The filename from the upload reply becomes the avatar value in the
                            // edit request.
                            return HttpService.getAppApi().userEdit(name, response.getUserData().getFilename(), yid);
                        }
                        // A failed upload goes on as a failed edit reply, so onSuccess shows the server's message.
                        return Observable.just(GsonUtil.clone(response, UserEditResponse.class));
                    })
                    .compose(RxUtil.<UserEditResponse>schedule())
                    .subscribeWith(new DisposableObserver<UserEditResponse>() {
                        @Override
                        public void onNext(UserEditResponse response) {
                            onSuccess(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(InputProfileActivity.this, msg));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {//只修改名字
            // With no new picture, the avatar already stored in Client is sent back unchanged.
            mCompositeSubscription.add(HttpService.getAppApi().userEdit(name, Client.getInstance().getUserInfoModel().getAvatar(), yid)
                    .compose(RxUtil.<UserEditResponse>schedule())
                    .subscribeWith(new DisposableObserver<UserEditResponse>() {
                        @Override
                        public void onNext(UserEditResponse response) {
                            onSuccess(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(InputProfileActivity.this, msg));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for both request codes.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CameraUtil.REQUEST_CROP: {
                    if (mAvatarUri != null) {
                        // If the path cannot be resolved, mAvatarPath becomes null and confirm
                        // takes the name-only branch.
                        mAvatarPath = ThumbnailUtil.getPath(this, mAvatarUri);
                        if (mAvatarPath != null) {
                            String imgPath = "file://" + mAvatarPath;
                            try {
                                // A failure to show the preview is swallowed; mAvatarPath stays
                                // set, so the upload still takes place.
                                uploadAvatar.setImageURI(Uri.parse(imgPath));
                            } catch (Throwable t) {
                            }
                        }
                        // Clearing the destination means a later REQUEST_CROP result that follows
                        // no new pick changes nothing.
                        mAvatarUri = null;

                    }
                    break;
                }
                // The picker returns paths in "bitmapUrls", and only the first is used: for
                // example, a picked /x/a.jpg is cropped into a new cache file, whose Uri is kept
                // in mAvatarUri for the REQUEST_CROP branch.
                case 1: {
                    String paths[] = data.getStringArrayExtra("bitmapUrls");
                    Uri uri = Uri.fromFile(new File(paths[0]));

                    mAvatarUri = Uri.fromFile(FileUtil.newImageCacheFile(this));
                    CameraUtil.startCropImageActivityForCamera(this, uri, mAvatarUri);

                }
            }
        }
    }

    /**
     * Stores the returned user data before leaving the screen; a rejected edit shows the server's message and stays.
     */
    final void onSuccess(UserEditResponse response) {
        hideProgressDialog();
        if (ResponseUtil.handleResponse(response, (code, msg) -> ToastUtil.showToast(InputProfileActivity.this, msg))) {
            Client.getInstance().setUserinfo(response.getUserData());
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit from this screen opens MainActivity and finishes, whether it comes from the
        // title back button, skip, a successful save or the system back key.
        MainActivity.startActivity(this);
        finish();
    }
}
