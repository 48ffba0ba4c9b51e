/*
 * Formats millisecond timestamps as text in the device's default locale and time zone, and parses
 * one full date-time text back into milliseconds. Each call builds its own SimpleDateFormat, so no
 * formatter object is shared between callers or threads.
 */
package com.ixlezo.lzmj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // 今天，yyyy-MM-dd HH:mm（日期选择器的格式）
    public static String getTodayDateTime() {
        return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    // 365天后，格式同 getTodayDateTime
    public static String getDateAfter365Days() {
        Calendar calendar = Calendar.getInstance();
        // Adds 365 calendar days, not one year, so when the span crosses a 29 February the result
        // falls one day short of the same date next year.
        calendar.add(Calendar.DAY_OF_YEAR, 365);
        return format("yyyy-MM-dd HH:mm", calendar.getTimeInMillis());
    }

    public static String get_Time3(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    // 锁屏时钟
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    // 毫秒时间戳字符串转 yyyy-MM-dd
    public static String formatTime1(String time) {
        // Long.parseLong throws NumberFormatException for text that is not a plain integer, such
        // as an empty or decimal string; nothing here catches it.
        return getTimeYMD(Long.parseLong(time));
    }

    public static String getTimeYMD(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getTimeYMDHMS(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text, or null when it has another shape.
     */
    public static Long getTime(String time) {
        try {
            // A text without seconds, such as one from getTodayDateTime, cannot be parsed with
            // this pattern and so yields null rather than a time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
