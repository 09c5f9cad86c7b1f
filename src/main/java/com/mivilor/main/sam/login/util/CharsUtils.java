/*
 * Checks strings against fixed character patterns; each boolean test returns false for null.
 */
package com.mivilor.main.sam.login.util;

import java.util.regex.Pattern;

/** The character rules of user names, passwords, phone numbers and e-mail addresses. */
public class CharsUtils {
    /**
     * Only U+4E00 to U+9FA5; characters outside that block do not count.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * A 1 then exactly ten digits, eleven in all: "12345678901" passes, "+8612345678901" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 字母、数字、中文、“-”和“_”
    private static final Pattern USERNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5-]+$");

    public static boolean containChinese(String s) {
        // find looks for one match anywhere, so "ab中" is true.
        return s != null && CHINESE.matcher(s).find();
    }

    /** The text with its Chinese characters taken out and every other character kept. */
    public static String removeChinese(String s) {
        return CHINESE.matcher(s).replaceAll("");
    }

    public static boolean isContainBlank(String s) {
        return s != null && s.matches(".*\\s.*");
    }

    public static boolean isContainNumeric(String s) {
        return s != null && s.matches(".*\\d.*");
    }

    public static boolean isOnlyNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    public static boolean isOnlyLetter(String s) {
        return s != null && s.matches("[a-zA-Z]+");
    }

    public static boolean isOnlySpecialChars(String s) {
        // Underscore counts as special here, so "_!" is true; the empty string is false, as for
        // every + pattern.
        return s != null && s.matches("[^a-zA-Z0-9\\u4e00-\\u9fa5]+");
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isValidUsername(String s) {
        return s != null && USERNAME.matcher(s).matches();
    }
}
