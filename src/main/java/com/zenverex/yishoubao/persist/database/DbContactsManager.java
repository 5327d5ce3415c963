/*
 * Reads and writes the current user's contacts, friend applications and strangers through greenDAO
 * DAOs taken from DbHelper's session. ContactMapper converts between network models and database
 * entities in both directions. Every method first asks DbHelper for a session, which is null when
 * no user is set. In that case writes do nothing and queries return an empty list. Whole-list
 * refresh methods replace a table, while the single-item and NoDelete methods upsert rows by
 * primary key.
 */
package com.zenverex.yishoubao.persist.database;

import com.zenverex.yishoubao.model.ContactMapper;
import com.zenverex.yishoubao.model.ContactsApplyModel;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.model.PersonModel;
import com.zenverex.yishoubao.persist.database.entity.ApplyFriends;
import com.zenverex.yishoubao.persist.database.entity.Contacts;
import com.zenverex.yishoubao.persist.database.entity.Stranger;
import com.zenverex.yishoubao.persist.database.generator.ApplyFriendsDao;
import com.zenverex.yishoubao.persist.database.generator.ContactsDao;
import com.zenverex.yishoubao.persist.database.generator.StrangerDao;

import java.util.ArrayList;
import java.util.List;

public class DbContactsManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DbContactsManager sInstance;

    public static DbContactsManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbContactsManager();
        }
        return sInstance;
    }

    private DbContactsManager() {

    }

    /**
     * 刷新数据库
     */
    public void refresh(List<ContactsModel> contactsModels) {
        // Each method fetches the session again rather than caching it, so it uses whatever
        // database DbHelper currently holds.
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        ContactsDao contactsDao = DbHelper.getInstance().getDaoSession().getContactsDao();
        // Clearing first makes the table mirror the new list exactly, so contacts missing from it
        // are dropped.
        contactsDao.deleteAll();
        contactsDao.insertOrReplaceInTx(ContactMapper.INSTANCE.contactsToDb(contactsModels));
    }

    public void refresh(ContactsModel contactsModel) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        ContactsDao contactsDao = DbHelper.getInstance().getDaoSession().getContactsDao();
        // Inserts the contact or replaces the row with the same key; other rows stay.
        contactsDao.insertOrReplaceInTx(ContactMapper.INSTANCE.contactsToDb(contactsModel));
    }

    public void delete(long userId) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        // Deletes matching rows directly in SQL. The "WithoutDetaching" variant leaves any cached
        // entities in the session's identity scope.
        DbHelper.getInstance().getDaoSession().getContactsDao().queryBuilder().where(ContactsDao.Properties.User_id.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询Contacts
     */
    public List<ContactsModel> query() {
        if (DbHelper.getInstance().getDaoSession() != null) {
            List<Contacts> contacts = DbHelper.getInstance().getDaoSession().getContactsDao().queryBuilder().list();
            // Guards against a null query result so the mapper always receives a list.
            List<Contacts> newList = contacts == null ? new ArrayList<Contacts>() : contacts;
            return ContactMapper.INSTANCE.dbToContacts(newList);
        }
        return new ArrayList<>();
    }

    /**
     * 获取申请朋友数据
     */
    public List<ContactsApplyModel> queryApply() {
        if (DbHelper.getInstance().getDaoSession() != null) {
            List<ApplyFriends> applyFriends = DbHelper.getInstance().getDaoSession().getApplyFriendsDao().queryBuilder().list();
            List<ApplyFriends> newList = applyFriends == null ? new ArrayList<ApplyFriends>() : applyFriends;
            return ContactMapper.INSTANCE.dbToApplyFriend(newList);
        }
        return new ArrayList<>();
    }

    /**
     * 刷新申请朋友数据
     */
    public void refreshApply(List<ContactsApplyModel> contactsApplyModels) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        ApplyFriendsDao applyFriendsDao = DbHelper.getInstance().getDaoSession().getApplyFriendsDao();
        // The table is emptied even when the new list is null, so passing null clears all
        // applications.
        applyFriendsDao.deleteAll();
        if (contactsApplyModels != null) {
            applyFriendsDao.insertOrReplaceInTx(ContactMapper.INSTANCE.applyFriendToDb(contactsApplyModels));
        }
    }

    /**
     * 刷新申请朋友数据
     */
    public void refreshApplyNoDelete(List<ContactsApplyModel> contactsApplyModels) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        // Keeps existing rows and upserts the given ones, unlike refreshApply with a list; the
        // list is passed to the mapper without a null check.
        DbHelper.getInstance().getDaoSession().getApplyFriendsDao().insertOrReplaceInTx(ContactMapper.INSTANCE.applyFriendToDb(contactsApplyModels));
    }

    /**
     * 获取新的朋友未读数量
     */
    public int queryApplyUnread() {
        if (DbHelper.getInstance().getDaoSession() != null) {
            // Rows with ReadStatus 0 count as unread. For example, three rows at 0 and two at 1
            // give 3.
            List<ApplyFriends> applyFriends = DbHelper.getInstance().getDaoSession().getApplyFriendsDao().queryBuilder().where(ApplyFriendsDao.Properties.ReadStatus.eq(0)).build().list();

            if (applyFriends != null) {
                return applyFriends.size();
            }
        }
        return 0;
    }

    public void refreshApply(ContactsApplyModel applyModel) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        // Single-record upsert that keeps the other rows.
        DbHelper.getInstance().getDaoSession().getApplyFriendsDao().insertOrReplaceInTx(ContactMapper.INSTANCE.applyFriendToDb(applyModel));
    }

    public void refreshStranger(List<PersonModel> personModels) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        // Strangers are only ever upserted here. Rows leave the table only through deleteStranger.
        DbHelper.getInstance().getDaoSession().getStrangerDao().insertOrReplaceInTx(ContactMapper.INSTANCE.strangerToDb(personModels));
    }

    public void refreshStranger(PersonModel personModel) {
        if (DbHelper.getInstance().getDaoSession() == null) {
            return;
        }
        DbHelper.getInstance().getDaoSession().getStrangerDao().insertOrReplaceInTx(ContactMapper.INSTANCE.strangerToDb(personModel));
    }


    public List<PersonModel> queryStranger() {
        if (DbHelper.getInstance().getDaoSession() != null) {
            List<Stranger> contacts = DbHelper.getInstance().getDaoSession().getStrangerDao().queryBuilder().list();
            List<Stranger> newList = contacts == null ? new ArrayList<Stranger>() : contacts;
            return ContactMapper.INSTANCE.dbToStranger(newList);
        }
        return new ArrayList<>();
    }

    public List<PersonModel> deleteStranger(String rongId) {
        if (DbHelper.getInstance().getDaoSession() != null) {
            // Removes rows whose Rong_id matches, leaving cached entities attached.
            DbHelper.getInstance().getDaoSession().getStrangerDao().queryBuilder().where(StrangerDao.Properties.Rong_id.eq(rongId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Always returns a new empty list, whether or not anything was deleted.
        return new ArrayList<>();
    }
}
