/*
 * Sets up the library's SQLite schema through greenDAO and hands out sessions over it.
 * createAllTables builds the three DAO-managed tables and then the plain-SQL tables from
 * LocalTables. The constructor registers the same three DAO classes, so newSession can build a
 * DaoSession from their configs. OpenHelper picks the path: onCreate on a new file, or onUpgrade,
 * which looks up a migrator class for each version number, runs each one found in order, and then
 * creates whatever tables are still absent.
 */
package com.lorsavan.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorsavan.support.db.Migration.AbstractMigratorHelper;
import com.lorsavan.support.db.audio.AudioDownloadMusicDao;
import com.lorsavan.support.db.config.ConfigDao;
import com.lorsavan.support.db.search.SearchEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the library's database: schema version, table creation and sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /** Version 2 is the CONFIG table as DBMigrationHelper2 leaves it. */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ConfigDao.createTable(db, ifNotExists);
        SearchEntityDao.createTable(db, ifNotExists);
        AudioDownloadMusicDao.createTable(db, ifNotExists);
        // LocalTables.createAll always uses IF NOT EXISTS and takes no flag, so running it again
        // on upgrade leaves its existing tables and rows alone.
        LocalTables.createAll(db);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConfigDao.class);
        registerDaoClass(SearchEntityDao.class);
        registerDaoClass(AudioDownloadMusicDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With IdentityScopeType.None there is no entity cache, so each query builds new entity
        // objects.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; on upgrade runs Migration.DBMigrationHelperN for each
     * version N after the old one, then creates the tables that are still missing.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // getRawDatabase unwraps greenDAO's Database to the Android SQLiteDatabase, which is
            // the type the migrator steps take.
            SQLiteDatabase raw = (SQLiteDatabase) db.getRawDatabase();
            // Example: going from 0 to 2 tries DBMigrationHelper1 and then DBMigrationHelper2; a
            // version with no class is skipped.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                AbstractMigratorHelper step = migrator(version);
                if (step != null) {
                    step.onUpgrade(raw);
                }
            }
            // IF NOT EXISTS adds only the tables no step created and keeps the rows of those that
            // exist.
            createAllTables(db, true);
        }

        /**
         * The class is looked up by name in AbstractMigratorHelper's package. A missing class
         * means there is no step for that version, but a class that cannot be built through a
         * no-argument constructor stops the upgrade.
         */
        private static AbstractMigratorHelper migrator(int version) {
            try {
                Class<?> c = Class.forName(AbstractMigratorHelper.class.getPackage().getName()
                        + ".DBMigrationHelper" + version);
                return (AbstractMigratorHelper) c.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                return null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("migration to version " + version, e);
            }
        }
    }
}
