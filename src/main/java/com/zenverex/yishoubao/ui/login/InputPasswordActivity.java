/*
 * Final registration step: the user types a password twice, confirm checks that both are non-empty
 * and equal, then sends the phone, password and check code from the launching intent to the
 * register API. When the reply is accepted, it opens the profile screen and posts a LoginEvent.
 * This activity is subscribed to the default EventBus from onCreate to onDestroy, so that same
 * event also finishes it. Rejected replies and network errors are shown as toasts.
 */
package com.zenverex.yishoubao.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.event.LoginEvent;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.LoginResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputPasswordActivity extends BaseActivity {

    @BindView(R.id.register_title)
    TitleBarView registerTitle;
    @BindView(R.id.first_password)
    EditText firstPassword;
    @BindView(R.id.confirn_password)
    EditText confirnPassword;
    @BindView(R.id.btn_next)
    CustomizedButton btnNext;
    String checkCode;
    String phone;
    /**
     * Callers must launch through this method so that onCreate finds the "checkCode" and "phone"
     * extras; without them both fields stay null and are sent that way.
     */
    public static void startActivity(Context context,String phone,String checkCode) {
        Intent ins = new Intent(context,InputPasswordActivity.class);
        ins.putExtra("checkCode",checkCode);
        ins.putExtra("phone",phone);
        context.startActivity(ins);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets the LoginEvent posted by confirm reach onLoginEvent and
        // close this screen.
        EventBus.getDefault().register(this);
        registerTitle.setTitleColor(getResources().getColor(R.color.c_white));
        registerTitle.setBackImage(R.drawable.back_white);
        checkCode = getIntent().getStringExtra("checkCode");
        phone = getIntent().getStringExtra("phone");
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

    private void confirm() {
        String first = firstPassword.getText().toString();
        String confirm = confirnPassword.getText().toString();
        // The checks run in order, empty first, then mismatch: "abc" and "abd" pass the first
        // check and stop at the second, and no request is sent.
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(confirm)) {
            ToastUtil.showToast(this, "密码不能为空");
            return;
        }

        if(!first.equals(confirm)) {
            ToastUtil.showToast(this, "2次密码输入不一致");
            return;
        }

        // The dialog is hidden in both onNext and onError, so any new result path must also call
        // hideProgressDialog.
        showProgressDialog();
        mCompositeSubscription.add(HttpService.getAppApi().register(phone, first, checkCode)
                .compose(RxUtil.<LoginResponse>schedule())
                .subscribeWith(new DisposableObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse response) {
                        hideProgressDialog();
                        // The profile screen opens and the event is posted only when
                        // handleResponse returns true; otherwise its callback toasts the message
                        // it is given.
                        if (ResponseUtil.handleResponse(response, (code, message) -> ToastUtil.showToast(InputPasswordActivity.this, message))) {
                            InputProfileActivity.startActivity(InputPasswordActivity.this);
                            // Posted on the default bus, this event reaches this activity's own
                            // onLoginEvent, which finishes it, and any other subscriber receives
                            // the phone and the returned user data.
                            EventBus.getDefault().post(new LoginEvent(phone, response.getUserData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ResponseUtil.handleException(e, (title, msg) -> ToastUtil.showToast(InputPasswordActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }


    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        confirm();
    }

    /**
     * 监听登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        finish();
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_inputpassword;
    }
}
