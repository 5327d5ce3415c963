/*
 * Hosts one web fragment for the URL in the "url" extra and passes the back key to it; the screen
 * closes only when the fragment reports it had nothing to go back to.
 */
package com.zenverex.yishoubao.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseActivity;

/**
 * 网页界面，承载 CommonWebviewFragment；选图、选联系人的结果由 BaseActivity 转给它
 */
public class CommonWebViewActivity extends BaseActivity {

    private CommonWebviewFragment mFragment;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        // A context that is not an activity has no task to start into, so the new screen needs a
        // task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework restores the fragment by container id, so a new one is
        // made only when none is found.
        mFragment = (CommonWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.web_container);
        if (mFragment == null) {
            mFragment = CommonWebviewFragment.newInstance(getIntent().getStringExtra("url"));
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!mFragment.back()) {
            finish();
        }
    }
}
