/*
 * Lets the user tick contacts in an alphabetical list and sends one MessageContent to each as a
 * private RongIM message. The content reaches this screen through the static mMessageContent,
 * which startActivity sets before launch and onDestroy clears. initData copies every contact whose
 * type is not 2 into mList, which the letter index and the adapter share. Row taps toggle
 * membership in mSelectList. Confirm starts a send per selected contact, sets RESULT_OK and
 * finishes without waiting for any send to complete.
 */
package com.zenverex.yishoubao.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.UserInfoModel;
import com.zenverex.yishoubao.model.message.SystemMessage;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.contact.adapter.SelectContactAdapter;
import com.zenverex.yishoubao.ui.contact.widget.ContactsLetterIndex;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.letter.LetterView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectContactActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.contacts_listview)
    ListView contactsListview;

    @BindView(R.id.letter)
    LetterView letter;

    @BindView(R.id.confirm)
    CustomizedButton confirm;
    /**
     * mList backs both ContactsLetterIndex and the adapter. mSelectList is passed to the adapter
     * too, which lets it reflect which rows are ticked.
     */
    private List<ContactsModel> mList = new ArrayList<>();
    private List<ContactsModel> mSelectList = new ArrayList<>();
    ContactsLetterIndex contactsLetterIndex;
    SelectContactAdapter mAdapter;
    /**
     * Read by onViewClicked. Being static, it holds only the content from the most recent
     * startActivity call.
     */
    public static MessageContent mMessageContent;

    public static void startActivity(Activity context, MessageContent messageContent, int requestCode){
        Intent intent = new Intent(context, SelectContactActivity.class);
        // Stored before the launch, so the content is in place when the new screen's confirm
        // button is pressed.
        mMessageContent = messageContent;
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_select_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index wraps the same list object that initData fills, so updateIndexer sees the new
        // contents.
        contactsLetterIndex = new ContactsLetterIndex(mList);
        mAdapter = new SelectContactAdapter(this, contactsLetterIndex, mList, mSelectList);
        contactsListview.setFastScrollEnabled(false);
        contactsListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contactsListview.setAdapter(mAdapter);
        contactsListview.setOnItemClickListener(this);
        letter.setLetterIndex(contactsLetterIndex);
        letter.setOnscrollListener(contactsListview, null);
        letter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // Maps the touched letter to a section and then to that section's first row. A
                    // negative value means the letter has no entries, and the list does not move.
                    int section = contactsLetterIndex.getSectionForItem(s);
                    if (section >= 0) {
                        int position = contactsLetterIndex.getPositionForSection(section);
                        if (position >= 0) {
                            // Header views count as list positions, so with one header a section
                            // starting at row 5 is selected as position 6.
                            contactsListview.setSelection(position + contactsListview.getHeaderViewsCount());
                        }
                    }
                }
            }
        });
        // Runs after mAdapter exists, so the refresh branch in initData is always taken from here.
        initData();
    }

    private void initData() {
        List<ContactsModel> contacts = Client.getInstance().getContacts();
        mList.clear();
        for(ContactsModel contactsModel : contacts) {
            // Contacts of type 2 are left out of the selectable list.
            if(contactsModel.getType() != 2) {
                mList.add(contactsModel);
            }
        }
        if (mAdapter != null) {
            // The index is rebuilt before the letter bar redraws and the list refreshes, so both
            // reflect the new mList.
            contactsLetterIndex.updateIndexer();
            letter.invalidate();
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.confirm)
    public void onViewClicked() {
        // Does nothing when no contact is ticked or no content was passed in.
        if(mSelectList.size() == 0 || mMessageContent == null) return;
        // The same MessageContent object is sent to every selected contact. sendMessage sets the
        // same sender info on it each time.
        for(ContactsModel contactsModel : mSelectList) {
            sendMessage(mMessageContent, contactsModel.getRong_id());
        }
        // The result is set as soon as the sends are started. Their outcomes arrive later through
        // callbacks, after the screen has finished.
        setResult(RESULT_OK);
        finish();
    }

    private void sendMessage(MessageContent messageContent, String targetId) {
        UserInfoModel userInfoModel = Client.getInstance().getUserInfoModel();
        // Attaches the signed-in user as sender: the numeric id as a string, the name, and the
        // avatar as a Uri, or null when the avatar is empty.
        messageContent.setUserInfo(new UserInfo(String.valueOf(userInfoModel.getUser_id()), userInfoModel.getName(), TextUtils.isEmpty(userInfoModel.getAvatar()) ? null : Uri.parse(userInfoModel.getAvatar())));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, messageContent, "", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                // Posts the stored message before delivery. onSuccess posts the same message
                // again, marked TYPE_REFRESH.
                EventBus.getDefault().post(new ReceiveMessageEvent(message));
            }

            @Override
            public void onSuccess(Message message) {
                ReceiveMessageEvent receiveMessageEvent = new ReceiveMessageEvent(message);
                receiveMessageEvent.type = ReceiveMessageEvent.TYPE_REFRESH;
                EventBus.getDefault().post(receiveMessageEvent);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                onMessageError(targetId, errorCode);
            }
        });
    }

    private void onMessageError(String targetId, RongIMClient.ErrorCode errorCode) {
        // 405: the recipient requires friend verification before accepting messages
        if(errorCode.getValue() == 405) {
            SystemMessage systemMessage = SystemMessage.obtain("对方已开启好友验证，请先发送好友验证。 发送验证");
            // Adds the notice locally to the conversation with that contact as an already sent
            // outgoing message. Whether the insert succeeds or fails is ignored.
            RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId, Message.SentStatus.SENT, systemMessage, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into mList. Anything outside its bounds is
        // ignored.
        if(position < 0 || position >= mList.size()) return;
        ContactsModel contactsModel = mList.get(position);
        // Tapping toggles the contact in or out of the selection. contains and remove rely on
        // ContactsModel equality.
        if(mSelectList.contains(contactsModel)) {
            mSelectList.remove(contactsModel);
        } else {
            mSelectList.add(contactsModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static content so a later launch cannot reuse it.
        mMessageContent = null;
    }
}
