/*
 * Maps EmojiBean objects to EMOJI_BEAN rows for greenDAO's AbstractDao, using the same
 * one-ordinal-per-field scheme as ChatListBeanDao. Properties, createTable, bindValues and both
 * readEntity methods all follow ordinals 0 to 11. The one column that differs is COUNT: it is
 * declared NOT NULL and backed by a primitive int, so it is always bound and read without a null
 * check. Inserted beans receive their row id through updateKeyAfterInsert.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zz.microanswer.db.chat.bean.EmojiBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EMOJI_BEAN", in the shape greenDAO 2 generates.
 */
public class EmojiBeanDao extends AbstractDao<EmojiBean, Long> {

    public static final String TABLENAME = "EMOJI_BEAN";

    /**
     * Properties of entity EmojiBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Count is the only primitive property, typed int.class rather than Integer, which matches
         * the NOT NULL column and the bean's int field. Reordering any entry means changing
         * createTable and the bind and read methods too.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property FaceId = new Property(3, String.class, "faceId", false, "FACE_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property FirstImage = new Property(5, String.class, "firstImage", false, "FIRST_IMAGE");
        public final static Property Link = new Property(6, String.class, "link", false, "LINK");
        public final static Property PathUrl = new Property(7, String.class, "pathUrl", false, "PATH_URL");
        public final static Property Position = new Property(8, Integer.class, "position", false, "POSITION");
        public final static Property Count = new Property(9, int.class, "count", false, "COUNT");
        public final static Property Download = new Property(10, Integer.class, "download", false, "DOWNLOAD");
        public final static Property Time = new Property(11, Long.class, "time", false, "TIME");
    };

    /**
     * The two constructors match those of ChatListBeanDao: a config alone, or a config plus a
     * DaoSession that is handed on to AbstractDao.
     */
    public EmojiBeanDao(DaoConfig config) {
        super(config);
    }

    public EmojiBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster passes this flag straight through from createAllTables.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COUNT INTEGER NOT NULL rejects a NULL count, so every row holds a number. _id works as
        // in CHAT_LIST_BEAN, with AUTOINCREMENT assigning keys that are never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"FACE_ID\" TEXT," + // 3: faceId
                "\"TITLE\" TEXT," + // 4: title
                "\"FIRST_IMAGE\" TEXT," + // 5: firstImage
                "\"LINK\" TEXT," + // 6: link
                "\"PATH_URL\" TEXT," + // 7: pathUrl
                "\"POSITION\" INTEGER," + // 8: position
                "\"COUNT\" INTEGER NOT NULL," + // 9: count
                "\"DOWNLOAD\" INTEGER," + // 10: download
                "\"TIME\" INTEGER);"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // DaoMaster.dropAllTables calls this, and every emoji row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EmojiBean entity) {
        // Cleared first because the statement is reused and null fields below are left unbound.
        // Otherwise a bean with a null link would be stored with the previous bean's link.
        stmt.clearBindings();

        // Each slot is the ordinal plus one: id goes to slot 1 and time (ordinal 11) to slot 12. A
        // null id is left unbound so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String faceId = entity.getFaceId();
        if (faceId != null) {
            stmt.bindString(4, faceId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String firstImage = entity.getFirstImage();
        if (firstImage != null) {
            stmt.bindString(6, firstImage);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }

        String pathUrl = entity.getPathUrl();
        if (pathUrl != null) {
            stmt.bindString(8, pathUrl);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(9, position);
        }

        // Bound with no null check because getCount returns an int. A bean that was never given a
        // count stores 0.
        stmt.bindLong(10, entity.getCount());

        Integer download = entity.getDownload();
        if (download != null) {
            stmt.bindLong(11, download);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(12, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EmojiBean readEntity(Cursor cursor, int offset) {
        // count is read with a bare getInt because the NOT NULL column cannot hold NULL, while
        // every other column is checked so NULL stays null rather than becoming 0. The values are
        // passed by position into the twelve-parameter EmojiBean constructor.
        EmojiBean entity = new EmojiBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // faceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firstImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // link
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pathUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // position
            cursor.getInt(offset + 9), // count
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // download
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EmojiBean entity, int offset) {
        // Refills an existing bean in place, overwriting every field, count included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFaceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPathUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPosition(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCount(cursor.getInt(offset + 9));
        entity.setDownload(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(EmojiBean entity, long rowId) {
        // Stores the new row id in the bean. For example, rowId 7 sets id to 7, so getKey returns
        // it afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EmojiBean entity) {
        // Null-safe: a null bean gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
