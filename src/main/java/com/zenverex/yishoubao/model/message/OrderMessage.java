/*
 * Defines a RongCloud custom message, registered under the tag "app:order" and counted as unread,
 * whose payload is one OrderModel. obtain builds an outgoing message. encode writes UTF-8 JSON
 * shaped like {"order": {...}}, and the byte-array constructor unwraps that key on receipt. The
 * Parcel constructor and writeToParcel, joined through CREATOR, pass the same content between
 * Android components.
 */
package com.zenverex.yishoubao.model.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.zenverex.yishoubao.model.OrderModel;
import com.zenverex.yishoubao.utils.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送消息时使用的消息体。
 * <p/> 发送订单信息
 *
 */
@MessageTag(value = "app:order", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class OrderMessage extends MessageContent {

    /**
     * 消息内容
     */
    private OrderModel content;

    /**
     * 消息构造函数
     *
     */
    protected OrderMessage() {
    }

    public OrderModel getContent() {
        return content;
    }

    public void setContent(OrderModel content) {
        this.content = content;
    }

    /**
     * 构建消息内容
     *
     * @param content 订单信息
     */
    public static OrderMessage obtain(OrderModel content) {
        OrderMessage model = new OrderMessage();
        model.setContent(content);
        return model;
    }

    public OrderMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // A missing "order" key makes optJSONObject return null and toString throw; the empty
            // catch then leaves content null, just as with bad JSON.
            content = GsonUtil.fromJson(jsonObject.optJSONObject("order").toString(), OrderModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // The key "order" must match the one the byte-array constructor reads, or received
            // messages decode to null content.
            Map map = new HashMap();
            map.put("order", content);
            return GsonUtil.toJson(map).getBytes("UTF-8");
        } catch (Exception e) {
            // Any failure yields null instead of bytes.
            return null;
        }
    }



    public OrderMessage(Parcel in) {
        // Reads back the OrderModel that writeToParcel stored with ParcelUtils.
        content = ParcelUtils.readFromParcel(in, OrderModel.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<OrderMessage> CREATOR = new Creator<OrderMessage>() {
        @Override
        public OrderMessage createFromParcel(Parcel in) {
            return new OrderMessage(in);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };
}
