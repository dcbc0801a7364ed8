/*
 * Ties the chat database together. It creates or drops the six tables from one fixed list, opens
 * the database through OpenHelper, and registers each DAO class so sessions can be built from the
 * shared configs. A caller opens a SQLiteDatabase with an OpenHelper subclass, wraps it in a
 * DaoMaster and asks that for DaoSession objects.
 */
package com.zz.microanswer.db.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserChatDetailBeanDao.createTable(db, ifNotExists);
        ChatListBeanDao.createTable(db, ifNotExists);
        UserContactBeanDao.createTable(db, ifNotExists);
        EmojiBeanDao.createTable(db, ifNotExists);
        UserDynamicBeanDao.createTable(db, ifNotExists);
        GroupDetailBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserChatDetailBeanDao.dropTable(db, ifExists);
        ChatListBeanDao.dropTable(db, ifExists);
        UserContactBeanDao.dropTable(db, ifExists);
        EmojiBeanDao.dropTable(db, ifExists);
        UserDynamicBeanDao.dropTable(db, ifExists);
        GroupDetailBeanDao.dropTable(db, ifExists);
    }

    /**
     * This class is abstract because onUpgrade is not implemented here, so each subclass must
     * supply it. With the version fixed at SCHEMA_VERSION, an upgrade runs only when that constant
     * rises.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only on a database that was just created.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. A DAO left out here has no config in
        // the sessions built below.
        registerDaoClass(UserChatDetailBeanDao.class);
        registerDaoClass(ChatListBeanDao.class);
        registerDaoClass(UserContactBeanDao.class);
        registerDaoClass(EmojiBeanDao.class);
        registerDaoClass(UserDynamicBeanDao.class);
        registerDaoClass(GroupDetailBeanDao.class);
    }

    public DaoSession newSession() {
        // Defaults to the Session identity scope. In that scope a session keeps one object per
        // key, so loading the same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
