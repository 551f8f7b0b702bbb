/*
 * Reads and writes FOLLOW_READ with raw SQL, one row per user id.
 */
package com.lorsavan.support.db.follow;

import android.database.Cursor;

import com.lorsavan.support.db.LocalTables;

/**
 * Follow reads, one row per user.
 */
public class FollowReadUtil {

    /**
     * Returns null when the user has no row; otherwise returns a new FollowRead holding the given
     * id and the stored READ_DYNAMIC_ID.
     */
    public static FollowRead queryForUserId(int userId) {
        Cursor cursor = LocalTables.db().rawQuery(
                "SELECT \"READ_DYNAMIC_ID\" FROM \"FOLLOW_READ\" WHERE \"USER_ID\" = ?",
                new String[]{String.valueOf(userId)});
        try {
            if (!cursor.moveToFirst()) return null;
            FollowRead read = new FollowRead();
            read.setUserId(userId);
            read.setReadDynamicId(cursor.getInt(0));
            return read;
        } finally {
            cursor.close();
        }
    }

    public static void save(FollowRead read) {
        if (read == null) return;
        // USER_ID is UNIQUE, so saving again for a user replaces that user's row, whether the new
        // id is larger or smaller than the stored one.
        LocalTables.db().execSQL("INSERT OR REPLACE INTO \"FOLLOW_READ\" (\"USER_ID\", \"READ_DYNAMIC_ID\") VALUES (?, ?)",
                new Object[]{read.getUserId(), read.getReadDynamicId()});
    }
}
