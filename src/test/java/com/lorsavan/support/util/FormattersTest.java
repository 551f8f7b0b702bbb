/*
 * Checks the date, count and text formatters against fixed local-time instants built by at(). The
 * two "tomorrow" checks are the exception: they take the real clock and add one day.
 */
package com.lorsavan.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Date, count and text formatting rules that the screens show. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    /**
     * Month is 1-based here and moved to Calendar's 0-based month; clear() zeroes seconds and
     * milliseconds, so the same arguments always give the same value.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void dates() {
        assertEquals("2024-03-09", DateUtils.getYYMMDD(at(2024, 3, 9, 23, 59)));
        assertEquals("2024.03.09", DateUtils.getPointYYMMDD(at(2024, 3, 9, 0, 0)));
        // Two minutes apart but on different dates gives 1, so calendar days are counted, not
        // 24-hour spans.
        assertEquals(1, DateUtils.daysBetween(at(2024, 3, 9, 23, 59), at(2024, 3, 10, 0, 1)));
        // Going backwards gives a negative count: in leap-year 2024, Jan 30 to Feb 1 is 2 days and
        // Feb 1 to Mar 1 is 29, so 31.
        assertEquals(-31, DateUtils.daysBetween(at(2024, 3, 1, 8, 0), at(2024, 1, 30, 8, 0)));
        assertTrue(DateUtils.isSameDay(at(2024, 3, 9, 0, 0), at(2024, 3, 9, 23, 59)));
        assertFalse(DateUtils.isSameDay(at(2024, 3, 9, 23, 59), at(2024, 3, 10, 0, 0)));
        // 65 s shows as minutes and seconds; 3601 s, passed as a string, passes an hour and adds
        // the hour field.
        assertEquals("01:05", DateUtils.formattedTime(65));
        assertEquals("01:00:01", DateUtils.formattedTime("3601"));
        assertEquals("03月09日打卡", DateUtilsKt.getPunchTopic(at(2024, 3, 9, 12, 0)));
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        assertTrue(DateUtils.isCurrDayOrNextDay(tomorrow));
        assertTrue(DateUtils.getLiveRemindTime(tomorrow).startsWith("明天 "));
    }

    @Test
    public void countsAndText() {
        // Counts over 99 are capped at "99+", and negative counts show as "0".
        assertEquals("99+", TextFormatter.INSTANCE.getShowCount(100));
        assertEquals("0", TextFormatter.INSTANCE.getShowCount(-3));
        assertEquals("100w+", TextFormatter.INSTANCE.formatOnlineNum(1000000));
        assertEquals("138****5678", TextFormatter.INSTANCE.midleReplaceStar("13812345678"));
        // An 18-character ID keeps its first four and last four characters.
        assertEquals("1101****123X", TextFormatter.INSTANCE.hideIDCardMidle("11010119900101123X"));
        assertTrue(TextFormatter.INSTANCE.isEmpty("null"));
        // Zero shows as empty, 9999 as itself, and 12345 as tens of thousands with one decimal,
        // "1.2w".
        assertEquals("", DisplayUtils.dataConversion(0));
        assertEquals("9999", DisplayUtils.dataConversion(9999));
        assertEquals("1.2w", DisplayUtils.dataConversion(12345));
        assertEquals("see link", DisplayUtils.getUrlATagContent("<a href=\"http://x\">see link</a>"));
        // An uppercase tag with single-quoted attributes is also stripped, and its inner text is
        // kept.
        assertEquals("go there now", DisplayUtils.removeUrlATag("go <A href='u'>there</A> now"));
        assertTrue(DisplayUtils.checkMobile("13812345678"));
        assertFalse(DisplayUtils.checkMobile("12812345678"));
        // The prefix is three characters long, so the coloured "3" covers indices 3 to 4 and is
        // the only span.
        android.text.SpannableString days = TextFormatter.INSTANCE.centerColorSpannable("剩余 ", "3", "", 0xFFFF8D1A);
        ForegroundColorSpan[] colored = days.getSpans(0, days.length(), ForegroundColorSpan.class);
        assertEquals(1, colored.length);
        assertEquals(3, days.getSpanStart(colored[0]));
        assertEquals(4, days.getSpanEnd(colored[0]));
    }
}
