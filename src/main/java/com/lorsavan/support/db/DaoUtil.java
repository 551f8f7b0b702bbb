/*
 * Keeps one process-wide DaoSession, opened with a writable database on the first init or
 * getDaoSession call.
 */
package com.lorsavan.support.db;

import android.content.Context;

import com.lorsavan.support.util.AppContexts;

/**
 * Opens the library's database once and hands out its session.
 */
public class DaoUtil {

    public static final String DB_NAME = "support.db";

    private static DaoSession daoSession;

    public static synchronized void init(Context context) {
        // Later calls return at once, so the context passed to the first call is the one that
        // counts.
        if (daoSession != null) return;
        AppContexts.set(context);
        Context app = AppContexts.get();
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(app, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            init(context);
        }
        return daoSession;
    }
}
