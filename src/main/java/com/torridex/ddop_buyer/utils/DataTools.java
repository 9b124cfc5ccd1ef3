/*
 * Checks and normalizes mainland phone numbers, measures the span between two date-time strings
 * and converts dp to pixels. getTimeDifference parses with the current thread's DATE_TIME_FORMAT
 * from DateUtils, so both strings must use that format.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 数据校验与转换
 */
public class DataTools {

    /**
     * 中国大陆手机号: 11 digits starting with 1.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNumber(String phone) {
        // Only the bare 11 digits pass, so "+8613800000000" fails until formatPhoneNumber has
        // stripped the prefix.
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Drops dashes and a leading country code (+86 or 86) from a phone number.
     */
    public static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String result = phone.replace("-", "");
        if (result.startsWith("+86")) {
            result = result.substring(3);
        } else if (result.startsWith("86") && result.length() == 13) {
            // The length check keeps an 11-digit number that merely begins with 86 intact.
            // "8613800000000" has 13 characters and becomes "13800000000".
            result = result.substring(2);
        }
        return result;
    }

    /**
     * The time from start to end, both in DateUtils.getDateTime's format, as "days,hours,minutes"
     * (hours below 24, minutes below 60). Unparsable times give "-1,-1,-1".
     */
    public static String getTimeDifference(String start, String end) {
        try {
            Date startDate = DateUtils.DATE_TIME_FORMAT.get().parse(start);
            Date endDate = DateUtils.DATE_TIME_FORMAT.get().parse(end);
            // Seconds are dropped, and division truncates toward zero. A span of 26 h 15 min 30 s
            // gives "1,2,15"; an end 90 minutes before the start gives "0,-1,-30".
            long diff = endDate.getTime() - startDate.getTime();
            long days = diff / (24 * 60 * 60 * 1000L);
            long hours = diff / (60 * 60 * 1000L) % 24;
            long minutes = diff / (60 * 1000L) % 60;
            return days + "," + hours + "," + minutes;
        } catch (ParseException e) {
            e.printStackTrace();
            return "-1,-1,-1";
        }
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
