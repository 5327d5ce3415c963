/*
 * Defines a RongCloud custom message for recycle orders, registered under the tag
 * "app:recycleOrder" and counted as unread. It carries the same OrderModel type as OrderMessage,
 * and is told apart from it only by the tag and the JSON key. encode writes UTF-8 JSON shaped like
 * {"recycleOrder": {...}}, and the byte-array constructor unwraps that key. The Parcel constructor
 * and writeToParcel, tied by CREATOR, carry the content between Android components.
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
 * 回收订单消息体。
 * <p/> 发送订单信息
 *
 */
@MessageTag(value = "app:recycleOrder", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class RecycleOrderMessage extends MessageContent {

    /**
     * 消息内容
     */
    private OrderModel content;

    /**
     * 消息构造函数
     *
     */
    protected RecycleOrderMessage() {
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
    public static RecycleOrderMessage obtain(OrderModel content) {
        RecycleOrderMessage model = new RecycleOrderMessage();
        model.setContent(content);
        return model;
    }

    public RecycleOrderMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // If "recycleOrder" is absent, optJSONObject returns null and toString throws; the
            // empty catch then leaves content null, as it does for bad JSON.
            content = GsonUtil.fromJson(jsonObject.optJSONObject("recycleOrder").toString(), OrderModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // Uses "recycleOrder" rather than "order", so a payload encoded by OrderMessage would
            // not decode here.
            Map map = new HashMap();
            map.put("recycleOrder", content);
            return GsonUtil.toJson(map).getBytes("UTF-8");
        } catch (Exception e) {
            // Any failure yields null instead of bytes.
            return null;
        }
    }



    public RecycleOrderMessage(Parcel in) {
        // Restores the OrderModel that writeToParcel stored through ParcelUtils.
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

    public static final Creator<RecycleOrderMessage> CREATOR = new Creator<RecycleOrderMessage>() {
        @Override
        public RecycleOrderMessage createFromParcel(Parcel in) {
            return new RecycleOrderMessage(in);
        }

        @Override
        public RecycleOrderMessage[] newArray(int size) {
            return new RecycleOrderMessage[size];
        }
    };
}
