/*
 * One label and value pair that can travel in a Parcel, including inside the form list of
 * NotifyModel.
 */
package com.zenverex.yishoubao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单/通知里的一行表单：label:value
 */
public class OrderItemModel implements Parcelable {
    String label;
    String value;

    public String getLabel() { return label; }
    public String getValue() { return value; }

    protected OrderItemModel(Parcel in) {
        // The read order must match writeToParcel, label before value, or the two strings swap.
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * NotifyModel uses this CREATOR to rebuild its form list.
     */
    public static final Creator<OrderItemModel> CREATOR = new Creator<OrderItemModel>() {
        @Override
        public OrderItemModel createFromParcel(Parcel in) {
            return new OrderItemModel(in);
        }

        @Override
        public OrderItemModel[] newArray(int size) {
            return new OrderItemModel[size];
        }
    };
}
