/*
 * Unwraps a user-edit reply in which the UserInfoModel sits under data.user. getUserData digs it
 * out, so callers skip the nesting.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.UserInfoModel;

public class UserEditResponse extends BaseResponse<UserInfoModel> {

    UserEdit data;

    public UserEdit getData() {
        return data;
    }

    public void setData(UserEdit data) {
        this.data = data;
    }

    /**
     * Intermediate object matching the nesting of the reply; only getUserData needs to reach into
     * it.
     */
    class UserEdit {
        UserInfoModel user;

        public UserInfoModel getUser() {
            return user;
        }

        public void setUser(UserInfoModel user) {
            this.user = user;
        }
    }

    @Override
    public UserInfoModel getUserData() {
        // Null when data is missing or carries no user.
        return data != null ? data.getUser() : null;
    }
}
