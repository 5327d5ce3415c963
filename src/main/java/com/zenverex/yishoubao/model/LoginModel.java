/*
 * Groups a token string, a RongCloudToken and a UserInfoModel behind getters and setters. Its
 * fields are package-private, so same-package code can also set them directly. LoginEvent carries
 * it alongside a phone number.
 */
package com.zenverex.yishoubao.model;

public class LoginModel {

    String token;
    RongCloudToken rongcloud;
    UserInfoModel user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RongCloudToken getRongcloud() {
        return rongcloud;
    }

    public void setRongcloud(RongCloudToken rongcloud) {
        this.rongcloud = rongcloud;
    }

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }
}
