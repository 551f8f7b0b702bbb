// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.impl.AddressProvider): not served by the registry.
// Provinces, their cities and the cities' counties as three linked wheels; the mode hides the first or third.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class AddressProvider implements LinkageProvider {
    public static final int PROVINCE_CITY_COUNTY = 0;
    public static final int PROVINCE_CITY = 1;
    public static final int CITY_COUNTY = 2;

    private final List<ProvinceEntity> data;
    private final int addressMode;

    public AddressProvider(List<ProvinceEntity> data, int addressMode) {
        this.data = data == null ? new ArrayList<>() : data;
        this.addressMode = addressMode;
    }

    @Override
    public boolean firstLevelVisible() {
        return addressMode != CITY_COUNTY;
    }

    @Override
    public boolean thirdLevelVisible() {
        return addressMode != PROVINCE_CITY;
    }

    @Override
    public List<?> provideFirstData() {
        return data;
    }

    @Override
    public List<?> linkageSecondData(int firstIndex) {
        return firstIndex >= 0 && firstIndex < data.size() ? data.get(firstIndex).getCityList() : new ArrayList<>();
    }

    @Override
    public List<?> linkageThirdData(int firstIndex, int secondIndex) {
        List<?> cities = linkageSecondData(firstIndex);
        if (!thirdLevelVisible() || secondIndex < 0 || secondIndex >= cities.size()) {
            return new ArrayList<>();
        }
        return ((CityEntity) cities.get(secondIndex)).getCountyList();
    }

    @Override
    public int findFirstIndex(Object firstValue) {
        return indexOf(data, firstValue);
    }

    @Override
    public int findSecondIndex(int firstIndex, Object secondValue) {
        return indexOf(linkageSecondData(firstIndex), secondValue);
    }

    @Override
    public int findThirdIndex(int firstIndex, int secondIndex, Object thirdValue) {
        return indexOf(linkageThirdData(firstIndex, secondIndex), thirdValue);
    }

    /** Position of the entry whose name or code is value (or value's own text); 0 when none is. */
    private static int indexOf(List<?> items, Object value) {
        if (value == null) {
            return 0;
        }
        String text = value instanceof TextProvider ? ((TextProvider) value).provideText() : value.toString();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            String name = ((TextProvider) item).provideText();
            String code = item instanceof ProvinceEntity ? ((ProvinceEntity) item).getCode()
                    : item instanceof CityEntity ? ((CityEntity) item).getCode()
                    : ((com.github.gzuliyujiang.wheelpicker.entity.CountyEntity) item).getCode();
            if (text.equals(name) || text.equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
