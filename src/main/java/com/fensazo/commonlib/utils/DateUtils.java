/*
 * Each formatter creates a new SimpleDateFormat per call, so no formatter instance is shared
 * between calls. formatTime picks a relative label from the time elapsed, and formatCommentTime
 * converts seconds into milliseconds before passing them to it.
 */
package com.fensazo.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时间的显示格式
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 如"2019-03-08"
     */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 发布时间：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，更早为日期和时间
     */
    public static String formatTime(long millis) {
        // A time in the future makes this negative, and it then falls into the "刚刚" case.
        long passed = System.currentTimeMillis() - millis;
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            // Integer division rounds down; for example, 150000ms gives 2.
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * @param seconds 评论时间，秒
     */
    public static String formatCommentTime(int seconds) {
        // Multiplying by 1000L widens to long first, so large second counts don't overflow int.
        return formatTime(seconds * 1000L);
    }

    /**
     * 时长，如65秒为"01:05"
     */
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59; for example, 3725 seconds gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 两位数，如5为"05"
     */
    public static String formatNumber(int number) {
        return String.format(Locale.CHINA, "%02d", number);
    }

    /**
     * "2016-03-08"显示为"2016年03月08日"
     */
    public static String formatBirthday(String birthday) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
        } catch (ParseException e) {
            // A string that does not parse is returned unchanged.
            return birthday;
        }
    }
}
