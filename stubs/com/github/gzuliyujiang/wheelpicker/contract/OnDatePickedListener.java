// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener): not served by the registry.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
