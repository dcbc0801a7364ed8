/*
 * Maps UserChatDetailBean objects to rows of a sixteen-column SQLite table and back, for a
 * greenDAO AbstractDao. One layout runs through the Properties ordinals, the column list in
 * createTable, the 1-based bind indexes in bindValues and the offset-based reads in both
 * readEntity methods, so property n is bind parameter n+1 and cursor column offset+n. The Java
 * class of each property also picks its binder and getter: Long properties use bindLong and
 * getLong, Integer properties use bindLong and getInt, and String properties use bindString and
 * getString. AbstractDao calls bindValues for inserts and updates, updateKeyAfterInsert after an
 * insert, and readKey or readEntity when loading rows.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zz.microanswer.db.chat.bean.UserChatDetailBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_CHAT_DETAIL_BEAN", in the shape greenDAO 2 generates.
 */
public class UserChatDetailBeanDao extends AbstractDao<UserChatDetailBean, Long> {

    /**
     * createTable and dropTable hardcode the same name in their SQL instead of using this
     * constant, so a rename means editing all three.
     */
    public static final String TABLENAME = "USER_CHAT_DETAIL_BEAN";

    /**
     * Properties of entity UserChatDetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the sole primary-key property and maps to "_id"; ordinal 0 is the column readKey
         * reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WhoSend = new Property(1, Integer.class, "whoSend", false, "WHO_SEND");
        /**
         * Long, so it is read with getLong; WhoSend, an Integer, is read with getInt. If a
         * property's class changes, the getter in both readEntity methods has to change with it.
         */
        public final static Property TargetUserId = new Property(2, Long.class, "targetUserId", false, "TARGET_USER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(4, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property MsgTime = new Property(5, Long.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgStatus = new Property(6, Integer.class, "msgStatus", false, "MSG_STATUS");
        public final static Property MsgId = new Property(7, String.class, "msgId", false, "MSG_ID");
        public final static Property ShareId = new Property(8, Long.class, "shareId", false, "SHARE_ID");
        public final static Property ShareUid = new Property(9, Long.class, "shareUid", false, "SHARE_UID");
        public final static Property AudioTime = new Property(10, Integer.class, "audioTime", false, "AUDIO_TIME");
        public final static Property ConversationId = new Property(11, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property ShareInfo = new Property(12, String.class, "shareInfo", false, "SHARE_INFO");
        /**
         * Ordinal 13 places GROUP_ID at bind parameter 14 and at cursor column offset + 13, for
         * example column 13 when offset is 0.
         */
        public final static Property GroupId = new Property(13, String.class, "groupId", false, "GROUP_ID");
        public final static Property Nick = new Property(14, String.class, "nick", false, "NICK");
        public final static Property Avatar = new Property(15, String.class, "avatar", false, "AVATAR");
    };

    public UserChatDetailBeanDao(DaoConfig config) {
        super(config);
    }

    public UserChatDetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Appends "IF NOT EXISTS " with its trailing space only when asked; otherwise SQLite
        // rejects the statement if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id inserted as NULL receives a fresh key from SQLite because of INTEGER PRIMARY KEY
        // AUTOINCREMENT; the other fifteen columns are nullable and have no defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CHAT_DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WHO_SEND\" INTEGER," + // 1: whoSend
                "\"TARGET_USER_ID\" INTEGER," + // 2: targetUserId
                "\"CONTENT\" TEXT," + // 3: content
                "\"CONTENT_TYPE\" INTEGER," + // 4: contentType
                "\"MSG_TIME\" INTEGER," + // 5: msgTime
                "\"MSG_STATUS\" INTEGER," + // 6: msgStatus
                "\"MSG_ID\" TEXT," + // 7: msgId
                "\"SHARE_ID\" INTEGER," + // 8: shareId
                "\"SHARE_UID\" INTEGER," + // 9: shareUid
                "\"AUDIO_TIME\" INTEGER," + // 10: audioTime
                "\"CONVERSATION_ID\" TEXT," + // 11: conversationId
                "\"SHARE_INFO\" TEXT," + // 12: shareInfo
                "\"GROUP_ID\" TEXT," + // 13: groupId
                "\"NICK\" TEXT," + // 14: nick
                "\"AVATAR\" TEXT);"); // 15: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite rejects the drop when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CHAT_DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserChatDetailBean entity) {
        // Clearing resets all sixteen parameters to NULL before binding, because the statement is
        // reused. Without it, a message whose shareInfo is null, written right after one that had
        // a shareInfo, would inherit that older text in SHARE_INFO.
        stmt.clearBindings();

        // Leaving a null id unbound keeps parameter 1 NULL, which makes SQLite assign the row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Integer values widen to long for binding; whoSend, ordinal 1, goes to parameter 2
        // because SQLite parameters start at 1.
        Integer whoSend = entity.getWhoSend();
        if (whoSend != null) {
            stmt.bindLong(2, whoSend);
        }

        Long targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindLong(3, targetUserId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(5, contentType);
        }

        // msgTime is already a Long and is bound unchanged; the cursor reads it back with getLong,
        // so the full 64-bit value survives the round trip.
        Long msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindLong(6, msgTime);
        }

        Integer msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindLong(7, msgStatus);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }

        Long shareId = entity.getShareId();
        if (shareId != null) {
            stmt.bindLong(9, shareId);
        }

        Long shareUid = entity.getShareUid();
        if (shareUid != null) {
            stmt.bindLong(10, shareUid);
        }

        Integer audioTime = entity.getAudioTime();
        if (audioTime != null) {
            stmt.bindLong(11, audioTime);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(12, conversationId);
        }

        String shareInfo = entity.getShareInfo();
        if (shareInfo != null) {
            stmt.bindString(13, shareInfo);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(14, groupId);
        }

        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(15, nick);
        }

        // avatar, ordinal 15, is the last parameter, number 16, matching the sixteenth column in
        // createTable.
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(16, avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null for a NULL _id column, otherwise the key as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserChatDetailBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor by position in ordinal order, id through avatar, so they
        // must line up with its parameter order. Each NULL column becomes null rather than 0 or an
        // empty string; for example, a row with no SHARE_ID gives shareId null, not 0L.
        UserChatDetailBean entity = new UserChatDetailBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // whoSend
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // targetUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // contentType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // msgTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // msgStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // shareId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // shareUid
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // audioTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // conversationId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shareInfo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groupId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nick
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // avatar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserChatDetailBean entity, int offset) {
        // Refills an existing bean in place with the same column-to-field rules as the constructor
        // path, overwriting every field including id; a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWhoSend(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTargetUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMsgTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMsgStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMsgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShareId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setShareUid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAudioTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setConversationId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGroupId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNick(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAvatar(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(UserChatDetailBean entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the bean's id, so getKey and later
        // updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserChatDetailBean entity) {
        // Null-tolerant: a null entity, or a bean with no id yet, gives a null key instead of
        // throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO set fields on these beans, which it requires before it calls
        // updateKeyAfterInsert to write the new id back.
        return true;
    }

}
