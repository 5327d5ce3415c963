/*
 * Edits the logged-in user's nickname, ID and avatar. onCreate fills the form from the client's
 * cached user model and locks the ID field if that model reports the ID was already changed.
 * Tapping the avatar opens a single-picture selector, and the chosen image is cropped into a fresh
 * cache file whose path is kept for saving. Saving either uploads that file first and passes the
 * returned file name into the edit request, or sends the edit with an empty avatar name. A
 * successful reply replaces the cached user info, posts a ModifyUserInfoEvent and closes the
 * screen.
 */
package com.zenverex.yishoubao.ui.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.ModifyUserInfoEvent;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.FileResponse;
import com.zenverex.yishoubao.network.response.UserEditResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.utils.CameraUtil;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ThumbnailUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class EditProfileActivity extends BaseActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.change_avatar)
    TextView changeAvatar;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.user_id)
    EditText userId;
    @BindView(R.id.save)
    TextView save;
    /**
     * Output target handed to the crop screen. It is set when a picture comes back from the
     * selector and cleared once the crop result is read, so it is non-null only while a crop is
     * pending.
     */
    private Uri mAvatarUri;
    /**
     * Local path of the last cropped avatar. It stays null until a crop yields a readable path,
     * and any non-empty value makes edit() upload the file before sending the profile change.
     */
    private String mAvatarPath;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId.setText(Client.getInstance().getUserInfoModel().getYid());
        nickname.setText(Client.getInstance().getUserInfoModel().getName());
        ImageUtil.setAvatar(avatar, Client.getInstance().getUserInfoModel().getAvatar());

        if (Client.getInstance().getUserInfoModel().getProperty_changed_yid() != 0) {
            //ID已修改过，禁止再修改
            userId.setEnabled(false);
            userId.setTextColor(getResources().getColor(R.color.c_gray4));
        }
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_editprofile;
    }

    @OnClick({R.id.avatar, R.id.change_avatar, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.change_avatar:
                // Request code 1 is the value onActivityResult checks before it starts the crop
                // step.
                MultiPictureSelectorActivity.startSingleActivity(this, 1);
                break;

            case R.id.save:
                edit();
                break;

            default:
                break;
        }
    }

    private void edit() {
        // Both values are read once, before any request, and the upload chain captures them, so
        // typing done while a request is in flight is not sent.
        String name = nickname.getText().toString().trim();
        String uid = userId.getText().toString().trim();

        // Null or empty means no new avatar was cropped, so the else branch sends the edit without
        // an upload.
        if (!TextUtils.isEmpty(mAvatarPath)) {
            File file = new File(mAvatarPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The whole file goes as one multipart part named "file" and keeps its own file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            mCompositeSubscription.add(HttpService.getAppApi()
                    .uploadFile(part)
                    .flatMap(new Function<FileResponse, ObservableSource<UserEditResponse>>() {
                        @Override
                        public ObservableSource<UserEditResponse> apply(@NonNull FileResponse response) throws Exception {
                            if (response.isSuccess()) {
                                // The upload returns only a file name. The profile edit is a
                                // second request chained after it and is sent only when the upload
                                // reply reports success.
                                return HttpService.getAppApi().userEdit(name, response.getUserData().getFilename(), uid);
                            }
                            // A failed upload goes on as a failed edit reply, so onSuccess shows the server's message.
                            return Observable.just(GsonUtil.clone(response, UserEditResponse.class));
                        }
                    })
                    .compose(RxUtil.<UserEditResponse>schedule())
                    .subscribeWith(new DisposableObserver<UserEditResponse>() {
                        @Override
                        public void onNext(@NonNull UserEditResponse value) {
                            onSuccess(value);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            hideProgressDialog();
                            // Errors from either request never reach onSuccess. ResponseUtil hands
                            // a message to the callback, which shows it as a toast, and the screen
                            // stays open.
                            ResponseUtil.handleException(e, (code, msg) -> ToastUtil.showToast(EditProfileActivity.this, msg));

                        }

                        @Override
                        public void onComplete() {

                        }
                    })
            );
        } else {
            // An empty string is sent as the avatar file name when no new picture was chosen.
            mCompositeSubscription.add(HttpService.getAppApi().userEdit(name, "", uid)
                    .compose(RxUtil.<UserEditResponse>schedule())
                    .subscribeWith(new DisposableObserver<UserEditResponse>() {
                        @Override
                        public void onNext(@NonNull UserEditResponse value) {
                            onSuccess(value);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            hideProgressDialog();
                            ResponseUtil.handleException(e, (code, msg) -> ToastUtil.showToast(EditProfileActivity.this, msg));

                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }

    }

    /**
     * Both save paths end here, including an upload failure that was turned into an edit reply.
     * handleResponse shows the server's message through the callback and returns whether the reply
     * counts as success. Only on success is the cached user replaced with the returned user data,
     * and the posted event makes MyFragment refill its header through initData.
     */
    final void onSuccess(UserEditResponse response) {
        hideProgressDialog();
        boolean success = ResponseUtil.handleResponse(response, (code, msg) -> ToastUtil.showToast(EditProfileActivity.this, msg));
        if (success) {
            Client.getInstance().setUserinfo(response.getUserData());
            ToastUtil.showToast(this, "修改成功");

            EventBus.getDefault().post(new ModifyUserInfoEvent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop leaves every field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//从图库返回
                // The selector returns an array of paths under "bitmapUrls", and in single mode
                // only index 0 is read.
                String[] imageUrl = data.getStringArrayExtra("bitmapUrls");
                Uri uri = Uri.fromFile(new File(imageUrl[0]));
                // Each pick creates a fresh cache file. Its URI is both the crop output and the
                // value checked when the crop result arrives.
                this.mAvatarUri = Uri.fromFile(FileUtil.newImageCacheFile(this));
                //裁剪图片
                CameraUtil.startCropImageActivityForCamera(this, uri, mAvatarUri);
            } else if (requestCode == CameraUtil.REQUEST_CROP) {//裁剪图片后返回
                // A crop result with no pending target is ignored.
                if (this.mAvatarUri != null) {
                    // If the cropped file cannot be resolved to a path, mAvatarPath keeps any
                    // earlier crop, so saving still uploads that one.
                    String imageUrl = ThumbnailUtil.getPath(this, mAvatarUri);
                    if (imageUrl != null) {
                        this.mAvatarPath = imageUrl;
                        try {
                            this.avatar.setImageURI(Uri.parse("file://" + imageUrl));
                        } catch (Throwable ignore) {
                        }
                    }
                    // The target is cleared after every crop result so a repeated result cannot
                    // reuse it.
                    this.mAvatarUri = null;
                }
            }
        }
    }
}
