/*
 * Builds, per database session, one DAO for each of the six chat entity types from a shared map of
 * DAO configs. Each config is cloned and given its own identity scope, each DAO is built on its
 * clone with this session, and each is registered under its entity class so the generic session
 * operations find the right DAO. The getters return these fixed instances, and clear() empties
 * every identity cache so later loads read from the database again.
 */
package com.zz.microanswer.db.chat.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the shared configs; each holds the identity scope that its matching
     * DAO caches entities in.
     */
    private final DaoConfig userChatDetailBeanDaoConfig;
    private final DaoConfig chatListBeanDaoConfig;
    private final DaoConfig userContactBeanDaoConfig;
    private final DaoConfig emojiBeanDaoConfig;
    private final DaoConfig userDynamicBeanDaoConfig;
    private final DaoConfig groupDetailBeanDaoConfig;

    private final UserChatDetailBeanDao userChatDetailBeanDao;
    private final ChatListBeanDao chatListBeanDao;
    private final UserContactBeanDao userContactBeanDao;
    private final EmojiBeanDao emojiBeanDao;
    private final UserDynamicBeanDao userDynamicBeanDao;
    private final GroupDetailBeanDao groupDetailBeanDao;

    /**
     * Requires daoConfigMap to hold an entry for every one of the six DAO classes, since a missing
     * key gives null and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives this session its own cache, so entities loaded
        // here are not shared with another session built from the same map.
        userChatDetailBeanDaoConfig = daoConfigMap.get(UserChatDetailBeanDao.class).clone();
        userChatDetailBeanDaoConfig.initIdentityScope(type);

        chatListBeanDaoConfig = daoConfigMap.get(ChatListBeanDao.class).clone();
        chatListBeanDaoConfig.initIdentityScope(type);

        userContactBeanDaoConfig = daoConfigMap.get(UserContactBeanDao.class).clone();
        userContactBeanDaoConfig.initIdentityScope(type);

        emojiBeanDaoConfig = daoConfigMap.get(EmojiBeanDao.class).clone();
        emojiBeanDaoConfig.initIdentityScope(type);

        userDynamicBeanDaoConfig = daoConfigMap.get(UserDynamicBeanDao.class).clone();
        userDynamicBeanDaoConfig.initIdentityScope(type);

        groupDetailBeanDaoConfig = daoConfigMap.get(GroupDetailBeanDao.class).clone();
        groupDetailBeanDaoConfig.initIdentityScope(type);

        // Built only after every config is ready, because each DAO takes its config, including the
        // scope, when constructed.
        userChatDetailBeanDao = new UserChatDetailBeanDao(userChatDetailBeanDaoConfig, this);
        chatListBeanDao = new ChatListBeanDao(chatListBeanDaoConfig, this);
        userContactBeanDao = new UserContactBeanDao(userContactBeanDaoConfig, this);
        emojiBeanDao = new EmojiBeanDao(emojiBeanDaoConfig, this);
        userDynamicBeanDao = new UserDynamicBeanDao(userDynamicBeanDaoConfig, this);
        groupDetailBeanDao = new GroupDetailBeanDao(groupDetailBeanDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession can route a generic call such as
        // insert or load for that class.
        registerDao(UserChatDetailBean.class, userChatDetailBeanDao);
        registerDao(ChatListBean.class, chatListBeanDao);
        registerDao(UserContactBean.class, userContactBeanDao);
        registerDao(EmojiBean.class, emojiBeanDao);
        registerDao(UserDynamicBean.class, userDynamicBeanDao);
        registerDao(GroupDetailBean.class, groupDetailBeanDao);
    }
    
    /**
     * Empties the cache of every entity type, so cached objects are dropped and the next load by
     * key reads the database again; rows in the database are untouched.
     */
    public void clear() {
        userChatDetailBeanDaoConfig.getIdentityScope().clear();
        chatListBeanDaoConfig.getIdentityScope().clear();
        userContactBeanDaoConfig.getIdentityScope().clear();
        emojiBeanDaoConfig.getIdentityScope().clear();
        userDynamicBeanDaoConfig.getIdentityScope().clear();
        groupDetailBeanDaoConfig.getIdentityScope().clear();
    }

    public UserChatDetailBeanDao getUserChatDetailBeanDao() {
        return userChatDetailBeanDao;
    }

    public ChatListBeanDao getChatListBeanDao() {
        return chatListBeanDao;
    }

    public UserContactBeanDao getUserContactBeanDao() {
        return userContactBeanDao;
    }

    public EmojiBeanDao getEmojiBeanDao() {
        return emojiBeanDao;
    }

    public UserDynamicBeanDao getUserDynamicBeanDao() {
        return userDynamicBeanDao;
    }

    public GroupDetailBeanDao getGroupDetailBeanDao() {
        return groupDetailBeanDao;
    }

}
