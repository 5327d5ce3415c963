/*
 * Maps ApplyFriends objects to rows of the APPLY_FRIENDS table for greenDAO's AbstractDao, keyed
 * by the long RECORD_ID. The ordinals in Properties fix each column's place, and createTable,
 * bindValues and both readEntity methods follow that same order, so they must change together.
 * AbstractDao calls bindValues to write a row, readKey and readEntity to turn cursor rows into
 * objects, and updateKeyAfterInsert once SQLite hands back the new row id.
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

import com.zenverex.yishoubao.persist.database.entity.ApplyFriends;

/**
 * DAO for table "APPLY_FRIENDS".
 */
public class ApplyFriendsDao extends AbstractDao<ApplyFriends, Long> {

    public static final String TABLENAME = "APPLY_FRIENDS";

    /**
     * Properties of entity ApplyFriends.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column index the read methods add to offset and, plus one, the bind
         * index. Only Record_id is flagged as primary key.
         */
        public final static Property Record_id = new Property(0, long.class, "record_id", true, "RECORD_ID");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property User_id = new Property(2, long.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Yid = new Property(5, String.class, "yid", false, "YID");
        public final static Property Created_timestamp = new Property(6, long.class, "created_timestamp", false, "CREATED_TIMESTAMP");
        public final static Property ReadStatus = new Property(7, int.class, "readStatus", false, "READ_STATUS");
    }

    public ApplyFriendsDao(DaoConfig config) {
        super(config);
    }

    public ApplyFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists, which is why
        // DaoMaster.OpenHelper passes false only from onCreate, on a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_FRIENDS\" (" + //
                "\"RECORD_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: record_id
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"YID\" TEXT," + // 5: yid
                "\"CREATED_TIMESTAMP\" INTEGER NOT NULL ," + // 6: created_timestamp
                "\"READ_STATUS\" INTEGER NOT NULL);"); // 7: readStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLY_FRIENDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplyFriends entity) {
        // A null name, avatar or yid is simply left unbound, so the bindings must be cleared first
        // or a reused statement would write the previous row's value where SQL NULL belongs.
        stmt.clearBindings();
        // Bind indexes are one-based, one above the Property ordinal: Record_id (ordinal 0) binds
        // at 1, ReadStatus (ordinal 7) at 8.
        stmt.bindLong(1, entity.getRecord_id());
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getUser_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String yid = entity.getYid();
        if (yid != null) {
            stmt.bindString(6, yid);
        }
        stmt.bindLong(7, entity.getCreated_timestamp());
        stmt.bindLong(8, entity.getReadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplyFriends entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block; offset shifts that block when the row
        // starts with other columns, e.g. offset 8 reads the key from column 8.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ApplyFriends readEntity(Cursor cursor, int offset) {
        // TEXT columns go through isNull so SQL NULL becomes Java null; the NOT NULL integer
        // columns are read directly. With offset 0, column 3 is name and column 7 is readStatus.
        ApplyFriends entity = new ApplyFriends( //
            cursor.getLong(offset + 0), // record_id
            cursor.getInt(offset + 1), // status
            cursor.getLong(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // yid
            cursor.getLong(offset + 6), // created_timestamp
            cursor.getInt(offset + 7) // readStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApplyFriends entity, int offset) {
        entity.setRecord_id(cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setUser_id(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated_timestamp(cursor.getLong(offset + 6));
        entity.setReadStatus(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ApplyFriends entity, long rowId) {
        // RECORD_ID is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so
        // the id the insert returns is the record id and is written back into the entity.
        entity.setRecord_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApplyFriends entity) {
        if(entity != null) {
            return entity.getRecord_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApplyFriends entity) {
        // Always throws: the key is a primitive long with no unset state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write into existing instances, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }

}
