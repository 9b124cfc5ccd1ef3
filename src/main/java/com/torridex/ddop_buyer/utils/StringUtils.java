/*
 * Static string helpers: number formatting with DecimalFormat, reading resources and the member
 * level from the ZJSJApplication singleton, masking phone and ID numbers, regex checks on user
 * input, comma-list clean-up, and parsing an image size from a file name. Most helpers throw on
 * null input; the date-stripping and phone-extraction methods check for null themselves. None keep
 * state between calls.
 */
package com.torridex.ddop_buyer.utils;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.VipPriceListEntity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String Format Utilities
 */
public class StringUtils {

    /**
     * This is the fallback when a caller's pattern is rejected: grouping every three digits with
     * at least one integer digit and exactly two decimals, e.g. 1234567.5 becomes 1,234,567.50
     * with comma grouping symbols.
     */
    public static final String NUMBER_PATTERN = ",###,##0.00";

    public static String formatResString(final int resId, final Object... args) {
        String res = ZJSJApplication.getInstance().getResources().getString(resId, args);
        return res;
    }

    public static String formatDecimal(final double value) {
        return formatNumber(value, "0.00");
    }

    public static String formatNumber(final double value, final String pattern) {
        DecimalFormat format;
        try {
            // An invalid pattern makes the DecimalFormat constructor throw; the catch switches to
            // NUMBER_PATTERN instead of failing.
            format = new DecimalFormat(pattern);
        } catch (Exception e) {
            e.printStackTrace();
            format = new DecimalFormat(NUMBER_PATTERN);
        }

        return format.format(value);
    }

    /**
     * 从URL中取文件名.
     */
    public static String getFileNameFromUrl(String url) {
        // This keeps the text after the last slash, or the whole string if there is no slash. A
        // query is then cut off, so ".../img/b.png?v=2" gives "b.png".
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }

    public static String maskPhoneNumber(String phone) {
        // Only 11-character input is masked, to the first three characters, five stars and the
        // last three: "12345678901" becomes "123*****901". Other lengths give null.
        return phone.length() == 11 ? phone.substring(0, 3) + "*****" + phone.substring(phone.length() - 3, phone.length()) : null;
    }

    public static String maskIdCard(String idCard) {
        // Same idea for 18 characters, keeping the last four, so the result is 12 characters long.
        return idCard.length() == 18 ? idCard.substring(0, 3) + "*****" + idCard.substring(idCard.length() - 4, idCard.length()) : null;
    }

    /**
     * 处理日期字符串，去除破折号和空格等
     *
     * @param dateStr 如 2015-07-01 or 2015 07 01
     * @return 处理后的结果：如 20150701
     */
    public static String stripDashesAndSpaces(String dateStr) {
        if (!TextUtils.isEmpty(dateStr)) {
            return dateStr.replaceAll("-", "").replaceAll(" ", "");
        }
        // Null or empty input gives null, not an empty string.
        return null;
    }

    public static boolean isValidPassword(String password) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9`~!@#$%^&*()-_+=\",./<>?:'{}]{6,26}$");    //长度6-26位 数字、英文字母、特殊字符，区分大小写
        Matcher matcher = pattern.matcher(password);
        // matches() needs the whole input to fit, so the 6–26 length bound applies to the full
        // password.
        return matcher.matches();
    }

    public static boolean isValidChineseOrLetterName(String name) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z]{1,10}");    //匹配汉字和英文字母
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static boolean isValidLongText(String name,int num) {
        // Same character set as isValidChineseOrLetterName, but up to 1000 characters.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z]{1,1000}");    //匹配汉字和英文字母
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static boolean isValidNickname(String nickname) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9-_]{1,30}");    //匹配汉字、英文字母、数字、连字符和下划线
        Matcher matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    public static boolean isValidUsername(String username) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9-_]{6,26}$");    //只能是英文字母、数字、连字符和下划线 , 长度6-26
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }

    public static String joinWithComma(final List<String> list) {
        // List.toString gives "[a, b]"; the brackets are removed and the spaces after commas
        // trimmed, giving "a,b". An empty list gives "".
        String str = list.toString().substring(1, list.toString().length() - 1);
        return trimCommaSeparated(str);
    }

    public static String trimCommaSeparated(String str) {
        StringBuilder sb = new StringBuilder();
        // split drops trailing empty pieces, so "a, b," becomes "a,b".
        String[] list = str.split(",");
        for (int i = 0; i < list.length; i++) {
            list[i] = list[i].trim();
            if (i < list.length - 1) {
                sb.append(list[i] + ",");
            } else {
                sb.append(list[i]);
            }
        }
        return sb.toString();
    }

    public static String[] splitByComma(String str) {
        return trimCommaSeparated(str).toString().split(",");
    }

    public static String formatTwoDecimals(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    public static String toJsonNumberString(double value) {
        String jsonString = null;
        try {
            // Whole values such as 2.0 come out as "2". NaN or infinity throws JSONException, and
            // then null is returned.
            jsonString = JSONObject.numberToString(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    public static double findVipPrice(final List<VipPriceListEntity> priceList) {
        double result = -1;
        final String vipId = ZJSJApplication.getInstance().getUserBean().memberLevel;
        for (VipPriceListEntity entity : priceList) {
            // The member level must parse as an integer or Integer.valueOf throws. The first entry
            // with that level wins, and -1 means none matched.
            if (entity.getLevel() == Integer.valueOf(vipId)) {
                result = entity.getAmount();
                break;
            }
        }

        return result;
    }

    //KB
    public static String formatFileSize(int s) {
        // The value is divided by 1024 and shown with two decimals, so 1536 gives "1.50".
        return formatTwoDecimals(Double.valueOf(s)/1024);
    }


    public static String formatFileSize(long s) {
        return formatTwoDecimals(Double.valueOf(s)/1024);
    }

    /**
     提取式例: xxx_740X740.png
     */
    public static float[] parseImageSize(String input) {
        try {
            final String split = "X";
            if (TextUtils.isEmpty(input)) {
                return null;
            }
            float[] sizeArray = new float[2];
            // Uses the last underscore and last dot: "pic_800X600.jpg" gives [800, 600]. A
            // lowercase "x", a missing dot, or anything other than two parts gives null, as does a
            // non-numeric part via the catch.
            if (input.contains("_")) {
                int fromIndex = input.lastIndexOf('_') + 1;
                int endIndex = input.lastIndexOf('.');
                if (endIndex > fromIndex) {
                    String[] list = input.substring(fromIndex, endIndex).split(split);
                    if (list.length == 2) {
                        sizeArray[0] = Float.parseFloat(list[0]);
                        sizeArray[1] = Float.parseFloat(list[1]);
                        return sizeArray;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static boolean hasInvalidXmlChars(String str) {
        int len = str.length();
        boolean result = false;
        for (int i = 0; i < len; i++) {
            // The scan stops at the first character that fails the check.
            if (!isValidXmlChar(str.charAt(i))) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static boolean isValidXmlChar(char c) {
        // Accepts 0x0, tab, LF and CR, and characters in 0x20–0xD7FF or 0xE000–0xFFFD. Single
        // surrogate characters and 0xFFFE/0xFFFF fail.
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }


    /**
     * 提取文本中的手机号
     *
     * @param content
     * @return ","分割的手机号码
     */
    public static String extractPhoneNumbers(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }

        // The look-arounds stop a match inside a longer digit run. It matches 11 digits starting
        // with 1 and then 3, 4, 5, 7 or 8, optionally prefixed by 86, so "a13800000000b" yields
        // "13800000000".
        String regex = "(?<!\\d)(?:(?:1[34578]\\d{9})|(?:861[34578]\\d{9}))(?!\\d)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer(64);

        while (matcher.find()) {
            String phone = matcher.group();
            sb.append(phone).append(",");
        }

        int len = sb.length();
        if (len > 0) {
            // Removes the comma after the last number, so the result is only comma-separated
            // numbers, or "" when none were found.
            sb.deleteCharAt(len - 1);
        }

        return sb.toString();
    }

}
