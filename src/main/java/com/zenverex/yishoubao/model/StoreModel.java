/*
 * Carries one store's profile (ids, name, logo, background image URLs, service contacts,
 * introduction, two int fields and a rong_id) and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together. The no-argument constructor leaves every field at its Java default for callers that
 * fill it afterwards, as the JSON decoding in StoreMessage does.
 */
package com.zenverex.yishoubao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreModel implements Parcelable {

    long store_id;
    long merchant_id;
    String name;
    String logo;
    List<String> backgrounds;
    String service_mobile;
    String service_wechat;
    String introduction;
    int property;
    int success;
    String rong_id;


    /**
     * Needed alongside the Parcel constructor so the object can still be created empty and filled
     * later.
     */
    public StoreModel() {

    }

    /**
     * Parcel keeps no field names, so every read must match writeToParcel position by position;
     * inserting a new int before name on one side only would make name and every later field read
     * the wrong bytes.
     */
    protected StoreModel(Parcel in) {
        store_id = in.readLong();
        merchant_id = in.readLong();
        name = in.readString();
        logo = in.readString();
        // Rebuilds the list that writeStringList wrote, so a null list written out comes back as
        // null rather than empty.
        backgrounds = in.createStringArrayList();
        service_mobile = in.readString();
        service_wechat = in.readString();
        introduction = in.readString();
        property = in.readInt();
        success = in.readInt();
        rong_id = in.readString();
    }

    /**
     * Implement the Parcelable interface.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the layout the Parcel constructor depends on; flags is ignored here.
        out.writeLong(store_id);
        out.writeLong(merchant_id);
        out.writeString(name);
        out.writeString(logo);
        out.writeStringList(backgrounds);
        out.writeString(service_mobile);
        out.writeString(service_wechat);
        out.writeString(introduction);
        out.writeInt(property);
        out.writeInt(success);
        out.writeString(rong_id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by its exact name to unparcel StoreModel, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Creator<StoreModel> CREATOR = new Creator<StoreModel>() {
        @Override
        public StoreModel createFromParcel(Parcel in) {
            return new StoreModel(in);
        }

        @Override
        public StoreModel[] newArray(int size) {
            return new StoreModel[size];
        }
    };

    public long getStore_id() {
        return store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public long getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(long merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<String> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }

    public String getService_wechat() {
        return service_wechat;
    }

    public void setService_wechat(String service_wechat) {
        this.service_wechat = service_wechat;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getRong_id() {
        return rong_id;
    }

    public void setRong_id(String rong_id) {
        this.rong_id = rong_id;
    }
}
