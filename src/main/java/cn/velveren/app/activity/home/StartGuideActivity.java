/*
 * Builds the first-start guide in code, with no layout file: a centred column holding a welcome
 * text and one button that moves on to HomeActivity.
 */
package cn.velveren.app.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.util.IntentUtil;

/**
 * The guide shown on the first start: a welcome and a button into the home screen.
 */
public class StartGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout guide = new LinearLayout(this);
		guide.setOrientation(LinearLayout.VERTICAL);
		guide.setGravity(Gravity.CENTER);
		TextView welcome = new TextView(this);
		welcome.setText("欢迎使用");
		welcome.setTextSize(22);
		Button enter = new Button(this);
		enter.setText("立即体验");
		enter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IntentUtil.redirectToNextActivity(StartGuideActivity.this, HomeActivity.class);
				// finish() closes the guide after the redirect, so it is not kept under the screen
				// that follows.
				finish();
			}
		});
		guide.addView(welcome);
		guide.addView(enter);
		setContentView(guide);
	}
}
