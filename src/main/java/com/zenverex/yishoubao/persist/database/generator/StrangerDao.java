/*
 * Maps Stranger objects to rows of the STRANGER table for greenDAO's AbstractDao, keyed by the
 * long USER_ID. The ordinals in Properties fix the column order, which createTable, bindValues and
 * both readEntity methods repeat by hand, so they must change together. AbstractDao writes rows
 * through bindValues, rebuilds objects through readKey and readEntity, and stores the new row id
 * through updateKeyAfterInsert.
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

import com.zenverex.yishoubao.persist.database.entity.Stranger;

/**
 * DAO for table "STRANGER".
 */
public class StrangerDao extends AbstractDao<Stranger, Long> {

    public static final String TABLENAME = "STRANGER";

    /**
     * Properties of entity Stranger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only User_id is the key. The ordinal is the cursor column relative to offset and, plus
         * one, the bind index.
         */
        public final static Property User_id = new Property(0, long.class, "user_id", true, "USER_ID");
        public final static Property Yid = new Property(1, String.class, "yid", false, "YID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Introduction = new Property(6, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Rong_id = new Property(7, String.class, "rong_id", false, "RONG_ID");
    }

    public StrangerDao(DaoConfig config) {
        super(config);
    }

    public StrangerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails on an existing table; DaoMaster.OpenHelper
        // passes false only from onCreate, on a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STRANGER\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"YID\" TEXT," + // 1: yid
                "\"NAME\" TEXT," + // 2: name
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"INTRODUCTION\" TEXT," + // 6: introduction
                "\"RONG_ID\" TEXT);"); // 7: rong_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRANGER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Stranger entity) {
        // The five TEXT fields are skipped when null, so the bindings are cleared first; otherwise
        // a reused statement would keep the previous row's value where SQL NULL belongs.
        stmt.clearBindings();
        // Bind indexes are one-based, one above the ordinal: User_id binds at 1, Rong_id (ordinal
        // 7) at 8.
        stmt.bindLong(1, entity.getUser_id());

        String yid = entity.getYid();
        if (yid != null) {
            stmt.bindString(2, yid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // status and type are primitives and are always bound, at 4 and 6.
        stmt.bindLong(4, entity.getStatus());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getType());

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(7, introduction);
        }

        String rong_id = entity.getRong_id();
        if (rong_id != null) {
            stmt.bindString(8, rong_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Stranger entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // USER_ID is the first column of this table's block; offset moves that block when the
        // cursor row begins with other columns.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Stranger readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; TEXT columns pass through isNull so SQL NULL stays Java
        // null, while status and type are read directly. With offset 0, column 3 is status and
        // column 7 is rong_id.
        Stranger entity = new Stranger( //
            cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // yid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // introduction
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // rong_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Stranger entity, int offset) {
        // Overwrites every field of an existing instance from the same eight columns.
        entity.setUser_id(cursor.getLong(offset + 0));
        entity.setYid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setIntroduction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRong_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Stranger entity, long rowId) {
        // USER_ID is INTEGER PRIMARY KEY, an alias of SQLite's rowid, so the id returned by the
        // insert is the user id and is written back into the entity.
        entity.setUser_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Stranger entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Stranger entity) {
        // Always throws: the key is a primitive long with no unset state to check.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write into existing instances, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }

}
