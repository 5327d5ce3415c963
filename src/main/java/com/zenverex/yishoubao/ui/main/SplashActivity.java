/*
 * Shows the splash layout while asking for storage, phone-state and internet permissions, then
 * sends the user on. Half a second after the permission request reports back, it opens the main
 * screen if the client singleton says a user is logged in, and the login screen otherwise. It
 * finishes itself either way. The grant flag is never read, so a denial takes the same route as an
 * approval.
 */
package com.zenverex.yishoubao.ui.main;

import android.Manifest;
import android.os.Bundle;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.login.LoginActivity;
import com.zenverex.yishoubao.utils.Handlers;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RxPermissions(this)
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        // The 500 ms delay counts from the permission answer, not from onCreate,
                        // so time spent in a permission dialog adds to the time on this screen.
                        Handlers.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Client.getInstance().isLoggedIn()) {
                                    startMain();
                                } else {
                                    startLogin();
                                }
                            }
                        }, 500L);
                    }
                });

    }

    final void startLogin() {
        LoginActivity.startActivity(this);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    final void startMain() {
        MainActivity.startActivity(this);
        finish();
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_splash;
    }

}
