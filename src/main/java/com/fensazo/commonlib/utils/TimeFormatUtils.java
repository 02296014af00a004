/*
 * Formats milliseconds with Chinese patterns, using a new SimpleDateFormat with Locale.CHINA for
 * each call. Dates and times are shown in the device's default time zone.
 */
package com.fensazo.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 中文日期、时间的显示格式
 */
public class TimeFormatUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 如"2019年03月08日"
     */
    public static String formatDate(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    /**
     * 星期，如"星期五"
     */
    public static String formatDayLabel(long millis) {
        // With Locale.CHINA, EEEE gives the full Chinese weekday name.
        return format("EEEE", millis);
    }

    /**
     * 如"03月08日 09:30"
     */
    public static String formatDateTime(long millis) {
        return format("MM月dd日 HH:mm", millis);
    }

    /**
     * 如"2019-03-08 09:30"
     */
    public static String formatTimestamp(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }
}
