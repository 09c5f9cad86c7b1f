/*
 * Converts between Date values and strings, and splits millisecond spans into day, hour, minute
 * and second fields. Parsing goes through stringToDate, which prints the trace and returns null on
 * a ParseException; dateMove builds on it, so a bad input string comes back as null instead of an
 * exception. Every call creates its own SimpleDateFormat. dayMove, mouthMove and dateMove need an
 * instance, and the rest are static.
 */
package com.mivilor.main.sam.myclub.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {

    /**
     * Y=Y+X
     *
     * @param dateStr   原始时间
     * @param addPeriod 移动天数
     * @return 目标时间
     */
    public String dayMove(String dateStr, int addPeriod) {
        return dateMove(dateStr, addPeriod, Calendar.DATE, "yyyy-MM-dd");
    }

    /**
     * Y=Y+X
     *
     * @param dateStr   原始时间
     * @param addPeriod 移动月数
     * @return 目标时间
     */
    public String mouthMove(String dateStr, int addPeriod) {
        return dateMove(dateStr, addPeriod, Calendar.MONTH, "yyyy-MM-dd");
    }

    /**
     * Y=Y+X
     *
     * @param dateStr   原始时间
     * @param addPeriod 移动周期
     * @param type      Calendar的移动类型
     * @param patterns  时间格式
     * @return 目标时间
     */
    public String dateMove(String dateStr, int addPeriod, int type, String patterns) {
        // An unparseable dateStr gives null here, and that null is returned without any move.
        Date date = stringToDate(dateStr, patterns);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into larger fields and clamps the day, so adding one month to the
        // 31st lands on the last day of a shorter month.
        calendar.add(type, addPeriod);
        return dateToString(calendar.getTime(), patterns);
    }

    public static String getTime() {
        return dateToString(new Date(), "yyyy-MM-dd hh-mm-ss");
    }

    public static String getTime(String period) {
        return dateToString(new Date(), period);
    }

    public static String getTimeFromServerData(Date date, String period) {
        SimpleDateFormat sdf = new SimpleDateFormat(period);
        // Formats in the fixed GMT-6:00 offset, not the device's default zone, so the text can
        // differ from dateToString for the same Date.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-6:00"));
        return sdf.format(date);
    }

    public static String getDate() {
        return dateToString(new Date(), "yyyy-MM-dd");
    }

    public static String getTimeMilliseconds() {
        return String.valueOf(new Date().getTime());
    }

    public static String dateToString(Date date, String patterns) {
        SimpleDateFormat sdf = new SimpleDateFormat(patterns);
        return sdf.format(date);
    }

    public static String timeToString(Date date) {
        return dateToString(date, "yyyy-MM-dd hh-mm-ss");
    }


    public static String dateToString(Date date) {
        return dateToString(date, "yyyy-MM-dd");
    }

    public static Date stringToDate(String format, String patterns) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(patterns);
        try {
            // parse reads from the start and may ignore trailing text. Because the format is
            // lenient by default, out-of-range fields such as month 13 roll over instead of
            // failing.
            date = sdf.parse(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date stringToTime(String format) {
        return stringToDate(format, "yyyy-MM-dd hh-mm-ss");
    }

    public static Date stringToDate(String format) {
        return stringToDate(format, "yyyy-MM-dd");
    }

    public static String format(String format, String pattern) {
        String reFormat = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            // Parsing and formatting with the same pattern normalises the text, for example a
            // month written as 3 comes back as 03. It returns null when parsing fails.
            Date date = sdf.parse(format);
            reFormat = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reFormat;
    }

    public static String format(String format) {
        return format(format, "yyyy-MM-dd");
    }

    /**
     * 获取时间
     *
     * @param milliseconds1 毫秒
     * @return index0是天数
     * index1是小时
     * index2是分钟
     */
    public static long[] getTimeFromMilliseconds(Long milliseconds1) {
        long[] time = new long[3];
        long milliseconds = milliseconds1 / 1000L;
        // Whole seconds are split without rounding: 90061000 ms is 90061 s, giving 1 day, 1 hour
        // and 1 minute, and the leftover second is dropped. A null argument fails on unboxing.
        time[0] = milliseconds / (24 * 60 * 60L);
        time[1] = (milliseconds % (24 * 60 * 60L)) / (60 * 60L);
        time[2] = (milliseconds % (24 * 60 * 60L) % (60 * 60L)) / 60;
        return time;
    }

    /**
     * 毫秒转时分秒不带天数,例如请求倒计时.
     *
     * @param milliseconds1 毫秒.
     * @return index0是小时
     * index1是分钟
     * index2是秒
     */
    public static long[] getTimeFromMillisecondsWithoutDays(Long milliseconds1) {
        long[] time = new long[3];
        long milliseconds = milliseconds1 / 1000L;
        // Hours are not capped at 24: 90061 s gives 25 hours, 1 minute and 1 second.
        time[0] = milliseconds / (60 * 60L);
        time[1] = (milliseconds % (60 * 60L)) / 60;
        time[2] = (milliseconds % (60 * 60L) % 60);
        return time;
    }


    /**
     * 毫秒转换天数和时分秒数
     *
     * @param milliseconds1 毫秒
     * @return index0是天数
     * index1是小时
     * index2是分钟
     * index3是秒数
     */
    public static long[] getTimeFromMillisecondsWithDays(Long milliseconds1) {
        long[] time = new long[4];
        long milliseconds = milliseconds1 / 1000L;
        time[0] = milliseconds / (24 * 60 * 60L);
        time[1] = (milliseconds % (24 * 60 * 60L)) / (60 * 60L);
        time[2] = (milliseconds % (24 * 60 * 60L) % (60 * 60L)) / 60;
        // This is the same split as getTimeFromMilliseconds plus the remaining seconds, so 90061 s
        // gives 1, 1, 1, 1.
        time[3] = (milliseconds % (24 * 60 * 60L) % (60 * 60L)) % 60;

        return time;
    }

    /**
     * 毫秒转换天数
     *
     * @param milliseconds1 毫秒
     * @param milliseconds2 毫秒
     * @return 天数
     */
    public static int getDaysByMillisecond(Long milliseconds1, Long milliseconds2) {

        // The long difference is widened to float before dividing, and ceil rounds up: 1.5 days
        // gives 2, -1.5 gives -1, and any positive remainder counts as a whole day.
        float millisecond = milliseconds1 - milliseconds2;
        float days = millisecond / (24.0F * 60.0F * 60.0F * 1000.0F);

        return (int) Math.ceil(days);
    }

}
