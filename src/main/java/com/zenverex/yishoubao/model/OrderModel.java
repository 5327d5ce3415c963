/*
 * Holds one order: ids for the user, merchant, store, product and forms, display strings, prices,
 * status codes and two lists of form items. It implements Parcelable so an instance can be passed
 * between Android components in an Intent or Bundle. A Parcel stores values without names, so
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same order
 * with matching types. The framework rebuilds instances through CREATOR, and the remaining members
 * are plain getters and setters over package-private fields.
 */
package com.zenverex.yishoubao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderModel implements Parcelable {


    /**
     * Text fields; the times pay_finish_at, send_at and created_at are kept as strings and never
     * parsed here.
     */
    String rong_id;
    String user_name;
    String user_mobile;
    String merchant_rong_id;
    String store_name;
    String service_mobile;
    String code;
    String product_name;
    String product_logo;
    String form_category_name;
    String status_text;
    String status_text_for_merchant;
    String pay_finish_at;
    String send_at;
    String created_at;


    /**
     * Ids are longs and travel through writeLong/readLong, so changing any id's type means
     * changing both the write and the matching read.
     */
    long order_id;
    long user_id;
    long merchant_user_id;
    long merchant_id;
    long store_id;
    long product_id;
    long product_merchant_form_id;
    long product_user_form_id;


    /**
     * cost, product_price and amount travel through writeFloat/readFloat, which return the same
     * float bits that were written.
     */
    float cost;
    float product_price;
    int product_number;
    int product_status;
    int status_payment;
    int status_send;
    int status_receive;
    int pay_method;
    float amount;
    int status;

    /**
     * A null list survives parceling as null, because the list writers record length -1 and the
     * matching readers turn that back into null.
     */
    List<String> product_images;
    List<OrderItemModel> merchant_form;
    List<OrderItemModel> user_form;


    public String getRong_id() {
        return rong_id;
    }

    public void setRong_id(String rong_id) {
        this.rong_id = rong_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getMerchant_rong_id() {
        return merchant_rong_id;
    }

    public void setMerchant_rong_id(String merchant_rong_id) {
        this.merchant_rong_id = merchant_rong_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_logo() {
        return product_logo;
    }

    public void setProduct_logo(String product_logo) {
        this.product_logo = product_logo;
    }


    public String getForm_category_name() {
        return form_category_name;
    }

    public void setForm_category_name(String form_category_name) {
        this.form_category_name = form_category_name;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_text_for_merchant() {
        return status_text_for_merchant;
    }

    public void setStatus_text_for_merchant(String status_text_for_merchant) {
        this.status_text_for_merchant = status_text_for_merchant;
    }

    public String getPay_finish_at() {
        return pay_finish_at;
    }

    public void setPay_finish_at(String pay_finish_at) {
        this.pay_finish_at = pay_finish_at;
    }

    public String getSend_at() {
        return send_at;
    }

    public void setSend_at(String send_at) {
        this.send_at = send_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getMerchant_user_id() {
        return merchant_user_id;
    }

    public void setMerchant_user_id(long merchant_user_id) {
        this.merchant_user_id = merchant_user_id;
    }

    public long getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(long merchant_id) {
        this.merchant_id = merchant_id;
    }

    public long getStore_id() {
        return store_id;
    }

    public void setStore_id(long store_id) {
        this.store_id = store_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getProduct_merchant_form_id() {
        return product_merchant_form_id;
    }

    public void setProduct_merchant_form_id(long product_merchant_form_id) {
        this.product_merchant_form_id = product_merchant_form_id;
    }

    public long getProduct_user_form_id() {
        return product_user_form_id;
    }

    public void setProduct_user_form_id(long product_user_form_id) {
        this.product_user_form_id = product_user_form_id;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public int getProduct_number() {
        return product_number;
    }

    public void setProduct_number(int product_number) {
        this.product_number = product_number;
    }

    public int getProduct_status() {
        return product_status;
    }

    public void setProduct_status(int product_status) {
        this.product_status = product_status;
    }

    public int getStatus_payment() {
        return status_payment;
    }

    public void setStatus_payment(int status_payment) {
        this.status_payment = status_payment;
    }

    public int getStatus_send() {
        return status_send;
    }

    public void setStatus_send(int status_send) {
        this.status_send = status_send;
    }

    public int getStatus_receive() {
        return status_receive;
    }

    public void setStatus_receive(int status_receive) {
        this.status_receive = status_receive;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * No-argument constructor for building an order with setters; numbers start at 0 and
     * references at null.
     */
    public OrderModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.order_id);
        dest.writeLong(this.user_id);
        dest.writeString(this.rong_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_mobile);
        dest.writeLong(this.merchant_user_id);
        dest.writeString(this.merchant_rong_id);
        dest.writeLong(this.merchant_id);
        dest.writeLong(this.store_id);
        dest.writeString(this.store_name);
        dest.writeString(this.service_mobile);
        dest.writeLong(this.product_id);
        dest.writeLong(this.product_merchant_form_id);
        dest.writeLong(this.product_user_form_id);
        dest.writeString(this.code);
        // cost sits between code and product_name here, not next to the other floats, because the
        // order is set by this sequence rather than by the declaration order.
        dest.writeFloat(this.cost);
        dest.writeString(this.product_name);
        dest.writeFloat(this.product_price);
        dest.writeInt(this.product_number);
        dest.writeString(this.product_logo);
        // writeStringList writes the size, then each string, or -1 for a null list.
        dest.writeStringList(this.product_images);
        dest.writeInt(this.product_status);
        dest.writeString(this.form_category_name);
        dest.writeString(this.status_text);
        dest.writeString(this.status_text_for_merchant);
        dest.writeInt(this.status_payment);
        dest.writeInt(this.status_send);
        dest.writeInt(this.status_receive);
        dest.writeInt(this.pay_method);
        dest.writeString(this.pay_finish_at);
        dest.writeString(this.send_at);
        dest.writeString(this.created_at);
        dest.writeFloat(this.amount);
        dest.writeInt(this.status);
        // writeTypedList calls each OrderItemModel's own writeToParcel, so that class's read and
        // write must also agree.
        dest.writeTypedList(this.merchant_form);
        dest.writeTypedList(this.user_form);
    }

    /**
     * Rebuilds an order by reading each value in the order writeToParcel wrote it. One read out of
     * place shifts every later value: reading user_id before order_id would swap the two ids, and
     * a string read in place of a long corrupts the rest. It is protected, so outside code goes
     * through CREATOR.
     */
    protected OrderModel(Parcel in) {
        this.order_id = in.readLong();
        this.user_id = in.readLong();
        this.rong_id = in.readString();
        this.user_name = in.readString();
        this.user_mobile = in.readString();
        this.merchant_user_id = in.readLong();
        this.merchant_rong_id = in.readString();
        this.merchant_id = in.readLong();
        this.store_id = in.readLong();
        this.store_name = in.readString();
        this.service_mobile = in.readString();
        this.product_id = in.readLong();
        this.product_merchant_form_id = in.readLong();
        this.product_user_form_id = in.readLong();
        this.code = in.readString();
        this.cost = in.readFloat();
        this.product_name = in.readString();
        this.product_price = in.readFloat();
        this.product_number = in.readInt();
        this.product_logo = in.readString();
        // Returns a new ArrayList, or null when a null list was written.
        this.product_images = in.createStringArrayList();
        this.product_status = in.readInt();
        this.form_category_name = in.readString();
        this.status_text = in.readString();
        this.status_text_for_merchant = in.readString();
        this.status_payment = in.readInt();
        this.status_send = in.readInt();
        this.status_receive = in.readInt();
        this.pay_method = in.readInt();
        this.pay_finish_at = in.readString();
        this.send_at = in.readString();
        this.created_at = in.readString();
        this.amount = in.readFloat();
        this.status = in.readInt();
        // Each element is rebuilt with OrderItemModel.CREATOR; merchant_form must be read before
        // user_form to match the write order.
        this.merchant_form = in.createTypedArrayList(OrderItemModel.CREATOR);
        this.user_form = in.createTypedArrayList(OrderItemModel.CREATOR);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this order's list.
     */
    public List<String> getProduct_images() {
        return product_images;
    }

    public void setProduct_images(List<String> product_images) {
        this.product_images = product_images;
    }

    public List<OrderItemModel> getMerchant_form() {
        return merchant_form;
    }

    public void setMerchant_form(List<OrderItemModel> merchant_form) {
        this.merchant_form = merchant_form;
    }

    public List<OrderItemModel> getUser_form() {
        return user_form;
    }

    public void setUser_form(List<OrderItemModel> user_form) {
        this.user_form = user_form;
    }

    /**
     * The Parcelable contract requires this public static CREATOR. createFromParcel delegates to
     * the protected constructor, and newArray returns an array of size null slots.
     */
    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
}
