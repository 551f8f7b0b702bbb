// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.contract.DateFormatter): not served by the registry.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
