/*
 * Static facade in which every method forwards its arguments unchanged to the method of the same
 * name in DateFormatKt, or, for getTagHeight, in TagHeightKt, and returns that result. It adds no
 * logic, state or checks of its own, so any change in behaviour belongs in the target classes.
 */
package cn.velveren.app.utils;

public final class NumberFormatKt {

    public static final int getWeekNumber(int first, int second) {
        return DateFormatKt.getWeekNumber(first, second);
    }

    public static final String getMonthAbbreviation(int src) {
        return DateFormatKt.getMonthAbbreviation(src);
    }

    public static final String formatRelativeTime(long value) {
        return DateFormatKt.formatRelativeTime(value);
    }

    public static final boolean isSameMinute(long first, long second) {
        return DateFormatKt.isSameMinute(first, second);
    }

    /**
     * The only method here that forwards to TagHeightKt rather than DateFormatKt.
     */
    public static final int getTagHeight(int src) {
        return TagHeightKt.getTagHeight(src);
    }

    public static final String getDayLabel(int src) {
        return DateFormatKt.getDayLabel(src);
    }

    public static final String getMonthLabel(int src) {
        return DateFormatKt.getMonthLabel(src);
    }

    public static final String formatTime(long src, String str) {
        return DateFormatKt.formatTime(src, str);
    }
}
