/*
 * Opens and caches one greenDAO session per user, in a database file named "database_" plus the
 * user id. getDaoSession reads the current user from Client, returns null when there is none, and
 * opens the database lazily through DatabaseOpenhelper. recycle drops the session so the next
 * getDaoSession opens the database again.
 */
package com.zenverex.yishoubao.persist.database;

import android.text.TextUtils;

import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.model.UserInfoModel;
import com.zenverex.yishoubao.persist.database.generator.DaoMaster;
import com.zenverex.yishoubao.persist.database.generator.DaoSession;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.database.Database;

public class DbHelper {

    /**
     * 做的事情:
     * 1.保存起来
     * 2.读取出来
     * 3.自身管理
     */
    public static final String DATABASE_NAME = "database_";

    private static DbHelper instance;
    private DaoMaster mDaoMaster;
    /**
     * Shared by every caller until recycle sets it back to null.
     */
    private DaoSession mDaoSession;

    private Lock lock = new ReentrantLock();
    /**
     * Id of the user the session was last requested for; it is part of the database file name
     * built in init.
     */
    private String mUserId;

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    private DbHelper() {
    }

    public DaoSession getDaoSession() {
        UserInfoModel user = Client.getInstance().getUserInfoModel();
        if (user == null) {
            return null;
        }
        final String userId = String.valueOf(user.getUser_id());
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // mUserId is updated on a user change, but an existing session is reused unless it is
        // null. For example, after user 7 then user 8, the database_7 session is returned until
        // recycle runs and init opens database_8.
        if(TextUtils.isEmpty(mUserId)||!mUserId.equals(userId) || mDaoSession == null) {
            mUserId = userId;
            // The lock keeps two threads that both saw a null session from each running init.
            lock.lock();
            if (mDaoSession == null) {
                init();
            }
            lock.unlock();
        }
        return mDaoSession;
    }

    private void init() {
        // User 42, for example, gets the file "database_42".
        String dbName = DATABASE_NAME+mUserId;

        DatabaseOpenhelper openHelper = new DatabaseOpenhelper(MyApplication.getInstance(), dbName, null);
        // 获取可写数据库
        Database db = openHelper.getWritableDb();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * 数据库回收处理
     */
    public void recycle() {
        if (mDaoSession != null) {
            // Clearing the session empties its cached entities before it is dropped.
            mDaoSession.clear();
            mDaoSession = null;
        }
    }
}
