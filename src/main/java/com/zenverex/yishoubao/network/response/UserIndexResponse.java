/*
 * Carries a user-index reply; getData and getUserData return the same UserIndexModel, null when
 * absent.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.UserIndexModel;

public class UserIndexResponse extends BaseResponse<UserIndexModel> {

    UserIndexModel data;

    public UserIndexModel getData() {
        return data;
    }

    public void setData(UserIndexModel data) {
        this.data = data;
    }

    @Override
    public UserIndexModel getUserData() {
        return data;
    }
}
