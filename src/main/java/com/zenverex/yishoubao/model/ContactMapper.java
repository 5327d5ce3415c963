/*
 * Declares MapStruct conversions between the database entities Contacts, Stranger and ApplyFriends
 * and the models ContactsModel, PersonModel and ContactsApplyModel. Most pairs have both a
 * single-object and a list form. The IGNORE policy stops MapStruct from reporting target
 * properties that have no source. Callers share the one static INSTANCE rather than creating
 * mappers.
 */
package com.zenverex.yishoubao.model;

import com.zenverex.yishoubao.persist.database.entity.ApplyFriends;
import com.zenverex.yishoubao.persist.database.entity.Contacts;
import com.zenverex.yishoubao.persist.database.entity.Stranger;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.factory.Mappers;

@SuppressWarnings("unused")
@Mapper(unmappedTargetPolicy=ReportingPolicy.IGNORE)
public abstract class ContactMapper {
    /**
     * Resolved once when ContactMapper is initialized; Mappers.getMapper locates the
     * implementation class for this type, ContactMapperImpl, by naming convention.
     */
    public static ContactMapper INSTANCE = Mappers.getMapper(ContactMapper.class);

    /**
     * Overloads share names and differ only by parameter type; the list forms return ArrayList,
     * not List.
     */
    public abstract ArrayList<ContactsModel> dbToContacts(List<Contacts> contacts);

    public abstract ArrayList<Contacts> contactsToDb(List<ContactsModel> contacts);

    public abstract ContactsModel dbToContacts(Contacts contacts);

    public abstract ContactsModel personToContact(PersonModel personModel);

    public abstract PersonModel contactToPerson(ContactsModel contactsModel);

    public abstract Contacts contactsToDb(ContactsModel contactsModel);

    public abstract ArrayList<PersonModel> dbToStranger(List<Stranger> contacts);

    public abstract ArrayList<Stranger> strangerToDb(List<PersonModel> contacts);

    public abstract PersonModel dbToStranger(Stranger contacts);

    public abstract Stranger strangerToDb(PersonModel contactsModel);

    public abstract ArrayList<ContactsApplyModel> dbToApplyFriend(List<ApplyFriends> contacts);

    public abstract ArrayList<ApplyFriends> applyFriendToDb(List<ContactsApplyModel> contacts);

    /**
     * Takes a Contacts rather than an ApplyFriends, so the list form dbToApplyFriend(List) cannot
     * reuse it for its elements.
     */
    public abstract ContactsApplyModel dbToApplyFriend(Contacts contacts);

    public abstract ApplyFriends applyFriendToDb(ContactsApplyModel contacts);

}
