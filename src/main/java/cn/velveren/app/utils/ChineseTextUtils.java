package cn.velveren.app.utils;

public class ChineseTextUtils {
    /**
     * Static, so one debounce window is shared by every caller in the process.
     */
    private static long lastClickTime;

    /**
     * 将字符串中的汉字逐个转换，其他字符原样保留
     *
     * @param words 待转换字符串
     * @return 转换结果
     */
    public static String toPinyin(String words) {
        c.a.a.a.b_2 hanYuPinOutputFormat = new c.a.a.a.b_2();
        hanYuPinOutputFormat.a(c.a.a.a.a_2.b);
        hanYuPinOutputFormat.a(c.a.a.a.c_2.b);
        hanYuPinOutputFormat.a(c.a.a.a.d_2.b);

        // A null words throws NullPointerException. Leading and trailing whitespace is dropped.
        char[] wordsArray = words.trim().toCharArray();
        String pinYin = "";
        try {
            for (int i = 0; i < wordsArray.length; i++) {
                String s = Character.toString(wordsArray[i]);
                // Only U+4E00 to U+9FA5 is converted, using the first reading returned. Other
                // characters are copied as they are.
                if (s.matches("[\\u4E00-\\u9FA5]+")) {
                    //匹配汉字
                    String[] strings = c.a.a.c_2.a(wordsArray[i], hanYuPinOutputFormat);
                    pinYin = pinYin + strings[0];
                } else {
                    //非中文字符
                    pinYin = pinYin + Character.toString(wordsArray[i]);
                }
            }
        } catch (c.a.a.a.a.a_2 e) {

            // Conversion stops here, and the text built so far is returned.
            e.printStackTrace();
        }

        return pinYin;
    }

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();//当前系统时间
        long diffTime = currentTime - lastClickTime;//防抖间隔时间
        // A call within 1000 ms of the last accepted call returns true. Rejected calls don't move
        // lastClickTime, so the window counts from the last accepted one. A zero or negative
        // difference counts as accepted.
        if(diffTime > 0 && diffTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
