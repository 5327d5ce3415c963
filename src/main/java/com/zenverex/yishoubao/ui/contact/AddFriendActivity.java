/*
 * Entry screen for adding contacts: it is opened through its static starter, and one click handler
 * routes four views to different actions. Three of those actions open other screens; the fourth
 * hands an invitation to ShareManager.
 */
package com.zenverex.yishoubao.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.qrcode.QrcodeActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ShareManager;

public class AddFriendActivity extends BaseActivity {

    /**
     * Starts the screen from any Context; the Intent carries no extras, so the screen needs no
     * input.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A single handler serves all four views, and the clicked view's id picks the action.
     */
    @OnClick({R.id.search_btn, R.id.my_code, R.id.scan_layout, R.id.add_wechat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                SearchActivity.startActivity(this);
                break;
            case R.id.my_code:
                MyCodeActivity.startActivity(this);
                break;
            case R.id.scan_layout:
                QrcodeActivity.startActivity(this);
                break;
            case R.id.add_wechat_layout:
                // Hands the invitation to ShareManager.shareWeixin with fixed title and
                // description text, a null fourth argument and the link built by
                // URLScheme.share().
                ShareManager.getInstance().shareWeixin(true,
                        "邀请你使用易手宝", "我正在使用易手宝，一款圈内专用聊天工具", null, URLScheme.share());
                break;
        }
    }
}
