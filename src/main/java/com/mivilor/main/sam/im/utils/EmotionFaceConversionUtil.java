/*
 * Holds two static lookup tables for 32 chat emoticons, filled once by static initializers when
 * the class loads. facesTextMap maps the numbers 1 to 32 to slash-prefixed text codes, and
 * facesMap maps the zero-padded keys "01" to "32" to HTML img tags. The two tables line up by
 * number: entry 5 is "/大哭" in facesTextMap, and key "05" in facesMap holds a tag with data-code
 * "[大哭]" and an image file named 05.gif. getInstance hands out a lazily created shared instance,
 * though the class keeps no per-instance state.
 */
package com.mivilor.main.sam.im.utils;

import java.util.HashMap;
import java.util.Map;

public class EmotionFaceConversionUtil {

	/**
	 * Stays null until the first getInstance call sets it, and is reused after that.
	 */
	private static EmotionFaceConversionUtil mEmotionFaceConversionUtil;

	public static EmotionFaceConversionUtil getInstance() {
		// Only the first call reaches the constructor; every later call finds the field set and
		// returns the stored object.
		if (mEmotionFaceConversionUtil == null) {
			mEmotionFaceConversionUtil = new EmotionFaceConversionUtil();
		}
		return mEmotionFaceConversionUtil;
	}

	/**
	 * Keyed by two-digit strings, so a caller holding a number must zero-pad it first: 7 becomes
	 * "07", while a lookup with "7" finds nothing and returns null.
	 */
	public static Map<String, String> facesMap = new HashMap<String, String>();

	/**
	 * Keyed by Integer 1 to 32. Both maps are declared before the static blocks below, which run
	 * in source order at class load, so the maps exist when the blocks fill them.
	 */
	public static Map<Integer, String> facesTextMap = new HashMap<Integer, String>();

	static {

		// Each value is a slash plus the emoticon's label; the same label appears in brackets in
		// facesMap's data-code and bare as its title.
		facesTextMap.put(1, "/ok");
		facesTextMap.put(2, "/爱心");
		facesTextMap.put(3, "/鄙视");
		facesTextMap.put(4, "/便便");
		facesTextMap.put(5, "/大哭");
		facesTextMap.put(6, "/得意");
		facesTextMap.put(7, "/感谢");
		facesTextMap.put(8, "/多谢");
		facesTextMap.put(9, "/发怒");
		facesTextMap.put(10, "/尴尬");
		facesTextMap.put(11, "/惊喜");
		facesTextMap.put(12, "/惊讶");
		facesTextMap.put(13, "/开心");
		facesTextMap.put(14, "/困");
		facesTextMap.put(15, "/流汗");
		facesTextMap.put(16, "/流泪");
		facesTextMap.put(17, "/难过");
		facesTextMap.put(18, "/亲亲");
		facesTextMap.put(19, "/色");
		facesTextMap.put(20, "/生病");
		facesTextMap.put(21, "/胜利");
		facesTextMap.put(22, "/衰");
		facesTextMap.put(23, "/偷笑");
		facesTextMap.put(24, "/吐");
		facesTextMap.put(25, "/微笑");
		facesTextMap.put(26, "/委屈");
		facesTextMap.put(27, "/无语");
		facesTextMap.put(28, "/小花");
		facesTextMap.put(29, "/心碎");
		facesTextMap.put(30, "/疑问");
		facesTextMap.put(31, "/晕");
		// This is the last entry, 32; the key 0 and keys above 32 are absent.
		facesTextMap.put(32, "/再见");
	}

	static {
		// Each tag's image file name repeats its key, so "01" loads 01.gif; the data-code
		// attribute holds the bracketed label and the title holds the bare label.
		facesMap.put("01",
				"<img src=\"http://webim.mall.example/statics/images/em/01.gif\" data-code=\"[ok]\" title=\"ok\">");
		facesMap.put("02",
				"<img src=\"http://webim.mall.example/statics/images/em/02.gif\" data-code=\"[爱心]\" title=\"爱心\">");
		facesMap.put("03",
				"<img src=\"http://webim.mall.example/statics/images/em/03.gif\" data-code=\"[鄙视]\" title=\"鄙视\">");
		facesMap.put("04",
				"<img src=\"http://webim.mall.example/statics/images/em/04.gif\" data-code=\"[便便]\" title=\"便便\">");
		facesMap.put("05",
				"<img src=\"http://webim.mall.example/statics/images/em/05.gif\" data-code=\"[大哭]\" title=\"大哭\">");
		facesMap.put("06",
				"<img src=\"http://webim.mall.example/statics/images/em/06.gif\" data-code=\"[得意]\" title=\"得意\">");
		facesMap.put("07",
				"<img src=\"http://webim.mall.example/statics/images/em/07.gif\" data-code=\"[感谢]\" title=\"感谢\">");
		facesMap.put("08",
				"<img src=\"http://webim.mall.example/statics/images/em/08.gif\" data-code=\"[多谢]\" title=\"多谢\">");
		facesMap.put("09",
				"<img src=\"http://webim.mall.example/statics/images/em/09.gif\" data-code=\"[发怒]\" title=\"发怒\">");
		facesMap.put("10",
				"<img src=\"http://webim.mall.example/statics/images/em/10.gif\" data-code=\"[尴尬]\" title=\"尴尬\">");
		facesMap.put("11",
				"<img src=\"http://webim.mall.example/statics/images/em/11.gif\" data-code=\"[惊喜]\" title=\"惊喜\">");
		facesMap.put("12",
				"<img src=\"http://webim.mall.example/statics/images/em/12.gif\" data-code=\"[惊讶]\" title=\"惊讶\">");
		facesMap.put("13",
				"<img src=\"http://webim.mall.example/statics/images/em/13.gif\" data-code=\"[开心]\" title=\"开心\">");
		facesMap.put("14",
				"<img src=\"http://webim.mall.example/statics/images/em/14.gif\" data-code=\"[困]\" title=\"困\">");
		facesMap.put("15",
				"<img src=\"http://webim.mall.example/statics/images/em/15.gif\" data-code=\"[流汗]\" title=\"流汗\">");
		facesMap.put("16",
				"<img src=\"http://webim.mall.example/statics/images/em/16.gif\" data-code=\"[流泪]\" title=\"流泪\">");
		facesMap.put("17",
				"<img src=\"http://webim.mall.example/statics/images/em/17.gif\" data-code=\"[难过]\" title=\"难过\">");
		facesMap.put("18",
				"<img src=\"http://webim.mall.example/statics/images/em/18.gif\" data-code=\"[亲亲]\" title=\"亲亲\">");
		facesMap.put("19",
				"<img src=\"http://webim.mall.example/statics/images/em/19.gif\" data-code=\"[色]\" title=\"色\">");
		facesMap.put("20",
				"<img src=\"http://webim.mall.example/statics/images/em/20.gif\" data-code=\"[生病]\" title=\"生病\">");
		facesMap.put("21",
				"<img src=\"http://webim.mall.example/statics/images/em/21.gif\" data-code=\"[胜利]\" title=\"胜利\">");
		facesMap.put("22",
				"<img src=\"http://webim.mall.example/statics/images/em/22.gif\" data-code=\"[衰]\" title=\"衰\">");
		facesMap.put("23",
				"<img src=\"http://webim.mall.example/statics/images/em/23.gif\" data-code=\"[偷笑]\" title=\"偷笑\">");
		facesMap.put("24",
				"<img src=\"http://webim.mall.example/statics/images/em/24.gif\" data-code=\"[吐]\" title=\"吐\">");
		facesMap.put("25",
				"<img src=\"http://webim.mall.example/statics/images/em/25.gif\" data-code=\"[微笑]\" title=\"微笑\">");
		facesMap.put("26",
				"<img src=\"http://webim.mall.example/statics/images/em/26.gif\" data-code=\"[委屈]\" title=\"委屈\">");
		facesMap.put("27",
				"<img src=\"http://webim.mall.example/statics/images/em/27.gif\" data-code=\"[无语]\" title=\"无语\">");
		facesMap.put("28",
				"<img src=\"http://webim.mall.example/statics/images/em/28.gif\" data-code=\"[小花]\" title=\"小花\">");
		facesMap.put("29",
				"<img src=\"http://webim.mall.example/statics/images/em/29.gif\" data-code=\"[心碎]\" title=\"心碎\">");
		facesMap.put("30",
				"<img src=\"http://webim.mall.example/statics/images/em/30.gif\" data-code=\"[疑问]\" title=\"疑问\">");
		facesMap.put("31",
				"<img src=\"http://webim.mall.example/statics/images/em/31.gif\" data-code=\"[晕]\" title=\"晕\">");
		// Key "32" closes the table, matching entry 32 in facesTextMap.
		facesMap.put("32",
				"<img src=\"http://webim.mall.example/statics/images/em/32.gif\" data-code=\"[再见]\" title=\"再见\">");

	}
}
