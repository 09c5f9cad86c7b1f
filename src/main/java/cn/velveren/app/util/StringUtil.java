package cn.velveren.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Text helpers of the older screens: prices, points, "{0}" formats and input checks.
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** A price as the shop shows it: "¥" and two decimals. */
	public static String priceToString(double price) {
		return "¥" + new DecimalFormat("0.00").format(price);
	}

	/** A number with three decimals, as weights in kg. */
	public static String formatDoubleWith3Point(double value) {
		return new DecimalFormat("0.000").format(value);
	}

	/** Points as a whole number. */
	public static String getPointToString(int point) {
		return String.valueOf(point);
	}

	/** Fills "{0}", "{1}" ... with the arguments in turn. */
	public static String format(String pattern, Object... args) {
		String out = pattern;
		for (int i = 0; i < args.length; i++) {
			out = out.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return out;
	}

	public static String getFormatDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static boolean isEmail(String s) {
		return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
	}

	/** A mainland identity number: 15 digits, or 17 digits and a digit or X. */
	public static boolean isIdentityNo(String s) {
		return s != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", s);
	}

	public static boolean isContainNumber(String s) {
		return s != null && Pattern.compile("\\d").matcher(s).find();
	}

	public static boolean isNumber(String s) {
		return s != null && Pattern.matches("^\\d+$", s);
	}

	/** A membership card number: digits only. */
	public static boolean isSamsCardNo(String s) {
		return isNumber(s);
	}

	public static String encodeURL(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
