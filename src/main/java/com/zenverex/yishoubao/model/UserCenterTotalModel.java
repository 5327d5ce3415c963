/*
 * Holds the counts and the trade amount summarised in the personal center as a plain bean, and
 * each value carries its meaning in the comment beside it. collection is kept as a String while
 * the other counts are ints, so a caller that needs it as a number must parse it. The numeric
 * fields default to 0 when unset. yesterday_trade_amount is a float, which keeps only about seven
 * significant digits, so a value such as 123456.78 may not be stored exactly.
 */
package com.zenverex.yishoubao.model;

public class UserCenterTotalModel {

    String collection;//收藏数量
    float yesterday_trade_amount;//昨日交易金额
    int today_success_orders;//今日成功订单数量
    int products_on_sale;//在售商品数量
    int recycle_application;//回收申请数

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public float getYesterday_trade_amount() {
        return yesterday_trade_amount;
    }

    public void setYesterday_trade_amount(float yesterday_trade_amount) {
        this.yesterday_trade_amount = yesterday_trade_amount;
    }

    public int getToday_success_orders() {
        return today_success_orders;
    }

    public void setToday_success_orders(int today_success_orders) {
        this.today_success_orders = today_success_orders;
    }

    public int getProducts_on_sale() {
        return products_on_sale;
    }

    public void setProducts_on_sale(int products_on_sale) {
        this.products_on_sale = products_on_sale;
    }

    public int getRecycle_application() {
        return recycle_application;
    }

    public void setRecycle_application(int recycle_application) {
        this.recycle_application = recycle_application;
    }
}
