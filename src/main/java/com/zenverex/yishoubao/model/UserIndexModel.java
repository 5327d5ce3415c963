/*
 * Bundles a person, a store, a contact entry and a contact application record into one object,
 * each read and written through plain accessors. Any part that was not supplied stays null, so
 * callers check each one before use.
 */
package com.zenverex.yishoubao.model;

public class UserIndexModel {
    PersonModel user;
    StoreModel store;
    ContactsModel contact_item;
    ContactsApplyModel application_record;

    public ContactsModel getContact_item() {
        return contact_item;
    }

    public void setContact_item(ContactsModel contact_item) {
        this.contact_item = contact_item;
    }

    public StoreModel getStore() {
        return store;
    }

    public void setStore(StoreModel store) {
        this.store = store;
    }

    public PersonModel getUser() {
        return user;
    }

    public void setUser(PersonModel user) {
        this.user = user;
    }

    public ContactsApplyModel getApplication_record() {
        return application_record;
    }

    public void setApplication_record(ContactsApplyModel application_record) {
        this.application_record = application_record;
    }
}
