package com.lorsavan.support.db.Migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step. DBMigrationHelperN brings the database from version N-1 to N; DaoMaster's
 * open helper runs each step between the old and the new version in turn.
 */
public abstract class AbstractMigratorHelper {
    public abstract void onUpgrade(SQLiteDatabase db);
}
