/*
 * Settings screen for the club app: it binds every row to the shared onClick, keeps the push
 * toggle in step with Settings, shows and clears cached files, and logs the user out. isPushing
 * mirrors Settings.getPushEnable(); cachesize is filled by initCacheSize() and read by the
 * clear-cache dialog title. While logged in, onStart() fires two async requests whose callbacks
 * fill userVo and memberVo, which are later passed to PersonageDataActivity. Logout sends a
 * request whose callback is a handler message with what SAM_LOGINOUT, so the work after logout
 * happens in handleMessage.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.dialog.ActionSheetDialog;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.CacheUtils;
import com.mivilor.main.sam.myclub.vo.MemberVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;
import com.mivilor.main.sam.myclub.vo.UserVo;

import java.io.File;
import java.util.HashMap;

/**
 * "设置"页面
 */
public class SettingActivity extends MainActivity {

	/**
	 * SAM用户退出登陆
	 */
	private static final int SAM_LOGINOUT = 2;
	/**
	 * Push toggle. Its background is switched between the on and off drawables rather than using a
	 * checked state.
	 */
	private Button tgbtnmessage;
	private LinearLayout personinfo, managesite, realizesam, helpcenter,
			aboutsam, quitsam, emptycache, messagehint;

	/**
	 * The TRUE default is replaced in initViews() by the stored setting, then flipped and written
	 * back on each tap.
	 */
	private boolean isPushing = Boolean.TRUE;

	private TextView cacheinfo;

	/**
	 * Size text from CacheUtils, shown in the dialog title; deleteFromRoot() overwrites it with
	 * "0" after clearing.
	 */
	private String cachesize;

	private ScrollView mMyclubSettingScroll;

	/**
	 * Stays null until a getSamUserInfo response with data arrives, so a tap on the person-info
	 * row before that passes a null extra; memberVo behaves the same.
	 */
	private UserVo userVo;

	private MemberVo memberVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_center_layout);
		setActionBar();
		// Runs after setContentView because every findViewById lookup needs the inflated layout.
		initViews();

		mTitleName.setText("设置");
		mTitleName.setTextColor(getResources().getColor(R.color.black));
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		Drawable leftDrawable = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		// setCompoundDrawables draws a drawable only within its bounds, so without setBounds the
		// back icon would not appear.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(leftDrawable, null, null, null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume so the label and the dialog title reflect files created while
		// the screen was away.
		initCacheSize();
        MyClubTracker.trackSetting();
	}

	@Override
	public void initViews() {

		mMyclubSettingScroll = (ScrollView) findViewById(R.id.myclub_layout_setting);
		personinfo = (LinearLayout) findViewById(R.id.layout_person_info);
		setOnclickListener(personinfo);

		managesite = (LinearLayout) findViewById(R.id.layout_manage_site);
		setOnclickListener(managesite);

		tgbtnmessage = (Button) findViewById(R.id.tgbtn_message);
		setOnclickListener(tgbtnmessage);

		messagehint = (LinearLayout) findViewById(R.id.send_message_hint);

		// 设置按钮图片
		isPushing = (Boolean) (Settings.getPushEnable());

		tgbtnmessage
				.setBackgroundResource(isPushing == true ? R.drawable.myclub_setting_take_on
						: R.drawable.myclub_setting_take_off);

		// The hint row is shown only while push is off, matching the toggle drawable.
		if (true == Settings.getPushEnable()) {
			messagehint.setVisibility(View.GONE);
		} else {
			messagehint.setVisibility(View.VISIBLE);
		}

		emptycache = (LinearLayout) findViewById(R.id.layout_empty_cache);
		setOnclickListener(emptycache);

		cacheinfo = (TextView) findViewById(R.id.cache_info_text);

		helpcenter = (LinearLayout) findViewById(R.id.layout_help_center);
		setOnclickListener(helpcenter);

		realizesam = (LinearLayout) findViewById(R.id.layout_realize_sam);
		setOnclickListener(realizesam);

		aboutsam = (LinearLayout) findViewById(R.id.layout_about_sam);
		setOnclickListener(aboutsam);

		quitsam = (LinearLayout) findViewById(R.id.layout_quit_sam);
		setOnclickListener(quitsam);

		// The logout row is shown only to logged-in users.
		if (UserInfo.isLogin()) {
			quitsam.setVisibility(View.VISIBLE);
		} else {
			quitsam.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// Both requests run on each start and finish asynchronously; until they answer, userVo and
		// memberVo keep their previous values.
		if (UserInfo.isLogin()) {
			getUserInfoRequest();
			getMemberInfoRequest();
		}
		super.onStart();
	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The response in msg.obj is not inspected: local user data is cleared, the logout event
		// is broadcast and the screen closes whenever this message arrives.
		case SAM_LOGINOUT:
			cancelProgress();

			UserInfo.clearAll();
			UiUtil.showToast("退出登录成功");
			AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_LOGOUT", null);
			findViewById(R.id.layout_quit_sam)
					.setVisibility(View.GONE);
			SettingActivity.this.finish();

			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.layout_person_info) {
			if (UserInfo.isLogin()) {
				Intent intent = new Intent(SettingActivity.this,
						PersonageDataActivity.class);
				intent.putExtra("memberVo", memberVo);
				intent.putExtra("userVo", userVo);
				startActivity(intent);
			} else {
				AppContext.startActivityForLogin(SettingActivity.this, null);
			}
		} else if (id == R.id.layout_manage_site) {
			if (UserInfo.isLogin()) {
				Intent intent = new Intent(SettingActivity.this,
						DeliveryAddressActivity.class);
				startActivity(intent);
			} else {
				AppContext.startActivityForLogin(SettingActivity.this, null);
			}
		} else if (id == R.id.tgbtn_message) // 消息推送
		{
			// The new value is persisted at once, so the toggle survives leaving the screen
			// without further saving.
			isPushing = !isPushing;
			Settings.setPushEnable(isPushing);
			tgbtnmessage
					.setBackgroundResource(isPushing == true ? R.drawable.myclub_setting_take_on
							: R.drawable.myclub_setting_take_off);

			if (isPushing) {
				messagehint.setVisibility(View.GONE);
			} else {
				messagehint.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.layout_empty_cache) {

			// The title uses cachesize from the last initCacheSize(), not a fresh measurement.
			new ActionSheetDialog(SettingActivity.this).builder()
					.setTitle("可清除" + cachesize + "缓存").setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("清除缓存", ActionSheetDialog.SheetItemColor.Red,

					new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							// The label reads "0KB" before any file is removed, and image-cache
							// clearing runs first.
							cacheinfo.setText("0KB");// 清空缓存
							BitmapUtil.getInstance().clearCache();
							UiUtil.showToast("清理完成！");

							// theStore文件夹
							File cacheRootDir = new File(Environment
									.getExternalStorageDirectory(),
									"theStore");
							// 2.2以上路径
							File caceDir = null;
							// getExternalCacheDir() exists only from API level 8, hence the
							// version check.
							if (android.os.Build.VERSION.SDK_INT >= 8) {
								caceDir = AppContext.APP.getExternalCacheDir();
							}

							// getExternalCacheDir() can return null, for example when external
							// storage is unavailable, so both null and write access are checked.
							if (caceDir != null && caceDir.canWrite()) {
								deleteFromRoot(caceDir);// 删除
							}
							if (cacheRootDir.exists()) {
								deleteFromRoot(cacheRootDir);
							}
						}
					}).show();
		} else if (id == R.id.layout_help_center) {
			Intent intent = new Intent(SettingActivity.this,
					SupportCenterActivity.class);
			startActivity(intent);
		} else if (id == R.id.layout_realize_sam) {
			Intent intent = new Intent(SettingActivity.this,
					UnderstandSamActivity.class);
			startActivity(intent);
		} else if (id == R.id.layout_about_sam) {
			Intent intent = new Intent(SettingActivity.this,
					AboutSamActivity.class);
			startActivity(intent);
		} else if (id == R.id.layout_quit_sam) {
			DialogUtil.showDialog(
					this,
					"提示",
					getResources().getString(R.string.setting_quit_sam),
					"确定",
					"取消",
					new DialogUtil.PositiveButtonClickListener() {
						@Override
						public void setPositiveButton(DialogInterface dialog, int which) {
							samLoginout();
						}
					}, null);
		}

		// The base class also receives every click, after the branch for that row has run.
		super.onClick(v);
	}

	/*
	 * 显示可清理的缓存信息
	 */
	private void initCacheSize() {
		cachesize = CacheUtils.getCacheSize();
		cacheinfo.setText(cachesize);
		cacheinfo.setTextColor(getResources().getColor(R.color.gray_cache));
	}

	/**
	 * 清除目录内容，目录为空时删除目录
	 */
	public void deleteFromRoot(File dir) {

		// Anything that is not a directory is ignored. A directory with entries has its entries
		// deleted but is kept; only an empty directory is removed. Example: theStore holding two
		// files loses both files on the first clear and is itself deleted on the next.
		if (dir.isDirectory()) {
			File[] cacheDir = dir.listFiles();
			if (cacheDir != null && cacheDir.length != 0) {
				for (int i = 0; i < cacheDir.length; i++) {
					delete(cacheDir[i]);
					cachesize = "0";
				}
			} else {
				dir.delete();
				cachesize = "0";
			}
		}
	}

	/**
	 * 递归删除文件或目录
	 */
	public void delete(File file) {
		// Depth-first: children go before their parent because File.delete() fails on a non-empty
		// directory. Failed deletions are not reported, since every return value is ignored.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {

			File[] files = file.listFiles();
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);/* 递归删除目录中的子目录下 */
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}

	/**
	 * SAM退出登录
	 */
	private void samLoginout() {
		showProgress();

		final HashMap<String, Object> map = new HashMap<String, Object>();// 参数
		// The login token is the only parameter of the logout call.
		map.put("ut", UserInfo.getToken());

		TypeToken<ResultVO<?>> typeToken = new TypeToken<ResultVO<?>>() {
		};

		Request reqTask = AppContext.newRequest();
		reqTask.applyParam("/samservice/passport/sam/loginOut", map, typeToken.getType());

		// The request delivers its result through this handler message, which routes it to
		// handleMessage under SAM_LOGINOUT.
		Message msg = handler.obtainMessage(SAM_LOGINOUT);
		reqTask.setCallBack(msg);
		reqTask.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The custom exit animation is used only while no delivery address has ever been
			// saved; the key is still passed on to the base class.
			if (!Settings.isAddressEverSaved()) {
				overridePendingTransition(R.anim.push_enter_up,
						R.anim.push_exit_up);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取会员信息
	 */
	private void getMemberInfoRequest() {
		TypeToken<ResultVO<MySamServiceResult<MemberVo>>> typeToken = new TypeToken<ResultVO<MySamServiceResult<MemberVo>>>() {
		};
		Request request = AppContext.newRequest();
		// No parameters are sent; the call is made as a POST.
		request.applyParam("/samservice/mysammobile/user/getSamMemberInfo", null,
				typeToken.getType());
		request.setHttpMethod("post");

		Handler.Callback callback = new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				ResultVO<MySamServiceResult<MemberVo>> result = (ResultVO<MySamServiceResult<MemberVo>>) msg.obj;

				// memberVo is replaced only when the response is OK and carries data; otherwise
				// the previous value stays.
				if (result.isOKHasData()) {

					memberVo = result.getData().getResult();
				}
				return false;
			}
		};
		request.setCallBack(callback);
		request.execute();
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfoRequest() {
		TypeToken<ResultVO<MySamServiceResult<UserVo>>> typeToken = new TypeToken<ResultVO<MySamServiceResult<UserVo>>>() {
		};
		Request request = AppContext.newRequest();
		request.applyParam("/samservice/mysammobile/user/getSamUserInfo", null,
				typeToken.getType());
		request.setHttpMethod("post");

		Handler.Callback callback = new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				ResultVO<MySamServiceResult<UserVo>> result = (ResultVO<MySamServiceResult<UserVo>>) msg.obj;
				// Same rule as the member request: userVo changes only on an OK response with
				// data.
				if (result.isOKHasData()) {

					userVo = result.getData().getResult();
				}
				return false;
			}
		};
		request.setCallBack(callback);
		request.execute();
	}

}
