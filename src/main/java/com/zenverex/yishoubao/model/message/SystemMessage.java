/*
 * Defines a RongCloud custom message, registered under the tag "app:system" and counted as unread,
 * that carries plain text. Unlike the other message types, its payload is the raw UTF-8 bytes of
 * the string with no JSON around it. obtain builds an outgoing message, encode and the byte-array
 * constructor convert between the string and bytes, and the Parcel constructor and writeToParcel,
 * paired through CREATOR, move it between Android components.
 */
package com.zenverex.yishoubao.model.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 发送系统消息使用
 */
@MessageTag(value = "app:system", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class SystemMessage extends MessageContent {

    /**
     * 消息内容
     */
    private String content;

    /**
     * 消息构造函数
     *
     */
    protected SystemMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 构建消息内容
     *
     * @param content 文本消息内容
     */
    public static SystemMessage obtain(String content) {
        SystemMessage model = new SystemMessage();
        model.setContent(content);
        return model;
    }

    public SystemMessage(byte[] data) {
        try {
            // Takes the whole payload as the text; on failure the exception is swallowed and
            // content stays null.
            content = new String(data, "UTF-8");
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // If content is null, getBytes throws a NullPointerException, which the catch turns
            // into a null return.
            return content.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }



    public SystemMessage(Parcel in) {
        // Reads back the string that writeToParcel wrote through ParcelUtils, so both sides must
        // keep treating content as a String.
        content = ParcelUtils.readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel in) {
            return new SystemMessage(in);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };
}
