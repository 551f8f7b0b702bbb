/*
 * Reads and writes the CACHE table with raw SQL on the database that LocalTables.db opens on first
 * use.
 */
package com.lorsavan.support.db.cache;

import android.database.Cursor;

import com.lorsavan.support.db.LocalTables;

/**
 * Cached responses by key (one row per key; saving again replaces it).
 */
public class CacheDB {

    public static void save(Cache cache) {
        if (cache == null || cache.getKey() == null) return;
        // KEY is UNIQUE, so INSERT OR REPLACE deletes the old row for the key and inserts a new
        // one with a new _id, rather than updating the row in place.
        LocalTables.db().execSQL("INSERT OR REPLACE INTO \"CACHE\" (\"KEY\", \"VALUE\") VALUES (?, ?)",
                new Object[]{cache.getKey(), cache.getValue()});
    }

    /** The cached value, or null. */
    public static String getCacheValue(String key) {
        if (key == null) return null;
        Cursor cursor = LocalTables.db().rawQuery("SELECT \"VALUE\" FROM \"CACHE\" WHERE \"KEY\" = ?",
                new String[]{key});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor even when getString throws.
            cursor.close();
        }
    }

    public static void delete(String key) {
        if (key == null) return;
        LocalTables.db().execSQL("DELETE FROM \"CACHE\" WHERE \"KEY\" = ?", new Object[]{key});
    }
}
