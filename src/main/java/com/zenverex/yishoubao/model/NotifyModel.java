/*
 * Server notification that Android components can pass as a Parcel. The constructor reads title,
 * form and url in the same order that writeToParcel writes them.
 */
package com.zenverex.yishoubao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 服务端通知：标题、表单行和点击打开的链接
 */
public class NotifyModel implements Parcelable {
    String title;
    List<OrderItemModel> form;
    String url;

    public String getTitle() { return title; }
    public List<OrderItemModel> getForm() { return form; }
    public String getUrl() { return url; }

    protected NotifyModel(Parcel in) {
        title = in.readString();
        // A null form is written as a marker and read back as null, so an absent list survives the
        // round trip.
        form = in.createTypedArrayList(OrderItemModel.CREATOR);
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(form);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Creator<NotifyModel> CREATOR = new Creator<NotifyModel>() {
        @Override
        public NotifyModel createFromParcel(Parcel in) {
            return new NotifyModel(in);
        }

        @Override
        public NotifyModel[] newArray(int size) {
            return new NotifyModel[size];
        }
    };
}
