/*
 * Maps SearchEntity objects to rows of the SEARCH_ENTITY table through greenDAO. Column 0 holds
 * the Long id as the "_id" integer primary key, and column 1 holds the search text. The base
 * AbstractDao drives the rest: it calls the bind methods to fill insert and update statements, the
 * read methods to build entities from query cursors, and updateKeyAfterInsert to copy the new row
 * id back. The static createTable and dropTable build or remove the table for schema code.
 */
package com.lorsavan.support.db.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorsavan.support.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "SEARCH_ENTITY".
*/
public class SearchEntityDao extends AbstractDao<SearchEntity, Long> {

    public static final String TABLENAME = "SEARCH_ENTITY";

    /**
     * Properties of entity SearchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 and 1 must match three things: the column order in createTable, the bind
         * indexes minus one, and the cursor offsets used by the read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Search = new Property(1, String.class, "search", false, "SEARCH");
    }


    public SearchEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SearchEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SEARCH_ENTITY"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH\" TEXT);"); // 1: search
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchEntity entity) {
        // Clearing first matters because statements are reused. A null field is skipped rather
        // than bound, so it must go in as SQL NULL and not as the previous entity's value. A NULL
        // id in the INTEGER PRIMARY KEY column lets SQLite assign the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search = entity.getSearch();
        if (search != null) {
            stmt.bindString(2, search);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search = entity.getSearch();
        if (search != null) {
            stmt.bindString(2, search);
        }
    }

    @Override
    public Long getKey(SearchEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchEntity entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public SearchEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 3, the id
        // comes from column 3 and the text from column 4. NULL columns become null fields.
        SearchEntity entity = new SearchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // search
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchEntity entity, long rowId) {
        // Writes the id assigned on insert into the entity, so an entity inserted with a null id
        // carries its row id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
