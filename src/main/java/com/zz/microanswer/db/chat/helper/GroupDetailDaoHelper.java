/*
 * Wraps the greenDAO DAO for group detail rows in a lazily created singleton that takes its DAO
 * from the shared ChatDBHelper session. Most operations first run checkDB, which reinitialises the
 * chat database when it has been closed. They then act only if the DAO is set, so with no session
 * a call does nothing or returns null, 0, true or false. initDao must be called once a session
 * exists if the constructor ran before one did.
 */
package com.zz.microanswer.db.chat.helper;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.dao.GroupDetailBeanDao;

import java.util.List;

public class GroupDetailDaoHelper implements MaDaoHelperInterface {
	private static GroupDetailDaoHelper mInstance;
	private GroupDetailBeanDao mGroupDetailDao;

	/**
	 * The instance is created on the first call, and the second null check under the class lock
	 * stops two racing threads from both constructing it.
	 */
	public static GroupDetailDaoHelper getInstance() {
		if (mInstance == null) {
			synchronized (GroupDetailDaoHelper.class) {
				if (mInstance == null)
					mInstance = new GroupDetailDaoHelper();
			}
		}
		return mInstance;
	}


	public void initDao() {
		if (ChatDBHelper.getInstance().getmDaoSession() != null) {
			mGroupDetailDao = ChatDBHelper.getInstance().getmDaoSession().getGroupDetailBeanDao();
		}
	}

	/**
	 * With no session but a logged-in user, this only starts the chat database for that uid and
	 * leaves the DAO null. With neither, the helper stays inert until initDao runs.
	 */
	private GroupDetailDaoHelper() {
		if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin()) {
			ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
		} else if (ChatDBHelper.getInstance().getmDaoSession() != null) {
			mGroupDetailDao = ChatDBHelper.getInstance().getmDaoSession().getGroupDetailBeanDao();
		}
	}

    /**
     * 数据库已关闭时重新初始化
     */
    private void checkDB() {
        // A null DAO counts as open, so reinitialisation happens only when a DAO exists and its
        // database has been closed.
        boolean databaseOpen = mGroupDetailDao == null || mGroupDetailDao.getDatabase().isOpen();
        if (!databaseOpen) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
        }
    }

	@Override
	public <T> void insert(T t) {
		checkDB();
		if (mGroupDetailDao != null) {
			mGroupDetailDao.insert((GroupDetailBean) t);
		}
	}

	@Override
	public <T> void delete(T entity) {
		checkDB();
		if (mGroupDetailDao != null) {
			mGroupDetailDao.delete((GroupDetailBean) entity);
		}
	}

	@Override
	public void deleteAll() {
		checkDB();
		if (mGroupDetailDao != null) {
			mGroupDetailDao.deleteAll();
		}
	}

	@Override
	public <T> void update(T t) {
		checkDB();
		if (mGroupDetailDao != null) {
			mGroupDetailDao.update((GroupDetailBean) t);
		}
	}

	@Override
	public List<GroupDetailBean> findAll() {
		checkDB();
		if (mGroupDetailDao != null) {
			return mGroupDetailDao.loadAll();
		} else {
			return null;
		}
	}

	@Override
	public long getCount() {
		checkDB();
		if (mGroupDetailDao != null) {
			return mGroupDetailDao.queryBuilder().buildCount().count();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isEmpty() {
		checkDB();
		if (mGroupDetailDao == null || mGroupDetailDao.queryBuilder().buildCount().count() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public <T> boolean isExist(T t) {
		checkDB();
		if (mGroupDetailDao != null) {
			// Loads every row and relies on GroupDetailBean's equals to match t.
			return mGroupDetailDao.loadAll().contains(t);
		}
		return false;
	}

	@Override
	public <T> T getDao() {
		checkDB();
		return (T) mGroupDetailDao;
	}

	/**
	 * 根据groupId查询
	 */
	public List<GroupDetailBean> queryByGroupId(String groupId) {
		if (mGroupDetailDao != null) {
			return mGroupDetailDao.queryBuilder().where(GroupDetailBeanDao.Properties.GroupId.eq(groupId)).list();
		}
		return null;
	}

	/**
	 * 已经加入的群
	 */
	public List<GroupDetailBean> queryJoinGroup() {
		if (mGroupDetailDao != null) {
			return mGroupDetailDao.queryBuilder().where(GroupDetailBeanDao.Properties.IsJoinGroup.eq(true)).list();
		}
		return null;
	}

	public void deleteByGroupId(String groupId){
		if (mGroupDetailDao != null) {
			// Deletes through the raw database with GROUP_ID bound as a parameter, so all rows of
			// that group are removed in one statement.
			mGroupDetailDao.getDatabase().delete(mGroupDetailDao.getTablename(), "GROUP_ID = ?", new String[]{groupId});
		}
	}
}
