/*
 * Product with getters only, passed between Android components as a Parcel. writeToParcel and the
 * constructor handle the seven fields in the same order, so a new field has to go at the same
 * position on both sides.
 */
package com.zenverex.yishoubao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品。form_category_name为"props"(道具)、"account"(账号)、"charge"(充值)等。
 */
public class ProductModel implements Parcelable {
    long product_id;
    String name;
    String logo;
    String game_name;
    String form_category_name;
    float price;
    String rong_id;     //商品所属商家的融云id

    public long getProduct_id() { return product_id; }
    public String getName() { return name; }
    public String getLogo() { return logo; }
    public String getGame_name() { return game_name; }
    public String getForm_category_name() { return form_category_name; }
    public float getPrice() { return price; }
    public String getRong_id() { return rong_id; }

    protected ProductModel(Parcel in) {
        product_id = in.readLong();
        name = in.readString();
        logo = in.readString();
        game_name = in.readString();
        form_category_name = in.readString();
        // price travels as a float, matching the field type; reading it with readDouble would
        // shift every field after it.
        price = in.readFloat();
        rong_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(product_id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(game_name);
        dest.writeString(form_category_name);
        dest.writeFloat(price);
        dest.writeString(rong_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR, which calls the protected
     * constructor.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
