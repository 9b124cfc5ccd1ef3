/*
 * Formats and parses yyyy-MM-dd HH:mm:ss strings. Each thread gets its own SimpleDateFormat
 * through a ThreadLocal, because one SimpleDateFormat must not be shared across threads.
 */
package com.torridex.ddop_buyer.im.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换类
 */
public class ThreadSafeDateFomat
{
    private static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    private static final String compactDatePattern = "yyyyMMdd";

    private static final ThreadLocal<DateFormat> formatHolder = new ThreadLocal<DateFormat>()
    {
        @Override
        protected DateFormat initialValue()
        {
            return createDateFormat();
        }

        protected DateFormat createDateFormat()
        {
            return new SimpleDateFormat(dateTimePattern);
        }
    };

    /**
     * Parses with a format supplied by the caller instead of the built-in pattern.
     */
    public Date parseDate(String date, ThreadLocal<DateFormat> compactdateformat)
            throws ParseException
    {
        return compactdateformat.get().parse(date);
    }

    /**
     * Takes epoch milliseconds and renders them in the default time zone.
     */
    public static String formatDate(long time)
    {
        return formatHolder.get().format(new Date(time));
    }

    public Date parseDate(String date)
            throws ParseException
    {
        return formatHolder.get().parse(date);
    }
}
