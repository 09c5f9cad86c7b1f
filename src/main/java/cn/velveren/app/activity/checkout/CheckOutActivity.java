/*
 * Runs the order-confirmation step of checkout. It builds one CheckOutRequestInfo from the
 * logged-in customer, the Cart singleton and the CartInfo passed in the intent, sends it to
 * CheckOutService, and draws the address, payment, delivery time, invoice, product, gift and
 * amount sections from the returned CheckOutResponseInfo. The first draw waits for two requests in
 * a row: requestCheckOutData and then requestMustPickupSelfData, whose onLoaded calls
 * setPageContent. Each choice is made in a sub-activity opened with a REQUEST_CODE_* constant and
 * a bundle of the current selections, and onActivityResult merges what comes back before
 * redrawing. Submitting checks getErrorMessage, asks for confirmation, posts createOrder in the
 * background, then empties the cart and opens ThankYouActivity.
 */
package cn.velveren.app.activity.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.checkout.factory.CheckoutTypeFactory;
import cn.velveren.app.activity.checkout.model.CheckoutTypeModel;
import cn.velveren.app.activity.checkout.model.PickupAddressModel;
import cn.velveren.app.activity.myaccount.ShippingAddressListActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.SOGiftMaster;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.checkout.CheckOutRequestInfo;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.entity.checkout.CreateSOResultInfo;
import cn.velveren.app.entity.checkout.DeliveryTimeRangeInfo;
import cn.velveren.app.entity.checkout.ErrorMsg;
import cn.velveren.app.entity.checkout.SOAmountInfo;
import cn.velveren.app.entity.checkout.ShippingTypeResultInfo;
import cn.velveren.app.entity.myaccount.ShippingAddressInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.framework.widget.MyMessageBox;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物件：结账页面
 */
public class CheckOutActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Log tag passed to showOutputDataString along with each service result.
     */
    private String TAG = this.getClass().getName();
    /**
     * Request codes for sub-activities. onActivityResult handles the address, shipping type,
     * payment, split, invoice, used-point and pickup codes; any other OK result falls to default
     * and takes only the generic merge path.
     */
    public static final int REQUEST_CODE_SHIPINGADDRESS = 11;
    public static final int REQUEST_CODE_SHIPING_TYPE = 12;
    public static final int REQUEST_CODE_PAYMENT = 13;
    public static final int REQUEST_CODE_SHPPING_SPLIT = 14;
    public static final int REQUEST_CODE_INVOICE = 15;
    public static final int REQUEST_CODE_USEDPOINT = 16;
    public static final int REQUEST_CODE_PROMOTION = 17;
    public static final int REQUEST_CODE_GIFTCARD = 18;
    public static final int REQUEST_CODE_USEWELFARE = 19;
    public static final int REQUEST_CODE_USEDPREPAY = 20;
    public static final int REQUEST_CODE_PICKUP_SELF = 30;//自提地址
    
    /**
     * Keys for the bundles and intents exchanged with the sub-activities. They are public so other
     * screens can use the same constants, and each value only needs to be distinct from the
     * others.
     */
    public static final String CHECKOUT_REQUEST_INFO = "checkout request info";
    public static final String CHECKOUT_RESPONSE_INFO = "checkout response info";
    public static final String CHECKOUT_SHIPPING_TYPE_GROUP_DATA = "checkout shiping type group data";
    public static final String CHECKOUT_SHIPPING_TYPE_CHILD_DATA = "checkout shiping type child data";

    public static final String CHECKOUT_SHIPPINGADDRESS_ID = "checkout shipping address id";
    public static final String CHECKOUT_SHIPPING_TYPE_ID = "checkout shipping type id";

    public static final String CHECKOUT_TIME_RANGE_KEY = "checkout time range key";
    public static final String CHECKOUT_DELIVERY_DATE = "checkout delivery date";
    /**
     * The split screen's result is read under this key; the value "fast" makes goToThankYou send
     * split option "1:1", and anything else sends an empty option.
     */
    public static final String CHECKOUT_SHIPPING_SPLIT_CODE = "checkout shipping split code";

    public static final String CHECKOUT_PAY_TYPE_ID = "checkout pay type id";
    public static final String CHECKOUT_INVOICE_NAME = "checkout invoice name";
    public static final String CHECKOUT_INVOICE_TYPE = "checkout invoice TYPE";
    public static final String CHECKOUT_SELECTED_PROMOTION_LIST = "checkout selected promotion list";
    public static final String CHECKOUT_CUSTOMER_USED_POINT_AMOUNT = "checkout customer used point amount";
    public static final String CHECKOUT_PROMOTION_CODE = "checkout promotion code";
    public static final String CHECKOUT_GIFT_CARD_APPLY_LIST = "checkout gift card apply list";
    public static final String CHECKOUT_USE_WELFARE = "checkout use welfare";
    public static final String CHECKOUT_IS_USED_PREPAY = "checkout is used prepay";
    /**
     * A CartInfo stored under this key is read twice: in init for gifts and the promotion code,
     * and in setPageLoadData for the analytics product string.
     */
    public static final String CHECKOUT_CART_INFO= "checkout cart info";
    /**
     * Key under which the CreateSOResultInfo from createOrder is handed to ThankYouActivity.
     */
    public static final String CHECKOUT_RESULT_DATA = "checkout result data";
    /**
     * Key for the chosen pickup address in the bundle built by getBundleFromCondition.
     */
    public static final String CHECKOUT_PICKUP_ADDRESS = "CHECKOUT_PICKUP_ADDRESS";
    
    /**
     * Progress dialog shared by goToThankYou and requestSpecialOrderData; closeProgressDialog
     * dismisses whichever instance this field holds at the moment.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept in a field so the item click listener can dismiss the dialog it belongs to; it is
     * assigned before show, so it is set before any click.
     */
    private AlertDialog mTimeSelectorAlertDialog;

    private LayoutInflater mLayoutInflater;
    /**
     * Replaced with an empty object in init, then by the checkout query result, and possibly by a
     * copy returned from a sub-activity. getShipType, setShippingTimeInfo and the render methods
     * dereference it, so it must not be null once init has run.
     */
    private CheckOutResponseInfo mCheckOutResponseInfo = null;
    /**
     * Collects every selection and is sent to checkout, getShippingTypeResultInfo and createOrder.
     * onActivityResult may swap in a whole new object returned by a sub-activity, so any value
     * written only here can be lost; the m* mirrors below and setPickupSelfAddress put values
     * back.
     */
    private CheckOutRequestInfo mCheckOutRequestInfo;
    private CBContentResolver<CheckOutResponseInfo> mCheckOutResolver;
    /**
     * Gift selections read from shared preferences in init; null when nothing was stored, and
     * passed on under CHECKOUT_SELECTED_PROMOTION_LIST.
     */
    private List<SOGiftMaster> mSoGiftMasterList;

    /**
     * Mirrors of ids held in the request; -1 means nothing is chosen yet. They feed
     * getBundleFromCondition and are refreshed from the response and request in
     * resetCheckOutRequestParams and onActivityResult.
     */
    private int mShippingAddressID = -1;
    private int mShippingTypeId = -1;
    /**
     * mDeliveryDateDesc is the label shown in the time row. mDeliveryDate is the value sent to the
     * server and checked by getErrorMessage; for a time slot it holds only the date, without the
     * morning or afternoon part.
     */
    private String mDeliveryDateDesc = "";
    private String mDeliveryDate = "";
    /**
     * Key of the chosen time slot; -1 for the seven-day fallback and for pickup times, which have
     * no slot.
     */
    private int mDeliveryRangeKey = -1;
    private int mPayTypeID = -1;
    private String mInvoiceName = "";
    /**
     * Drives setInvoiceInfo: -1 shows the tip text, 1 shows the VAT label, and any other value
     * shows the common invoice label with mInvoiceName.
     */
    private int mInvoiceType = -1;
    /**
     * Set only from a REQUEST_CODE_USEDPOINT result; here it is only forwarded in the bundle.
     */
    private int mCustomerUsePointAmount = 0;
    private String mPromotionCode = "";
    private String mGiftCardApplyList = "";
    private int mUseWelfare = 0;
    private boolean mIsUsedPrePay = false;

    /**
     * Server-side message taken from the response. It is shown after the first draw and after each
     * merged sub-activity result, and it is replaced by a new ErrorMsg when order creation fails
     * with an error code.
     */
    private ErrorMsg mErrorMsg;
    private EditText mOrderMemoEditText;
    /**
     * Split option returned by the split screen; goToThankYou compares it with "fast".
     */
    private String mSplitOptionList = "";
    private ImageLoader mImageLoader;
    /**
     * Set to true in setProductInfo when any item has product type ex -6, and never set back to
     * false here; it is passed to PaymentActivity as IS_TXIST_UP_CARD.
     */
    private boolean mIsExistUPCard = false;
    /**
     * Extra read in init with a default of 0, then sent to createOrder through setMergeCart.
     */
    public static final String CHECKOUT_MERGE_CART_KEY = "CHECKOUT_MERGE_CART";
    //购物车合并标记
    private int mMergeCartFlag;
    
    //自提配送
    private CheckoutTypeModel specialOrderModel;//自提配送 
    /**
     * Null until requestMustPickupSelfData returns. layoutShippingAddress calls it without a null
     * check, so setPageContent must not run before this model is set.
     */
    private CheckoutTypeModel mustPickupSelfModel;//是否是必须自提配送
    /**
     * Pickup addresses returned by PickupSelfAddressListActivity; sent back to that screen on the
     * next open, and null on the first open.
     */
    private List<PickupAddressModel> pickupAddressModelList;//自提配送地址
    /**
     * Address of the first selected pickup model. Once set, it keeps its value when a later result
     * has no selection.
     */
    private String pickupAddress;//自提配送地址
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false the method returns before any layout is set or any request
        // starts.
        if (!BaseActivity.checkLogin(this, CheckOutActivity.class)) {
            return;
        }
        putContentView(R.layout.checkout, R.string.checkout_title);
        // init must run before requestCheckOutData, because the query reads mCheckOutRequestInfo.
        init();
        requestCheckOutData();
    }

    /**
     * Fills the analytics page data. Items are de-duplicated by ID and each is formatted with ID,
     * code and C3 name, then all are joined. For example, items 5 and 7 give
     * ",;5;;;;evar21=A|evar22=X,;7;;;;evar21=B|evar22=Y" before the first comma is dropped. With
     * no CartInfo the product string stays empty.
     */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        String products = "";
        Intent intent = getIntent();
        CartInfo info = (CartInfo) intent.getSerializableExtra(CHECKOUT_CART_INFO);
        
        if (info != null) {
            List<Integer> productIDList = new ArrayList<Integer>();
            for (ShoppingItemInfo itemInfo : info.getCartItemInfoList()) {
                // Only the first occurrence of an ID is added, so repeated cart lines for one
                // product appear once.
                if(!productIDList.contains(itemInfo.getID())){
                    String item = "";
                    item = StringUtil.format(",;{0};;;;evar21={1}|evar22={2}", itemInfo.getID(), itemInfo.getCode(), itemInfo.getC3Name());
                    products = products + item;
                    productIDList.add(itemInfo.getID());
                }                
            }
        }
        // 去掉开头的逗号
        if (products.length() > 0) {
            // Each item starts with a comma, so dropping the first character leaves the string
            // beginning with ";".
            products = products.substring(1);
        }
        // The same product string is cached under "checkout_products" and also put under
        // "&&products".
        MyFileCache.getInstance().put("checkout_products", products);
        cdata.put("pagename", "购物流程:订单信息");
        cdata.put("channel", "购物流程:订单信息");
        cdata.put("prop4", "购物流程:订单信息");
        cdata.put("prop7", "购物流程:订单信息");
        cdata.put("prop8", "购物流程:订单信息");
        cdata.put("prop9", "购物流程:订单信息");
        cdata.put("product", "scCheckout");
        cdata.put("&&products", products);
    }

    //返回时弹出提示，确认后关闭页面
    public void onBackPressed() {
        // super.onBackPressed is not called, so the page closes only when the user confirms;
        // cancelling the dialog leaves the page open.
        Dialog dialog = DialogUtil.getConfirmAlertDialog(CheckOutActivity.this, null,
                getResources().getString(R.string.checkout_exit_alert_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface perferenceDialog, int which) {
                        CheckOutActivity.this.finish();
                    }
                });
        dialog.show();
    }

    /**
     * Seeds the request. The customer ID is set only when an account is loaded, and the items come
     * from the Cart singleton. The stored gifts and the promotion code are applied only when the
     * intent carries a CartInfo; without it neither is set.
     */
    private void init() {
        mImageLoader = ImageLoader.get(CheckOutActivity.this);
        mLayoutInflater = getLayoutInflater();
        mCheckOutRequestInfo = new CheckOutRequestInfo();
        if (CustomerAccountManager.getInstance().getCustomer() != null) {
            String customerID = CustomerAccountManager.getInstance().getCustomer().getId();
            mCheckOutRequestInfo.setCustomerID(customerID);
        }
        mCheckOutRequestInfo.setItemList(Cart.getInstance().getCartItems());
        Intent intent = getIntent();
        CartInfo info = (CartInfo) intent.getSerializableExtra(CHECKOUT_CART_INFO);
        if (info != null) {

            mSoGiftMasterList = getSharedSelectedGift();
            // getSharedSelectedGift returns null when the preference is empty, and then the
            // request's gift list is left as it is.
            if (mSoGiftMasterList != null) {
                mCheckOutRequestInfo.setSoGiftMasterList(mSoGiftMasterList);
            }
            mPromotionCode = info.getPromotionCode();
            mCheckOutRequestInfo.setPromotionCode(mPromotionCode);
        }
        // Replaces the initial null with an empty response, so getters such as getShipType work
        // before the query returns.
        mCheckOutResponseInfo = new CheckOutResponseInfo();
        mMergeCartFlag = getIntent().getIntExtra(CHECKOUT_MERGE_CART_KEY, 0);
    }

    /**
     * [获取确认购物车时候选择的赠品，使其能够在checkout get接口中通过soGiftMaster传给后台].
     */
    private ArrayList<SOGiftMaster> getSharedSelectedGift() {

        // Reads the JSON stored under CART_PARAMS_SHARA in the private CART_SELECT_GIFT
        // preferences; a missing or empty value gives a null result instead of an empty list.
        SharedPreferences spf = getSharedPreferences("CART_SELECT_GIFT", MODE_PRIVATE);
        String jsonString = spf.getString("CART_PARAMS_SHARA", "");
        ArrayList<SOGiftMaster> soGiftMaster = null;
        if (jsonString != null && !"".equals(jsonString)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so the JSON is parsed
            // as ArrayList<SOGiftMaster> and the unchecked cast below matches.
            Type type = new TypeToken<ArrayList<SOGiftMaster>>() {}.getType();
            soGiftMaster = (ArrayList<SOGiftMaster>) gson.fromJson(jsonString, type);
        }
        return soGiftMaster;

    }

    /**
     * Starts the first checkout query. On a non-null result, onLoaded stores the response, copies
     * the ids the server chose into the request, keeps its error message, and only then starts the
     * must-pickup-self request that performs the first draw. A null result leaves the page
     * undrawn.
     */
    private void requestCheckOutData() {
        mCheckOutResolver = new CBContentResolver<CheckOutResponseInfo>() {
            public CheckOutResponseInfo query() throws IOException, ServiceException, BizException {
                return new CheckOutService().checkout(mCheckOutRequestInfo);
            }

            public void onLoaded(CheckOutResponseInfo result) {
                showOutputDataString(TAG, result);
                if (result != null) {
                    mCheckOutResponseInfo = result;
                    resetCheckOutRequestParams();
                    mErrorMsg =result.getErrorMsg();
                    requestMustPickupSelfData();//必须自提
                }
            }

            public void onError(String code, String description) {
            }

        };
        ContentStateObserver observer = new ContentStateObserver();
        // The observer gets the decor content root with the checkout_content, loading and error
        // view ids, plus the resolver, before the query is started.
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.checkout_content, R.id.loading, R.id.error);
        observer.setResolver(mCheckOutResolver);
        mCheckOutResolver.setVisible(true);
        mCheckOutResolver.startQuery();
    }

    /**
     * Copies each id the server returned into both its mirror field and the request, so the next
     * service call carries it; a section missing from the response keeps the earlier value. For
     * the invoice, the name comes from the response, while the type sent is the current
     * mInvoiceType, which is -1 until the invoice screen returns one.
     */
    private void resetCheckOutRequestParams() {
        if (mCheckOutResponseInfo != null) {

            if (mCheckOutResponseInfo.getShippingAddressInfo() != null) {
                mShippingAddressID = mCheckOutResponseInfo.getShippingAddressInfo().getSysNo();
                mCheckOutRequestInfo.setShippingAddressID(mShippingAddressID);
            }

            if (mCheckOutResponseInfo.getShipTypeInfo() != null) {
                mShippingTypeId = mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId();
                mCheckOutRequestInfo.setShippingTypeID(mShippingTypeId);
            }

            if (mCheckOutResponseInfo.getPayTypeInfo() != null) {
                mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
                mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
            }

            if (mCheckOutResponseInfo.getInvoiceInfo() != null) {
                mInvoiceName = mCheckOutResponseInfo.getInvoiceInfo().getName();
                mCheckOutRequestInfo.setInvoiceType(mInvoiceType);
                mCheckOutRequestInfo.setInvoiceName(mInvoiceName);
            }
        }

    }

    /**
     * Redraws every section from the current fields. It is called when the pickup model arrives
     * and after each non-invoice sub-activity result. setShippingTimeInfo also writes the delivery
     * date and range key into the request, so a redraw refreshes those values too.
     */
    private void setPageContent() {
        layoutShippingAddress();
        setPaymentInfo();
        setShippingTimeInfo();
        setInvoiceInfo();
        setProductInfo();
        setProductGiftInfo();
        setAmountInfo();
    }

    private void layoutShippingAddress() {
        TextView textView = (TextView) findViewById(R.id.checkout_shippingaddress_button);
        textView.setOnClickListener(this);
        // When pickup is mandatory the row shows the chosen pickup address, or the tip text, and
        // the delivery address is ignored.
        if(mustPickupSelfModel.isContainShipType()){//必须自提
            textView.setText(StringUtil.isEmpty(pickupAddress)?getResources().getString(R.string.checkout_shippingaddress_tip):pickupAddress);
        }else if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getShippingAddressInfo() != null
                && mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() > 0) {
            // Reached only for an address with SysNo > 0. For example, contact A with cell 139 and
            // the same landline gives "A   139\n<area> <address>\n<zip>". A landline that differs
            // from the cell number is appended to the first line before the newline.
            ShippingAddressInfo addressInfo = mCheckOutResponseInfo.getShippingAddressInfo();

            StringBuilder builder = new StringBuilder();
            if (!StringUtil.isEmpty(addressInfo.getContact())) {
                builder.append(addressInfo.getContact());
            }

            if (!StringUtil.isEmpty(addressInfo.getCellPhone())) {
                builder.append("   ").append(addressInfo.getCellPhone());
            }

            if (!StringUtil.isEmpty(addressInfo.getPhone()) && !addressInfo.getPhone().equals(addressInfo.getCellPhone())) {
                builder.append("   ").append(addressInfo.getPhone()).append("\n");
            } else {
                builder.append("\n");
            }

            if (!StringUtil.isEmpty(addressInfo.getAddress())) {
                // The receive area is added only together with a non-empty address line.
                builder.append(addressInfo.getReceiveArea()).append(" ").append(addressInfo.getAddress()).append("\n");
            }

            if (!StringUtil.isEmpty(addressInfo.getZipCode())) {
                builder.append(addressInfo.getZipCode());
            }

            textView.setText(builder.toString());
            
            CheckOutBaseUtil checkOutBaseUtil = new CheckOutBaseUtil(this);
            checkOutBaseUtil.setShippingAddressInfo(addressInfo);
           
        }else{
            // Shown when there is no address or its SysNo is 0 or less, which is the same
            // condition getErrorMessage reports as a missing address.
            textView.setText(R.string.checkout_shippingaddress_tip);
        }
    }

    private void setPaymentInfo() {
        View view = findViewById(R.id.checkout_payment_button);
        view.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.checkout_payment_value);
        // The payment name is shown only for a pay type id above 0; otherwise the tip is shown.
        if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null
                && mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() > 0) {
            textView.setText(mCheckOutResponseInfo.getPayTypeInfo().getPayMentName());
        } else {
            textView.setText(R.string.checkout_payment_tip);
        }
    }

    private void setShippingTimeInfo() {
        TextView textView = (TextView) findViewById(R.id.checkout_shipping_time_value);
        // In pickup mode the date is the model's time text and no click listener is attached here.
        // Because the date is non-empty, the date check in getErrorMessage passes whenever that
        // text is non-empty.
        if(isPickupSelfType()){
            mDeliveryDate = mustPickupSelfModel.getTimeText();
            mCheckOutRequestInfo.setDeliveryDate(mDeliveryDate);
            mCheckOutRequestInfo.setTimeRangeKey(mDeliveryRangeKey);
            textView.setText(mDeliveryDate);
        }else{
            View view = findViewById(R.id.checkout_shipping_time_button);
            view.setOnClickListener(this);
            
            if (StringUtil.isEmpty(mDeliveryDateDesc)) {
                textView.setText(R.string.checkout_shipping_time_tip);
            } else {
                textView.setText(mDeliveryDateDesc);
            }
            // Writes the current date and key into the request on every redraw, which also
            // overwrites the key 1 set in onClick.
            mCheckOutRequestInfo.setDeliveryDate(mDeliveryDate);
            mCheckOutRequestInfo.setTimeRangeKey(mDeliveryRangeKey);
            // Dereferences the response directly, so this path needs mCheckOutResponseInfo to be
            // non-null.
            if (mCheckOutResponseInfo.getShipTypeInfo() != null) {
                CheckOutBaseUtil checkOutBaseUtil = new CheckOutBaseUtil(this);
                checkOutBaseUtil.setShipTypeName(mCheckOutResponseInfo.getShipTypeInfo().getShipTypeName());
            }
        }
    }

    private void setInvoiceInfo() {
        TextView invoiceContent = (TextView) findViewById(R.id.checkout_invoice_value);
        // -1 is the initial value and the default read from the invoice result when the extra is
        // missing.
        if (mInvoiceType == -1) {
            invoiceContent.setText(getResources().getString(R.string.checkout_invoice_tip));
        } else if (mInvoiceType == 1) {
            invoiceContent.setText("发票类型：" + getResources().getString(R.string.checkout_invoice_vat));
        } else {
            invoiceContent.setText("发票类型：" + getResources().getString(R.string.checkout_invoice_common) + "\n发票抬头：" + mInvoiceName);
        }
    }

    private void setProductInfo() {
        if (mCheckOutResponseInfo.getShoppingItem() != null) {
            LinearLayout checkout_product_item_layout = (LinearLayout) findViewById(R.id.checkout_product_item_layout);
            // Clearing first keeps repeated redraws from stacking duplicate rows.
            checkout_product_item_layout.removeAllViews();
            int size = mCheckOutResponseInfo.getShoppingItem().size();
            for (int i =0; i<size; i++) {
                ShoppingItemInfo itemInfo = mCheckOutResponseInfo.getShoppingItem().get(i);
                if (itemInfo != null) { //是否含有UP卡商品
                    // Once any item matches, the flag stays true for later redraws.
                    if (itemInfo.getProductTypeEx() == -6) {
                        mIsExistUPCard = true;
                    }
                }
                int itemInfoVisibility = View.VISIBLE;
                // The divider is hidden on the last row only; with 3 items, rows 0 and 1 keep
                // their line and row 2 hides it.
                if (i == size-1) {
                    itemInfoVisibility = View.GONE;
                }
                View item = addProductView(itemInfo,itemInfoVisibility);
                checkout_product_item_layout.addView(item);
            }
        }
    }

    private View addProductView(ShoppingItemInfo itemInfo, int itemInfoVisibility) {
        LinearLayout productItem = (LinearLayout) mLayoutInflater.inflate(R.layout.checkout_product_item_cell, null);
        View lineView = productItem.findViewById(R.id.checkout_product_item_line);
        lineView.setVisibility(itemInfoVisibility);
        TextView productTitleTextView = (TextView) productItem.findViewById(R.id.checkout_product_title_text);
        productTitleTextView.setMaxLines(2);
        // Items with a plus-buy quantity get the "[换购]" tag in green. The span covers characters 0
        // to 4, so only the tag is colored, not the title.
        if(itemInfo.getPlusBuyQty() > 0){
            String tag="[换购]";
            SpannableStringBuilder spb=new SpannableStringBuilder();
            spb.append(tag);
            spb.append(itemInfo.getTitle());
            spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            productTitleTextView.setText(spb);
        }else{
            productTitleTextView.setText(itemInfo.getTitle());
        }
        TextView productNumTextView = (TextView) productItem.findViewById(R.id.checkout_product_num_text);
        // With a quantity of 0 or less the view keeps whatever text the layout defines.
        if (itemInfo.getQuantity() > 0) {
            productNumTextView.setText(getResources().getString(R.string.checkout_product_quantity_label) + itemInfo.getQuantity());
        }
        TextView productWeightTextView = (TextView) productItem.findViewById(R.id.checkout_product_weight_text);
        // The raw weight is divided by 1000 and suffixed with kg; 1250 becomes 1.25 before
        // three-place formatting.
        String weight = StringUtil.formatDoubleWith3Point(itemInfo.getWeight() / 1000.00) + "kg";
        productWeightTextView.setText("重量:" + weight);
        TextView productPropertyTextView = (TextView) productItem.findViewById(R.id.checkout_product_property_text);
        TextView productPropertyTextView2 = (TextView) productItem.findViewById(R.id.checkout_product_property2_text);
        // Each property line is shown only when both its description and its value are non-empty.
        // When the group info is null, both views keep their layout visibility.
        if (itemInfo.getGroupPropertyInfo() != null) {
            if (itemInfo.getGroupPropertyInfo().getPropertyDescription1() != null
                    && !"".equals(itemInfo.getGroupPropertyInfo().getPropertyDescription1())
                    && itemInfo.getGroupPropertyInfo().getValueDescription1() != null
                    && !"".equals(itemInfo.getGroupPropertyInfo().getValueDescription1())) {
                productPropertyTextView.setText(itemInfo.getGroupPropertyInfo().getPropertyDescription1() + ":"
                        + itemInfo.getGroupPropertyInfo().getValueDescription1());
                productPropertyTextView.setVisibility(View.VISIBLE);
            } else {
                productPropertyTextView.setVisibility(View.GONE);
            }

            if (itemInfo.getGroupPropertyInfo().getPropertyDescription2() != null
                    && !"".equals(itemInfo.getGroupPropertyInfo().getPropertyDescription2())
                    && itemInfo.getGroupPropertyInfo().getValueDescription2() != null
                    && !"".equals(itemInfo.getGroupPropertyInfo().getValueDescription2())) {
                productPropertyTextView2.setText(itemInfo.getGroupPropertyInfo().getPropertyDescription2() + ":"
                        + itemInfo.getGroupPropertyInfo().getValueDescription2());
                productPropertyTextView2.setVisibility(View.VISIBLE);
            } else {
                productPropertyTextView2.setVisibility(View.GONE);
            }
        }

        TextView productCurrentPriceTextView = (TextView) productItem.findViewById(R.id.checkout_product_current_price_text);
        // A 20dp right padding is converted to pixels for the current screen density.
        int padding_in_px = DisplayUtil.getPxByDp(this, 20);
        productCurrentPriceTextView.setPadding(0, 0, padding_in_px, 0);

        // A price is shown only when the current price is above 0. A point-only item shows point
        // exchange times quantity through the point label format; any other item shows current
        // price times quantity, so 2 × 49.5 shows 99.0.
        if (itemInfo.getPrice() != null && itemInfo.getPrice().getCurrentPrice() > 0) {
            if (itemInfo.getPrice().isPointOnly()) {
                // Writes into the item's own price object, which lives inside
                // mCheckOutResponseInfo and is later put into bundles. The rebate checks below
                // exclude point-only items, so this value is not displayed here.
                itemInfo.getPrice().setCashRebate(100.00);
                String strPoint = getResources().getString(R.string.checkout_product_point_label);
                productCurrentPriceTextView.setText(StringUtil.format(strPoint, itemInfo.getPrice().getPointExchange() * itemInfo.getQuantity()));
            } else {
                productCurrentPriceTextView.setText(StringUtil.priceToString(itemInfo.getPrice().getCurrentPrice() * itemInfo.getQuantity()));
            }
        }
        LinearLayout returnPointAndCashLayout = (LinearLayout) productItem.findViewById(R.id.checkout_product_return_cash_layout);
        // The rebate row appears when the item has present points, or when it has a positive cash
        // rebate and is not point-only.
        if (itemInfo.getPresentPoint() > 0 || (itemInfo.getPrice() != null && itemInfo.getPrice().getCashRebate() > 0 && itemInfo.getPrice().isPointOnly() == false)) {
            returnPointAndCashLayout.setVisibility(View.VISIBLE);
        } else {
            returnPointAndCashLayout.setVisibility(View.GONE);
        }

        if (returnPointAndCashLayout.getVisibility() == View.VISIBLE) {
            TextView returnPointText = (TextView) productItem.findViewById(R.id.checkout_product_return_point_textview);
            TextView returnCashText = (TextView) productItem.findViewById(R.id.checkout_product_return_cash_textview);

            if (itemInfo.getPresentPoint() > 0) {
                returnPointText.setVisibility(View.VISIBLE);
                returnPointText
                        .setText(getResources().getString(R.string.product_detail_point, String.valueOf(itemInfo.getPresentPoint())));
            } else {
                returnPointText.setVisibility(View.GONE);
            }

            // Reached only when the rebate row is visible; the cash line repeats the same
            // point-only exclusion.
            if (itemInfo.getPrice().getCashRebate() > 0 && itemInfo.getPrice().isPointOnly() == false) {
                returnCashText.setVisibility(View.VISIBLE);
                returnCashText.setText(getResources().getString(R.string.product_detail_cash_back,
                        String.valueOf(itemInfo.getPrice().getCashRebate())));
            } else {
                returnCashText.setVisibility(View.GONE);
            }
        }

        setItemGifts(itemInfo.getGiftList(), itemInfo.getAttachmentItemList(), productItem);
        return productItem;
    }

    private void setItemGifts(List<ShoppingGift> giftList, List<ShoppingGift> attachmentItemList, LinearLayout productItem) {
        View giftview = productItem.findViewById(R.id.checkout_product_gift_container);
        // If both lists are null or empty the container is hidden and nothing is inflated.
        if ((giftList != null && giftList.size() > 0) || (attachmentItemList != null && attachmentItemList.size() > 0)) {
            giftview.setVisibility(View.VISIBLE);
        } else {
            giftview.setVisibility(View.GONE);
            return;
        }

        LinearLayout productGiftLayout = (LinearLayout) productItem.findViewById(R.id.checkout_product_gift_item_list);
        // Cleared before filling; gift rows are added first, then attachment rows.
        productGiftLayout.removeAllViews();

        addGiftAndAttachment(R.string.cart_vendor_name_gift, productGiftLayout, giftList);
        addGiftAndAttachment(R.string.cart_vendor_name_attach, productGiftLayout, attachmentItemList);

    }

    private void addGiftAndAttachment(int prompText, LinearLayout contentLinearLayout, List<ShoppingGift> list) {
        if (list != null && list.size() > 0) {
            for (ShoppingGift soGift : list) {
                // One inflated row per entry, showing the label resource, the trimmed title (or
                // empty when null) and "x" plus the quantity.
                LinearLayout productgiftcell = (LinearLayout) mLayoutInflater.inflate(R.layout.checkout_product_gift_item, null);

                TextView promptTextView = (TextView) productgiftcell.findViewById(R.id.cart_vendor_product_item_gift_textview);
                TextView giftTitleTextView = (TextView) productgiftcell
                        .findViewById(R.id.cart_vendor_product_item_gift_title_textview);
                TextView giftNumTextView = (TextView) productgiftcell.findViewById(R.id.cart_vendor_product_item_gift_num_textview);

                promptTextView.setText(getResources().getString(prompText));
                giftTitleTextView.setText(soGift.getTitle() != null ? soGift.getTitle().trim() : "");
                giftNumTextView.setText("x" + String.valueOf(soGift.getQuantity()));
                
                contentLinearLayout.addView(productgiftcell);
            }
        }
    }

    /**
     * Order-level selected gifts from the response. The section is hidden when the list is null or
     * empty, and the loop condition also handles null.
     */
    private void setProductGiftInfo() {
        LinearLayout giftLayout = (LinearLayout) findViewById(R.id.checkout_product_giftlist_layout);
        LinearLayout giftDetailLayout = (LinearLayout) findViewById(R.id.checkout_product_giftlist_detail_layout);
        giftDetailLayout.removeAllViews();
        List<ShoppingGift> giftList = mCheckOutResponseInfo.getSelectedShoppingGiftList();
        if (giftList != null && giftList.size() > 0) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        for (int i = 0; giftList != null && i < giftList.size(); i++) {
            ShoppingGift gift = giftList.get(i);
            View view = getGiftItemView(gift);
            giftDetailLayout.addView(view);
        }
    }

    private View getGiftItemView(ShoppingGift gift) {
        LinearLayout productItem = (LinearLayout) mLayoutInflater.inflate(R.layout.checkout_product_gift_item_layout_cell, null);
        ImageView productImageView = (ImageView) productItem.findViewById(R.id.checkout_product_gift_item_layout_cell_image);
        String url = ImageUrlUtil.getImageUrlSmall(gift.getImageUrl());
        // The placeholder is used when no small URL can be built or when bind does not return OK.
        if (url != null) {
            ImageLoader.BindResult result = mImageLoader.bind(productImageView, url, null);
            if (!result.equals(ImageLoader.BindResult.OK)) {
                productImageView.setImageResource(R.drawable.loadingimg_s);
            }
        } else {
            productImageView.setImageResource(R.drawable.loadingimg_s);
        }

        return productItem;
    }

    private void setAmountInfo() {
        // The invoice row's click listener is attached here rather than in setInvoiceInfo, so it
        // exists only after setAmountInfo has run.
        View view = findViewById(R.id.checkout_invoice_value);
        view.setOnClickListener(this);

        TextView productTotalAmount = (TextView) findViewById(R.id.checkout_bottom_productamount_value);
        TextView totalAmount = (TextView) findViewById(R.id.checkout_bottom_amount_total_value);
        TextView shippingWeight = (TextView) findViewById(R.id.checkout_bottom_shippingamount_value);
        LinearLayout commissionChargeLayout = (LinearLayout) findViewById(R.id.checkout_bottom_commission_charge_layout);
        TextView commissionCharge = (TextView) findViewById(R.id.checkout_bottom_commission_charge_value);

        LinearLayout salerulediscountamountLayout = (LinearLayout) findViewById(R.id.checkout_bottom_salerulediscountamount_layout);
        TextView discountAmount = (TextView) findViewById(R.id.checkout_bottom_salerulediscountamount_value);
        LinearLayout discountLayout = (LinearLayout) findViewById(R.id.checkout_bottom_discount_layout);
        TextView promotionDiscountAmount = (TextView) findViewById(R.id.checkout_bottom_discount_value);

        LinearLayout changeAmountLayout = (LinearLayout) findViewById(R.id.checkout_bottom_changeamount_layout);
        TextView changeAmount = (TextView) findViewById(R.id.checkout_bottom_changeamount_value);

        LinearLayout cashDiscountLayout = (LinearLayout) findViewById(R.id.checkout_bottom_cashDiscount_layout);
        TextView cashDiscountAmount = (TextView) findViewById(R.id.checkout_bottom_cashDiscount_value);

        Button goThankYouButton = (Button) findViewById(R.id.checkout_button_submitorder);
        goThankYouButton.setOnClickListener(this);

        LinearLayout shippingAmountSpecialLayout = (LinearLayout) findViewById(R.id.checkout_bottom_shippingamount_special_layout);
        TextView shippingAmount_special = (TextView) findViewById(R.id.checkout_bottom_shippingamount_special_value);
        LinearLayout shippingFeeExempt = (LinearLayout) findViewById(R.id.checkout_bottom_shippingamount_exempt_layout);
        TextView shippingFeeExemptTextView = (TextView) findViewById(R.id.checkout_bottom_shippingamount_exempt_value);

        LinearLayout shippingAmountExemptLayout = (LinearLayout) findViewById(R.id.checkout_bottom_shippingweight_exampt_layout);
        TextView shippingWeightExempt = (TextView) findViewById(R.id.checkout_bottom_shippingweight_exampt_value);

        LinearLayout original_layout = (LinearLayout) findViewById(R.id.checkout_bottom_original_layout);
        TextView originalShippingFee = (TextView) findViewById(R.id.checkout_bottom_original_value);

        // These three shipping-fee rows start hidden on every redraw and are shown again only by
        // the checks at the end.
        original_layout.setVisibility(View.GONE);
        shippingAmountSpecialLayout.setVisibility(View.GONE);
        shippingFeeExempt.setVisibility(View.GONE);

        SOAmountInfo soAmountInfo = mCheckOutResponseInfo.getSOAmountInfo();
        if (soAmountInfo != null) {
            // The product total row shows the cash pay amount, and the total row shows the total
            // amount.
            productTotalAmount.setText(StringUtil.priceToString(soAmountInfo.getCashPayAmount()));
            totalAmount.setText(StringUtil.priceToString(soAmountInfo.getTotalAmount()));
            // Each discount row is visible only when its amount is non-zero.
            if (soAmountInfo.getPromotionCodeDiscountAmount() != 0) {
                discountLayout.setVisibility(View.VISIBLE);
                promotionDiscountAmount.setText(StringUtil.priceToString(soAmountInfo.getPromotionCodeDiscountAmount()));
            } else {
                discountLayout.setVisibility(View.GONE);
            }

            if (soAmountInfo.getSaleRuleDiscountAmount() != 0) {
                salerulediscountamountLayout.setVisibility(View.VISIBLE);
                discountAmount.setText(StringUtil.priceToString(soAmountInfo.getSaleRuleDiscountAmount()));
            } else {
                salerulediscountamountLayout.setVisibility(View.GONE);
            }

            if (soAmountInfo.getCashDiscountAmount() != 0) {
                cashDiscountLayout.setVisibility(View.VISIBLE);
                cashDiscountAmount.setText(StringUtil.priceToString(soAmountInfo.getCashDiscountAmount()));
            } else {
                cashDiscountLayout.setVisibility(View.GONE);
            }

            if (soAmountInfo.getChangeAmount() != 0) {
                changeAmountLayout.setVisibility(View.VISIBLE);
            } else {
                changeAmountLayout.setVisibility(View.GONE);
            }
            // A positive change amount is shown negated, so 5.0 shows -5.0; zero or negative
            // values are shown as they are.
            if (soAmountInfo.getChangeAmount() > 0) {
                changeAmount.setText(StringUtil.priceToString(-soAmountInfo.getChangeAmount()));
            } else {
                changeAmount.setText(StringUtil.priceToString(soAmountInfo.getChangeAmount()));
            }

            if (soAmountInfo.getCommissionCharge() != 0) {
                commissionChargeLayout.setVisibility(View.VISIBLE);
            } else {
                commissionChargeLayout.setVisibility(View.GONE);
            }
            // The commission is shown as an absolute value on every redraw, so -3.0 shows 3.0; its
            // row is visible only when the charge is non-zero.
            commissionCharge.setText(StringUtil.priceToString(Math.abs(soAmountInfo.getCommissionCharge())));

            TextView shippingWeightTextView = (TextView) findViewById(R.id.checkout_bottom_shippingweight_value);
            String weight = StringUtil.formatDoubleWith3Point(soAmountInfo.getProductWeight() / 1000.00) + "kg";
            shippingWeightTextView.setText(weight);

            if (soAmountInfo.getExemptWeight() > 0) {
                shippingAmountExemptLayout.setVisibility(View.VISIBLE);
                // The exempt weight is negated before conversion, so 500 shows -0.5 scaled and
                // formatted with kg.
                String exemptWeight = StringUtil.formatDoubleWith3Point(-soAmountInfo.getExemptWeight() / 1000.00) + "kg";
                shippingWeightExempt.setText(exemptWeight);
            } else {
                shippingAmountExemptLayout.setVisibility(View.GONE);
            }

            if (soAmountInfo.getNormalShippingPrice() != 0) {
                shippingWeight.setText(StringUtil.priceToString(soAmountInfo.getNormalShippingPrice()));
            } else {
                shippingWeight.setText(StringUtil.priceToString(0.0));
            }

            originalShippingFee.setText(StringUtil.priceToString(soAmountInfo.getOriginalShippingPrice()));
            shippingAmount_special.setText(StringUtil.priceToString(soAmountInfo.getSpecialShippingPrice()));
            // 将减免运费显示为负数
            shippingFeeExemptTextView.setText(StringUtil.priceToString((-soAmountInfo.getThriftShippingPrice())));

            // Row choice by amounts: thrift 0 with special non-zero shows only the special row;
            // both non-zero shows special and exempt; special 0 with thrift non-zero shows exempt
            // only. In the last two cases the original row is added when the original price is
            // non-zero, and when both are 0 all three rows stay hidden.
            if (soAmountInfo.getThriftShippingPrice() == 0 && soAmountInfo.getSpecialShippingPrice() != 0) {
                shippingAmountSpecialLayout.setVisibility(View.VISIBLE);
            }

            if (soAmountInfo.getSpecialShippingPrice() != 0 && soAmountInfo.getThriftShippingPrice() != 0) {
                if (soAmountInfo.getOriginalShippingPrice() != 0) {
                    original_layout.setVisibility(View.VISIBLE);
                } else {
                    original_layout.setVisibility(View.GONE);
                }
                shippingFeeExempt.setVisibility(View.VISIBLE);
                shippingAmountSpecialLayout.setVisibility(View.VISIBLE);
            }

            if (soAmountInfo.getSpecialShippingPrice() == 0 && soAmountInfo.getThriftShippingPrice() != 0) {
                if (soAmountInfo.getOriginalShippingPrice() != 0) {
                    original_layout.setVisibility(View.VISIBLE);
                } else {
                    original_layout.setVisibility(View.GONE);
                }
                shippingFeeExempt.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Any exception from creating or showing the dialog is swallowed, so the caller goes on to
     * start its task either way.
     */
    private void showProgressDialog(String message) {
        try {
            mProgressDialog = DialogUtil.getProgressDialog(this, message);
            mProgressDialog.show();
        } catch (Exception exception) {
        }
    }

    private void closeProgressDialog() {
        try {
            // Dismisses only a dialog that is still showing; exceptions are swallowed.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Places the order. callService fills the last fields right before createOrder: split option,
     * phone-order flag 4, invoice, delivery date and key, the trimmed memo and the merge flag.
     * Values set earlier on the request are sent as they stand.
     */
    private void goToThankYou() {
        showProgressDialog(getResources().getString(R.string.loading_message_tip));
        final MyAsyncTask<CreateSOResultInfo> myAsyncTask = new MyAsyncTask<CreateSOResultInfo>(this) {
            @Override
            public CreateSOResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {

                // "fast" from the split screen maps to "1:1"; every other value, including the
                // initial empty one, clears the option.
                if ("fast".equals(mSplitOptionList)) {
                    mCheckOutRequestInfo.setSplitOptionList("1:1");
                } else {
                    mCheckOutRequestInfo.setSplitOptionList("");
                }
                mCheckOutRequestInfo.setIsPhoneOrder(4);
                mCheckOutRequestInfo.setInvoiceName(mInvoiceName);
                mCheckOutRequestInfo.setInvoiceType(mInvoiceType);
                mCheckOutRequestInfo.setDeliveryDate(mDeliveryDate);
                mCheckOutRequestInfo.setTimeRangeKey(mDeliveryRangeKey);

                String orderMemo = getOrderMemo();
                mCheckOutRequestInfo.setOrderMemo(orderMemo);
               
                mCheckOutRequestInfo.setMergeCart(mMergeCartFlag);
               
                return new CheckOutService().createOrder(mCheckOutRequestInfo);
            }

            @Override
            public void onLoaded(CreateSOResultInfo result) throws Exception {
                closeProgressDialog();
                // A null result only closes the dialog and leaves the page open. On success the
                // cart is emptied, result, origin flag, coupon code and response are passed on,
                // and finish() removes this page from the back stack.
                if (result != null) {
                    Cart.getInstance().empty();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CHECKOUT_RESULT_DATA, result);
                    bundle.putBoolean(ThankYouActivity.Is_From_Checkout, true);//标记来自结账页面
                    bundle.putString("checkout_coupon_code", mCheckOutRequestInfo.getPromotionCode()); //订单成功页面需要传入Coupon号码
                    bundle.putSerializable("checkout_response_info", mCheckOutResponseInfo);
                    IntentUtil.redirectToNextActivity(CheckOutActivity.this, ThankYouActivity.class, bundle);
                    finish();
                }
            }
        };
        myAsyncTask.setOnError(new MyAsyncTask.OnError() {
            @Override
            public void handleError(Exception e) {
                // With an error code the message goes into a new mErrorMsg and a message box;
                // without one it is shown only as a toast.
                closeProgressDialog();
                //有错误码时弹框提示，否则Toast提示
                if (myAsyncTask.getCode() != null) {
                    mErrorMsg=new ErrorMsg();
                    mErrorMsg.setDescription(myAsyncTask.getErrorMessage());
                    MyMessageBox.show(CheckOutActivity.this, myAsyncTask.getErrorMessage());
                } else {
                    MyToast.show(CheckOutActivity.this, myAsyncTask.getErrorMessage());
                }
            }
            
        });
        myAsyncTask.executeTask();
    }

    /**
     * Writes all mirrored selections, the whole response and the pickup address into the given
     * bundle and returns that same bundle. The gift list comes from getSharedSelectedGift as an
     * ArrayList or null, so the Serializable cast holds.
     */
    private Bundle getBundleFromCondition(Bundle bundle) {
        bundle.putInt(CHECKOUT_SHIPPINGADDRESS_ID, mShippingAddressID);
        bundle.putInt(CHECKOUT_SHIPPING_TYPE_ID, mShippingTypeId);
        bundle.putInt(CHECKOUT_PAY_TYPE_ID, mPayTypeID);
        bundle.putString(CHECKOUT_INVOICE_NAME, mInvoiceName);
        bundle.putInt(CHECKOUT_INVOICE_TYPE, mInvoiceType);
        bundle.putSerializable(CHECKOUT_SELECTED_PROMOTION_LIST, (Serializable) mSoGiftMasterList);
        bundle.putInt(CHECKOUT_CUSTOMER_USED_POINT_AMOUNT, mCustomerUsePointAmount);
        bundle.putString(CHECKOUT_PROMOTION_CODE, mPromotionCode);
        bundle.putString(CHECKOUT_GIFT_CARD_APPLY_LIST, mGiftCardApplyList);
        bundle.putInt(CHECKOUT_USE_WELFARE, mUseWelfare);
        bundle.putBoolean(CHECKOUT_IS_USED_PREPAY, mIsUsedPrePay);
        bundle.putSerializable(CHECKOUT_RESPONSE_INFO, mCheckOutResponseInfo);
        bundle.putString(CHECKOUT_PICKUP_ADDRESS,pickupAddress);//自提方式地址
        return bundle;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely, so cancelling a sub-activity changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            String splitOption = "";
            boolean isFromShippingType = false;
            boolean isFromPayType = false;
            boolean isFromInvoiceName = false;
            boolean isFromShippingAddress = false;
            switch (requestCode) {
            case REQUEST_CODE_SHIPINGADDRESS:
                isFromShippingAddress = true;
                break;
            case REQUEST_CODE_SHIPING_TYPE:
                isFromShippingType = true;
                break;
            case REQUEST_CODE_PAYMENT:
                isFromPayType = true;
                break;
            case REQUEST_CODE_SHPPING_SPLIT:
                // On an OK result, data is dereferenced without a null check here and in the paths
                // below.
                splitOption = data.getStringExtra(CheckOutActivity.CHECKOUT_SHIPPING_SPLIT_CODE);
                mSplitOptionList = splitOption;
                break;
            case REQUEST_CODE_INVOICE:
                isFromInvoiceName = true;
                break;
            case REQUEST_CODE_USEDPOINT:
                mCustomerUsePointAmount = data.getIntExtra(CHECKOUT_CUSTOMER_USED_POINT_AMOUNT, 0);
                break;
            case REQUEST_CODE_PICKUP_SELF:
                // After storing the pickup list, control reaches the generic merge below, which
                // keeps the current request and response when the intent lacks those extras.
                onPickupSelfResult(data); //自提配送返回结果
                break;
            default:
                break;
            }

            // An invoice result updates only the invoice fields and the invoice row, and skips the
            // error check and the full redraw.
            if (isFromInvoiceName) {
                mInvoiceName = data.getStringExtra(CheckOutActivity.CHECKOUT_INVOICE_NAME);
                mInvoiceType = data.getIntExtra(CheckOutActivity.CHECKOUT_INVOICE_TYPE, -1);
                mCheckOutRequestInfo.setInvoiceName(mInvoiceName);
                mCheckOutRequestInfo.setInvoiceType(mInvoiceType);
                setInvoiceInfo();
            } else {
                // A split result with a non-empty option skips the merge and goes straight to the
                // error check and redraw.
                if ("".equals(splitOption)) {
                    // A sub-activity may return replacement request and response objects; an
                    // absent extra keeps the current one.
                    if (data.getSerializableExtra(CHECKOUT_REQUEST_INFO) != null) {
                        mCheckOutRequestInfo = (CheckOutRequestInfo) data.getSerializableExtra(CHECKOUT_REQUEST_INFO);
                    }
                    if (data.getSerializableExtra(CHECKOUT_RESPONSE_INFO) != null) {
                        mCheckOutResponseInfo = (CheckOutResponseInfo) data.getSerializableExtra(CHECKOUT_RESPONSE_INFO);
                    }
                    if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getShippingAddressInfo() != null) {
                        mShippingAddressID = mCheckOutResponseInfo.getShippingAddressInfo().getSysNo();
                    }

                    if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getShipTypeInfo() != null) {
                        mShippingTypeId = mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId();
                    }

                    // The mirrors are reloaded from the request first; the pay type id is then
                    // overridden by the response's pay type when one is present.
                    if (mCheckOutRequestInfo != null) {
                        mPayTypeID = mCheckOutRequestInfo.getPayTypeID();
                        mPromotionCode = mCheckOutRequestInfo.getPromotionCode();
                        mGiftCardApplyList = mCheckOutRequestInfo.getGiftCardApplyList();
                        mIsUsedPrePay = mCheckOutRequestInfo.isUsedPrePay();
                        mUseWelfare = mCheckOutRequestInfo.getUseWelfare();
                    }
                    if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null) {
                        mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
                    }
                    // After an address change, the pay and ship type ids are written back into the
                    // returned request.
                    if (mCheckOutRequestInfo != null && isFromShippingAddress) {
                        mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
                        mCheckOutRequestInfo.setShippingTypeID(mShippingTypeId);
                    }
                    // 配送方式改变后需要重新选择支付方式
                    if (mCheckOutRequestInfo != null && isFromShippingType) {
                        if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null) {
                            mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
                        } else {
                            mPayTypeID = -1;
                        }
                        mCheckOutRequestInfo.setPayTypeID(mPayTypeID);

                    }
                    // A payment change takes both the ship and pay type ids from the response,
                    // with -1 for whichever is missing.
                    if (mCheckOutRequestInfo != null && isFromPayType) {
                        if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getShipTypeInfo() != null) {
                            mShippingTypeId = mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId();
                        } else {
                            mShippingTypeId = -1;
                        }
                        if (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null) {
                            mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
                        } else {
                            mPayTypeID = -1;
                        }
                        mCheckOutRequestInfo.setShippingTypeID(mShippingTypeId);
                        mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
                    }

                }
                if (mCheckOutResponseInfo!=null) {
                    mErrorMsg=mCheckOutResponseInfo.getErrorMsg();
                    // A non-empty server description is shown before the redraw.
                    if (mErrorMsg!=null&&mErrorMsg.getDescription()!=null&&!"".equals(mErrorMsg.getDescription())) {
                        MyMessageBox.show(CheckOutActivity.this, mCheckOutResponseInfo.getErrorMsg().getDescription());
                    }
                }
                // Re-applies the pickup address, so a request object replaced from the result
                // still carries it.
                if(!StringUtil.isEmpty(pickupAddress)){
                    setPickupSelfAddress(pickupAddress);
                }
                setPageContent();
            }
        }
    }
    
    /**
     * 自提配送返回结果
     * @param data
     */
    private void onPickupSelfResult(Intent data) {
        // Reads the list under INTENT_PICKUP_SELF_DATA with an unchecked cast; a null intent or a
        // null list keeps the previous list and address.
        if(data!=null){
            pickupAddressModelList = (List<PickupAddressModel>)data.getSerializableExtra("INTENT_PICKUP_SELF_DATA");
            if(pickupAddressModelList!=null){
                setPickupSelfAddress();
            }
        }
    }

    /**
     * 设置自提地址
     */
    private void setPickupSelfAddress() {
        // Takes the address of the first selected model. If none is selected, pickupAddress keeps
        // its earlier value, and that value is still pushed into the request when non-empty.
        for(PickupAddressModel addressModel : pickupAddressModelList){
            if(addressModel.isSelect()){
                pickupAddress= addressModel.getAddress();
                break;
            }
        }
        if(!StringUtil.isEmpty(pickupAddress)){
            setPickupSelfAddress(pickupAddress);
        }
    }
    
    /**
     * 提交自提地址
     * @param address
     */
    private void setPickupSelfAddress(String address) {
        mCheckOutRequestInfo.setPickupSelfAddress(address);
    }

    /**
     * 配送方式校验的错误信息，目前始终为空
     * @return
     */
    private String checkShipType(){
        return "";
    }
    
    /**
     * Returns true when a message was shown, meaning the caller must stop; on false the caller
     * continues. onClick uses level 2 for payment, 3 for delivery time and 4 for submit.
     */
    private boolean showMessageBoxIfHasErrorMessage(int requireType) {
        String errorMessage = getErrorMessage(requireType);
        if (StringUtil.isEmpty(errorMessage)) {
            return false;
        } else {
            MyMessageBox.show(CheckOutActivity.this, errorMessage);
            return true;
        }
    }

    /**
     * 返回错误描述
     * @param requireType
     * @return
     */
    private String getErrorMessage(int requireType) {
        // Checks add up by level: 1 checks the address; 2 adds the ship type check; 3 adds
        // payment; any other level adds the delivery date and the pickup address. With a null
        // response nothing is checked and "" is returned, so no action is blocked.
        String errorMessage = "";
        if (mCheckOutResponseInfo != null) {
            String shipTypeError = checkShipType();
            switch (requireType) {
            case 1 :
                if (mCheckOutResponseInfo.getShippingAddressInfo() == null
                        || mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0) {
                    errorMessage = "请选择收货地址";
                }
                break;
            case 2 :
                if (mCheckOutResponseInfo.getShippingAddressInfo() == null
                        || mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0) {
                    errorMessage = "请选择收货地址";
                }

                // With checkShipType returning "", a missing address at level 2 or above gives
                // "请选择收货地址\n", ending in a newline.
                if (!"".equals(errorMessage)){
                    errorMessage += "\n" + shipTypeError;
                } else {
                    errorMessage = shipTypeError;
                }
                break;
            case 3 :
                if (mCheckOutResponseInfo.getShippingAddressInfo() == null
                        || mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0) {
                    errorMessage = "请选择收货地址";
                }

                if (!"".equals(errorMessage)){
                    errorMessage += "\n" + shipTypeError;
                } else {
                    errorMessage = shipTypeError;
                }

                // A missing pay type or a pay type id of 0 or less adds the payment prompt on its
                // own line.
                if (mCheckOutResponseInfo.getPayTypeInfo() == null || mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() <= 0) {
                    if (!"".equals(errorMessage)) {
                        errorMessage += "\n请选择支付方式";
                    } else {
                        errorMessage = "请选择支付方式";
                    }
                }
                break;
            default :
                if (mCheckOutResponseInfo.getShippingAddressInfo() == null
                        || mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0) {
                    errorMessage = "请选择收货地址";
                }

                if (!"".equals(errorMessage)){
                    errorMessage += "\n" + shipTypeError;
                } else {
                    errorMessage = shipTypeError;
                }

                if (mCheckOutResponseInfo.getPayTypeInfo() == null || mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() <= 0) {
                    if (!"".equals(errorMessage)) {
                        errorMessage += "\n请选择支付方式";
                    } else {
                        errorMessage = "请选择支付方式";
                    }
                }

                // For example, with address and payment present but an empty date, the result is
                // just "请选择配送时间".
                if (StringUtil.isEmpty(mDeliveryDate)) {
                    if (!"".equals(errorMessage)) {
                        errorMessage += "\n请选择配送时间";
                    } else {
                        errorMessage = "请选择配送时间";
                    }
                }
                
                // When pickup is mandatory and no pickup address is set, the whole message is
                // replaced by the address prompt, dropping any payment or date lines gathered
                // above.
                if(isPickupSelfType()){
                	if(StringUtil.isEmpty(pickupAddress)){
                		errorMessage = "请选择收货地址"; 
                	}
                }
                break;
            }
        }
        return errorMessage;
    }

    private String getOrderMemo() {
        EditText editText = (EditText) findViewById(R.id.checkout_memo_value);
        // The memo is trimmed and may be empty.
        return editText.getText().toString().trim();
    }

    
    private boolean isPickupSelfType() {
        // False until the pickup model has loaded, and false when the model does not contain the
        // ship type.
        return mustPickupSelfModel != null && mustPickupSelfModel.isContainShipType();
    }
    
    /**
     * 地址栏点击
     */
    private void onAddressClick() {
        // The address row opens the pickup list when pickup is mandatory, and the delivery address
        // list otherwise.
        if (isPickupSelfType()) {
            //自提
            startPickupAddressList();
        } else {
            //普通送货地址
            startShippingListActivity();
        }
    }

    /**
     * 自提配送地址
     */
    private void startPickupAddressList() {
        Intent intent = new Intent();
        intent.setClass(this, PickupSelfAddressListActivity.class);
        // Passes the current pickup list, null on the first open; the result comes back under the
        // same key with REQUEST_CODE_PICKUP_SELF.
        intent.putExtra("INTENT_PICKUP_SELF_DATA", (Serializable)pickupAddressModelList);
        startActivityForResult(intent,REQUEST_CODE_PICKUP_SELF); 
    }

    /**
     * 普通送货地址列表
     */
    private void startShippingListActivity() {
        Class<?> nextClass = ShippingAddressListActivity.class;
        Bundle bundle = new Bundle();
        // Sends the full current selection bundle, and the result comes back as
        // REQUEST_CODE_SHIPINGADDRESS.
        bundle = getBundleFromCondition(bundle);
        IntentUtil.redirectToSubActivity(CheckOutActivity.this, nextClass, bundle, REQUEST_CODE_SHIPINGADDRESS);
    }
    
    @Override
    public void onClick(View v) {
        // A fresh bundle is made for each click, so no extras carry over between screens.
        Bundle bundle = new Bundle();

        switch (v.getId()) {
        case R.id.checkout_shippingaddress_button: {//点击地址栏
            onAddressClick();//地址栏点击
        }
            break;
        case R.id.checkout_payment_button: {
            // Payment can be chosen only once an address exists and the ship type check passes.
            if (!showMessageBoxIfHasErrorMessage(2)) {
                Class<?> nextClass = PaymentActivity.class;
                bundle = getBundleFromCondition(bundle);
                bundle.putBoolean("IS_TXIST_UP_CARD", mIsExistUPCard);
                IntentUtil.redirectToSubActivity(CheckOutActivity.this, nextClass, bundle, REQUEST_CODE_PAYMENT);
            }
        }
            break;
        case R.id.checkout_shipping_time_button: {
            // The time range key is set to 1 right after the asynchronous request starts, so it is
            // in place before that request's result arrives; setShippingTimeInfo later overwrites
            // it with mDeliveryRangeKey.
            if (!showMessageBoxIfHasErrorMessage(3)) {
                requestSpecialOrderData();
                mCheckOutRequestInfo.setTimeRangeKey(1);
            }
        }
            break;
        // The invoice screen opens without any validation.
        case R.id.checkout_invoice_value: {
                Class<?> nextClass = InvoiceActivity.class;
                bundle = getBundleFromCondition(bundle);
                IntentUtil.redirectToSubActivity(CheckOutActivity.this, nextClass, bundle, REQUEST_CODE_INVOICE);
        }
            break;
        case R.id.checkout_product_giftlist_layout: {
                Class<?> nextClass = GiftItemActivity.class;
                bundle = getBundleFromCondition(bundle);
                // Opened without a request code, so nothing from GiftItemActivity is merged back.
                IntentUtil.redirectToNextActivity(this, nextClass, bundle);
        }
            break;
        case R.id.checkout_button_submitorder: {
            // Submit needs all level-4 checks to pass, then a confirmation, before goToThankYou
            // runs.
            if (!showMessageBoxIfHasErrorMessage(4)) {

                Dialog dialog = DialogUtil.getConfirmAlertDialog(CheckOutActivity.this, null,
                        getResources().getString(R.string.checkout_goto_thankyou_alert_message),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface perferenceDialog, int which) {
                                goToThankYou();
                            }
                        });
                dialog.show();

            }
        }
            break;
        default:
            break;
        }
    }

    /**
     * 请求特殊订单配送类型
     */
    private void requestSpecialOrderData() {
        // Shows the progress dialog, then decides between a pickup time and the delivery-slot
        // request.
        showProgressDialog("加载中，请稍候...");
        MyAsyncTask<String> task = new MyAsyncTask<String>(this) {

            @Override
            public String callService() throws IOException, JsonParseException, BizException, ServiceException {
                return CheckOutService.requestSpecialOrderData(); 
            }

            @Override
            public void onLoaded(String result) throws Exception {
                // Built from the server string and the current ship type id. An empty result, a
                // null model or a model without the ship type falls through to
                // requestShippingTypeResultData, which closes the dialog itself.
                specialOrderModel = CheckoutTypeFactory.generateTypeModel(result,getShipType());
                if(StringUtil.isEmpty(result) || specialOrderModel ==null || !specialOrderModel.isContainShipType()){//非自提时请求配送时间列表
                    requestShippingTypeResultData();
                }else{
                    closeProgressDialog();
                    // The pickup time text becomes both the label and the date, with no slot key.
                    layoutShippingTime(specialOrderModel.getTimeText());//自提配送
                }
            }
        };
        task.executeTask();
    }
    
    
    /**
     * 必须自提
     */
    private void requestMustPickupSelfData() {
        // Hides the content while loading. On return it builds the model, draws the whole page,
        // shows the content again, and then shows the error message kept from the checkout
        // response.
        showLoading();
        MyAsyncTask<String> task = new MyAsyncTask<String>(this) {

            @Override
            public String callService() throws IOException, JsonParseException, BizException, ServiceException {
                return CheckOutService.requestMustPickupSelf(); //必须自提
            }

            @Override
            public void onLoaded(String result) throws Exception {
                mustPickupSelfModel = CheckoutTypeFactory.generateTypeModel(result,getShipType());
                setPageContent();
                hideLoading();
                if (mErrorMsg!=null&&!StringUtil.isEmpty(mErrorMsg.getDescription())) {
                    MyMessageBox.show(CheckOutActivity.this, mErrorMsg.getDescription());
                }
            }
        };
        task.executeTask();
    }

    private void requestShippingTypeResultData() {
        new MyAsyncTask<ShippingTypeResultInfo>(this) {

            @Override
            public ShippingTypeResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
                // Sends the current request, including the time range key just set to 1 in
                // onClick.
                return new CheckOutService().getShippingTypeResultInfo(mCheckOutRequestInfo);
            }

            @Override
            public void onLoaded(ShippingTypeResultInfo result) throws Exception {
                showOutputDataString(TAG, result);
                closeProgressDialog();
                // A non-empty slot list opens the chooser; a null result or an empty list falls
                // back to the seven-day option.
                if (result != null && result.getDeliveryTimeRangeInfoList() != null&&result.getDeliveryTimeRangeInfoList().size()>0) {
                    showDeliveryTimeRangeDialog(result);
                } else {
                    layoutSevenDayService();
                }
            }

        }.execute();
    }

    /**
     * The seven-day text is used as both label and date, with key -1; the date is non-empty, so
     * the date check passes.
     */
    private void layoutSevenDayService() {
        mDeliveryDateDesc = "七日内送达";
        mDeliveryDate = "七日内送达";
        mDeliveryRangeKey = -1;
        setShippingTimeInfo();
    }

    private void showDeliveryTimeRangeDialog(final ShippingTypeResultInfo result) {
        List<String> list = new ArrayList<String>();
        // Builds one label per slot in list order: date plus the AM or PM show time, or plain "上午"
        // or "下午" when that time is empty. Any other range value gives the date alone. For
        // example, date D in the morning with no show time gives "D 上午".
        for (DeliveryTimeRangeInfo info : result.getDeliveryTimeRangeInfoList()) {
            String deliveryDateDesc = "";
            String deliveryDateTimeType = info.getDeliveryTimeRange();
            if ("上午".equals(deliveryDateTimeType)) {
                if (StringUtil.isEmpty(info.getAMShowTime())) {
                    deliveryDateDesc = "上午";
                } else {
                    deliveryDateDesc = info.getAMShowTime();
                }
            } else if ("下午".equals(deliveryDateTimeType)) {
                if (StringUtil.isEmpty(info.getPMShowTime())) {
                    deliveryDateDesc = "下午";
                } else {
                    deliveryDateDesc = info.getPMShowTime();
                }
            }

            String item = info.getDeliveryDate();
            if (!StringUtil.isEmpty(deliveryDateDesc)) {
                item += " " + deliveryDateDesc;
            }
            list.add(item);
        }

        final String[] deliveryDateDescs = new String[list.size()];
        list.toArray(deliveryDateDescs);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

        alertDialogBuilder.setTitle("选择配送时间").setItems(deliveryDateDescs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mTimeSelectorAlertDialog.dismiss();
                mDeliveryDateDesc = deliveryDateDescs[which];
                // Labels were built in list order, so which indexes the same
                // DeliveryTimeRangeInfo.
                DeliveryTimeRangeInfo timeInfo = result.getDeliveryTimeRangeInfoList().get(which);
                mDeliveryDate = timeInfo.getDeliveryDate();
                // AMTM is set to 1 for a morning slot and 2 for an afternoon slot; other range
                // values leave the request's AMTM unchanged.
                if ("上午".equals(timeInfo.getDeliveryTimeRange())) {
                    mCheckOutRequestInfo.setAMTM(1);
                } else if ("下午".equals(timeInfo.getDeliveryTimeRange())) {
                    mCheckOutRequestInfo.setAMTM(2);
                }
                mDeliveryRangeKey = timeInfo.getTimeRangeKey();
                setShippingTimeInfo();
            }
        });

        mTimeSelectorAlertDialog = alertDialogBuilder.create();
        mTimeSelectorAlertDialog.show();
    }
    
    /**
     * Used for pickup times: the label and the date get the same text and the slot key is cleared
     * to -1.
     */
    private void layoutShippingTime(String shippingTime) {
        mDeliveryDateDesc = shippingTime;
        mDeliveryDate = shippingTime;
        mDeliveryRangeKey = -1;
        setShippingTimeInfo();
    }
    
    private void showLoading() {
        // The content is set to INVISIBLE rather than GONE, so it keeps its layout space while the
        // loading view shows.
        findViewById(R.id.checkout_content).setVisibility(View.INVISIBLE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
    
    private void hideLoading() {
        findViewById(R.id.checkout_content).setVisibility(View.VISIBLE);
        findViewById(R.id.loading).setVisibility(View.GONE);
    }
    

    private String getShipType(){ //获取配送方式
        // Ship type id as a string, or "" when the response has no ship type; it needs
        // mCheckOutResponseInfo to be non-null, which init ensures.
        return mCheckOutResponseInfo.getShipTypeInfo()==null? "":String.valueOf(mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId());
    }


}
