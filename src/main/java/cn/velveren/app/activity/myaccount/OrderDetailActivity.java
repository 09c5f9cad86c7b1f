/*
 * Shows the details of one order for the signed-in customer and lets the customer start cancelling
 * it. onCreate reads the order id and customer id, then starts a chain of three requests: the
 * order details, then special-delivery data, then must-pick-up-yourself data. Each request starts
 * from the previous one's onLoaded, because the last two need the ship type of the loaded order.
 * Once all three arrive, setContentView fills every section from the shared mOrderDetailInfo and
 * the two type models, then reveals the scroll view. A successful cancel reported through
 * onActivityResult reloads the whole chain, and Back then goes to the order list instead.
 */
package cn.velveren.app.activity.myaccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.checkout.factory.CheckoutTypeFactory;
import cn.velveren.app.activity.checkout.model.CheckoutTypeModel;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.checkout.InvoiceInfo;
import cn.velveren.app.entity.checkout.SOAmountInfo;
import cn.velveren.app.entity.myaccount.OrderDetailsInfo;
import cn.velveren.app.entity.myaccount.SOVoidReasonInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	private String TAG = getClass().getName();
	/**
	 * Intent extra key for the order id read in onCreate; when the extra is absent the id becomes
	 * 0.
	 */
	public static final String MYACCOUNT_ORDERDETAIL_ID = "myaccount orderdetail id";;
	/**
	 * Key read as an int from the cancel screen's result intent, where any nonzero value means the
	 * cancel succeeded. It is written again into the extras sent to the order list on Back.
	 */
	public static final String CANCEL_ORDER_SUCESS = "cancel_order_sucess";;
	private LayoutInflater mLayoutInflater = null;
	private ImageLoader mImageLoader = null;
	private int mOrderID;
	private String mCustomerID;
	/**
	 * Copied from the loaded order. When true, item prices, point rewards, per-item gifts and the
	 * order-level gift list are hidden.
	 */
	private boolean mIsGiftVolumesOrder = false;
	/**
	 * Null until the first details request succeeds. The section methods called from
	 * setContentView read it, so they run only after that request.
	 */
	private OrderDetailsInfo mOrderDetailInfo = null;
	/**
	 * Request code passed when opening the cancel screen for a result.
	 */
	private static final int MYACCOUNT_ORDERDETAIL_REQUEST_KEY = 12;
	private Button mCancelOrderButton;
	private CancelOrderReasonListDialog mCancelOrderReasonListDialog;
	private List<SOVoidReasonInfo> mSoVoidReasonInfos;
	/**
	 * Becomes true once a cancel succeeds and then stays true, which switches onBackPressed to the
	 * order-list redirect.
	 */
	private boolean mIsSuccess = false;
	/**
	 * Built from the special-delivery and pick-up responses for this order's ship type.
	 * setShippingType uses them to replace the delivery date text.
	 */
	private CheckoutTypeModel specialOrderModel;
	private CheckoutTypeModel mustPickupSelfModel;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.myaccount_orderdetail, R.string.orderdetail_title);
		Intent intent = getIntent();
		// getExtras() is used directly, so this screen must be started with extras. The inflater
		// and image loader are set before the request because the product and gift rows built
		// after loading use them.
		mOrderID = intent.getExtras().getInt(MYACCOUNT_ORDERDETAIL_ID, 0);
    	mCustomerID = CustomerAccountManager.getInstance().getCustomer().getId();
		mImageLoader = ImageLoader.get(this);
		mLayoutInflater = getLayoutInflater();
		requestOrderDetailData();
	}
	
	/**
	 * First step of the load chain; retry and a successful cancel also call it. The loading view
	 * stays visible until the last step or the error branch hides it.
	 */
	private void requestOrderDetailData(){
		showLoading();
		MyAsyncTask<OrderDetailsInfo> task=new MyAsyncTask<OrderDetailsInfo>(this){

			@Override
			public OrderDetailsInfo callService() throws IOException,JsonParseException, BizException, ServiceException {
				MyAccountService myAccountService=new MyAccountService();
				return myAccountService.getOrderDetails(mCustomerID,mOrderID);
			}

			@Override
			public void onLoaded(OrderDetailsInfo result) throws Exception {
				showOutputDataString(TAG,result);
				// A null result ends the chain here and shows the error view. Its retry button
				// restarts from this method.
				if(result==null){
					hideLoading();
					showErrorView(getErrorMessage());
				}else{
					mOrderDetailInfo = result;
					// The order must be stored before the next step, because getShipType reads it
					// when the following responses are turned into models.
					mIsGiftVolumesOrder = mOrderDetailInfo.IsGiftVolumesOrder();
					requestSpecialOrderData();
				}
			}
		};
		task.executeTask();
	}
	
	/**
	 * Second step, started only after the order details are stored. Its response is turned into a
	 * model for this order's ship type, and then the third step starts.
	 */
	private void requestSpecialOrderData() {
		MyAsyncTask<String> task = new MyAsyncTask<String>(this){
			@Override
			public String callService() throws IOException, JsonParseException, BizException, ServiceException {
				return CheckOutService.requestSpecialOrderData();
			}

			@Override
			public void onLoaded(String result) throws Exception {
				specialOrderModel = CheckoutTypeFactory.generateTypeModel(result,getShipType());
				requestMustPickupSelfData();
			}
		};
		task.executeTask();
	}
	
	/**
	 * Last step. Only here is the loading view hidden and the page filled, so the content is never
	 * shown with only part of the data.
	 */
	private void requestMustPickupSelfData() {
		MyAsyncTask<String> task = new MyAsyncTask<String>(this){
			@Override
			public String callService() throws IOException, JsonParseException, BizException, ServiceException {
				return CheckOutService.requestMustPickupSelf();
			}

			@Override
			public void onLoaded(String result) throws Exception {
				mustPickupSelfModel = CheckoutTypeFactory.generateTypeModel(result,getShipType());
				hideLoading();
				setContentView();
			}
		};
		task.executeTask();
	}
	
	/**
	 * Returns the ship type id as text; for example, id 3 becomes "3". Returns an empty string
	 * when the order or its ship type info is missing.
	 */
	private String getShipType() {
		return mOrderDetailInfo != null && mOrderDetailInfo.getShipTypeInfo() != null ? String.valueOf(mOrderDetailInfo.getShipTypeInfo().getShipTypeId()) :"";
	}
	
	/**
	 * Private no-argument helper, separate from Activity's setContentView overloads. The product
	 * and gift containers are cleared before they are refilled, so a second run after a reload
	 * does not duplicate their rows.
	 */
	private void setContentView() {
		//订单跟踪
		setOrderTracking();
		//s.o 号码和s.o 状态
		setOrderStatusInfo();
		//顾客姓名和地址
		setShippingAddressInfo();
		//配送方式
		setShippingType();
		//付款方式
		setPaymentInfo();
		//发票信息
		setInvoiceInfo();
		//产品信息
		setProductInfo();
		//订单赠品信息
		setProductGiftInfo();
		//金额信息和按钮
		setAmountInfo();
		setButtons();
		// The scroll view holding all sections is revealed only after every section is filled.
		View errorView=findViewById(R.id.myaccount_orderdetail_scrollview);
		errorView.setVisibility(View.VISIBLE);
	}
	
	private void setOrderTracking(){
		LinearLayout myaccountMyorderDetailTrackingLinearLayout=(LinearLayout)findViewById(R.id.myaccount_myorder_detail_tracking_linearlayout);
		myaccountMyorderDetailTrackingLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void setOrderStatusInfo(){
		TextView orderNumberTextView=(TextView)findViewById(R.id.myaccount_orderdetail_sonumber_textview);
		TextView orderStatusTextView=(TextView)findViewById(R.id.myaccount_orderdetail_status_textview);
		// The order number shown comes from the id passed in the intent, not from the response.
		orderNumberTextView.setText(this.getResources().getString(R.string.myaccount_orderdetail_sonumber_label, String.valueOf(mOrderID)));
		orderStatusTextView.setText(mOrderDetailInfo.getStatus());
	}
	
	private void setShippingAddressInfo(){
		TextView myaccountMyorderDetailContractTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_contract_textview);
		TextView myaccountMyorderDetailPhoneTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_phone_textview);
		TextView myaccountMyorderDetailAddressTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_address_textview);
		TextView myaccountMyorderDetailCodeTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_code_textview);
		// Without address info, the four text views keep whatever text the layout gives them.
		if(mOrderDetailInfo!=null && mOrderDetailInfo.getShippingAddressInfo()!=null){
			ShippingAddressInfo shippingAddressInfo=mOrderDetailInfo.getShippingAddressInfo();
			myaccountMyorderDetailContractTextView.setText(shippingAddressInfo.getContact());
			myaccountMyorderDetailPhoneTextView.setText(shippingAddressInfo.getPhone());
			// The area and the street address are joined with a single space.
			myaccountMyorderDetailAddressTextView.setText(shippingAddressInfo.getReceiveArea()+" "+shippingAddressInfo.getAddress());
			myaccountMyorderDetailCodeTextView.setText(this.getResources().getString(R.string.myaccount_myorder_detail_code_lable, shippingAddressInfo.getZipCode()));
		}
	}
	
	private void setShippingType(){
		//s.o.配送方式
		TextView myaccountMyorderDetailShippingTypeTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_shipping_type_textview);
		//s.o.的运费
		TextView myaccountMyorderDetailFreightTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_freight_textview);
		if(mOrderDetailInfo!=null && mOrderDetailInfo.getShipTypeInfo()!=null){
			// The delivery date is written first and may be replaced below. If both models contain
			// this ship type, the pick-up text is written last and wins.
			myaccountMyorderDetailShippingTypeTextView.setText(mOrderDetailInfo.getShipTypeInfo().getDeliveryDate());
			SOAmountInfo soAmountInfo=mOrderDetailInfo.getSOAmountInfo();
			if(soAmountInfo!=null){
				// Freight is written only when the order has amount info.
				myaccountMyorderDetailFreightTextView.setText(StringUtil.priceToString(soAmountInfo.getShippingPrice()));
			}
			if(specialOrderModel != null && specialOrderModel.isContainShipType()){
				myaccountMyorderDetailShippingTypeTextView.setText(this.getResources().getString(R.string.myaccount_myorder_special_delivery,specialOrderModel.getTimeText()));
			}
			if(mustPickupSelfModel != null && mustPickupSelfModel.isContainShipType()){
				myaccountMyorderDetailShippingTypeTextView.setText(this.getResources().getString(R.string.myaccount_myorder_pickup_self_delivery,mustPickupSelfModel.getTimeText()));
			}
		}
	}
	
	private void setPaymentInfo(){
		TextView myaccountMyorderDetailPayTypeTextview=(TextView)findViewById(R.id.myaccount_myorder_detail_pay_type_textview);
		TextView myaccountMyorderDetailPayMentNameTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_pay_mentname_textview);
		if(mOrderDetailInfo!=null && mOrderDetailInfo.getPayTypeInfo()!=null){
			myaccountMyorderDetailPayTypeTextview.setText(mOrderDetailInfo.getPayTypeInfo().getPayTypeName());
			myaccountMyorderDetailPayMentNameTextView.setText(mOrderDetailInfo.getPayTypeInfo().getPayMentName());
		}
	}
	
	private void setInvoiceInfo(){
		// The invoice section stays hidden unless the order has invoice info; when it does, the
		// section and its view are shown together.
		if(mOrderDetailInfo!=null){
			InvoiceInfo invoiceInfo=mOrderDetailInfo.getInvoiceInfo();
			if(invoiceInfo!=null){
				View view = findViewById(R.id.myaccount_myorder_detail_invoice_view);
				LinearLayout myaccountMyorderDetailInvoiceLinearLayout=(LinearLayout)findViewById(R.id.myaccount_myorder_detail_invoice_linearlayout);
				myaccountMyorderDetailInvoiceLinearLayout.setVisibility(LinearLayout.VISIBLE);
				view.setVisibility(View.VISIBLE);
				TextView myaccountMyorderDetailInvoiceNameTextView=(TextView)findViewById(R.id.myaccount_myorder_detail_invoice_name_textview);
				TextView myaccountMyorderDetailInvoiceTypeTextView=(TextView)findViewById(R.id.myaccount_orderdetail_invoice_type_textview);
				// Type 0 (ordinary invoice) shows the invoice name. Types 1 and -1 leave the name
				// blank, and any other type blanks the name while leaving the type label as the
				// layout has it.
				String invoiceName="";
				if(invoiceInfo.getInvoiceType()==0){
					myaccountMyorderDetailInvoiceTypeTextView.setText("普通发票");
					invoiceName=invoiceInfo.getName();
				}else if(invoiceInfo.getInvoiceType()==1){
					myaccountMyorderDetailInvoiceTypeTextView.setText("增值发票");
				}else if(invoiceInfo.getInvoiceType()==-1){
					myaccountMyorderDetailInvoiceTypeTextView.setText("不开发票");
				}
				myaccountMyorderDetailInvoiceNameTextView.setText(invoiceName);
			}
		}
	}
	
	/**
	 * Builds one row per item, leaving out items whose item type is 1. Example: items of types 0,
	 * 1, 0 give two rows, and only the second row gets isEnd true. When the order has no items,
	 * the container is not cleared.
	 */
	private void setProductInfo(){
		LinearLayout productContainer= (LinearLayout) findViewById(R.id.myaccount_orderdetail_product_item_layout);
		List<ShoppingItemInfo> productInfos=mOrderDetailInfo.getListShoppingItem();
		if(productInfos!=null && productInfos.size()>0){
			productContainer.removeAllViews();
			List<ShoppingItemInfo> list=new ArrayList<ShoppingItemInfo>();
			for(ShoppingItemInfo item : productInfos)
			{
				if(item.getItemType()!=1)
				{
					list.add(item);
				}
			}
			
			for (int i=0;i<list.size();i++)
			{
				ShoppingItemInfo productInfo=list.get(i);
				View addView = new View(this);
				if (i == list.size()-1)
				{
					addView = addProductView(productInfo,true);
				}
				else
				{
					addView = addProductView(productInfo,false);
				}
				productContainer.addView(addView);
			}
		}
	}
	
	/**
	 * Inflates one product row. Tapping it opens the product screen with the item code under
	 * "product_code". When isEnd is true, the divider view at the bottom of the row is hidden.
	 */
	private View addProductView(final ShoppingItemInfo productInfo, boolean isEnd){
		LinearLayout myaccountOrderdetailProductItemLayout= (LinearLayout) mLayoutInflater.inflate(R.layout.myaccount_orderdetail_product_cell, null);
		LinearLayout layout = (LinearLayout)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_sigleitem_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("product_code", productInfo.getCode());
				IntentUtil.redirectToNextActivity(OrderDetailActivity.this, ProductActivity.class, bundle);
			}
		});
		ImageView arrowImageView=(ImageView)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_arrow);
		arrowImageView.setVisibility(View.VISIBLE);
		TextView titleTextView=(TextView)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_title_text);
		titleTextView.setText(productInfo.getTitle());
		TextView productNumTextView=(TextView)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_num_text);
		// The quantity label is set only for a positive quantity.
		if(productInfo.getQuantity()>0){
			productNumTextView.setText(getResources().getString(R.string.checkout_product_quantity_label)+productInfo.getQuantity());	
		}
		TextView propertyTextView=(TextView)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_property_text);
		TextView property2TextView=(TextView)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_property2_text);
		// Each property line is shown as "name:value" only when both its name and value are
		// non-null and non-empty. Without group property info, both lines keep their layout
		// visibility.
		if(productInfo.getGroupPropertyInfo()!=null){
			if(productInfo.getGroupPropertyInfo().getPropertyDescription1()!=null && !"".equals(productInfo.getGroupPropertyInfo().getPropertyDescription1()) && productInfo.getGroupPropertyInfo().getValueDescription1()!=null && !"".equals(productInfo.getGroupPropertyInfo().getValueDescription1())){
				propertyTextView.setText(productInfo.getGroupPropertyInfo().getPropertyDescription1()+":"+productInfo.getGroupPropertyInfo().getValueDescription1());
				propertyTextView.setVisibility(View.VISIBLE);
			}else{
				propertyTextView.setVisibility(View.GONE);
			}
			
			if(productInfo.getGroupPropertyInfo().getPropertyDescription2()!=null && !"".equals(productInfo.getGroupPropertyInfo().getPropertyDescription2()) && productInfo.getGroupPropertyInfo().getValueDescription2()!=null && !"".equals(productInfo.getGroupPropertyInfo().getValueDescription2())){
				property2TextView.setText(productInfo.getGroupPropertyInfo().getPropertyDescription2()+":"+productInfo.getGroupPropertyInfo().getValueDescription2());
				property2TextView.setVisibility(TextView.VISIBLE);
			}else{
				property2TextView.setVisibility(TextView.GONE);
			}
		}
		TextView currentPriceTextView=(TextView)myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_current_price_text);
		// For orders that are not gift-volume orders, the line total is shown only when a price
		// exists and its current price is positive. Otherwise the view keeps its layout
		// visibility.
		if(!mIsGiftVolumesOrder){
			if (productInfo.getPrice() != null && productInfo.getPrice().getCurrentPrice() > 0) {
				currentPriceTextView.setVisibility(TextView.VISIBLE);
				// A point-only item shows points times quantity, for example 200 x 3 = 600,
				// instead of a cash amount. Other items show current price times quantity.
				if (productInfo.getPrice().isPointOnly()) {
					productInfo.getPrice().setCashRebate(100);
					String exchangePointString = getResources().getString(R.string.checkout_product_point_label);
					currentPriceTextView.setText(StringUtil.format(exchangePointString, Integer.valueOf(productInfo.getPrice().getPointExchange()*productInfo.getQuantity())));
				}else{
					currentPriceTextView.setText(StringUtil.priceToString(productInfo.getPrice().getCurrentPrice()*productInfo.getQuantity()));
				}
			}
		}else{
			currentPriceTextView.setVisibility(TextView.GONE);
		}
		TextView weightTextView = (TextView) myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_weight_textview);
		TextView immunityWeightTextView = (TextView) myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_immunity_weight_textview);
		// The weight is divided by 1000.0 before formatting; for example, 1250 becomes 1.25 and is
		// passed to formatDoubleWith3Point. The exempt line shows 0.0 when the exempt flag is "N"
		// and the full weight otherwise.
		weightTextView.setText(getResources().getString(R.string.checkout_product_weight_label, StringUtil.formatDoubleWith3Point(productInfo.getWeight()/1000.0)));
		if ("N".equals(productInfo.getIsExemptWeight())) {
			immunityWeightTextView.setText(getResources().getString(R.string.cart_product_immunity_weight_label, String.valueOf(0.0)));
		}else{
			immunityWeightTextView.setText(getResources().getString(R.string.cart_product_immunity_weight_label, StringUtil.formatDoubleWith3Point(productInfo.getWeight()/1000.0)));
		}
		//setItemGifts
		setItemGifts(productInfo.getGiftList(), productInfo.getAttachmentItemList(), myaccountOrderdetailProductItemLayout);
		LinearLayout reCashLayout = (LinearLayout) myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_return_cash_layout);
		// The reward block appears when at least one of its two lines applies. The points line
		// applies to an order that is not a gift-volume order and has positive present points. The
		// cash line applies to a positive cash rebate on a price that is not point-only. Each line
		// is then shown or hidden on its own.
		if ((!mIsGiftVolumesOrder && productInfo.getPresentPoint() > 0) || (productInfo.getPrice() != null && productInfo.getPrice().getCashRebate() > 0 && !productInfo.getPrice().isPointOnly())) {
			reCashLayout.setVisibility(LinearLayout.VISIBLE);
			TextView rePointsTextView = (TextView) myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_return_points_textview);
			TextView reCashTextView = (TextView) myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_return_cash_textview);
			if (!mIsGiftVolumesOrder && productInfo.getPresentPoint() > 0) {
				rePointsTextView.setVisibility(TextView.VISIBLE);
				rePointsTextView.setText(getResources().getString(R.string.product_detail_point, String.valueOf(productInfo.getPresentPoint())));
			} else {
				rePointsTextView.setVisibility(TextView.GONE);
			}
			if (productInfo.getPrice() != null && productInfo.getPrice().getCashRebate() > 0 && !productInfo.getPrice().isPointOnly()) {
				reCashTextView.setVisibility(TextView.VISIBLE);
				reCashTextView.setText(getResources().getString(R.string.product_detail_cash_back, String.valueOf(productInfo.getPrice().getCashRebate())));
			} else {
				reCashTextView.setVisibility(TextView.GONE);
			}
		} else {
			reCashLayout.setVisibility(LinearLayout.GONE);
		}
		
		TextView personalPropTextView = (TextView) myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_personal_prop_textview);
		// Personal property text is trimmed before display, and its view is hidden when the text
		// is empty.
		if (StringUtil.isEmpty(productInfo.getPersonalProp())) {
			personalPropTextView.setVisibility(TextView.GONE);
		}else{
			personalPropTextView.setVisibility(TextView.VISIBLE);
			personalPropTextView.setText(productInfo.getPersonalProp().trim());
		}
		
		View view = myaccountOrderdetailProductItemLayout.findViewById(R.id.checkout_product_item_view);
		if(isEnd){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
		}
		return myaccountOrderdetailProductItemLayout;
	}
	
	/**
	 * The gift area shows when there are attachments, or when there are gifts on an order that is
	 * not a gift-volume order. The container is emptied first. Gifts are then added (skipped for
	 * gift-volume orders), followed by attachments, each with its own label.
	 */
	private void setItemGifts(List<ShoppingGift> gifts, List<ShoppingGift> attachments, LinearLayout productItemContainer) {
		View checkoutProductItemFiftView = productItemContainer.findViewById(R.id.checkout_product_item_gift_view);
		LinearLayout checkoutProductGiftLayout = (LinearLayout) productItemContainer.findViewById(R.id.checkout_product_gift_layout);
		if ((gifts != null && gifts.size() > 0 && !mIsGiftVolumesOrder) || (attachments != null && attachments.size() > 0)) {
			checkoutProductItemFiftView.setVisibility(View.VISIBLE);
			checkoutProductGiftLayout.setVisibility(LinearLayout.VISIBLE);
			LinearLayout checkoutProductGiftContainerLayout = (LinearLayout) checkoutProductGiftLayout.findViewById(R.id.checkout_product_gift_container_layout);
			checkoutProductGiftContainerLayout.removeAllViews();
			if (!mIsGiftVolumesOrder) {
				addGiftAndAttachment(R.string.cart_vendor_name_gift, checkoutProductGiftContainerLayout, gifts);
			}
			addGiftAndAttachment(R.string.cart_vendor_name_attach, checkoutProductGiftContainerLayout, attachments);
		} else {
			checkoutProductGiftLayout.setVisibility(LinearLayout.GONE);
			checkoutProductItemFiftView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adds one labelled row per entry; a null or empty list adds nothing. A null title shows as
	 * empty text, and the quantity shows as "x" followed by the number, for example x2.
	 */
	private void addGiftAndAttachment(int stringId, LinearLayout contentLinearLayout, List<ShoppingGift> list){
		if (list != null && list.size() > 0) {
			for (ShoppingGift gift : list) {
				LinearLayout cartGiftCell = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_vendor_product_item_gift_cell, null);
				TextView giftTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_textview);
				TextView titleTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_title_textview);
				TextView numTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_num_textview);
				giftTextView.setText(getResources().getString(stringId));
				titleTextView.setText(gift.getTitle()!=null?gift.getTitle().trim():"");
				numTextView.setText("x" + String.valueOf(gift.getQuantity()));
				contentLinearLayout.addView(cartGiftCell);
			}
		}
	}
	
	/**
	 * Order-level gifts are hidden for gift-volume orders and when the list is null or empty.
	 * Otherwise the container is cleared and each gift is added at full width and content height.
	 */
	private void setProductGiftInfo(){
		//商品赠品数量
		LinearLayout giftLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_product_giftlist_layout);
		if (mIsGiftVolumesOrder) {
			giftLayout.setVisibility(LinearLayout.GONE);
		}else{
			//装赠品容器
			LinearLayout giftDetailLayout=(LinearLayout)giftLayout.findViewById(R.id.myaccount_orderdetail_product_giftlist_item_layout);
			giftDetailLayout.removeAllViews();
			if(mOrderDetailInfo.getNeweggGiftList()!=null && mOrderDetailInfo.getNeweggGiftList().size()>0){
				//赠品容器显示
				giftLayout.setVisibility(LinearLayout.VISIBLE);
				//显示每一个赠品
				for(ShoppingGift giftItemInfo : mOrderDetailInfo.getNeweggGiftList()){
					LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					giftDetailLayout.addView(getGiftItemView(giftItemInfo), lp);
				}
			}else{
				//赠品容器隐藏
				giftLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}

	/**
	 * The placeholder image is used when no small image URL is produced, or when bind returns
	 * anything other than OK.
	 */
	private LinearLayout getGiftItemView(ShoppingGift giftItemInfo){
		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_gift_cell, null);
		ImageView imageView = (ImageView) linearLayout.findViewById(R.id.product_detail_gift_image_imageview);
		TextView textView = (TextView) linearLayout.findViewById(R.id.product_detail_gift_title_textview);
		TextView unitTextView = (TextView) linearLayout.findViewById(R.id.product_detail_gift_unit_textview);
		String imageUrl = ImageUrlUtil.getImageUrlSmall(giftItemInfo.getImageUrl());
		if (imageUrl != null) {
			ImageLoader.BindResult result =mImageLoader.bind(imageView, imageUrl, null);
			if(result != ImageLoader.BindResult.OK){
				imageView.setImageResource(R.drawable.loadingimg_m);
			}
		}else{
			imageView.setImageResource(R.drawable.loadingimg_m);
		}
		textView.setText(giftItemInfo.getTitle()!=null?giftItemInfo.getTitle().trim():"");
		unitTextView.setText("x" + String.valueOf(giftItemInfo.getQuantity()));
		return linearLayout;
	}
	
	/**
	 * Nothing in the amount area is touched when the order has no amount info. Total, cash
	 * payable, weight and normal freight are always set. Every other row is shown only for a
	 * nonzero value, negatives included.
	 */
	private void setAmountInfo(){
		if(mOrderDetailInfo.getSOAmountInfo()!=null){
			TextView totalAmountTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_total_amount_textview);
			TextView amountTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_amount_textview);
			TextView weightTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_weight_textview);
			LinearLayout couponLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_coupons_linearlayout);
			TextView couponsTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_coupons_textview);
			TextView freightTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_freight_textview);
			LinearLayout bundleLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_bundled_discounts_linearlayout);
			TextView bundledDiscountsTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_bundled_discounts_textview);
			LinearLayout cashDiscountLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_cashDiscount_linearlayout);
			TextView cashDiscountTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_cashDiscount_textview);
			LinearLayout exemptWeightLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_exempt_weight_linearlayout);
			TextView exemptWeightTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_exempt_weight_textview);
			LinearLayout specialShipFeeLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_special_shipfee_linearlayout);
			TextView specialShipFeeTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_special_shipfee_textview);
			LinearLayout exemptShipFeeLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_exempt_shipfee_linearlayout);
			TextView exemptShipFeeTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_exempt_shipfee_textview);
			LinearLayout changeAmtLinearLayout=(LinearLayout)findViewById(R.id.myaccount_orderdetail_bottom_changeamt_linearlayout);
			TextView changeAmtTextView=(TextView) findViewById(R.id.myaccount_orderdetail_bottom_changeamt_textview);
			SOAmountInfo soAmountInfo=mOrderDetailInfo.getSOAmountInfo();
			amountTextView.setText(StringUtil.priceToString(soAmountInfo.getCashPayAmount()));
			weightTextView.setText(getResources().getString(R.string.cart_product_weight_unit_label, StringUtil.formatDoubleWith3Point(mOrderDetailInfo.getSOAmountInfo().getProductWeight()/1000.0)));
			if(soAmountInfo.getPromotionCodeDiscountAmount()!=0){
				couponLinearLayout.setVisibility(LinearLayout.VISIBLE);
				couponsTextView.setText(StringUtil.priceToString(soAmountInfo.getPromotionCodeDiscountAmount()));
			}else{
				couponLinearLayout.setVisibility(LinearLayout.GONE);
			}
			totalAmountTextView.setText(StringUtil.priceToString(soAmountInfo.getTotalAmount()));
			if(soAmountInfo.getSaleRuleDiscountAmount()!=0){
				bundleLinearLayout.setVisibility(LinearLayout.VISIBLE);
				bundledDiscountsTextView.setText(StringUtil.priceToString(soAmountInfo.getSaleRuleDiscountAmount()));
			}else{
				bundleLinearLayout.setVisibility(LinearLayout.GONE);
			}
			if(soAmountInfo.getCashDiscountAmount()!=0){
				cashDiscountLinearLayout.setVisibility(LinearLayout.VISIBLE);
				cashDiscountTextView.setText(StringUtil.priceToString(soAmountInfo.getCashDiscountAmount()));
			}else{
				cashDiscountLinearLayout.setVisibility(LinearLayout.GONE);
			}
			if(soAmountInfo.getExemptWeight()!=0){
				exemptWeightLinearLayout.setVisibility(LinearLayout.VISIBLE);
				// For example, 500 becomes 0.5, which is formatted and then followed by "kg".
				String exemptWeight=StringUtil.formatDoubleWith3Point(soAmountInfo.getExemptWeight()/1000.0)+"kg";
				exemptWeightTextView.setText(exemptWeight);
			}else{
				exemptWeightLinearLayout.setVisibility(LinearLayout.GONE);
			}
			freightTextView.setText(StringUtil.priceToString(soAmountInfo.getNormalShippingPrice()));
			if(soAmountInfo.getSpecialShippingPrice()!=0){
				specialShipFeeLinearLayout.setVisibility(LinearLayout.VISIBLE);
				specialShipFeeTextView.setText(StringUtil.priceToString(soAmountInfo.getSpecialShippingPrice()));
			}else{
				specialShipFeeLinearLayout.setVisibility(LinearLayout.GONE);
			}
			if(soAmountInfo.getThriftShippingPrice()!=0){
				exemptShipFeeLinearLayout.setVisibility(LinearLayout.VISIBLE);
				exemptShipFeeTextView.setText(StringUtil.priceToString(soAmountInfo.getThriftShippingPrice()));
			}else{
				exemptShipFeeLinearLayout.setVisibility(LinearLayout.GONE);
			}
			if(soAmountInfo.getChangeAmount()!=0){
				changeAmtLinearLayout.setVisibility(LinearLayout.VISIBLE);
				changeAmtTextView.setText(StringUtil.priceToString(soAmountInfo.getChangeAmount()));
			}else{
				changeAmtLinearLayout.setVisibility(LinearLayout.GONE);
			}
		}
	}
	
	/**
	 * When the order allows cancelling, the cancel button opens the cancel screen for a result;
	 * otherwise the button is hidden. After a reload it is hidden again if the order can no longer
	 * be cancelled.
	 */
	private void setButtons(){
		//取消订单按钮
		mCancelOrderButton= (Button)findViewById(R.id.myaccount_orderdetail_button_cancelorder);
		if(mOrderDetailInfo.isCancelOrder()){
			mCancelOrderButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

					Bundle bundle = new Bundle();
					// The order id goes under "MY_ACCOUNT_ORDER_CANCEL_ID", and the request code
					// is MYACCOUNT_ORDERDETAIL_REQUEST_KEY.
					bundle.putInt("MY_ACCOUNT_ORDER_CANCEL_ID", mOrderID);
					IntentUtil.redirectToSubActivity(OrderDetailActivity.this, OrderCancelActivity.class, bundle, MYACCOUNT_ORDERDETAIL_REQUEST_KEY);
					
				}
			});
		}else{
			mCancelOrderButton.setVisibility(Button.GONE);
		}
	}
	
	private class CancelOrderReasonListDialog extends Dialog {
		private View mContentView;

		public CancelOrderReasonListDialog(Context context, View contentView) {
			super(context);
			this.mContentView = contentView;
		}

		public CancelOrderReasonListDialog(Context context, int theme, View contentView) {
			super(context, theme);
			this.mContentView = contentView;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(mContentView);
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any returned intent with a nonzero CANCEL_ORDER_SUCESS value counts, whatever the
    	// request or result code. The page then reloads through the full chain, so the status and
    	// the cancel button reflect the cancel.
    	if(data != null){
    		int isSuccess = data.getIntExtra(CANCEL_ORDER_SUCESS, 0);
    		if (isSuccess != 0) {
    			mIsSuccess = true;
    			requestOrderDetailData();
    		}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	public void onBackPressed() {
		// After a cancel, Back opens the order list through redirectToMainActivity with
		// CANCEL_ORDER_SUCESS set, then finishes this screen. Otherwise Back behaves normally.
		if (mIsSuccess) {
			Bundle extras = new Bundle();
	        extras.putInt(CANCEL_ORDER_SUCESS, 13);
	        IntentUtil.redirectToMainActivity(this,MyOrderActivity.class, extras, 2);
	        this.finish();
		}else{
			super.onBackPressed();
		}
	}
	
	private void showLoading(){      
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
    
    private void hideLoading(){
        findViewById(R.id.loading).setVisibility(View.GONE);
    }
    
    /**
     * Fills in the error message and the retry handler before the error view is made visible.
     */
    private void showErrorView(String error){
        layoutErrorView(error);
        findViewById(R.id.error).setVisibility(View.VISIBLE);
    }
    
    private void hideErrorView(){
        findViewById(R.id.error).setVisibility(View.GONE);
    }
    
    private void layoutErrorView(String error){
        TextView errorTextView=(TextView)findViewById(R.id.errormessage);
        errorTextView.setText(error);
        Button retryButton=(Button)findViewById(R.id.retry);
        // Retry hides the error, shows the loading view and restarts the chain from the order
        // details request.
        retryButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                hideErrorView();
                showLoading();
                requestOrderDetailData();
            }
        });
    }
}
