/*
 * Runs a chat screen for one conversation with a RongIMClient target. onCreate first finds the
 * contact, either from the Client cache or through a searchByRongId request; only then do initView
 * and loadData run, because the list callbacks use the adapter that initView creates. mMessageList
 * is the single list shown on screen, kept oldest first. History paging, send callbacks and
 * EventBus receive events all feed it: addMessage appends new rows and skips duplicates, and
 * refreshMessage replaces a row by message id. The bottom area switches between the keyboard, an
 * emoji pager and an "add" pager through the KPSwitch utilities, and both pagers are rebuilt when
 * the panel height changes. Two static fields are read and written outside one instance:
 * currentTargetId, and a pending message that is sent once the first history load finishes.
 */
package com.zenverex.yishoubao.ui.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.CloseChatEvent;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.event.SendApplyEvent;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.model.PictureModel;
import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.model.UserInfoModel;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.network.HttpService;
import com.zenverex.yishoubao.network.ResponseUtil;
import com.zenverex.yishoubao.network.response.ContactsResponse;
import com.zenverex.yishoubao.network.response.PersonListResponse;
import com.zenverex.yishoubao.network.response.UserIndexResponse;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.main.MainActivity;
import com.zenverex.yishoubao.ui.message.adapter.ChatAddAdapter;
import com.zenverex.yishoubao.ui.message.adapter.EmojiPageAdapter;
import com.zenverex.yishoubao.ui.message.adapter.MessageListAdapter;
import com.zenverex.yishoubao.ui.message.fragment.EmojSmileFragment;
import com.zenverex.yishoubao.ui.message.model.ChatAddVo;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.ui.widget.refreshlist.PullToRefreshListView;
import com.zenverex.yishoubao.ui.widget.rollviewpager.hintview.CommonHintView;
import com.zenverex.yishoubao.ui.widget.viewpage.FixedViewPage;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.CameraUtil;
import com.zenverex.yishoubao.utils.EmojiUtil;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.Handlers;
import com.zenverex.yishoubao.utils.ImageUtil;
import com.zenverex.yishoubao.utils.LogUtil;
import com.zenverex.yishoubao.utils.RxUtil;
import com.zenverex.yishoubao.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailActivity extends BaseActivity {

    /**
     * Request code passed to SendGoodsActivity and matched in onActivityResult. It is kept apart
     * from the 10000 (camera) and 10001 (picture picker) codes used in the same switch.
     */
    public static final int REQUEST_SEND_GOODS = 1;

    @BindView(R.id.chat_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Created in initView, so it stays null while the contact is still being looked up. loadData,
     * addMessage and refreshMessage all rely on it being set first.
     */
    MessageListAdapter messageAdapter;
    @BindView(R.id.cd_switchlayout)
    KPSwitchPanelLinearLayout cdSwitchlayout;
    @BindView(R.id.chat_root)
    KPSwitchRootLinearLayout chatRoot;
    @BindView(R.id.chatdetail_title)
    TitleBarView chatdetailTitle;
    @BindView(R.id.chat_detail_add)
    ImageView chatDetailAdd;
    @BindView(R.id.chat_smile_layout)
    RelativeLayout chatSmileLayout;
    @BindView(R.id.chat_detail_send)
    Button chatDetailSend;
    @BindView(R.id.chat_detail_text)
    EditText chatDetailText;
    @BindView(R.id.chat_smile_viewpage)
    FixedViewPage chatSmileViewpage;
    @BindView(R.id.chat_smile_btn)
    ImageView chatSmileBtn;
    @BindView(R.id.chat_add_viewpage)
    FixedViewPage chatAddViewpage;
    @BindView(R.id.chat_detail_addlayout)
    RelativeLayout chatDetailAddlayout;
    @BindView(R.id.emoji_hint)
    CommonHintView emojiHint;
    @BindView(R.id.add_hint)
    CommonHintView addHint;
    @BindView(R.id.enter_shop)
    CustomizedButton enterShop;
    EmojiPageAdapter emojAdapter;
    ChatAddAdapter addAdapter;
    Conversation.ConversationType conversationType;
    /**
     * Panel height that the emoji and add adapters were last built for. showSmile and showAdd
     * compare it with the current valid panel height and rebuild their adapter when the two
     * differ.
     */
    private int oldSoftKeyHeight = 0;

    String targetId;
    /**
     * Height of the first row, measured just before older history is requested. setListToPosition
     * uses it after the prepend to keep the same row in place.
     */
    private int previousItemHeight;
    /**
     * Read by startMain: when true the screen only finishes; when false MainActivity is opened
     * first.
     */
    private boolean needback;
    /**
     * Camera output URI, set when the capture is started and read back when request 10000 returns.
     */
    private Uri mPictureUri;


    /**
     * No type extra is added here, so onCreate falls back to a PRIVATE conversation.
     */
    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String targetId, Conversation.ConversationType type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private ListView mChatList;

    /**
     * Rows shown by the adapter, ordered oldest first. loadData reverses the fetched batch into
     * this order, and paging prepends older batches in front of it.
     */
    List<Message> mMessageList = new ArrayList<>();
    ContactsModel mContactsModel;

    /**
     * Static, so code outside this screen can read which conversation is open. onCreate sets it
     * and onDestroy resets it to an empty string.
     */
    public static String currentTargetId;
    /**
     * Static rather than an Intent extra. It holds content that loadData sends once after the
     * first history request and then clears.
     */
    public static MessageContent mMessageContent;


    /**
     * The content goes into the static field, not the Intent, so a second call made before the
     * first screen has loaded replaces the pending content.
     */
    public static void startActivity(Context context, String targetId, MessageContent messageContent, boolean needback) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("needback", needback);
        mMessageContent = messageContent;
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_chatdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any early finish, so the unregister in onDestroy always has
        // a matching register.
        EventBus.getDefault().register(this);
        chatdetailTitle.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startMain();

            }
        });
        // Seeds the cached panel height so that the first showSmile or showAdd builds its adapter
        // at the current height.
        oldSoftKeyHeight = KeyboardUtil.getValidPanelHeight(this);
        targetId = getIntent().getStringExtra("targetId");
        needback = getIntent().getBooleanExtra("needback", false);

        currentTargetId = targetId;
        // Nothing can be loaded without a target, so the screen closes at once; currentTargetId is
        // then left as the empty value.
        if (TextUtils.isEmpty(targetId)) {
            finish();
            return;
        }
        // A null extra (from the two-argument or four-argument starters) falls back to a private
        // conversation.
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("type");
        if (conversationType == null) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }
        // A null result means the contact is not cached yet; the server is then asked to look it
        // up by its id.
        mContactsModel = Client.getInstance().getContactByRongId(targetId);

        if (mContactsModel == null) {

            // The request body carries a list that holds only this one target id under "rongIds".
            Map<String, Object> params = new HashMap<>();
            List<String> rongIds = new ArrayList<>();
            rongIds.add(targetId);
            params.put("rongIds", rongIds);
            mCompositeSubscription.add(HttpService.getAppApi().searchByRongId(params)
                    .compose(RxUtil.<PersonListResponse>schedule())
                    .subscribeWith(new DisposableObserver<PersonListResponse>() {

                        @Override
                        public void onNext(PersonListResponse response) {
                            if (response.isSuccess()) {
                                List<PersonModel> userData = response.getUserData();
                                // The cache is only refreshed when the server returned people. The
                                // lookup below then decides: the screen closes if the contact is
                                // still unknown, as it does when the lookup fails.
                                if (userData.size() > 0) {
                                    Client.getInstance().refreshStranger(userData);
                                }
                                mContactsModel = Client.getInstance().getContactByRongId(targetId);
                                if (mContactsModel == null) {
                                    finish();
                                } else {
                                    initView();
                                    loadData();
                                }
                            } else {
                                finish();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any network or parsing failure shows the error message and closes
                            // the screen, because there is no contact to show.
                            ResponseUtil.handleException(e, (code, message) -> {
                                ToastUtil.showToast(ChatDetailActivity.this, message);
                            });
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {
            initView();
            loadData();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset before the unread status is cleared, so the target stops counting as open as soon
        // as destruction starts.
        currentTargetId = "";
        EventBus.getDefault().unregister(this);

        //当离开当前会话时，将当前会话的所有消息设置为已读
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                // A ReceiveMessageEvent with a null message is posted only when clearing
                // succeeded, so other subscribers can react. This screen is already unregistered,
                // and its own handler skips null messages anyway.
                if (aBoolean) {
                    EventBus.getDefault().post(new ReceiveMessageEvent(null));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Requires mContactsModel to be non-null. The enter-shop button is shown only when the contact
     * type is 1; otherwise it keeps its layout visibility.
     */
    final void initView() {
        if (1 == mContactsModel.getType()) {
            enterShop.setVisibility(View.VISIBLE);
        }
        chatdetailTitle.setTitle(mContactsModel.getName());
        // The row click listener reads the failed Message from the view tag and, after
        // confirmation, resends that same Message object.
        messageAdapter = new MessageListAdapter(this, mMessageList, v -> {
            final Message tag = (Message) v.getTag();
            new AlertDialog.Builder(ChatDetailActivity.this)
                    .setMessage("是否重新发送")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String pushContent = ActivityUtil.getPushContent(tag.getContent());
                            // Image content goes through sendImageMessage, which reports upload
                            // progress; every other content type goes through sendMessage with a
                            // media callback.
                            if (tag.getContent() instanceof ImageMessage) {
                                RongIMClient.getInstance().sendImageMessage(tag, pushContent, pushContent, new RongIMClient.SendImageMessageCallback() {

                                    @Override
                                    public void onAttached(Message message) {
                                        // The resent Message is already in the list, so the
                                        // identity check in addMessage skips it; onSuccess or
                                        // onError then updates the row in place.
                                        addMessage(message);
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        onMessageError(message, errorCode);
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        refreshMessage(message);
                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }
                                });
                            } else {
                                RongIMClient.getInstance().sendMessage(tag, pushContent, pushContent, new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }

                                    @Override
                                    public void onCanceled(Message message) {

                                    }

                                    @Override
                                    public void onAttached(Message message) {
                                        addMessage(message);
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        refreshMessage(message);
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        onMessageError(message, errorCode);

                                    }
                                });
                            }

                        }
                    }).show();

        });
        mChatList = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setDisableScrollingWhileRefreshing(false);
        // Automatic selection is turned off because setListToPosition places the list itself after
        // older rows are prepended.
        mPullRefreshListView.setNeedAutoSetSelection(false);
        mPullRefreshListView.setOnRefreshListener(() -> {

            // Measured before the fetch, while the current first message is still at the top, so
            // it can be compared with the same row once it has shifted down.
            previousItemHeight = ActivityUtil.getListItemHeight(mChatList, mChatList.getHeaderViewsCount());

            // -1 asks for the newest messages when the list is empty. Otherwise the fetch asks for
            // messages older than the first listed one; for example, if the top message id is 57,
            // up to 20 messages before 57 are returned.
            int startMessageId = -1;

            if (mMessageList.size() > 0) {
                final Message message = mMessageList.get(0);
                startMessageId = message.getMessageId();
            }


            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, startMessageId, 20
                    , new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {

                            if (messages != null && messages.size() > 0) {
                                // The batch is reversed so that it joins the front of the list in
                                // the same oldest-first order as the rest of it.
                                Collections.reverse(messages);
                                mMessageList.addAll(0, messages);
                                messageAdapter.notifyDataSetChanged();
                                // If 20 rows were prepended, position 21 is passed, so the row
                                // that was on top before the fetch stays where the user saw it.
                                setListToPosition(messages.size() + 1);
                            }

                            // Called on every path, empty result included, so the refresh
                            // indicator always stops.
                            refreshComplete();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            refreshComplete();
                        }
                    });

        });
        // Any touch on the list closes both pages and the panel. Returning false lets the list
        // still scroll.
        mChatList.setOnTouchListener((v, event) -> {
            hideAdd();
            hideEmoji();
            hidePanel();
            return false;
        });
        mChatList.setAdapter(messageAdapter);
        chatDetailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Caps input at 1000 characters. For example, a paste that makes 1005 characters
                // with the cursor at 1005 is cut to 1000 and the cursor is clamped to 1000.
                // setText calls this watcher again with 1000 characters, which then takes the else
                // branch.
                if (input.length() > 1000) {
                    //删除多余输入的字（不会显示出来）
                    int selEndIndex = Selection.getSelectionEnd(chatDetailText.getText());
                    String str = input.substring(0, 1000);
                    chatDetailText.setText(str);
                    Editable newEditable = chatDetailText.getText();
                    //新字符串的长度
                    int newLen = newEditable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = newEditable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(newEditable, selEndIndex);
                } else {

                    // Empty text shows the add button; any text swaps it for the send button.
                    if (TextUtils.isEmpty(s)) {
                        chatDetailAdd.setVisibility(View.VISIBLE);
                        chatDetailSend.setVisibility(View.GONE);
                    } else {
                        chatDetailAdd.setVisibility(View.GONE);
                        chatDetailSend.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        chatDetailText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the initial press is handled. Returning false lets the EditText still take
                // focus and raise the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAdd();
                    hideEmoji();
                    setListEnd();
                }
                return false;
            }
        });

        // Links the panel layout to the soft keyboard so the panel can take the keyboard's height;
        // the listener only logs changes.
        KeyboardUtil.attach(this, cdSwitchlayout,
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {

                        LogUtil.d("111", String.format("Keyboard is %s",
                                isShowing ? "showing" : "hiding"));
                    }
                });


    }

    /**
     * Null-checked because this can be reached from the list touch listener or from back presses.
     */
    private void hidePanel() {
        if (cdSwitchlayout != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(cdSwitchlayout);
        }
    }

    /**
     * The 1000 ms delay lets the indicator stay visible briefly. The isFinished check stops work
     * on a list that belongs to a finished screen.
     */
    final void refreshComplete() {
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) return;
                if (mPullRefreshListView != null) {
                    mPullRefreshListView.onRefreshComplete(false, true);
                }
            }
        }, 1000);
    }

    /**
     * The offset is the height difference plus the header height. For example, with a previous
     * height of 120, a current height of 80 and a header of 60, the row is placed 40 + 60 = 100 px
     * from the top.
     */
    public void setListToPosition(int topItemIndex) {
        if (mChatList != null && mChatList.getAdapter() != null) {
            int currentItemHeight = ActivityUtil.getListItemHeight(mChatList, topItemIndex);
            int offsetHeight = previousItemHeight - currentItemHeight;
            mChatList.setSelectionFromTop(topItemIndex, offsetHeight + mPullRefreshListView.getHeaderHeight());
        }
    }


    /**
     * Must run after initView. The pending static content is sent only after the history has been
     * added, so it lands at the end of the list; on error it is still sent, just without any
     * history.
     */
    final void loadData() {
        //默认从最新的20条消息开始获取
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    // The batch is added and then the whole list is reversed to put it in
                    // oldest-first order.
                    mMessageList.addAll(messages);
                    Collections.reverse(mMessageList);
                    messageAdapter.notifyDataSetChanged();
                    setListEnd();
                    if (mMessageContent != null) {
                        sendMessage(mMessageContent);
                        mMessageContent = null;
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (mMessageContent != null) {
                    sendMessage(mMessageContent);
                    mMessageContent = null;
                }
            }
        });
    }


    /**
     * The smile and add buttons share the same logic. If the panel is hidden, it is opened, the
     * keyboard is hidden and the page is shown. If the keyboard is up, the panel takes its place.
     * If the panel is showing the other page, it switches pages. If the panel is already showing
     * this page, it goes back to the keyboard.
     */
    @OnClick({R.id.chat_smile_btn, R.id.chat_detail_add, R.id.chat_detail_send, R.id.enter_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chat_smile_btn:
                //通过cdSwitchlayout获取当前状态
                if (cdSwitchlayout.getHeight() == 0 || !cdSwitchlayout.isVisible()) {//主面板未显示
                    KPSwitchConflictUtil.showPanel(cdSwitchlayout);
                    KeyboardUtil.hideKeyboard(chatDetailText);
                    showSmile();
                } else {
                    if (cdSwitchlayout.isKeyboardShowing()) {//键盘显示
                        KPSwitchConflictUtil.showPanel(cdSwitchlayout);
                        showSmile();
                    } else {//键盘隐藏
                        if (chatSmileLayout.getVisibility() == View.GONE) {//表情界面未显示
                            KPSwitchConflictUtil.showPanel(cdSwitchlayout);
                            showSmile();
                        } else {
                            hideEmoji();
                            KPSwitchConflictUtil.showKeyboard(cdSwitchlayout, chatDetailText);
                            inputMode();
                        }
                    }
                }

                break;
            case R.id.chat_detail_add:
                if (cdSwitchlayout.getHeight() == 0 || !cdSwitchlayout.isVisible()) {//主面板未显示
                    KPSwitchConflictUtil.showPanel(cdSwitchlayout);
                    KeyboardUtil.hideKeyboard(chatDetailText);
                    showAdd();
                } else {
                    if (cdSwitchlayout.isKeyboardShowing()) {//键盘显示
                        KPSwitchConflictUtil.showPanel(cdSwitchlayout);
                        showAdd();
                    } else {//键盘隐藏
                        if (chatDetailAddlayout.getVisibility() == View.GONE) {//添加界面未显示
                            KPSwitchConflictUtil.showPanel(cdSwitchlayout);
                            showAdd();
                        } else {
                            hideAdd();
                            KPSwitchConflictUtil.showKeyboard(cdSwitchlayout, chatDetailText);
                            inputMode();
                        }
                    }
                }
                break;
            case R.id.chat_detail_send:
                sendText();
                break;
            case R.id.enter_shop:

                // Disabled until the request ends and re-enabled in both onNext and onError, so
                // repeated taps cannot start overlapping requests.
                view.setEnabled(false);

                showProgressDialog();
                mCompositeSubscription.add(HttpService.getAppApi().userIndex(mContactsModel.getYid()).compose(RxUtil.<UserIndexResponse>schedule())
                        .subscribeWith(new DisposableObserver<UserIndexResponse>() {

                            @Override
                            public void onNext(UserIndexResponse response) {
                                view.setEnabled(true);
                                hideProgressDialog();
                                boolean handled = ResponseUtil.handleResponse(response, (code, message) -> {
                                    ToastUtil.showToast(ChatDetailActivity.this, message);
                                });

                                // The store page opens only when the response was handled as a
                                // success and the user data includes a store.
                                if (handled && response.getData().getStore() != null) {
                                    CommonWebViewActivity.startActivity(ChatDetailActivity.this, URLScheme.locateMerchantStore(response.getData().getStore().getStore_id()));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.setEnabled(true);
                                hideProgressDialog();
                                ResponseUtil.handleException(e, (code, message) -> {
                                    ToastUtil.showToast(ChatDetailActivity.this, message);
                                });
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
                break;
        }
    }

    /**
     * The emoji adapter is built on first use and rebuilt whenever the valid panel height differs
     * from the last build, so its pages match the panel height.
     */
    private void showSmile() {


        chatSmileLayout.setVisibility(View.VISIBLE);
        // The cached height is updated before the rebuild, so the next call compares against the
        // height used here.
        if (oldSoftKeyHeight != KeyboardUtil.getValidPanelHeight(this) || emojAdapter == null) {
            oldSoftKeyHeight = KeyboardUtil.getValidPanelHeight(this);
            initEmojAdapter();
        }
        hidewithmain(chatSmileLayout.getId());
    }

    private void showAdd() {
        chatDetailAddlayout.setVisibility(View.VISIBLE);
        if (oldSoftKeyHeight != KeyboardUtil.getValidPanelHeight(this) || addAdapter == null) {
            oldSoftKeyHeight = KeyboardUtil.getValidPanelHeight(this);
            // The options depend on roles. Shop users get picture, camera, send goods and send
            // shop. Other users get two more options only when the contact type is 1; otherwise
            // only picture and camera remain.
            List<ChatAddVo> vos = new ArrayList<>();
            vos.add(new ChatAddVo("照片", R.drawable.send_picture));
            vos.add(new ChatAddVo("拍照", R.drawable.send_camera));
            if (Client.getInstance().getUserInfoModel().isShop()) {
                vos.add(new ChatAddVo("发送商品", R.drawable.send_goods));
                vos.add(new ChatAddVo("发送店铺", R.drawable.send_shop));
            } else {
                if (1 == mContactsModel.getType()) {
                    vos.add(new ChatAddVo("商品寄售", R.drawable.send_jishou));
                    vos.add(new ChatAddVo("发送商品", R.drawable.send_goods));
                }
            }
            addAdapter = new ChatAddAdapter(getSupportFragmentManager(), v -> {
                // Each option's tag is its drawable id, which doubles as the key for the action to
                // run.
                int type = (int) v.getTag();
                switch (type) {
                    case R.drawable.send_picture:
                        // Picked images come back through onActivityResult under request code
                        // 10001.
                        MultiPictureSelectorActivity.startActivity(ChatDetailActivity.this, 0, 9, 10001);
                        break;
                    case R.drawable.send_camera:
                        // The returned URI is kept so that the camera result under code 10000
                        // knows which file to compress and send.
                        mPictureUri = CameraUtil.openCapture(this, FileUtil.newCameraPath(), 10000);
                        break;
                    case R.drawable.send_goods:
                        if (Client.getInstance().getUserInfoModel().isShop()) {
                            // A shop user picks from their own goods; any other user picks from
                            // the contact's goods.
                            SendGoodsActivity.startActivity(ChatDetailActivity.this, Client.getInstance().getUserInfoModel().getUser_id(), REQUEST_SEND_GOODS);
                        } else {
                            SendGoodsActivity.startActivity(ChatDetailActivity.this, mContactsModel.getUser_id(), REQUEST_SEND_GOODS);
                        }
                        break;
                    case R.drawable.send_shop:
                        if (Client.getInstance().getStoreInfo() != null) {
                            sendMessage(StoreMessage.obtain(Client.getInstance().getStoreInfo()));
                        }
                        break;
                }
                // Every choice closes the add page and the panel.
                hideAdd();
                hidePanel();
            }, vos, oldSoftKeyHeight);
            chatAddViewpage.setAdapter(addAdapter);
            chatAddViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (addHint != null) {
                        addHint.setCurrent(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Each time the page opens it resets to the first page, and the hint is sized to the
        // adapter's page count.
        chatAddViewpage.setCurrentItem(0, false);
        addHint.initView(addAdapter.getCount(), 1);
        addHint.setCurrent(0);
        hidewithmain(chatDetailAddlayout.getId());
    }


    /**
     * Only one of the two pages stays visible: showing one hides the other, then the list scrolls
     * to the newest row.
     */
    private void hidewithmain(int id) {
        if (id == chatSmileLayout.getId()) {
            hideAdd();
        } else if (id == chatDetailAddlayout.getId()) {
            hideEmoji();
        }
        setListEnd();
    }

    private void hideAdd() {
        if (chatDetailAddlayout != null) {
            chatDetailAddlayout.setVisibility(View.GONE);
        }
    }

    private void hideEmoji() {
        if (chatSmileLayout != null) {
            chatSmileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used when returning to the keyboard: with text present, the send button is shown and the add
     * page is hidden.
     */
    private void inputMode() {
        if (!TextUtils.isEmpty(chatDetailText.getText().toString())) {
            chatDetailSend.setVisibility(View.VISIBLE);
            chatDetailAddlayout.setVisibility(View.GONE);
        }
    }

    //初始化表情
    private void initEmojAdapter() {
        // Emoji taps append text to the input field. Delete dispatches a DEL key event, so the
        // EditText removes characters as a hardware backspace would.
        emojAdapter = new EmojiPageAdapter(getSupportFragmentManager(), new EmojSmileFragment.OnSmileClick() {
            @Override
            public void onSmileClick(String smile) {
                EmojiUtil.appendTextToInputText(smile, chatDetailText);
            }

            @Override
            public void onDeleteClick() {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                chatDetailText.dispatchKeyEvent(keyEvent);
            }
        }, KeyboardUtil.getValidPanelHeight(this));
        emojiHint.initView(5, 1);
        emojiHint.setCurrent(0);
        // The offscreen limit equals the page count, so every emoji page stays built while
        // swiping.
        chatSmileViewpage.setOffscreenPageLimit(emojAdapter.getCount());
        chatSmileViewpage.setAdapter(emojAdapter);
        chatSmileViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                emojiHint.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The 300 ms delay lets the list catch up with adapter and layout changes before it selects
     * the last position, which includes any header and footer counts.
     */
    private void setListEnd() {
        if (mChatList == null) {
            return;
        }
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatList.setSelection(mChatList.getCount() - 1);

            }
        }, 300);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; cancelled pickers or camera runs send nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    if (mPictureUri != null) {
                        // The captured file is compressed and rotated into a PictureModel before
                        // being sent as one image.
                        PictureModel pictureModel = ImageUtil.compressAndRotateToBitmapThumbFile(this, mPictureUri);
                        sendImage(pictureModel);
                    }
                    break;
                case 10001:
                    String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
                    if (bitmapUrls != null && bitmapUrls.length > 0) {
                        // Selected paths are processed by ImageUtil, and each resulting picture is
                        // sent as its own image message.
                        ImageUtil.handleImage(bitmapUrls, new ImageUtil.ImageCallback() {
                            @Override
                            public void callback(List<PictureModel> pictureModelList) {
                                for (PictureModel pictureModel : pictureModelList) {
                                    sendImage(pictureModel);
                                }
                            }
                        });
                    }
                    break;
                case REQUEST_SEND_GOODS:
                    // Each returned product is sent as a separate goods message, in list order.
                    ArrayList<ProductModel> products = data.getParcelableArrayListExtra("data");
                    if (products != null) {
                        for (ProductModel product : products) {
                            sendGoods(product);
                        }
                    }
                    break;
            }
        }
    }

    private void sendText() {
        // The text is trimmed, so input made only of whitespace is not sent and stays in the
        // field.
        String text = chatDetailText.getText().toString().trim();

        if (!TextUtils.isEmpty(text)) {
            // Clearing the field makes the text watcher swap the send button back to the add
            // button.
            chatDetailText.setText("");

            TextMessage textMessage = TextMessage.obtain(text);
            sendMessage(textMessage);
        }

    }

    private void sendImage(PictureModel pictureModel) {
        File file = new File(pictureModel.getPath());
        // The same local file URI is used for both URIs of the image message.
        ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(file), Uri.fromFile(file), true);
        // The PictureModel is attached as JSON in the extra field, limited to its exposed fields.
        imageMessage.setExtra(GsonUtil.toJsonExpose(pictureModel));
        sendMessage(imageMessage);
    }


    private void sendGoods(ProductModel product) {
        GoodsMessage goodsMessage = GoodsMessage.obtain(product);
        sendMessage(goodsMessage);
    }

    private void sendMessage(MessageContent messageContent) {
        UserInfoModel userInfoModel = Client.getInstance().getUserInfoModel();
        // Every outgoing message carries the current user's id, name and avatar; an empty avatar
        // becomes a null URI.
        messageContent.setUserInfo(new UserInfo(String.valueOf(userInfoModel.getUser_id()), userInfoModel.getName(), !TextUtils.isEmpty(userInfoModel.getAvatar()) ? Uri.parse(userInfoModel.getAvatar()) : null));

        if (messageContent instanceof ImageMessage) {
            // Push content and push data are empty strings. onAttached adds the row, and onSuccess
            // or onError later replace it by message id with the final status.
            RongIMClient.getInstance().sendImageMessage(conversationType, targetId, messageContent, "", "", new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    addMessage(message);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    onMessageError(message, code);
                }

                @Override
                public void onSuccess(Message message) {

                    refreshMessage(message);
                }

                @Override
                public void onProgress(Message message, int i) {

                }
            });
        } else {
            RongIMClient.getInstance().sendMessage(conversationType, targetId, messageContent, "", "", new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {

                    addMessage(message);
                }

                @Override
                public void onSuccess(Message message) {
                    refreshMessage(message);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    onMessageError(message, errorCode);
                }


            });
        }


    }

    final void addMessage(final Message message) {

        // Skips a message that is already listed (a resent one) or whose UId is, so a message
        // reported both by a send callback and by a receive event shows once.
        for (Message inList : mMessageList) {
            if (inList == message || !TextUtils.isEmpty(inList.getUId()) && !TextUtils.isEmpty(message.getUId()) && message.getUId().equals(inList.getUId())) {
                return;
            }
        }

        // New rows always go at the end, and the list then scrolls to show them.
        mMessageList.add(message);
        messageAdapter.notifyDataSetChanged();
        setListEnd();
    }


    final void onMessageError(Message message, RongIMClient.ErrorCode errorCode) {

        // The failed Message replaces its row first, so the failed state appears before any extra
        // notice.
        refreshMessage(message);

        // For error code 405 a local SystemMessage is inserted into the conversation with status
        // SENT and then listed.
        if (errorCode.getValue() == 405) {
            SystemMessage systemMessage = SystemMessage.obtain("对方已开启好友验证，请先发送好友验证。 发送验证");
            RongIMClient.getInstance().insertOutgoingMessage(conversationType, targetId, Message.SentStatus.SENT, systemMessage, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(final Message message) {
                    addMessage(message);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.e("1111", errorCode.getMessage());
                }
            });

        }
    }

    /**
     * Rows are matched by message id and replaced in place, keeping their position. If no row
     * matches, the list is unchanged but still redrawn. Nothing is done once the screen is
     * finishing.
     */
    final void refreshMessage(final Message message) {
        if (isFinished()) {
            return;
        }
        for (int i = 0; i < mMessageList.size(); i++) {
            Message current = mMessageList.get(i);
            if (current.getMessageId() == message.getMessageId()) {
                mMessageList.remove(i);
                mMessageList.add(i, message);
                break;
            }
        }

        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the visible panel; only a later press leaves the screen.
        if (cdSwitchlayout != null && cdSwitchlayout.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            KeyboardUtil.hideKeyboard(chatDetailText);
            startMain();
        }
    }

    private void startMain() {
        // needback screens just close. Otherwise MainActivity is opened on the message tab before
        // this one finishes.
        if (needback) {
            finish();
        } else {
            MainActivity.startActivity(ChatDetailActivity.this, MainActivity.MODE_MESSAGE, "");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(ReceiveMessageEvent event) {
        // Only events for this conversation are used: TYPE_REFRESH updates an existing row, any
        // other type adds a row.
        if (event.message != null && event.message.getTargetId().equals(targetId)) {
            if (event.type == ReceiveMessageEvent.TYPE_REFRESH) {
                refreshMessage(event.message);
            } else {
                addMessage(event.message);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseChatEvent event) {
        finish();
    }

    /**
     * Sends a contact request for the current contact's yid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendApplyEvent(SendApplyEvent event) {
        final String yid = mContactsModel.getYid();
        showProgressDialog();
        mCompositeSubscription.add(HttpService.getAppApi().contactsApply(yid).compose(RxUtil.<ContactsResponse>schedule())
                .subscribeWith(new DisposableObserver<ContactsResponse>() {

                    @Override
                    public void onNext(ContactsResponse response) {
                        hideProgressDialog();
                        boolean handled = ResponseUtil.handleResponse(response, (code, message) -> {
                            ToastUtil.showToast(ChatDetailActivity.this, message);
                        });
                        if (handled) {
                            ContactsResponse.ContactsResultModel userData = response.getUserData();
                            // A returned contact item means the contact was added at once: the
                            // cache is refreshed and mContactsModel is read again. Otherwise the
                            // request is still pending.
                            if (userData.getContact_item() != null) {
                                Client.getInstance().refresh(userData.getContact_item());
                                mContactsModel = Client.getInstance().getContactByRongId(targetId);
                                ToastUtil.showToast(ChatDetailActivity.this, "添加好友成功，可以正常聊天了");
                            } else {
                                ToastUtil.showToast(ChatDetailActivity.this, "好友请求已发送");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides the progress dialog and shows no message.
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
