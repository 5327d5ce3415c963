/*
 * Carries a login reply, exposing one LoginModel through both getData and getUserData, null when
 * absent.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.LoginModel;

public class LoginResponse extends BaseResponse<LoginModel> {

    LoginModel data;

    public void setData(LoginModel data) {
        this.data = data;
    }

    public LoginModel getData() {
        return data;
    }

    @Override
    public LoginModel getUserData() {
        return data;
    }
}
