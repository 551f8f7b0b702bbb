/*
 * Rebuilds the CONFIG table as CONFIG2 with an extra nullable COLUMNTEST column, copies rows
 * across, drops the old table, renames the copy back to CONFIG, then adds COLUMNTEST2.
 */
package com.lorsavan.support.db.Migration;

import android.database.sqlite.SQLiteDatabase;

public class DBMigrationHelper2 extends AbstractMigratorHelper {
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        String SQL ;
        SQL =
                "CREATE TABLE \"CONFIG2\" (\"_id\" INTEGER PRIMARY KEY ,\"KEY\" TEXT NOT NULL ,\"VALUE\" TEXT NOT NULL ,\"COLUMNTEST\" TEXT "+");";
        db.execSQL(SQL);
        // COLUMNTEST is not in the column list, so every copied row gets NULL there.
        SQL =
                "INSERT INTO CONFIG2 " +
                "(_id, " +
                "KEY, " +
                "VALUE) " +
                "  SELECT " +
                "_id, " +
                "KEY, " +
                "VALUE FROM CONFIG;";
        db.execSQL(SQL);

        SQL = "DROP TABLE CONFIG";

        db.execSQL(SQL);

        // The rename only works after the drop, because the name CONFIG must be free first.
        SQL = "ALTER TABLE CONFIG2 RENAME TO CONFIG";

        db.execSQL(SQL);

        //新增加的字段

        SQL = "ALTER TABLE CONFIG ADD COLUMN COLUMNTEST2 TEXT";
        db.execSQL(SQL);
    }
}
