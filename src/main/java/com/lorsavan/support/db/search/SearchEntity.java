/*
 * Holder for one SEARCH_ENTITY row: a row id that may be null, and the search text.
 */
package com.lorsavan.support.db.search;

/**
 * One search history row (table SEARCH_ENTITY).
 */
public class SearchEntity {
    private Long id;
    private String search;

    public SearchEntity() {
    }

    /**
     * Sets every field at once, for building an entity from a stored row.
     */
    public SearchEntity(Long id, String search) {
        this.id = id;
        this.search = search;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
