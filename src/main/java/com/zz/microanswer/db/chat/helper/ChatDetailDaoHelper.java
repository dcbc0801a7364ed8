/*
 * Reads and writes chat message rows through the DAO taken from ChatDBHelper's current session.
 * The DAO sits in a static field that the constructor sets, and that initDao replaces whenever
 * ChatDBHelper opens a database. Several readers first call checkDB, which reopens the database
 * through ChatDBHelper when the DAO's connection has been closed. The interface methods return
 * null, 0 or true when there is no DAO. Each cursor-based reader copies the same sixteen columns
 * into UserChatDetailBean by column name, so a new column has to be added to every one of those
 * copy blocks.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.dao.UserChatDetailBeanDao;

import java.util.LinkedList;
import java.util.List;

/**
 * desc  :  聊天内容管理类
 */

public class ChatDetailDaoHelper implements MaDaoHelperInterface {

    private static ChatDetailDaoHelper mInstance;
    /**
     * The field is static, so every instance shares it. It is null until some session has existed,
     * and afterwards it points at the DAO of the most recent session that initDao or the
     * constructor saw.
     */
    private static UserChatDetailBeanDao mChatDetailDao;


    public static ChatDetailDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (ChatDetailDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new ChatDetailDaoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * ChatDBHelper.initChatDatabase calls this after creating a new session. If no session can be
     * had, the previous DAO is left in place.
     */
    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mChatDetailDao = ChatDBHelper.getInstance().getmDaoSession().getUserChatDetailBeanDao();
        }

    }

    /**
     * getmDaoSession can itself open the database when a user is logged in, so in that case the
     * first check can already find a session. In both branches the static DAO ends up set whenever
     * a session exists.
     */
    public ChatDetailDaoHelper() {
        if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin()) {
            ChatDBHelper.getInstance().initChatDatabase("" + UserInfoManager.getInstance().getUid());
        } else if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mChatDetailDao = ChatDBHelper.getInstance().getmDaoSession().getUserChatDetailBeanDao();
        }
    }

    @Override
    public <T> void insert(T object) {
        checkDB();
        if (mChatDetailDao != null) {
            mChatDetailDao.insert((UserChatDetailBean) object);
        }
    }

    @Override
    public <T> void delete(T object) {
        if (mChatDetailDao != null) {
            mChatDetailDao.delete((UserChatDetailBean) object);
        }
    }

    @Override
    public void deleteAll() {
        if (mChatDetailDao != null) {
            mChatDetailDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T object) {
        if (mChatDetailDao != null) {
            mChatDetailDao.update((UserChatDetailBean) object);
        }
    }

    @Override
    public List findAll() {
        return (mChatDetailDao == null) ? null : mChatDetailDao.loadAll();
    }

    @Override
    public long getCount() {
        return (mChatDetailDao == null) ? 0 : mChatDetailDao.queryBuilder().buildCount().count();
    }

    @Override
    public boolean isEmpty() {
        return (mChatDetailDao == null) ? true : mChatDetailDao.queryBuilder().buildCount().count() == 0;
    }

    @Override
    public <T> boolean isExist(T object) {
        return (mChatDetailDao == null) ? false : mChatDetailDao.loadAll().contains((UserChatDetailBean) object);
    }

    @Override
    public <T> T getDao() {
        return (T) mChatDetailDao;
    }

    /**
     * A null or empty conversationId leaves the selection empty, so rows from every conversation
     * are returned. Rows come newest first by _id. indexOrNum is placed after "limit", so it takes
     * SQLite's "count" or "offset,count" form; for example "0,20" yields the 20 rows with the
     * highest ids.
     */
    public LinkedList queryOrderBy(String conversationId, String indexOrNum) {
        String select = "";
        String[] selectArgs = null;
        if (!TextUtils.isEmpty(conversationId)) {
            select = "CONVERSATION_ID = ?";
            selectArgs = new String[]{conversationId};
        }
        checkDB();
        LinkedList<UserChatDetailBean> chats = new LinkedList<UserChatDetailBean>();
        //获取对应数据的Dao，对数据库进行操作
        if (mChatDetailDao != null) {
            // The limit clause travels inside the orderBy argument, since this query overload has
            // no separate limit parameter.
            Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), select, selectArgs, null, null, " _id DESC  limit " + indexOrNum);
            while (query.moveToNext()) {
                UserChatDetailBean chat = new UserChatDetailBean();
                chat.setId(query.getLong(query.getColumnIndex("_id")));
                chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
                chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
                chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
                chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
                chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
                chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
                chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
                chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
                chat.setNick(query.getString(query.getColumnIndex("NICK")));
                chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
                chats.add(chat);
            }
            query.close();
        }
        // The result is never null; it is simply empty when there is no DAO or no match.
        return chats;
    }

    // 根据conversationId删除
    public void delete(String conversationId) {
        mChatDetailDao.getDatabase().delete(mChatDetailDao.getTablename(), "CONVERSATION_ID = ? ", new String[]{conversationId});
    }

    // 跟据groupid删除
    public void deleteByGroupId(String groupId) {
        mChatDetailDao.getDatabase().delete(mChatDetailDao.getTablename(), "GROUP_ID = ? ", new String[]{groupId});
    }

    /**
     * Counts by loading a full cursor of matching rows and reading its size, rather than by a
     * COUNT query.
     */
    public int getCountByUID(String targetId) {
        Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), "TARGET_USER_ID = ?", new String[]{String.valueOf(targetId)}, null, null, null);
        int num = query.getCount();
        query.close();
        return num;
    }

    /**
     * MSG_TIME is compared through a string argument. When several rows share the time, the loop
     * overwrites the bean, so the last row read is returned; null means no match.
     */
    public UserChatDetailBean query(String msgTime) {
        checkDB();
        UserChatDetailBean chat = null;
        Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), "MSG_TIME = ?", new String[]{String.valueOf(msgTime)}, null, null, null);
        while (query.moveToNext()) {
            chat = new UserChatDetailBean();
            chat.setId(query.getLong(query.getColumnIndex("_id")));
            chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
            chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
            chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
            chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
            chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
            chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
            chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
            chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
            chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
            chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
            chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
            chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
            chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
            chat.setNick(query.getString(query.getColumnIndex("NICK")));
            chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
        }
        query.close();
        return chat;
    }

    /**
     * Finds the earliest row, by MSG_TIME ascending with limit 1, of one fixed content type for
     * this target and share id. It returns null when there is none or no DAO.
     */
    public UserChatDetailBean queryByType(long target, long shareid) {
        checkDB();
        String select = "TARGET_USER_ID = " + target +
                "  AND CONTENT_TYPE = 4625 AND SHARE_ID = " + shareid;
        UserChatDetailBean chat = null;
        if (mChatDetailDao != null) {
            Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), select, null, null, null, " MSG_TIME ASC  limit 1");
            while (query.moveToNext()) {
                chat = new UserChatDetailBean();
                chat.setId(query.getLong(query.getColumnIndex("_id")));
                chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
                chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
                chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
                chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
                chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
                chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
                chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
                chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
                chat.setNick(query.getString(query.getColumnIndex("NICK")));
                chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
            }
            query.close();
        }
        return chat;
    }

    /**
     * Acts only when a DAO exists but its connection is closed. Clearing isInitDB lets
     * initChatDatabase get past its guard even though the old session objects are still set.
     * Reopening runs initDao, which swaps in the new DAO before the caller goes on.
     */
    private void checkDB() {
        if (mChatDetailDao != null && !mChatDetailDao.getDatabase().isOpen()) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase("" + UserInfoManager.getInstance().getUid());
        }
    }

    /**
     * Restricts to one-to-one messages: rows with a GROUP_ID are left out even when their target
     * matches. The ordering and indexOrNum paging work as in the conversation-id overload.
     */
    public LinkedList queryOrderBy(long target, String indexOrNum) {
        checkDB();
        LinkedList<UserChatDetailBean> chats = new LinkedList<UserChatDetailBean>();
        //获取对应数据的Dao，对数据库进行操作
        if (mChatDetailDao != null) {
            Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), "TARGET_USER_ID = " + target + " AND GROUP_ID IS NULL", null, null, null, " _id DESC  limit " + indexOrNum);
            while (query.moveToNext()) {
                UserChatDetailBean chat = new UserChatDetailBean();
                chat.setId(query.getLong(query.getColumnIndex("_id")));
                chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
                chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
                chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
                chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
                chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
                chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
                chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
                chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
                chat.setNick(query.getString(query.getColumnIndex("NICK")));
                chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
                chats.add(chat);
            }
            query.close();
        }
        return chats;
    }

    /**
     * Returns only rows of the given group, newest _id first, paged by indexOrNum in the same way
     * as queryOrderBy.
     */
    public LinkedList queryGroupOrderBy(String groupId, String indexOrNum) {
        checkDB();
        LinkedList<UserChatDetailBean> chats = new LinkedList<UserChatDetailBean>();
        //获取对应数据的Dao，对数据库进行操作
        if (mChatDetailDao != null) {
            Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), "GROUP_ID = ?", new String[]{String.valueOf(groupId)}, null, null, " _id DESC  limit " + indexOrNum);
            while (query.moveToNext()) {
                UserChatDetailBean chat = new UserChatDetailBean();
                chat.setId(query.getLong(query.getColumnIndex("_id")));
                chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
                chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
                chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
                chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
                chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
                chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
                chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
                chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
                chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
                chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
                chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
                chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
                chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
                chat.setNick(query.getString(query.getColumnIndex("NICK")));
                chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
                chats.add(chat);
            }
            query.close();
        }
        return chats;
    }

    // 跟据userId删除
    public void delete(long target) {
        mChatDetailDao.getDatabase().delete(mChatDetailDao.getTablename(), "TARGET_USER_ID =? AND GROUP_ID IS NULL", new String[]{target + ""});
    }


    /**
     * _id is unique per row, so at most one bean comes back, and null means not found.
     */
    public UserChatDetailBean queryById(String id) {
        checkDB();
        UserChatDetailBean chat = null;
        Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        while (query.moveToNext()) {
            chat = new UserChatDetailBean();
            chat.setId(query.getLong(query.getColumnIndex("_id")));
            chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
            chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
            chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
            chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
            chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
            chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
            chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
            chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
            chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
            chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
            chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
            chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
            chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
            chat.setNick(query.getString(query.getColumnIndex("NICK")));
            chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
        }
        query.close();
        return chat;
    }

    /**
     * Like query by time, a duplicated MSG_ID yields the last row read, and none yields null.
     */
    public UserChatDetailBean queryByMsgId(String msgId) {
        checkDB();
        UserChatDetailBean chat = null;
        Cursor query = mChatDetailDao.getDatabase().query(mChatDetailDao.getTablename(), mChatDetailDao.getAllColumns(), "MSG_ID = ?", new String[]{String.valueOf(msgId)}, null, null, null);
        while (query.moveToNext()) {
            chat = new UserChatDetailBean();
            chat.setId(query.getLong(query.getColumnIndex("_id")));
            chat.setTargetUserId(query.getLong(query.getColumnIndex("TARGET_USER_ID")));
            chat.setWhoSend(query.getInt(query.getColumnIndex("WHO_SEND")));
            chat.setContent(query.getString(query.getColumnIndex("CONTENT")));
            chat.setContentType(query.getInt(query.getColumnIndex("CONTENT_TYPE")));
            chat.setMsgTime(query.getLong(query.getColumnIndex("MSG_TIME")));
            chat.setAudioTime(query.getInt(query.getColumnIndex("AUDIO_TIME")));
            chat.setShareId(query.getLong(query.getColumnIndex("SHARE_ID")));
            chat.setShareUid(query.getLong(query.getColumnIndex("SHARE_UID")));
            chat.setMsgId(query.getString(query.getColumnIndex("MSG_ID")));
            chat.setMsgStatus(query.getInt(query.getColumnIndex("MSG_STATUS")));
            chat.setConversationId(query.getString(query.getColumnIndex("CONVERSATION_ID")));
            chat.setShareInfo(query.getString(query.getColumnIndex("SHARE_INFO")));
            chat.setGroupId(query.getString(query.getColumnIndex("GROUP_ID")));
            chat.setNick(query.getString(query.getColumnIndex("NICK")));
            chat.setAvatar(query.getString(query.getColumnIndex("AVATAR")));
        }
        query.close();
        return chat;
    }

    /**
     * No order is given, so the single row returned is whichever one the database yields first for
     * that target; null when there are none.
     */
    public UserChatDetailBean queryByUid(String uid) {
        List<UserChatDetailBean> list = mChatDetailDao.queryBuilder()
                .where(UserChatDetailBeanDao.Properties.TargetUserId.eq(uid))
                .limit(1)
                .list();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }


    /**
     * Returns all rows that match both content type and group, as a list the query builder
     * creates; no paging or ordering is applied.
     */
    public List<UserChatDetailBean> query(int type, String groupId) {
        List<UserChatDetailBean> list = mChatDetailDao.queryBuilder().where(UserChatDetailBeanDao.Properties.ContentType.eq(type), UserChatDetailBeanDao.Properties.GroupId.eq(groupId)).list();
        return list;
    }

    /**
     * Collects messages in retry status from every conversation and group at once.
     */
    public List<UserChatDetailBean> queryRetryMsg() {
        List<UserChatDetailBean> list = mChatDetailDao.queryBuilder()
                .where(UserChatDetailBeanDao.Properties.MsgStatus.eq(ChatConfigs.MSG_STATUS_RETRY)).list();
        return list;
    }
}
