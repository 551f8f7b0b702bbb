// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout): not served by the registry.
// Year, month and day wheels kept inside a date range: turning the year refills the months the range allows in
// it, turning the month refills its days.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelLayout extends BaseWheelLayout {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    private final WheelView yearWheelView;
    private final WheelView monthWheelView;
    private final WheelView dayWheelView;
    private DateEntity startValue;
    private DateEntity endValue;

    public DateWheelLayout(Context context) {
        super(context);
        yearWheelView = addWheel();
        monthWheelView = addWheel();
        dayWheelView = addWheel();
        yearWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> fillMonths(getSelectedMonth()));
        monthWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> fillDays(getSelectedDay()));
        DateEntity today = DateEntity.today();
        setRange(today, DateEntity.target(today.getYear() + 30, today.getMonth(), today.getDay()), today);
    }

    public void setDateFormatter(DateFormatter formatter) {
        yearWheelView.setWheelFormatter(item -> formatter.formatYear((Integer) item));
        monthWheelView.setWheelFormatter(item -> formatter.formatMonth((Integer) item));
        dayWheelView.setWheelFormatter(item -> formatter.formatDay((Integer) item));
        setRange(startValue, endValue, DateEntity.target(getSelectedYear(), getSelectedMonth(), getSelectedDay()));
    }

    public void setDateMode(int dateMode) {
        yearWheelView.setVisibility(dateMode == MONTH_DAY ? GONE : VISIBLE);
        monthWheelView.setVisibility(VISIBLE);
        dayWheelView.setVisibility(dateMode == YEAR_MONTH ? GONE : VISIBLE);
    }

    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        List<Integer> years = new ArrayList<>();
        for (int year = startValue.getYear(); year <= endValue.getYear(); year++) {
            years.add(year);
        }
        yearWheelView.setData(years);
        setDefaultValue(defaultValue != null ? defaultValue : startValue);
    }

    /** Selects value, brought inside the range. */
    public void setDefaultValue(DateEntity value) {
        if (value.toNumber() < startValue.toNumber()) {
            value = startValue;
        } else if (value.toNumber() > endValue.toNumber()) {
            value = endValue;
        }
        yearWheelView.setDefaultValue(value.getYear());
        fillMonths(value.getMonth());
        monthWheelView.setDefaultValue(value.getMonth());
        fillDays(value.getDay());
    }

    private void fillMonths(int keepMonth) {
        int year = getSelectedYear();
        int first = year == startValue.getYear() ? startValue.getMonth() : 1;
        int last = year == endValue.getYear() ? endValue.getMonth() : 12;
        monthWheelView.setData(numbers(first, last));
        monthWheelView.setDefaultValue(Math.max(first, Math.min(last, keepMonth)));
        fillDays(getSelectedDay());
    }

    private void fillDays(int keepDay) {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = year == startValue.getYear() && month == startValue.getMonth() ? startValue.getDay() : 1;
        int last = year == endValue.getYear() && month == endValue.getMonth()
                ? endValue.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheelView.setData(numbers(first, last));
        dayWheelView.setDefaultValue(Math.max(first, Math.min(last, keepDay)));
    }

    private static List<Integer> numbers(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int n = first; n <= last; n++) {
            list.add(n);
        }
        return list;
    }

    private static int selected(WheelView wheel, int fallback) {
        Object item = wheel.getCurrentItem();
        return item == null ? fallback : (Integer) item;
    }

    public int getSelectedYear() {
        return selected(yearWheelView, startValue == null ? 0 : startValue.getYear());
    }

    public int getSelectedMonth() {
        return selected(monthWheelView, 1);
    }

    public int getSelectedDay() {
        return selected(dayWheelView, 1);
    }
}
