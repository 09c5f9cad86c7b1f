/*
 * Shows the signed-in customer's shipping addresses in a list and behaves in one of two modes,
 * chosen by an intent extra: opened from the account page, or opened from checkout. The list is
 * fetched through a content resolver whose observer switches between the list, loading and error
 * views. In account mode, tapping a row opens the edit screen. In checkout mode, tapping a row
 * selects that address in CheckOutBaseUtil, which holds the chosen address id and payment type
 * shared with the checkout flow. Add and edit screens return results that reload the list and set
 * flags that onBackPressed and onItemClick read to decide whether checkout data must be refetched.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.checkout.CheckOutBaseUtil;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ShippingAddressListActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {

    /**
     * Request codes for the edit screen; onActivityResult never checks them, so add and edit
     * results are handled the same way.
     */
    public static int REQUEST_CODE_ADDRESS_ADD = 1;
    public static int REQUEST_CODE_ADDRESS_EDIT = 2;

    /**
     * Set when the edit screen is cancelled in checkout mode and returns an address id of -1;
     * makes back press reset the checkout address id to 0 before refetching.
     */
    private boolean mIsSelectedAddressDeleted = false;
    /**
     * Set after an OK result in checkout mode; makes back press, or a tap on the already selected
     * row, refetch checkout data instead of simply leaving.
     */
    private boolean mIsSelectedAddressUpdated = false;
    /**
     * False means checkout mode, which is the default when the extra is absent.
     */
    private boolean mIsFromMyAccount = false;
    /**
     * Address id read from the checkout helper in onCreate and never reassigned; sent to the edit
     * screen and compared with ids it returns.
     */
    private int mShippingAddressID = -1;
    private ShippingAddressAdapter mAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Prevents a second limit popup from being shown while one is open; the popup's dismiss
     * listener clears it.
     */
    private Boolean mPopupWindowShown = false;
    private ListView mListView;
    private LayoutInflater mLayoutInflater;
    private CustomerInfo mCustomerInfo;
    private CheckOutBaseUtil mCheckOutBaseUtil;
    /**
     * Replaced on every reload, so only the resolver of the latest query is kept.
     */
    private CBContentResolver<List<ShippingAddressInfo>> mResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Everything below runs only when checkLogin returns true; otherwise none of the fields are
	// set up.
	if (checkLogin(this, ShippingAddressListActivity.class)) {
	    mIsFromMyAccount = getIntent().getBooleanExtra("from myaccount page", false);
	    if (mIsFromMyAccount) {
		putContentView(R.layout.myaccount_shippingaddress_list,
			R.string.myaccount_shippingaddress_manager_title);
		// Rebinds mListView before goCreate reads the row count from its adapter.
		showRightNormalButton("新增", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    findView();
			    goCreate();
			}
		    });
	    } else {
		putContentView(R.layout.myaccount_shippingaddress_list,
			R.string.myaccount_shippingaddress_manager_checkout_title);
		showRightNormalButton("新增", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    findView();
			    goCreate();
			}
		    });
	    }

	    // 初始化页面显示对象
	    findView();

	    // 初始化list显示对象
	    mLayoutInflater = (LayoutInflater) getSystemService(
	    	Context.LAYOUT_INFLATER_SERVICE);

	    // 获取客户信息
	    mCustomerInfo = CustomerAccountManager.getInstance().getCustomer();

	    // Supplies the currently chosen checkout address id, used to place the row marker and to
	    // detect when the selection changes.
	    mCheckOutBaseUtil = new CheckOutBaseUtil(this);
	    mShippingAddressID = mCheckOutBaseUtil.getShippingAddressID();

	    // 请求收货地址信息
	    requestShippingAddressInfosList();			
	}	
    }

    /**
     * Adds page-tracking values; the customer name and type default to empty strings when there is
     * no signed-in customer.
     */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
    	super.setPageLoadData(cdata);
    	
    	CustomerInfo info = CustomerAccountManager.getInstance().getCustomer();
    	String custname = "";
    	String custtype = "";
    	if (info != null) {
    	    custname = info.getName();
    	    custtype = info.getSamsMemberTypeStr();
    	}
    	
    	cdata.put("pagename", "我的山姆:收货地址");
    	cdata.put("channel", "我的山姆");
    	cdata.put("prop4", "我的山姆");
    	cdata.put("prop7", "我的山姆");
    	cdata.put("prop8", "我的山姆");
    	cdata.put("prop9", "我的山姆");
    	cdata.put("prop25", custname);
    	cdata.put("evar6", custtype);
    }
    
    @Override
    public void onBackPressed() {
    	// In checkout mode, back never simply pops the screen. A deleted selection resets the id
    	// to 0 and refetches checkout data, an edited one only refetches, and otherwise the user
    	// is redirected to CheckOutActivity.
    	if (mIsFromMyAccount) {
    	    super.onBackPressed();
    	} else {
	    if (mIsSelectedAddressDeleted) {
		mCheckOutBaseUtil.setShippingAddressID(0);
		mCheckOutBaseUtil.getCheckoutData();
	    } else if (mIsSelectedAddressUpdated) {
		mCheckOutBaseUtil.getCheckoutData();
	    } else {
		IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, 0);	
	    }
    	}
    }

    private void findView() {
	mListView = (ListView) findViewById(R.id.myaccount_shippingaddress_list);
    }

    /**
     * Builds a new resolver whose query asks the address service for the current customer's list
     * and whose onLoaded fills the page. It is called from onCreate and again after each add or
     * edit result.
     */
    private void requestShippingAddressInfosList() {
	mResolver = new CBContentResolver<List<ShippingAddressInfo>>() {
		@Override
		public List<ShippingAddressInfo> query() throws IOException,
			ServiceException, BizException {
		    MyAccountService service = new MyAccountService();
		    // Relies on mCustomerInfo having been set in onCreate before the first request runs.
		    return service.getShippingAddressList(mCustomerInfo.getId());
		}

		@Override
		public void onLoaded(List<ShippingAddressInfo> result) {
		    setPageContent(result);
		}
	    };
	    ContentStateObserver observer = new ContentStateObserver();
	    observer.setView(getWindow().getDecorView().findViewById(
		    android.R.id.content), R.id.myaccount_shippingaddress_list,
		    R.id.loading, R.id.error);
	    observer.setResolver(mResolver);
	    mResolver.setVisible(true);
	    mResolver.startQuery();
    }

    /**
     * A null or empty list shows the empty layout and keeps any earlier adapter. A non-empty list
     * gets a new adapter and this activity as its item click listener.
     */
    private void setPageContent(List<ShippingAddressInfo> shippingAddressInfoList) {
	LinearLayout shippingaddressNotEmpty = (LinearLayout) findViewById(R.id.myaccount_shippingaddress_not_empty);
	LinearLayout shippingaddressEmpty = (LinearLayout) findViewById(R.id.myaccount_shippingaddress_empty);

	if (shippingAddressInfoList != null && shippingAddressInfoList.size() > 0) {
	    mAdapter = new ShippingAddressAdapter(this, shippingAddressInfoList);
	    mListView.setAdapter(mAdapter);
	    mListView.setOnItemClickListener(this);

	    shippingaddressNotEmpty.setVisibility(View.VISIBLE);
	    shippingaddressEmpty.setVisibility(View.GONE);
	} else {
	    shippingaddressNotEmpty.setVisibility(View.GONE);
	    shippingaddressEmpty.setVisibility(View.VISIBLE);
	}
    }

    /**
     * In account mode, opens the edit screen for the tapped address and passes the current
     * checkout id along. In checkout mode, picking a different address stores it and refetches
     * checkout data; picking the same one refetches only if it was edited, otherwise the screen
     * just finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
	ShippingAddressInfo shippingAddressInfo = (ShippingAddressInfo) list
		.getAdapter().getItem(position);

	if (mIsFromMyAccount) {
	    Bundle bundle = new Bundle();
	    bundle.putInt("checkout shipping address id", mShippingAddressID);
	    bundle.putBoolean("IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG", true);
	    bundle.putInt("SHIPPING_ADDRESS_EDIT_ID",
		    shippingAddressInfo.getSysNo());
	    IntentUtil.redirectToSubActivity(this,
		    ShippingAddressEditActivity.class, bundle,
		    REQUEST_CODE_ADDRESS_EDIT);
	} else {
	    // Choosing a different address resets the payment type id to -1 before the new id and info
	    // are stored and checkout data is refetched.
	    if (mCheckOutBaseUtil.getShippingAddressID() != shippingAddressInfo.getSysNo()) {
		mCheckOutBaseUtil.setPayTypeID(-1);
		mCheckOutBaseUtil.setShippingAddressID(shippingAddressInfo.getSysNo());
		mCheckOutBaseUtil.setShippingAddressInfo(shippingAddressInfo);
		mCheckOutBaseUtil.getCheckoutData();
	    } else {
		if (mIsSelectedAddressUpdated) {			
			mCheckOutBaseUtil.getCheckoutData();
		} else {
		    finish();
		}
	    }
	}
    }

    /**
     * Only OK and CANCELED results do anything. An OK result in account mode just reloads the
     * list. In checkout mode it takes the returned address id, clears the payment type if that id
     * differs from mShippingAddressID, and marks the selection as updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode == RESULT_OK) {
	    if (mIsFromMyAccount) {
		requestShippingAddressInfosList();
	    } else {
		if (mShippingAddressID != data.getIntExtra("checkout shipping address id", -1)) {
		    mCheckOutBaseUtil.setPayTypeID(-1);
		}
		mCheckOutBaseUtil.setShippingAddressID(data.getIntExtra("checkout shipping address id", -1));
		mIsSelectedAddressUpdated = true;
		requestShippingAddressInfosList();
	    }
	} else if (resultCode == RESULT_CANCELED){
	    requestShippingAddressInfosList();
	    // A cancel always reloads the list. In checkout mode, a returned id of -1 also clears the
	    // payment type and address id, marks the selection as deleted, and reloads a second time.
	    if (!mIsFromMyAccount && data.getIntExtra("checkout shipping address id", -1) == -1) {
		mCheckOutBaseUtil.setPayTypeID(-1);
		mCheckOutBaseUtil.setShippingAddressID(-1);
		mIsSelectedAddressDeleted = true;
		requestShippingAddressInfosList();
	    }
	}
    }

    /**
     * Counts the current rows through the adapter, or 0 if no adapter is set yet. With 10 or more
     * rows it shows the limit popup, unless one is already open; with 9 or fewer it opens the edit
     * screen in add mode.
     */
    private void goCreate() {
	int itemLength = 0;
	if (mListView.getAdapter() != null) {
	    itemLength = mListView.getAdapter().getCount();
	}
	if (itemLength >= 10) {
	    if (!mPopupWindowShown) {
		showShippingMethodSettingErrorMessage();
	    }
	} else {
	    Bundle bundle = new Bundle();
	    bundle.putBoolean("IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG", false);
	    IntentUtil.redirectToSubActivity(this,
		    ShippingAddressEditActivity.class, bundle,
		    REQUEST_CODE_ADDRESS_ADD);
	}
    }
    
 // 显示收货地址数量超限提示
    private void showShippingMethodSettingErrorMessage() {
	// Builds a dark TextView with a white alert icon holding the address-limit message. It sizes
	// the view by measuring the text and shows it in a full-width, focusable popup.
	String message = getResources().getString(R.string.myaccount_shippingaddress_counttip);
	int px5 = DisplayUtil.getPxByDp(this, 5);
	TextView view = new TextView(this);
	view.setBackgroundColor(getResources().getColor(R.color.myaccount_black));
	view.setPadding(px5, px5, px5, px5);
	view.setText(message);
	view.setTextColor(getResources().getColor(R.color.white));
	view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_white, 0, 0, 0);
	view.setCompoundDrawablePadding(px5);
	view.setGravity(Gravity.CENTER_VERTICAL);

 // 初始化字串尺寸变量，用于计算popupWindow尺寸
	Drawable d;
	// The Paint is given the view's text size, so measureText returns the message width in the
	// pixels the view will actually use.
	Paint p = new Paint();
	Rect bounds = new Rect();	
	p.setTextSize(view.getTextSize());
	p.getTextBounds(message, 0, message.length(), bounds);		
	float width = p.measureText(message);// 得到总体长度

 // 计算popupWindow尺寸
	// 计算屏幕宽度
	int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

	// 计算textView的真实可用宽度
	int paddingTop = view.getPaddingTop();
	int paddingLeft = view.getPaddingLeft();
	int paddingRight = view.getPaddingRight();
	int paddingBottom = view.getPaddingTop();
	d = view.getCompoundDrawables()[0]; 
	int left = d == null ? 0 : d.getIntrinsicWidth();
	int height = d == null ? 0 : d.getIntrinsicHeight();
	int erjuhuaxian = view.getCompoundDrawablePadding();			
	// The horizontal space taken by side padding, the icon and its gap; subtracting it from the
	// screen width gives the width the text can wrap in.
	int allPadding = paddingLeft + paddingRight + left + erjuhuaxian;	
	int validTextViewWidth = screenWidth - allPadding;
	
	// Whole wrapped lines, with a minimum of 1, and one more line is added to the height. For
	// example, text 1500px wide with 700px available gives 2 lines, so the height is 3 line
	// heights plus vertical padding.
	int lines = (int) (width / validTextViewWidth) == 0 ? 1 : (int) (width / validTextViewWidth);
	int textHeight = (lines + 1) * view.getLineHeight() + paddingTop + paddingBottom;
	int drawableHeight = height + view.getCompoundPaddingTop() + 
				view.getCompoundPaddingBottom();
	// The popup height is the larger of the text estimate and the icon's height plus the compound
	// padding, so neither the text nor the icon is clipped.
	int pwHeight = textHeight >= drawableHeight ? 
			    (lines + 1) * view.getLineHeight() + paddingTop + paddingBottom:
			    height + view.getCompoundPaddingTop() + 
			    view.getCompoundPaddingBottom();
	
  // 为popupWindow应用各个属性
	mPopupWindow = new PopupWindow(view, screenWidth, pwHeight, true);
	// 设置popupWindow点击外部获得返回键，以及点击其他区域消失
	mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	
	// 取得根视图
	View rootView = findViewById(android.R.id.content);
	// 设置popupWindow显示位置
	int height_system = DisplayUtil.getPxByDp(this, 70);
	// Anchored to the top of the content view, moved down by 70dp, at full screen width.
	mPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, height_system);
	
	mPopupWindowShown = true;
	// 设置显示时界面不可点击
	mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
		@Override
		public void onDismiss() {
		    mPopupWindowShown = false;
		}
	    });
	// Any touch delivered to the popup dismisses it and is consumed, so the first tap closes the
	// message.
	mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		    if (mPopupWindowShown) {
			mPopupWindow.dismiss();
		    }
		    return true;
		}
	    });
    }  
	
    /**
     * Adapter over the loaded address list. It reads the outer fields mLayoutInflater,
     * mShippingAddressID, mIsFromMyAccount and mCheckOutBaseUtil, so it must be created only after
     * onCreate has set them.
     */
    private class ShippingAddressAdapter extends BaseAdapter {

	private List<ShippingAddressInfo> mShippingAddressInfoList;

	public ShippingAddressAdapter(Context context,
		List<ShippingAddressInfo> shippingAddressInfoList) {
	    this.mShippingAddressInfoList = shippingAddressInfoList;
	}

	@Override
	public int getCount() {
	    return mShippingAddressInfoList == null ? 0
		    : mShippingAddressInfoList.size();
	}

	@Override
	public Object getItem(int position) {
	    return mShippingAddressInfoList == null ? null
		    : mShippingAddressInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The id is the row position; the address's own number comes from getSysNo on the item.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ShippingAddressAdapterViewHolder viewHolder = null;
	    // Views are inflated and looked up once per new row and cached in the tag; recycled rows
	    // reuse the cached holder.
	    if (convertView == null) {
		viewHolder = new ShippingAddressAdapterViewHolder();
		convertView = mLayoutInflater.inflate(
			R.layout.myaccount_shippingaddress_list_item, null);

		viewHolder.contracTextView = (TextView) convertView
			.findViewById(R.id.myaccount_shippingaddress_list_item_contract);
		viewHolder.contracTextView.getPaint().setFakeBoldText(true);
		viewHolder.itemLayout = (LinearLayout) convertView
			.findViewById(R.id.myaccount_shippingaddress_list_item_layout);
		viewHolder.itemTextView = (TextView) convertView
			.findViewById(R.id.myaccount_shippingaddress_list_item_content);
		viewHolder.itemImageView = (ImageView) convertView
			.findViewById(R.id.myaccount_shippingaddress_list_item_image);

		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (ShippingAddressAdapterViewHolder) convertView
			.getTag();
	    }

	    ShippingAddressInfo shippingAddressInfo = mShippingAddressInfoList
		    .get(position);
	    fillViewHolderData(viewHolder, shippingAddressInfo);
	    return convertView;
	}

	private class ShippingAddressAdapterViewHolder {
	    LinearLayout itemLayout;
	    TextView contracTextView;
	    TextView itemTextView;
	    ImageView itemImageView;
	}

	/**
	 * Builds a multi-line block from only the non-empty fields: phone, cell phone, area, zip code,
	 * then address. Each line is a label, spaces and the value; every line except the address ends
	 * with a newline. The default address is drawn in green and all others in list black.
	 */
	private void fillViewHolderData(
		ShippingAddressAdapterViewHolder viewHolder,
		final ShippingAddressInfo shippingAddressInfo) {
	    StringBuffer shippingAddressBuffer = new StringBuffer();

	    if (!StringUtil.isEmpty(shippingAddressInfo.getContact())) {
		viewHolder.contracTextView.setText(shippingAddressInfo
			.getContact());
	    } else {
		viewHolder.contracTextView.setText("");
	    }

	    if (!StringUtil.isEmpty(shippingAddressInfo.getPhone())) {
		shippingAddressBuffer
			.append(getResources()
				.getString(
					R.string.checkout_shipping_address_phone_label)
				+ "   "
				+ shippingAddressInfo.getPhone() + "\n");
	    }

	    if (!StringUtil.isEmpty(shippingAddressInfo.getCellPhone())) {
		shippingAddressBuffer
			.append(getResources()
				.getString(
					R.string.checkout_shipping_address_cellphone_label)
				+ "    "
				+ shippingAddressInfo.getCellPhone() + "\n");
	    }

	    if (!StringUtil.isEmpty(shippingAddressInfo.getReceiveArea())) {
		shippingAddressBuffer
			.append(getResources()
				.getString(
					R.string.checkout_shipping_address_city_label)
				+ "   "
				+ shippingAddressInfo.getReceiveArea() + "\n");
	    }

	    if (!StringUtil.isEmpty(shippingAddressInfo.getZipCode())) {
		shippingAddressBuffer
			.append(getResources()
				.getString(
					R.string.checkout_shipping_address_code_label)
				+ "   "
				+ shippingAddressInfo.getZipCode() + "\n");
	    }

	    if (!StringUtil.isEmpty(shippingAddressInfo.getAddress())) {
		shippingAddressBuffer
			.append(getResources()
				.getString(
					R.string.checkout_shipping_address_address_label)
				+ "   " + shippingAddressInfo.getAddress());
	    }

	    viewHolder.itemTextView.setText(shippingAddressBuffer.toString());

	    if (shippingAddressInfo.getIsDefault() == 1) {
		viewHolder.contracTextView.setTextColor(getResources().getColor(
			R.color.myaccount_green_new));
		viewHolder.itemTextView.setTextColor(getResources().getColor(
			R.color.myaccount_green_new));
	    } else {
		if (shippingAddressInfo.getSysNo() == mShippingAddressID) {
		    viewHolder.contracTextView.setTextColor(getResources().getColor(
			    R.color.myaccount_ship_list_black));
		    viewHolder.itemTextView.setTextColor(getResources().getColor(
			    R.color.myaccount_ship_list_black));
		} else {
		    viewHolder.contracTextView.setTextColor(getResources().getColor(
			    R.color.myaccount_ship_list_black));
		    viewHolder.itemTextView.setTextColor(getResources().getColor(
			    R.color.myaccount_ship_list_black));
		}
	    }

	    if (mIsFromMyAccount) {
		viewHolder.itemImageView.setVisibility(View.GONE);
	    } else {
		// Compares against the helper's current id rather than mShippingAddressID, because
		// onItemClick and onActivityResult can change the helper's id after creation.
		if (mCheckOutBaseUtil.getShippingAddressID() != shippingAddressInfo.getSysNo()) {
		    viewHolder.itemImageView.setVisibility(View.GONE);
		} else {
		    viewHolder.itemImageView.setVisibility(View.VISIBLE);
		}
	    }

	    // Tapping the marker opens the edit screen for this row, passing the same extras as a row
	    // tap in account mode.
	    viewHolder.itemImageView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putInt("checkout shipping address id", mShippingAddressID);
			bundle.putBoolean("IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG", true);
			bundle.putInt(
				"SHIPPING_ADDRESS_EDIT_ID",
				shippingAddressInfo.getSysNo());
			IntentUtil.redirectToSubActivity(
				ShippingAddressListActivity.this,
				ShippingAddressEditActivity.class, bundle,
				REQUEST_CODE_ADDRESS_EDIT);
		    }
		});
	}
    }
}
