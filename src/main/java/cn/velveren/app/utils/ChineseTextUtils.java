/*
 * Holds two static helpers that share no state with each other. toPinyin turns each CJK ideograph
 * in a trimmed string into lowercase, toneless pinyin through pinyin4j, and copies every other
 * character as is. isFastClick is a 1000 ms debounce whose last accepted click time is kept in one
 * static field shared by all callers.
 */
package cn.velveren.app.utils;

public class ChineseTextUtils {
    /**
     * Time of the last click that isFastClick let through. It is shared process-wide, so clicks on
     * different buttons debounce each other.
     */
    private static long lastClickTime;

    /**
     * 将字符串中的汉字逐个转换，其他字符原样保留
     *
     * @param words 待转换字符串
     * @return 转换结果
     */
    public static String toPinyin(String words) {
        // Lowercase, no tone marks, and ü written as "v".
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat hanYuPinOutputFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        hanYuPinOutputFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        hanYuPinOutputFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        hanYuPinOutputFormat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        // Leading and trailing whitespace is dropped, and a null argument throws
        // NullPointerException.
        char[] wordsArray = words.trim().toCharArray();
        String pinYin = "";
        try {
            for (int i = 0; i < wordsArray.length; i++) {
                String s = Character.toString(wordsArray[i]);
                // Tests one character at a time against the range U+4E00 to U+9FA5.
                if (s.matches("[\\u4E00-\\u9FA5]+")) {
                    //匹配汉字
                    String[] strings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(wordsArray[i], hanYuPinOutputFormat);
                    // Only the first reading is kept, so a character with several readings always
                    // gets the same one.
                    pinYin = pinYin + strings[0];
                } else {
                    //非中文字符
                    pinYin = pinYin + Character.toString(wordsArray[i]);
                }
            }
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {

            // The exception is only logged, and the pinyin built up to that point is returned.
            e.printStackTrace();
        }

        return pinYin;
    }

    /**
     * Returns true when fewer than 1000 ms have passed since the last accepted click. A rejected
     * click does not move the window. For example, after a click accepted at 5000, one at 5600 is
     * rejected, and one at 6100 (1100 ms later) is accepted and becomes the new reference. A
     * difference of zero or less is accepted.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        long diffTime = currentTime - lastClickTime;//防抖间隔时间
        if(diffTime > 0 && diffTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
