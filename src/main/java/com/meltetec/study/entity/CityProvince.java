/*
 * Extends CityBase with an upid string and a list of CityBase children, stored under the field
 * name city_list, which doubles as the JSON key.
 */
package com.meltetec.study.entity;

import java.util.List;

public class CityProvince extends CityBase {
    private List<CityBase> city_list;
    private String upid;

    public List<CityBase> getCity_list() {
        return this.city_list;
    }

    public String getUpid() {
        return this.upid;
    }

    public void setCity_list(List<CityBase> list) {
        this.city_list = list;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }
}
