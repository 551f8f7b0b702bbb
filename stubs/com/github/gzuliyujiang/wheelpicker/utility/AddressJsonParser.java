// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser): not served by the registry.
// Reads a JSON array of provinces, each with its cities and their counties, under the field names the Builder sets.
package com.github.gzuliyujiang.wheelpicker.utility;

import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AddressJsonParser implements AddressParser {
    private final Builder b;

    private AddressJsonParser(Builder builder) {
        this.b = builder;
    }

    @Override
    public List<ProvinceEntity> parseData(String text) {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try {
            JSONArray provinceArray = new JSONArray(text);
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject p = provinceArray.getJSONObject(i);
                ProvinceEntity province = new ProvinceEntity();
                province.setCode(p.optString(b.provinceCodeField));
                province.setName(p.optString(b.provinceNameField));
                JSONArray cityArray = p.optJSONArray(b.provinceChildField);
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    CityEntity city = new CityEntity();
                    city.setCode(c.optString(b.cityCodeField));
                    city.setName(c.optString(b.cityNameField));
                    JSONArray countyArray = c.optJSONArray(b.cityChildField);
                    for (int k = 0; countyArray != null && k < countyArray.length(); k++) {
                        JSONObject d = countyArray.getJSONObject(k);
                        CountyEntity county = new CountyEntity();
                        county.setCode(d.optString(b.countyCodeField));
                        county.setName(d.optString(b.countyNameField));
                        city.getCountyList().add(county);
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return provinces;
    }

    /**
     * This Builder can only rename the province fields and the city code and name fields. The
     * city's child-array name ("area") and the county code and name fields ("code", "name") always
     * keep their defaults in this stub, while the AndroidPicker Builder can set all eight field
     * names.
     */
    public static class Builder {
        private String provinceCodeField = "code";
        private String provinceNameField = "name";
        private String provinceChildField = "city";
        private String cityCodeField = "code";
        private String cityNameField = "name";
        private String cityChildField = "area";
        private String countyCodeField = "code";
        private String countyNameField = "name";

        public Builder provinceCodeField(String field) {
            provinceCodeField = field;
            return this;
        }

        public Builder provinceNameField(String field) {
            provinceNameField = field;
            return this;
        }

        public Builder provinceChildField(String field) {
            provinceChildField = field;
            return this;
        }

        public Builder cityCodeField(String field) {
            cityCodeField = field;
            return this;
        }

        public Builder cityNameField(String field) {
            cityNameField = field;
            return this;
        }

        public AddressJsonParser build() {
            return new AddressJsonParser(this);
        }
    }
}
