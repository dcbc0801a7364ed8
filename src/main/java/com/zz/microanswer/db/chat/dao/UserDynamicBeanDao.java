/*
 * Maps UserDynamicBean objects to rows of a nine-column SQLite table and back, for a greenDAO
 * AbstractDao. The Properties ordinals, the createTable column list, the 1-based bind indexes and
 * the offset+n cursor reads share one order, so property n is parameter n+1 and column offset+n.
 * Two Float properties live in REAL columns: bindValues widens them to double and readEntity
 * narrows them back with getFloat. AbstractDao calls bindValues for inserts and updates,
 * updateKeyAfterInsert to store the new row id, and readKey or readEntity when loading rows.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zz.microanswer.db.chat.bean.UserDynamicBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_DYNAMIC_BEAN", in the shape greenDAO 2 generates.
 */
public class UserDynamicBeanDao extends AbstractDao<UserDynamicBean, Long> {

    /**
     * createTable and dropTable hardcode the same table name, so all three must change together.
     */
    public static final String TABLENAME = "USER_DYNAMIC_BEAN";

    /**
     * Properties of entity UserDynamicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, mapped to "_id"; ordinal 0 is the column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property PublishType = new Property(4, Integer.class, "publishType", false, "PUBLISH_TYPE");
        public final static Property BgmUrl = new Property(5, String.class, "bgmUrl", false, "BGM_URL");
        public final static Property BgmId = new Property(6, String.class, "bgmId", false, "BGM_ID");
        /**
         * Float in Java, REAL in SQLite. A float survives the trip through double unchanged, so
         * 0.8f is bound as the double nearest to it and read back as 0.8f.
         */
        public final static Property OriginVol = new Property(7, Float.class, "originVol", false, "ORIGIN_VOL");
        public final static Property BgmVol = new Property(8, Float.class, "bgmVol", false, "BGM_VOL");
    };

    public UserDynamicBeanDao(DaoConfig config) {
        super(config);
    }

    public UserDynamicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds "IF NOT EXISTS " with its trailing space when requested; otherwise SQLite rejects
        // the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting _id as NULL lets SQLite's INTEGER PRIMARY KEY AUTOINCREMENT assign the key;
        // the other columns are nullable and have no defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DYNAMIC_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"CONTENT\" TEXT," + // 2: content
                "\"TIME\" INTEGER," + // 3: time
                "\"PUBLISH_TYPE\" INTEGER," + // 4: publishType
                "\"BGM_URL\" TEXT," + // 5: bgmUrl
                "\"BGM_ID\" TEXT," + // 6: bgmId
                "\"ORIGIN_VOL\" REAL," + // 7: originVol
                "\"BGM_VOL\" REAL);"); // 8: bgmVol
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite reject the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DYNAMIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserDynamicBean entity) {
        // The statement is reused, so every parameter is reset to NULL first; a bean with a null
        // bgmUrl then stores NULL instead of the previous bean's URL.
        stmt.clearBindings();

        // A null id stays an unbound NULL, and SQLite generates the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        // time is a Long bound unchanged and read back with getLong, so the full 64-bit value is
        // kept.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }

        Integer publishType = entity.getPublishType();
        if (publishType != null) {
            stmt.bindLong(5, publishType);
        }

        String bgmUrl = entity.getBgmUrl();
        if (bgmUrl != null) {
            stmt.bindString(6, bgmUrl);
        }

        String bgmId = entity.getBgmId();
        if (bgmId != null) {
            stmt.bindString(7, bgmId);
        }

        Float originVol = entity.getOriginVol();
        if (originVol != null) {
            // The float is widened to double for the REAL column; parameter 8 matches ORIGIN_VOL
            // at ordinal 7.
            stmt.bindDouble(8, originVol);
        }

        Float bgmVol = entity.getBgmVol();
        if (bgmVol != null) {
            stmt.bindDouble(9, bgmVol);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null for a NULL _id, otherwise the key as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDynamicBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from the columns starting at offset, passing values by position in
        // ordinal order; with offset 0, bgmId comes from column 6. NULL columns become null, so a
        // missing volume reads as null, not 0.0f.
        UserDynamicBean entity = new UserDynamicBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // publishType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgmUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bgmId
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // originVol
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8) // bgmVol
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDynamicBean entity, int offset) {
        // Overwrites every field of an existing bean, id included, with the same rules as the
        // constructor path; a NULL column clears its field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPublishType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBgmUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBgmId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginVol(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setBgmVol(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(UserDynamicBean entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the bean's id, so later calls
        // through getKey address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDynamicBean entity) {
        // A null entity, or a bean not yet inserted and so without an id, gives a null key instead
        // of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO write fields back into these beans, which it needs before it calls
        // updateKeyAfterInsert after an insert.
        return true;
    }

}
