package com.lorsavan.support.db.config;

import com.lorsavan.support.db.DaoUtil;
import com.lorsavan.support.util.AppContexts;
import com.lorsavan.support.util.JsonUtils;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * The app's key/value settings, kept in the CONFIG table. Keys are any object (a String or a
 * number, stored as its text). Text is stored as it is, numbers and booleans as their text,
 * any other value as JSON.
 */
public class ConfigUtil {

    private static ConfigDao dao() {
        return DaoUtil.getDaoSession(AppContexts.get()).getConfigDao();
    }

    private static Config find(Object key) {
        if (key == null) return null;
        List<Config> list = dao().queryBuilder()
                .where(ConfigDao.Properties.Key.eq(String.valueOf(key)))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores the value under the key, replacing what was there; a null value removes the key. */
    public static void save(Object key, Object value) {
        if (key == null) return;
        if (value == null) {
            delete(key);
            return;
        }
        String text;
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            text = String.valueOf(value);
        } else {
            text = JsonUtils.toJSONString(value);
        }
        Config config = find(key);
        if (config == null) {
            dao().insert(new Config(null, String.valueOf(key), text));
        } else {
            config.setValue(text);
            dao().update(config);
        }
    }

    /** Stores the object as JSON. */
    public static void savaObjConfigData(Object key, Object value) {
        save(key, value);
    }

    /** The stored text, or null when the key is not there. */
    public static String getConfigValue(Object key) {
        Config config = find(key);
        return config == null ? null : config.getValue();
    }

    public static boolean getBooleanConfigValue(Object key) {
        return "true".equalsIgnoreCase(getConfigValue(key));
    }

    /** The stored whole number, 0 when missing or not a number. */
    public static int getIntConfigValue(Object key) {
        String value = getConfigValue(key);
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stored JSON read as the class, null when missing or unreadable. */
    public static <T> T getObjConfigData(Object key, Class<T> clazz) {
        String value = getConfigValue(key);
        if (value == null) return null;
        try {
            return JsonUtils.parseObject(value, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T getObjectConfigValue(Object key, Class<T> clazz) {
        return getObjConfigData(key, clazz);
    }

    /** The stored JSON array read as a list of the class, null when missing or unreadable. */
    public static <T> List<T> getListConfigData(Object key, Class<T> clazz) {
        String value = getConfigValue(key);
        if (value == null) return null;
        try {
            return JsonUtils.parseArray(value, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static boolean exist(Object key) {
        return find(key) != null;
    }

    public static void delete(Object key) {
        if (key == null) return;
        dao().queryBuilder()
                .where(ConfigDao.Properties.Key.eq(String.valueOf(key)))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** Removes every key that starts with the prefix. */
    public static void clearAllSpecialPreConfig(String prefix) {
        if (prefix == null || prefix.isEmpty()) return;
        String escaped = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        dao().getDatabase().execSQL("DELETE FROM \"CONFIG\" WHERE \"KEY\" LIKE ? ESCAPE '\\'",
                new Object[]{escaped + "%"});
    }
}
