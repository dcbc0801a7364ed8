/*
 * Reads and writes stored contacts through a lazily created singleton over a greenDAO DAO taken
 * from ChatDBHelper's session. A row whose GroupId is the empty string is a personal contact,
 * while any other GroupId ties the row to that group, so one uid can have several rows. The query
 * and delete methods call checkDBStatu first to reinitialise a closed database; the interface
 * methods do not.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.dao.UserContactBeanDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class UserContactHelper implements MaDaoHelperInterface {

	private static UserContactHelper mInstance;
	/**
	 * Static so that the static checkDBStatu can reach it; it is shared by every instance.
	 */
	private static UserContactBeanDao mContactDao;

	public static UserContactHelper getInstance() {
		if (mInstance == null) {
			synchronized (UserContactHelper.class) {
				if (mInstance == null)
					mInstance = new UserContactHelper();
			}
		}
		return mInstance;
	}


	public void initDao() {
		if (ChatDBHelper.getInstance().getmDaoSession() != null) {
			mContactDao = ChatDBHelper.getInstance().getmDaoSession().getUserContactBeanDao();
		}
	}

	/**
	 * If no session exists yet and a user is logged in, this only starts the chat database for
	 * that uid. The DAO stays null until initDao runs.
	 */
	public UserContactHelper() {
		if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin()) {
			ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
		} else if (ChatDBHelper.getInstance().getmDaoSession() != null) {
			mContactDao = ChatDBHelper.getInstance().getmDaoSession().getUserContactBeanDao();
		}
	}

	@Override
	public <T> void insert(T t) {
		if (mContactDao != null) {
			mContactDao.insert((UserContactBean) t);
		}
	}

	@Override
	public <T> void delete(T entity) {
		if (mContactDao != null) {
			mContactDao.delete((UserContactBean) entity);
		}
	}

	@Override
	public void deleteAll() {
		if (mContactDao != null) {
			mContactDao.deleteAll();
		}
	}

	@Override
	public <T> void update(T t) {
		if (mContactDao != null) {
			mContactDao.update((UserContactBean) t);
		}
	}

	@Override
	public List<UserContactBean> findAll() {
		if (mContactDao != null) {
			return mContactDao.loadAll();
		} else {
			return null;
		}
	}

	@Override
	public long getCount() {
		if (mContactDao != null) {
			return mContactDao.queryBuilder().buildCount().count();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isEmpty() {
		if (mContactDao == null || mContactDao.queryBuilder().buildCount().count() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public <T> boolean isExist(T t) {
		if (mContactDao != null) {
			return mContactDao.loadAll().contains(t);
		}
		return false;
	}

	@Override
	public <T> T getDao() {
		return (T) mContactDao;
	}

	/**
	 * 根据uid查询UserContactBean
	 */
	public UserContactBean query(String uid) {
		if (mContactDao != null) {
			checkDBStatu();
			// Matches only personal contacts (empty GroupId). If several rows share the uid, the
			// one with the lowest Letter is returned, and null when none match.
			List<UserContactBean> list = mContactDao.queryBuilder().where(UserContactBeanDao.Properties.GroupId.eq(""),
					UserContactBeanDao.Properties.Uid.eq(uid)).orderAsc(UserContactBeanDao.Properties.Letter).list();
			return (list != null && list.size() > 0) ? list.get(0) : null;
		}
		return null;
	}

	/**
	 * 根据uid,所在群uid，查询UserContactBean
	 */
	public UserContactBean query(String uid, String groupId) {
		if (mContactDao != null) {
			checkDBStatu();
			// Works like query(uid) but is limited to one group, so it finds the member's record
			// in that group rather than the personal one.
			List<UserContactBean> list = mContactDao.queryBuilder().where(UserContactBeanDao.Properties.GroupId.eq(groupId), UserContactBeanDao.Properties.Uid.eq(uid)).orderAsc(UserContactBeanDao.Properties.Letter).list();
			return (list != null && list.size() > 0) ? list.get(0) : null;
		}
		return null;
	}

	/**
	 * 根据群id查询群用户
	 */
	public UserContactBean queryByGroupId(String groupId) {
		UserContactBean contactBean = null;
		if (mContactDao != null) {
			checkDBStatu();
			// groupId 作为参数绑定，为 null 时不匹配任何行
			String selection = groupId == null ? "GROUP_ID = null" : "GROUP_ID = ?";
			String[] selectionArgs = groupId == null ? null : new String[]{groupId};
			Cursor cursor = mContactDao.getDatabase().query(mContactDao.getTablename(),
					mContactDao.getAllColumns(), selection,
					selectionArgs, null, null, null);
			// Each row overwrites contactBean, so with several members the last row the cursor
			// yields is returned, and null when there are none.
			while (cursor.moveToNext()) {
				contactBean = new UserContactBean();
				contactBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				contactBean.setAvatar(cursor.getString(cursor.getColumnIndex("AVATAR")));
				contactBean.setNick(cursor.getString(cursor.getColumnIndex("NICK")));
				contactBean.setLetter(cursor.getString(cursor.getColumnIndex("LETTER")));
				contactBean.setIsFriend(cursor.getInt(cursor.getColumnIndex("IS_FRIEND")));
				contactBean.setSignature(cursor.getString(cursor.getColumnIndex("SIGNATURE")));
				contactBean.setUid(cursor.getLong(cursor.getColumnIndex("UID")));
				contactBean.setRemarkName(cursor.getString(cursor.getColumnIndex("REMARK_NAME")));
				contactBean.setGroupId(cursor.getString(cursor.getColumnIndex("GROUP_ID")));
			}
			cursor.close();
		}
		return contactBean;
	}

	/**
	 * 查询全部不属于群的联系人，以字母排序
	 */
	public List<UserContactBean> queryByASC() {
		checkDBStatu();
		// Ordered by Letter ascending.
		return mContactDao.queryBuilder().where(UserContactBeanDao.Properties.GroupId.eq("")).orderAsc(UserContactBeanDao.Properties.Letter).list();
	}

	public static void checkDBStatu() {
		if (mContactDao != null) {
			// Acts only when the DAO exists and its database is closed. It then clears the init
			// flag and sets up the chat database again for the current uid.
			boolean databaseOpen = mContactDao.getDatabase().isOpen();
			if (!databaseOpen) {
				ChatDBHelper.getInstance().isInitDB = false;
				ChatDBHelper.getInstance().initChatDatabase(UserInfoManager.getInstance().getUid() + "");
			}
		}
	}

	public List<UserContactBean> queryLikeUser(String key, String groupId) {
		checkDBStatu();
		QueryBuilder<UserContactBean> builder;
		if (!TextUtils.isEmpty(key)) {
			builder = mContactDao.queryBuilder();
			// The key is wrapped as "%key%", so key "li" matches any Letter, Nick or Signature
			// that contains "li". The OR of those three is joined with the group match, and this
			// branch applies no ordering.
			builder.where(UserContactBeanDao.Properties.GroupId.eq(groupId), builder.or(UserContactBeanDao.Properties.Letter.like("%" + key + "%"),
					UserContactBeanDao.Properties.Nick.like("%" + key + "%"),
					UserContactBeanDao.Properties.Signature.like("%" + key + "%")));
			return builder.list();
		} else {
			// An empty or null key returns every contact of the group, sorted by Letter.
			return mContactDao.queryBuilder().where(UserContactBeanDao.Properties.GroupId.eq(groupId)).orderAsc(UserContactBeanDao.Properties.Letter).list();
		}
	}

	/**
	 * 删除聊天室的全部成员信息
	 */
	public void deleteByGroupId(String groupId) {
		checkDBStatu();
		if (mContactDao != null) {
			// Removes every member row of the group in one raw delete, with GROUP_ID bound as a
			// parameter.
			mContactDao.getDatabase().delete(mContactDao.getTablename(), "GROUP_ID = ?", new String[]{groupId});
		}
	}

	/**
	 * 删除用户信息，根据uid
	 */
	public void deleteByUserId(String userId) {
		checkDBStatu();
		// UID is bound as a string, so every row for that user is removed, both the personal one
		// and any in groups.
		mContactDao.getDatabase().delete(mContactDao.getTablename(), "UID = ?", new String[]{userId});
	}
}
