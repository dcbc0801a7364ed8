/*
 * Keeps a user's dynamic feed in a local database table and exposes it through a lazily created
 * singleton; each row's CONTENT column holds a JSON DiscoverBean. The DAO comes from the shared
 * ChatDBHelper session. When no session exists yet, the constructor starts database setup for the
 * logged-in uid, and initDao must then be called to pick up the DAO. The raw-cursor queries
 * rebuild each row into a UserDynamicBean and parse CONTENT into its discoverBean field. The edit
 * methods deleteOne, deletePerson, UpdateOne and insertData each read all rows on a new background
 * thread, change the parsed share lists, then write the JSON back or delete emptied rows.
 */
package com.zz.microanswer.db.chat.helper;

import android.database.Cursor;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.dao.UserDynamicBeanDao;
import com.zz.microanswer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//用户动态
public class UserDynamicHelper implements MaDaoHelperInterface {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UserDynamicHelper instance;
    /**
     * Null until a DAO session exists. The interface methods check it, but the cursor queries and
     * checkDB dereference it directly, so they need a DAO already set.
     */
    private UserDynamicBeanDao userDynamicDao;

    /**
     * There are three outcomes. If the user is logged in and has no session, database setup starts
     * but the DAO stays null. If a session is present, its DAO is taken. If the user is not logged
     * in and has no session, nothing is set.
     */
    private UserDynamicHelper() {
        if (ChatDBHelper.getInstance().getmDaoSession() == null && UserInfoManager.getInstance().isLogin())
            ChatDBHelper.getInstance().initChatDatabase("" + UserInfoManager.getInstance().getUid());
        else if (ChatDBHelper.getInstance().getmDaoSession() != null)
            userDynamicDao = ChatDBHelper.getInstance().getmDaoSession().getUserDynamicBeanDao();
    }

    /**
     * Fetches the DAO from the current session; call it after database setup so that a helper
     * created before that point gets its DAO.
     */
    public void initDao() {
        if (ChatDBHelper.getInstance().getmDaoSession() != null)
            userDynamicDao = ChatDBHelper.getInstance().getmDaoSession().getUserDynamicBeanDao();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the helper exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static UserDynamicHelper getInstance() {
        if (instance == null) {
            synchronized (UserDynamicHelper.class) {
                if (instance == null) {
                    instance = new UserDynamicHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Casts to UserDynamicBean, so callers must pass that type; a null argument or a missing DAO
     * makes this a no-op.
     */
    @Override
    public <T> void insert(T t) {
        if (userDynamicDao != null && t != null)
            this.userDynamicDao.insert((UserDynamicBean) t);
    }

    /**
     * Same guards and cast as insert.
     */
    @Override
    public <T> void delete(T entity) {
        if (userDynamicDao != null && entity != null)
            this.userDynamicDao.delete((UserDynamicBean) entity);
    }

    /**
     * Returns at once while the work runs on its own thread. Only the first item whose shareId
     * matches is removed, and then the scan stops.
     */
    public void deleteOne(final String shareId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserDynamicBean> been = queryAll();
                for (int i = 0; i < been.size(); i++) {
                    for (int j = 0; j < been.get(i).discoverBean.shareList.size(); j++) {
                        // shareId is compared through String.valueOf, so the string "12" matches a
                        // numeric shareId of 12.
                        if (shareId.equals(String.valueOf(been.get(i).discoverBean.shareList.get(j).shareId))) {
                            been.get(i).discoverBean.shareList.remove(j);
                            // A row emptied by the removal is deleted. Otherwise its CONTENT is
                            // regenerated from the changed bean so the stored JSON matches.
                            if (been.get(i).discoverBean.shareList.size() == 0) {
                                delete(been.get(i));
                            } else {
                                been.get(i).setContent(GsonUtils.getInstance().generateJson(been.get(i).discoverBean));
                                update(been.get(i));
                            }
                            return;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Returns an empty list when there is no DAO, so callers need no null check.
     */
    @Override
    public List findAll() {
        if (userDynamicDao != null)
            return userDynamicDao.loadAll();
        else return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        if (userDynamicDao != null)
            this.userDynamicDao.deleteAll();
    }

    @Override
    public <T> void update(T t) {
        if (userDynamicDao != null && t != null)
            this.userDynamicDao.update((UserDynamicBean) t);
    }

    @Override
    public long getCount() {
        // Counts rows with a count query rather than loading them, and gives 0 without a DAO.
        return userDynamicDao != null ? this.userDynamicDao.queryBuilder().buildCount().count() : 0;
    }

    @Override
    public boolean isEmpty() {
        // Without a DAO this reports false, because the && short-circuits before the count.
        return userDynamicDao != null && this.userDynamicDao.queryBuilder().buildCount().count() == 0;
    }

    @Override
    public <T> boolean isExist(T t) {
        // Loads every row and relies on UserDynamicBean.equals for the match, so the cost grows
        // with table size.
        return userDynamicDao != null && t != null && this.userDynamicDao.loadAll().contains(t);
    }

    @Override
    public <T> T getDao() {
        // Unchecked cast: the caller chooses T, and a wrong type fails only where the result is
        // used.
        return (T) this.userDynamicDao;
    }

    /**
     * Returns at most one row of the given type, using LIMIT offset, 1 after newest-first
     * ordering. startPosition 0 gives the newest row and 3 the fourth newest.
     */
    public ArrayList<UserDynamicBean> query(int type, int startPosition) {
        checkDB();
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();

        // Columns are read by name through getColumnIndex, so the table must keep these column
        // names.
        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(), "TYPE = " + type, null, null, null, "TIME DESC " + "LIMIT " + startPosition + ", 1");
        while (c.moveToNext()) {
            UserDynamicBean bean = new UserDynamicBean();
            bean.setId(c.getLong(c.getColumnIndex("_id")));
            bean.setType(c.getInt(c.getColumnIndex("TYPE")));
            bean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            bean.setTime(c.getLong(c.getColumnIndex("TIME")));
            bean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));
            // discoverBean is parsed from CONTENT here, and the edit methods rely on it being
            // filled.
            bean.discoverBean = GsonUtils.getInstance().fromBean(bean.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(bean);
        }
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * Returns all rows whose TIME equals the value exactly, with no ORDER BY.
     */
    public ArrayList<UserDynamicBean> query(long time) {
        checkDB();
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();

        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(), "TIME = " + time, null, null, null, null);
        while (c.moveToNext()) {
            UserDynamicBean bean = new UserDynamicBean();
            bean.setId(c.getLong(c.getColumnIndex("_id")));
            bean.setType(c.getInt(c.getColumnIndex("TYPE")));
            bean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            bean.setTime(c.getLong(c.getColumnIndex("TIME")));
            bean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));
            bean.discoverBean = GsonUtils.getInstance().fromBean(bean.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(bean);
        }
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * Removes every row with that TIME, however many there are, and returns true whether or not
     * any matched.
     */
    public boolean deleteBySendTime(long time) {
        checkDB();
        userDynamicDao.getDatabase().delete(userDynamicDao.getTablename(), "TIME = ?", new String[]{"" + time});
        return true;
    }

    /**
     * Returns every row, newest first; the edit methods start from this list.
     */
    public ArrayList<UserDynamicBean> queryAll() {
        checkDB();
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();

        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(), null, null, null, null, "TIME DESC ");
        while (c.moveToNext()) {
            UserDynamicBean bean = new UserDynamicBean();
            bean.setId(c.getLong(c.getColumnIndex("_id")));
            bean.setType(c.getInt(c.getColumnIndex("TYPE")));
            bean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            bean.setTime(c.getLong(c.getColumnIndex("TIME")));
            bean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));
            bean.discoverBean = GsonUtils.getInstance().fromBean(bean.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(bean);
        }
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * Returns pages of ten, newest first: startPosition 20 yields the 21st to 30th rows, and fewer
     * near the end.
     */
    public ArrayList<UserDynamicBean> query(int startPosition) {
        checkDB();
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();

        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(), null, null, null, null, "TIME DESC " + "LIMIT " + startPosition + ",10");
        while (c.moveToNext()) {
            UserDynamicBean bean = new UserDynamicBean();
            bean.setId(c.getLong(c.getColumnIndex("_id")));
            bean.setType(c.getInt(c.getColumnIndex("TYPE")));
            bean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            bean.setTime(c.getLong(c.getColumnIndex("TIME")));
            bean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));
            bean.discoverBean = GsonUtils.getInstance().fromBean(bean.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(bean);
        }
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * Returns rows with PUBLISH_TYPE 1 or 5, newest first. Unlike the other queries, it also fills
     * BGM_URL, BGM_ID, ORIGIN_VOL and BGM_VOL.
     */
    public ArrayList<UserDynamicBean> queryNotPublishData() {
        checkDB();
        ArrayList<UserDynamicBean> dynamicBeanArrayList = new ArrayList<>();

        Cursor c = userDynamicDao.getDatabase().query(userDynamicDao.getTablename(), userDynamicDao.getAllColumns(), "PUBLISH_TYPE = 1 OR PUBLISH_TYPE = 5", null, null, null, "TIME DESC ");
        while (c.moveToNext()) {
            UserDynamicBean bean = new UserDynamicBean();
            bean.setId(c.getLong(c.getColumnIndex("_id")));
            bean.setType(c.getInt(c.getColumnIndex("TYPE")));
            bean.setContent(c.getString(c.getColumnIndex("CONTENT")));
            bean.setTime(c.getLong(c.getColumnIndex("TIME")));
            bean.setPublishType(c.getInt(c.getColumnIndex("PUBLISH_TYPE")));
            bean.setBgmUrl(c.getString(c.getColumnIndex("BGM_URL")));
            bean.setBgmId(c.getString(c.getColumnIndex("BGM_ID")));
            bean.setOriginVol(c.getFloat(c.getColumnIndex("ORIGIN_VOL")));
            bean.setBgmVol(c.getFloat(c.getColumnIndex("BGM_VOL")));
            bean.discoverBean = GsonUtils.getInstance().fromBean(bean.getContent(), DiscoverBean.class);
            dynamicBeanArrayList.add(bean);
        }
        c.close();
        return dynamicBeanArrayList;
    }

    /**
     * If the DAO's database is closed, this clears ChatDBHelper's isInitDB flag and calls
     * initChatDatabase again for the current uid. It does not itself replace userDynamicDao.
     */
    private void checkDB() {
        if (!userDynamicDao.getDatabase().isOpen()) {
            ChatDBHelper.getInstance().isInitDB = false;
            ChatDBHelper.getInstance().initChatDatabase("" + UserInfoManager.getInstance().getUid());
        }
    }

    /**
     * Removes every item by userId from every row and updates every row, even unchanged ones. Rows
     * left with no items are deleted, as in deleteOne.
     */
    public void deletePerson(final String userId) {
        // Runs on the caller's thread before the worker starts; queryAll repeats the check inside
        // the thread.
        checkDB();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserDynamicBean> discoverBeen = queryAll();
                for (int i = 0; i < discoverBeen.size(); i++) {
                    // A copy is needed because shareList is cleared and then refilled with only
                    // the items whose userId differs.
                    ArrayList<DiscoverBean.DiscoverItem> items = new ArrayList<>();
                    items.addAll(discoverBeen.get(i).discoverBean.shareList);
                    discoverBeen.get(i).discoverBean.shareList.clear();
                    for (int j = 0; j < items.size(); j++) {
                        if (!userId.equals(items.get(j).userId)) {
                            discoverBeen.get(i).discoverBean.shareList.add(items.get(j));
                        }
                    }
                    if (discoverBeen.get(i).discoverBean.shareList.size() == 0) {
                        delete(discoverBeen.get(i));
                    } else {
                        discoverBeen.get(i).setContent(GsonUtils.getInstance().generateJson(discoverBeen.get(i).discoverBean));
                        update(discoverBeen.get(i));
                    }
                }
            }
        }).start();
    }

    /**
     * Sets isPraise to 1 on the first item with a matching int shareId, writes that row's JSON
     * back and stops. With no match, the table is unchanged.
     */
    public void UpdateOne(final int shareId) {
        checkDB();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserDynamicBean> been = queryAll();
                for (int i = 0; i < been.size(); i++) {
                    for (int j = 0; j < been.get(i).discoverBean.shareList.size(); j++) {
                        if (shareId == been.get(i).discoverBean.shareList.get(j).shareId) {
                            been.get(i).discoverBean.shareList.get(j).isPraise = 1;
                            been.get(i).setContent(GsonUtils.getInstance().generateJson(been.get(i).discoverBean));
                            update(been.get(i));
                            return;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Each incoming item becomes its own row unless its shareId equals the first shareId of some
     * stored row. For example, with stored first ids {5, 7} and incoming ids [5, 9], only 9 is
     * inserted.
     */
    public void insertData(final DiscoverBean bean) {
        checkDB();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<UserDynamicBean> been = queryAll();
                ArrayList<Integer> shareIds = new ArrayList<>();
                for (int i = 0; i < been.size(); i++) {
                    // Only item 0 of each stored row is read, which fits rows written by
                    // insertDataSingle, since those hold one item.
                    shareIds.add(been.get(i).discoverBean.shareList.get(0).shareId);
                }
                for (int i = 0; i < bean.shareList.size(); i++) {
                    if (shareIds.size() == 0 || !shareIds.contains(bean.shareList.get(i).shareId)) {
                        DiscoverBean discoverBean = new DiscoverBean();
                        discoverBean.shareList.add(bean.shareList.get(i));
                        insertDataSingle(discoverBean);
                    }
                }
            }
        }).start();
    }

    /**
     * The row's fields come from the first item: TIME from addTime and TYPE from its type, with
     * PUBLISH_TYPE set to 0. An empty list inserts nothing.
     */
    private void insertDataSingle(DiscoverBean bean) {
        if (bean.shareList.size() != 0) {
            UserDynamicBean dynamicBean = new UserDynamicBean();
            dynamicBean.setPublishType(0);
            dynamicBean.setTime(bean.shareList.get(0).addTime);
            dynamicBean.setContent(GsonUtils.getInstance().generateJson(bean));
            dynamicBean.setType(bean.shareList.get(0).type);
            // Goes through the singleton's insert, which skips the write when no DAO is set.
            UserDynamicHelper.getInstance().insert(dynamicBean);
        }
    }
}
