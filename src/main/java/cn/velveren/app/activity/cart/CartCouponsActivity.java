/*
 * Lets the user pick a coupon for the cart, either by typing a code or by choosing from the cart's
 * effective vouchers, each shown on its own tab panel. Intent extras set the starting tab, the
 * cart and the previously chosen code. Switching tabs makes one panel visible through
 * setTabSelected, and that visibility later decides which check validation applies and which value
 * is returned. On confirm, the login check runs first, then the chosen code goes back to
 * CartActivity with request code 12 and the activity finishes.
 */
package cn.velveren.app.activity.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.VoucherInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.ui.weidget.CustomTabView;
import cn.velveren.app.ui.weidget.OnTabItemListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginCallback;
import cn.velveren.app.util.OnLoginListener;
import cn.velveren.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车使用优惠券界面
 */
public class CartCouponsActivity extends BaseActivity implements View.OnClickListener {
	/** 传入/返回的参数：是否是编辑框 */
	public static final String CART_COUPONS_IS_EDITTEXT_KEY 		= "CART_COUPONS_IS_EDITTEXT";
	/** 返回的参数：优惠券码 */
	public static final String CART_COUPONS_PROMOTION_CODE_KEY		= "CART_COUPONS_PROMOTION_CODE";
	/** 传入的参数：购物车信息 */
	public static final String CART_COUPONS_CARTINFO_KEY			= "CART_COUPONS_CARTINFO";	
	/** 传入的参数：选中的优惠券 */
	public static final String CART_COUPONS_SELECTED_PROMOTION_CODE_KEY = "CART_COUPONS_SELECTED_PROMOTION_CODE";
	/** 请求码 */
	public static final int CART_COUPONS_RESULT_OK_KEY 				= 12;
	/** 是编辑框 默认：true-编辑框  false-优惠券选中框 */
	private boolean mIsEditText 				= true;
	/** tab自定义切换控件 */
	private CustomTabView mCustomTabView		= null;
	/** 优惠券编辑框布局 */
	private LinearLayout mCouponsCodeLinearLayout = null;
	/** 优惠券编辑框 */
	private EditText  mCouponsCodeEditText		= null;
	/** 购物车信息 */
	private CartInfo  mCartInfo					= null;
	/** xml布局加载器 */
	private LayoutInflater mLayoutInflater = null;
	/** 选中的优惠券View */
	private View mSelectedCouponsView = null;
	/** 以前的优惠券码 */
	private String mOldPromotionCode 		= null;
	/** 选中的优惠券码 */
	private String mSelectedPromotionCode 		= null;
	/** 已有优惠券主框架 */
	private FrameLayout mExistCouponsFrameLayout = null;
	/** 已有优惠券滑动听列表 */
	private ScrollView mExistCouponsScrollView = null;
	/** 已有优惠券子项的LinearLayout列表容器 */
	private LinearLayout mExistCouponsItemsLinearLayout = null;
	/** 选定的tab */
	private View mSelectedView = null;
	
	/**
	 * findView must run before getIntentData, which writes into the edit box. initCustomTabView
	 * runs last because it reads mIsEditText and mCartInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.cart_coupons_layout, R.string.cart_use_coupons_title);
		// 初始化xml布局加载器
		mLayoutInflater = LayoutInflater.from(this);
		// 查询View控件对象
		findView();
		// 获取传入的参数
		getIntentData();
		// 初始化tab自定义切换控件
		initCustomTabView();		
	}
	
	/**
	 *查询View控件对象 
	 */
	private void findView() {
		mCustomTabView = (CustomTabView) findViewById(R.id.cart_coupons_custom_view);
		mCouponsCodeLinearLayout = (LinearLayout) findViewById(R.id.cart_coupons_code_linearlayout);
		mCouponsCodeEditText = (EditText) findViewById(R.id.cart_coupons_code_edittext);
		// Both buttons are handled by this activity's onClick, which treats them the same way.
		Button codeButton = (Button) findViewById(R.id.cart_coupons_code_button);
		mExistCouponsFrameLayout = (FrameLayout) findViewById(R.id.cart_exist_coupons_framelayout);
		mExistCouponsScrollView = (ScrollView) findViewById(R.id.cart_exist_coupons_scrollview);
		mExistCouponsItemsLinearLayout = (LinearLayout) findViewById(R.id.cart_exist_coupons_items_linearlayout);
		Button existCouponsButton = (Button) findViewById(R.id.cart_exist_coupons_button);
		
		codeButton.setOnClickListener(this);
		existCouponsButton.setOnClickListener(this);
	}
	
	/**
	 * 获取传入的参数
	 */
	private void getIntentData() {
		// 获取是否是编辑优惠券码
		mIsEditText = getIntent().getBooleanExtra(CART_COUPONS_IS_EDITTEXT_KEY, true);
		// 获取购物车信息
		mCartInfo = (CartInfo)getIntent().getSerializableExtra(CART_COUPONS_CARTINFO_KEY);
		// 获取优惠券码
		mOldPromotionCode = getIntent().getStringExtra(CART_COUPONS_SELECTED_PROMOTION_CODE_KEY);
		// In edit mode the previous code fills the text box. Otherwise it becomes the preselected
		// voucher code that the list rows match against; for example, "ABC" checks the row whose
		// code is "ABC".
		if (mIsEditText) {
			// 设置优惠券码
			mCouponsCodeEditText.setText(mOldPromotionCode);
		} else {
			// 赋值选中的优惠券码
			mSelectedPromotionCode = mOldPromotionCode;
		}
	};
	
	/**
	 * 初始化tab自定义切换控件
	 */
	private void initCustomTabView() {
		// 设置tab列表数据源
		mCustomTabView.setItemValues(getTabDataSource());
		// 初始化自定义切换监听
		mCustomTabView.setOnCustomTabItemClick(new OnTabItemListener() {

			@Override
			public void onItemClick(View itemView, int selectItemIndex) {
				// Index 0 is the input panel and index 1 the voucher panel, matching the order in
				// getTabDataSource.
				switch (selectItemIndex) {
				case 0:
					// 输入框
					setTabSelected(mCouponsCodeLinearLayout);
					break;
				// The voucher list is rebuilt on every switch to this tab. A null cart, a null
				// list and an empty list all pass null, which shows the empty text.
				case 1:
					// 已有优惠券
					setTabSelected(mExistCouponsFrameLayout);
					// 检测是否有已有的优惠券列表
					if (mCartInfo != null && mCartInfo.getEffactiveVoucherList() != null && mCartInfo.getEffactiveVoucherList().size() > 0) {
						// 设置已有优惠券列表
						setExistCouponsView(mCartInfo.getEffactiveVoucherList());
					} else {
						// 设置已有优惠券列表
						setExistCouponsView(null);
					}
					break;
				default:
					break;
				}
			}
		});
		
		// The starting tab follows mIsEditText, which is true when the extra is absent.
		if (mIsEditText) {
			// 设置输入框可见、
			mCustomTabView.setSelectItem(0);
		} else {
			// 设置已有优惠券可见
			mCustomTabView.setSelectItem(1);
		}
	}
	
	/**
	 * 设置已有优惠券列表
	 */
	private void setExistCouponsView(List<VoucherInfo> list) {
		// 没结果
		TextView empty = (TextView) findViewById(R.id.cart_exist_coupons_empty_layout);
		// 清空已有优惠券子项的容器
		mExistCouponsItemsLinearLayout.removeAllViews();
		// removeAllViews runs first so repeated tab switches do not duplicate rows.
		if (list != null && list.size() > 0) {
			mExistCouponsScrollView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			int i = 0;
			for (VoucherInfo voucherInfo : list) {
				// Only the last row omits the divider; with three vouchers, rows 0 and 1 get a
				// line and row 2 does not.
				if (i == list.size() - 1) {
					// 添加无分割线的已有优惠券子项
					mExistCouponsItemsLinearLayout.addView(getExistCouponView(	voucherInfo, false));
				} else {
					// 添加带分割线的已有优惠券子项
					mExistCouponsItemsLinearLayout.addView(getExistCouponView(voucherInfo, true));
				}
				i++;
			}
		} else {
			mExistCouponsScrollView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取带/无分割线的已有优惠券子项
	 * @param voucherInfo 优惠券信息
	 * @param isLine 是否有分割线
	 * @return 子项布局
	 */
	private View getExistCouponView(final VoucherInfo voucherInfo, boolean isLine) {
		// 获取XML布局视图
		View view = mLayoutInflater.inflate(R.layout.cart_coupons_item_layout, null);
		// 优惠券选中对勾
		ImageView itemImageView = (ImageView) view.findViewById(R.id.cart_coupons_item_imageview);
		// 优惠券代码
		TextView itemCodeTextView = (TextView) view.findViewById(R.id.cart_coupons_item_code_textview);
		// 优惠券名字
		TextView itemNameTextView = (TextView) view.findViewById(R.id.cart_coupons_item_name_textview);
		// 优惠券分割线
		View lineView = view.findViewById(R.id.cart_coupons_item_line_view);
		
		// 设置为未选中状态
		view.setTag("0");
		// The tag holds the row's selection state: "0" means unselected and "1" selected. The
		// click listener reads it to decide between selecting and clearing.
		itemImageView.setImageResource(R.drawable.icon_item_select);
		// 设置优惠券码
		itemCodeTextView.setText(voucherInfo.getPromotionCode());
		// 设置优惠券名字
		itemNameTextView.setText(voucherInfo.getName());
		// 设置是否有分割线
		if (isLine) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			lineView.setVisibility(View.GONE);
		}
		
		// 设置是否选中
		if (mSelectedPromotionCode != null && !"".equals(mSelectedPromotionCode) && mSelectedPromotionCode.equals(voucherInfo.getPromotionCode())) {
			// The row matching the preselected code is drawn checked and recorded so that tapping
			// another row can uncheck it. If two rows carry the same code, both appear checked and
			// mSelectedCouponsView holds the later one.
			itemImageView.setImageResource(R.drawable.icon_item_selected);
			mSelectedCouponsView = view;
			// 选中的优惠券码
			mSelectedPromotionCode = voucherInfo.getPromotionCode();
			// 设置为选中状态
			view.setTag("1");
		}
		
		// 选中优惠券监听
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 优惠券选中对勾
				ImageView imageView = (ImageView) v.findViewById(R.id.cart_coupons_item_imageview);
				// Tapping an unselected row unchecks the previously recorded row, then checks this
				// one, so at most one recorded selection exists.
				if (v.getTag().equals("0")) {
					// 设置之前选中的优惠券为没有选中状态
					if (mSelectedCouponsView != null) {
						ImageView noSelectImageView = (ImageView) mSelectedCouponsView.findViewById(R.id.cart_coupons_item_imageview);
						noSelectImageView.setImageResource(R.drawable.icon_item_select);
						mSelectedCouponsView.setTag("0");
					}
					// 更改选中状态
					imageView.setImageResource(R.drawable.icon_item_selected);
					// 选中的View
					mSelectedCouponsView = v;
					// 选中的优惠券码
					mSelectedPromotionCode = voucherInfo.getPromotionCode();
					// 设置为选中状态
					v.setTag("1");
				} else if (v.getTag().equals("1")) {
					// 清空选中的优惠券
					mSelectedCouponsView = null;
					// After clearing, validation on this tab still passes if mOldPromotionCode is
					// non-empty.
					mSelectedPromotionCode = "";
					// 更改为未选中状态
					imageView.setImageResource(R.drawable.icon_item_select);
					// 设置为未选中状态
					v.setTag("0");
				}
				
			}
		});
		
		return view;
	}
	
	/**
	 * Hides the panel shown before and shows the new one. On the first call mSelectedView is null,
	 * so the other panel keeps whatever visibility the layout gave it.
	 */
	private void setTabSelected(View view) {
		if (mSelectedView != null) {
			mSelectedView.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
		mSelectedView = null;
		mSelectedView = view;
	}

	/** 准备tab切换数据 */
	private List<String> getTabDataSource() {
		// The order of these labels defines the indexes handled in onItemClick.
		List<String> list = new ArrayList<String>();
			list.add("输入优惠券");
			list.add("选择已有优惠券");
		return list;
	}
	
	/**
	 * 获取输入的优惠券码
	 * @return
	 */
	private String getEditValue() {
		// Returns null only when the edit box's text is null.
		return mCouponsCodeEditText.getText() != null ? mCouponsCodeEditText.getText().toString() : null;
	}
	
	/** 验证数据 */
	private boolean validation() {
		// On the input panel, validation fails only when both the typed text and the previous code
		// are empty, and then it shows the hint as an error. On the voucher panel, it fails only
		// when the list is shown and both the selected code and the previous code are empty.
		boolean success = false;
		if (mCouponsCodeLinearLayout.getVisibility() == View.VISIBLE) {
			if (StringUtil.isEmpty(getEditValue()) && StringUtil.isEmpty(mOldPromotionCode)) {
				mCouponsCodeEditText.setError(mCouponsCodeEditText.getHint());
				return success;
			}
		} else if (mExistCouponsFrameLayout.getVisibility() == View.VISIBLE) {
			// When the list is empty the scroll view is gone, so validation passes with no
			// selection.
			if (mExistCouponsScrollView.getVisibility() == View.VISIBLE) {
				if (StringUtil.isEmpty(mSelectedPromotionCode) && StringUtil.isEmpty(mOldPromotionCode)) {
					MyToast.show(this, "请选择一个优惠券");
					return success;
				}
			}
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_coupons_code_button:
		case R.id.cart_exist_coupons_button:
			// Both buttons take the same path, and the visible panel decides what is returned.
			if (validation()) {
				// 检测是否登录，未登录则跳转到登录界面
				CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class, new OnLoginListener(new LoginCallback() {

					@Override
					public void OnLogined(CustomerInfo customer, Bundle bundle) {
						// A null customer leaves the activity open without returning anything.
						if (customer != null) {
							Bundle resultBundle = new Bundle();
							// If neither panel is visible, the result bundle stays empty.
							if (mCouponsCodeLinearLayout.getVisibility() == View.VISIBLE) {
								// 输入框内容
								resultBundle.putBoolean(CART_COUPONS_IS_EDITTEXT_KEY, true);
								resultBundle.putString(CART_COUPONS_PROMOTION_CODE_KEY, getEditValue());
							} else if (mExistCouponsFrameLayout.getVisibility() == View.VISIBLE) {
								// 已选中优惠券码
								resultBundle.putBoolean(CART_COUPONS_IS_EDITTEXT_KEY, false);
								resultBundle.putString(CART_COUPONS_PROMOTION_CODE_KEY, mSelectedPromotionCode);
							}
							
							// The bundle goes to CartActivity through IntentUtil with
							// CART_COUPONS_RESULT_OK_KEY (12), then this screen finishes.
							IntentUtil.redirectToMainActivity(CartCouponsActivity.this, CartActivity.class, resultBundle, CART_COUPONS_RESULT_OK_KEY);
							CartCouponsActivity.this.finish();
						}
						
					}
				}), null);
			}
			break;

		default:
			break;
		}
	}

}
