/*
 * Formats and parses date-times in the Chinese locale. It shares one "yyyy-MM-dd HH:mm:ss"
 * formatter per thread through DATE_TIME_FORMAT, which DataTools also reads. formatDate accepts
 * any pattern and builds a new formatter on each call.
 */
package com.torridex.ddop_buyer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. Date-times are written and read as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own.
     */
    static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // initialValue runs once per thread, on that thread's first get.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
    };

    /**
     * 当前时间, e.g. "2016-03-15 09:30:00".
     */
    public static String getDateTime() {
        return DATE_TIME_FORMAT.get().format(new Date());
    }

    /**
     * 当前时间的毫秒数
     */
    public static long getDateTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前年月, e.g. "2016-03".
     */
    public static String getYearMonth() {
        return formatDate(new Date(), "yyyy-MM");
    }

    public static String formatDate(Date date, String pattern) {
        // A new instance is built per call because the pattern can differ each time, and
        // SimpleDateFormat instances must not be shared across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" string; null when it cannot be read.
     */
    public static Date parseDateTime(String dateTime) {
        try {
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // over instead of failing. Text after a readable prefix is ignored.
            return DATE_TIME_FORMAT.get().parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
