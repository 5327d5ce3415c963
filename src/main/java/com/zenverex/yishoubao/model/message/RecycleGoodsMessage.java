/*
 * Defines a RongCloud custom message for recycle goods, registered under the tag
 * "app:recycleGoods" and counted as unread, whose payload is one RecycleProductModel. obtain
 * builds an outgoing message. encode writes UTF-8 JSON shaped like {"recycleGoods": {...}}, and
 * the byte-array constructor unwraps the same key when a message arrives. The Parcel constructor
 * and writeToParcel, linked by CREATOR, pass content between Android components.
 */
package com.zenverex.yishoubao.model.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.zenverex.yishoubao.model.RecycleProductModel;
import com.zenverex.yishoubao.utils.GsonUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回收商品消息体。
 * <p/> 发送商品信息
 *
 */
@MessageTag(value = "app:recycleGoods", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class RecycleGoodsMessage extends MessageContent {

    /**
     * 消息内容
     */
    private RecycleProductModel content;

    /**
     * 消息构造函数
     *
     */
    protected RecycleGoodsMessage() {
    }

    public RecycleProductModel getContent() {
        return content;
    }

    public void setContent(RecycleProductModel content) {
        this.content = content;
    }

    /**
     * 构建消息内容
     *
     * @param content 回收商品信息
     */
    public static RecycleGoodsMessage obtain(RecycleProductModel content) {
        RecycleGoodsMessage model = new RecycleGoodsMessage();
        model.setContent(content);
        return model;
    }

    public RecycleGoodsMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // When "recycleGoods" is missing, optJSONObject returns null and toString throws; the
            // empty catch leaves content null, as it does for malformed input.
            content = GsonUtil.fromJson(jsonObject.optJSONObject("recycleGoods").toString(), RecycleProductModel.class);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] encode() {
        try {
            // Wraps content under "recycleGoods", matching the key the decoding constructor
            // expects; renaming one side alone breaks decoding.
            Map map = new HashMap();
            map.put("recycleGoods", content);
            return GsonUtil.toJson(map).getBytes("UTF-8");
        } catch (Exception e) {
            // Any failure produces null instead of a payload.
            return null;
        }
    }



    public RecycleGoodsMessage(Parcel in) {
        // Restores the RecycleProductModel that writeToParcel wrote through ParcelUtils.
        content = ParcelUtils.readFromParcel(in, RecycleProductModel.class);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }

    public static final Creator<RecycleGoodsMessage> CREATOR = new Creator<RecycleGoodsMessage>() {
        @Override
        public RecycleGoodsMessage createFromParcel(Parcel in) {
            return new RecycleGoodsMessage(in);
        }

        @Override
        public RecycleGoodsMessage[] newArray(int size) {
            return new RecycleGoodsMessage[size];
        }
    };
}
