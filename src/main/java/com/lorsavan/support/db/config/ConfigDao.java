/*
 * Maps Config objects to the CONFIG table for greenDAO. Properties holds the ordinals and column
 * names that queries use. bindValues writes an entity into an insert or update statement by those
 * ordinals, and the readEntity methods read the same order back from a cursor, starting at an
 * offset. Only _id, KEY and VALUE are mapped, so COLUMNTEST and COLUMNTEST2 are created but never
 * written or read here.
 */
package com.lorsavan.support.db.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorsavan.support.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIG". The table has the columns that DBMigrationHelper2 leaves
 * (COLUMNTEST and COLUMNTEST2 included), so a new database and an upgraded one are alike.
 */
public class ConfigDao extends AbstractDao<Config, Long> {

    public static final String TABLENAME = "CONFIG";

    public static class Properties {
        /**
         * Statement bind indexes are the ordinal plus one, and cursor positions are the offset
         * plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public ConfigDao(DaoConfig config) {
        super(config);
    }

    public ConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY and VALUE are NOT NULL, so every row needs both. With ifNotExists false, this
        // statement throws if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"KEY\" TEXT NOT NULL ," +
                "\"VALUE\" TEXT NOT NULL ," +
                "\"COLUMNTEST\" TEXT," +
                "\"COLUMNTEST2\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Config entity) {
        // Statements are reused, so clearBindings runs first; without it an id bound for the
        // previous entity would stay bound.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which SQLite reads as NULL, so the INTEGER PRIMARY
        // KEY gets a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());
        stmt.bindString(3, entity.getValue());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Config entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKey());
        stmt.bindString(3, entity.getValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Config readEntity(Cursor cursor, int offset) {
        return new Config(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Config entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.getString(offset + 1));
        entity.setValue(cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Config entity, long rowId) {
        // Writes the SQLite rowid back into the entity, so it can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Config entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Config entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on existing rows, which ConfigUtil.save uses.
        return true;
    }
}
