package com.lorsavan.support.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and time texts; every timestamp argument is in milliseconds, except formattedTime,
 * which takes a duration in seconds.
 */
object DateUtils {

    /** "yyyy-MM-dd" */
    @JvmStatic
    fun getYYMMDD(timeMillis: Long): String = format("yyyy-MM-dd", timeMillis)

    /** "yyyy.MM.dd" */
    @JvmStatic
    fun getPointYYMMDD(timeMillis: Long): String = format("yyyy.MM.dd", timeMillis)

    /** Calendar days from the first moment to the second (negative when the second is earlier). */
    @JvmStatic
    fun daysBetween(startMillis: Long, endMillis: Long): Int {
        val start = startOfDay(startMillis)
        val end = startOfDay(endMillis)
        return Math.round((end - start) / (24 * 60 * 60 * 1000.0)).toInt()
    }

    @JvmStatic
    fun isSameDay(firstMillis: Long, secondMillis: Long): Boolean =
        startOfDay(firstMillis) == startOfDay(secondMillis)

    /** Whether the moment falls today or tomorrow. */
    @JvmStatic
    fun isCurrDayOrNextDay(timeMillis: Long): Boolean {
        val days = daysBetween(System.currentTimeMillis(), timeMillis)
        return days == 0 || days == 1
    }

    /** Start time of a live: "今天 HH:mm 开播", "明天 HH:mm 开播", else "MM月dd日 HH:mm 开播". */
    @JvmStatic
    fun getLiveRemindTime(timeMillis: Long): String {
        val prefix = when (daysBetween(System.currentTimeMillis(), timeMillis)) {
            0 -> "今天 " + format("HH:mm", timeMillis)
            1 -> "明天 " + format("HH:mm", timeMillis)
            else -> format("MM月dd日 HH:mm", timeMillis)
        }
        return "$prefix 开播"
    }

    /** A duration in seconds as "mm:ss", or "hh:mm:ss" from one hour on. */
    @JvmStatic
    fun formattedTime(seconds: Long): String {
        val s = if (seconds < 0) 0 else seconds
        val hours = s / 3600
        val minutes = s % 3600 / 60
        val secs = s % 60
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.US, "%02d:%02d", minutes, secs)
    }

    /** The same for a duration given as text; text that is not a number comes back as it is. */
    @JvmStatic
    fun formattedTime(seconds: String?): String {
        if (seconds == null) return ""
        val value = seconds.trim().toLongOrNull() ?: return seconds
        return formattedTime(value)
    }

    private fun format(pattern: String, timeMillis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    private fun startOfDay(timeMillis: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = timeMillis
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.timeInMillis
    }
}

/** Title of a punch (check-in) day: "MM月dd日打卡". */
fun Long.getPunchTopic(): String = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Date(this)) + "打卡"
