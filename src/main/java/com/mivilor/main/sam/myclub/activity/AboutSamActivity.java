/*
 * Settings screen that shows the app logo and the installed version name, styles a blue back
 * action in the title bar, and reports a tracking event each time the screen resumes. onCreate
 * must bind views before getVersion, which writes into the version TextView.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivilor.main.component.view.RoundedImageView;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;

/**
 * 个人设置：关于SAM
 * 
 */
public class AboutSamActivity extends MainActivity {

	private TextView samversions;
	private RoundedImageView logoImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_aboutsam_layout);
		setActionBar();
		initViews();
		getVersion();
		mTitleName.setText("关于");
		mTitleName.setTextColor(getResources().getColor(R.color.black));

		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable = getResources()
				.getDrawable(R.drawable.actionbar_back_blue_icon);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void initViews() {
		samversions = (TextView) findViewById(R.id.sam_versions);
		logoImg = (RoundedImageView) findViewById(R.id.sam_club_logo);
		logoImg.setImageResource(R.drawable.ic_launcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Reads versionName of this app's own package; if it is null the layout's default text stays,
	 * and a lookup failure is only printed.
	 */
	private void getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			if (version != null) {
				samversions.setText("当前版本号：" + version);
				samversions.setTextColor(getResources().getColor(R.color.black));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen reports the event again.
		MyClubTracker.trackAboutSam();
	}
}
