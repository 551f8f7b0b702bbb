/*
 * Plain holder for one CACHE row: the generated row id, the lookup key and the stored text.
 */
package com.lorsavan.support.db.cache;

/**
 * One cached response: the request key and its JSON (table CACHE).
 */
public class Cache {
    /**
     * CacheDB.save never binds this, so SQLite assigns the row id.
     */
    private Long id;
    private String key;
    private String value;

    public Cache() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
