/*
 * Carries a user-center reply; getData and getUserData both return the UserCenterModel, null when
 * absent.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.UserCenterModel;

public class UserCenterResponse extends BaseResponse<UserCenterModel> {

    UserCenterModel data;

    public UserCenterModel getData() {
        return data;
    }

    public void setData(UserCenterModel data) {
        this.data = data;
    }

    @Override
    public UserCenterModel getUserData() {
        return data;
    }
}
