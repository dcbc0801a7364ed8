package com.zz.microanswer.db.chat.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zz.microanswer.db.chat.dao.DaoMaster;

/**
 * Opens one user's chat database; the tables are created on first open.
 */
public class ChatDaoOpenHelper extends DaoMaster.OpenHelper {

    public ChatDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only schema version 1 exists, so an older file is rebuilt.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
