package com.mivilor.main.core.util;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;

import java.math.BigDecimal;
import java.security.SecureRandom;

public final class Util {
    private static final String MIXED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Util() {
    }

    /** The price with the currency sign and two decimals: 12.5 gives "¥12.50". */
    public static String getPriceString(double price) {
        return "¥" + getDecimalPoint(price).toPlainString();
    }

    /** The price rounded half up to two decimals. */
    public static BigDecimal getDecimalPoint(double price) {
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Shows the price with its currency sign and decimals in a smaller size. */
    public static void setPriceSpan(TextView view, String price) {
        String text = getPriceString(Double.parseDouble(price));
        Spannable s = new SpannableString(text);
        s.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(0.7f), text.lastIndexOf('.'), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(s);
    }

    /** The app's version code. */
    public static int getClientAppCode() {
        try {
            return AppContext.APP.getPackageManager().getPackageInfo(AppContext.APP.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A random string of letters and digits of the given length. */
    public static String generateMixed(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(MIXED.charAt(RANDOM.nextInt(MIXED.length())));
        }
        return sb.toString();
    }

    public static boolean isExistSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
