/*
 * Maps GroupDetailBean objects to rows of a twelve-column SQLite table and back, as the
 * entity-specific half of a greenDAO AbstractDao. The Properties ordinals, the column order in
 * createTable, the 1-based parameter indexes in bindValues and the cursor offsets in both
 * readEntity methods all describe one layout: property n is bind parameter n+1 and cursor column
 * offset+n. Changing any one of them without the others shifts values into the wrong columns.
 * AbstractDao drives the calls: bindValues fills insert and update statements,
 * updateKeyAfterInsert copies the new row id back, and readKey or readEntity turn cursor rows into
 * keys and beans.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zz.microanswer.db.chat.bean.GroupDetailBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP_DETAIL_BEAN", in the shape greenDAO 2 generates.
 */
public class GroupDetailBeanDao extends AbstractDao<GroupDetailBean, Long> {

    /**
     * createTable and dropTable do not use this constant; they spell the same table name inside
     * their SQL, so a rename has to change all three places.
     */
    public static final String TABLENAME = "GROUP_DETAIL_BEAN";

    /**
     * Properties of entity GroupDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to "_id"; its ordinal 0 is why
         * readKey reads the cursor at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GroupAvatar = new Property(3, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property GroupTheme = new Property(4, String.class, "groupTheme", false, "GROUP_THEME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property GroupType = new Property(6, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property Count = new Property(7, Integer.class, "count", false, "COUNT");
        public final static Property MaxCount = new Property(8, Integer.class, "maxCount", false, "MAX_COUNT");
        /**
         * A Boolean in Java but an INTEGER column in SQLite, holding 1 or 0; bindValues and both
         * readEntity methods do the conversion.
         */
        public final static Property IsJoinGroup = new Property(9, Boolean.class, "isJoinGroup", false, "IS_JOIN_GROUP");
        public final static Property IsNotDisturb = new Property(10, Integer.class, "isNotDisturb", false, "IS_NOT_DISTURB");
        public final static Property Ext = new Property(11, String.class, "ext", false, "EXT");
    };

    public GroupDetailBeanDao(DaoConfig config) {
        super(config);
    }

    public GroupDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted name, giving CREATE TABLE IF
        // NOT EXISTS "GROUP_DETAIL_BEAN" (...); with false, SQLite rejects the statement when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting it as NULL makes SQLite
        // choose a new key; every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"NAME\" TEXT," + // 2: name
                "\"GROUP_AVATAR\" TEXT," + // 3: groupAvatar
                "\"GROUP_THEME\" TEXT," + // 4: groupTheme
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"GROUP_TYPE\" INTEGER," + // 6: groupType
                "\"COUNT\" INTEGER," + // 7: count
                "\"MAX_COUNT\" INTEGER," + // 8: maxCount
                "\"IS_JOIN_GROUP\" INTEGER," + // 9: isJoinGroup
                "\"IS_NOT_DISTURB\" INTEGER," + // 10: isNotDisturb
                "\"EXT\" TEXT);"); // 11: ext
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite reject the
        // statement instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupDetailBean entity) {
        // The statement is reused for many entities, so clearing first resets every parameter to
        // NULL; without it, a bean whose description is null would be written with the description
        // of the previous bean bound to this statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores in the bean.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String groupAvatar = entity.getGroupAvatar();
        if (groupAvatar != null) {
            stmt.bindString(4, groupAvatar);
        }

        String groupTheme = entity.getGroupTheme();
        if (groupTheme != null) {
            stmt.bindString(5, groupTheme);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        // Integer values widen to long for binding; parameter 7 is GROUP_TYPE, ordinal 6 plus one,
        // because SQLite parameters count from 1.
        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(7, groupType);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(8, count);
        }

        Integer maxCount = entity.getMaxCount();
        if (maxCount != null) {
            stmt.bindLong(9, maxCount);
        }

        Boolean isJoinGroup = entity.getIsJoinGroup();
        if (isJoinGroup != null) {
            // true is stored as 1 and false as 0, while null leaves the column NULL, so the column
            // holds three distinct states.
            stmt.bindLong(10, isJoinGroup ? 1L: 0L);
        }

        Integer isNotDisturb = entity.getIsNotDisturb();
        if (isNotDisturb != null) {
            stmt.bindLong(11, isNotDisturb);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(12, ext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null for a NULL _id, otherwise the key as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupDetailBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from the columns that start at offset; with offset 0, name comes from
        // cursor column 2. Each NULL column becomes null rather than 0 or an empty string, and
        // isJoinGroup is true for any nonzero stored value, so 1 reads as true and 0 reads as
        // false.
        GroupDetailBean entity = new GroupDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupAvatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupTheme
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // groupType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // count
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxCount
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isJoinGroup
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isNotDisturb
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // ext
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing bean, id included, using the same per-column rules as
     * the constructor path; a NULL column clears the matching field.
     */
    @Override
    public void readEntity(Cursor cursor, GroupDetailBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupTheme(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsJoinGroup(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsNotDisturb(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setExt(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * Receives the row id SQLite returned for the insert and stores it as the bean's id, so getKey
     * afterwards finds the row that was just written.
     */
    @Override
    protected Long updateKeyAfterInsert(GroupDetailBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity, or a bean that was never inserted and has no id, yields a null key rather
     * than an exception.
     */
    @Override
    public Long getKey(GroupDetailBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true marks beans of this type as writable by the DAO, which greenDAO needs before
     * it calls updateKeyAfterInsert to set the id after an insert.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
