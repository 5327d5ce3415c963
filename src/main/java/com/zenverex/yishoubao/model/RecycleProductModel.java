/*
 * Consigned product with an id, name, logo, price and target rong id, passed as a Parcel. As with
 * ProductModel, the constructor must read the five fields in exactly the order that writeToParcel
 * writes them.
 */
package com.zenverex.yishoubao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 寄售(回收)商品
 */
public class RecycleProductModel implements Parcelable {
    long product_id;
    String name;
    String logo;
    float price;
    String rong_id;     //寄售对象的融云id

    public long getProduct_id() { return product_id; }
    public String getName() { return name; }
    public String getLogo() { return logo; }
    public float getPrice() { return price; }
    public String getRong_id() { return rong_id; }

    protected RecycleProductModel(Parcel in) {
        product_id = in.readLong();
        name = in.readString();
        logo = in.readString();
        // The float sits between two strings, so a missed or extra read here misaligns rong_id.
        price = in.readFloat();
        rong_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(product_id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeFloat(price);
        dest.writeString(rong_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecycleProductModel> CREATOR = new Creator<RecycleProductModel>() {
        @Override
        public RecycleProductModel createFromParcel(Parcel in) {
            return new RecycleProductModel(in);
        }

        @Override
        public RecycleProductModel[] newArray(int size) {
            return new RecycleProductModel[size];
        }
    };
}
