/*
 * Robolectric tests of the library's database layer: the ConfigUtil key/value store, the
 * SearchEntityUtil search history and the greenDAO upgrade of an older file. Before each test,
 * reflection empties the static DaoUtil session and AppContexts context, and then DaoUtil.init
 * opens them again over the fresh application. The config tests use only ConfigUtil's static
 * calls. The history test also calls SearchEntityUtil.init. The upgrade test builds its own
 * database file and opens it through DaoMaster.OpenHelper, not DaoUtil.
 */
package com.lorsavan.support.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.db.search.SearchEntity;
import com.lorsavan.support.db.search.SearchEntityUtil;
import com.lorsavan.support.util.AppContexts;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's database: the key/value store, the search history DAO and the schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class SupportDbTest {

    private Context context;

    @Before
    public void freshDatabase() throws Exception {
        // The session and context are static; each test gets a new application and files dir.
        for (Object[] f : new Object[][]{{DaoUtil.class, "daoSession"}, {AppContexts.class, "appContext"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // A null receiver sets the static field; clearing it before init makes the session
            // open on this test's database.
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        // Must follow the clearing above, or init would find an earlier test's session already
        // set.
        DaoUtil.init(context);
    }

    /**
     * Plain holder stored whole under one key and read back by its class; package-private fields
     * with no accessors.
     */
    public static class Remind {
        int hour;
        int min;
    }

    @Test
    public void configStoresAndReadsValues() {
        ConfigUtil.save("token", "abc");
        // A second save under the same key replaces the first, so "token" reads "def".
        ConfigUtil.save("token", "def");
        ConfigUtil.save("myMessage", 3);
        ConfigUtil.save("is_vip", true);
        // An int key is stored so that both exist(42) and exist("42") find it.
        ConfigUtil.save(42, 42);
        Remind remind = new Remind();
        remind.hour = 7;
        remind.min = 30;
        ConfigUtil.savaObjConfigData("punc_remind_time", remind);
        ConfigUtil.save("vip_tab_nav", Arrays.asList("a", "b"));

        assertEquals("def", ConfigUtil.getConfigValue("token"));
        // The stored 3 comes back as an int, so 3 + 1 gives 4.
        assertEquals(4, ConfigUtil.getIntConfigValue("myMessage") + 1);
        assertTrue(ConfigUtil.getBooleanConfigValue("is_vip"));
        // A key never saved reads as false.
        assertFalse(ConfigUtil.getBooleanConfigValue("not_first_privacy_policy"));
        assertTrue(ConfigUtil.exist(42));
        assertTrue(ConfigUtil.exist("42"));
        assertEquals(30, ConfigUtil.getObjConfigData("punc_remind_time", Remind.class).min);
        assertEquals(Arrays.asList("a", "b"), ConfigUtil.getListConfigData("vip_tab_nav", String.class));
        assertNull(ConfigUtil.getConfigValue("missing"));
        // "token" holds "def", which is not a number, and the test expects 0 for it.
        assertEquals(0, ConfigUtil.getIntConfigValue("token"));

        ConfigUtil.delete("token");
        assertFalse(ConfigUtil.exist("token"));
    }

    @Test
    public void prefixClearLeavesOtherKeys() {
        ConfigUtil.save("vr_1", "x");
        ConfigUtil.save("vr_2", "y");
        ConfigUtil.save("vrA", "z");
        // Only keys that start with "vr_" go; "vrA" lacks the underscore and keeps "z".
        ConfigUtil.clearAllSpecialPreConfig("vr_");
        assertFalse(ConfigUtil.exist("vr_1"));
        assertFalse(ConfigUtil.exist("vr_2"));
        assertEquals("z", ConfigUtil.getConfigValue("vrA"));
    }

    @Test
    public void searchHistoryKeepsFiveNewestFirst() {
        SearchEntityUtil.init(context);
        // Seven saves of six distinct words: the repeated "b" moves to the front instead of
        // appearing twice, and only five are kept, so "a", the oldest, drops out.
        for (String s : new String[]{"a", "b", "c", "d", "e", "b", "f"}) {
            SearchEntity entity = new SearchEntity();
            entity.setSearch(s);
            SearchEntityUtil.save(entity);
        }
        List<String> shown = new ArrayList<>();
        for (SearchEntity e : SearchEntityUtil.queryAllDataOrderDesc()) {
            shown.add(e.getSearch());
        }
        assertEquals(Arrays.asList("f", "b", "e", "d", "c"), shown);
    }

    @Test
    public void upgradeFromVersion1KeepsConfigRows() {
        String name = "upgrade_test.db";
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        // The CONFIG table in its older form, without the COLUMNTEST2 column.
        old.execSQL("CREATE TABLE \"CONFIG\" (\"_id\" INTEGER PRIMARY KEY ,\"KEY\" TEXT NOT NULL ,\"VALUE\" TEXT NOT NULL)");
        old.execSQL("INSERT INTO CONFIG (KEY, VALUE) VALUES ('token', 'kept')");
        // Version 1 makes the helper see an older schema when it opens the file, so it runs the
        // upgrade.
        old.setVersion(1);
        old.close();

        // Getting the writable database is what triggers the upgrade.
        Database db = new DaoMaster.OpenHelper(context, name).getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        assertEquals("kept", session.getConfigDao().queryBuilder().unique().getValue());
        // This query only works if the upgrade added COLUMNTEST2, and a count of 1 shows the old
        // row survived.
        Cursor c = db.rawQuery("SELECT COLUMNTEST2 FROM CONFIG", null);
        assertEquals(1, c.getCount());
        c.close();
        // The search table exists after the upgrade and is empty.
        assertEquals(0, session.getSearchEntityDao().count());
    }
}
