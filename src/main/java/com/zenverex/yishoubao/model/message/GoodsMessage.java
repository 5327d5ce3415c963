/*
 * Defines a RongCloud custom message, registered under the tag "app:goods" and counted as unread,
 * whose payload is a single ProductModel. obtain builds an outgoing message. encode turns it into
 * UTF-8 JSON shaped like {"goods": {...}}, and the byte-array constructor reverses that when a
 * message is received. The Parcel constructor and writeToParcel, paired through CREATOR, carry the
 * same content between Android components.
 */
package com.zenverex.yishoubao.model.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.utils.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送消息时使用的消息体。
 * <p/> 发送商品信息
 */
@MessageTag(value = "app:goods", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class GoodsMessage extends MessageContent {

    /**
     * 消息内容
     */
    private ProductModel content;

    /**
     * 消息构造函数
     *
     */
    protected GoodsMessage() {
    }

    public ProductModel getContent() {
        return content;
    }

    public void setContent(ProductModel content) {
        this.content = content;
    }

    /**
     * 构建消息内容
     *
     * @param content 商品信息
     */
    public static GoodsMessage obtain(ProductModel content) {
        GoodsMessage model = new GoodsMessage();
        model.setContent(content);
        return model;
    }

    public GoodsMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // If the "goods" key is absent, optJSONObject returns null and toString throws; the
            // empty catch then leaves content null, as it also does for malformed JSON.
            content = GsonUtil.fromJson(jsonObject.optJSONObject("goods").toString(), ProductModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // Wraps content under the key "goods", the same key the byte-array constructor looks
            // up, so the two must stay in step.
            Map map = new HashMap();
            map.put("goods", content);
            return GsonUtil.toJson(map).getBytes("UTF-8");
        } catch (Exception e) {
            // On any failure the message has no bytes and null is returned.
            return null;
        }
    }



    public GoodsMessage(Parcel in) {
        // Reads content back with ParcelUtils, in the form writeToParcel wrote it.
        content = ParcelUtils.readFromParcel(in, ProductModel.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<GoodsMessage> CREATOR = new Creator<GoodsMessage>() {
        @Override
        public GoodsMessage createFromParcel(Parcel in) {
            return new GoodsMessage(in);
        }

        @Override
        public GoodsMessage[] newArray(int size) {
            return new GoodsMessage[size];
        }
    };
}
