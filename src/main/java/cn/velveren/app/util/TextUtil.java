package cn.velveren.app.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;
import java.util.Map;

/**
 * Styled text: pieces of text each with its colour, size and weight, as HTML or as spans.
 */
public class TextUtil {

	/** The style of one piece of text: bold or not, colour (an ARGB int), size in pixels. */
	public static class TextStyleWrapper {
		private boolean mTextBold;
		private int mTextColor;
		private int mTextSize;

		public void setTextBold(boolean bold) {
			mTextBold = bold;
		}

		public void setTextColor(int color) {
			mTextColor = color;
		}

		/** The colour as the decimal string of its ARGB int. */
		public void setTextColor(String color) {
			mTextColor = Integer.parseInt(color);
		}

		public void setTextSize(int size) {
			mTextSize = size;
		}

		private void apply(SpannableStringBuilder text, int start, int end) {
			text.setSpan(new ForegroundColorSpan(mTextColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (mTextSize > 0) {
				text.setSpan(new AbsoluteSizeSpan(mTextSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (mTextBold) {
				text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/** The pieces in order, each in a font tag of its colour (and b when bold), as HTML. */
	public static String applyFormatStyleByHTMLParser(Map<String, TextStyleWrapper> words) {
		StringBuilder html = new StringBuilder();
		for (Map.Entry<String, TextStyleWrapper> e : words.entrySet()) {
			TextStyleWrapper style = e.getValue();
			String text = TextUtils.htmlEncode(e.getKey()).replace("\n", "<br/>");
			if (style.mTextBold) {
				text = "<b>" + text + "</b>";
			}
			html.append(String.format("<font color=\"#%06X\">%s</font>", style.mTextColor & 0xFFFFFF, text));
		}
		return html.toString();
	}

	/**
	 * The pattern with "{0}", "{1}" ... filled from args: the first style for the pattern's own text,
	 * the next ones for the arguments in turn.
	 */
	public static CharSequence applyFormatStyleSpannable(String pattern, List<String> args, List<TextStyleWrapper> styles) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		int i = 0;
		while (i < pattern.length()) {
			int open = pattern.indexOf('{', i);
			int close = open < 0 ? -1 : pattern.indexOf('}', open);
			if (open < 0 || close < 0) {
				append(text, pattern.substring(i), styles.get(0));
				break;
			}
			append(text, pattern.substring(i, open), styles.get(0));
			int index = Integer.parseInt(pattern.substring(open + 1, close));
			append(text, args.get(index), styles.get(Math.min(index + 1, styles.size() - 1)));
			i = close + 1;
		}
		return text;
	}

	/** As applyFormatStyleSpannable. */
	public static CharSequence applyFormatStyleAllParamSections(String pattern, List<String> args, List<TextStyleWrapper> styles) {
		return applyFormatStyleSpannable(pattern, args, styles);
	}

	private static void append(SpannableStringBuilder text, String piece, TextStyleWrapper style) {
		int start = text.length();
		text.append(piece);
		style.apply(text, start, text.length());
	}
}
