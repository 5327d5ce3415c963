/*
 * Unwraps a contacts reply whose data object carries the contacts in its list field.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.ContactsModel;

import java.util.List;

public class ContactsListResponse extends BaseResponse<List<ContactsModel>> {
    ContactsModelList data;

    @Override
    public List<ContactsModel> getUserData() {
        // Gives null when data is absent.
        return data != null ? data.list : null;
    }

    static class ContactsModelList {
        List<ContactsModel> list;
    }
}
