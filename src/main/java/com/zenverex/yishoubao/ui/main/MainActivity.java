package com.zenverex.yishoubao.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.application.PayManager;
import com.zenverex.yishoubao.event.ApplyMainEvent;
import com.zenverex.yishoubao.event.ApplyUnreadEvent;
import com.zenverex.yishoubao.event.LogoutEvent;
import com.zenverex.yishoubao.event.MessageUnreadEvent;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.response.UpdateAppResponse;
import com.zenverex.yishoubao.persist.database.DbContactsManager;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.common.FragmentTabHost;
import com.zenverex.yishoubao.ui.contact.ContactFragment;
import com.zenverex.yishoubao.ui.discovery.DiscoveryFragment;
import com.zenverex.yishoubao.ui.login.LoginActivity;
import com.zenverex.yishoubao.ui.me.MyFragment;
import com.zenverex.yishoubao.ui.message.MessageFragment;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.ui.widget.UpdateDialog;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.MyNotificationManager;
import com.zenverex.yishoubao.utils.RxUtil;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.model.Conversation;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public static final String TAB_MESSAGE = "message";
    public static final String TAB_CONTACT = "contact";
    public static final String TAB_DISCOVERY = "find";
    public static final String TAB_MY = "my";
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(R.id.ft_main_icon)
    ImageView ftMainIcon;
    @BindView(R.id.ft_main_text)
    TextView ftMainText;
    @BindView(R.id.ft_main)
    View ftMain;
    @BindView(R.id.ft_contact_icon)
    ImageView ftContactIcon;
    @BindView(R.id.ft_contact_text)
    TextView ftContactText;
    @BindView(R.id.ft_contact)
    View ftContact;
    @BindView(R.id.ft_find_icon)
    ImageView ftFindIcon;
    @BindView(R.id.ft_find_text)
    TextView ftFindText;
    @BindView(R.id.ft_find)
    View ftFind;
    @BindView(R.id.ft_my_icon)
    ImageView ftMyIcon;
    @BindView(R.id.ft_my_text)
    TextView ftMyText;
    @BindView(R.id.ft_my)
    View ftMy;
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @BindView(R.id.tab_message_dot)
    TextView tabMessageDot;
    @BindView(R.id.tab_contact_dot)
    TextView tabContactDot;

    public static final int MODE_MESSAGE = 1;
    public static final int MODE_LOGOUT = 2;
    public static final int MODE_NOTIFY = 3;

    private Set<Fragment> mFragments = new HashSet<Fragment>();
    public String mCurrentTab = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context,int mode, String errorMsg) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mode", mode);
        intent.putExtra("errorMsg", errorMsg);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startFromIntent(intent);
    }

    private void startFromIntent(Intent intent){
        int mode = intent.getIntExtra("mode",0);
        String errorMsg = intent.getStringExtra("errorMsg");
        switch (mode){
            case MODE_MESSAGE:       //进入消息界面
                messageClick();
                break;
            case MODE_LOGOUT:         //需要重新登录
                if(!TextUtils.isEmpty(errorMsg)){
                    new AlertDialog.Builder(this).setTitle("退出登录").setMessage("登录状态已过期或已在其他地方登录了").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            MainActivity.this.finish();
                        }
                    }).setCancelable(false).show();
                }else{
                    Intent intent1 = new Intent(this,LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                }
                break;
            case MODE_NOTIFY:           //直接去聊天界面
                ChatDetailActivity.startActivity(this,intent.getStringExtra("targetId"),(Conversation.ConversationType) intent.getSerializableExtra("type"));
                break;
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        mFragments.add(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabhost.addTab(tabhost.newTabSpec(TAB_MESSAGE).setIndicator(TAB_MESSAGE), MessageFragment.class, null);
        tabhost.addTab(tabhost.newTabSpec(TAB_CONTACT).setIndicator(TAB_CONTACT), ContactFragment.class, null);
        tabhost.addTab(tabhost.newTabSpec(TAB_DISCOVERY).setIndicator(TAB_DISCOVERY), DiscoveryFragment.class, null);
        tabhost.addTab(tabhost.newTabSpec(TAB_MY).setIndicator(TAB_MY), MyFragment.class, null);

        messageClick();

        asyncInit();
        startFromIntent(getIntent());

        initContactDot(true);

        UnifyPayPlugin.getInstance(this).setListener(PayManager.getInstance());

    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (tabhost.getCurrentTab()) {
            case 0:
                messageClick();
                break;
            case 1:
                contactsClick();
                break;
            case 2:
                findClick();
                break;
            case 3:
                myClick();
                break;
        }

        try{
            MyNotificationManager.getInstance().cancelAll();
        }catch (Throwable e){
        }
    }

    private void asyncInit() {

        Client.getInstance().syncContacts();

        Client.getInstance().refreshCenter();

        mCompositeSubscription.add(HttpService.getAppApi().updateApp()
                .compose(RxUtil.schedule())
                .subscribeWith(new DisposableObserver<UpdateAppResponse>() {
                    @Override
                    public void onNext(UpdateAppResponse value) {
                        if(value.isSuccess()){
                            UpdateAppResponse.AppInfo appInfo = value.getUserData();
                            if(appInfo != null && appInfo.hasNewVersion()){
                                new UpdateDialog(MainActivity.this,appInfo).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @OnClick({R.id.ft_main, R.id.ft_contact, R.id.ft_find, R.id.ft_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ft_main:
                messageClick();
                break;
            case R.id.ft_contact:
                contactsClick();
                break;
            case R.id.ft_find:
                findClick();
                break;
            case R.id.ft_my:
                myClick();
                break;
        }
    }

    private void messageClick() {

        if (mCurrentTab.equals(TAB_MESSAGE)) {
            return;
        }

        ActivityUtil.setColor(this, getResources().getColor(R.color.title_background));

        clearState();
        mCurrentTab = TAB_MESSAGE;

        tabhost.setCurrentTabByTag(TAB_MESSAGE);
        ftMain.setSelected(true);
        iconSet();
    }

    private void contactsClick() {

        if (mCurrentTab.equals(TAB_CONTACT)) {
            return;
        }

        ActivityUtil.setColor(this, getResources().getColor(R.color.title_background));

        clearState();
        mCurrentTab = TAB_CONTACT;

        tabhost.setCurrentTabByTag(TAB_CONTACT);
        ftContact.setSelected(true);

        iconSet();
    }

    private void findClick() {

        if (mCurrentTab.equals(TAB_DISCOVERY)) {
            return;
        }

        ActivityUtil.setColor(this, getResources().getColor(R.color.title_background));
        clearState();
        mCurrentTab = TAB_DISCOVERY;

        tabhost.setCurrentTabByTag(TAB_DISCOVERY);
        ftFind.setSelected(true);

        iconSet();
    }

    private void myClick() {

        if (mCurrentTab.equals(TAB_MY)) {
            return;
        }

        for (Fragment fragment : mFragments) {
            if (fragment instanceof MyFragment) {
                boolean isPersonnal = ((MyFragment) fragment).isPersonnal;

                if(isPersonnal){
                    ActivityUtil.setColor(this,Color.parseColor("#55afff"));
                }else{
                    ActivityUtil.setColor(this,Color.parseColor("#fcbd2f"));
                }
            }
        }

        clearState();
        mCurrentTab = TAB_MY;

        tabhost.setCurrentTabByTag(TAB_MY);
        ftMy.setSelected(true);

        iconSet();
    }

    private void iconSet(){
        if (mCurrentTab.equals(TAB_MESSAGE)) {
            ftMainIcon.setBackgroundResource(R.drawable.tab_message_selected);
        } else if (mCurrentTab.equals(TAB_CONTACT)) {
            ftContactIcon.setBackgroundResource(R.drawable.tab_contact_selected);
        } else if (mCurrentTab.equals(TAB_DISCOVERY)) {
            ftFindIcon.setBackgroundResource(R.drawable.tab_discovery_selected);
        } else if (mCurrentTab.equals(TAB_MY)) {
            ftMyIcon.setBackgroundResource(R.drawable.tab_my_selected);
        }
    }

    private void clearState() {
        ftMain.setSelected(false);
        ftContact.setSelected(false);
        ftFind.setSelected(false);
        ftMy.setSelected(false);

        ftMainIcon.setBackgroundResource(R.drawable.tab_message_normal);
        ftContactIcon.setBackgroundResource(R.drawable.tab_contact_normal);
        ftFindIcon.setBackgroundResource(R.drawable.tab_discorvery_normal);
        ftMyIcon.setBackgroundResource(R.drawable.tab_my_normal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mFragments.clear();
        UnifyPayPlugin.getInstance(this).clean();
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onLogoutEvent(LogoutEvent event){
        startActivity(this,MODE_LOGOUT,event.errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onMessageUnreadEvent(MessageUnreadEvent event){
        if(event.messageUnreadCount == 0){
            tabMessageDot.setVisibility(View.GONE);
        }else{
            tabMessageDot.setVisibility(View.VISIBLE);
            tabMessageDot.setText(String.valueOf(event.messageUnreadCount));
        }
        ActivityUtil.setBadgeCount(event.messageUnreadCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onApplyUnreadEvent(ApplyUnreadEvent applyUnreadEvent){
        initContactDot(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onApplyMainEvent(ApplyMainEvent applyMainEvent){
        initContactDot(true);
    }

    private void initContactDot(boolean sticky){
        int unReadApplyCount = DbContactsManager.getInstance().queryApplyUnread();
        if(unReadApplyCount == 0){
            tabContactDot.setVisibility(View.GONE);
        }else{
            tabContactDot.setVisibility(View.VISIBLE);
            tabContactDot.setText(String.valueOf(unReadApplyCount));
        }
        if(sticky){
            EventBus.getDefault().postSticky(new ApplyUnreadEvent(unReadApplyCount));
        }
    }
}
