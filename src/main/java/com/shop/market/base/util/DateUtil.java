package com.shop.market.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The weekday of a "yyyy-MM-dd HH:mm:ss" date, e.g. "星期四".
     */
    public static String getWeekOfDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date));
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The "yyyy-MM-dd" part of a "yyyy-MM-dd HH:mm:ss" date.
     */
    public static String getYmd(String date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parse(date));
    }

    /**
     * Formats a Unix time stamp in seconds.
     */
    public static String timeStampFormatDate(String timeStamp, SimpleDateFormat format) {
        return format.format(new Date(stringFormatLong(timeStamp) * 1000));
    }

    public static long stringFormatLong(String value) {
        return Long.parseLong(value.trim());
    }

    /**
     * The current Unix time stamp in seconds.
     */
    public static long getUnixStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Seconds as "d天hh时mm分ss秒", e.g. 90061 gives "1天01时01分01秒".
     */
    public static String convertTimeToCountDown(long seconds) {
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒",
                seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
