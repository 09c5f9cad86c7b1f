/*
 * Wires the search bar in the activity's common title. The scan icon, search text, province
 * selector and message icon all route through one onClick, which builds an in-app URL intent
 * through the activity and starts it. The search text's tag map supplies optional query
 * parameters, and the message center is started through AppContext.startActivityForLogin instead
 * of directly. The province label shows the selected city from Settings, or a pending city set on
 * the activity, which upateProvinceText applies once and then clears.
 */
package com.mivilor.main.sam.category.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.fragment.CategoryProductsFragment;

import java.util.HashMap;
import java.util.Map;

public class CategoryTitleComponent implements View.OnClickListener {

	private CategoryActivity mActivity;

	private View mSearchView;
	private View mScanImageView;
	private View mSearchTextView;
	private TextView mProvinceView;
	private ImageView mMessageIv;
	private ImageView mLocationIv;
	private LinearLayout mProvinceLayout;

	/**
	 * Looked up from the search view but not otherwise set here.
	 */
	public TextView messageFlag;

	/**
	 * The activity's common title must already hold the search view, because initSearchView reads
	 * from it at once.
	 */
	public CategoryTitleComponent(CategoryActivity activity) {
		mActivity = activity;
		initSearchView();
	}

	public CategoryTitleComponent(
			CategoryProductsFragment categoryProductsFragment, ViewGroup mView) {
	}

	private void initSearchView() {
		mSearchView = mActivity.getCommonTitle().findViewById(
				R.id.home_search_view);
		mScanImageView = mSearchView.findViewById(R.id.scan_img);
		mSearchTextView = mSearchView.findViewById(R.id.search_textview);
		mProvinceView = (TextView) mSearchView.findViewById(R.id.province);
		mMessageIv = (ImageView) mSearchView.findViewById(R.id.msg);
		mLocationIv = (ImageView) mSearchView.findViewById(R.id.location_iv);
		mProvinceView.setText(Settings.getSelectedCityName());
		messageFlag = (TextView) mSearchView.findViewById(R.id.message_flag_iv);

		mProvinceLayout = (LinearLayout) mSearchView.findViewById(R.id.province_layout);
		
		setOnClickListener(mScanImageView);
		setOnClickListener(mSearchTextView);
		setOnClickListener(mProvinceLayout);
		setOnClickListener(mMessageIv);
	}

	public void setOnClickListener(View v) {
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search_textview) {
			// The tag, if set, is cast to a string map. Its keyWord entry is forwarded under the
			// lower-case key keyword and its text entry under text, each only when non-empty, so a
			// missing tag sends an empty parameter map.
			@SuppressWarnings("unchecked")
			Map<String, String> keywordMap = (Map<String, String>) v.getTag();
			HashMap<String, String> param = new HashMap<String, String>();

			if (keywordMap != null) {
				if (!TextUtils.isEmpty((keywordMap.get("keyWord")))) {
					param.put("keyword", keywordMap.get("keyWord"));
				}

				if (!TextUtils.isEmpty((keywordMap.get("text")))) {
					param.put("text", keywordMap.get("text"));
				}
			}

			// Every target opened from this bar gets home as its source.
			Intent intent = getUrlIntent("sam://searchhistory", "home", param);
			mActivity.startActivity(intent);
		} else if (id == R.id.scan_img) {// 二维码扫描
			Intent intent = getUrlIntent("sam://scan", "home", null);
			mActivity.startActivity(intent);
		} else if (id == R.id.msg) {
			Intent intent = getUrlIntent("sam://messagecenter", "home", null);
			AppContext.startActivityForLogin(mActivity, intent);
		} else if (id == R.id.province_layout) {
			Intent intent = getUrlIntent("sam://siteswitch", "home", null);
			mActivity.startActivity(intent);
			// The custom enter and exit animations must be applied right after startActivity to
			// take effect for this transition.
			mActivity.overridePendingTransition(R.anim.push_enter_up,
					R.anim.push_exit_up);
		}
	}

	public Intent getUrlIntent(String url, String from,
			HashMap<String, String> param) {
		return mActivity.getUrlIntent(url, from, param);
	}

	public void handleEvent() {
		mProvinceView.setText(Settings.getSelectedCityName());
	}

	public void upateProvinceText() {
		// A non-empty pending city name on the activity takes priority over Settings: it is shown
		// and cleared, and any non-zero pending province and city ids are saved to Settings and
		// reset to 0, so the pending choice is applied only once. Otherwise the label falls back
		// to the city stored in Settings.
		mProvinceView.setVisibility(View.VISIBLE);

		if ((mActivity.touchSelectedCityName != null)
				&& !TextUtils.isEmpty(mActivity.touchSelectedCityName)) {
			mProvinceView.setText(mActivity.touchSelectedCityName);
			mActivity.touchSelectedCityName = "";
			if (mActivity.touchProvinceId != 0) {
				Settings.setProvinceId(mActivity.touchProvinceId);
				mActivity.touchProvinceId = 0;
			}
			if (mActivity.touchCityId != 0) {
				Settings.setCityId(mActivity.touchCityId);
				mActivity.touchCityId = 0;
			}
		} else {
			mProvinceView.setText(Settings.getSelectedCityName());
		}
	}
}
