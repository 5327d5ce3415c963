/*
 * greenDAO open helper whose onUpgrade steps through schema versions one at a time. It calls
 * upgrade once for each version after oldVersion, up to and including newVersion.
 */
package com.zenverex.yishoubao.persist.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenverex.yishoubao.persist.database.generator.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 描述：数据库帮助类
 * ---!!!!!!数据库更新迭代新内容!!!!!----
 */
public class DatabaseOpenhelper extends DaoMaster.OpenHelper {

    public DatabaseOpenhelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        int old = oldVersion;
        // Pre-increment skips oldVersion itself. Going from 2 to 4 calls upgrade(db, 3) then
        // upgrade(db, 4), while equal versions call nothing.
        while (++old <= newVersion) {
            upgrade(db, old);
        }
    }

    /**
     * Receives the version being reached, so each step handles only the changes for that one
     * version.
     */
    private void upgrade(Database db, int version) {
    }


}
