/*
 * Keeps the logged-in user in a small SQLite database for the whole app, behind a lazily created
 * singleton that wraps a SQLiteOpenHelper. findAll and isEmpty read the table. updateUserInfor
 * replaces the stored user and then hands both the new row and the parsed bean to UserInfoManager,
 * so the table and that manager agree when it returns. update and deleteAll change the table
 * without touching UserInfoManager.
 */
package com.zz.microanswer.db.app.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.bean.UserBean;
import com.zz.microanswer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  :  应用数据库（不分用户）。USER_BEAN 表只存当前登录用户一行，USER_INFO 为其 json。
 */
public class UserDaoHelper {

    private static final String DATABASE_NAME = "app_db";
    private static final String TABLENAME = "USER_BEAN";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USER_INFO = "USER_INFO";

    private static UserDaoHelper mInstance;
    private final SQLiteOpenHelper mOpenHelper;

    /**
     * Creates the instance on the first call, using the application context from MaApplication, so
     * that context must exist before any caller asks. The second null check inside the lock stops
     * two threads that both saw null from each building a helper.
     */
    public static UserDaoHelper getInstance() {
        if (mInstance == null) {
            synchronized (UserDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new UserDaoHelper(MaApplication.getGloablContext());
                }
            }
        }
        return mInstance;
    }

    private UserDaoHelper(Context context) {
        // The version is 1 and onUpgrade is empty, so the table is created only when the database
        // file is first made.
        mOpenHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLENAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                        + COLUMN_USER_INFO + " TEXT);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean isEmpty() {
        return DatabaseUtils.queryNumEntries(mOpenHelper.getReadableDatabase(), TABLENAME) == 0;
    }

    /**
     * Rows in insert order: the first one is the logged-in user.
     */
    public List<UserBean> findAll() {
        List<UserBean> users = new ArrayList<>();
        Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLENAME, new String[]{COLUMN_ID, COLUMN_USER_INFO},
                null, null, null, null, COLUMN_ID + " ASC");
        while (cursor.moveToNext()) {
            users.add(new UserBean(cursor.getLong(0), cursor.getString(1)));
        }
        // The cursor is closed after the loop. An empty table gives an empty list, not null.
        cursor.close();
        return users;
    }

    public void update(UserBean userBean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_INFO, userBean.getUserInfo());
        // Matches on _id only. A null id becomes the string "null", so no row changes.
        mOpenHelper.getWritableDatabase().update(TABLENAME, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(userBean.getId())});
    }

    public void deleteAll() {
        mOpenHelper.getWritableDatabase().delete(TABLENAME, null, null);
    }

    /**
     * 登录后保存用户信息：替换掉之前的用户，并设为当前用户
     */
    public void updateUserInfor(UserInforBean bean) {
        String json = GsonUtils.getInstance().generateJson(bean);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Clearing before the insert keeps the table at one row. AUTOINCREMENT never reuses keys,
        // so a second login deletes row 1 and the new row gets id 2.
        db.delete(TABLENAME, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_INFO, json);
        // insert returns the new row id, or -1 if it fails, and that value goes into the cached
        // UserBean unchanged.
        long id = db.insert(TABLENAME, null, values);

        UserInfoManager.getInstance().setUserBean(new UserBean(id, json));
        UserInfoManager.getInstance().setUserInforBean(bean);
    }
}
