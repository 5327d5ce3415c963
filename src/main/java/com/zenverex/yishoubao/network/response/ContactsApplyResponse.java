/*
 * Unwraps a reply whose data object holds a list of contact-application records. getUserData
 * reaches through that nested object and returns the list itself.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.ContactsApplyModel;

import java.util.List;

public class ContactsApplyResponse extends BaseResponse<List<ContactsApplyModel>> {
    ContactsApplyModelList data;

    public ContactsApplyModelList getData() {
        return data;
    }

    public void setData(ContactsApplyModelList data) {
        this.data = data;
    }

    @Override
    public List<ContactsApplyModel> getUserData() {
        // Returns null both when data is absent and when data carries no list, so callers must
        // check before iterating.
        return data != null ? data.getList() : null;
    }

    //内部类，接口返回response复杂结构
    class ContactsApplyModelList {
        /**
         * The records that getUserData returns.
         */
        List<ContactsApplyModel> list;

        public List<ContactsApplyModel> getList() {
            return list;
        }

        public void setList(List<ContactsApplyModel> list) {
            this.list = list;
        }
    }
}
