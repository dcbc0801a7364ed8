/*
 * Keeps the conversation list table of the current user's chat database. A lazily built singleton
 * takes its dao from ChatDBHelper's session. Each operation first runs checkDB, which asks
 * ChatDBHelper to reopen the database for the logged-in uid if the dao's database has closed, and
 * then works on the dao only if one is set. When no session exists, reads return null or 0 and
 * writes are dropped. Lookups by target user id, conversation id and group id each return the
 * first matching row or null.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.dao.ChatListBeanDao;

import java.util.LinkedList;
import java.util.List;

/**
 * desc  :  会话列表管理类。单聊行以对方 uid 为 TargetUserId，群聊行以群 id 为 TargetUserId 且 GroupId 不为空。
 */
public class ChatUserListDaoHelper implements MaDaoHelperInterface {

    /**
     * Created once by the first getInstance call, and the constructor takes the dao at that
     * moment.
     */
    private static ChatUserListDaoHelper mInstance;
    /**
     * Null until a session exists. Only initDao assigns it, so a reopened database reaches this
     * field through initDao.
     */
    private ChatListBeanDao mChatListDao;

    public static ChatUserListDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (ChatUserListDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new ChatUserListDaoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Without a session (nobody logged in) the dao stays null and every method does nothing;
     * ChatDBHelper.initChatDatabase calls initDao again once a database is open.
     */
    private ChatUserListDaoHelper() {
        initDao();
    }

    /**
     * Replaces the dao with the one from the current session, and keeps the old value when there
     * is no session.
     */
    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mChatListDao = ChatDBHelper.getInstance().getmDaoSession().getChatListBeanDao();
        }
    }

    /**
     * 数据库已关闭时重新初始化
     */
    private void checkDB() {
        // A null dao skips the check, so a helper built before login does nothing until initDao
        // runs. The init flag is cleared before the reopen call, which gets the uid as a decimal
        // string such as "12345".
        if (mChatListDao != null && !mChatListDao.getDatabase().isOpen()) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase("" + UserInfoManager.getInstance().getUid());
        }
    }

    @Override
    public <T> void insert(T t) {
        checkDB();
        if (mChatListDao != null) {
            mChatListDao.insert((ChatListBean) t);
        }
    }

    @Override
    public <T> void delete(T entity) {
        checkDB();
        if (mChatListDao != null) {
            mChatListDao.delete((ChatListBean) entity);
        }
    }

    @Override
    public void deleteAll() {
        checkDB();
        if (mChatListDao != null) {
            mChatListDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        checkDB();
        if (mChatListDao != null) {
            mChatListDao.update((ChatListBean) t);
        }
    }

    @Override
    public List<ChatListBean> findAll() {
        checkDB();
        // Returns null rather than an empty list when there is no dao, so callers must check.
        return (mChatListDao == null) ? null : mChatListDao.loadAll();
    }

    @Override
    public long getCount() {
        checkDB();
        return (mChatListDao == null) ? 0 : mChatListDao.queryBuilder().buildCount().count();
    }

    @Override
    public boolean isEmpty() {
        // Goes through getCount, so having no database counts as empty.
        return getCount() == 0;
    }

    @Override
    public <T> boolean isExist(T t) {
        checkDB();
        // Loads the whole table and relies on the bean's equals, so the cost grows with the number
        // of conversations.
        return mChatListDao != null && mChatListDao.loadAll().contains(t);
    }

    @Override
    public <T> T getDao() {
        // This is an unchecked cast: the caller picks T, and a wrong type fails at the caller's
        // assignment.
        return (T) mChatListDao;
    }

    /**
     * 根据目标用户id（群聊时为群id）查询会话，没有时返回 null
     */
    public ChatListBean query(long targetUserId) {
        checkDB();
        if (mChatListDao != null) {
            // limit(1) is used with no ordering, so if several rows share the id, the database
            // decides which one comes back.
            List<ChatListBean> list = mChatListDao.queryBuilder()
                    .where(ChatListBeanDao.Properties.TargetUserId.eq(targetUserId)).limit(1).list();
            return list.size() > 0 ? list.get(0) : null;
        }
        return null;
    }

    /**
     * 根据会话id查询会话，没有时返回 null
     */
    public ChatListBean query(String conversationId) {
        checkDB();
        if (mChatListDao != null) {
            List<ChatListBean> list = mChatListDao.queryBuilder()
                    .where(ChatListBeanDao.Properties.ConversationId.eq(conversationId)).limit(1).list();
            return list.size() > 0 ? list.get(0) : null;
        }
        return null;
    }

    /**
     * 根据群id查询群会话，没有时返回 null
     */
    public ChatListBean queryByGroupId(String groupId) {
        checkDB();
        if (mChatListDao != null) {
            List<ChatListBean> list = mChatListDao.queryBuilder()
                    .where(ChatListBeanDao.Properties.GroupId.eq(groupId)).limit(1).list();
            return list.size() > 0 ? list.get(0) : null;
        }
        return null;
    }

    /**
     * 全部会话，最近的在前；数据库未打开时返回 null
     */
    public LinkedList<ChatListBean> queryDesc() {
        checkDB();
        if (mChatListDao != null) {
            // Sorts LastTime descending, so the most recent conversation is at index 0. The result
            // is a fresh LinkedList copy that the caller may change.
            return new LinkedList<>(mChatListDao.queryBuilder()
                    .orderDesc(ChatListBeanDao.Properties.LastTime).list());
        }
        return null;
    }

    /**
     * 全部会话的未读消息数之和
     */
    public int getUnReadNumber() {
        checkDB();
        int num = 0;
        if (mChatListDao != null) {
            // Sums in SQL instead of loading beans. On an empty table SUM gives NULL, but the one
            // result row still exists, so moveToFirst succeeds.
            Cursor cursor = mChatListDao.getDatabase().rawQuery("SELECT SUM("
                    + ChatListBeanDao.Properties.UnReadCount.columnName + ") FROM " + mChatListDao.getTablename(), null);
            if (cursor.moveToFirst()) {
                num = cursor.getInt(0);
            }
            cursor.close();
        }
        return num;
    }
}
