/*
 * Holds a contacts reply whose data object bundles a validation flag, one contact record and one
 * application record. getUserData hands that object back unchanged, or null when no data arrived.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.ContactsApplyModel;
import com.zenverex.yishoubao.model.ContactsModel;

public class ContactsResponse extends BaseResponse<ContactsResponse.ContactsResultModel> {

    ContactsResultModel data;

    public ContactsResultModel getData() {
        return data;
    }

    public void setData(ContactsResultModel data) {
        this.data = data;
    }

    @Override
    public ContactsResultModel getUserData() {
        return data;
    }

    /**
     * Payload type named as the generic argument. As a non-static inner class, each instance
     * belongs to an enclosing ContactsResponse.
     */
    public class ContactsResultModel {
        boolean validation;   //校验
        /**
         * Each record may be read independently of the flag above; nothing here ties them
         * together.
         */
        ContactsModel contact_item;

        ContactsApplyModel application_record;

        public boolean isValidation() {
            return validation;
        }

        public void setValidation(boolean validation) {
            this.validation = validation;
        }

        public ContactsModel getContact_item() {
            return contact_item;
        }

        public void setContact_item(ContactsModel contact_item) {
            this.contact_item = contact_item;
        }

        public ContactsApplyModel getApplication_record() {
            return application_record;
        }

        public void setApplication_record(ContactsApplyModel application_record) {
            this.application_record = application_record;
        }
    }
}
