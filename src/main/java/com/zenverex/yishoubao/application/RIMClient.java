/*
 * Connects to the IM service with Client's stored token and installs the one listener for received
 * messages. Command messages named "contacts:*" update contacts or contact applications, and every
 * other message is posted to EventBus and may raise a notification. Online commands take effect
 * per message. Offline ones are buffered in isContactChange and mApplyMap and flushed together
 * when the last offline message arrives. init reads Client.getInstance().getRongToken(), so it
 * needs a token to be present first.
 */
package com.zenverex.yishoubao.application;

import android.os.Looper;
import android.text.TextUtils;

import com.zenverex.yishoubao.event.ApplyMainEvent;
import com.zenverex.yishoubao.event.LoadConversationEvent;
import com.zenverex.yishoubao.event.ReceiveMessageEvent;
import com.zenverex.yishoubao.model.ContactsApplyModel;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.persist.database.DbContactsManager;
import com.zenverex.yishoubao.ui.message.activity.ChatDetailActivity;
import com.zenverex.yishoubao.utils.GsonUtil;
import com.zenverex.yishoubao.utils.LogUtil;
import com.zenverex.yishoubao.utils.MyNotificationManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RIMClient {

    /**
     * Uses the holder idiom: the instance is built when SingletonHolder is first touched, on the
     * first getInstance call.
     */
    public static synchronized RIMClient getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final RIMClient instance = new RIMClient();
    }

    /**
     * Set by any offline accept, accept_no_validation, recover or remove command. It is cleared
     * only after the single syncContacts in the final-batch flush.
     */
    boolean isContactChange = false;
    /**
     * Keyed by record id, so duplicate offline applies collapse. Two applies for record 7 leave
     * one entry, the later one.
     */
    Map<Long,ContactsApplyModel> mApplyMap = new HashMap<>();

    public void init(){
        RongIMClient.connect(Client.getInstance().getRongToken().getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.e("onLoginEvent","rong connect fail onTokenIncorrect");
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.e("onLoginEvent","rong connect success ==="+userId);
                // Posted sticky, so subscribers that register after the connect succeeds still
                // receive LoadConversationEvent.
                EventBus.getDefault().postSticky(new LoadConversationEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.e("onLoginEvent","rong connect error value="+e.getValue()+"-----message="+e.getMessage());
            }
        });
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                if(Looper.getMainLooper() == Looper.myLooper()){
                    LogUtil.e("onLoginEvent","isMainThread");
                }
                LogUtil.e("onLoginEvent","message="+message.getContent()+"---left="+left+"---offline="+offline);
                    MessageContent content = message.getContent();
                    // A message with null content is skipped here but still takes part in the left
                    // == 0 flush below.
                    if (content != null) {
                        if (content instanceof CommandMessage) {
                            CommandMessage commandMessage = (CommandMessage) content;
                            LogUtil.e("onLoginEvent", "commandMessage.getName=" + commandMessage.getName()+"---commandMessage.getData="+commandMessage.getData());
                            String name = commandMessage.getName();
                            String data = commandMessage.getData();
                            // Any failure while parsing data or a nested object is caught below,
                            // so that command is dropped and the flush check still runs.
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Offline messages are batched. Offline contact commands only set
                                // the flag, and apply records go into mApplyMap.
                                if (offline) {
                                        if ("contacts:accept".equals(name)) {
                                            isContactChange = true;
                                        } else if ("contacts:accept_no_validation".equals(name)) {
                                            isContactChange = true;
                                        } else if ("contacts:recover".equals(name)) {
                                            isContactChange = true;
                                        } else if ("contacts:remove".equals(name)) {
                                            isContactChange = true;
                                        }  else if ("contacts:apply".equals(name)) {
                                            ContactsApplyModel applyModel = GsonUtil.fromJson(jsonObject.optJSONObject("application_record").toString(), ContactsApplyModel.class);
                                            mApplyMap.put(applyModel.getRecord_id(),applyModel);
                                        }
                                } else {
                                    // Online, all four contact commands read the same
                                    // "contact_item" object and refresh just that contact through
                                    // Client.refresh.
                                    if ("contacts:accept".equals(name)) {
                                        ContactsModel contactsModel = GsonUtil.fromJson(jsonObject.optJSONObject("contact_item").toString(), ContactsModel.class);
                                        Client.getInstance().refresh(contactsModel);
                                    } else if ("contacts:accept_no_validation".equals(name)) {
                                        ContactsModel contactsModel = GsonUtil.fromJson(jsonObject.optJSONObject("contact_item").toString(), ContactsModel.class);
                                        Client.getInstance().refresh(contactsModel);

                                    } else if ("contacts:recover".equals(name)) {
                                        ContactsModel contactsModel = GsonUtil.fromJson(jsonObject.optJSONObject("contact_item").toString(), ContactsModel.class);
                                        Client.getInstance().refresh(contactsModel);

                                    }  else if ("contacts:remove".equals(name)) {
                                        ContactsModel contactsModel = GsonUtil.fromJson(jsonObject.optJSONObject("contact_item").toString(), ContactsModel.class);
                                        Client.getInstance().refresh(contactsModel);

                                    }  else if ("contacts:apply".equals(name)) {
                                        // An online apply is stored immediately and posts one
                                        // ApplyMainEvent per message, unlike the single event per
                                        // offline batch.
                                        ContactsApplyModel applyModel = GsonUtil.fromJson(jsonObject.optJSONObject("application_record").toString(), ContactsApplyModel.class);
                                        DbContactsManager.getInstance().refreshApply(applyModel);
                                        EventBus.getDefault().post(new ApplyMainEvent());
                                    }
                                }
                            }catch (Throwable t){

                            }
                        } else {
                            // Every non-command message is posted as ReceiveMessageEvent, whether
                            // or not a notification follows.
                            EventBus.getDefault().post(new ReceiveMessageEvent(message));
                            // Notification is suppressed only when all three hold: a chat is open,
                            // its target equals the message target, and the app is in the
                            // foreground. With target "u1" open and the app in the background, a
                            // "u1" message still notifies.
                            if (!(!TextUtils.isEmpty(ChatDetailActivity.currentTargetId) && ChatDetailActivity.currentTargetId.equals(message.getTargetId()) && ForegroundListener.foreground)) {
                                MyNotificationManager.notifyMessage(message);
                            }
                        }
                    }
                // left == 0 marks the last offline message, whatever its type, after it was handled
                // above. Contacts are synced once, all buffered applies are stored, one
                // ApplyMainEvent is posted, and both buffers are reset.
                if (offline && left == 0) {
                    if(isContactChange){
                        Client.getInstance().syncContacts();
                        isContactChange = false;
                    }
                    if(mApplyMap.size()>0){
                        // Values are copied into a new list before the map is cleared below, so
                        // the database call does not see the map emptied.
                        List<ContactsApplyModel> applies = new ArrayList<>();
                        Iterator<Map.Entry<Long, ContactsApplyModel>> iterator = mApplyMap.entrySet().iterator();
                        while(iterator.hasNext()){
                            Map.Entry<Long, ContactsApplyModel> entry = iterator.next();
                            applies.add(entry.getValue());
                        }
                        DbContactsManager.getInstance().refreshApplyNoDelete(applies);
                        EventBus.getDefault().post(new ApplyMainEvent());
                        mApplyMap.clear();
                    }
                }
                return false;
            }
        });
    }

}
