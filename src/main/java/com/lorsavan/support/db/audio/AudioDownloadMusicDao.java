/*
 * Maps AudioDownloadMusic to the AUDIO_DOWNLOAD_MUSIC table for greenDAO. Each Property ordinal
 * must match the column's position in createTable, its bind index (ordinal plus one) in both
 * bindValues methods, and its cursor offset in both readEntity methods. A new field therefore
 * needs a change in all five places in the same order. The Long key column _id may be left null on
 * insert, in which case SQLite assigns a row id and updateKeyAfterInsert copies it back into the
 * entity.
 */
package com.lorsavan.support.db.audio;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorsavan.support.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_DOWNLOAD_MUSIC".
*/
public class AudioDownloadMusicDao extends AbstractDao<AudioDownloadMusic, Long> {

    /**
     * The same name is written out again inside the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "AUDIO_DOWNLOAD_MUSIC";

    /**
     * Properties of entity AudioDownloadMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties declared with primitive types correspond to NOT NULL columns in createTable.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property AudioId = new Property(2, int.class, "audioId", false, "AUDIO_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property CId = new Property(4, int.class, "cId", false, "C_ID");
        public final static Property BId = new Property(5, int.class, "bId", false, "B_ID");
        public final static Property AudioName = new Property(6, String.class, "audioName", false, "AUDIO_NAME");
        public final static Property CName = new Property(7, String.class, "cName", false, "C_NAME");
        /**
         * Used by AudioDownloadDB.queryForDownloadId.
         */
        public final static Property DownloadId = new Property(8, Long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property CurrentProgress = new Property(9, Long.class, "currentProgress", false, "CURRENT_PROGRESS");
        public final static Property FileSize = new Property(10, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DowanState = new Property(11, int.class, "dowanState", false, "DOWAN_STATE");
        public final static Property DownloadPath = new Property(12, String.class, "downloadPath", false, "DOWNLOAD_PATH");
        /**
         * Stored as an integer, 1 for true and 0 for false.
         */
        public final static Property IsComplete = new Property(13, boolean.class, "isComplete", false, "IS_COMPLETE");
        public final static Property AudioLength = new Property(14, String.class, "audioLength", false, "AUDIO_LENGTH");
        public final static Property Img = new Property(15, String.class, "img", false, "IMG");
    }


    /**
     * The second constructor also passes the DaoSession to the base class.
     */
    public AudioDownloadMusicDao(DaoConfig config) {
        super(config);
    }
    
    public AudioDownloadMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the row id, so inserting NULL there makes
        // SQLite generate a new key.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_DOWNLOAD_MUSIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"AUDIO_ID\" INTEGER NOT NULL ," + // 2: audioId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"C_ID\" INTEGER NOT NULL ," + // 4: cId
                "\"B_ID\" INTEGER NOT NULL ," + // 5: bId
                "\"AUDIO_NAME\" TEXT," + // 6: audioName
                "\"C_NAME\" TEXT," + // 7: cName
                "\"DOWNLOAD_ID\" INTEGER," + // 8: downloadId
                "\"CURRENT_PROGRESS\" INTEGER," + // 9: currentProgress
                "\"FILE_SIZE\" INTEGER," + // 10: fileSize
                "\"DOWAN_STATE\" INTEGER NOT NULL ," + // 11: dowanState
                "\"DOWNLOAD_PATH\" TEXT," + // 12: downloadPath
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 13: isComplete
                "\"AUDIO_LENGTH\" TEXT," + // 14: audioLength
                "\"IMG\" TEXT);"); // 15: img
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_DOWNLOAD_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioDownloadMusic entity) {
        // Resets every parameter to NULL first; the null checks below skip binding, so without
        // this a skipped field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id stays NULL, so an insert gets a new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices start at 1, one above the Property ordinal: userId is ordinal 1 and index
        // 2.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAudioId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getCId());
        stmt.bindLong(6, entity.getBId());
 
        String audioName = entity.getAudioName();
        if (audioName != null) {
            stmt.bindString(7, audioName);
        }
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(8, cName);
        }
 
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(9, downloadId);
        }
 
        Long currentProgress = entity.getCurrentProgress();
        if (currentProgress != null) {
            stmt.bindLong(10, currentProgress);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(11, fileSize);
        }
        stmt.bindLong(12, entity.getDowanState());
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(13, downloadPath);
        }
        // IS_COMPLETE is NOT NULL, so false is bound as 0 rather than skipped.
        stmt.bindLong(14, entity.getIsComplete() ? 1L: 0L);
 
        String audioLength = entity.getAudioLength();
        if (audioLength != null) {
            stmt.bindString(15, audioLength);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(16, img);
        }
    }

    /**
     * Same binding for greenDAO's Database statement wrapper; it must stay identical to the
     * SQLiteStatement version above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioDownloadMusic entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getAudioId());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getCId());
        stmt.bindLong(6, entity.getBId());
 
        String audioName = entity.getAudioName();
        if (audioName != null) {
            stmt.bindString(7, audioName);
        }
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(8, cName);
        }
 
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(9, downloadId);
        }
 
        Long currentProgress = entity.getCurrentProgress();
        if (currentProgress != null) {
            stmt.bindLong(10, currentProgress);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(11, fileSize);
        }
        stmt.bindLong(12, entity.getDowanState());
 
        String downloadPath = entity.getDownloadPath();
        if (downloadPath != null) {
            stmt.bindString(13, downloadPath);
        }
        stmt.bindLong(14, entity.getIsComplete() ? 1L: 0L);
 
        String audioLength = entity.getAudioLength();
        if (audioLength != null) {
            stmt.bindString(15, audioLength);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(16, img);
        }
    }

    @Override
    public Long getKey(AudioDownloadMusic entity) {
        // Tolerates a null entity and reports no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioDownloadMusic entity) {
        // Unlike getKey, expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public AudioDownloadMusic readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column sits; with offset 0, column
        // 13 holds IS_COMPLETE. Nullable columns are tested with isNull so that the boxed fields
        // get null, while NOT NULL columns are read directly.
        AudioDownloadMusic entity = new AudioDownloadMusic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // audioId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // cId
            cursor.getInt(offset + 5), // bId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audioName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cName
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // downloadId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // currentProgress
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // fileSize
            cursor.getInt(offset + 11), // dowanState
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // downloadPath
            cursor.getShort(offset + 13) != 0, // isComplete
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // audioLength
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // img
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AudioDownloadMusic entity, int offset) {
        // Refills an existing object with the same column mapping as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setAudioId(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCId(cursor.getInt(offset + 4));
        entity.setBId(cursor.getInt(offset + 5));
        entity.setAudioName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCurrentProgress(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setFileSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDowanState(cursor.getInt(offset + 11));
        entity.setDownloadPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any non-zero stored value reads as true, for example 1 becomes true and 0 becomes false.
        entity.setIsComplete(cursor.getShort(offset + 13) != 0);
        entity.setAudioLength(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AudioDownloadMusic entity, long rowId) {
        // Writes the new row id into the entity, so later saves and deletes of the same object
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
