/*
 * Holds the signed-in session as a single shared instance and updates it from login and logout
 * events on EventBus. initialize restores the token, user, RongCloud token and phone from
 * PrefsManager and clears the in-memory center data. onLoginEvent and onLogoutEvent replace that
 * state and call save to write it back. refreshCenter and syncContacts fetch from HttpService and
 * post ModifyUserInfoEvent or LoadContactsEvent when they finish. Contact lookups query
 * DbContactsManager again on every call, and initialize must run before any event arrives because
 * it registers the subscriber and sets the context that the login handler uses.
 */
package com.zenverex.yishoubao.application;

import android.content.Context;
import android.text.TextUtils;

import com.zenverex.yishoubao.event.LoadContactsEvent;
import com.zenverex.yishoubao.event.LoginEvent;
import com.zenverex.yishoubao.event.LogoutEvent;
import com.zenverex.yishoubao.event.ModifyUserInfoEvent;
import com.zenverex.yishoubao.model.ContactMapper;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.LoginModel;
import com.zenverex.yishoubao.model.MerchantModel;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.model.RongCloudToken;
import com.zenverex.yishoubao.model.StoreModel;
import com.zenverex.yishoubao.model.UserCenterModel;
import com.zenverex.yishoubao.model.UserCenterTotalModel;
import com.zenverex.yishoubao.model.UserInfoModel;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.ContactsListResponse;
import com.zenverex.yishoubao.network.response.UserCenterResponse;
import com.zenverex.yishoubao.persist.PrefsManager;
import com.zenverex.yishoubao.persist.UserPrefsManager;
import com.zenverex.yishoubao.persist.database.DbContactsManager;
import com.zenverex.yishoubao.persist.database.DbHelper;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.LogUtil;
import com.zenverex.yishoubao.utils.RxUtil;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话中心：登录状态(token、用户、融云token、手机号)保存在PrefsManager，启动时恢复；
 * 个人中心数据只在内存；联系人和陌生人在当前用户的数据库(DbContactsManager)。
 */
public class Client {
    /**
     * save writes all four keys and initialize reads the same four back, so renaming one orphans
     * the value already stored.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_RONG = "rongcloud";
    private static final String KEY_PHONE = "phone";

    private static final Client instance = new Client();

    public static Client getInstance() {
        return instance;
    }

    private Context mContext;
    /**
     * Volatile, so a token cleared by onLogoutPosted on the posting thread is seen at once by
     * other threads that call currentUserToken.
     */
    private volatile String token = "";
    private UserInfoModel userInfoModel;
    private RongCloudToken rongToken;
    private String phone = "";
    /**
     * total, storeInfo and merchant are filled only by refreshCenter and reset to null on
     * initialize, login and logout, so their getters return null until a refresh completes.
     */
    private UserCenterTotalModel total;
    private StoreModel storeInfo;
    private MerchantModel merchant;

    private Client() {
    }

    public void initialize(Context context) {
        // Keeps the application context, so this long-lived singleton never holds on to an
        // activity.
        mContext = context.getApplicationContext();
        PrefsManager prefs = PrefsManager.getInstance();
        token = prefs.getString(KEY_TOKEN);
        userInfoModel = GsonUtil.fromJson(prefs.getString(KEY_USER), UserInfoModel.class);
        rongToken = GsonUtil.fromJson(prefs.getString(KEY_RONG), RongCloudToken.class);
        phone = prefs.getString(KEY_PHONE);
        total = null;
        storeInfo = null;
        merchant = null;
        DbHelper.getInstance().recycle();
        // A stored token with a null user counts as signed out, so the per-user prefs and
        // RIMClient are left untouched in that case.
        if (isLoggedIn()) {
            // Per-user prefs are keyed by the numeric id as text; for example, user_id 1024
            // becomes "1024".
            UserPrefsManager.getInstance().reinitialize(mContext, String.valueOf(userInfoModel.getUser_id()));
            RIMClient.getInstance().init();
        }
        // EventBus throws when the same subscriber registers twice, and this check lets initialize
        // be called again without that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void cleanup() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录/注册/重置密码成功：保存会话，切换到该用户的配置和数据库，连接融云。
     * 优先级高于界面的订阅，界面收到事件时会话已就绪。
     */
    @Subscribe(priority = 1)
    public void onLoginEvent(LoginEvent event) {
        LoginModel model = event.loginModel;
        token = model.getToken();
        userInfoModel = model.getUser();
        rongToken = model.getRongcloud();
        // The phone comes from the event, not from the login model.
        phone = event.phone;
        total = null;
        storeInfo = null;
        merchant = null;
        // save runs after every field is set, so the stored copy matches the new session.
        save();
        UserPrefsManager.getInstance().reinitialize(mContext, String.valueOf(userInfoModel.getUser_id()));
        DbHelper.getInstance().recycle();
        RIMClient.getInstance().init();
    }

    /**
     * 在发出的线程作废token，之后的401不再发LogoutEvent；两个网络线程同时收到401时，
     * token已作废的那个LogoutEvent取消投递，界面只收到一次。
     */
    @Subscribe(priority = 2)
    public void onLogoutPosted(LogoutEvent event) {
        // The lock turns the empty check and the clear into one step. The handler must keep the
        // default posting thread mode, because EventBus allows cancelEventDelivery only from
        // there.
        synchronized (this) {
            if (TextUtils.isEmpty(token)) {
                EventBus.getDefault().cancelEventDelivery(event);
            } else {
                token = "";
            }
        }
    }

    /**
     * 退出登录或登录过期：在主线程清除会话，关闭数据库会话，断开融云；界面读取的用户和数据库会话只在主线程变化。
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onLogoutEvent(LogoutEvent event) {
        // The token is already empty here, because onLogoutPosted ran first at higher priority;
        // phone is left as it is and saved again.
        userInfoModel = null;
        rongToken = null;
        total = null;
        storeInfo = null;
        merchant = null;
        save();
        DbHelper.getInstance().recycle();
        RongIMClient.getInstance().logout();
    }

    private void save() {
        PrefsManager prefs = PrefsManager.getInstance();
        // Nulls are written as empty strings, so these keys never hold null.
        prefs.putString(KEY_TOKEN, currentUserToken());
        prefs.putString(KEY_USER, userInfoModel == null ? "" : GsonUtil.toJson(userInfoModel));
        prefs.putString(KEY_RONG, rongToken == null ? "" : GsonUtil.toJson(rongToken));
        prefs.putString(KEY_PHONE, phone == null ? "" : phone);
    }

    public boolean isLoggedIn() {
        // Both parts are needed: once onLogoutPosted clears the token this turns false at once,
        // before the main-thread handler drops the user.
        return !TextUtils.isEmpty(token) && userInfoModel != null;
    }

    /**
     * 请求头x-ysb-token的值，未登录时为""(OkHttp不接受null)
     */
    public String currentUserToken() {
        return token == null ? "" : token;
    }

    public RongCloudToken getRongToken() {
        return rongToken;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserinfo(UserInfoModel userInfoModel) {
        // Saves at once, so the stored user follows every change; passing null stores an empty
        // user and makes isLoggedIn false.
        this.userInfoModel = userInfoModel;
        save();
    }

    public String getPhone() {
        return phone;
    }

    public StoreModel getStoreInfo() {
        return storeInfo;
    }

    public MerchantModel getMerchant() {
        return merchant;
    }

    public UserCenterTotalModel getTotal() {
        return total;
    }

    /**
     * 刷新个人中心(用户、统计、店铺、商家)，完成后发ModifyUserInfoEvent
     */
    public void refreshCenter() {
        HttpService.getAppApi().userCenter()
                .compose(RxUtil.<UserCenterResponse>schedule())
                .subscribe(response -> {
                    UserCenterModel data = response.getUserData();
                    // isLoggedIn is checked when the reply arrives, so a reply that lands after
                    // logout is dropped and does not refill the cleared fields.
                    if (ResponseUtil.handleResponse(response, null) && data != null && isLoggedIn()) {
                        // A missing user keeps the current one, while total, store and merchant
                        // are overwritten even when they are null.
                        if (data.getUser() != null) {
                            setUserinfo(data.getUser());
                        }
                        total = data.getTotal();
                        storeInfo = data.getStore();
                        merchant = data.getMerchant();
                        EventBus.getDefault().post(new ModifyUserInfoEvent());
                    }
                }, throwable -> LogUtil.e("Client", "refreshCenter " + throwable));
    }

    /**
     * 从服务器同步全部联系人到数据库，完成后发LoadContactsEvent
     */
    public void syncContacts() {
        HttpService.getAppApi().contactsList()
                .compose(RxUtil.<ContactsListResponse>schedule())
                .subscribe(response -> {
                    if (ResponseUtil.handleResponse(response, null)) {
                        List<ContactsModel> list = response.getUserData();
                        // A null list becomes an empty one, so refresh is never given null.
                        DbContactsManager.getInstance().refresh(list != null ? list : new ArrayList<>());
                        EventBus.getDefault().post(new LoadContactsEvent());
                    }
                }, throwable -> LogUtil.e("Client", "syncContacts " + throwable));
    }

    public List<ContactsModel> getContacts() {
        return DbContactsManager.getInstance().query();
    }

    public ContactsModel getContact(String yid) {
        // This is a linear scan over a fresh query, and the first match wins. TextUtils.equals
        // treats two nulls as equal, so getContact(null) returns a contact whose yid is null if
        // one exists.
        for (ContactsModel contact : getContacts()) {
            if (TextUtils.equals(yid, contact.getYid())) {
                return contact;
            }
        }
        return null;
    }

    public boolean isFriend(String yid) {
        return getContact(yid) != null;
    }

    /**
     * 先找联系人，再找陌生人；都没有返回null
     */
    public ContactsModel getContactByRongId(String rongId) {
        for (ContactsModel contact : getContacts()) {
            if (TextUtils.equals(rongId, contact.getRong_id())) {
                return contact;
            }
        }
        // Strangers are searched only when no contact matches, so a contact wins over a stranger
        // with the same rong id.
        for (PersonModel person : DbContactsManager.getInstance().queryStranger()) {
            if (TextUtils.equals(rongId, person.getRong_id())) {
                return ContactMapper.INSTANCE.personToContact(person);
            }
        }
        return null;
    }

    /**
     * 更新一个联系人；已删除的(status为STATUS_REMOVED)从数据库移除
     */
    public void refresh(ContactsModel contact) {
        // Both branches go by user_id, and LoadContactsEvent is posted either way so that lists
        // reload.
        if (contact.getStatus() == ContactsModel.STATUS_REMOVED) {
            DbContactsManager.getInstance().delete(contact.getUser_id());
        } else {
            DbContactsManager.getInstance().refresh(contact);
        }
        EventBus.getDefault().post(new LoadContactsEvent());
    }

    public void refreshStranger(List<PersonModel> list) {
        // Unlike the contact methods, this posts no LoadContactsEvent.
        DbContactsManager.getInstance().refreshStranger(list);
    }

    public void deleteContact(ContactsModel contact) {
        DbContactsManager.getInstance().delete(contact.getUser_id());
        EventBus.getDefault().post(new LoadContactsEvent());
    }
}
