/*
 * Defines a RongCloud custom message, registered under the tag "server:notify" and counted as
 * unread, that carries one NotifyModel. Unlike the app: messages, its JSON payload is the model
 * itself with no wrapping key. encode writes it as UTF-8 JSON and the byte-array constructor
 * parses the same shape back. The Parcel constructor and writeToParcel, paired through CREATOR,
 * move content between Android components.
 */
package com.zenverex.yishoubao.model.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.zenverex.yishoubao.model.NotifyModel;
import com.zenverex.yishoubao.utils.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 发送消息时使用的消息体。
 * <p/> 服务端通知
 */
@MessageTag(value = "server:notify", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class NotifyMessage extends MessageContent {

    /**
     * 消息内容
     */
    private NotifyModel content;

    /**
     * 消息构造函数
     *
     */
    protected NotifyMessage() {
    }

    public NotifyModel getContent() {
        return content;
    }

    public void setContent(NotifyModel content) {
        this.content = content;
    }

    /**
     * 构建消息内容
     *
     * @param content 通知内容
     */
    public static NotifyMessage obtain(NotifyModel content) {
        NotifyMessage model = new NotifyMessage();
        model.setContent(content);
        return model;
    }

    public NotifyMessage(byte[] data) {
        try {
            // Parses the whole payload as a NotifyModel; any exception is swallowed, which leaves
            // content null.
            content = GsonUtil.fromJson(new String(data, "UTF-8"), NotifyModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // Serialises content directly, so the receiving side must read the top-level object
            // and not look for a key.
            return GsonUtil.toJson(content).getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }



    public NotifyMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in, NotifyModel.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay symmetric with the Parcel constructor, which reads back a NotifyModel.
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            return new NotifyMessage(in);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
