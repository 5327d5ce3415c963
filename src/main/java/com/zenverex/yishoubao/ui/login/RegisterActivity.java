/*
 * Collects a phone number and an SMS code and, depending on the type extra, either verifies them
 * for sign-up or resets the password in one call. Both modes share getCheckCode, which asks the
 * server for a code under scenario() and locks the button for a countdown. They also share next,
 * which validates the inputs before branching. Register mode requires the agreement box and, once
 * the code is verified, hands phone and code to InputPasswordActivity. Reset mode sends phone,
 * password and code and, on success, opens MainActivity and posts a LoginEvent. EventBus
 * registration lasts from onCreate to onDestroy, so any LoginEvent finishes this screen.
 */
package com.zenverex.yishoubao.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.LoginEvent;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.CommonResponse;
import com.zenverex.yishoubao.network.response.LoginResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.PhoneEditText;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Phone and SMS code, in two modes. Register: tick the agreement, verify the code, then set the
 * password in InputPasswordActivity. Reset: the new password is entered here and the reset signs in.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Values for the "type" extra; onCreate, scenario and next compare only against TYPE_RESET, so
     * any other value, say 7, runs in register mode.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RESET = 2;

    @BindView(R.id.protocal_box)
    ImageView protocalBox;
    @BindView(R.id.register_title)
    TitleBarView registerTitle;
    @BindView(R.id.tvPhone)
    PhoneEditText tvPhone;
    @BindView(R.id.tvCheckCode)
    EditText tvCheckCode;
    @BindView(R.id.tvPassword)
    EditText tvPassword;
    @BindView(R.id.getCode)
    CustomizedButton getCode;
    @BindView(R.id.btn_next)
    CustomizedButton btnNext;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.personal_agreement)
    TextView personalAgreement;
    @BindView(R.id.protocal_layout)
    LinearLayout protocalLayout;
    @BindView(R.id.password_divide)
    View passwordDivide;
    @BindView(R.id.password_layout)
    LinearLayout passwordLayout;

    private int type;
    /**
     * Starts false and flips on each tap of the box; only register mode checks it.
     */
    private boolean agreed;
    /**
     * Null until the first code is sent; each success replaces it with a new timer.
     */
    private CountDownTimer timer;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        registerTitle.setTitleColor(getResources().getColor(R.color.c_white));
        registerTitle.setBackImage(R.drawable.back_white);
        // A missing extra falls back to register mode.
        type = getIntent().getIntExtra("type", TYPE_REGISTER);
        boolean reset = type == TYPE_RESET;
        registerTitle.setTitle(reset ? "找回密码" : "注册");
        btnNext.setText(reset ? "确定" : "下一步");
        // Reset mode hides the agreement row and shows the password row with its divider, since a
        // reset sets the password here.
        protocalLayout.setVisibility(reset ? View.GONE : View.VISIBLE);
        passwordLayout.setVisibility(reset ? View.VISIBLE : View.GONE);
        passwordDivide.setVisibility(reset ? View.VISIBLE : View.GONE);
        // The box image starts unchecked to match agreed being false.
        protocalBox.setImageResource(R.drawable.check_unselected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so a running countdown does not keep updating the button after the screen is
        // gone.
        if (timer != null) timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getColor() {
        return Color.parseColor("#55afff");
    }

    /**
     * The captcha scenario the server checks the code against.
     */
    private String scenario() {
        // getCheckcode and verify both send this value, so a code requested in one mode is checked
        // in that same mode; resetPassword sends none.
        return type == TYPE_RESET ? "reset-password" : "register";
    }

    private String phone() {
        // The phone field may format the number with spaces; the server wants the digits only.
        return tvPhone.getText().toString().replace(" ", "");
    }

    @OnClick({R.id.protocal_box, R.id.getCode, R.id.btn_next, R.id.service_agreement, R.id.personal_agreement})
    public void onViewClicked(View v) {
        // Only the five ids in the @OnClick list reach this switch.
        switch (v.getId()) {
            case R.id.protocal_box:
                // The image follows the flag, so the box and agreed stay in step.
                agreed = !agreed;
                protocalBox.setImageResource(agreed ? R.drawable.check_selected : R.drawable.check_unselected);
                break;
            case R.id.getCode:
                getCheckCode();
                break;
            case R.id.btn_next:
                next();
                break;
            case R.id.service_agreement:
                // Both agreement pages are relative paths on URLScheme's base URL, shown in
                // CommonWebViewActivity.
                CommonWebViewActivity.startActivity(this, URLScheme.getBaseUrl() + "h5/agreement/service");
                break;
            case R.id.personal_agreement:
                CommonWebViewActivity.startActivity(this, URLScheme.getBaseUrl() + "h5/agreement/privacy");
                break;
        }
    }

    private void getCheckCode() {
        String phone = phone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        // Disabled before the request to block repeat taps; failure or error re-enables it at
        // once, while success leaves it disabled until the countdown's onFinish.
        getCode.setEnabled(false);
        mCompositeSubscription.add(HttpService.getAppApi().getCheckcode(scenario(), phone)
                .compose(RxUtil.<CommonResponse>schedule())
                .subscribeWith(new DisposableObserver<CommonResponse>() {
                    @Override
                    public void onNext(CommonResponse response) {
                        if (ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(RegisterActivity.this, message))) {
                            ToastUtil.showToast(RegisterActivity.this, "验证码已发送");
                            // The countdown starts only after the server accepts the request.
                            startCountDown();
                        } else {
                            getCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabled before the toast so a network failure does not leave the
                        // button locked.
                        getCode.setEnabled(true);
                        ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(RegisterActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The code button stays disabled for 60 s and shows the seconds left.
     */
    private void startCountDown() {
        // Ticks every second for 60 s; the label shows whole seconds left by integer division, so
        // 42,300 ms remaining reads 42s.
        timer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button after the last tick.
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
            }
        }.start();
    }

    private void next() {
        String phone = phone();
        // The code is trimmed of outer whitespace; the phone comes from phone() with every space
        // removed.
        String checkCode = tvCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        // Reset branches out before the agreement check, because its agreement row is hidden and
        // agreed could not be set there.
        if (type == TYPE_RESET) {
            resetPassword(phone, checkCode);
            return;
        }
        if (!agreed) {
            ToastUtil.showToast(this, "请先同意用户协议");
            return;
        }
        showProgressDialog();
        // On a passing response the phone and code go to InputPasswordActivity; this screen is not
        // finished here and stays in the back stack.
        mCompositeSubscription.add(HttpService.getAppApi().verify(scenario(), phone, checkCode)
                .compose(RxUtil.<CommonResponse>schedule())
                .subscribeWith(new DisposableObserver<CommonResponse>() {
                    @Override
                    public void onNext(CommonResponse response) {
                        hideProgressDialog();
                        if (ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(RegisterActivity.this, message))) {
                            InputPasswordActivity.startActivity(RegisterActivity.this, phone, checkCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(RegisterActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void resetPassword(String phone, String checkCode) {
        // The new password is used as typed, untrimmed; only an empty field is rejected.
        String password = tvPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }
        showProgressDialog();
        // Arguments go as phone, password, code, with no scenario.
        mCompositeSubscription.add(HttpService.getAppApi().resetPassword(phone, password, checkCode)
                .compose(RxUtil.<LoginResponse>schedule())
                .subscribeWith(new DisposableObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse response) {
                        hideProgressDialog();
                        // Signed in with the new password, as after login: the LoginEvent closes
                        // this screen and the login screen.
                        if (ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(RegisterActivity.this, message))) {
                            MainActivity.startActivity(RegisterActivity.this);
                            EventBus.getDefault().post(new LoginEvent(phone, response.getUserData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(RegisterActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        finish();
    }
}
