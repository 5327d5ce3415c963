/*
 * Defines a RongCloud custom message, registered under the tag "app:store" and counted as unread,
 * whose payload is one StoreModel. obtain builds an outgoing message. encode writes UTF-8 JSON
 * shaped like {"store": {...}}, and the byte-array constructor unwraps that key on receipt. The
 * Parcel constructor and writeToParcel, paired through CREATOR, move the content between Android
 * components by way of ParcelUtils.
 */
package com.zenverex.yishoubao.model.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.zenverex.yishoubao.model.StoreModel;
import com.zenverex.yishoubao.utils.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送消息时使用的消息体。
 * <p/> 发送店铺信息
 *
 */
@MessageTag(value = "app:store", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class StoreMessage extends MessageContent {

    /**
     * 消息内容
     */
    private StoreModel content;

    /**
     * 消息构造函数
     *
     */
    protected StoreMessage() {
    }

    public StoreModel getContent() {
        return content;
    }

    public void setContent(StoreModel content) {
        this.content = content;
    }

    /**
     * 构建消息内容
     *
     * @param content 店铺信息
     */
    public static StoreMessage obtain(StoreModel content) {
        StoreMessage model = new StoreMessage();
        model.setContent(content);
        return model;
    }

    public StoreMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // A missing "store" key makes optJSONObject return null and toString throw; the empty
            // catch leaves content null, as it does for malformed JSON.
            content = GsonUtil.fromJson(jsonObject.optJSONObject("store").toString(), StoreModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // The key "store" must match the one the byte-array constructor reads, or received
            // messages end up with null content.
            Map map = new HashMap();
            map.put("store", content);
            return GsonUtil.toJson(map).getBytes("UTF-8");
        } catch (Exception e) {
            // Any failure returns null instead of bytes.
            return null;
        }
    }



    public StoreMessage(Parcel in) {
        // Reads back the StoreModel that writeToParcel stored through ParcelUtils.
        content = ParcelUtils.readFromParcel(in, StoreModel.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<StoreMessage> CREATOR = new Creator<StoreMessage>() {
        @Override
        public StoreMessage createFromParcel(Parcel in) {
            return new StoreMessage(in);
        }

        @Override
        public StoreMessage[] newArray(int size) {
            return new StoreMessage[size];
        }
    };
}
