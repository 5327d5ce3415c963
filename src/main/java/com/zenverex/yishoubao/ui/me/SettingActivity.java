/*
 * Shows the signed-in user's profile and lets the user turn a property-validation setting on or
 * off, open the edit-profile and my-code screens, or log out. Profile data comes from Client's
 * user-info model; initData fills the views at create time and again whenever a
 * ModifyUserInfoEvent arrives through EventBus. Toggling the switch sends userEdit, and logging
 * out sends logout. On a failed response or an error, a toast is shown, and for the toggle the
 * switch is reset to the stored value. Requests are added to mCompositeSubscription, and the
 * activity is registered with EventBus from onCreate until onDestroy.
 */
package com.zenverex.yishoubao.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.LogoutEvent;
import com.zenverex.yishoubao.event.ModifyUserInfoEvent;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.CommonResponse;
import com.zenverex.yishoubao.network.response.UserEditResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.contact.MyCodeActivity;
import com.zenverex.yishoubao.ui.widget.switchbutton.SwitchButton;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {


    /**
     * The views are bound through ButterKnife, and the click ids listed on onViewClicked are wired
     * by the matching binding class.
     */
    @BindView(R.id.my_code)
    RelativeLayout myCode;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.validate_switch)
    SwitchButton validateSwitch;

    /**
     * Needs only a Context; no extras are passed.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initData means profile edits made from this screen's children reach
        // onModifyEvent while the activity lives.
        EventBus.getDefault().register(this);
        initData();

        // validateSwitch is used right after super.onCreate, so it must already be bound by then.
        validateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skip when the switch already matches the stored setting
            if (isChecked && Client.getInstance().getUserInfoModel().isProperty_validation()) {
                return;
            }

            if (!isChecked && !Client.getInstance().getUserInfoModel().isProperty_validation()) {
                return;
            }

            // Disabled until onNext or onError runs, so the user cannot start a second request
            // while one is pending.
            validateSwitch.setEnabled(false);
            mCompositeSubscription.add(HttpService.getAppApi()
                .userEdit(isChecked ? "true" : "false")
                .compose(RxUtil.schedule())
                .subscribeWith(
                    new DisposableObserver<UserEditResponse>() {
                        @Override
                        public void onNext(UserEditResponse response) {
                            validateSwitch.setEnabled(true);
                            // handleResponse returns true on success; on failure it calls the
                            // lambda with a code and message, and the lambda shows the message and
                            // resets the switch.
                            if (ResponseUtil.handleResponse(response, (code, msg) -> {
                                ToastUtil.showToast(SettingActivity.this, msg);
                                validateSwitch.setChecked(Client.getInstance().getUserInfoModel().isProperty_validation());
                            })) {
                                // Storing the returned user data updates the flag that the guards
                                // above compare against, so the next toggle is checked against the
                                // new value.
                                Client.getInstance().setUserinfo(response.getUserData());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            validateSwitch.setEnabled(true);
                            ResponseUtil.handleException(throwable, (code, msg)->{
                                ToastUtil.showToast(SettingActivity.this, msg);
                            });
                            // This runs after the exception handler, whatever error occurred, so
                            // the switch always falls back to the last stored value.
                            validateSwitch.setChecked(Client.getInstance().getUserInfoModel().isProperty_validation());
                        }

                        @Override
                        public void onComplete() {

                        }
                    }
                )
            );
        });
    }

    private void initData() {
        // With no user-info model the views keep their layout defaults; the phone number comes
        // from Client directly, not from the model.
        if (Client.getInstance().getUserInfoModel() != null) {
            ImageUtil.setAvatar(avatar, Client.getInstance().getUserInfoModel().getAvatar());
            name.setText(Client.getInstance().getUserInfoModel().getName());
            // The yid is formatted into the yid_text string resource.
            userId.setText(getString(R.string.yid_text, Client.getInstance().getUserInfoModel().getYid()));
            phone.setText(Client.getInstance().getPhone());
            validateSwitch.setChecked(Client.getInstance().getUserInfoModel().isProperty_validation());
        }
    }

    /**
     * Delivered on the main thread, so initData can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(ModifyUserInfoEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so that no events are delivered to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_edit, R.id.my_code, R.id.quit_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                EditProfileActivity.startActivity(SettingActivity.this);
                break;
            case R.id.my_code:
                MyCodeActivity.startActivity(SettingActivity.this);
                break;
            // The progress dialog is hidden in both onNext and onError, since onComplete does
            // nothing.
            case R.id.quit_login:
                showProgressDialog("正在登出...");
                mCompositeSubscription.add(HttpService.getAppApi()
                    .logout()
                    .compose(RxUtil.schedule())
                    .subscribeWith(
                        new DisposableObserver<CommonResponse>() {
                            @Override
                            public void onNext(CommonResponse response) {
                                hideProgressDialog();
                                if (ResponseUtil.handleResponse(response, (code, msg) -> {
                                    ToastUtil.showToast(SettingActivity.this, msg);
                                })) {
                                    // The activity does not finish itself here; it only posts
                                    // LogoutEvent with an empty string, and subscribers to that
                                    // event act on it.
                                    EventBus.getDefault().post(new LogoutEvent(""));
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideProgressDialog();
                                ResponseUtil.handleException(throwable, (code, msg)->{
                                    ToastUtil.showToast(SettingActivity.this, msg);
                                });
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                    )
                );
                break;
        }
    }
}
