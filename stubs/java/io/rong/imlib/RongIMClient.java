// Stand-in for RongCloud IMLib's RongIMClient: connects to a message relay (the server replacement's /im/* endpoints, whose
// address setServerInfo sets), sends and receives the registered message types as objectName + encode() bytes, and keeps
// the signed-in user's messages and conversations in a local store (a JSON file per user in the app's files folder).
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() { return code; }

        public String getMessage() { return msg; }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode e : values()) if (e.code == code) return e;
            return UNKNOWN;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** A non-zero error the relay answered. */
    static class RelayError extends IOException {
        final int code;

        RelayError(int code) {
            this.code = code;
        }
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> sTypes = new HashMap<>();
    static Context sContext;
    static String sNaviServer, sFileServer;
    static Handler sMain;
    static OkHttpClient sHttp;
    static OnReceiveMessageWrapperListener sReceiveListener;
    /** Raised by init, connect and disconnect: the callbacks and poll of an older connection stop. */
    static volatile int sGeneration;

    static {
        sTypes.put("RC:TxtMsg", TextMessage.class);
        sTypes.put("RC:ImgMsg", ImageMessage.class);
        sTypes.put("RC:CmdMsg", CommandMessage.class);
    }

    private String mUserId, mToken, mConn;
    private File mFile;
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, Integer> mUnread = new LinkedHashMap<>(); // conversation key → unread count
    private int mLastId;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** The relay's address (base URL of /im/*) and where pictures are uploaded; set before init. */
    public static void setServerInfo(String naviServer, String fileServer) {
        sNaviServer = naviServer;
        sFileServer = fileServer;
    }

    public static void init(Context context, String appKey) {
        // The appKey is never read here, while RongCloud uses it to identify the app that tokens
        // belong to.
        sContext = context.getApplicationContext();
        sMain = new Handler(Looper.getMainLooper());
        sGeneration++;
        sInstance.open(null, null, null);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        sTypes.put(tag.value(), type);
    }

    /**
     * Signs in at the relay; the messages queued while away come as one batch (offline), later ones from a long poll.
     * Each batch is acknowledged with the next poll once handled, so what a closed connection took comes again.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        final int generation = ++sGeneration;
        thread(() -> {
            JSONObject data;
            try {
                data = call(sNaviServer, "im/connect", token, new FormBody.Builder().build());
            } catch (Exception e) {
                int code = code(e);
                sMain.post(() -> {
                    if (code == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR.code) callback.onTokenIncorrect();
                    else callback.onError(ErrorCode.valueOf(code));
                });
                return;
            }
            String userId = data.optString("user_id"), conn = data.optString("conn");
            String ack = handOver(() -> {
                sInstance.open(userId, token, conn);
                callback.onSuccess(userId);
            }, data.optJSONArray("messages"), true, generation);
            while (true) {
                try {
                    JSONArray list = call(sNaviServer, "im/poll", token, new FormBody.Builder().add("conn", conn).add("ack", ack).build()).optJSONArray("messages");
                    if (generation != sGeneration) return;
                    ack = handOver(null, list, false, generation);
                } catch (RelayError e) {
                    return;
                } catch (Exception e) {
                    sleep(1000);
                }
            }
        });
        return sInstance;
    }

    /** Runs first (if given) and receives the list on the main thread, waits for it, and returns the handled messages' uids. */
    static String handOver(Runnable first, JSONArray list, boolean offline, int generation) {
        if (first == null && (list == null || list.length() == 0)) return "";
        StringBuilder handled = new StringBuilder();
        CountDownLatch done = new CountDownLatch(1);
        sMain.post(() -> {
            if (generation == sGeneration) {
                if (first != null) first.run();
                sInstance.receive(list, offline, handled);
            }
            done.countDown();
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return handled.toString();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        sReceiveListener = listener;
    }

    public void disconnect() {
        String token = mToken, conn = mConn;
        sGeneration++;
        open(null, null, null);
        if (token != null) thread(() -> {
            try {
                call(sNaviServer, "im/disconnect", token, new FormBody.Builder().add("conn", conn).build());
            } catch (Exception ignored) {
            }
        });
    }

    public void logout() {
        // RongCloud's logout also stops push notifications for the signed-in user; this stub has
        // no push, so it only disconnects.
        disconnect();
    }

    /** The object name (@MessageTag value) a content travels under. */
    public static String getObjectName(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    /** Rebuilds a content of a registered type from its encode() bytes through its (byte[]) constructor; null if unknown. */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type = sTypes.get(objectName);
        try {
            return type == null ? null : type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            return null;
        }
    }

    static void thread(Runnable r) {
        Thread t = new Thread(r, "rong");
        t.setDaemon(true);
        t.start();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    static int code(Exception e) {
        return e instanceof RelayError ? ((RelayError) e).code : ErrorCode.RC_NET_UNAVAILABLE.code;
    }

    /** POSTs to the relay with the IM token (header x-im-token) and returns the answer's data; a non-zero error throws. */
    static JSONObject call(String server, String path, String token, RequestBody body) throws Exception {
        if (server == null || token == null) throw new IOException("not connected");
        if (sHttp == null) sHttp = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(server + path).header("x-im-token", token).post(body).build();
        try (Response response = sHttp.newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("error") != 0) throw new RelayError(json.optInt("error"));
            return json.has("data") ? json.getJSONObject("data") : new JSONObject();
        }
    }

    /** Rebuilds, stores and hands each relayed message to the receive listener, left counting down to 0. */
    void receive(JSONArray list, boolean offline, StringBuilder handled) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            // Each relayed message is filed as a PRIVATE conversation with its sender, whatever
            // type it was sent in, whereas RongCloud keeps the message's own conversation type,
            // such as a group.
            Message message = Message.obtain(m.optString("from"), Conversation.ConversationType.PRIVATE,
                    decode(m.optString("objectName"), Base64.decode(m.optString("content"), Base64.NO_WRAP)));
            message.setUId(m.optString("uid"));
            message.setSenderUserId(m.optString("from"));
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.SENT);
            message.setSentTime(m.optLong("sentTime"));
            message.setReceivedTime(System.currentTimeMillis());
            store(message);
            handled.append(handled.length() > 0 ? "," : "").append(message.getUId());
            // hasPackage is always false here, while RongCloud sets it when more offline message
            // packages still wait on the server; left counts only the rest of this batch.
            if (sReceiveListener != null) sReceiveListener.onReceived(message, list.length() - 1 - i, false, offline);
        }
    }

    // ---- The local store of the signed-in user ----

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static String key(Message m) {
        return key(m.getConversationType(), m.getTargetId());
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private <T> void post(ResultCallback<T> callback, T result) {
        if (callback != null) sMain.post(() -> callback.onSuccess(result));
    }

    /** Switches the store to a user (null: none), loading what was stored for them. */
    synchronized void open(String userId, String token, String conn) {
        mToken = token;
        mConn = conn;
        if (userId != null && userId.equals(mUserId)) return;
        mUserId = userId;
        mMessages.clear();
        mUnread.clear();
        mLastId = 0;
        mFile = userId == null ? null : new File(sContext.getFilesDir(), "rong_" + userId + ".json");
        if (mFile == null || !mFile.exists()) return;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8));
            mLastId = json.getInt("lastId");
            JSONObject unread = json.getJSONObject("unread");
            for (java.util.Iterator<String> it = unread.keys(); it.hasNext(); ) {
                String k = it.next();
                mUnread.put(k, unread.getInt(k));
            }
            JSONArray messages = json.getJSONArray("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject o = messages.getJSONObject(i);
                Message m = Message.obtain(o.getString("target"), Conversation.ConversationType.valueOf(o.getString("type")),
                        decode(o.getString("name"), Base64.decode(o.getString("content"), Base64.NO_WRAP)));
                m.setMessageId(o.getInt("id"));
                m.setUId(o.optString("uid", null));
                m.setSenderUserId(o.optString("sender", null));
                m.setObjectName(o.getString("name"));
                m.setMessageDirection(Message.MessageDirection.valueOf(o.getString("dir")));
                Message.SentStatus status = Message.SentStatus.valueOf(o.getString("status"));
                m.setSentStatus(status == Message.SentStatus.SENDING ? Message.SentStatus.FAILED : status);
                m.setSentTime(o.getLong("sent"));
                m.setReceivedTime(o.getLong("received"));
                if (m.getContent() instanceof ImageMessage && o.has("local")) ((ImageMessage) m.getContent()).setLocalUri(Uri.parse(o.getString("local")));
                mMessages.add(m);
            }
        } catch (Exception ignored) {
        }
    }

    private void save() {
        if (mFile == null) return;
        try {
            JSONArray messages = new JSONArray();
            for (Message m : mMessages) {
                JSONObject o = new JSONObject().put("id", m.getMessageId()).put("uid", m.getUId()).put("type", m.getConversationType().name())
                        .put("target", m.getTargetId()).put("sender", m.getSenderUserId()).put("name", m.getObjectName())
                        .put("dir", m.getMessageDirection().name()).put("status", m.getSentStatus().name()).put("sent", m.getSentTime())
                        .put("received", m.getReceivedTime()).put("content", Base64.encodeToString(m.getContent().encode(), Base64.NO_WRAP));
                if (m.getContent() instanceof ImageMessage && ((ImageMessage) m.getContent()).getLocalUri() != null)
                    o.put("local", ((ImageMessage) m.getContent()).getLocalUri().toString());
                messages.put(o);
            }
            JSONObject json = new JSONObject().put("lastId", mLastId).put("unread", new JSONObject(mUnread)).put("messages", messages);
            Files.write(mFile.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    /** Stores a message of a persisted type (a new one gets an id and its conversation; received counted types raise the unread count). */
    synchronized Message store(Message message) {
        int flag = flag(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) return message;
        message.setObjectName(getObjectName(message.getContent()));
        if (message.getMessageId() == 0) {
            message.setMessageId(++mLastId);
            mMessages.add(message);
            Integer unread = mUnread.get(key(message));
            boolean counted = message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
            mUnread.put(key(message), (unread == null ? 0 : unread) + (counted ? 1 : 0));
        }
        save();
        return message;
    }

    /** One conversation per stored key, with its latest message, newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Integer> e : mUnread.entrySet()) {
                Message latest = null;
                for (Message m : mMessages) if (e.getKey().equals(key(m))) latest = m;
                if (latest == null) continue;
                Conversation c = new Conversation();
                c.setConversationType(latest.getConversationType());
                c.setTargetId(latest.getTargetId());
                c.setUnreadMessageCount(e.getValue());
                c.setLatestMessage(latest.getContent());
                c.setLatestMessageId(latest.getMessageId());
                c.setReceivedTime(latest.getReceivedTime() > 0 ? latest.getReceivedTime() : latest.getSentTime());
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> a.getReceivedTime() != b.getReceivedTime() ? Long.compare(b.getReceivedTime(), a.getReceivedTime())
                : Integer.compare(b.getLatestMessageId(), a.getLatestMessageId())); // the later message first within one millisecond
        post(callback, list);
    }

    /** Messages older than oldestMessageId (-1: the newest), newest first, at most count. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<>();
        synchronized (this) {
            String key = key(type, targetId);
            for (int i = mMessages.size() - 1; i >= 0 && list.size() < count; i--) {
                Message m = mMessages.get(i);
                if (key.equals(key(m)) && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) list.add(m);
            }
        }
        post(callback, list);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (mUnread.containsKey(key(type, targetId))) mUnread.put(key(type, targetId), 0);
            save();
        }
        post(callback, true);
    }

    /** Drops the conversation from the list; its messages stay, and a new one brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            mUnread.remove(key(type, targetId));
            save();
        }
        post(callback, true);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(mUserId);
        message.setSentStatus(sentStatus);
        message.setSentTime(System.currentTimeMillis());
        post(callback, store(message));
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /** Stores the message as SENDING and answers onAttached, then relays it (a picture uploaded first) and answers onSuccess or onError. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are accepted but never used, so no push notification text or
        // payload reaches an offline recipient as it would through RongCloud.
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(mUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        store(message);
        String token = mToken;
        sMain.post(() -> {
            callback.onAttached(message);
            thread(() -> deliver(message, token, callback));
        });
    }

    void deliver(Message message, String token, IRongCallback.ISendMessageCallback callback) {
        JSONObject data = null;
        int code = 0;
        try {
            MessageContent content = message.getContent();
            if (content instanceof ImageMessage && ((ImageMessage) content).getRemoteUri() == null) {
                File file = new File(((ImageMessage) content).getLocalUri().getPath());
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
                ((ImageMessage) content).setRemoteUri(Uri.parse(call(sFileServer, "im/upload", token, body).getString("url")));
            }
            data = call(sNaviServer, "im/send", token, new FormBody.Builder().add("to", message.getTargetId())
                    .add("objectName", getObjectName(content))
                    .add("content", Base64.encodeToString(content.encode(), Base64.NO_WRAP)).build());
        } catch (Exception e) {
            code = code(e);
        }
        final JSONObject sent = data;
        final int error = code;
        sMain.post(() -> {
            if (sent != null) {
                message.setUId(sent.optString("uid"));
                message.setSentTime(sent.optLong("sentTime"));
            }
            message.setSentStatus(sent != null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            store(message);
            if (sent != null) callback.onSuccess(message);
            else callback.onError(message, ErrorCode.valueOf(error));
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, SendImageMessageCallback callback) {
        sendImageMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, final SendImageMessageCallback callback) {
        // This stub reports no upload progress and no cancel: deliver ends only in onSuccess or
        // onError, so onProgress and onCanceled below are never called, whereas RongCloud reports
        // picture upload progress.
        sendMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message m, int progress) { callback.onProgress(m, progress); }

            @Override
            public void onCanceled(Message m) { callback.onError(m, ErrorCode.UNKNOWN); }

            @Override
            public void onAttached(Message m) { callback.onAttached(m); }

            @Override
            public void onSuccess(Message m) { callback.onSuccess(m); }

            @Override
            public void onError(Message m, ErrorCode e) { callback.onError(m, e); }
        });
    }
}
