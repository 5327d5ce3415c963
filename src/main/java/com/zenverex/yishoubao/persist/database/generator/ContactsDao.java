/*
 * Maps Contacts objects to rows of the CONTACTS table for greenDAO's AbstractDao, keyed by the
 * long USER_ID. Properties fixes eleven column ordinals, and createTable, bindValues and both
 * readEntity methods repeat that order by hand, so a column added or moved in one place must be
 * matched in all four. AbstractDao writes rows through bindValues, rebuilds objects through
 * readKey and readEntity, and stores SQLite's new row id through updateKeyAfterInsert.
 */
package com.zenverex.yishoubao.persist.database.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.zenverex.yishoubao.persist.database.entity.Contacts;

/**
 * DAO for table "CONTACTS".
 */
public class ContactsDao extends AbstractDao<Contacts, Long> {

    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property lists ordinal, Java type, field name, primary-key flag and column name;
         * User_id is the only key, and Contacts_id is an ordinary NOT NULL column. The ordinal is
         * the cursor column relative to offset, and ordinal plus one is the bind index.
         */
        public final static Property User_id = new Property(0, long.class, "user_id", true, "USER_ID");
        public final static Property Contacts_id = new Property(1, long.class, "contacts_id", false, "CONTACTS_ID");
        public final static Property Yid = new Property(2, String.class, "yid", false, "YID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Introduction = new Property(7, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Rong_id = new Property(8, String.class, "rong_id", false, "RONG_ID");
        /**
         * GROUP is a reserved word in SQL; it works as a column name only because createTable
         * double-quotes every column name.
         */
        public final static Property Group = new Property(9, String.class, "group", false, "GROUP");
        public final static Property Stick_time = new Property(10, String.class, "stick_time", false, "STICK_TIME");
    }

    public ContactsDao(DaoConfig config) {
        super(config);
    }

    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false makes the statement fail on an existing table; DaoMaster.OpenHelper
        // uses false from onCreate, where the database is new.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"CONTACTS_ID\" INTEGER NOT NULL ," + // 1: contacts_id
                "\"YID\" TEXT," + // 2: yid
                "\"NAME\" TEXT," + // 3: name
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"INTRODUCTION\" TEXT," + // 7: introduction
                "\"RONG_ID\" TEXT," + // 8: rong_id
                "\"GROUP\" TEXT," + // 9: group
                "\"STICK_TIME\" TEXT);"); // 10: stick_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contacts entity) {
        // Seven TEXT fields may be null and are then skipped, so clearing first is what turns a
        // skipped slot into SQL NULL instead of a value left over from the previous row on a
        // reused statement.
        stmt.clearBindings();
        // Indexes are one-based and one above the ordinal: User_id binds at 1, Stick_time (ordinal
        // 10) at 11.
        stmt.bindLong(1, entity.getUser_id());
        stmt.bindLong(2, entity.getContacts_id());

        String yid = entity.getYid();
        if (yid != null) {
            stmt.bindString(3, yid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // Primitive fields sit between the nullable strings and are always bound: status at 5,
        // type at 7.
        stmt.bindLong(5, entity.getStatus());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getType());

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }

        String rong_id = entity.getRong_id();
        if (rong_id != null) {
            stmt.bindString(9, rong_id);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(10, group);
        }

        String stick_time = entity.getStick_time();
        if (stick_time != null) {
            stmt.bindString(11, stick_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contacts entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // USER_ID is column 0 of this table's block; a caller reading a row whose columns start
        // later passes that start as offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; each TEXT column is checked with isNull so SQL NULL
        // stays Java null, while status and type come straight from getInt. With offset 0, column
        // 9 is group and column 10 is stick_time.
        Contacts entity = new Contacts( //
            cursor.getLong(offset + 0), // user_id
            cursor.getLong(offset + 1), // contacts_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // yid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // introduction
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rong_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // group
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // stick_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        // Overwrites every field of an existing instance from the same eleven columns, so the
        // object afterwards matches the row exactly.
        entity.setUser_id(cursor.getLong(offset + 0));
        entity.setContacts_id(cursor.getLong(offset + 1));
        entity.setYid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setIntroduction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRong_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroup(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStick_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contacts entity, long rowId) {
        // USER_ID is INTEGER PRIMARY KEY and so an alias of SQLite's rowid; the id the insert
        // returns is therefore the user id and goes back into the entity. A plain insert with a
        // user id already in the table breaks that primary key.
        entity.setUser_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contacts entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contacts entity) {
        // Always throws: the key is a primitive long, which has no unset state to check.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write into existing instances, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }

}
