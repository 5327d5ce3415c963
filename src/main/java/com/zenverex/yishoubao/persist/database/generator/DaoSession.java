/*
 * Gives one session's access to the three DAOs. The constructor clones each DAO config from
 * DaoMaster's map and gives the clone its own identity scope of the requested type, builds each
 * DAO on its clone and registers it by entity class so AbstractDaoSession's generic calls find it.
 * clear empties the three caches and leaves the database untouched.
 */
package com.zenverex.yishoubao.persist.database.generator;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenverex.yishoubao.persist.database.entity.ApplyFriends;
import com.zenverex.yishoubao.persist.database.entity.Contacts;
import com.zenverex.yishoubao.persist.database.entity.Stranger;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig applyFriendsDaoConfig;
    private final DaoConfig contactsDaoConfig;
    private final DaoConfig strangerDaoConfig;

    private final ApplyFriendsDao applyFriendsDao;
    private final ContactsDao contactsDao;
    private final StrangerDao strangerDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from other sessions made from the same map;
        // initialising the shared config would hand them one cache.
        applyFriendsDaoConfig = daoConfigMap.get(ApplyFriendsDao.class).clone();
        applyFriendsDaoConfig.initIdentityScope(type);

        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        strangerDaoConfig = daoConfigMap.get(StrangerDao.class).clone();
        strangerDaoConfig.initIdentityScope(type);

        applyFriendsDao = new ApplyFriendsDao(applyFriendsDaoConfig, this);
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        strangerDao = new StrangerDao(strangerDaoConfig, this);

        // Lets session-level calls such as insert(entity) pick the DAO from the entity's class.
        registerDao(ApplyFriends.class, applyFriendsDao);
        registerDao(Contacts.class, contactsDao);
        registerDao(Stranger.class, strangerDao);
    }

    public void clear() {
        // Afterwards loads build new instances from the database instead of returning cached ones.
        applyFriendsDaoConfig.clearIdentityScope();
        contactsDaoConfig.clearIdentityScope();
        strangerDaoConfig.clearIdentityScope();
    }

    public ApplyFriendsDao getApplyFriendsDao() {
        return applyFriendsDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public StrangerDao getStrangerDao() {
        return strangerDao;
    }

}
