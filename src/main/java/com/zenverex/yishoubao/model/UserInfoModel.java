/*
 * Profile of the signed-in user, readable only through getters. Client saves it as JSON under its
 * user key and uses user_id to pick the per-user preferences.
 */
package com.zenverex.yishoubao.model;

/**
 * 当前登录用户的信息
 */
public class UserInfoModel {
    long user_id;
    String yid;
    String name;
    String avatar;
    String qrcode;                  //二维码内容，带?yid=的链接
    float balance;                  //个人余额
    boolean property_validation;    //加好友是否需要验证
    int property_changed_yid;       //非0表示已改过易手宝号
    boolean shop;                   //是否已开店(商家)

    public long getUser_id() { return user_id; }
    public String getYid() { return yid; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
    public String getQrcode() { return qrcode; }
    public float getBalance() { return balance; }
    public boolean isProperty_validation() { return property_validation; }
    public int getProperty_changed_yid() { return property_changed_yid; }
    public boolean isShop() { return shop; }
}
