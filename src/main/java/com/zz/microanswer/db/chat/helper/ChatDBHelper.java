/*
 * Opens one per-user SQLite database and exposes its DAO master and session to the per-table
 * helpers. initChatDatabase builds the file path from the user id, opens the database, creates the
 * session, then has each table helper refresh its DAO from that session. closeDB clears the
 * session, so the next getmDaoSession call reopens the database for the logged-in user. setContext
 * has to be called before the first open, because the open helper is built with that context.
 */
package com.zz.microanswer.db.chat.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.db.chat.dao.DaoMaster;
import com.zz.microanswer.db.chat.dao.DaoSession;

import java.io.File;

/**
 * desc  :数据库管理类
 */

public class ChatDBHelper {
    public boolean isInitDB = false;  //是否初始化了本地数据库

    private static ChatDBHelper instance;
    private SQLiteDatabase mDB;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private String userDir;
    private String mDatabaseDir;
    private String databaseName;
    private Context context;

    public static ChatDBHelper getInstance() {
        if (instance == null) {
            synchronized (ChatDBHelper.class) {
                if (instance == null) {
                    instance = new ChatDBHelper();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void initChatDatabase(String uid) {
        // The database is reopened when the flag is cleared or when either DAO object is missing;
        // ChatDetailDaoHelper.checkDB clears the flag to force a reopen while the old session
        // objects are still set.
        if (!isInitDB || mDaoMaster == null || mDaoSession == null) {
            ChatDaoOpenHelper helper = new ChatDaoOpenHelper(context, getDatabasePath(uid), null);
            mDB = helper.getWritableDatabase();
            mDaoMaster = new DaoMaster(mDB);
            mDaoSession = mDaoMaster.newSession();
            isInitDB = true;

            // These calls must come after the session is assigned, because each helper reads
            // getmDaoSession to replace the DAO it holds from the previous database.
            ChatUserListDaoHelper.getInstance().initDao();
            ChatDetailDaoHelper.getInstance().initDao();
            UserContactHelper.getInstance().initDao();
            UserChatHelper.getInstance().initUserChatDir(uid);
            EmojiDBHelper.getInstance().initDao();
            UserDynamicHelper.getInstance().initDao();
            GroupDetailDaoHelper.getInstance().initDao();

        }
    }

    public String getDatabasePath(String uid) {
        // The directory and file name use the id's hashCode, not the id itself; for uid "42" (hash
        // 1662) the result is the base path plus "1662/db/chat_db_1662".
        userDir = ChatConfigs.CHAT_BASE_PASE + uid.hashCode() + "/";
//        预留数据库的DIR
        mDatabaseDir = userDir + "db";
        File dbDir = new File(mDatabaseDir + "/");
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        databaseName = "chat_db_" + uid.hashCode();
        return mDatabaseDir + "/" + databaseName;
    }


    public void closeDB() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();

            // Only an open database is reset here, and clearing the session is what makes
            // getmDaoSession reopen the database lazily on its next call.
            isInitDB = false;
            mDaoMaster = null;
            mDaoSession = null;
        }
    }

    public boolean isDatabaseOpen() {
        return (mDB != null) ? mDB.isOpen() : false;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String mDatabaseName) {
        this.databaseName = mDatabaseName;
    }

    public String getmDatabaseDir() {
        return mDatabaseDir;
    }

    public void setmDatabaseDir(String mDatabaseDir) {
        this.mDatabaseDir = mDatabaseDir;
    }

    public DaoMaster getmDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getmDaoSession() {
        // When nobody is logged in, this branch only loads the user info and does not open the
        // database itself, so the returned session can still be null.
        if (mDaoSession == null) {
            if (!UserInfoManager.getInstance().isLogin()) {
                UserInfoManager.getInstance().initUserInfo();
            } else {
                initChatDatabase("" + UserInfoManager.getInstance().getUid());
            }
        }
        return mDaoSession;
    }

    public String getUserDir() {
        return userDir;
    }

    public void setUserDir(String userDir) {
        this.userDir = userDir;
    }
}
