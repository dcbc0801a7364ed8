/*
 * Reads and writes emoji rows in the current user's chat database through a lazily built singleton
 * that takes its dao from ChatDBHelper's session. Every call first runs checkDB to reopen the
 * database for the logged-in uid if the dao's connection has closed. It then acts only when a dao
 * is set, and otherwise does nothing or returns null or 0. Packages and their emojis share one
 * table and are told apart by the Type column, with children linked to their package through
 * ParentId. The link lookups split package emojis from the user's own collection by the -101
 * parent id.
 */
package com.zz.microanswer.db.chat.helper;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.dao.EmojiBeanDao;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  :  表情管理类。父表情（type 1）是表情包，子表情（type 3）的 parentId 指向所属表情包；
 * 用户自己收藏的表情属于 parentId 为 "-101" 的默认包（见 EmojiDataHelper）。
 */
public class EmojiDBHelper implements MaDaoHelperInterface {

    /**
     * Values stored in the Type column: 1 marks a package row and 3 marks an emoji inside a
     * package.
     */
    private static final int TYPE_PARENT_EMOJI = 1;
    private static final int TYPE_CHILD = 3;
    /**
     * ParentId of the user's own collected emojis. It is matched as a string, not a number.
     */
    private static final String ID_DEAFULT_USER_EMOJI = "-101";

    private static EmojiDBHelper mInstance;
    /**
     * Null until a session exists, and assigned only by initDao.
     */
    private EmojiBeanDao mEmojiDao;

    public static EmojiDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (EmojiDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new EmojiDBHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Without a session the dao stays null and every method does nothing or returns null;
     * ChatDBHelper.initChatDatabase calls initDao again once a database is open.
     */
    private EmojiDBHelper() {
        initDao();
    }

    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null) {
            mEmojiDao = ChatDBHelper.getInstance().getmDaoSession().getEmojiBeanDao();
        }
    }

    /**
     * 数据库已关闭时重新初始化
     */
    private void checkDB() {
        // A null dao skips the reopen. The init flag is cleared before initChatDatabase is asked
        // to reopen with the uid as a string.
        if (mEmojiDao != null && !mEmojiDao.getDatabase().isOpen()) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase("" + UserInfoManager.getInstance().getUid());
        }
    }

    @Override
    public <T> void insert(T t) {
        checkDB();
        if (mEmojiDao != null) {
            mEmojiDao.insert((EmojiBean) t);
        }
    }

    @Override
    public <T> void delete(T entity) {
        checkDB();
        if (mEmojiDao != null) {
            mEmojiDao.delete((EmojiBean) entity);
        }
    }

    @Override
    public void deleteAll() {
        checkDB();
        if (mEmojiDao != null) {
            mEmojiDao.deleteAll();
        }
    }

    @Override
    public <T> void update(T t) {
        checkDB();
        if (mEmojiDao != null) {
            mEmojiDao.update((EmojiBean) t);
        }
    }

    @Override
    public List<EmojiBean> findAll() {
        checkDB();
        // Returns null, not an empty list, when there is no dao.
        return (mEmojiDao == null) ? null : mEmojiDao.loadAll();
    }

    @Override
    public long getCount() {
        checkDB();
        return (mEmojiDao == null) ? 0 : mEmojiDao.queryBuilder().buildCount().count();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public <T> boolean isExist(T t) {
        checkDB();
        // Scans the full table and relies on the bean's equals.
        return mEmojiDao != null && mEmojiDao.loadAll().contains(t);
    }

    @Override
    public <T> T getDao() {
        // This is an unchecked cast to whatever T the caller chooses.
        return (T) mEmojiDao;
    }

    /**
     * 根据表情id查询
     */
    public EmojiBean query(String faceId) {
        checkDB();
        if (mEmojiDao != null) {
            return first(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.FaceId.eq(faceId)).limit(1).list());
        }
        return null;
    }

    /**
     * 查询表情包（父表情）
     */
    public EmojiBean queryParentEmoji(String parentId) {
        checkDB();
        if (mEmojiDao != null) {
            // A package row is found by its own ParentId plus type 1, so package rows carry the
            // package id in ParentId too. queryParentEmoji("-101") finds the collection package
            // only if such a row was stored.
            return first(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.ParentId.eq(parentId),
                    EmojiBeanDao.Properties.Type.eq(TYPE_PARENT_EMOJI)).limit(1).list());
        }
        return null;
    }

    /**
     * 某类型的全部表情，按在表情栏中的位置排序
     */
    public ArrayList<EmojiBean> queryEmoji(int type) {
        checkDB();
        if (mEmojiDao != null) {
            // Position ascending gives the order within the emoji bar. Returns null, not an empty
            // list, when there is no dao.
            return new ArrayList<>(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.Type.eq(type))
                    .orderAsc(EmojiBeanDao.Properties.Position).list());
        }
        return null;
    }

    /**
     * 某类型、某下载状态的全部表情
     */
    public ArrayList<EmojiBean> query(int type, int download) {
        checkDB();
        if (mEmojiDao != null) {
            // No order is applied, so rows come back in whatever order the database yields.
            return new ArrayList<>(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.Type.eq(type),
                    EmojiBeanDao.Properties.Download.eq(download)).list());
        }
        return null;
    }

    /**
     * 表情包里的表情
     */
    public ArrayList<EmojiBean> queryChild(String parentId, int type) {
        checkDB();
        if (mEmojiDao != null) {
            return new ArrayList<>(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.ParentId.eq(parentId),
                    EmojiBeanDao.Properties.Type.eq(type)).list());
        }
        return null;
    }

    public int queryChildCount(String parentId, int type) {
        checkDB();
        if (mEmojiDao != null) {
            // Counts in SQL without loading rows, and the long count is narrowed to int.
            return (int) mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.ParentId.eq(parentId),
                    EmojiBeanDao.Properties.Type.eq(type)).buildCount().count();
        }
        return 0;
    }

    /**
     * 表情包里（非用户收藏）链接为 link 的表情
     */
    public EmojiBean queryPlatEmojiByLink(String link) {
        checkDB();
        if (mEmojiDao != null) {
            // notEq("-101") keeps only children of packages other than the user's collection, so
            // the same link collected by the user is not returned here.
            return first(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.Link.eq(link),
                    EmojiBeanDao.Properties.Type.eq(TYPE_CHILD),
                    EmojiBeanDao.Properties.ParentId.notEq(ID_DEAFULT_USER_EMOJI)).limit(1).list());
        }
        return null;
    }

    /**
     * 用户收藏的链接为 link 的表情
     */
    public EmojiBean queryUserEmojiByLink(String link) {
        checkDB();
        if (mEmojiDao != null) {
            // Mirrors queryPlatEmojiByLink with the same link and type 3, but looks only inside
            // the -101 collection. A link present in both places is found by each method
            // separately.
            return first(mEmojiDao.queryBuilder().where(EmojiBeanDao.Properties.Link.eq(link),
                    EmojiBeanDao.Properties.Type.eq(TYPE_CHILD),
                    EmojiBeanDao.Properties.ParentId.eq(ID_DEAFULT_USER_EMOJI)).limit(1).list());
        }
        return null;
    }

    /**
     * 删除表情包里的全部表情，表情包本身保留
     */
    public void deleteChildById(String parentId) {
        checkDB();
        if (mEmojiDao != null) {
            // Runs a raw delete limited to type 3 rows, so the package row (type 1) with the same
            // ParentId survives. For example, deleteChildById("-101") removes every collected
            // emoji in one statement. The type is bound as the string "3".
            mEmojiDao.getDatabase().delete(mEmojiDao.getTablename(),
                    EmojiBeanDao.Properties.ParentId.columnName + " = ? AND " + EmojiBeanDao.Properties.Type.columnName + " = ?",
                    new String[]{parentId, String.valueOf(TYPE_CHILD)});
        }
    }

    private EmojiBean first(List<EmojiBean> list) {
        // Returns null for an empty list. Every caller passes a list already cut to one row by
        // limit(1).
        return list.size() > 0 ? list.get(0) : null;
    }
}
