package com.lorsavan.support.db;

import android.content.Context;

import com.lorsavan.support.util.AppContexts;

import org.greenrobot.greendao.database.Database;

/**
 * The small tables that are read and written with plain statements (cache, chat drafts, course
 * update records, follow reads), beside the greenDAO ones.
 */
public final class LocalTables {

    private LocalTables() {
    }

    static void createAll(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CACHE\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"KEY\" TEXT NOT NULL UNIQUE ,\"VALUE\" TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CHAT_DRAFT\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"USER_ID\" INTEGER NOT NULL UNIQUE ,\"DRAFT_MSG\" TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"COURSE_UPDATE_RECORD\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"USER_ID\" INTEGER NOT NULL ,\"CLASS_ID\" INTEGER NOT NULL ,"
                + "\"UPDATE_TIME\" INTEGER NOT NULL ,\"IS_CLICK\" INTEGER NOT NULL ,"
                + "UNIQUE (\"USER_ID\", \"CLASS_ID\"))");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"FOLLOW_READ\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"USER_ID\" INTEGER NOT NULL UNIQUE ,\"READ_DYNAMIC_ID\" INTEGER NOT NULL)");
    }

    /** The open database of the library (opened on first use). */
    public static Database db() {
        Context context = AppContexts.get();
        return DaoUtil.getDaoSession(context).getDatabase();
    }
}
