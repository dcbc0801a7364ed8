/*
 * Maps ChatListBean objects to CHAT_LIST_BEAN rows for greenDAO's AbstractDao, which calls these
 * hooks when it inserts, updates and loads. One column order runs through everything. Properties
 * gives each field an ordinal, createTable declares the columns in that order, bindValues writes
 * field i to statement slot i+1, and both readEntity methods read field i from cursor column
 * offset+i. updateKeyAfterInsert and getKey link the bean's id to the row's _id, so a bean learns
 * its key once it is inserted.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zz.microanswer.db.chat.bean.ChatListBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_LIST_BEAN", in the shape greenDAO 2 generates.
 */
public class ChatListBeanDao extends AbstractDao<ChatListBean, Long> {

    public static final String TABLENAME = "CHAT_LIST_BEAN";

    /**
     * Properties of entity ChatListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 must stay in step with createTable, bindValues and both readEntity
         * methods, so a new column must be added at the same position in all of them. Only Id is
         * flagged as the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Nick = new Property(3, String.class, "nick", false, "NICK");
        public final static Property LastContent = new Property(4, String.class, "lastContent", false, "LAST_CONTENT");
        public final static Property LastTime = new Property(5, Long.class, "lastTime", false, "LAST_TIME");
        public final static Property TargetUserId = new Property(6, Long.class, "targetUserId", false, "TARGET_USER_ID");
        public final static Property ChatNum = new Property(7, Integer.class, "chatNum", false, "CHAT_NUM");
        public final static Property Dynamic = new Property(8, String.class, "dynamic", false, "DYNAMIC");
        public final static Property DynamicTime = new Property(9, Long.class, "dynamicTime", false, "DYNAMIC_TIME");
        public final static Property UnReadCount = new Property(10, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property ShareId = new Property(11, Long.class, "shareId", false, "SHARE_ID");
        public final static Property ShareUid = new Property(12, Long.class, "shareUid", false, "SHARE_UID");
        public final static Property ConversationId = new Property(13, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property GroupId = new Property(14, String.class, "groupId", false, "GROUP_ID");
    };

    /**
     * The two constructors match the two ways AbstractDao can be built: from a config alone, or
     * from a config plus a DaoSession that is handed on to it.
     */
    public ChatListBeanDao(DaoConfig config) {
        super(config);
    }

    public ChatListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is instead of causing an
        // error. DaoMaster's OpenHelper passes false because onCreate runs only when the database
        // is first created.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert lets SQLite assign the
        // next key and never reuse one from a deleted row. Every other column allows NULL,
        // matching the boxed bean fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"NICK\" TEXT," + // 3: nick
                "\"LAST_CONTENT\" TEXT," + // 4: lastContent
                "\"LAST_TIME\" INTEGER," + // 5: lastTime
                "\"TARGET_USER_ID\" INTEGER," + // 6: targetUserId
                "\"CHAT_NUM\" INTEGER," + // 7: chatNum
                "\"DYNAMIC\" TEXT," + // 8: dynamic
                "\"DYNAMIC_TIME\" INTEGER," + // 9: dynamicTime
                "\"UN_READ_COUNT\" INTEGER," + // 10: unReadCount
                "\"SHARE_ID\" INTEGER," + // 11: shareId
                "\"SHARE_UID\" INTEGER," + // 12: shareUid
                "\"CONVERSATION_ID\" TEXT," + // 13: conversationId
                "\"GROUP_ID\" TEXT);"); // 14: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table throws SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatListBean entity) {
        // The statement is reused across entities, and null fields below are skipped. Without this
        // clear, a null field would keep the previous entity's value: after a row with nick "a", a
        // bean with a null nick would be written with "a".
        stmt.clearBindings();

        // Bind slots are 1-based, one above the property ordinal: id (ordinal 0) goes to slot 1
        // and groupId (ordinal 14) to slot 15. A null id stays unbound so SQLite picks the key,
        // while a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Integer values go through bindLong by widening, since SQLiteStatement has no int binder.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(4, nick);
        }

        String lastContent = entity.getLastContent();
        if (lastContent != null) {
            stmt.bindString(5, lastContent);
        }

        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(6, lastTime);
        }

        Long targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindLong(7, targetUserId);
        }

        Integer chatNum = entity.getChatNum();
        if (chatNum != null) {
            stmt.bindLong(8, chatNum);
        }

        String dynamic = entity.getDynamic();
        if (dynamic != null) {
            stmt.bindString(9, dynamic);
        }

        Long dynamicTime = entity.getDynamicTime();
        if (dynamicTime != null) {
            stmt.bindLong(10, dynamicTime);
        }

        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(11, unReadCount);
        }

        Long shareId = entity.getShareId();
        if (shareId != null) {
            stmt.bindLong(12, shareId);
        }

        Long shareUid = entity.getShareUid();
        if (shareUid != null) {
            stmt.bindLong(13, shareUid);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(14, conversationId);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(15, groupId);
        }
    }

    /**
     * offset is the cursor column where this entity's columns start, 0 for a plain query. The key
     * is the first of those columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatListBean readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null, because getLong and getInt on a NULL column
        // can give 0, which would turn a missing lastTime into 0. The fifteen values are passed to
        // the ChatListBean constructor by position, so their order must match its parameters.
        ChatListBean entity = new ChatListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastContent
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // targetUserId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // chatNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dynamic
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // dynamicTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // unReadCount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // shareId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // shareUid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // conversationId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatListBean entity, int offset) {
        // Overwrites every field of an existing bean in place, NULL columns included, so no value
        // from before the read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTargetUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setChatNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDynamic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDynamicTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUnReadCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setShareId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setShareUid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setConversationId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGroupId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatListBean entity, long rowId) {
        // Copies the SQLite row id into the bean after an insert. For example, rowId 42 makes
        // getId() return 42, which getKey then reports.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatListBean entity) {
        // A null entity yields a null key instead of throwing.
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
