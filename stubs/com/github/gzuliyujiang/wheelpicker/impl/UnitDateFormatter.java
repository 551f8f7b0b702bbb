// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter): not served by the registry.
// Year, month and day each followed by its Chinese unit, e.g. 1990年, 01月, 05日.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;

public class UnitDateFormatter implements DateFormatter {
    @Override
    public String formatYear(int year) {
        return year + "年";
    }

    @Override
    public String formatMonth(int month) {
        return (month < 10 ? "0" + month : String.valueOf(month)) + "月";
    }

    @Override
    public String formatDay(int day) {
        return (day < 10 ? "0" + day : String.valueOf(day)) + "日";
    }
}
