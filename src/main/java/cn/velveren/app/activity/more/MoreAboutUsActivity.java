/*
 * Shows the About Us screen: four string resources are joined by TextUtil into one HTML string,
 * each with its own style, and set on the version TextView.
 */
package cn.velveren.app.activity.more;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.util.TextUtil;

import java.util.LinkedHashMap;

public class MoreAboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_aboutus_layout, R.string.more_aboutus);
		TextView textView = (TextView) findViewById(R.id.more_about_us_version);
		
		// Both styles copy the TextView's own text size, rounded to whole pixels, and are not
		// bold. Only the colour differs: black for plain text and blue for the version code.
		TextUtil.TextStyleWrapper defaultStyle = new TextUtil.TextStyleWrapper();
		defaultStyle.setTextBold(false);
		defaultStyle.setTextColor(String.valueOf(getResources().getColor(R.color.black)));
		defaultStyle.setTextSize(Math.round(textView.getTextSize()));
		
		TextUtil.TextStyleWrapper newStyle = new TextUtil.TextStyleWrapper();
		newStyle.setTextBold(false);
		newStyle.setTextColor(String.valueOf(getResources().getColor(R.color.blue)));
		newStyle.setTextSize(Math.round(textView.getTextSize()));
		
		// LinkedHashMap keeps insertion order, so the pieces appear in this order. Keys are the
		// texts, so two equal strings would collapse into one entry with the later style.
		LinkedHashMap<String, TextUtil.TextStyleWrapper> words = new LinkedHashMap<String, TextUtil.TextStyleWrapper>();
		words.put(getString(R.string.more_about_us_version_title_pre), defaultStyle);
		words.put(getString(R.string.more_about_us_version_code), newStyle);
		words.put(getString(R.string.more_about_us_version_copingright), defaultStyle);
		words.put(getString(R.string.more_about_us_version_content), defaultStyle);
		
		// TextUtil builds HTML from the map, and Html.fromHtml turns it into styled text for the
		// view.
		String content = TextUtil.applyFormatStyleByHTMLParser(words);
		
		textView.setText(Html.fromHtml(content));
	}

}
