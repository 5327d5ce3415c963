/*
 * Carries one float balance, which is exposed only through a getter.
 */
package com.zenverex.yishoubao.model;

/**
 * 商家信息
 */
public class MerchantModel {
    float balance;  //商家余额

    public float getBalance() { return balance; }
}
