/*
 * Formats message times relative to the device's current date for lists and chat headers. It also
 * decides whether two messages share a header. daysAgo counts calendar days from local midnight,
 * and isThisYear then picks the pattern. All formatting uses the China locale and the default time
 * zone.
 */
package com.zenverex.yishoubao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Two chat messages closer than this share one time header.
     */
    private static final long CLOSE_ENOUGH_MILLIS = 5 * 60 * 1000;
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * A fresh SimpleDateFormat per call avoids sharing its non-thread-safe state between threads.
     */
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /**
     * Calendar days before today: 0 today (or later), 1 yesterday, ...
     */
    private static long daysAgo(long ms) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        // The -1 keeps yesterday's midnight at 1: start-ms = DAY gives (DAY-1)/DAY+1 = 1. One
        // millisecond earlier gives DAY/DAY+1 = 2.
        return ms >= start ? 0 : (start - ms - 1) / DAY + 1;
    }

    private static boolean isThisYear(long ms) {
        return format("yyyy", ms).equals(format("yyyy", System.currentTimeMillis()));
    }

    /**
     * File-name safe, to the second: 20190102150405.
     */
    public static String formatToSecond(long ms) {
        return format("yyyyMMddHHmmss", ms);
    }

    /**
     * List time: today "15:04", yesterday "昨天", this year "01-02", otherwise "2018-01-02".
     */
    public static String getSimpleDateString(long ms) {
        long days = daysAgo(ms);
        // Future times also give 0 and so show as a bare clock time.
        if (days == 0) {
            return format("HH:mm", ms);
        } else if (days == 1) {
            return "昨天";
        } else if (isThisYear(ms)) {
            return format("MM-dd", ms);
        }
        return format("yyyy-MM-dd", ms);
    }

    /**
     * Chat header time: today "15:04", yesterday "昨天 15:04", this year "01-02 15:04", otherwise with the year.
     */
    public static String getDetailDateString(long ms) {
        long days = daysAgo(ms);
        if (days == 0) {
            return format("HH:mm", ms);
        } else if (days == 1) {
            return format("昨天 HH:mm", ms);
        } else if (isThisYear(ms)) {
            return format("MM-dd HH:mm", ms);
        }
        return format("yyyy-MM-dd HH:mm", ms);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        // Order-independent; a gap of exactly 300000 ms is not close enough and starts a new
        // header.
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
    }
}
