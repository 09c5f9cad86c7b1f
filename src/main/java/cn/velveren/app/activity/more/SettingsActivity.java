/*
 * Shows the system settings screen. Three checkboxes start from the private "setting_preference"
 * store and write their new state back on each click. The image-cache box and the two history rows
 * ask for confirmation before clearing anything, and the binding row opens another screen.
 * onCreate must open the preferences before getView, because getView reads them to set the
 * checkboxes. The activity is the single click listener and dispatches on view id, while
 * setPageLoadData fills an analytics map with fixed page labels plus the signed-in customer's name
 * and member type.
 */
package cn.velveren.app.activity.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.BrowseHistoryManager;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mCleanBrowseHistoryLayout;
	private LinearLayout mCleanSearchHistoryLayout;
	private LinearLayout mWeiBoBandingLayout;
	private CheckBox mIsAppExitTipCheckBox;
	private CheckBox mImgSettingCheckBox;
	private CheckBox mCleanImgCacheCheckBox;
	private CheckBox mUpdateTipCheckBox;
	
	/**
	 * Assigned in onCreate before getView and setOnclickListener; both the initial checkbox states
	 * and every click handler depend on that order.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.system_setting_list,R.string.system_setting_page_title);
		
		sharedPreferences=getSharedPreferences("setting_preference", Context.MODE_PRIVATE);

		getView();
		setOnclickListener();
	}
	
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		
		// These default to empty strings when getCustomer returns null, so the analytics keys are
		// still filled for a signed-out user.
		String userName="";
		String userType="";
		CustomerInfo customerInfo=CustomerAccountManager.getInstance().getCustomer();
		if(customerInfo!=null){
			userName=customerInfo.getName();
			userType=customerInfo.getSamsMemberTypeStr();
		}
		
		cdata.put("pagename", "我的山姆:系统设置");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", userName);
		cdata.put("evar6", userType);
		
	}

	private void getView() {
		mIsAppExitTipCheckBox = (CheckBox) findViewById(R.id.exit_app_tip_checkbox);
		mUpdateTipCheckBox=(CheckBox) findViewById(R.id.update_setting_checkbox);
		mImgSettingCheckBox = (CheckBox) findViewById(R.id.image_setting_checkbox);
		mCleanImgCacheCheckBox= (CheckBox) findViewById(R.id.clean_img_cache_checkbox);
		mCleanBrowseHistoryLayout = (LinearLayout)findViewById(R.id.clean_browse_history_layout);
		mCleanSearchHistoryLayout = (LinearLayout)findViewById(R.id.clean_search_history_layout);
		mWeiBoBandingLayout = (LinearLayout)findViewById(R.id.sina_weibo_banding_layout);

		// Each key defaults to true, so before any click has been stored all three boxes show
		// checked.
		mIsAppExitTipCheckBox.setChecked(sharedPreferences.getBoolean("confirm_when_exit", true));
		mUpdateTipCheckBox.setChecked(sharedPreferences.getBoolean("version_check_notification", true));
		mImgSettingCheckBox.setChecked(sharedPreferences.getBoolean("image_setting_config", true));
	}

	private void setOnclickListener() {
		
		mIsAppExitTipCheckBox.setOnClickListener(this);
		mUpdateTipCheckBox.setOnClickListener(this);
		mImgSettingCheckBox.setOnClickListener(this);
		// The cache checkbox is not restored from preferences; its checked state only decides
		// whether a click opens the clear dialog.
		mCleanImgCacheCheckBox.setOnClickListener(this);
		mCleanBrowseHistoryLayout.setOnClickListener(this);
		mCleanSearchHistoryLayout.setOnClickListener(this);
		mWeiBoBandingLayout.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_app_tip_checkbox:
			// A CheckBox toggles itself before its click listener runs, so isChecked is already
			// the new state; commit writes it synchronously before the next click.
			if (mIsAppExitTipCheckBox.isChecked()) {
				sharedPreferences.edit().putBoolean("confirm_when_exit", true).commit();
			}else {
				sharedPreferences.edit().putBoolean("confirm_when_exit", false).commit();
			}
			break;
		case R.id.image_setting_checkbox:
			if (mImgSettingCheckBox.isChecked()) {
				sharedPreferences.edit().putBoolean("image_setting_config", true).commit();
			}else {
				sharedPreferences.edit().putBoolean("image_setting_config", false).commit();
			}
			break;
		case R.id.clean_img_cache_checkbox:
			// Only a click that leaves the box checked asks for confirmation; unchecking it does
			// nothing.
			if (mCleanImgCacheCheckBox.isChecked()) {
				new AlertDialog.Builder(this).setTitle("清除图片缓存")
				.setMessage("是否清除图片缓存").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								clearImgCache();
							}
						}).setNegativeButton("取消", null).create().show();	
			}
			break;
		case R.id.update_setting_checkbox:
			if (mUpdateTipCheckBox.isChecked()) {
				sharedPreferences.edit().putBoolean("version_check_notification", true).commit();
			}else {
				sharedPreferences.edit().putBoolean("version_check_notification", false).commit();
			}
			break;
		// The success toast is shown right after the clear call returns, inside the
		// positive-button handler, so choosing cancel leaves the history untouched.
		case R.id.clean_browse_history_layout: {
			new AlertDialog.Builder(this).setTitle("清空浏览历史")
			.setMessage("这会删除所有浏览记录").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							clearBrowseHistory();

							MyToast.show(SettingsActivity.this, "操作成功");
						}
					}).setNegativeButton("取消", null).create().show();
			break;
		}
		case R.id.clean_search_history_layout: {
			new AlertDialog.Builder(this).setTitle("清空搜索记录")
			.setMessage("这会删除所有搜索记录").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							clearSearchHistory();

							MyToast.show(SettingsActivity.this, "操作成功");
						}
					}).setNegativeButton("取消", null).create().show();
			break;
		}
		// Opens the binding screen directly, with no dialog.
		case R.id.sina_weibo_banding_layout:
			IntentUtil.redirectToNextActivity(SettingsActivity.this,
					AccountBindingActivity.class);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 清除图片缓存
	 */
	protected void clearImgCache() {
		boolean dele_sucess;
		// Only direct children of <cacheDir>/filecache are deleted; if the directory is missing,
		// the method returns without any toast.
		File dirCacheFile = new File(getCacheDir().getAbsolutePath() + "/filecache");//指定文件路径
		if (dirCacheFile.exists() && dirCacheFile.isDirectory()) {
			File[] imageCacheFiles = dirCacheFile.listFiles();//获取该文件路径下的子文件集合
			// An empty directory gets its own toast and returns before the delete loop.
			if (imageCacheFiles.length == 0) {
				MyToast.show(this,
						getResources().getString(
								R.string.preference_clearacche_toast_null));
				return;
			}
			// The flag stays true only if every delete succeeds, so any failed file picks the
			// failure toast.
			dele_sucess = true;
			for (int i = 0; i < imageCacheFiles.length; i++) {
				File imageCacheFile = new File(imageCacheFiles[i]
						.getAbsolutePath());
				// The non-short-circuit &= still calls delete on every file after a failure: with
				// three files whose second fails, all three deletes run and the flag ends false. A
				// child that is a non-empty directory makes File.delete fail.
				dele_sucess &= imageCacheFile.delete();
			}
			if (dele_sucess) {
				MyToast.show(
						this,
						getResources().getString(
								R.string.preference_clearacche_toast_success));
			} else {
				MyToast.show(this,
						getResources().getString(
								R.string.preference_clearacche_toast_false));
			}
		}
	}
	
	/**
	 * 清除浏览记录
	 */
	protected void clearBrowseHistory() {
		BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(this);
		browseHistoryManager.emptyHistory();
	}

	/**
	 * 清空搜索历史
	 */
	protected void clearSearchHistory() {
		// The full URI path selects the clear operation in the provider; no selection or arguments
		// are passed.
		getContentResolver().delete(Uri.parse("content://cn.velveren.app.SearchProvider/clear_history"), null, null);
	}
}
