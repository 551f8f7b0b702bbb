/*
 * Reads and writes COURSE_UPDATE_RECORD with raw SQL; the pair of user id and class id selects one
 * row.
 */
package com.lorsavan.support.db.course;

import android.database.Cursor;

import com.lorsavan.support.db.LocalTables;

/**
 * Course update records, one per user and course.
 */
public class CourseUpdateRecordUtil {

    /**
     * Returns null when no row matches. The ids are passed as text, and SQLite converts them to
     * numbers when comparing them with the INTEGER columns.
     */
    public static CourseUpdateRecord queryForUserIdAndClassId(int userId, int classId) {
        Cursor cursor = LocalTables.db().rawQuery(
                "SELECT \"UPDATE_TIME\", \"IS_CLICK\" FROM \"COURSE_UPDATE_RECORD\" "
                        + "WHERE \"USER_ID\" = ? AND \"CLASS_ID\" = ?",
                new String[]{String.valueOf(userId), String.valueOf(classId)});
        try {
            if (!cursor.moveToFirst()) return null;
            CourseUpdateRecord record = new CourseUpdateRecord();
            record.setUserId(userId);
            record.setClassId(classId);
            record.setUpdateTime(cursor.getLong(0));
            record.setIsClick(cursor.getInt(1));
            return record;
        } finally {
            cursor.close();
        }
    }

    /** Inserts the record, or replaces the one of the same user and course. */
    public static void save(CourseUpdateRecord record) {
        if (record == null) return;
        // The UNIQUE pair (USER_ID, CLASS_ID) makes INSERT OR REPLACE swap out the existing row
        // for that pair. A null record is ignored.
        LocalTables.db().execSQL("INSERT OR REPLACE INTO \"COURSE_UPDATE_RECORD\" "
                        + "(\"USER_ID\", \"CLASS_ID\", \"UPDATE_TIME\", \"IS_CLICK\") VALUES (?, ?, ?, ?)",
                new Object[]{record.getUserId(), record.getClassId(), record.getUpdateTime(), record.getIsClick()});
    }
}
