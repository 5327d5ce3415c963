/*
 * Bundles a phone number with a LoginModel so a receiver gets both in one object.
 */
package com.zenverex.yishoubao.event;

import com.zenverex.yishoubao.model.LoginModel;

public class LoginEvent {

    public String phone;
    public LoginModel loginModel;

    public LoginEvent(String phone, LoginModel loginModel) {
        this.phone = phone;
        this.loginModel = loginModel;
    }
}
