/*
 * Hosts the customer-service chat fragment and routes activity and permission results into it.
 * onCreate picks the emoji folder by screen width, creates the fragment or reattaches it, and sets
 * the in-chat flag in Storage, which onDestroy clears. It also sends a local event and restarts
 * the message-receiving service. Images go from the gallery or camera to CropImageActivity, and
 * the crop result is sent as a chat image. Rating and recently-viewed-product results become
 * messages too. dispatchTouchEvent hides the keyboard when a press lands outside both the input
 * area and the focused text field.
 */
package com.mivilor.main.sam.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.sam.myclub.util.IMConstant;
import com.mivilor.main.sam.im.service.IMReceiveMsgService;
import com.mivilor.main.sam.im.utils.IMUtil;
import com.mivilor.main.sam.im.utils.ImageFileUtil;
import com.mivilor.main.sam.im.vo.ChatMsgVO;
import com.mivilor.main.sam.im.vo.ProductVO;
import com.mivilor.main.sam.myclub.R;

import java.io.File;
import java.math.BigDecimal;

/** 
 * @Description:  在线客服Acitivity
 */

public class CustomerServiceActivity extends MainActivity {

	/**
	 * 从图库中获取图片的请求码
	 */
	private final int GALLERY_REQUEST_CODE = 111;

	/**
	 * 拍照获取图片的请求码
	 */
	private final int CAMERA_REQUEST_CODE = 112;

	/**
	 * 裁剪获取图片的请求码
	 */
	private final int CROP_REQUEST_CODE = 113;

	// 判断进入在线客服界面，隐藏IM在线消息数
	private final String HIDE_IM_ONLINE_MESSAGE_COUNT_ACTION = "com.mivilor.main.sam.im.online.message.hide.action";

	// 传过来的merchantId
	private Long merchantId;

	// 传过来的csrId
	private String csrId;

	// 传过来的userId
	private String userId;

	// 客服Fragment
	private CustomerServiceFragment customerServiceFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens and resizes the window when it does
		// show, so the input area stays above it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.im_main_fragment_container);

		// 设置是否低分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wp = dm.widthPixels;
		// Writes a static shared path in IMConstant, so every later reader of EMOTION_FACE_PATH
		// gets the folder chosen by this screen's width.
		if (wp >= IMConstant.RESOLUSIONWITH) {
			IMConstant.EMOTION_FACE_PATH = "emoji/biggif/";
		} else {
			IMConstant.EMOTION_FACE_PATH = "emoji/gif/";
		}

		// 初始化Fragment
		if (savedInstanceState == null) {
			customerServiceFragment = new CustomerServiceFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container_im, customerServiceFragment).commit();
		} else {
			customerServiceFragment = (CustomerServiceFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_container_im);
		}

		// 标记IM客服Activity在前台
		Storage.put("im.is_in_chat", true);

		// 隐藏IM在线消息数角标
		AppContext.sendLocalEvent(HIDE_IM_ONLINE_MESSAGE_COUNT_ACTION, null);
		// Stopping before starting makes sure any running instance of the service is stopped
		// before the new start.
		stopIMReceiveMsgService();
		startIMReceiveMsgService();
	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void initViews() {
	}

	/**
	 * The whole handler sits in a try block: any exception, such as null result data or a null
	 * csrId, is logged to Crashlytics and swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			// merchantId and csrId come from the fields set through the setters, while the user id
			// is read from Storage rather than from the userId field.
			Long merchantId = CustomerServiceActivity.this.merchantId;
			String csrId = CustomerServiceActivity.this.csrId;
			String userId = Storage.getString("im.user_id", null);

			String path = null;
			Uri uri = null;
			Cursor cursor = null;

			switch (requestCode) {
			// 处理从图库中获取的图片
			case GALLERY_REQUEST_CODE:
				// -1 is the value of Activity.RESULT_OK.
				if (resultCode == -1 && data != null) {
					uri = data.getData();
					// A URI with an authority is resolved through the media DATA column. One
					// without an authority is taken as a file path.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						cursor = CustomerServiceActivity.this.getContentResolver().query(
								uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);

						// A query that returns no cursor drops the selection without starting a
						// crop.
						if (null == cursor) {
							return;
						}
						try {
							// 将游标移至开头
							cursor.moveToFirst();
							// 从游标中获取图片路径
							int columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							// If the DATA column is missing, getColumnIndex gives -1 and getString
							// throws; the outer catch logs it.
							path = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
						// 进行裁剪
						Intent intent = new Intent(this,
								CropImageActivity.class);
						intent.putExtra("path", path);
						// The crop output folder is built from user and service ids, e.g. user
						// "42" and csr "7" give "42_7"; a null user id gives "null_7".
						intent.putExtra("dir", userId + "_" + csrId);
						intent.putExtra("picname",
								ImageFileUtil.getPhotoFileName() + ".jpg");
						startActivityForResult(intent, CROP_REQUEST_CODE);
					} else {
						path = uri.getPath();
						Intent intent = new Intent(this,
								CropImageActivity.class);
						intent.putExtra("path", path);
						intent.putExtra("dir", userId + "_" + csrId);
						intent.putExtra("picname",
								ImageFileUtil.getPhotoFileName() + ".jpg");
						startActivityForResult(intent, CROP_REQUEST_CODE);
					}
				}
				break;
			// 处理拍照获取的图片
			case CAMERA_REQUEST_CODE:
				// Reads the file path kept by the fragment; if it is null, the photo is not
				// cropped.
				if (resultCode == -1 && customerServiceFragment.outputFilePath != null) {
					// 获取拍照生成的文件
					File f = new File(customerServiceFragment.outputFilePath);

					// 进行裁剪
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					intent.putExtra("dir", userId + "_" + csrId);
					// Unlike the gallery branch, which makes a fresh photo file name, the crop
					// keeps a name taken from the captured file's path.
					intent.putExtra("picname",
							ImageFileUtil.getImageName(f.getAbsolutePath()));
					startActivityForResult(intent, CROP_REQUEST_CODE);
				}
				break;
			// 处理裁剪后的图片
			case CROP_REQUEST_CODE:
				if (resultCode == -1) {
					// The cropped file's path comes back in the "path" extra and is sent as a chat
					// image with the merchant, user and service ids.
					String returnPath = data.getStringExtra("path");
					ChatMsgVO chatMsgVO = customerServiceFragment.getChatMsgInfo(
							1, true, returnPath,
							null, null, merchantId, userId, csrId.toString(),
							null, null, null, null, null, null, null, null); // 赋值聊天消息的基本数据
					customerServiceFragment.sendImage(chatMsgVO); // 发送图片消息
				}
				break;
			// 处理满意度评价
			case 114:
				if (resultCode == Activity.RESULT_OK) {
					// 获取满意度得分
					int satisScore = data.getIntExtra("satisScore", 0);
					customerServiceFragment.sendSatisScore(satisScore);
				}
				break;
			// 最近浏览返回码
			case 115:
				if (resultCode == Activity.RESULT_OK) {
					// 获取浏览商品信息
					ProductVO productVO = (ProductVO) data
							.getSerializableExtra("recentlyProduct");
					// The product is sent as a message built from its name, price, picture URL and
					// pmId; a null price or pmId throws and is logged by the catch.
					String recentlyProductUrl = IMUtil
							.generateSendIMProductInfo(productVO);
					ChatMsgVO chatMsgVO1 = customerServiceFragment.getChatMsgInfo(
							3, true,
							recentlyProductUrl, null, null, merchantId,
							userId, csrId.toString(), productVO.getCnName(),
							BigDecimal.valueOf(productVO.getPrice().doubleValue()),
							productVO.getMiniDefaultProductUrl(), productVO
									.getPmId().toString(), null, null, null,
							null); // 赋值聊天消息的基本数据
					customerServiceFragment.sendOrderAndProductMsg(chatMsgVO1); // 发送最近浏览消息
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		//标记退出IM客服Activity
		Storage.put("im.is_in_chat", false);
		super.onDestroy();
	}

	/**
	 * 返回键事件处理
	 */
	@Override
	public void onBackPressed() {
		// Back is handed to the fragment and the default handling is not called; with no fragment,
		// back does nothing.
		if (customerServiceFragment != null)
			customerServiceFragment.onBackPress();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumer = false;
		// While the fragment is in choose mode, back only leaves that mode and the key is
		// consumed; any other key or state gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && customerServiceFragment != null
				&& customerServiceFragment.isChooseModel) {
			customerServiceFragment.exitChooseModel();
			isConsumer = true;
		} else {
			isConsumer = super.onKeyDown(keyCode, event);
		}
		return isConsumer;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request 0 is the camera, request 1 the album; each asks for one permission and reads its result.
		if (grantResults.length == 0) {
			return;
		}
		if(requestCode == 0){
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				customerServiceFragment.clickPhotograph();
			}else{
				// On denial the dialog's confirm button opens this app's system settings page so
				// the user can grant the permission there.
				DialogUtil.showDialog(this, "权限请求", "无法拍照，未授予相关权限，可能导致功能无法正常使用等情况！请在“设置”中开启相关权限！", "好的",
						"取消", new DialogUtil.PositiveButtonClickListener() {
							@Override
							public void setPositiveButton(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivity(intent);
							}
						}, new DialogUtil.NegativeButtonClickListener() {
							@Override
							public void setNegativeButton(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						},new DialogInterface.OnCancelListener(){
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
			}
		}else if(requestCode == 1){
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				customerServiceFragment.clickAlbum();
			}else{
				DialogUtil.showDialog(this, "权限请求", "无法选择图片，未授予相关权限，可能导致功能无法正常使用等情况！请在“设置”中开启相关权限！", "好的",
						"取消", new DialogUtil.PositiveButtonClickListener() {
							@Override
							public void setPositiveButton(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + getPackageName()));
								startActivity(intent);
							}
						}, new DialogUtil.NegativeButtonClickListener() {
							@Override
							public void setNegativeButton(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						},new DialogInterface.OnCancelListener(){
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
			}
		}
	}

	/**
	 * 点击区域外失去焦点
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and every branch still passes the event on to super, so
		// hiding the keyboard never consumes the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (customerServiceFragment == null)
				return super.dispatchTouchEvent(ev);

			// 点击坐标是否落在输入区域内
			View sendLayout = customerServiceFragment.imInputContainer;
			int[] l = { 0, 0 };
			// Bounds are taken in window coordinates and compared with strict inequalities, so a
			// press exactly on an edge counts as outside.
			sendLayout.getLocationInWindow(l);
			int left = l[0], top = l[1];
			int bottom = top + sendLayout.getHeight(), right = left
					+ sendLayout.getWidth();

			// 在输入区域内不隐藏键盘
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return super.dispatchTouchEvent(ev);
			}

			// 点击其它区域隐藏键盘
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				UiUtil.hideInputMethod(v);
			}
			return super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断是否为输入框
	 * 
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the press lies outside its
		// bounds; any other focused view, or none, keeps the keyboard as it is.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1];
			int bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 启动IM系统接收消息推送服务
	 */
	private void startIMReceiveMsgService() {
		// The intent names the service class explicitly and also sets the package.
		Intent intent = new Intent(this, IMReceiveMsgService.class).setPackage("com.mivilor.main.sam");
		startService(intent);
	}

	/**
	 * 停止IM系统接收消息推送服务
	 */
	private void stopIMReceiveMsgService() {
		Intent intent = new Intent(this, IMReceiveMsgService.class).setPackage("com.mivilor.main.sam");
		stopService(intent);
	}

	/**
	 * 获取商户ID
	 * 
	 * @return
	 */
	public Long getMerchantId() {
		return merchantId;
	}

	/**
	 * 设置商户ID
	 * 
	 * @param merchantId
	 */
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * 获取客服ID
	 * 
	 * @return
	 */
	public String getCsrId() {
		// onActivityResult calls toString on this value, so a null here makes those branches throw
		// and the catch logs it.
		return csrId;
	}

	/**
	 * 设置客服ID
	 * 
	 * @param csrId
	 */
	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}

	/**
	 * 获取用户ID
	 * 
	 * @return
	 */
	public String getUserId_2() {
		// onActivityResult reads the user id from Storage, not from this field.
		return userId;
	}

	/**
	 * 设置用户ID
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
