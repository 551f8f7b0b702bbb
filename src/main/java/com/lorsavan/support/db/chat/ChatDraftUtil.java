package com.lorsavan.support.db.chat;

import android.database.Cursor;

import com.lorsavan.support.db.LocalTables;

/**
 * Chat drafts by the other user's id.
 */
public class ChatDraftUtil {

    /** The draft for the chat with the user, or null. */
    public static ChatDraft queryForUserId(int userId) {
        Cursor cursor = LocalTables.db().rawQuery(
                "SELECT \"DRAFT_MSG\" FROM \"CHAT_DRAFT\" WHERE \"USER_ID\" = ?",
                new String[]{String.valueOf(userId)});
        try {
            if (!cursor.moveToFirst()) return null;
            ChatDraft draft = new ChatDraft();
            draft.setUserId(userId);
            draft.setDraftMsg(cursor.getString(0));
            return draft;
        } finally {
            cursor.close();
        }
    }
}
