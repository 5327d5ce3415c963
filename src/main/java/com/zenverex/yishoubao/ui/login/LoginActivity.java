/*
 * Validates the phone and password fields and calls the login API. When the response passes
 * ResponseUtil, it opens MainActivity and broadcasts a LoginEvent carrying the phone and the
 * returned user data. The activity stays registered with EventBus for its whole life, so it also
 * receives its own event and finishes. A progress dialog covers the request and is hidden on
 * either a reply or an error, and failures surface as toasts.
 */
package com.zenverex.yishoubao.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.LoginEvent;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.LoginResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.widget.PhoneEditText;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Signs in with phone and password. Register and forgotten password open RegisterActivity in its
 * two modes. Any LoginEvent (here, after registration or after a reset) closes this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView loginTitle;
    PhoneEditText tvPhone;
    EditText tvPassword;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy; without it onLoginEvent is never
        // called and this screen would stay open under MainActivity.
        EventBus.getDefault().register(this);
        // Looked up after super.onCreate, so the layout returned by provideLayout has to be in
        // place by then.
        loginTitle = findViewById(R.id.login_title);
        tvPhone = findViewById(R.id.tvPhone);
        tvPassword = findViewById(R.id.tvPassword);
        loginTitle.setTitleColor(getResources().getColor(R.color.c_white));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getColor() {
        return Color.parseColor("#55afff");
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.register:
                // Both links open the same screen; only the mode constant differs.
                RegisterActivity.startActivity(this, RegisterActivity.TYPE_REGISTER);
                break;
            case R.id.forget_password:
                RegisterActivity.startActivity(this, RegisterActivity.TYPE_RESET);
                break;
        }
    }

    private void login() {
        // The phone field may format the number with spaces; the server wants the digits only.
        String phone = tvPhone.getText().toString().replace(" ", "");
        String password = tvPassword.getText().toString();
        // Phone is checked before password; each failure shows one toast and returns before any
        // network call.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }
        // Shown before subscribing and hidden first thing in both onNext and onError, so it closes
        // on a reply or an error.
        showProgressDialog();
        // The disposable goes into the base class's mCompositeSubscription rather than being held
        // here.
        mCompositeSubscription.add(HttpService.getAppApi().login(phone, password)
                .compose(RxUtil.<LoginResponse>schedule())
                .subscribeWith(new DisposableObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse response) {
                        hideProgressDialog();
                        // As after registration: MainActivity opens, then the LoginEvent lets
                        // Client store the session and closes this screen.
                        if (ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(LoginActivity.this, message))) {
                            MainActivity.startActivity(LoginActivity.this);
                            EventBus.getDefault().post(new LoginEvent(phone, response.getUserData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // Only the message part of the handled exception is shown; the title is
                        // dropped.
                        ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(LoginActivity.this, msg));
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
