/*
 * Shows the signed-in user's card with avatar, name, id and QR code, and saves it as a JPEG in the
 * camera folder of external storage. The QR bitmap is built off the main thread and then posted
 * back to the ImageView. Taps on save are ignored until that bitmap exists. The saved image is a
 * capture of the whole card layout, not of the QR bitmap alone.
 */
package com.zenverex.yishoubao.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.model.UserInfoModel;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.Handlers;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.TimeUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import java.io.File;

public class MyCodeActivity extends BaseActivity {
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.save)
    CustomizedButton save;
    @BindView(R.id.business_avatar)
    SimpleDraweeView businessAvatar;
    @BindView(R.id.code_layout)
    RelativeLayout codeLayout;

    /**
     * Set by the background task; it stays null until encoding finishes, or for good when there
     * was nothing to encode, and the save button uses it as a readiness check.
     */
    Bitmap mBitmap;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_my_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a user model, the text and avatar views keep whatever the layout gives them.
        if (Client.getInstance().getUserInfoModel() != null) {
            ImageUtil.setAvatar(avatar, Client.getInstance().getUserInfoModel().getAvatar());
            name.setText(Client.getInstance().getUserInfoModel().getName());
            userId.setText(getString(R.string.yid_text, Client.getInstance().getUserInfoModel().getYid()));
            ImageUtil.setAvatar(businessAvatar, Client.getInstance().getUserInfoModel().getAvatar());
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The size argument starts as 260 dp and is converted to pixels with dip2px. Without
                // a user model there is nothing to encode, and no bitmap results.
                UserInfoModel userInfoModel = Client.getInstance().getUserInfoModel();
                mBitmap = ActivityUtil.encodeAsBitmap(userInfoModel == null ? null : userInfoModel.getQrcode(),
                        ActivityUtil.dip2px(MyCodeActivity.this, 260f));
                if (mBitmap != null) {
                    // The ImageView must be updated on the main thread, so the bitmap is handed
                    // over through Handlers.postMain.
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            qrcode.setImageBitmap(mBitmap);
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.save)
    public void onViewClicked() {
        // With no QR code yet there is nothing worth saving, so the tap is ignored without a
        // message.
        if (mBitmap == null) {
            return;
        }

        // The file name is the current time as formatted by TimeUtil, followed by .jpg.
        String timeStr = TimeUtil.formatToSecond(System.currentTimeMillis());
        String fileName = timeStr + ".jpg";
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String sdCardStorageDir = sdcard + "/DCIM/Camera";

        //创建目录
        File appDir = new File(sdCardStorageDir);
        boolean result;
        if (!appDir.exists()) {
            result = appDir.mkdirs();
        } else {
            //目录存在
            result = true;
        }
        //若创建失败
        if (!result) {
            ToastUtil.showToast(this, "没有存储设备");
            return;
        }
        String path = sdCardStorageDir + File.separator + fileName;
        // Writes the captured card at quality 100. The result is not checked; success is judged
        // afterwards by whether the file exists.
        ImageUtil.writeBitmap(path, getCardBitmap(), 100);

        File file = new File(sdCardStorageDir, fileName);
        boolean saved = false;
        if (file.exists()) {
            // Success requires both the file on disk and a non-null result from
            // ActivityUtil.saveToDb; any other outcome ends in the failure toast.
            if (ActivityUtil.saveToDb(this, sdCardStorageDir, fileName) != null) {
                saved = true;
            }
        }
        if (saved) {
            ToastUtil.showToast(this, "图片保存成功");
            return;
        }

        ToastUtil.showToast(this, "图片保存失败");
    }

    private Bitmap getCardBitmap() {
        // Enabling the drawing cache lets getDrawingCache return the layout as currently drawn,
        // including the avatar, name and QR code inside it.
        codeLayout.setDrawingCacheEnabled(true);
        return codeLayout.getDrawingCache();
    }

}
