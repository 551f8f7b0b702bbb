package com.meltetec.study.entity;

/**
 * A place in the built-in city list: its id ("01", "0101"...), name and level ("1" province,
 * "2" city).
 */
public class CityBase {
    private String id;
    private String name;
    private String level;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}
