/*
 * Groups the personal-center data (user info, totals, store and merchant) into one object with
 * plain getters and setters. Any part that is never set stays null, so callers should check each
 * part before using it.
 */
package com.zenverex.yishoubao.model;

/**
 * 个人中心个人信息
 */

public class UserCenterModel {

    UserInfoModel user;
    UserCenterTotalModel total;
    StoreModel store;
    MerchantModel merchant;

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }

    public UserCenterTotalModel getTotal() {
        return total;
    }

    public void setTotal(UserCenterTotalModel total) {
        this.total = total;
    }

    public StoreModel getStore() {
        return store;
    }

    public void setStore(StoreModel store) {
        this.store = store;
    }

    public MerchantModel getMerchant() {
        return merchant;
    }

    public void setMerchant(MerchantModel merchant) {
        this.merchant = merchant;
    }
}
