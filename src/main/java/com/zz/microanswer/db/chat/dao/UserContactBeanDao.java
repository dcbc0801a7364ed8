/*
 * Maps UserContactBean objects to rows of a nine-column SQLite table and back, for a greenDAO
 * AbstractDao. The Properties ordinals, the createTable column list, the 1-based bind parameters
 * and the offset+n cursor reads all follow one order, id, uid, nick, avatar, letter, remarkName,
 * signature, isFriend, groupId, and changing one place alone misaligns the data. AbstractDao calls
 * bindValues to fill insert and update statements, updateKeyAfterInsert to copy the new row id
 * into the bean, and readKey or readEntity to rebuild keys and beans from cursors.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zz.microanswer.db.chat.bean.UserContactBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_CONTACT_BEAN", in the shape greenDAO 2 generates.
 */
public class UserContactBeanDao extends AbstractDao<UserContactBean, Long> {

    /**
     * The SQL in createTable and dropTable spells this name itself, so renaming the table means
     * changing the constant and both statements.
     */
    public static final String TABLENAME = "USER_CONTACT_BEAN";

    /**
     * Properties of entity UserContactBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, stored in "_id"; Uid below is a separate ordinary column
         * with no key or uniqueness constraint in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Letter = new Property(4, String.class, "letter", false, "LETTER");
        public final static Property RemarkName = new Property(5, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property Signature = new Property(6, String.class, "signature", false, "SIGNATURE");
        public final static Property IsFriend = new Property(7, Integer.class, "isFriend", false, "IS_FRIEND");
        public final static Property GroupId = new Property(8, String.class, "groupId", false, "GROUP_ID");
    };

    public UserContactBeanDao(DaoConfig config) {
        super(config);
    }

    public UserContactBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds "IF NOT EXISTS " with its trailing space when asked; without it, SQLite rejects
        // creating a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting _id as NULL lets SQLite's INTEGER PRIMARY KEY AUTOINCREMENT pick the key; all
        // other columns are nullable and have no default.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CONTACT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"NICK\" TEXT," + // 2: nick
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"LETTER\" TEXT," + // 4: letter
                "\"REMARK_NAME\" TEXT," + // 5: remarkName
                "\"SIGNATURE\" TEXT," + // 6: signature
                "\"IS_FRIEND\" INTEGER," + // 7: isFriend
                "\"GROUP_ID\" TEXT);"); // 8: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, SQLite rejects dropping a table that is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CONTACT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserContactBean entity) {
        // The statement is reused, so all nine parameters are reset to NULL first; otherwise a
        // contact with a null remarkName would be saved with the remark name of the previously
        // bound contact.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite generates the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(3, nick);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(6, remarkName);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }

        // isFriend is an Integer widened to long; ordinal 7 binds at parameter 8 because SQLite
        // parameters count from 1.
        Integer isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindLong(8, isFriend);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(9, groupId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null for a NULL _id, otherwise the key as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserContactBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from the columns starting at offset, passing values by position in
        // ordinal order; with offset 0, letter is read from column 4. NULL columns become null,
        // not 0 or an empty string.
        UserContactBean entity = new UserContactBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nick
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // letter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remarkName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signature
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isFriend
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserContactBean entity, int offset) {
        // Overwrites every field of the given bean, id included, with the same rules as the
        // constructor path, so NULL columns clear fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemarkName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignature(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFriend(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(UserContactBean entity, long rowId) {
        // Copies the row id SQLite returned for the insert into the bean, so getKey afterwards
        // refers to the stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserContactBean entity) {
        // Returns null both for a null entity and for a bean that has not been given an id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO write fields back into these beans, which it needs before calling
        // updateKeyAfterInsert after an insert.
        return true;
    }

}
