/*
 * Shows the member account screen and switches between a logged-in layout and a logged-out layout,
 * depending on the customer cached in CustomerAccountManager. When logged in, setData fetches
 * fresh customer info in the background and merges the saved credentials from SharedPreferences
 * into it. It then caches the result and renders the name, membership type, expiry date and a
 * rounded avatar. A separate request fetches the electronic-card flag, and both results end in
 * layoutMyElecCard, which shows the card container only for non-experience members whose flag is
 * "1". Clicks are dispatched by view id to other screens; scanning first checks the camera
 * permission, and logout asks for confirmation.
 */
package cn.velveren.app.activity.myaccount;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.more.MicroBlogActivity;
import cn.velveren.app.activity.more.MoreActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.BitmapUtil;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;
import cn.velveren.app.zxing.activity.CaptureActivity;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private TextView basicInfoTextView, scanTextView, locationTextview, couponTextView;
	private TextView welcomeTextView, memberTypeTextView,dateExpiredTextView;
	private TextView myAccountCustomerNameTextView;
	private ImageView myAccountAvatarImageView;
	private Button myAccountLogoutButton;
	private TextView onlineServiceTextview, moreTextView;
	private TextView myAccountMyOrder, myAccountMemManageTextView, myAccountMyFavor, myAccountMyArrival,
			myAccountMyShippingAddress, myAccountUnlogin;
	private TextView feedbackTextView;
	private LinearLayout mAccountTopLayout;
	private FrameLayout mCustomerHeadImgLayout;
	/**
	 * Obtained in onCreate before setData can run, because setUI binds the avatar through it.
	 */
	private ImageLoader mImageLoader; // 图片加载对象
	private TextView priceNotifyTextView,productReviewTextView,contractMerchantTextView;
	private TextView weiboSinaTextView,phoneTextView;
	private ProgressDialog mProgressDialog;
	/**
	 * Used as the label whenever an async result is passed to showOutputDataString.
	 */
	private String TAG = this.getClass().getName();
	/**
	 * Passed when opening LoginActivity for a result; onActivityResult matches it and hands the
	 * returned intent to onLoginActivityResult.
	 */
	public static final int REQUEST_LOGIN = 115;
	/**
	 * Key inside the ACCOUNT_CUSTOMER_INFO preferences file that holds the customer as JSON;
	 * setData reads it and writes the merged result back.
	 */
	public static final String ACCOUNT_CUSTOMER_INFO_DETAIL = "ACCOUNT_CUSTOMER_INFO_DETAIL"; // 个人信息（详细的）
	public final static String ACCOUNT_CUSTOMER_INFO = "CustomerInfo";// 保存的对象
	/** 标识是否从我的账户页面跳转 */
	public static final String IS_FROM_MYACCOUNT = "from myaccount page";
	// 判断登陆成功返回值 true 已登录
	public static final String INTENT_IS_LOGIN = "INTENT_IS_LOGIN";
	// 显示电子会员卡
	private String showElecCard;
	/**
	 * Looked up last in findView; layoutMyElecCard checks it for null before toggling it.
	 */
	private LinearLayout mCardLinearLayout;
	/**
	 * Starts at 1 (experience member), so the card container stays hidden and onResume skips the
	 * card request until setData stores the server's value.
	 */
	private int isExperience = 1;

	/**
	 * findView must run before the login branch, because the branch toggles views that findView
	 * assigns; setData is started only when a customer id is cached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount, "", 14);
		mImageLoader = ImageLoader.get(this);
		findView();
		// A false result also records this class as the screen to return to after login.
		if (checkLogin()) {
			myAccountUnlogin.setVisibility(View.GONE);
			mAccountTopLayout.setVisibility(View.VISIBLE);
			myAccountLogoutButton.setVisibility(View.VISIBLE);
			mCustomerHeadImgLayout.setVisibility(View.VISIBLE);
			welcomeTextView.setVisibility(View.GONE);
			setData();
		} else {
			myAccountUnlogin.setVisibility(View.VISIBLE);
			mAccountTopLayout.setVisibility(View.GONE);
			myAccountLogoutButton.setVisibility(View.GONE);
			mCustomerHeadImgLayout.setVisibility(View.GONE);
			welcomeTextView.setVisibility(View.VISIBLE);
		}
		setOnClick();
	}
	
	/**
	 * Request code shared by checkCameraPermission and onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST = 11;

	/**
	 * Only the login request code is handled here; any other code reaches only the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_LOGIN: // 登录
			onLoginActivityResult(data);
			break;
		}
	}

	/**
	 * A null intent or a missing or false INTENT_IS_LOGIN flag leaves the screen unchanged; this
	 * method refreshes data but does not switch the layout visibility, which onRestart does.
	 */
	private void onLoginActivityResult(Intent data) {
		if (data != null) {
			boolean isLogin = data.getBooleanExtra(INTENT_IS_LOGIN, false);
			if (isLogin) {
				setData();
			}
		}
	}

	/**
	 * Fills the page analytics map; with no cached customer, the name and type entries are empty
	 * strings, so every key is still put.
	 */
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
		String userName = "";
		String userType = "";
		if (customerInfo != null) {
			userName = customerInfo.getName();
			userType = customerInfo.getSamsMemberTypeStr();
		}
		cdata.put("pagename", "我的山姆"+":首页");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", userName);
		cdata.put("evar6", userType);
	}
	

	/**
	 * Returning to this screen re-applies the logged-in layout when a customer id is cached. The
	 * header text is rebuilt from the cached object without a network call, and setData runs only
	 * if that object is null. Nothing here switches the layout back when logged out.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (checkLogin()) {
			myAccountUnlogin.setVisibility(View.GONE);
			mAccountTopLayout.setVisibility(View.VISIBLE);
			myAccountLogoutButton.setVisibility(View.VISIBLE);
			mCustomerHeadImgLayout.setVisibility(View.VISIBLE);
			welcomeTextView.setVisibility(View.GONE);
			CustomerInfo info = CustomerAccountManager.getInstance().getCustomer();
			if (info == null) {
				setData();
			} else {
				myAccountCustomerNameTextView.setText(info.getName());
				memberTypeTextView.setText(info.getSamsMemberTypeStr() + "会籍");
				dateExpiredTextView.setText(info.getCardExpireDate() + "到期");
			}

		}
	}

	/**
	 * Once setData has stored a non-1 experience value, every resume re-requests the card flag;
	 * for example, a value of 0 refreshes the card visibility on each return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(isExperience != 1){
			requestShowElecCard();
		}
	}
	
	/**
	 * Returns false when there is no cached customer, the id is null or the id is empty; for
	 * example, an id of "" counts as logged out.
	 */
	public boolean checkLogin() {
		boolean result = true;
		CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
		if (customerInfo == null || customerInfo.getId() == null || customerInfo.getId().length() == 0) {
			result = false;
			// 设置点击登录后跳转到的界面
			BaseApp.instance().setLoginBeforeCls(MyAccountActivity.class);
		}
		return result;
	}
	
	/**
	 * Asynchronous; its result only updates showElecCard and re-runs layoutMyElecCard, so it may
	 * finish before or after the customer request.
	 */
	private void requestShowElecCard(){
		MyAsyncTask<String> task = new MyAsyncTask<String>(this) {
			@Override
			public String callService() throws IOException, JsonParseException, BizException, ServiceException {
				return CommonService.requestElecCard();
			}

			@Override
			public void onLoaded(String result) throws Exception {
				showOutputDataString(TAG, result);
				// A null or empty response becomes "0", so only an exact "1" from the service can
				// show the card.
				showElecCard = StringUtil.isEmpty(result)?"0":result;
				layoutMyElecCard();
			}
		};
		task.executeTask();
	}
	
	/**
	 * 个人信息数据加载
	 */
	private void setData() {
		// The dialog is closed only in the customer task's onLoaded; the card request is started
		// alongside and does not touch the dialog.
		showProgressDialog();
		requestShowElecCard();
		new MyAsyncTask<CustomerInfo>(this) {
			@Override
			public CustomerInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				// Requires a cached customer with an id: callers reach here after checkLogin
				// succeeded or after login reported success.
				final CustomerInfo result = new MyAccountService().getCustomerInfo(CustomerAccountManager
						.getInstance().getCustomer().getId());
				return result;
			}

			@Override
			public void onLoaded(CustomerInfo result) throws Exception {
				closeProgressDialog();
				showOutputDataString(TAG, result);
				// A null result closes the dialog but leaves the cache and views as they were.
				if (result != null) {
					SharedPreferences mMyAccountPreferences = getSharedPreferences(ACCOUNT_CUSTOMER_INFO,
							Context.MODE_PRIVATE);
					String customer = mMyAccountPreferences.getString(ACCOUNT_CUSTOMER_INFO_DETAIL, "");
					CustomerInfo customerInfo = new Gson().fromJson(customer,CustomerInfo.class);
					// When a saved JSON copy exists, the fresh result takes the user name from its
					// own name and the saved password, remember flag and authentication key. It
					// then replaces the stored JSON, so those saved values carry over each
					// refresh. If nothing is parsed, the preferences are not rewritten.
					if (customerInfo != null) {
						result.setUserName(result.getName());
						result.setPassword(customerInfo.getPassword());
						result.setIsRemember(customerInfo.getIsRemember());
						result.setAuthenticationKey(customerInfo.getAuthenticationKey());
						mMyAccountPreferences.edit().putString(ACCOUNT_CUSTOMER_INFO_DETAIL, new Gson().toJson(result)).commit();
					}
					// The cache is updated first so onRestart, checkLogin and setPageLoadData see
					// the fresh object.
					CustomerAccountManager.getInstance().setCustomer(result);
					// Stored before setUI because setUI ends with layoutMyElecCard, which reads
					// this flag.
					setIsExperience(result.getIsExperience());
					setUI(result);
				}
			}
		}.executeTask();
	}
	
	/**
	 * Called from both async completions, so whichever finishes last decides. For example,
	 * isExperience 0 with showElecCard "1" gives VISIBLE, while isExperience 1 gives GONE whatever
	 * the flag is.
	 */
	private void layoutMyElecCard(){
		if (mCardLinearLayout != null) {
			boolean isShowLayout = !isExperience() && isShowElecCard();
			mCardLinearLayout.setVisibility(isShowLayout?View.VISIBLE:View.GONE);
		}
	}
	
	private boolean isShowElecCard(){
		// The emptiness check runs first, so a still-null flag (before the card request returns)
		// yields false instead of failing on equals.
		return !StringUtil.isEmpty(showElecCard) && showElecCard.equals("1");
	}
	private boolean isExperience(){
		return isExperience == 1;
	}
	
	/**
	 * 1为体验会员
	 * @param isExperience
	 */
	private void setIsExperience(int isExperience){
		this.isExperience = isExperience;
	}
	
	@SuppressWarnings("deprecation")
	protected void setUI(CustomerInfo result) {
		String thirdPartyName = BaseApp.instance().getUnionCustomerName();
		if (!StringUtil.isEmpty(thirdPartyName)) {
			result.setName(thirdPartyName);
		}
		// 客户名称
		myAccountCustomerNameTextView.setText(result.getName());
		// 会员类型
		memberTypeTextView.setText(result.getSamsMemberTypeStr() + "会籍");
		// 过期日期
		dateExpiredTextView.setText(result.getCardExpireDate() + "到期");
		// 头像显示
		if (result.getCustomerImageUrl() == null)
			result.setCustomerImageUrl("");
		// A null image URL was replaced with "" just above, so bind always receives a string.
		ImageLoader.BindResult bindResult = mImageLoader.bind(myAccountAvatarImageView, result.getCustomerImageUrl(),
				new ImageLoader.Callback() {
					@Override
					public void onImageLoaded(ImageView imageView, String url) {
						processCustomerImage(imageView);
					}

					@Override
					public void onImageError(ImageView imageView, String uri, Throwable error) {
					}
				});
		// OK means the image is already in the view, so it is rounded at once; otherwise the
		// default avatar shows until onImageLoaded rounds the loaded image. Errors leave the
		// default avatar.
		if (bindResult != ImageLoader.BindResult.OK) {
			myAccountAvatarImageView.setImageResource(R.drawable.myaccount_default_avatar);
		} else {
			processCustomerImage(myAccountAvatarImageView);
		}
		layoutMyElecCard();
	}

	/**
	 * Acts only on a BitmapDrawable. Each side is raised to at least 130 px before scaling, so
	 * 100x200 becomes 130x200 and 300x300 stays 300x300. The scaled copy is then rounded and set
	 * back on the view.
	 */
	private void processCustomerImage(ImageView imageView) {
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
			Bitmap bm = bd.getBitmap();
			int bmW = bm.getWidth();
			int bmH = bm.getHeight();

			if (bmW < 130)
				bmW = 130;
			if (bmH < 130)
				bmH = 130;

			Matrix matrix = new Matrix();
			matrix.postScale(bmW, bmH);

			Bitmap btp = Bitmap.createScaledBitmap(bm, bmW, bmH, false);

			btp = BitmapUtil.toRoundBitmap(btp);

			imageView.setImageBitmap(btp);
			ImageView bgImageView = (ImageView) findViewById(R.id.myaccount_avatar_bg2);
			// The background ring is sized from the rounded bitmap's own dimensions plus 10 px
			// each way; a 130x130 result gives 140x140.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btp.getWidth() + 10, btp.getHeight() + 10);
			bgImageView.setLayoutParams(lp);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the name view wraps its content; in portrait it gets a fixed width of 120
		// dp converted to pixels. Both keep the name aligned to the avatar's top and right with a
		// 10 px left margin. Other orientations leave the layout alone.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.myaccount_customer_avatar_imageview);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.myaccount_customer_avatar_imageview);
			layoutParams.setMargins(10, 0, 0, 0);
			myAccountCustomerNameTextView.setLayoutParams(layoutParams);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getPxByDp(this, 120), RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.myaccount_customer_avatar_imageview);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.myaccount_customer_avatar_imageview);
			layoutParams.setMargins(10, 0, 0, 0);
			myAccountCustomerNameTextView.setLayoutParams(layoutParams);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Assigns every view field the other methods use, underlines the login prompt through HTML,
	 * and picks the greeting text.
	 */
	private void findView() {
		basicInfoTextView = (TextView) findViewById(R.id.myaccount_basic_info_textview);
		scanTextView = (TextView) findViewById(R.id.myaccount_scan_textview);
		locationTextview = (TextView) findViewById(R.id.myaccount_map_location_textview);
		couponTextView=(TextView)findViewById(R.id.myaccount_coupon_textview);

		welcomeTextView = (TextView) findViewById(R.id.myaccount_welcome);
		memberTypeTextView = (TextView) findViewById(R.id.myaccount_member_type_textview);
		dateExpiredTextView = (TextView) findViewById(R.id.myaccount_expire_date_textview);
		myAccountAvatarImageView = (ImageView) findViewById(R.id.myaccount_customer_avatar_imageview);
		// 当前用户
		myAccountCustomerNameTextView = (TextView) findViewById(R.id.myaccount_customer_name_textview);
		// 注销
		myAccountLogoutButton = (Button) findViewById(R.id.myaccount_logout_button);
		// 更多
		moreTextView = (TextView) findViewById(R.id.myaccount_more_textview);
		myAccountMyOrder = (TextView) findViewById(R.id.myaccount_myaccount_myorder_layout);
		myAccountMemManageTextView = (TextView) findViewById(R.id.myaccount_membership_management_layout);
		// 常购清单
		myAccountMyFavor = (TextView) findViewById(R.id.myaccount_myaccount_myfavor_textview);
		// 到货通知
		myAccountMyArrival = (TextView) findViewById(R.id.myaccount_myaccount_arrival_layout);
		// 我的地址
		myAccountMyShippingAddress = (TextView) findViewById(R.id.myaccount_myaccount_shippingaddress_layout);
		// 未登陆
		myAccountUnlogin = (TextView) findViewById(R.id.myaccount_unlogin_textview);
		onlineServiceTextview = (TextView) findViewById(R.id.myaccount_service_online_textview);
		//feedback信息与调研投票
		feedbackTextView = (TextView) findViewById(R.id.myaccount_service_feedback_textview);
		
		// 账户信息布局
		mAccountTopLayout = (LinearLayout) findViewById(R.id.myaccount_header_layout);
		// 用户头像信息
		mCustomerHeadImgLayout = (FrameLayout) findViewById(R.id.myaccount_customer_head_img_layout);
		//价格通知
		priceNotifyTextView=(TextView)findViewById(R.id.myaccount_myaccount_pricenotify_layout);
		productReviewTextView=(TextView)findViewById(R.id.myaccount_myaccount_product_review_textview);
		contractMerchantTextView = (TextView)findViewById(R.id.myaccount_contract_merchant_textview);
		weiboSinaTextView = (TextView)findViewById(R.id.myaccount_weibo_sina_textview);
		phoneTextView = (TextView)findViewById(R.id.myaccount_phone_textview);
		// 未登录 设置下划线
		myAccountUnlogin.setText(Html.fromHtml("<u>" + getResources().getString(R.string.myaccount_click_go_login)
						+ "</u>"));
		// Uses the device's current time; for example, 09:00 gives the morning greeting and 13:00
		// the afternoon one.
		if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
			welcomeTextView.setText(getResources().getString(R.string.myaccount_morning_greeting));
		} else {
			welcomeTextView.setText(getResources().getString(R.string.myaccount_afternoon_greeting));
		}
		
		mCardLinearLayout = (LinearLayout)findViewById(R.id.myaccount_card_container);
	}
	
		
	/**
	 * Every view routes to onClick on this activity; the membership card view is looked up here
	 * only and is not kept in a field.
	 */
	private void setOnClick() {
		onlineServiceTextview.setOnClickListener(this);
		myAccountMemManageTextView.setOnClickListener(this);
		basicInfoTextView.setOnClickListener(this);
		myAccountLogoutButton.setOnClickListener(this);
		myAccountMyOrder.setOnClickListener(this);
		myAccountMyFavor.setOnClickListener(this);
		myAccountMyShippingAddress.setOnClickListener(this);
		myAccountMyArrival.setOnClickListener(this);
		myAccountUnlogin.setOnClickListener(this);
		moreTextView.setOnClickListener(this);
		scanTextView.setOnClickListener(this);
		locationTextview.setOnClickListener(this);
		feedbackTextView.setOnClickListener(this);
		couponTextView.setOnClickListener(this);
		priceNotifyTextView.setOnClickListener(this);
		productReviewTextView.setOnClickListener(this);
		contractMerchantTextView.setOnClickListener(this);
		weiboSinaTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		findViewById(R.id.myaccount_membershipCardTextView).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myaccount_more_textview:
			IntentUtil.redirectToNextActivity(this, MoreActivity.class);
			break;
		case R.id.myaccount_unlogin_textview:
			// Opened for a result with REQUEST_LOGIN, so a successful login comes back through
			// onActivityResult and reloads the data.
			LoginManager.getManager().setIsShowMyAccount(false);
			IntentUtil.redirectToSubActivity(this, LoginActivity.class, REQUEST_LOGIN);
			break;
		case R.id.myaccount_membership_management_layout:
			IntentUtil.redirectToNextActivity(this, MembershipManageActivity.class);
			break;
		case R.id.myaccount_basic_info_textview:// 基本信息
			IntentUtil.redirectToNextActivity(this, MyaccountBasicInfo.class);
			break;
		case R.id.myaccount_myaccount_shippingaddress_layout:
			Bundle bundle = new Bundle();
			// 我的地址标示
			bundle.putBoolean(IS_FROM_MYACCOUNT, true);
			IntentUtil.redirectToNextActivity(this, ShippingAddressListActivity.class, bundle);
			break;
		case R.id.myaccount_myaccount_myorder_layout:
			//跳转到我的订单列表页
			IntentUtil.redirectToNextActivity(this, MyOrderActivity.class);
			break;
		case R.id.myaccount_myaccount_myfavor_textview:
			IntentUtil.redirectToNextActivity(this, FrequentlyBuyActivity.class);
			break;
		case R.id.myaccount_myaccount_arrival_layout:
			IntentUtil.redirectToNextActivity(this, MyArrivalNotifyActivity.class);
			break;
		case R.id.myaccount_membershipCardTextView:
			startMembershipCardActivity();
			break;
		case R.id.myaccount_myaccount_product_review_textview:
			IntentUtil.redirectToNextActivity(this, MyReviewInfoActivity.class);
			break;
		case R.id.myaccount_coupon_textview:
			IntentUtil.redirectToNextActivity(this, MyAccountCouponActivity.class);
			break;
		case R.id.myaccount_myaccount_pricenotify_layout:
			IntentUtil.redirectToNextActivity(this, PriceDiscountNotifyList.class);
			break;
		case R.id.myaccount_map_location_textview:
			BaseApp.redirectSamsStoreMap(this);
			break;
		case R.id.myaccount_scan_textview:
			checkCameraPermission();
			break;
		case R.id.myaccount_service_online_textview: // 网络客服
			IntentUtil.redirectToNextActivity(this, OnLineServicesActivity.class);
			break;
		case R.id.myaccount_phone_textview: // 拨打电话
			// The number is read from the phone view's displayed text at click time; ACTION_DIAL
			// only opens the dialer with it.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneTextView.getText()));
            startActivity(intent);
            break;
		case R.id.myaccount_service_feedback_textview: 
			IntentUtil.redirectToNextActivity(this, MyPollActivity.class);
			break;
		case R.id.myaccount_weibo_sina_textview: 
			IntentUtil.redirectToNextActivity(this, MicroBlogActivity.class);
			break;
		case R.id.myaccount_contract_merchant_textview: 
			IntentUtil.redirectToNextActivity(this, ContractMerchantActivity.class);
			break;
		case R.id.myaccount_logout_button:// 注销
			logOutMyAccount();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the first grant entry is checked, because checkCameraPermission asks for the single
	 * CAMERA permission; an empty array from a cancelled request opens nothing. This activity's
	 * code returns before the superclass call.
	 */
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission granted, now can jump to camera
					startCaptureActivity();
				}
				return;
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	
	/**
	 * If the permission is already granted, the scanner opens at once; otherwise the answer
	 * arrives later in onRequestPermissionsResult.
	 */
	private void checkCameraPermission() {
		int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		
		if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					MY_PERMISSIONS_REQUEST);
		} else {
			// Camera permission allowed, can jump to camera activity
			startCaptureActivity();
		}
	}
	
	private void startCaptureActivity() {
		IntentUtil.redirectToNextActivity(this, CaptureActivity.class);
	}

	// 注销
	protected void logOutMyAccount() {
		// Logging out happens only through the dialog's confirm button.
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setLogOutAccountData();
			}
		};
		DialogInterface.OnClickListener cancelListener = null;
		DialogUtil.getAlertDialog(MyAccountActivity.this, "注销", "确认退出登录?", "确定", okListener, "取消", cancelListener)
				.show();
	}

	// 退出数据
	protected void setLogOutAccountData() {
		// After the login state is cleared, the activity opens the home screen and finishes, so
		// back navigation does not return to this account page.
		LoginUtil.exitLogin(this);
		IntentUtil.redirectToNextActivity(this, HomeActivity.class);
		this.finish();
	}

	/************************************* 初始化数据加载动画 ******************************************/
	/** 初始化加载动画 */
	private void showProgressDialog() {
		// Failures while building or showing the dialog are swallowed so the data requests still
		// run; closeProgressDialog tolerates a null or hidden dialog.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/** 关闭加载动画 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	public void startMembershipCardActivity() {
		IntentUtil.redirectToNextActivity(this, MembershipCardActivity.class);
	}
}
