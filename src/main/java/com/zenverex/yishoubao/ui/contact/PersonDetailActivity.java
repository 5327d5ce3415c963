/*
 * Shows one person's profile, chosen by the "yid" extra, in one of three modes: existing contact,
 * stranger who has sent a pending request, or plain stranger. onCreate renders at once from the
 * Client contact cache when the person is already a friend, then calls userIndex and renders again
 * from the server's contact item, or from its user and application record, plus an optional store
 * block. The fields mContactModel, mApplyModel and mPersonModel record the current mode and decide
 * what the send, add, delete and stick controls do. Each network result updates those fields and
 * redraws through showFriend or showStranger. Every request is added to mCompositeSubscription and
 * composed with RxUtil.schedule().
 */
package com.zenverex.yishoubao.ui.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.DeleteRecordEvent;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.model.ContactsApplyModel;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.model.StoreModel;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.CommonResponse;
import com.zenverex.yishoubao.network.response.ContactsResponse;
import com.zenverex.yishoubao.network.response.UserIndexResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.ui.widget.switchbutton.SwitchButton;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Widget fields are bound by ButterKnife from activity_person_detail, the layout returned by
 * provideLayout.
 */
public class PersonDetailActivity extends BaseActivity {
    @BindView(R.id.business_avatar)
    SimpleDraweeView businessAvatar;
    @BindView(R.id.business_name)
    TextView businessName;
    @BindView(R.id.business_header_layout)
    RelativeLayout businessHeaderLayout;
    @BindView(R.id.business_user_id)
    TextView businessUserId;
    @BindView(R.id.friend_layout)
    LinearLayout friendLayout;
    @BindView(R.id.add_friend)
    LinearLayout addFriend;
    @BindView(R.id.send_msg_text)
    TextView sendMsgText;
    @BindView(R.id.send_msg)
    LinearLayout sendMsg;
    @BindView(R.id.set_top)
    SwitchButton setTop;
    @BindView(R.id.stick_layout)
    RelativeLayout stickLayout;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.shop_image)
    LinearLayout shopImage;
    @BindView(R.id.shop)
    LinearLayout shop;
    @BindView(R.id.shop_layout)
    LinearLayout shopLayout;
    @BindView(R.id.delete)
    LinearLayout delete;

    /**
     * Person id read from the launch intent; it keys the cache lookups and the userIndex request.
     */
    String mYid;
    /**
     * A non-null value means the screen treats the person as a contact: send opens the chat,
     * delete removes the contact and the stick switch talks to the server. It stays null for a
     * stranger until a request is accepted or added directly.
     */
    ContactsModel mContactModel;
    PersonModel mPersonModel;
    /**
     * Set only when userIndex returns no contact item but does return a user and an application
     * record; it enables accept ("通过验证") and reject.
     */
    ContactsApplyModel mApplyModel;
    /**
     * Filled by initShop; while null, tapping the shop row does nothing.
     */
    StoreModel mStoreModel;

    /**
     * The "yid" key must match the one onCreate reads back.
     */
    public static void startActivity(Context context, String yid) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("yid", yid);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_person_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mYid = getIntent().getStringExtra("yid");

        // A cached friend is drawn before the network call so the screen is not blank while
        // userIndex runs; the server result may redraw it later.
        if (Client.getInstance().isFriend(mYid)) {//是否好友
            mContactModel = Client.getInstance().getContact(mYid);
            showFriend(mContactModel);
        }

        // The guards make the listener ignore any state that already matches the model. initTop's
        // own setChecked calls therefore never fire a request. Example: stick_time is empty and
        // the user turns the switch on, so isChecked is true, the first guard fails, the second
        // does not apply, and setTop runs. With no contact, as for a pending request, the switch
        // changes only locally, and contactsAccept later reads its value.
        setTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mContactModel == null) {
                    return;
                }
                if (isChecked && !(TextUtils.isEmpty(mContactModel.getStick_time()))) {
                    return;
                }
                if (!isChecked && TextUtils.isEmpty(mContactModel.getStick_time())) {
                    return;
                }
                setTop();
            }
        });

        // userIndex decides the final mode; its result can replace what the cache render showed.
        mCompositeSubscription.add(HttpService.getAppApi().userIndex(mYid)
                .compose(RxUtil.schedule())
                .subscribeWith(new DisposableObserver<UserIndexResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ResponseUtil.handleException(e, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg));
                    }

                    @Override
                    public void onNext(UserIndexResponse response) {
                        hideProgressDialog();

                        if (ResponseUtil.handleResponse(response, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg))) {

                            // A contact item takes precedence over the user and application
                            // record. When the data has neither, the screen keeps whatever the
                            // cache render drew.
                            if (response.getData() != null) {
                                ContactsModel contacts = response.getData().getContact_item();

                                if (contacts != null) {
                                    mContactModel = contacts;
                                    showFriend(contacts);
                                } else {
                                    PersonModel user = response.getData().getUser();
                                    ContactsApplyModel apply = response.getData().getApplication_record();

                                    if (user != null) {
                                        mPersonModel = user;
                                        if (apply != null) {
                                            mApplyModel = apply;
                                            showStranger(user, true);
                                        } else {
                                            showStranger(user, false);
                                        }
                                    }
                                }

                                // The store block is handled apart from the relationship, so
                                // strangers and friends both show it.
                                if (response.getData().getStore() != null) {
                                    initShop(response.getData().getStore());
                                }
                            }
                        }
                    }
                }));

    }

    /**
     * Sends only the contact id to contactsStick, with no on/off value. On success the returned
     * contact item replaces the cache entry and mContactModel is re-read from the cache by mYid.
     */
    private void setTop() {
        showProgressDialog();

        mCompositeSubscription.add(HttpService.getAppApi().contactsStick(String.valueOf(mContactModel.getContacts_id()))
                .compose(RxUtil.schedule())
                .subscribeWith(new DisposableObserver<ContactsResponse>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ResponseUtil.handleException(e, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg));
                        // Resets the switch to the model's stick state after a failed request; the
                        // listener guards stop this reset from sending another request.
                        initTop();
                    }

                    @Override
                    public void onNext(ContactsResponse response) {
                        hideProgressDialog();
                        // The callback given to handleResponse also calls initTop, so whenever
                        // handleResponse invokes it the switch reverts to the stored stick state.
                        if (ResponseUtil.handleResponse(response, (status, msg) -> {
                            ToastUtil.showToast(PersonDetailActivity.this, msg);
                            initTop();
                        })) {
                            ContactsModel contacts = response.getData().getContact_item();
                            Client.getInstance().refresh(contacts);
                            // Reads the contact back from the Client cache instead of keeping the
                            // response object, so this field and the cache refer to the same
                            // lookup.
                            mContactModel = Client.getInstance().getContact(mYid);
                        }
                    }
                }));
    }

    /**
     * One handler for the four clickable rows; what each does depends on the mode fields.
     */
    @OnClick({R.id.add_friend, R.id.send_msg, R.id.shop, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_friend:
                addFriend();
                break;
            case R.id.send_msg:
                // With a contact, this row opens the chat by Rong id. With only an application
                // record, it accepts the request. With neither, the tap does nothing.
                if (mContactModel == null) {
                    if (mApplyModel != null) {//通过验证
                        // The record id identifies the request; the second argument is "1" when
                        // the stick switch is on and "0" otherwise, so the user can choose
                        // sticking before accepting.
                        mCompositeSubscription.add(HttpService.getAppApi().contactsAccept(String.valueOf(mApplyModel.getRecord_id()), setTop.isChecked() ? "1" : "0")
                                .compose(RxUtil.schedule())
                                .subscribeWith(new DisposableObserver<ContactsResponse>() {
                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideProgressDialog();
                                        ResponseUtil.handleException(e, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg));
                                    }

                                    @Override
                                    public void onNext(ContactsResponse response) {
                                        hideProgressDialog();
                                        if (ResponseUtil.handleResponse(response, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg))) {
                                            // After acceptance the contact goes into the Client
                                            // cache and mContactModel is set, so the next tap on
                                            // this row opens the chat instead of accepting again.
                                            ContactsModel contact = response.getData().getContact_item();

                                            Client.getInstance().refresh(contact);
                                            mContactModel = contact;

                                            // Inserts a local system notice into the private Rong
                                            // conversation, marked SENT, so the new chat opens
                                            // with a greeting line; both result callbacks ignore
                                            // the outcome.
                                            SystemMessage message = SystemMessage.obtain("您已经添加了" + contact.getName() + "，现在可以开始聊天了。");
                                            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, contact.getRong_id(), Message.SentStatus.SENT, message, new RongIMClient.ResultCallback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });

                                            showFriend(contact);

                                            // Tells subscribers that this application record is
                                            // handled. mApplyModel is still set, but the non-null
                                            // contact now decides the row's behaviour.
                                            EventBus.getDefault().post(new DeleteRecordEvent(mApplyModel.getRecord_id()));
                                        }
                                    }
                                }));
                    }
                } else {
                    ChatDetailActivity.startActivity(this, mContactModel.getRong_id());
                }
                break;
            case R.id.shop:
                // The store page opens in the web view at the URL built from the store id.
                if (mStoreModel != null) {
                    CommonWebViewActivity.startActivity(this, URLScheme.locateMerchantStore(mStoreModel.getStore_id()));
                }
                break;
            case R.id.delete:
                // Deletion runs only from the positive button; the dismiss listener is empty, so
                // cancelling leaves the screen as it is.
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonDetailActivity.this);
                builder.setMessage("确认删除？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFriend();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                builder.show();
                break;
        }
    }


    /**
     * Works only for a stranger shown from userIndex, because mPersonModel is set in that branch
     * alone. A response with a contact item means the person was added at once, and the screen
     * switches to friend mode. Without one, the request is pending and only a toast is shown.
     */
    private void addFriend() {
        if (mPersonModel != null) {
            showProgressDialog();
            mCompositeSubscription.add(HttpService.getAppApi().contactsApply(mPersonModel.getYid())
                    .compose(RxUtil.schedule())
                    .subscribeWith(new DisposableObserver<ContactsResponse>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            ResponseUtil.handleException(e, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg));
                        }

                        @Override
                        public void onNext(ContactsResponse response) {
                            hideProgressDialog();

                            if (ResponseUtil.handleResponse(response, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg))) {
                                ContactsResponse.ContactsResultModel data = response.getUserData();
                                if (data.getContact_item() != null) {//直接添加
                                    Client.getInstance().refresh(data.getContact_item());
                                    // The field is re-read from the cache, while the view is drawn
                                    // from the response item.
                                    mContactModel = Client.getInstance().getContact(mYid);
                                    showFriend(data.getContact_item());
                                } else {
                                    ToastUtil.showToast(PersonDetailActivity.this, "好友请求已发送");
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Chooses the server call by mode: a contact is removed, a pending request is rejected. On
     * success both paths finish the activity.
     */
    private void deleteFriend() {
        showProgressDialog();
        if (mContactModel == null) {
            if (mApplyModel != null) {
                mCompositeSubscription.add(HttpService.getAppApi().contactsReject(String.valueOf(mApplyModel.getRecord_id()))
                        .compose(RxUtil.schedule())
                        .subscribeWith(new DisposableObserver<CommonResponse>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                ResponseUtil.handleException(e, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg));
                            }

                            @Override
                            public void onNext(CommonResponse response) {
                                hideProgressDialog();
                                if (ResponseUtil.handleResponse(response, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg))) {
                                    // Subscribers drop the rejected record before the screen
                                    // closes.
                                    EventBus.getDefault().post(new DeleteRecordEvent(mApplyModel.getRecord_id()));
                                    finish();
                                }
                            }
                        }));
            }
        } else {
            mCompositeSubscription.add(HttpService.getAppApi().contactsRemove(String.valueOf(mContactModel.getContacts_id()))
                    .compose(RxUtil.schedule())
                    .subscribeWith(new DisposableObserver<CommonResponse>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            ResponseUtil.handleException(e, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg));
                        }

                        @Override
                        public void onNext(CommonResponse response) {
                            hideProgressDialog();
                            if (ResponseUtil.handleResponse(response, (status, msg) -> ToastUtil.showToast(PersonDetailActivity.this, msg))) {
                                // The local contact is removed first. mContactModel is still used
                                // afterwards for the Rong id, since deleteContact only receives
                                // the object.
                                Client.getInstance().deleteContact(mContactModel);

                                RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mContactModel.getRong_id(),
                                        new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                // Posts a ReceiveMessageEvent with no message once
                                                // Rong has removed the conversation; the post
                                                // happens only on success.
                                                EventBus.getDefault().post(new ReceiveMessageEvent(null));
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                // finish runs right after removeConversation is called, so the
                                // Rong callback may arrive after the screen has closed.
                                finish();
                            }
                        }
                    }));
        }

    }

    /**
     * The first visibility lines set the plain stranger state, and the branch then applies the
     * final state. A pending request shows the send row relabelled "通过验证" and the stick row, and
     * hides the add row. Otherwise only the add row is shown.
     */
    final void showStranger(PersonModel person, boolean isFriendRequest) {
        ImageUtil.setAvatar(businessAvatar, person.getAvatar());
        businessName.setText(person.getName());
        businessUserId.setText(getString(R.string.yid_text, person.getYid()));
        friendLayout.setVisibility(View.GONE);
        addFriend.setVisibility(View.VISIBLE);

        if (isFriendRequest) {
            friendLayout.setVisibility(View.VISIBLE);
            sendMsgText.setText("通过验证");
            addFriend.setVisibility(View.GONE);
            stickLayout.setVisibility(View.VISIBLE);
        } else {
            friendLayout.setVisibility(View.GONE);
            addFriend.setVisibility(View.VISIBLE);
            stickLayout.setVisibility(View.GONE);
        }
    }

    /**
     * initTop reads mContactModel rather than the contact argument, so every caller assigns the
     * field before calling this.
     */
    final void showFriend(ContactsModel contact) {
        ImageUtil.setAvatar(businessAvatar, contact.getAvatar());
        businessName.setText(contact.getName());
        businessUserId.setText(getString(R.string.yid_text, contact.getYid()));
        friendLayout.setVisibility(View.VISIBLE);
        sendMsgText.setText("发消息");
        stickLayout.setVisibility(View.VISIBLE);
        addFriend.setVisibility(View.GONE);
        initTop();
    }

    /**
     * The switch is on exactly when stick_time is non-empty. The checked-change listener then sees
     * a matching state and sends nothing.
     */
    final void initTop() {
        if (!TextUtils.isEmpty(mContactModel.getStick_time())) {
            setTop.setChecked(true);
        } else {
            setTop.setChecked(false);
        }
    }

    /**
     * A null store hides the whole shop block. Otherwise the introduction is shown, and a row of
     * background thumbnails when the list is non-empty.
     */
    final void initShop(StoreModel store) {
        if (store != null) {
            mStoreModel = store;
            shopLayout.setVisibility(View.VISIBLE);
            desc.setText(store.getIntroduction());

            if (store.getBackgrounds() != null && store.getBackgrounds().size() > 0) {
                int total;
                // Integer division of the width left after 130dp by a 53dp slot width. Example: at
                // 1080 px wide with dip2px scaling by 3, (1080 − 390) / 159 = 690 / 159 = 4 slots.
                int fitCount = (getResources().getDisplayMetrics().widthPixels - ActivityUtil.dip2px(this, 130)) / ActivityUtil.dip2px(this, 53);
                // Clearing first keeps repeated calls from adding the same thumbnails twice.
                shopImage.removeAllViews();

                // At most fitCount images are shown, fewer when the store has fewer.
                if (store.getBackgrounds().size() > fitCount) {
                    total = fitCount;
                } else {
                    total = store.getBackgrounds().size();
                }

                // Each slot inflates shop_image_item and loads the background at the same index,
                // so the first total backgrounds are shown in list order.
                for (int i = 0; i < total; i++) {
                    View view = View.inflate(this, R.layout.shop_image_item, null);
                    ImageUtil.setImageUri((SimpleDraweeView) view.findViewById(R.id.image), store.getBackgrounds().get(i));

                    shopImage.addView(view);
                }
            }
        } else {
            shopLayout.setVisibility(View.GONE);
        }
    }
}
