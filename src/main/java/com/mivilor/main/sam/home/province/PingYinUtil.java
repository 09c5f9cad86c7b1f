/*
 * Turns Chinese text into uppercase, toneless pinyin with pinyin4j and caches each result under
 * its input string. It also derives first-letter initials from that pinyin.
 * getFirstCharsForProvinces chains the two: it converts each character on its own, then getAlpha
 * keeps that character's first ASCII letter, or "#" when there is none.
 */
package com.mivilor.main.sam.home.province;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {
	private static final HashMap<String, String> cache = new HashMap<String, String>();//缓存拼音已经获取过的数据
	private static Pattern pattern=Pattern.compile("^[A-Za-z]+$");
	/*
	* 获取字符串的拼音，返回大些字符
	* @param inputString
	* @return
	*/
	public static String getPingYin(String inputString) {	
		// A cache hit is only trusted when the stored text is non-empty, so an input whose result
		// was empty is converted again on every call.
		if(TextUtils.isEmpty(cache.get(inputString))){	
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			// WITH_V writes the letter ü as "v" in the output.
			format.setVCharType(HanyuPinyinVCharType.WITH_V);

			char[] input = inputString.trim().toCharArray();
			StringBuilder output = new StringBuilder();

			try {
				for (int i = 0; i < input.length; i++) {
					// Only characters in the range U+4E00 to U+9FA5 are converted; all others are
					// copied as they are, so "上海1" becomes "SHANGHAI1".
					if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
						// For a character with several readings, only the first reading pinyin4j
						// returns is used.
						output.append(temp[0]);

					}
					else{
						output.append(input[i]);		
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// The cache key is the untrimmed input, while the conversion uses the trimmed text.
			cache.put(inputString, output.toString());
			return output.toString();
		}
		else{		
			return cache.get(inputString);
		}	
	}

	/**
	* 获取拼接字符串的首字母大写的字符
	* 如果输入字符串是以非字母表中的字母开始的将返回#
	* @param str 传入字符串
	* @return 返回输入字符串的首字母,如果输入字符串是以非字母表中的字母开始的将返回#
	*/
	public static String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0){
			return "#";
		}
		// This takes the first character after trimming. The pattern accepts only ASCII letters,
		// so digits and CJK characters map to "#".
		char c = str.trim().substring(0, 1).charAt(0);
		String nameSub=Character.toString(c);
		if (pattern.matcher(nameSub).matches()) {
			return (nameSub).toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	* 获取字符串数组中,数组元素首字母大写字符组成的字符串数组元素
	 * 如果数组元素是以非字母表中的字母开始的将返回#
	* @param array 传入字符串
	* @return 返回输入字符串的首字母的数组
	*/
	public static String[] getFirstCharsForProvinces(String[] array) {
		String[] prefixs=new String[array.length];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			sb.setLength(0);// 清空缓冲区
			// Each character becomes one initial, so "上海" gives "SH" and "上海1" gives "SH#".
			char[] provinceChars = array[i].toCharArray();
			for (int j = 0; j < provinceChars.length; j++) {
				String pinying = PingYinUtil.getPingYin(String.valueOf(provinceChars[j]));
				sb.append(PingYinUtil.getAlpha(pinying));// 省市名称首字母
			}
			prefixs[i]=sb.toString();
		}
		return prefixs;
	}
	
}
