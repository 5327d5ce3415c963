/*
 * Implements every ContactMapper conversion by copying properties one by one through getters and
 * setters. Each method returns null for null input. Each list method builds a new ArrayList and
 * converts every element through a single-object mapper, so a null element becomes a null entry at
 * the same position. The paths copy different property sets: person conversions leave out
 * contacts_id, group and stick_time. The Contacts-to-apply path leaves out record_id,
 * created_timestamp and readStatus.
 */
package com.zenverex.yishoubao.model;

import com.zenverex.yishoubao.persist.database.entity.ApplyFriends;
import com.zenverex.yishoubao.persist.database.entity.Contacts;
import com.zenverex.yishoubao.persist.database.entity.Stranger;

import java.util.ArrayList;
import java.util.List;

public class ContactMapperImpl extends ContactMapper {

    @Override
    public ArrayList<ContactsModel> dbToContacts(List<Contacts> contacts) {
        if ( contacts == null ) {
            return null;
        }

        ArrayList<ContactsModel> list = new ArrayList<ContactsModel>();
        for ( Contacts contacts1 : contacts ) {
            list.add( dbToContacts( contacts1 ) );
        }

        return list;
    }

    @Override
    public ArrayList<Contacts> contactsToDb(List<ContactsModel> contacts) {
        if ( contacts == null ) {
            return null;
        }

        ArrayList<Contacts> list = new ArrayList<Contacts>();
        for ( ContactsModel contactsModel : contacts ) {
            list.add( contactsToDb( contactsModel ) );
        }

        return list;
    }

    @Override
    public ContactsModel dbToContacts(Contacts contacts) {
        if ( contacts == null ) {
            return null;
        }

        ContactsModel contactsModel = new ContactsModel();

        contactsModel.setContacts_id( contacts.getContacts_id() );
        contactsModel.setUser_id( contacts.getUser_id() );
        contactsModel.setYid( contacts.getYid() );
        contactsModel.setName( contacts.getName() );
        contactsModel.setStatus( contacts.getStatus() );
        contactsModel.setAvatar( contacts.getAvatar() );
        contactsModel.setType( contacts.getType() );
        contactsModel.setIntroduction( contacts.getIntroduction() );
        contactsModel.setRong_id( contacts.getRong_id() );
        contactsModel.setGroup( contacts.getGroup() );
        contactsModel.setStick_time( contacts.getStick_time() );

        return contactsModel;
    }

    @Override
    public ContactsModel personToContact(PersonModel personModel) {
        if ( personModel == null ) {
            return null;
        }

        ContactsModel contactsModel = new ContactsModel();

        contactsModel.setUser_id( personModel.getUser_id() );
        contactsModel.setYid( personModel.getYid() );
        contactsModel.setName( personModel.getName() );
        contactsModel.setStatus( personModel.getStatus() );
        contactsModel.setAvatar( personModel.getAvatar() );
        contactsModel.setType( personModel.getType() );
        contactsModel.setIntroduction( personModel.getIntroduction() );
        contactsModel.setRong_id( personModel.getRong_id() );

        return contactsModel;
    }

    @Override
    public PersonModel contactToPerson(ContactsModel contactsModel) {
        if ( contactsModel == null ) {
            return null;
        }

        PersonModel personModel = new PersonModel();

        personModel.setUser_id( contactsModel.getUser_id() );
        personModel.setYid( contactsModel.getYid() );
        personModel.setName( contactsModel.getName() );
        personModel.setStatus( contactsModel.getStatus() );
        personModel.setAvatar( contactsModel.getAvatar() );
        personModel.setType( contactsModel.getType() );
        personModel.setIntroduction( contactsModel.getIntroduction() );
        personModel.setRong_id( contactsModel.getRong_id() );

        return personModel;
    }

    @Override
    public Contacts contactsToDb(ContactsModel contactsModel) {
        if ( contactsModel == null ) {
            return null;
        }

        Contacts contacts = new Contacts();

        contacts.setUser_id( contactsModel.getUser_id() );
        contacts.setYid( contactsModel.getYid() );
        contacts.setName( contactsModel.getName() );
        contacts.setStatus( contactsModel.getStatus() );
        contacts.setAvatar( contactsModel.getAvatar() );
        contacts.setType( contactsModel.getType() );
        contacts.setIntroduction( contactsModel.getIntroduction() );
        contacts.setRong_id( contactsModel.getRong_id() );
        contacts.setContacts_id( contactsModel.getContacts_id() );
        contacts.setGroup( contactsModel.getGroup() );
        contacts.setStick_time(contactsModel.getStick_time());

        return contacts;
    }

    @Override
    public ArrayList<PersonModel> dbToStranger(List<Stranger> contacts) {
        if ( contacts == null ) {
            return null;
        }

        ArrayList<PersonModel> list = new ArrayList<PersonModel>();
        for ( Stranger contacts1 : contacts ) {
            list.add( dbToStranger( contacts1 ) );
        }

        return list;
    }

    @Override
    public ArrayList<Stranger> strangerToDb(List<PersonModel> contacts) {
        if ( contacts == null ) {
            return null;
        }

        ArrayList<Stranger> list = new ArrayList<Stranger>();
        for ( PersonModel contactsModel : contacts ) {
            list.add( strangerToDb( contactsModel ) );
        }

        return list;
    }

    @Override
    public PersonModel dbToStranger(Stranger contacts) {
        if ( contacts == null ) {
            return null;
        }

        PersonModel contactsModel = new PersonModel();

        contactsModel.setUser_id( contacts.getUser_id() );
        contactsModel.setYid( contacts.getYid() );
        contactsModel.setName( contacts.getName() );
        contactsModel.setStatus( contacts.getStatus() );
        contactsModel.setAvatar( contacts.getAvatar() );
        contactsModel.setType( contacts.getType() );
        contactsModel.setIntroduction( contacts.getIntroduction() );
        contactsModel.setRong_id( contacts.getRong_id() );

        return contactsModel;
    }

    @Override
    public Stranger strangerToDb(PersonModel contactsModel) {
        if ( contactsModel == null ) {
            return null;
        }

        Stranger stranger = new Stranger();

        stranger.setUser_id( contactsModel.getUser_id() );
        stranger.setYid( contactsModel.getYid() );
        stranger.setName( contactsModel.getName() );
        stranger.setStatus( contactsModel.getStatus() );
        stranger.setAvatar( contactsModel.getAvatar() );
        stranger.setType( contactsModel.getType() );
        stranger.setIntroduction( contactsModel.getIntroduction() );
        stranger.setRong_id( contactsModel.getRong_id() );

        return stranger;
    }

    @Override
    public ArrayList<ContactsApplyModel> dbToApplyFriend(List<ApplyFriends> contacts) {
        if ( contacts == null ) {
            return null;
        }

        ArrayList<ContactsApplyModel> list = new ArrayList<ContactsApplyModel>();
        for ( ApplyFriends contacts1 : contacts ) {
            list.add( applyFriendsToContactsApplyModel( contacts1 ) );
        }

        return list;
    }

    @Override
    public ArrayList<ApplyFriends> applyFriendToDb(List<ContactsApplyModel> contacts) {
        if ( contacts == null ) {
            return null;
        }

        ArrayList<ApplyFriends> list = new ArrayList<ApplyFriends>();
        for ( ContactsApplyModel contactsModel : contacts ) {
            list.add( applyFriendToDb( contactsModel ) );
        }

        return list;
    }

    @Override
    public ContactsApplyModel dbToApplyFriend(Contacts contacts) {
        if ( contacts == null ) {
            return null;
        }

        ContactsApplyModel contactsModel = new ContactsApplyModel();

        contactsModel.setStatus( contacts.getStatus() );
        contactsModel.setUser_id( contacts.getUser_id() );
        contactsModel.setName( contacts.getName() );
        contactsModel.setAvatar( contacts.getAvatar() );
        contactsModel.setYid( contacts.getYid() );

        return contactsModel;
    }

    @Override
    public ApplyFriends applyFriendToDb(ContactsApplyModel contacts) {
        if ( contacts == null ) {
            return null;
        }

        ApplyFriends applyFriends = new ApplyFriends();

        applyFriends.setRecord_id( contacts.getRecord_id() );
        applyFriends.setStatus( contacts.getStatus() );
        applyFriends.setUser_id( contacts.getUser_id() );
        applyFriends.setName( contacts.getName() );
        applyFriends.setAvatar( contacts.getAvatar() );
        applyFriends.setYid( contacts.getYid() );
        applyFriends.setCreated_timestamp(contacts.getCreated_timestamp());
        applyFriends.setReadStatus(contacts.getReadStatus());

        return applyFriends;
    }

    /**
     * Element mapper for dbToApplyFriend(List). It is protected, so it stays outside the
     * ContactMapper API, and it mirrors applyFriendToDb property for property.
     */
    protected ContactsApplyModel applyFriendsToContactsApplyModel(ApplyFriends applyFriends) {
        if ( applyFriends == null ) {
            return null;
        }

        ContactsApplyModel contactsApplyModel = new ContactsApplyModel();

        contactsApplyModel.setRecord_id( applyFriends.getRecord_id() );
        contactsApplyModel.setStatus( applyFriends.getStatus() );
        contactsApplyModel.setUser_id( applyFriends.getUser_id() );
        contactsApplyModel.setName( applyFriends.getName() );
        contactsApplyModel.setAvatar( applyFriends.getAvatar() );
        contactsApplyModel.setYid( applyFriends.getYid() );
        contactsApplyModel.setCreated_timestamp(applyFriends.getCreated_timestamp());
        contactsApplyModel.setReadStatus(applyFriends.getReadStatus());

        return contactsApplyModel;
    }
}
