/*
 * Drives a shop checkout screen from order creation to payment hand-off. handleIntent reads URL
 * parameters and calls ApiUtil.createOrder. Each server reply comes back through handleMessage,
 * keyed by msg.what, and a created order is followed by showOrder. onShowOrderResult stores the
 * reply in currentCheckoutDTO, and loadData redraws every section from it. Taps open sub-screens
 * with request codes 2001 to 2012; onActivityResult merges what they return into
 * currentCheckoutDTO, then redraws or queries the order again. Submitting calls submitOrder, and
 * handleSubmitResult then opens online pay, the payment chooser or the completion page.
 */
package com.mivilor.main.sam.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.RectImageView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.utils.ErrorsOutputUtil;
import com.mivilor.main.sam.pay.vo.DeliveryDate;
import com.mivilor.main.sam.pay.vo.DeliveryTime;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentGatewayOutVo;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutResult;
import com.mivilor.main.sam.pay.vo.ShoppingCouponGroup;
import com.mivilor.main.sam.pay.vo.ShoppingCouponVo;
import com.mivilor.main.sam.pay.vo.ShoppingDelivery;
import com.mivilor.main.sam.pay.vo.ShoppingDeliveryGroup;
import com.mivilor.main.sam.pay.vo.ShoppingInvoice;
import com.mivilor.main.sam.pay.vo.ShoppingInvoiceDTO;
import com.mivilor.main.sam.pay.vo.ShoppingMerchant;
import com.mivilor.main.sam.pay.vo.ShoppingMerchantList;
import com.mivilor.main.sam.pay.vo.ShoppingPackage;
import com.mivilor.main.sam.pay.vo.ShoppingPayment;
import com.mivilor.main.sam.pay.vo.ShoppingPaymentCoupon;
import com.mivilor.main.sam.pay.vo.ShoppingPaymentList;
import com.mivilor.main.sam.pay.vo.ShoppingProduct;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTO;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTOList;
import com.mivilor.main.sam.pay.vo.ShoppingSelectedDelivery;
import com.mivilor.main.sam.pay.vo.ShoppingSelectedPayment;
import com.mivilor.main.sam.pay.vo.ShoppingSelfFetchVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one checkout session: currentCheckoutDTO is the shared model that every load method reads,
 * so it must be set by onShowOrderResult before any section is drawn or any tap that reads it is
 * handled.
 */
public class CheckoutFragment extends AbstractFragment{
	
	/**
	 * Storage key for a boolean; onSubmitOrderResult sets it to true, and loadRule reads it to
	 * decide whether the rule detail text starts out visible.
	 */
	private static final String HAD_ACCEPT_RULE_KEY = "com.mivilor.main.sam.acceptrule.key";
    /**
     * Checkout error code that onSubmitOrderResult compares against; when it matches, a dialog
     * whose button finishes the screen is shown instead of a toast.
     */
    private static final String SUBMIT_ORDER_ERROR_CODE_1 = "003007800033";
	
	//购物订单类型（bagType）,"4"时按厂商预定商品处理
	private String shoppingType = "";		
	
	/**
	 * Delivery method id compared against ShoppingDelivery.getId() and the selected delivery's
	 * method id; a match is treated as the SAM delivery option.
	 */
	private int SAM_DELIVERY_ID = 50001;
	/**
	 * Either of the two self-fetch ids puts loadDelivery and getSelectedDeliveryTime on the
	 * self-pickup branch.
	 */
	private int SELF_FETCH_ID_1 = 50002;
	/**
	 * Behaves like SELF_FETCH_ID_1 except that, with no store and time chosen, loadDelivery shows
	 * a shorter hint.
	 */
	private int SELF_FETCH_ID_2 = 50003;
	
	/**
	 * Taken from the "fastBuyFlag" URL parameter and passed unchanged to every ApiUtil call and
	 * sub-screen; the value "1" changes how onShowOrderResult treats unsupportDeliveryInfoText.
	 */
	private String fastBuyFlag;
	
	/**
	 * Taken from the "checkboxStr" URL parameter and sent with both createOrder and showOrder.
	 */
	private String checkboxStr;
	
	private TextView mTitleName;
	
	private TextView backTv;
	/**
	 * checkout dto
	 */
    private ShoppingCheckoutDTO currentCheckoutDTO;
    
    /**
     * receiver
     */
    private ShoppingReceiverDTOList shoppingReceiverDTOList;
    
    /**
     * Selected receiver from the last loadReceiver; the self-pickup taps and dialog read its name,
     * mobile and phone, so they rely on it being set.
     */
    private ShoppingReceiverDTO receiverDTO;
    
    private ShoppingReceiverDTO jumpReceiverDTO;
    
    /**
	 * merchant list
	 */
    private ShoppingMerchantList merchantList;
    
    /**
     * First merchant of the merchant list, stored by loadDelivery.
     */
    private ShoppingMerchant shoppingMerchant;
    
    /**
	 * delivery list
	 */
    // sam 配送
    private ShoppingDelivery samDelivery;
    
    // sam 配送服务类型
    private int samDeliveryServiceType;
    
    // 自提
    private ShoppingDelivery selfFetchDelivery;
    
    //当前所选的配送方式和时间
    private ShoppingSelectedDelivery selectedDelivery;
    // 自提点列表
    private List<ShoppingSelfFetchVo> selfFetchVoList=new ArrayList<ShoppingSelfFetchVo>();
    
    // sam配送时间
    private String selectedSAMDeliveryTime = "";
    
    // 自提时间
    private String selectedSelfFetchTime = "";

    /**
     * Order random string copied from the invoice DTO in loadBottom and sent with submitOrder; it
     * keeps its old value when the DTO has no invoice part.
     */
    private String randomString;
    
    //发票对象
    private ShoppingInvoice shoppingInvoice;
    
    /**
     * bottom part
     */
    private boolean canSubmit = false;
    
    /**
     * Rebuilt by loadProduct as the main products followed by every yanbao product they carry; the
     * same list is handed to the product list screen.
     */
    private List<ShoppingProduct> productList = new ArrayList<ShoppingProduct>();

    /**
     * Set only from the request 2008 result; loadRemark shows it and submitOrder sends it.
     */
    private String remark;
    
    /**
     * Root view inflated in onCreateView; every view field is looked up from it in initViews.
     */
    private LinearLayout mRoot;
    private ScrollView mainScrollView;
    
    private ImageView pay_checkout_right_arrow;
    
    //自提特殊提示
	private TextView receiverSelfSpeicial;
    //判断是否是自提的标示
	private boolean isCurrentDeliverySelfFetch = false;
	//来源页面
	private String from = "";
	
	/**
	 * Shown instead of the receiver cards when the chosen receiver is a self-pickup address and
	 * the current step is CONFIRMING_DELIVERY.
	 */
	private LinearLayout pleaseChooseReceiverLayout;
	
	/**
	 * address view
	 */
	private FrameLayout addressLayout;
	/**
	 * loadReceiver sets its visibility and loadDelivery reads it afterwards to decide whether to
	 * show the unsupported-delivery dialogs, so loadReceiver has to run first.
	 */
	private LinearLayout emptyReceiverLayout;
	private LinearLayout receiverLayout;
    private TextView receiverNameText;
    private TextView receiverMobileText;
    private TextView receiverAddressText;
    
    /**
     * address self fetch view
     */
    private LinearLayout receiverSelfFetchLayout;
    private TextView receiverSelfFetchReceiverName;
    private TextView receiverSelfFetchReceiverMobile;
    private TextView receiverSelfFetchTime;
    private TextView receiverSelfFetchName;
    private TextView receiverSelfFetchDetailAddress;
    /**
     * product view
     */
    private FrameLayout productsLayout;
    private LinearLayout singleProductLayout;
    private RectImageView singleProductImageView;
    private TextView singleProductNameText;
    private TextView singleProductReturnInfoText;
    private TextView singleProductPriceText;
    private TextView singleProductNumText;
    private LinearLayout multipleProductsLayout;
    private LinearLayout multipleProductFirstLayout;
    private RectImageView multipleProductFirstImage; 
	private LinearLayout multipleProductSecondLayout;
    private RectImageView multipleProductSecondImage; 
    private LinearLayout multipleProductThirdLayout;
    private RectImageView multipleProductThirdImage;
    private TextView multipleProductNumText;

    /**
     * delivery view
     */
    private LinearLayout deliveryLayout; 
    private LinearLayout chooseTimeLayout;
    private TextView samDeliverButton;
    private TextView selfPickupButton; 
    private TextView deliveryInfoText;
    private TextView deliveryTimeText;
    private TextView unsupportDeliveryInfoText; 
    
    /**
     * voucher
     */
    private LinearLayout voucherLayout; 
    private TextView voucherCountText;
    private TextView usedVoucherText; 
    
    /**
     * payment method
     */
    private LinearLayout choosePaymentLayout;
    private TextView paymentMethodText;
    private ImageView rightArrow;
    
    /**
     * invoice
     */
    private LinearLayout chooseInvoiceLayout;
    private TextView needInvoiceText;
    private ShoppingInvoiceDTO invoiceDTO;
    
    /**
     * remark
     */
    private LinearLayout remarkView;
    private TextView infoText;
    private TextView remarkText;
    
    /**
     * order infos
     */
    private LinearLayout orderInfoLayout;
    private  LinearLayout amountLayout;
    private TextView amountInfoText;
    private TextView amountText;
    private LinearLayout deliveryFeeLayout;
    private TextView deliveryFeeInfo;
    private TextView deliveryFeeText;
    private LinearLayout voucherInfoLayout;
    private TextView voucherInfo;
    private TextView voucherAmountText;
    private LinearLayout discountLayout;
    private TextView discountInfo;
    private TextView discountAmountText;
    
    /**
     * rule
     */
    private LinearLayout ruleLayout;
    private CheckBox ruleCheckBox;
    private TextView ruleTextView;
    private TextView ruleDetailTextView;
    
    /**
     * bottom
     */
    private TextView bottomAmountText;
    private TextView submitButton;
    
    /**
     * loadDelivery shows a dialog only while this is below 2; each showDialog call adds 1.
     */
    private int countShow=1;	//让提示只弹出来一次.
    
    /**
	 * 配送页回传的 mSaveUserInfoZeit
	 */
    private String mSaveUserInfoZeit="";
    /**
     * 选中的自提点的名字
     */
    private String mSelectedSelfFetchStoreName="";
    /**
     * self pick up flag of the receiver, 1 deletes the address when leaving
     */
    private volatile int mCountShowPickUp = 0;
    
    /**
     * how often the self fetch hint was shown
     */
    private volatile int mCountShowSelfPickErseten = 0;

    
    private String jumpName;
    private String jumpMobileNum;
    
    /**
     * id of the self pick up receiver address
     */
    private Long showAddressId=0L;
    
    /**
     * to save select selffetch itemId
     */
    private volatile long mSelfFetchCurItemID=0;
    /**
     * 标识用户是否选择了支付方式,默认是没有选择支付方式
     */
    private volatile int mPaytypehasselectjustforchecking=0;

    /**
     * mNotOnlinePaytypeClickCount:标志用户选中非在线支付并返回继续支付:默认为0
     */
    private volatile int mNotOnlinePaytypeClickCount=0;
	
	/**
	 * Set by loadPaymentMethod when the selected payment has type 1; toChoosePayment and toPay
	 * read this field, not the local that handleSubmitResult computes.
	 */
	private SamMyOnlinePaymentGatewayOutVo defaultGateWay;
	
	/**
	 * -1 unless the 2007 result carries a positive "selectID"; it is sent to savePayment as the
	 * gateway id.
	 */
	private int gatewayIdToSave;
	/**
	 * Receiver name from loadReceiver, offered to the invoice screen as a default title when no
	 * invoice is needed and no title is set.
	 */
	private String invoiceDefaultName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the returned layout takes no parent layout params until
		// the fragment framework attaches it.
		mRoot = (LinearLayout) inflater.inflate(R.layout.pay_checkout_main, null, false);
		// initViews must run before handleIntent, because handleIntent writes to mTitleName and
		// backTv.
		initViews();
		handleIntent();
		return mRoot;
	}
	@Override
	public void initViews() {
		mainScrollView=(ScrollView) mRoot.findViewById(R.id.pay_checkout_scrollview);
		mTitleName = (TextView) mRoot.findViewById(R.id.actionbar_title_tv);
		
		backTv=(TextView) mRoot.findViewById(R.id.left_operation_tv);
		setOnclickListener(backTv);

		addressLayout = (FrameLayout)mRoot.findViewById(R.id.pay_checkout_address_layout);
		emptyReceiverLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_receiver_empty_layout);
		
		pleaseChooseReceiverLayout=(LinearLayout) mRoot.findViewById(R.id.pay_checkout_receiver_choose_receiver_layout);
		setOnclickListener(pleaseChooseReceiverLayout);
		
		receiverLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_receiver_layout);
		receiverNameText = (TextView)mRoot.findViewById(R.id.pay_checkout_address_receiver_name);
		receiverMobileText = (TextView)mRoot.findViewById(R.id.pay_checkout_address_receiver_mobile);
		receiverAddressText = (TextView)mRoot.findViewById(R.id.pay_checkout_address_receiver_address);
		setOnclickListener(emptyReceiverLayout);
		setOnclickListener(receiverLayout);
		
		receiverSelfFetchLayout=(LinearLayout)mRoot.findViewById(R.id.pay_checkout_address_self_fetch_layout);
		receiverSelfFetchReceiverName=(TextView)mRoot.findViewById(R.id.pay_checkout_address_self_fetch_receiver_name);
		receiverSelfFetchReceiverMobile=(TextView)mRoot.findViewById(R.id.pay_checkout_address_self_fetch_mobile);
		receiverSelfFetchTime=(TextView)mRoot.findViewById(R.id.pay_checkout_address_self_fetch_time);
		receiverSelfSpeicial=(TextView)mRoot.findViewById(R.id.tv_checkout_selffetch_speical);
		receiverSelfFetchName=(TextView)mRoot.findViewById(R.id.pay_checkout_address_self_fetch_name);
		receiverSelfFetchDetailAddress=(TextView)mRoot.findViewById(R.id.pay_checkout_address_self_fetch_detail_address);
		setOnclickListener(receiverSelfFetchLayout);
		
		productsLayout = (FrameLayout)mRoot.findViewById(R.id.pay_checkout_products_layout);
		singleProductLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_products_single_product_layout);
		singleProductImageView = (RectImageView)mRoot.findViewById(R.id.pay_checkout_products_single_product_image);
		singleProductNameText = (TextView)mRoot.findViewById(R.id.pay_checkout_products_single_product_name);
		singleProductReturnInfoText = (TextView)mRoot.findViewById(R.id.pay_checkout_products_single_product_support_return_info);
		singleProductPriceText = (TextView)mRoot.findViewById(R.id.pay_checkout_products_single_product_price);
		singleProductNumText = (TextView)mRoot.findViewById(R.id.pay_checkout_products_single_product_num);
		
		multipleProductsLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_layout);
		multipleProductFirstLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_first_product_layout);
		multipleProductFirstImage = (RectImageView)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_first_product_image);
		multipleProductSecondLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_second_product_layout);
		multipleProductSecondImage = (RectImageView)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_second_product_image);
		multipleProductThirdLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_third_product_layout);
		multipleProductThirdImage = (RectImageView)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_third_product_image);
		multipleProductNumText = (TextView)mRoot.findViewById(R.id.pay_checkout_products_multiple_products_total_num);
		setOnclickListener(multipleProductsLayout);
		
		deliveryLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_delivery_layout);
		chooseTimeLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_delivery_choose_time_layout);
		samDeliverButton=(TextView)mRoot.findViewById(R.id.pay_checkout_delivery_sam);
		selfPickupButton=(TextView)mRoot.findViewById(R.id.pay_checkout_delivery_selfpickup);
		deliveryInfoText = (TextView)mRoot.findViewById(R.id.pay_checkout_delivery_deliver_info);
		deliveryTimeText =(TextView)mRoot.findViewById(R.id.pay_checkout_delivery_deliver_time);
		pay_checkout_right_arrow = (ImageView)mRoot.findViewById(R.id.pay_checkout_right_arrow);
		unsupportDeliveryInfoText = (TextView)mRoot.findViewById(R.id.pay_checkout_unsupport_delivery_info);
		
		// Visible by default; loadDelivery hides it only for SAM delivery of service type 1 with
		// no time chosen.
		pay_checkout_right_arrow.setVisibility(View.VISIBLE);
		
		voucherLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_voucher_layout);
		voucherCountText = (TextView)mRoot.findViewById(R.id.pay_checkout_voucher_count);
		usedVoucherText = (TextView)mRoot.findViewById(R.id.pay_checkout_used_voucher_amount);
		
		choosePaymentLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_payment_method_layout);
		paymentMethodText = (TextView)mRoot.findViewById(R.id.pay_checkout_payment_method_text);
		rightArrow = (ImageView)mRoot.findViewById(R.id.pay_checkout_payment_method_right_arrow);
		setOnclickListener(choosePaymentLayout);
		
		chooseInvoiceLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_invoice_layout);
		needInvoiceText = (TextView)mRoot.findViewById(R.id.pay_checkout_invoice_need_invoice_text);
		setOnclickListener(chooseInvoiceLayout);
		
		remarkView = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_remark_layout);
		infoText = (TextView)mRoot.findViewById(R.id.pay_checkout_remark_view_info);
		remarkText =(TextView)mRoot.findViewById(R.id.pay_checkout_remark_view_remark);
		setOnclickListener(remarkView);
		
		orderInfoLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_order_info_layout);
		amountLayout=(LinearLayout)mRoot.findViewById(R.id.pay_checkout_amount_layout);
		amountInfoText = (TextView)mRoot.findViewById(R.id.pay_checkout_payment_amount_info);
		amountText = (TextView)mRoot.findViewById(R.id.pay_checkout_payment_amount);
		deliveryFeeLayout=(LinearLayout)mRoot.findViewById(R.id.pay_checkout_delivery_fee_layout);
		deliveryFeeInfo = (TextView)mRoot.findViewById(R.id.pay_checkout_delivery_info);
		deliveryFeeText = (TextView)mRoot.findViewById(R.id.pay_checkout_delivery_fee);
		voucherInfoLayout=(LinearLayout)mRoot.findViewById(R.id.pay_checkout_voucher_info_layout);
		voucherInfo = (TextView)mRoot.findViewById(R.id.pay_checkout_voucher_info);
		voucherAmountText = (TextView)mRoot.findViewById(R.id.pay_checkout_voucher_amount);
		discountLayout=(LinearLayout)mRoot.findViewById(R.id.payc_checkout_discount_layout);
		discountInfo = (TextView)mRoot.findViewById(R.id.pay_checkout_discount_info);
		discountAmountText =(TextView)mRoot.findViewById(R.id.pay_checkout_discount_amount);
		
		ruleLayout = (LinearLayout)mRoot.findViewById(R.id.pay_checkout_rule_layout);
		ruleCheckBox = (CheckBox)mRoot.findViewById(R.id.pay_checkout_rule_checkbox);
		ruleTextView = (TextView)mRoot.findViewById(R.id.pay_checkout_rule_textview);
		setOnclickListener(ruleTextView);
		// Starts checked, so canSubmitOrder's rule test passes unless the user unticks it.
		ruleCheckBox.setChecked(true);
		ruleDetailTextView = (TextView)mRoot.findViewById(R.id.pay_checkout_rule_detail);
		setOnclickListener(ruleDetailTextView);
		
		bottomAmountText=(TextView)mRoot.findViewById(R.id.pay_checkout_bottom_amount);
		submitButton=(TextView)mRoot.findViewById(R.id.pay_checkout_bottom_submit);
		setOnclickListener(submitButton);
		
	}
	@Override
	public void handleIntent() {
		mTitleName.setText(getString(R.string.checkout_page_name));
		
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first or the icon would not appear.
		Drawable backDraw = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		backDraw.setBounds(0, 0, backDraw.getMinimumWidth(),
				backDraw.getMinimumHeight());
		backTv.setCompoundDrawables(backDraw, null, null, null);

		//获取参数
		HashMap<String, String> urlParams=getUrlParam();
		fastBuyFlag = urlParams.get("fastBuyFlag");
		checkboxStr=urlParams.get("checkboxStr");
		shoppingType=urlParams.get("bagType");
		// Defaults to "" so the many from.equals(...) checks never run on null.
		from = urlParams.get("from") != null ? urlParams.get("from") : "";
		// The progress indicator stays up through createOrder and the chained showOrder, and is
		// cancelled in the result handlers.
		showProgress();
		// The reply arrives in handleMessage with what 1000 and goes to onCreateOrderResult.
		ApiUtil.createOrder(handler, 1000,fastBuyFlag,checkboxStr);
	}
	/**
	 * Redraws every section from currentCheckoutDTO, in an order that matters: loadReceiver sets
	 * the empty-receiver visibility that loadDelivery reads, and loadBottom runs last so canSubmit
	 * sees the final step and rule checkbox.
	 */
	private void loadData(){
		//地址
		loadReceiver();
		
		// Both membership entry routes skip delivery, vouchers, remark and the order summary. from
		// is "" when the link names no source.
		if (from.equals("sam://buymembershipfilluserinfo")|| from.equals("sam://myclubcard")) {
			
		}else {
			//配送
			loadDelivery();
			// Skipped for both membership routes, so the voucher row keeps whatever state it had.
			loadVoucher();
			//备注
			loadRemark();
			//商品总额  运费
			loadOrderInfo();
		}
		
		// Can finish the activity when the order holds no products.
		loadProduct();
		loadPaymentMethod();
		//发票
		loadInvoice();
		// Also attaches the checkbox listener that calls loadBottom on every toggle.
		loadRule();
		loadBottom();
	}

	@Override
	public void onClick(View v) {
		// Each check below is a separate if, and each view id matches at most one of them.
		int viewId=v.getId();
		if(viewId==R.id.left_operation_tv){
			showDialogWhenBack();
		}
		// 进入收货人列表页
		if (viewId == R.id.pay_checkout_receiver_layout 	|| viewId ==R.id.pay_checkout_address_self_fetch_layout ||viewId==R.id.pay_checkout_receiver_choose_receiver_layout) {
			// Request 2003: onActivityResult merges the returned receiver data and usually queries
			// the order again; showAddressId tells the list which self-pickup address is in use.
			Intent intent = new Intent(getActivity(), CheckoutReceiverListActivity.class);
			intent.putExtra("shoppingReceiverDTOList", shoppingReceiverDTOList);
			intent.putExtra("from", "CheckoutActivity");
			intent.putExtra("fastBuyFlag", fastBuyFlag);
			intent.putExtra("showAddressId", showAddressId);
			
			if (from.equals("sam://myclubcard")) {
				intent.putExtra("isRenew", "true");
			}
			startActivityForResult(intent, 2003);
		}
		// 进入收货人管理页
		if (viewId == R.id.pay_checkout_receiver_empty_layout) {
			// Receiver management screen opened with operatorFlag 1; its result (2001) is handled
			// by the same case as 2003.
			Intent intent = new Intent(getActivity(), CheckoutAddressManageActivity.class);
			intent.putExtra("operatorFlag", 1);
			intent.putExtra("from", "CheckoutActivity");
			intent.putExtra("fastBuyFlag", fastBuyFlag);
			
			if (from.equals("sam://myclubcard")) {
				intent.putExtra("isRenew", "true");
			}
			startActivityForResult(intent, 2001);
		}
		// 进入多个商品展示页
		if (viewId == R.id.pay_checkout_products_multiple_products_layout) {
			Intent intent = new Intent(getActivity(), CheckoutProductListActivity.class);
			// The list is always an ArrayList here, so the cast to Serializable holds.
			intent.putExtra("productList", (Serializable)productList);
			startActivity(intent);
		}
		// 配送
		if (viewId == R.id.pay_checkout_delivery_sam) {
			// While self-pickup is current, tapping SAM delivery asks first: the positive listener
			// records "1" and redraws the delivery section from the current order data, and the
			// negative listener opens the receiver list (2003).
			if (isCurrentDeliverySelfFetch) {
				DialogUtil.showDialog(getActivity(), getString(R.string.checkout_info_title),getString(R.string.checkout_choose_sam_delivery_info), 
						getString(R.string.cancel),getString(R.string.checkout_please_choose_address), 
						new DialogUtil.PositiveButtonClickListener()
				{
					@Override
					public void setPositiveButton(DialogInterface dialog,int which) {
						dialog.dismiss();
						PayTracker.track_generalordersubmit_distribution("1");
						loadDelivery();
					}
					
				},
				new DialogUtil.NegativeButtonClickListener(){
					@Override
					public void setNegativeButton(DialogInterface dialog,int which) {
						Intent intent = new Intent(getActivity(), CheckoutReceiverListActivity.class);
						intent.putExtra("shoppingReceiverDTOList", shoppingReceiverDTOList);
						intent.putExtra("from", "CheckoutActivity");
						intent.putExtra("fastBuyFlag", fastBuyFlag);
						
						if (from.equals("sam://myclubcard")) {
							intent.putExtra("isRenew", "true");
						}
						startActivityForResult(intent, 2003);
						dialog.dismiss();
					}
				});
			} else {
				// Without self-pickup current, the tap records "2", refreshes the time text and
				// opens the delivery time screen as request 2005, passing the saved user info
				// string back in.
				PayTracker.track_generalordersubmit_distribution("2");
				String city_name2=getSelectedDeliveryTime(selectedDelivery, true);
				if(!TextUtils.isEmpty(city_name2)){
					deliveryTimeText.setText(selectedSAMDeliveryTime);
				}else {
					deliveryTimeText.setText("");
					deliveryTimeText.setHint(getString(R.string.checkout_please_choose_delivery_time));
				}
				pay_checkout_right_arrow.setVisibility(View.VISIBLE);
				Intent intent = new Intent(getActivity(), CheckoutDeliveryTimeActivity.class);
				intent.putExtra("chosenDelivery", samDelivery);
				intent.putExtra("fastBuyFlag", fastBuyFlag);
				intent.putExtra("mSaveUserInfoZeit", mSaveUserInfoZeit);
				startActivityForResult(intent, 2005);
			}
		}
		// 自提点
		if (viewId == R.id.pay_checkout_delivery_selfpickup) {
			// The loop does not stop at the first checked point, so the last checked store name in
			// the list is the one shown.
			String selfFetchStoreName="";
			for(int i=0;i<selfFetchVoList.size();i++){
				ShoppingSelfFetchVo vo=selfFetchVoList.get(i);
				if(vo.isChecked()){
					selfFetchStoreName=vo.getSelfFetchStoreName();
				}
			}
			if(!TextUtils.isEmpty(selfFetchStoreName)){
				if (!TextUtils.isEmpty(selectedSelfFetchTime)) {
					deliveryTimeText.setText(selfFetchStoreName+"\n"+selectedSelfFetchTime);
				} else {
					deliveryTimeText.setText(selfFetchStoreName);
				}
			}else{
				deliveryTimeText.setText("");
				deliveryTimeText.setHint(getString(R.string.checkout_please_choose_self_fetch_address_and_time));
			}
			pay_checkout_right_arrow.setVisibility(View.VISIBLE);
			Intent intent = new Intent(getActivity(), CheckoutSelfFetchActivity.class);
			intent.putExtra("chosenDelivery", selfFetchDelivery);
			intent.putExtra("fastBuyFlag", fastBuyFlag);
			intent.putExtra("selfFetchVoList", (Serializable)selfFetchVoList);
			intent.putExtra("selectedDeliveryTime", selectedSelfFetchTime);
			
			intent.putExtra("shoppingType", shoppingType);
			
			// The mobile falls back to the phone number when the mobile is empty.
			intent.putExtra("receiverName",receiverDTO.getName());
			intent.putExtra("receiverMobile", TextUtils.isEmpty(receiverDTO.getMobileNum()) ? receiverDTO.getPhoneNum(): receiverDTO.getMobileNum());
			
			intent.putExtra("receiverDTO", receiverDTO);
			
			intent.putExtra("shoppingType", shoppingType);
			
			//用来记录用户点击哪个自提点
			intent.putExtra("mSelfFetchCurItemID", mSelfFetchCurItemID);
			
			intent.putExtra("mSaveUserInfoZeit", mSaveUserInfoZeit);
			startActivityForResult(intent, 2006);
		}
		// 配送时间
		if (viewId == R.id.pay_checkout_delivery_choose_time_layout) {
			// Which screen opens depends on the selected state that loadDelivery set on the two
			// buttons; with neither selected, the tap does nothing.
			if (samDeliverButton.isSelected()) {
				Intent intent = new Intent(getActivity(), CheckoutDeliveryTimeActivity.class);
				intent.putExtra("chosenDelivery", samDelivery);
				intent.putExtra("fastBuyFlag", fastBuyFlag);
				intent.putExtra("deliveryId", selectedDelivery.getDeliveryId());
				startActivityForResult(intent, 2005);
			} else if (selfPickupButton.isSelected()) {
				Intent intent = new Intent(getActivity(), CheckoutSelfFetchActivity.class);
				intent.putExtra("chosenDelivery", selfFetchDelivery);
				intent.putExtra("fastBuyFlag", fastBuyFlag);
				intent.putExtra("selfFetchVoList", (Serializable)selfFetchVoList);
				intent.putExtra("deliveryId", selectedDelivery.getDeliveryId());
				intent.putExtra("selectedDeliveryTime", selectedSelfFetchTime);
				
				intent.putExtra("receiverName",receiverDTO.getName());
				intent.putExtra("receiverMobile", TextUtils.isEmpty(receiverDTO.getMobileNum()) ? receiverDTO.getPhoneNum(): receiverDTO.getMobileNum());
				
				intent.putExtra("receiverDTO", receiverDTO);
				
				intent.putExtra("shoppingType", shoppingType);
				
				//用来记录用户点击哪个自提点：mSelfFetchCurItemID
				intent.putExtra("mSelfFetchCurItemID", mSelfFetchCurItemID);
				
				intent.putExtra("mSaveUserInfoZeit", mSaveUserInfoZeit);
				startActivityForResult(intent, 2006);
			}
		}
		// 折扣券
		if (viewId == R.id.pay_checkout_voucher_layout) {
			Intent intent = new Intent(getActivity(), CheckoutVoucherActivity.class);
			intent.putExtra("checkoutDTO", currentCheckoutDTO);
			intent.putExtra("fastBuyFlag", fastBuyFlag);
			startActivityForResult(intent, 2012);
		}
		// 支付方式
		if (viewId == R.id.pay_checkout_payment_method_layout) {
			// Choosing a payment is blocked while the server step is still CONFIRMING_RECEIVER.
			if	(currentCheckoutDTO.getCurrentStep().equals("CONFIRMING_RECEIVER")) {
				UiUtil.showToast(getString(R.string.checkout_error_1));
			} else {
				toChoosePayment();
			}
		}
		// 发票
		if (viewId == R.id.pay_checkout_invoice_layout) {
			// The invoice screen opens only after loadInvoice found an invoice DTO; its result
			// comes back as 2004.
			if (invoiceDTO != null) {
				Intent intent = new Intent(getActivity(), CheckoutInvoiceActivity.class);
				intent.putExtra("editInvoice", shoppingInvoice);
				intent.putExtra("fastBuyFlag", fastBuyFlag);
				// A default title is offered only when no invoice is wanted and no title exists
				// yet.
				if(!shoppingInvoice.isNeed()&&TextUtils.isEmpty(shoppingInvoice.getTitle())) {
					intent.putExtra("useDefaultInvoiceTitle", invoiceDefaultName);
				}
				startActivityForResult(intent, 2004);
			} else {
				String currentStep=currentCheckoutDTO.getCurrentStep();
				// In this branch invoiceDTO is null, so the toast appears every time.
				if("CONFIRMING_RECEIVER".equals(currentStep) || null==invoiceDTO) {
					UiUtil.showToast(getString(R.string.checkout_submit_order_error_1));
				}
			}

		}
		// 备注
		if (viewId == R.id.pay_checkout_remark_layout) {
			// As with payment, remarks can only be edited once the step is past
			// CONFIRMING_RECEIVER; the result arrives as 2008.
			if	(currentCheckoutDTO.getCurrentStep().equals("CONFIRMING_RECEIVER")) {
				UiUtil.showToast(getString(R.string.checkout_submit_order_error_1));
			} else {
				Intent intent = new Intent(getActivity(), CheckoutRemarkDetailActivity.class);
				intent.putExtra("remark", remark);
				intent.putExtra("fastBuyFlag", fastBuyFlag);
				startActivityForResult(intent, 2008);
			}
		}
		// 使用条款点击
		if (viewId== R.id.pay_checkout_rule_textview) {
			// Toggles the rule detail text between visible and gone.
			if(ruleDetailTextView.getVisibility() == View.VISIBLE) {
				ruleDetailTextView.setVisibility(View.GONE);
			} else {
				ruleDetailTextView.setVisibility(View.VISIBLE);
				// Posted so the scroll runs after the layout pass that makes the detail visible;
				// scrolling at once would use the old content height.
				handler.post(new Runnable(){
					@Override
					public void run() {
						mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}});
			}
		}
		// 使用条款
		if (viewId == R.id.pay_checkout_rule_detail) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", getString(R.string.checkout_using_rule));
			params.put("url", getString(R.string.checkout_using_rule_url));
			// Opens the in-app web page for the rule, with the title and URL taken from string
			// resources.
			Intent intent = getUrlIntent("sam://web","sam://checkout",params);
			startActivity(intent);
		}

		// 提交
		if (viewId == R.id.pay_checkout_bottom_submit) {
			// Submit only has a listener when loadBottom found canSubmit true; the reply arrives
			// as 1007 in onSubmitOrderResult.
			PayTracker.track_generalordersubmit_bottom_submit();
			ApiUtil.submitOrder(handler, 1007, randomString,remark, fastBuyFlag);
		}
	
	}
	/**
	 * load destination view
	 */
	private void loadReceiver() {
		// With no receiver list in the DTO, nothing below runs and the receiver cards keep their
		// previous visibility.
		addressLayout.setVisibility(View.VISIBLE);
		if (null != currentCheckoutDTO.getReceiverDTOList()){
			shoppingReceiverDTOList = currentCheckoutDTO.getReceiverDTOList();
			List<ShoppingReceiverDTO> receiverDTOList = shoppingReceiverDTOList.getReceiverDTOs();
			// The iterator's remove is used because removing through the list inside a for-each
			// would throw ConcurrentModificationException. Self-pickup addresses are dropped from
			// the list given to the receiver list screen, but the selected receiverDTO is read
			// separately and may itself be a self-pickup address.
			Iterator<ShoppingReceiverDTO> it = receiverDTOList.iterator();
			while(it.hasNext()){
				ShoppingReceiverDTO tempReceiver = it.next();
				if(tempReceiver.getSelfPickUp()>0){
					//自提点地址从收货人列表移除
					it.remove();
				}
			}
			receiverDTO = shoppingReceiverDTOList.getReceiverDTO();
			String currentStep=currentCheckoutDTO.getCurrentStep();
			// A receiver counts as present only when it exists and has a non-empty name; otherwise
			// the empty-receiver prompt is shown.
			if (receiverDTO != null && !TextUtils.isEmpty(receiverDTO.getName())) {
				invoiceDefaultName = receiverDTO.getName();
				emptyReceiverLayout.setVisibility(View.GONE);
				String receiverName = receiverDTO.getName();
				String mobile = receiverDTO.getMobileNum();
				String phoneNum=receiverDTO.getPhoneNum();
				if(!TextUtils.isEmpty(mobile)){
					// Keeps the first 3 characters and everything from index 9, so it expects a
					// mobile of at least 9 characters. Example: "abcdefghijk" becomes "abc ****
					// jk".
					mobile=mobile.substring(0,3)+" **** "+mobile.substring(9);
				}
				if(!TextUtils.isEmpty(phoneNum)){
					// Only 11- and 12-character phone numbers are masked; other lengths are shown
					// unchanged. An 11-character "abcdefghijk" gives "abc **** jk", and a
					// 12-character "abcdefghijkl" gives "abc **** kl".
					if(phoneNum.length()-11==0){
						phoneNum=phoneNum.substring(0,3)+" **** "+phoneNum.substring(9);	//固定电话11位
					}else if(phoneNum.length()-12==0){
						phoneNum=phoneNum.substring(0,3)+" **** "+phoneNum.substring(10);	//固定电话12位
					}
				}

				// Joins the non-empty parts with single spaces. Example: province "P", city "C",
				// address "A" gives "P C A"; with the province empty the result keeps a leading
				// space, " C A".
				String address = "";
				if (!TextUtils.isEmpty(receiverDTO.getProvinceName()))
					address = receiverDTO.getProvinceName();
				if (!TextUtils.isEmpty(receiverDTO.getCityName()))
					address += " " + receiverDTO.getCityName();
				if (!TextUtils.isEmpty(receiverDTO.getCountyName()))
					address += " " + receiverDTO.getCountyName();
				if (!TextUtils.isEmpty(receiverDTO.getAddress()))
					address +=  " " + receiverDTO.getAddress();
				// For a self-pickup receiver, the self-fetch card and the delete-on-back flag are
				// set up unless the step is CONFIRMING_DELIVERY, in which case only the
				// choose-receiver prompt is shown.
				if(receiverDTO.getSelfPickUp()>0){
					//记录自提点收货地址,返回时据此删除
					if(!"CONFIRMING_DELIVERY".equals(currentStep)){
						mCountShowPickUp=receiverDTO.getSelfPickUp();
						showAddressId=receiverDTO.getId();
						receiverLayout.setVisibility(View.GONE);
						receiverSelfFetchLayout.setVisibility(View.VISIBLE);
						pleaseChooseReceiverLayout.setVisibility(View.GONE);
						receiverSelfFetchReceiverName.setText(receiverName);
						// The self-fetch card shows only the masked mobile, with no fallback to
						// the phone number.
						receiverSelfFetchReceiverMobile.setText(mobile);

						receiverSelfFetchDetailAddress.setText(address);
						
					}else{
						//显示请选择收货人
						receiverLayout.setVisibility(View.GONE);
						pleaseChooseReceiverLayout.setVisibility(View.VISIBLE);
						emptyReceiverLayout.setVisibility(View.GONE);
						receiverSelfFetchLayout.setVisibility(View.GONE);
					}
				}else{
					//普通收货地址
					receiverLayout.setVisibility(View.VISIBLE);
					receiverSelfFetchLayout.setVisibility(View.GONE);
					pleaseChooseReceiverLayout.setVisibility(View.GONE);
					receiverNameText.setText(receiverName);
					// The normal card falls back to the masked phone number when there is no
					// mobile.
					receiverMobileText.setText(TextUtils.isEmpty(mobile)? phoneNum:mobile);
					receiverAddressText.setText(address);
				}
			} else {
				// Showing emptyReceiverLayout here makes loadDelivery hide the
				// unsupported-delivery text and skip its dialogs.
				receiverLayout.setVisibility(View.GONE);
				pleaseChooseReceiverLayout.setVisibility(View.GONE);
				emptyReceiverLayout.setVisibility(View.VISIBLE);
				//如果未选择收货人，则隐藏自提点信息
				receiverSelfFetchLayout.setVisibility(View.GONE);
				
			}
		}
	}

	/**
	 * load product view
	 */
	private void loadProduct() {
		productsLayout.setVisibility(View.VISIBLE);
		
		//主订单商品
		productList = new ArrayList<ShoppingProduct>(currentCheckoutDTO.getProductsMap().values());
		int totalNum = currentCheckoutDTO.getTotalNum();
		
		//延保商品
		List<ShoppingProduct> tempProductList = new ArrayList<ShoppingProduct>();
		tempProductList.addAll(productList);
		for(ShoppingProduct tempProduct : productList) {
			if(tempProduct.getYanbaoProducts() != null && !tempProduct.getYanbaoProducts().isEmpty()) {
				tempProductList.addAll(tempProduct.getYanbaoProducts());
				for(ShoppingProduct tempYanbaoProduct : tempProduct.getYanbaoProducts()) {
					totalNum += tempYanbaoProduct.getQuantity();
				}
			}
		}
		
		productList = tempProductList;
		if(productList !=null && !productList.isEmpty()){
			// The single-product card is used only when exactly one item remains, counting yanbao
			// items.
			if (productList.size() == 1) {// 单个商品展示
				singleProductLayout.setVisibility(View.VISIBLE);
				multipleProductsLayout.setVisibility(View.GONE);
				ShoppingProduct product = productList.get(0);
				BitmapUtil.getInstance().display(singleProductImageView,
						product.getImgURL4040());
				singleProductNameText.setText(product.getName());
				// The return line uses the "support return" format with the product's return days
				// when isReturn7day is true; otherwise it uses the "not supported" format when
				// days > 0, else a fixed string.
				if(product.isReturn7day()){
					int supportReturnDay = product.getSupportReturnDays();
					singleProductReturnInfoText.setText(String.format(
							getString(R.string.checkout_product_support_return_info),
							supportReturnDay));
					singleProductReturnInfoText.setTextColor(getActivity().getResources().getColor(R.color.orange_ff9800));
					Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pay_checkout_support_return);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
					singleProductReturnInfoText.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 5));
					singleProductReturnInfoText.setCompoundDrawables(drawable, null, null, null);
				}else{
					int supportReturnDay = product.getSupportReturnDays();
					if(supportReturnDay > 0) {
						singleProductReturnInfoText.setText(String.format(
								getString(R.string.checkout_product_not_support_return_info),
								supportReturnDay));
					}else {
						singleProductReturnInfoText.setText(getString(R.string.checkout_not_support_return));
					}					
					singleProductReturnInfoText.setTextColor(getActivity().getResources().getColor(R.color.pay_checkout_not_support_return));
					Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pay_checkout_not_support_return);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
					singleProductReturnInfoText.setCompoundDrawablePadding(DensityUtil.dip2px(getActivity(), 5));
					singleProductReturnInfoText.setCompoundDrawables(drawable, null, null, null);
				}
				singleProductPriceText.setText("￥"+product.getPrice());
				singleProductNumText.setText("X"+product.getQuantity());
				
			} else {//显示多种商品
			
				singleProductLayout.setVisibility(View.GONE);
				multipleProductsLayout.setVisibility(View.VISIBLE);
				//显示最多3件商品
				ShoppingProduct first = productList.get(0);
				multipleProductFirstLayout.setVisibility(View.VISIBLE);
				BitmapUtil.getInstance().display(multipleProductFirstImage,first.getImgURL4040());
				
				ShoppingProduct second = productList.get(1);
				multipleProductSecondLayout.setVisibility(View.VISIBLE);
				BitmapUtil.getInstance().display(multipleProductSecondImage,second.getImgURL4040());
				
				if (productList.size() > 2) {
					ShoppingProduct third = productList.get(2);
					multipleProductThirdLayout.setVisibility(View.VISIBLE);
					BitmapUtil.getInstance().display(multipleProductThirdImage,third.getImgURL4040());
				}
				multipleProductNumText.setText(String.format(getResources().getString(R.string.checkout_product_count),totalNum));
			}
		}else{
			// An empty product list closes the screen.
			getActivity().finish();
		}
		
	}
	
	private void loadDelivery() {
		deliveryLayout.setVisibility(View.VISIBLE);
		merchantList = currentCheckoutDTO.getMerchantList();
		List<ShoppingDelivery> supportDeliveryList = new ArrayList<ShoppingDelivery>();
		// Only the first merchant, its first delivery group and that group's first package are
		// read; supported deliveries, self-fetch points and the current selection all come from
		// there.
		if(null != merchantList && null != merchantList.getMerchants() && !merchantList.getMerchants().isEmpty()){

			shoppingMerchant=merchantList.getMerchants().get(0);
			ShoppingDeliveryGroup deliveryGroup = shoppingMerchant.getDeliveryGroups().get(0);
			ShoppingPackage shoppingPackage = deliveryGroup.getPackages().get(0);
			supportDeliveryList = shoppingPackage.getSupportedDeliverys();
			
			selfFetchVoList= shoppingMerchant.getSelfFetchVoList();
			
			// Both time strings are built from the same selection; getSelectedDeliveryTime returns
			// "" for whichever kind does not match the selected method id.
			selectedDelivery = shoppingPackage.getSelectedDelivery();
			selectedSAMDeliveryTime = getSelectedDeliveryTime(selectedDelivery, false);
			selectedSelfFetchTime = getSelectedDeliveryTime(selectedDelivery, true);
		}
		
		boolean supportSamDelivery = false;
		boolean supportSelfFetchDelivery = false;
		if(supportDeliveryList !=null && !supportDeliveryList.isEmpty()){
			// When several deliveries share an id, the last one in the list is kept.
			for (ShoppingDelivery delivery : supportDeliveryList) {
				if (delivery.getId().equals(SAM_DELIVERY_ID)) {
					supportSamDelivery = true;
					samDelivery = delivery;
					// A missing service type becomes -1, so it never matches the type-1 case
					// below.
					samDeliveryServiceType = samDelivery.getDeliveryServiceType() != null ? samDelivery.getDeliveryServiceType() : -1;
				} else if (delivery.getId().equals(SELF_FETCH_ID_1) || delivery.getId().equals(SELF_FETCH_ID_2)) {
					supportSelfFetchDelivery = true;
					selfFetchDelivery = delivery;
				}
			}
			
			// sam配送
			if (supportSamDelivery) {
				// Enabling a button also attaches the shared click listener; the SAM button loses
				// its listener when unsupported.
				samDeliverButton.setEnabled(true);
				setOnclickListener(samDeliverButton);
			} else {
				samDeliverButton.setEnabled(false);
				samDeliverButton.setSelected(false);
				samDeliverButton.setOnClickListener(null);
			}
			
			// 自提
			if (supportSelfFetchDelivery) {
				selfPickupButton.setEnabled(true);
				setOnclickListener(selfPickupButton);
			} else {
				selfPickupButton.setEnabled(false);
				selfPickupButton.setSelected(false);
				setOnclickListener(selfPickupButton);
			}
			
			// 配送时间
			if (!supportSamDelivery && !supportSelfFetchDelivery) {
				chooseTimeLayout.setVisibility(View.GONE);
			} else {
				chooseTimeLayout.setVisibility(View.VISIBLE);
				// With no selected delivery the time text is hidden and neither button is marked
				// selected.
				if (selectedDelivery != null) {
					Integer selectedDeliveryId = selectedDelivery.getDeliveryMethodId();
					
					deliveryTimeText.setVisibility(View.VISIBLE);
					// 发货
					if (selectedDeliveryId.equals(SAM_DELIVERY_ID)) {
						isCurrentDeliverySelfFetch = false;
						samDeliverButton.setSelected(true);
						selfPickupButton.setSelected(false);
						deliveryTimeText.setText(selectedSAMDeliveryTime);
						deliveryInfoText.setText(getString(R.string.checkout_delivery_time));
						deliveryInfoText.setVisibility(View.VISIBLE);
						// Service type 1 never opens a time picker: the time row's listener is
						// removed, and when no time is set the SAM button stops being clickable, a
						// fixed text is chosen by shoppingType "4" and the arrow is hidden.
						if (samDeliveryServiceType == 1) {
							if (TextUtils.isEmpty(selectedSAMDeliveryTime)) {
								samDeliverButton.setClickable(false);
								if(!TextUtils.isEmpty(shoppingType) && shoppingType.equals("4")){
									deliveryTimeText.setText("\u5382\u5546\u9884\u5b9a\u5546\u54c1\uff0c\u9001\u8d27\u524d\u4f1a\u4e0e\u60a8\u8054\u7cfb");
								}else{
									deliveryTimeText.setText("\u4e00\u5468\u5185\u9001\u8fbe");
								}
								pay_checkout_right_arrow.setVisibility(View.GONE);
							} 
							chooseTimeLayout.setOnClickListener(null);
						} else {
							// For SAM service types other than 1, the time row opens the delivery
							// time screen.
							setOnclickListener(chooseTimeLayout);
						}
					}
					else if (selectedDeliveryId.equals(SELF_FETCH_ID_1) || selectedDeliveryId.equals(SELF_FETCH_ID_2)) {// 自提
						isCurrentDeliverySelfFetch = true;
						setOnclickListener(chooseTimeLayout);
						selfPickupButton.setSelected(true);
						samDeliverButton.setSelected(false);
						String selfFetchStoreName="";
						// As in onClick, the last checked self-fetch point wins.
						for(int i=0;i<selfFetchVoList.size();i++){
							ShoppingSelfFetchVo vo=selfFetchVoList.get(i);
							if(vo.isChecked()){
								selfFetchStoreName=vo.getSelfFetchStoreName();
							}
						}
						receiverSelfFetchName.setText(selfFetchStoreName);
						// A chosen time is shown directly. Without one, shoppingType "4" shows a
						// hint while mCountShowSelfPickErseten is at most 1 or no item id is set,
						// incrementing the counter each time. Example: loads with the counter at 0
						// and 1 show the hint; the next load, with an item id above 0, shows the
						// fixed text and the selected store name.
						if (!TextUtils.isEmpty(selectedSelfFetchTime)) {
							receiverSelfFetchTime.setText(selectedSelfFetchTime);
						} else {
							if(!TextUtils.isEmpty(shoppingType)){
								if(shoppingType.equalsIgnoreCase("4")){
									
									if(mCountShowSelfPickErseten > 1 && mSelfFetchCurItemID > 0){
										deliveryTimeText.setText("\u5382\u5546\u9884\u5b9a\u5546\u54c1\uff0c\u5230\u8d27\u540e\u4f1a\u4e0e\u60a8\u8054\u7cfb");
										receiverSelfSpeicial.setText("\u81ea\u63d0\u70b9     "+(TextUtils.isEmpty(mSelectedSelfFetchStoreName) ? "" :mSelectedSelfFetchStoreName));
										receiverSelfFetchTime.setText("\u5382\u5546\u9884\u5b9a\u5546\u54c1\uff0c\u5230\u8d27\u540e\u4f1a\u4e0e\u60a8\u8054\u7cfb");
									}else{
										deliveryTimeText.setHint("\u8bf7\u9009\u62e9\u81ea\u63d0\u70b9");
										mCountShowSelfPickErseten++;
									}
								}else{
									receiverSelfFetchTime.setText("\u4e00\u5468\u5185\u9001\u8fbe");
								}
							}
						}
						// The row text is the store plus time when both exist, the store plus a
						// fixed line for shoppingType "4", and otherwise a hint that differs for
						// SELF_FETCH_ID_2.
						if (!TextUtils.isEmpty(selectedSelfFetchTime) && !TextUtils.isEmpty(selfFetchStoreName)) {
							
							deliveryTimeText.setText(selfFetchStoreName+"\n"+selectedSelfFetchTime);
						} else if (!TextUtils.isEmpty(shoppingType)
								&& shoppingType.equalsIgnoreCase("4")
								&& !TextUtils.isEmpty(selfFetchStoreName)) {
							deliveryTimeText.setText(selfFetchStoreName+"\n"+ "\u5382\u5546\u9884\u5b9a\u5546\u54c1\uff0c\u5230\u8d27\u540e\u4f1a\u4e0e\u60a8\u8054\u7cfb");
						} else {
							if(selectedDeliveryId.equals(SELF_FETCH_ID_2)){
								deliveryTimeText.setHint("\u8bf7\u9009\u62e9\u81ea\u63d0\u70b9");
							}else{
								deliveryTimeText.setHint("\u8bf7\u9009\u62e9\u81ea\u63d0\u70b9\u548c\u81ea\u63d0\u65f6\u95f4");
							}
						}
						deliveryInfoText.setText("\u81ea\u63d0\u5730\u70b9");
						deliveryInfoText.setVisibility(View.VISIBLE);
					}
				}
				else {
					deliveryTimeText.setVisibility(View.GONE);
				}
				chooseTimeLayout.setEnabled(true);
			}
		} else {
			// With no supported deliveries at all, both buttons and the time row are disabled and
			// hidden, and the row's listener is removed.
			samDeliverButton.setEnabled(false);
			samDeliverButton.setSelected(false);
			selfPickupButton.setEnabled(false);
			selfPickupButton.setSelected(false);
			
			chooseTimeLayout.setEnabled(false);
			chooseTimeLayout.setVisibility(View.GONE);
			chooseTimeLayout.setOnClickListener(null);

		}
		
		// Later checks overwrite earlier text: with neither option supported the second message
		// replaces the first, with only self-pickup missing the third applies, and with only SAM
		// missing the first remains.
		if (supportSamDelivery && supportSelfFetchDelivery) {
			unsupportDeliveryInfoText.setVisibility(View.GONE);
		} else {
			unsupportDeliveryInfoText.setVisibility(View.VISIBLE);
			if (!supportSamDelivery) {
				unsupportDeliveryInfoText.setText("\u5f53\u524d\u9009\u62e9\u7684\u5730\u5740/\u5546\u54c1\u6682\u4e0d\u652f\u6301\u5c71\u59c6\u914d\u9001\u670d\u52a1");
			}
			if (!supportSelfFetchDelivery && !supportSamDelivery) {
				unsupportDeliveryInfoText.setText("\u5f53\u524d\u9009\u62e9\u7684\u5730\u5740/\u5546\u54c1\u6682\u4e0d\u652f\u6301\u5c71\u59c6\u914d\u9001\u670d\u52a1\u548c\u5230\u5e97\u81ea\u63d0");
			}
			if (!supportSelfFetchDelivery && supportSamDelivery) { //当前不支持自提
				unsupportDeliveryInfoText.setText("\u5f53\u524d\u7ad9\u70b9\u6682\u4e0d\u652f\u6301\u5230\u5e97\u81ea\u63d0\u670d\u52a1");
			}
		}

		
			//已有收货人时,配送和自提都不支持则提示切换地址,只支持自提则提示查看自提点
			int visibility=emptyReceiverLayout.getVisibility();
			// Dialogs are considered only when a receiver is shown (empty prompt GONE); with the
			// empty prompt VISIBLE the unsupported text is hidden, since there is no address to
			// judge.
			if(visibility==View.GONE){
				if(!supportSamDelivery && !supportSelfFetchDelivery){
					String msg="\u62b1\u6b49\uff0c\u60a8\u5f53\u524d\u9009\u62e9\u7684\u5730\u5740/\u5546\u54c1\u6682\u4e0d\u652f\u6301\u914d\u9001\u548c\u81ea\u63d0\u670d\u52a1\u3002";
					String yes="\u5207\u6362\u5730\u5740";
					// countShow starts at 1 and showDialog adds 1, so countShow < 2 lets exactly
					// one of these dialogs through per view. onDestroyView sets it back to 1,
					// which lets one through again after that.
					if(countShow-2 < 0){
						showDialog(msg, yes,1);
					}
				}
				//不支持配送,支持自提信息
				if(!supportSamDelivery && supportSelfFetchDelivery){
					String msg="\u62b1\u6b49\uff0c\u60a8\u5f53\u524d\u9009\u62e9\u7684\u5730\u5740/\u5546\u54c1\u6682\u4e0d\u652f\u6301\u914d\u9001\u670d\u52a1\u3002\u60a8\u53ef\u4ee5\u5c1d\u8bd5\u5230\u5e97\u81ea\u63d0\u3002";
					String yes="\u67e5\u770b\u81ea\u63d0\u70b9";
					if(countShow-2 < 0){
						showDialog(msg, yes,2);
					}
				}

				
			}else if(visibility==View.VISIBLE){
				unsupportDeliveryInfoText.setVisibility(View.GONE);
			}
		
	}
	/**
	 * Returns "" unless the selected method id matches the requested kind. Otherwise the first
	 * checked date is formatted as "yyyy-MM-dd (E)", with the weekday in the default locale, and
	 * the first checked slot is appended, as in "<date> (<weekday>) 09:00-12:00". The selection
	 * must be non-null, because the int comparisons unbox its method id.
	 */
	private String getSelectedDeliveryTime(ShoppingSelectedDelivery selectedDelivery, boolean isSelfFetch) {
		String time = "";
		SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd (E)");
		if (
				(isSelfFetch && (SELF_FETCH_ID_1 == selectedDelivery.getDeliveryMethodId() || SELF_FETCH_ID_2 == selectedDelivery.getDeliveryMethodId()))
				||
				(!isSelfFetch &&SAM_DELIVERY_ID == selectedDelivery.getDeliveryMethodId())
			) {
			List<DeliveryDate> deliveryDateList = selectedDelivery.getDeliveryDates();
			selectedDelivery.getDeliveryServiceType();
			//只取第一个选中的日期和时间段
			for (DeliveryDate deliveryDate : deliveryDateList) {
				if (deliveryDate.isChecked()) {
					// A checked date with no date value yields "" and ends the search.
					if(deliveryDate.getDate()!=null){
							time=sfDate.format(deliveryDate.getDate());
							List<DeliveryTime> deliveryTimeList = deliveryDate.getDeliveryTimes();
							for (DeliveryTime deliveryTime : deliveryTimeList) {
								if (deliveryTime.isChecked()) {
									time = time + " " + deliveryTime.getStartTime() + "-" + deliveryTime.getEndTime();
									break;
								}
							}
					}else{
						time="";
					}
					break;
				}
			}
		}
		
		return time;
	}
	
	/**
	 * dialog 提示弹窗方法
	 */
	private void showDialog(String msg,String yes,int what) {
		// Case 1 offers the receiver list (request 2003) and case 2 the self-fetch screen (request
		// 2006); both bump countShow before showing, and any other value shows nothing and leaves
		// countShow alone.
		switch (what) {
		case 1:
			countShow +=1;
			//提示切换地址
			DialogUtil.showDialog(getActivity(), null, msg, 
					yes, 
					"\u77e5\u9053\u4e86", 
					new DialogUtil.PositiveButtonClickListener()
					{
						@Override
						public void setPositiveButton(DialogInterface dialog,int which) {
							Intent intent = new Intent(getActivity(), CheckoutReceiverListActivity.class);
							intent.putExtra("shoppingReceiverDTOList", shoppingReceiverDTOList);
							intent.putExtra("from", "CheckoutActivity");
							intent.putExtra("fastBuyFlag", fastBuyFlag);
							
							if (from.equals("sam://myclubcard")) {
								intent.putExtra("isRenew", "true");
							}
							startActivityForResult(intent, 2003);
						}
						
					},
					new DialogUtil.NegativeButtonClickListener(){
						@Override
						public void setNegativeButton(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			break;
			
		case 2:
			countShow +=1;
			// 弹出自提点
			DialogUtil.showDialog(getActivity(), null, msg, 
					yes, 
					"\u77e5\u9053\u4e86", 
					new DialogUtil.PositiveButtonClickListener()
			{
				@Override
				public void setPositiveButton(DialogInterface dialog,int which) {
					Intent intent = new Intent(getActivity(), CheckoutSelfFetchActivity.class);
					intent.putExtra("chosenDelivery", selfFetchDelivery);
					intent.putExtra("fastBuyFlag", fastBuyFlag);
					intent.putExtra("selfFetchVoList", (Serializable)selfFetchVoList);
					intent.putExtra("selectedDeliveryTime", selectedSelfFetchTime);
					
					intent.putExtra("receiverName",receiverDTO.getName());
					intent.putExtra("receiverMobile", TextUtils.isEmpty(receiverDTO.getMobileNum()) ? receiverDTO.getPhoneNum(): receiverDTO.getMobileNum());
					
					intent.putExtra("receiverDTO", receiverDTO);
					
					intent.putExtra("shoppingType", shoppingType);
					
					//用来记录用户点击哪个自提点
					intent.putExtra("mSelfFetchCurItemID", mSelfFetchCurItemID);
					
					intent.putExtra("mSaveUserInfoZeit", mSaveUserInfoZeit);
					startActivityForResult(intent, 2006);
					
				}
				
			},
			new DialogUtil.NegativeButtonClickListener(){
				@Override
				public void setNegativeButton(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	
	/**
	 * load voucher view
	 */
	private void loadVoucher() {
		
		// With no payment list the voucher row is hidden, and no coupon data is read.
		if (null == currentCheckoutDTO.getPaymentList()) {
			voucherLayout.setVisibility(View.GONE);
		} else {
			voucherLayout.setVisibility(View.VISIBLE);
			ShoppingPaymentList paymentListVo = currentCheckoutDTO.getPaymentList();
			int couponNum = 0;
			BigDecimal usedCouponAmount = BigDecimal.ZERO;
			ShoppingPaymentCoupon paymentCoupon = paymentListVo.getPaymentCoupon();
			//计算可用的优惠券数量
			if (null != paymentCoupon && null != paymentCoupon.getCouponGroups()) {
				// Every coupon in each group's multiple and mutex lists is counted, and only the
				// used ones are summed. Example: two multiple coupons, one used worth 10, plus one
				// unused mutex coupon give couponNum 3 and a sum of 10.
				for (ShoppingCouponGroup couponGroup : paymentCoupon.getCouponGroups()) {
					for (ShoppingCouponVo multipleCoupon:couponGroup.getMultipleCouponList()) {
						couponNum++;
						if (multipleCoupon.isUsed())
							usedCouponAmount = usedCouponAmount.add(multipleCoupon.getAmount());
					}
					for (ShoppingCouponVo mutexCoupon:couponGroup.getMutexCouponList()) {
						couponNum++;
						if (mutexCoupon.isUsed())
							usedCouponAmount = usedCouponAmount.add(mutexCoupon.getAmount());
					}
				}
			}

			if (couponNum > 0) {// 有可用优惠券
				setOnclickListener(voucherLayout);// 如果可以使用优惠券，添加点点击事件
				// A used sum above zero is shown in red as "-￥" plus BigDecimal.toString (10.00
				// shows as "-￥10.00") and the count is hidden; with nothing used, a prompt and the
				// highlighted count are shown.
				if (usedCouponAmount.compareTo(BigDecimal.ZERO) > 0) {
					String usedVoucherAmount = "<font color='#FF3C25'>-￥" + usedCouponAmount + "</font>";
					usedVoucherText.setText(Html.fromHtml(usedVoucherAmount));
					voucherCountText.setVisibility(View.INVISIBLE);
				} else if (couponNum > 0) {
					usedVoucherText.setText(getString(R.string.checkout_please_choose));
					voucherCountText.setText(Html.fromHtml(String.format(getString(R.string.checkout_voucher_count), "<font color='#007ac5'>"+couponNum+"</font>")));
					voucherCountText.setVisibility(View.VISIBLE);
				}
			} else {
				// With zero coupons the row is hidden; this method does not attach or remove a
				// listener in that case.
				voucherLayout.setVisibility(View.GONE);
			}
		}
	}

	private void loadPaymentMethod() {
		if (null == currentCheckoutDTO.getPaymentList()) {
			choosePaymentLayout.setVisibility(View.GONE);
		} else {
			choosePaymentLayout.setVisibility(View.VISIBLE);
			ShoppingPaymentList paymentListVO = currentCheckoutDTO.getPaymentList();
			
			String paymentStr = getString(R.string.checkout_please_choose);
			// compareTo is used, so an amount of 0.00 also counts as zero: the "had paid" text
			// appears and the arrow is hidden.
			if (null != paymentListVO.getSelectedPayment() && BigDecimal.ZERO.compareTo(paymentListVO.getSelectedPayment().getAmountNeed2Pay()) ==0) {
				paymentStr = getString(R.string.checkout_had_paid);
				rightArrow.setVisibility(View.GONE);
			} else if (null != paymentListVO.getSelectedPayment() && null != paymentListVO.getSelectedPayment().getPayment()) {
				ShoppingPayment selectedPayment = paymentListVO.getSelectedPayment().getPayment();
				// Payment type 1 shows its default gateway's name when there is one, and also
				// stores that gateway in defaultGateWay for toChoosePayment and toPay.
				if (selectedPayment.getType() ==1 ) {
					defaultGateWay = getDefaultGateWay(paymentListVO);
					if (null!=defaultGateWay) {
						paymentStr = defaultGateWay.getName();
					} else {
						paymentStr = paymentListVO.getSelectedPayment().getPayment().getName();
					}
				} else {
					paymentStr = paymentListVO.getSelectedPayment().getPayment().getName();
				}
			}
			paymentMethodText.setText(paymentStr);
		}
	}
	
	private void loadInvoice() {
		chooseInvoiceLayout.setVisibility(View.VISIBLE);
		// With no invoice DTO, the text keeps its previous value and a tap on the row only shows a
		// toast.
		invoiceDTO = currentCheckoutDTO.getInvoiceDTO();
		if(null != invoiceDTO){	//发票对象
			shoppingInvoice = invoiceDTO.getInvoices();
			if (shoppingInvoice.isNeed()) {
				needInvoiceText.setText(getString(R.string.checkout_invoice_take));
			} else {
				needInvoiceText.setText(getString(R.string.checkout_not_invoice));
			}
		}
	}
	
	private void loadRemark() {
		remarkView.setVisibility(View.VISIBLE);
		// A non-empty remark replaces the placeholder; INVISIBLE keeps the placeholder's space in
		// the layout.
		if(!TextUtils.isEmpty(remark)) {
			infoText.setVisibility(View.INVISIBLE);
			remarkText.setVisibility(View.VISIBLE);
			remarkText.setText(remark);
		} else {
			infoText.setVisibility(View.VISIBLE);
			remarkText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * order infos view
	 */
	private void loadOrderInfo() {
		if (null == currentCheckoutDTO.getPaymentList()) {
			orderInfoLayout.setVisibility(View.GONE);
		} else {
			orderInfoLayout.setVisibility(View.VISIBLE);
			//商品总额
			ShoppingSelectedPayment selectedPayment=currentCheckoutDTO.getPaymentList().getSelectedPayment();
			// All four amounts are read from the selected payment, which is expected to exist
			// whenever a payment list does.
			BigDecimal productAmount = selectedPayment.getProductAmount();
			
			//运费
			BigDecimal deliveryFee = selectedPayment.getPostage() ;
			
			//优惠券金额
			BigDecimal voucherAmount = selectedPayment.getPaidByCoupon();
			
			//订单促销优惠金额
			BigDecimal discountAmount = selectedPayment.getOrderPromotionDiscount();
		
			
			// Each summary row is shown only for a strictly positive amount. Example: postage 0
			// hides the delivery fee row, while 5 shows "+ ￥5".
			if(productAmount.compareTo(BigDecimal.ZERO) > 0) {
				amountInfoText.setVisibility(View.VISIBLE);//总额
				amountText.setText("￥"+productAmount.toString());
				amountText.setVisibility(View.VISIBLE);
				amountLayout.setVisibility(View.VISIBLE);
				
			} else {
				amountInfoText.setVisibility(View.GONE);
				amountText.setVisibility(View.GONE);
				amountLayout.setVisibility(View.GONE);
			}
			if(deliveryFee.compareTo(BigDecimal.ZERO) > 0) {
				deliveryFeeInfo.setVisibility(View.VISIBLE);//运费
				deliveryFeeText.setVisibility(View.VISIBLE);
				deliveryFeeText.setText("+"+" ￥"+ deliveryFee.toString());
				deliveryFeeLayout.setVisibility(View.VISIBLE);
			} else {
				deliveryFeeInfo.setVisibility(View.GONE);
				deliveryFeeText.setVisibility(View.GONE);
				deliveryFeeLayout.setVisibility(View.GONE);
			}
			if(voucherAmount.compareTo(BigDecimal.ZERO) > 0) {		//优惠券
				voucherInfo.setVisibility(View.VISIBLE);
				voucherAmountText.setVisibility(View.VISIBLE);
				voucherAmountText.setText("- ￥"+voucherAmount.toString());
				voucherInfoLayout.setVisibility(View.VISIBLE);
			} else {
				voucherInfo.setVisibility(View.GONE);
				voucherAmountText.setVisibility(View.GONE);
				voucherInfoLayout.setVisibility(View.GONE);
			}
			if(discountAmount.compareTo(BigDecimal.ZERO) > 0) {
				discountInfo.setVisibility(View.VISIBLE);
				discountAmountText.setVisibility(View.VISIBLE);
				discountAmountText.setText("- ￥"+discountAmount.toString());
				discountLayout.setVisibility(View.VISIBLE);
			} else {
				discountInfo.setVisibility(View.GONE);
				discountAmountText.setVisibility(View.GONE);
				discountLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * use rule view
	 * ruledetail在rule里面
	 */
	private void loadRule() {
		ruleLayout.setVisibility(View.VISIBLE);
		
		// The rule text is HTML built from the description plus the detail string in a blue font,
		// rendered with Html.fromHtml.
		String rule = getString(R.string.checkout_rule_description);
		rule += "<font color=\"#007AC5\">"+getString(R.string.checkout_rule_rule_detail)+"</font>";
		ruleDetailTextView.setText(Html.fromHtml(rule));
		setOnclickListener(ruleDetailTextView);
		// The detail text starts visible until a submit has once returned OK data, which stores
		// the flag as true.
		if(!Storage.getBoolean(HAD_ACCEPT_RULE_KEY, false)) {
			ruleDetailTextView.setVisibility(View.VISIBLE);
		}
		
		// Setting the listener again replaces the earlier one, so each loadRule leaves exactly
		// one; every toggle re-runs loadBottom to enable or disable submit.
		ruleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				loadBottom();
			}
		});
	}
	
	/**
	 * bottom view
	 */
	private void loadBottom() {
		// Without a payment list, submit is disabled and has no listener.
		if (null == currentCheckoutDTO.getPaymentList()) {
			submitButton.setEnabled(false);
			submitButton.setClickable(false);
			submitButton.setOnClickListener(null);
		} else {
			BigDecimal amount = currentCheckoutDTO.getPaymentList().getSelectedPayment().getAmountNeed2Pay();
			bottomAmountText.setText(amount.toString());
			
			if(null!=currentCheckoutDTO.getInvoiceDTO()){
				randomString = currentCheckoutDTO.getInvoiceDTO().getOrderRundomString();
			}
			
			// Submit is enabled and given a listener only when canSubmitOrder agrees.
			canSubmit = canSubmitOrder();
			if (canSubmit) {
				submitButton.setEnabled(true);
				submitButton.setClickable(true);
				setOnclickListener(submitButton);
			} else {
				submitButton.setEnabled(false);
				submitButton.setClickable(false);
				submitButton.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * if can submit order
	 * @return
	 */
	private boolean canSubmitOrder() {
		// Only the CONFIRMING_RECEIVER and CONFIRMING_DELIVERY steps and an unticked rule block
		// submitting; any other step, including null, allows it.
		boolean result = true;
		String currentStep=currentCheckoutDTO.getCurrentStep();
		//未填写收货人
		if("CONFIRMING_RECEIVER".equals(currentStep)) {
			result = false;
		}else if("CONFIRMING_DELIVERY".equals(currentStep)){
			result = false;
		}else if (!ruleCheckBox.isChecked()) {
			result = false;
		}
		return result;
	}
	
	private void fastBuyNormal(){
	
	}
	private void onCreateOrderResult(ResultVO<ShoppingCheckoutDTO> createOrderDTO) {
		// On success the progress indicator stays up, because showOrder follows at once with what
		// 1001; an error reply or a failed call cancels it, shows a toast and closes the screen.
		if (createOrderDTO.isOKHasData()) {
			if(createOrderDTO.getData().getCheckoutError() == null) {
				//如果创建成功，继续查询订单
				ApiUtil.showOrder(handler, 1001,fastBuyFlag, checkboxStr);
			} else {
				cancelProgress();
				UiUtil.showToast(ErrorsOutputUtil.getLocalErrorInfo(createOrderDTO.getData().getCheckoutError()));
				finish();
			}
		}else {
			cancelProgress();
			UiUtil.showToast(getString(R.string.checkout_create_order_error));
			finish();
		}
	}
	
	private void onShowOrderResult(ResultVO<ShoppingCheckoutDTO> showOrderResult) {
		// A reply without error draws the screen. An error still draws it when the step is
		// CONFIRMING_DELIVERY and the message is non-empty and lacks a fixed substring; any other
		// error closes the screen with a toast, and a failed call closes it silently.
		cancelProgress();
		if (showOrderResult.isOKHasData()) {
			currentCheckoutDTO = showOrderResult.getData();
			if(currentCheckoutDTO.getCheckoutError() == null){
				if(fastBuyFlag.equals("1")){
					loadData();
					unsupportDeliveryInfoText.setVisibility(View.GONE);
				} else {
					loadData();
				}
				
			} else if (null != currentCheckoutDTO.getCheckoutError()
					&&	"CONFIRMING_DELIVERY".equals(currentCheckoutDTO.getCurrentStep()) 	
					&& !TextUtils.isEmpty(currentCheckoutDTO.getCheckoutError().getMsg()) 
					&& !currentCheckoutDTO.getCheckoutError().getMsg().contains("\u7cfb\u7edf\u7e41\u5fd9")
					) {
				if(fastBuyFlag.equals("1")){	
					loadData();
					// For fast buy, only this error code gets a specific line in the
					// unsupported-delivery text; other codes hide it.
					if(currentCheckoutDTO.getCheckoutError().getCode().equals("003004500007")){
						unsupportDeliveryInfoText.setVisibility(View.VISIBLE);
						unsupportDeliveryInfoText.setText("\u60a8\u8d2d\u4e70\u7684\u5546\u54c1\u5728\u5f53\u524d\u533a\u57df\u4e0d\u652f\u6301\u914d\u9001");
					}else{
						unsupportDeliveryInfoText.setVisibility(View.GONE);
					}
				} else {
					loadData();
				}
			} else {
				cancelProgress();
				UiUtil.showToast(ErrorsOutputUtil.getLocalErrorInfo(currentCheckoutDTO.getCheckoutError()));
				finish();
			}
		} else {
			finish();
		}
	}
	
	private void onSavePaymentResult(ResultVO<ShoppingCheckoutDTO> savePaymentVO) {
		cancelProgress();
		// An error leaves currentCheckoutDTO as it was. Success copies only the step, because the
		// payments were already merged in the 2007 handler, then redraws the payment and bottom
		// parts.
		if (savePaymentVO.isOKHasData()) {
			ShoppingCheckoutDTO mobileCheckoutDTO = savePaymentVO.getData();
			ShoppingCheckoutResult<?> checkoutResult = mobileCheckoutDTO.getCheckoutError();
			if (checkoutResult != null) {
				if (checkoutResult.getMsg() != null) {
					UiUtil.showToast(checkoutResult.getMsg());
				} else {
					UiUtil.showToast(getString(R.string.checkout_save_payment_error));
				}
			} else {
				currentCheckoutDTO.setCurrentStep(mobileCheckoutDTO.getCurrentStep());
				loadPaymentMethod();
				loadBottom();
			}
		} else {
			UiUtil.showToast(getString(R.string.checkout_save_payment_error));
		}
	}
	
	private void onSubmitOrderResult(ResultVO<ShoppingCheckoutDTO> submitOrderResult) {
		cancelProgress();
		if (submitOrderResult.isOKHasData()) {
			// Stored on any OK reply, even one carrying a checkout error, so the rule detail stops
			// opening by itself from then on.
			Storage.put(HAD_ACCEPT_RULE_KEY, true);
			ShoppingCheckoutDTO mobileCheckoutDTO = submitOrderResult.getData();
			ShoppingCheckoutResult<?> submitOrderError = mobileCheckoutDTO.getCheckoutError();
			if(submitOrderError != null){
				// For this code a dialog is shown, and its button finishes the activity.
				if(submitOrderError.getCode().equals(SUBMIT_ORDER_ERROR_CODE_1)){
					DialogUtil.showDialog(getActivity(), null, getString(R.string.checkout_submit_order_error_2),
							getString(R.string.checkout_get), null, new DialogUtil.PositiveButtonClickListener() {
								@Override
								public void setPositiveButton(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}, null);
				} else if (submitOrderError.getMsg() != null) {
					UiUtil.showToast(submitOrderError.getMsg());
				} else {
					UiUtil.showToast(getString(R.string.checkout_submit_order_error));
				} 
			} else {
				// Order id and code are kept on the current DTO, where handleSubmitResult, toPay
				// and toChoosePayment read them.
				currentCheckoutDTO.setOrderId(mobileCheckoutDTO.getOrderId());
				currentCheckoutDTO.setOrderCode(mobileCheckoutDTO.getOrderCode());
				handleSubmitResult();
			}
		} else {
			UiUtil.showToast(getString(R.string.checkout_submit_order_error_2));
		}
	}

	private void handleSubmitResult() {
		// A local event announces the submit before the screen navigates anywhere.
		AppContext.sendLocalEvent("com.mivilor.main.event.ORDER_SUBMIT", null);
		BigDecimal orderNeedPay = currentCheckoutDTO.getPaymentList().getSelectedPayment().getAmountNeed2Pay();
		boolean needPay = false;
		// Payment is needed only for a strictly positive amount. Example: 0.00 gives needPay false
		// and leads to the completion page.
		if (orderNeedPay.compareTo(BigDecimal.ZERO) > 0) {
			needPay = true;
		} 
		int selectedPaymentType = currentCheckoutDTO.getPaymentList().getSelectedPayment().getPayment().getType();
		// This local shadows the field; toPay reads the field set by loadPaymentMethod.
		SamMyOnlinePaymentGatewayOutVo defaultGateWay=getDefaultGateWay(currentCheckoutDTO.getPaymentList());
		// Type 1 with an amount to pay goes to online pay when a default gateway exists, and to
		// the payment chooser otherwise; every other case opens the completion page with needPay
		// "false", and each path finishes the screen.
		if (needPay && selectedPaymentType == 1 && null != defaultGateWay) {
			toPay();
			finish();
		} else if (needPay && selectedPaymentType == 1) {
			toChoosePayment();
			finish();
		} else {
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("orderId", String.valueOf(currentCheckoutDTO.getOrderId()));
			params.put("orderCode", currentCheckoutDTO.getOrderCode());
			params.put("needPay", "false");
			Intent intent = getUrlIntent("sam://paycompleted", "sam://checkout", params);
			startActivity(intent);
			finish();
		}
	}
	
	private SamMyOnlinePaymentGatewayOutVo getDefaultGateWay(ShoppingPaymentList paymentListVO) {
		// Looks through every payment whose id equals the selected one and returns the first
		// gateway whose default flag is TRUE; a null flag counts as not default, and no match
		// returns null.
		ShoppingPayment selectedPayment = paymentListVO.getSelectedPayment().getPayment();
		List<ShoppingPayment> payments = paymentListVO.getPayments();
		SamMyOnlinePaymentGatewayOutVo defaultGateway = null;
		for (ShoppingPayment payment:payments) {
			if (payment.getId()==selectedPayment.getId()) {
				List<SamMyOnlinePaymentGatewayOutVo> gatewayLists = payment.getPaymentGateWays();
				if (null==gatewayLists)
					continue;
				for (SamMyOnlinePaymentGatewayOutVo gateway:gatewayLists) {
					if (null!=gateway.getDefaultGateway()&& gateway.getDefaultGateway()) {
				        return gateway;
					} 	
				}
			}
		}
		return defaultGateway;
	}
	
	private void toChoosePayment() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		// when back, select default payment and corresponding bank
		if (null != defaultGateWay) {
			if (defaultGateWay.getId() != null)
				params.put("gatewayId", String.valueOf(defaultGateWay.getId()));
			if (!TextUtils.isEmpty(defaultGateWay.getCode()))
				params.put("gatewayCode", defaultGateWay.getCode());
		}
		
		// Once an order exists (id and non-empty code), the chooser gets the id, code and first
		// merchant id; before that, the whole DTO is passed as JSON through DataHelper.gson.
		if(currentCheckoutDTO.getOrderId() !=null && !TextUtils.isEmpty(currentCheckoutDTO.getOrderCode()) ){
			String orderId = String.valueOf(currentCheckoutDTO.getOrderId());
			String orderCode = currentCheckoutDTO.getOrderCode();
			if (!TextUtils.isEmpty(orderId))
				params.put("orderId",String.valueOf(orderId));
			if (!TextUtils.isEmpty(orderCode))
				params.put("orderCode", orderCode);
			params.put("merchantId",String.valueOf(currentCheckoutDTO.getMerchantList().getMerchants().get(0).getMerchanteId()));
		}else{
			params.put("checkoutDTO", DataHelper.gson.toJson(currentCheckoutDTO));
		}
		if (from.equals("sam://buymembershipfilluserinfo")) {
			params.put("isMembershipOrder", "true");
		}else{
			params.put("isMembershipOrder", "false");
		}
		
		params.put("amount",currentCheckoutDTO.getPaymentList().getSelectedPayment().getAmountNeed2Pay().toString());
		
		
		// A positive flag is sent as "true", and 0 or -1 as "false"; any other negative value
		// leaves the parameter out.
		if(mPaytypehasselectjustforchecking != -1 && mPaytypehasselectjustforchecking > 0){
			params.put("mPaytypehasselectjustforchecking", "true");
		}else if(mPaytypehasselectjustforchecking == -1 || mPaytypehasselectjustforchecking == 0){
			params.put("mPaytypehasselectjustforchecking", "false");
		}
		
		if(mNotOnlinePaytypeClickCount != -1 && mNotOnlinePaytypeClickCount > 0){
			params.put("mNotOnlinePaytypeClickCount", "true");
		}else if(mNotOnlinePaytypeClickCount == -1 || mNotOnlinePaytypeClickCount == 0){
			params.put("mNotOnlinePaytypeClickCount", "false");
		}
		Intent intent = AppContext.getUrlIntent("sam://choosepaymenttype","sam://checkout",params);
		// The result returns as request 2007, where the chosen payment is merged and may be saved.
		startActivityForResult(intent, 2007);
	}
	
	/**
	 * 在线支付
	 */
	private void toPay() {
		// The parameters carry the order, first merchant and amount to the online pay page; the
		// gateway fields are added only when defaultGateWay has been set.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderCode", currentCheckoutDTO.getOrderCode());
		params.put("orderId", String.valueOf(currentCheckoutDTO.getOrderId()));
		params.put("merchantId",String.valueOf(currentCheckoutDTO.getMerchantList().getMerchants().get(0).getMerchanteId()));
		params.put("amount",String.valueOf(currentCheckoutDTO.getPaymentList().getSelectedPayment().getAmountNeed2Pay()));
		if (from.equals("sam://buymembershipfilluserinfo")) {
			params.put("isMembershipOrder", "true");
		}else {
			params.put("isMembershipOrder", "false");
		}
		if (null != defaultGateWay) {
			params.put("gatewayCode", defaultGateWay.getCode());
			params.put("gatewayId", String.valueOf(defaultGateWay.getId()));
		}
		
		Intent intent = getUrlIntent("sam://waponlinepay", "sam://checkout", params);
		startActivity(intent);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Replies arriving after the screen finished are dropped; other what values, such as 1015
		// from deleteReceiver, are not handled.
		if(!isFinished()){
			switch (msg.what) {
				case 1000:
					onCreateOrderResult((ResultVO<ShoppingCheckoutDTO>) msg.obj);
					break;
				case 1001:
					onShowOrderResult((ResultVO<ShoppingCheckoutDTO>) msg.obj);
					break;
				case 1004:
					onSavePaymentResult((ResultVO<ShoppingCheckoutDTO>) msg.obj);
					break;
				case 1007:
					onSubmitOrderResult((ResultVO<ShoppingCheckoutDTO>) msg.obj);
					break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2003:
		case 2001:
			// 259 replaces only the receiver entries, and other codes replace the whole receiver
			// list; 257 and 259 keep merchant, payment, invoice and step, while other codes copy
			// them. ext is always copied.
			if(null != data && null != data.getSerializableExtra("saveReceiver")) {
				ShoppingCheckoutDTO returnData = (ShoppingCheckoutDTO) data.getSerializableExtra("saveReceiver");
				if (resultCode	==	259)
					currentCheckoutDTO.getReceiverDTOList().setReceiverDTOs(returnData.getReceiverDTOList().getReceiverDTOs());
				else {
					currentCheckoutDTO.setReceiverDTOList(returnData.getReceiverDTOList());
				}
				
				if(resultCode	!=	257	&&	resultCode	!=	259) {
					currentCheckoutDTO.setMerchantList(returnData.getMerchantList());
					currentCheckoutDTO.setPaymentList(returnData.getPaymentList());
					currentCheckoutDTO.setInvoiceDTO(returnData.getInvoiceDTO());
					currentCheckoutDTO.setCurrentStep(returnData.getCurrentStep());
				}
				currentCheckoutDTO.setExt(returnData.getExt());
			}
			// The screen is redrawn even when no data came back; then every code except 258 and
			// 259 queries the order again.
			loadData();
			if (resultCode	==	258	|| resultCode	==	259)
			{	
				break;
			} else {
				showProgress();
				ApiUtil.showOrder(handler, 1001,fastBuyFlag,checkboxStr);
			}
			break;
		case 2004:
			// Only RESULT_OK reads the returned invoice and step; the invoice and bottom are
			// redrawn either way.
			if (resultCode	==	Activity.RESULT_OK) {
				ShoppingCheckoutDTO returnData = (ShoppingCheckoutDTO) data.getSerializableExtra("mobileCheckoutDTO");
				currentCheckoutDTO.setInvoiceDTO(returnData.getInvoiceDTO());
				currentCheckoutDTO.setCurrentStep(returnData.getCurrentStep());
			}
			loadInvoice();
			loadBottom();
			break;
		case 2005:
		case 2006:
			// On RESULT_OK the returned delivery choice is merged: the receiver only when one is
			// returned, plus merchant, payment, invoice, step and ext. The screen is redrawn and
			// the order queried again whatever the result code.
			if (resultCode	==	Activity.RESULT_OK) {
				ShoppingCheckoutDTO returnData = (ShoppingCheckoutDTO) data.getSerializableExtra("saveDelivery");
				if(shoppingType != null && !TextUtils.isEmpty(shoppingType)){
					if(shoppingType.equalsIgnoreCase("4")){
						mSelfFetchCurItemID = 0 ;
						// The extra is cast to Long and unboxed into the long field, so it must be
						// present for shoppingType "4".
						mSelfFetchCurItemID = (Long) data.getSerializableExtra("curItemID");
					}
				}
				
				// The saved user info and store name are kept to send back on the next self-fetch
				// or delivery time visit.
				mSaveUserInfoZeit = (String) data.getSerializableExtra("mSaveUserInfoZeit");
				mSelectedSelfFetchStoreName = (String) data.getSerializableExtra("mSelectedSelfFetchStoreName");
				deliveryTimeText.setText("");
				if (null!=returnData) {
					if(returnData.getReceiverDTOList()!=null && returnData.getReceiverDTOList().getReceiverDTO() != null){
						currentCheckoutDTO.getReceiverDTOList().setReceiverDTO(returnData.getReceiverDTOList().getReceiverDTO());
					}
					currentCheckoutDTO.setMerchantList(returnData.getMerchantList());
					currentCheckoutDTO.setPaymentList(returnData.getPaymentList());
					currentCheckoutDTO.setInvoiceDTO(returnData.getInvoiceDTO());
					currentCheckoutDTO.setCurrentStep(returnData.getCurrentStep());
					
					currentCheckoutDTO.setExt(returnData.getExt());
				}
			}
			loadData();
			showProgress();
			ApiUtil.showOrder(handler, 1001,fastBuyFlag, checkboxStr);
			
			break;
		case 2007:
			if (resultCode	==	Activity.RESULT_OK) {
				ShoppingCheckoutDTO result = (ShoppingCheckoutDTO) data.getSerializableExtra("checkoutDTO");
				gatewayIdToSave = -1;
				// The extras selectID, paytypehasselectjustforchecking and
				// notOnlinePaytypeClickCount must be present, because each is cast to Integer and
				// unboxed; non-positive values become -1.
				int tempid = (Integer) data.getSerializableExtra("selectID");
				if(tempid > 0){
					gatewayIdToSave = (Integer) data.getSerializableExtra("selectID");
				}
				//标识用户离开结算页面时选中的支付方式
				int tempPayTypRQurequestCodeId = (Integer) data.getSerializableExtra("paytypehasselectjustforchecking");
				if(tempPayTypRQurequestCodeId > 0){
					mPaytypehasselectjustforchecking = (Integer) data.getSerializableExtra("paytypehasselectjustforchecking");
				}else{
					mPaytypehasselectjustforchecking=-1;
				}
				//标识用户选中了非在线支付类型并点击了继续支付
				int tempnotOnlinepayTypeClickCountRequestCodeId = (Integer) data.getSerializableExtra("notOnlinePaytypeClickCount");
				if(tempnotOnlinepayTypeClickCountRequestCodeId > 0){
					mNotOnlinePaytypeClickCount = (Integer) data.getSerializableExtra("notOnlinePaytypeClickCount");
				}else{
					mNotOnlinePaytypeClickCount=-1;
				}
				
				if (null != currentCheckoutDTO.getPaymentList()) {
					currentCheckoutDTO.setCurrentStep(result.getCurrentStep());
					currentCheckoutDTO.getPaymentList().setPayments(result.getPaymentList().getPayments());
					currentCheckoutDTO.getPaymentList().setSelectedPayment(result.getPaymentList().getSelectedPayment());
					//修改支付方式，保存下
					int tempPaymentId = 0;
					if(null != currentCheckoutDTO.getPaymentList().getSelectedPayment().getPayment()){
						tempPaymentId = currentCheckoutDTO.getPaymentList().getSelectedPayment().getPayment().getId();
					}
					// Saving is skipped when there is neither a payment id nor a gateway, or when
					// both flags are -1. Example: payment id 5, selectID 0, paytype flag 1 and
					// not-online flag 0 give savePayment(5, -1).
					if ((tempPaymentId == 0 && gatewayIdToSave <= 0) || (mPaytypehasselectjustforchecking == -1 && mNotOnlinePaytypeClickCount == -1)) {
						break;
					}
					showProgress();
					ApiUtil.savePayment(handler, 1004, tempPaymentId, fastBuyFlag, gatewayIdToSave);	//给订单页设置支付方式
				}
			}
			break;
		case 2008:
			if (resultCode	==	Activity.RESULT_OK) {
				// Only RESULT_OK replaces the remark; the section is redrawn either way.
				remark = data.getStringExtra("remark");
			}
			loadRemark();
			break;
		case 2012:
			if	(resultCode	==	Activity.RESULT_OK) {
				// A changed voucher changes amounts across the order, so the whole order is
				// queried again rather than merged locally.
				ApiUtil.showOrder(handler, 1001,fastBuyFlag, checkboxStr);
				showProgress();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always returns false, so the back key is not reported as consumed; the confirm dialog is
	 * shown in any case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogWhenBack();
		}
		return false;
	}
	
	private void showDialogWhenBack() {
		DialogUtil.showDialog(getActivity(), getString(R.string.checkout_info_title), 
				getString(R.string.checkout_confirm_cancel_order), 
				getString(R.string.checkout_cancel_order), 
				getString(R.string.checkout_not_cancel_order), 
				new DialogUtil.PositiveButtonClickListener()
		{
			@Override
			public void setPositiveButton(DialogInterface dialog,int which) {
				//自提地址作为收货地址但是没有提交订单，返回时移除该自提地址
				if(mCountShowPickUp==1){
					ApiUtil.deleteReceiver(handler, 1015, showAddressId.toString(),fastBuyFlag, 1);
				}
				finish();
			}
		},
		new DialogUtil.NegativeButtonClickListener(){
			@Override
			public void setNegativeButton(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The self-fetch hint counter also restarts, so a new view repeats the hint sequence from
		// the start.
		countShow = 1;
		mCountShowSelfPickErseten = 0;
	}
	
}
