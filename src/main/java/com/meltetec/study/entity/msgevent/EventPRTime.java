package com.meltetec.study.entity.msgevent;

/**
 * The check-in reminder's time of day, posted on the event bus and stored under "punc_remind_time"
 * when PunchRemindActivity saves. An hour and minute of -1 mean the reminder is off.
 */
public class EventPRTime {
    private int hour;
    private int min;

    public EventPRTime(int hour, int min) {
        this.hour = hour;
        this.min = min;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }
}
