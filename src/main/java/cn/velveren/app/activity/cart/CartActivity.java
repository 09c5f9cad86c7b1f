/*
 * Shows the shopping cart. It fetches the cart from the server, draws each item, gift, coupon and
 * amount row, and lets the user edit quantities, delete items, move items to the wish list and
 * start checkout. A Handler-posted runnable fills CartParams from the Cart singleton and the
 * shared gift selection, then hands them to CartResolver. The resolver's loading, loaded and error
 * callbacks switch between the loading, content, error and empty views. Each render empties the
 * Cart singleton and rebuilds it from the server item list. Flags for waiting, page loading, edit
 * mode, fresh login and checkout decide whether onResume fires a new request. Any request must
 * come after findViews, setActionViews and init have run, in that order.
 */
package cn.velveren.app.activity.cart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.checkout.CheckOutActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.activity.home.SamsStoreHelper;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.myaccount.MyWishListActivity;
import cn.velveren.app.activity.product.GroupPropertiesInfo;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartItem;
import cn.velveren.app.entity.cart.CartMessageInfo;
import cn.velveren.app.entity.cart.CartMessageItemInfo;
import cn.velveren.app.entity.cart.CartParams;
import cn.velveren.app.entity.cart.KeyValuePair;
import cn.velveren.app.entity.cart.SOGiftMaster;
import cn.velveren.app.entity.cart.ShoppingAmountInfo;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.cart.UIVendorInfo;
import cn.velveren.app.entity.checkout.GoCheckOutResultInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.PriceInfo;
import cn.velveren.app.framework.widget.MyMessageBox;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.listener.AddWishListListener;
import cn.velveren.app.ui.weidget.ButtonNum;
import cn.velveren.app.util.CartSaveUtil;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginCallback;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.OnLoginListener;
import cn.velveren.app.util.SharedSelectedUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.CartService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One screen instance owns the cart view state, and the Cart singleton holds the item list sent
 * with each query. Row views are inflated per response, and each row carries its item ID in view
 * tags so click handlers can find the item again.
 */
public class CartActivity extends BaseActivity {


    /**
     * Passed with each loaded CartInfo to showOutputDataString.
     */
    private String TAG = getClass().getName();

    /**
     * These four full-screen states are switched together: hideAllStatusViews hides every one,
     * then a single view is made visible.
     */
    private LinearLayout mContentView;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    //本地缓存购物车返回参数
    private CartParams mCartParams;
    //本地缓存购物车返回参数
    private CartParams mTempCartParams;

    /**
     * Runs the cart query and reports back through the loading, loaded and error listeners that
     * init installs.
     */
    private CartResolver mCartResolver;
    /**
     * With mQueryCartRunnable this debounces cart requests. requestCartService removes any pending
     * run before posting a new one, so several calls inside one delay window end in a single
     * query.
     */
    private Handler mQueryCartHandler;
    private Runnable mQueryCartRunnable;
    /**
     * Public delay in milliseconds, the same unit as mTaskExecuteInterval.
     */
    public final static int SERVICE_EXECUTE_INTERVAL = 1500;
    /**
     * Delay in milliseconds before the posted query runs. It starts at 0, and every caller in this
     * class sets it back to 0, so the query runs on the next pass of the main loop.
     */
    private int mTaskExecuteInterval = 0;
    /**
     * Gates showLoadingView: the full-screen loading view replaces the current content only while
     * this is true. Every request path here sets it true before calling requestCartService.
     */
    private boolean mIsPageLoading = true;
    /**
     * Starts true, so on the first start that took the request branch of onCreate, the onResume
     * that follows does not post a second query. It is set true again in the loading callback and
     * cleared on a loaded, error or empty result.
     */
    private boolean mIsWaitingForCartRequest = true;

    /**
     * Rebuilt for each loaded response; syncLocalCart uses it to reconcile the local Cart with the
     * server list.
     */
    private CartWrapper mCartWrapper;
    /**
     * 1 when a customer was logged in at the moment goCheckout ran, otherwise 0. It is forwarded
     * to the checkout screen as CHECKOUT_MERGE_CART.
     */
    private int mCheckOutMergeCart = 0;
    /**
     * While true, row taps do not open the product page, and the checkout and back actions only
     * show a prompt. onCreate and every onResume reset it to false.
     */
    private boolean mIsEditState = false;
    /**
     * Sent to the coupons screen and updated from its result. It is reset to true whenever the
     * server returns a promotion-code result description.
     */
    private boolean mCartCouponsIsEditText = true;
    /**
     * Last combined message text shown to the user. The checkout button shows it again when
     * blocking messages remain.
     */
    private String mMessageError;//错误信息
    /**
     * Set by the login callback of the sync button, which already requests the cart itself. The
     * next onResume then skips its own request, and the flag is cleared there.
     */
    private boolean mIsLogin = false;//是否刚登录

    private LayoutInflater mLayoutInflater;
    private MyBroadcastReceiver mMyBroadcastReceiver;
    private Button mSettlementButton; //购物车商品编辑按钮完成按钮
    private ProgressDialog mLoadingDialog;
    private LinearLayout mSettlementLinearLayout; //底部购物车商品编辑按钮面板
    /**
     * Set when the forced-login broadcast starts the checkout task, so the next onResume does not
     * reload the cart. onResume clears it after the check.
     */
    private boolean mIsCheckOUt = false; //是否进入结算流程

    ///////////////////////////////////////////////////////////////////////////
    // View define
    ///////////////////////////////////////////////////////////////////////////
    private ImageLoader mImageLoader;
    /**
     * Row and summary widgets of the content view, looked up once in findViews and refilled by
     * setCartContentView on every loaded response.
     */
    private LinearLayout mCartProductItemsLinearLayout;
    private LinearLayout mCartProductGiftLinearLayout;
    private LinearLayout mCartProductGiftItemsLinearLayout;
    private TextView mCartProductAmountTextView;
    private TextView mCartProductWeightTextView;
    private LinearLayout mCartProductCouponsLinearLayout;
    private TextView mCartProductCouponsTextView;
    private TextView mCartProductTotalAmountTextView;
    private TextView mCartProductFreightTextView;
    private TextView mCartProductOriginalTextView;
    private TextView mCartProductThriftTextView;
    private TextView mCartProductSpecialTextView;
    private TextView mCartProductBundledDiscountsTextView;
    private TextView mCartProductBundledDiscountCashTextView;
    /**
     * Shows the total amount in the header area, formatted through the cart_title_price_label
     * string.
     */
    private TextView mCartTitlePriceTextView;
    /**
     * Its click listener is set in setActionViews, so findViews must run first.
     */
    private Button mCartGoCheckOutButton;

    /**
     * Shown only while no customer is logged in; showCartSynLayout checks this on every resume.
     */
    private LinearLayout mCartLoginSynLayout;
    private Button mCartLoginSynButton;

    ///////////////////////////////////////////////////////////////////////////
    // Request constants
    //////////////////////////////////////////////////////////////////////////

    public final static String IS_FIRST_IN_CHECKOUT = "is first in checkout";
    /**
     * Key for a CartInfo in the launch intent, in the saved instance state and in the result from
     * the gift screen.
     */
    public final static String CART_INFO_KEY = "requested cart info";
    /**
     * Key for CartParams in saved state and in a RESULT_OK activity result.
     */
    public final static String CART_PARAMS_KEY = "cart params for cart servcie request";
    public final static String CART_SELECTED_ITEM_KEY = "selected cart item";
    /**
     * Used both in the bundle handed to the wish-list login check and in the bundle read back by
     * the broadcast receiver. A value of 0 there is treated as no item.
     */
    public final static String CART_ADD_TO_WISHLIST_ITEM_ID = "cart item id which added to wish list";
    public final static String CART_PARAMS_SHARA_KEY = "CART_PARAMS_SHARA";
    public final static String CART_ADD_TO_WISHLIST_ITEM_GROUPPROPERTY = "CART_ADD_TO_WISHLIST_ITEM_GROUPPROPERTY";
    public final static String CART_SELECT_GIFT_KEY = "CART_SELECT_GIFT";
    /**
     * onActivityResult tells results apart by result code, not by request code. The coupons screen
     * is also started with request code 1.
     */
    public final static int REQUEST_CODE_CART_TAKE_GIFT = 1;
    public final static int REQUEST_CODE_CART_PLUS_BUY = 2;

    /////////////////////////
    //BROADCAST SETTINGS
    /////////////////////////
    public final static String ACTION_CART_ITEM_DELETED = "cart item deleted action";
    /**
     * Public action names for cart broadcasts; the receiver below filters on two other literal
     * action strings.
     */
    public final static String ACTION_CART_ITEM_COUNT_CHANGED = "cart item count changed action";
    /**
     * Last cart response shown. It can come from the launch intent, saved state, a RESULT_OK
     * activity result or a resolver load, and it is saved in onSaveInstanceState.
     */
    private CartInfo mCartInfo;
    //add to wish list feature
    public LinearLayout mAddWishSelectedLinearLayout;
    /**
     * Kept across recreation through saved state; set from outside through setSelectedCartItem.
     */
    private String mSelectedCartItemId;

    /**
     * The order of setup matters. findViews binds widgets, setActionViews creates
     * mSettlementLinearLayout, which hideAllStatusViews touches, and init creates the resolver,
     * handler and runnable that requestCartService needs. An empty local cart wins over intent
     * data and saved state. Otherwise cart data from the intent is drawn as is, saved state is
     * restored, or a fresh query is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edit mode is cleared before super.onCreate so no earlier value survives into the new
        // view tree.
        mIsEditState = false;
        super.onCreate(savedInstanceState);
        //call this method to present the normal content
        putContentView(R.layout.cart, R.string.cart_title, 13);
        // Must run before setActionViews, which sets a listener on mCartGoCheckOutButton.
        findViews();
        setActionViews();
        init();
        // Checked after init, so mCartInfo already holds any intent extra; an empty local cart
        // still shows the empty view first.
        if (isLocalCartEmpty()) {
            showEmptyView();
        } else if (mCartInfo != null) {
            onCartDataLoaded(mCartInfo);
        } else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        } else {
            setIsPageLoading(true);
            requestCartService();
        }
        // Registered on every create and removed in onDestroy, so exactly one receiver instance
        // exists per activity.
        registerBroadcastReceiver();
    }

    /**
     * 未登录时显示登录同步购物车的提示
     */
    private void showCartSynLayout() {
        // Called on every resume, so the prompt disappears once a login has happened elsewhere.
        CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
        if (customerInfo == null) {
            mCartLoginSynLayout.setVisibility(View.VISIBLE);
            mCartLoginSynButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // checkLogin runs the callback after a login through LoginActivity. The
                    // callback then reloads the cart at once so the server can merge it for the
                    // new account.
                    CustomerAccountManager.getInstance().checkLogin(CartActivity.this,
                            LoginActivity.class,
                            new OnLoginListener(new LoginCallback() {
                                @Override
                                public void OnLogined(CustomerInfo customer, Bundle extras) {
                                    // Makes the following onResume skip its own request, since one
                                    // is posted right here.
                                    mIsLogin = true;//当前已经登录了
                                    setTaskExecuteInterval(0);//当前登陆时不存在延时
                                    setIsPageLoading(true);//当前正在加载
                                    requestCartService();//请求服务
                                }
                            }),
                            null);
                }
            });
        } else {
            mCartLoginSynLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Registers this activity as the current one with CartSaveUtil each time it comes to the
        // front.
        CartSaveUtil.setWorkActivity(this);
        // Every resume leaves edit mode, and the button's text and tag go back to the "0" (edit)
        // state that the settlement click handler expects.
        mIsEditState = false;
        if (mSettlementButton != null) {
            mSettlementButton.setText("编辑");
            mSettlementButton.setTag("0");
        }
        showCartSynLayout();//展示
        // Only reloads when no query is already in flight, the screen did not just log in, and
        // checkout was not started by the broadcast. This avoids a duplicate request on top of one
        // already posted.
        if (!isIsWaitingForCartRequest()//没有正在请求服务端
                && !mIsLogin//非刚登录
                && !mIsCheckOUt//未结算
                ) {
            setIsPageLoading(true);
            requestCartService();//请求服务端
        }
        // These one-shot flags are consumed by the check above and cleared for the next resume.
        mIsCheckOUt = false;
        mIsLogin = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the receiver is gone before the activity is torn down.
        unregisterBroadcastReceiver();
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cart info, selected item and params are written into the bundle before the framework
        // saves view state.
        saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Two result kinds are handled, told apart by result code. RESULT_OK from the gift screen
     * carries a full CartInfo and CartParams, which are drawn and adopted without a new request.
     * The coupons result code carries a promotion code, which triggers an immediate reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ///////////////////################礼品Activity回调##################///////////////////
        if (resultCode == RESULT_OK) {
            // Expects data to hold both extras. The CartInfo is drawn first, which also rebuilds
            // the local Cart from it.
            mCartInfo = (CartInfo) data.getSerializableExtra(CART_INFO_KEY);
            onCartDataLoaded(mCartInfo);
            //############设置服务参数######################//
            mTempCartParams = (CartParams) data.getSerializableExtra(CART_PARAMS_KEY);
            // The shared gift selection and the resolver both get the returned params, so the next
            // posted query sends the same gift choices.
            SharedSelectedUtil.setSharedSelectedGift(this.mTempCartParams.getSelectedGiftList());
            mCartParams = mTempCartParams;
            mCartResolver.setCartParams(mCartParams);
            //############设置服务参数######################//
        } else if (resultCode == CartCouponsActivity.CART_COUPONS_RESULT_OK_KEY) {
            mCartCouponsIsEditText = data.getBooleanExtra("CART_COUPONS_IS_EDITTEXT", true);
            String promotion = data.getStringExtra("CART_COUPONS_PROMOTION_CODE");
            mCartParams.setPromotionCode(promotion);
            setTaskExecuteInterval(0);
            setIsPageLoading(true);
            requestCartService();//请求服务端
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Instance state save and restoration
    //////////////////////////////////////////////////////////////////////////

    private void restoreInstanceState(Bundle instanceState) {
        // Restores the same three values that saveInstanceState writes. A null CartInfo falls back
        // to a fresh query.
        mCartInfo = (CartInfo) instanceState.getSerializable(CART_INFO_KEY);
        mSelectedCartItemId = (String) instanceState.getSerializable(CART_SELECTED_ITEM_KEY);
        mCartParams = (CartParams) instanceState.getSerializable(CART_PARAMS_KEY);
        if (mCartInfo != null) {
            onCartDataLoaded(mCartInfo);
        } else {
            setIsPageLoading(true);
            requestCartService();
        }
    }

    /**
     * mCartInfo and mCartParams are written as Serializable, so both types must stay serializable
     * for recreation to work.
     */
    private void saveInstanceState(Bundle instanceState) {
        instanceState.putSerializable(CART_INFO_KEY, mCartInfo);
        instanceState.putSerializable(CART_SELECTED_ITEM_KEY, this.mSelectedCartItemId);
        instanceState.putSerializable(CART_PARAMS_KEY, this.mCartParams);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////////
    public void setSelectedCartItem(String id) {
        // Stores the ID that is saved and restored with the instance state.
        this.mSelectedCartItemId = id;
    }

    /**
     * One receiver instance handles both actions; onReceive tells them apart by the intent action.
     */
    private void registerBroadcastReceiver() {
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("after add wish list action");
        registerAppReceiver(mMyBroadcastReceiver, filter);
        filter = new IntentFilter("user forced logined action for go checkout");
        registerAppReceiver(mMyBroadcastReceiver, filter);
    }

    /**
     * From API 33, Context.RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching
     * this receiver. Older versions use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    /**
     * Skipped when registration never ran, so unregisterReceiver is not called with null.
     */
    private void unregisterBroadcastReceiver() {
        if (mMyBroadcastReceiver != null) {
            this.unregisterReceiver(mMyBroadcastReceiver);
        }
    }

    /**
     * getCurrentFocus can return null when nothing has focus; then no keyboard hide is attempted.
     */
    private void closeSoftInputWindow(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wires the resolver callbacks to the status views and builds the query runnable. It must run
     * before any requestCartService call, since that method does nothing while the handler or
     * runnable is null.
     */
    private void init() {
        if (this.getIntent() != null) {
            // The launch intent may carry an already fetched cart. onCreate draws it directly
            // instead of querying.
            this.mCartInfo = (CartInfo) this.getIntent().getSerializableExtra(CART_INFO_KEY);
        }
        mCartResolver = new CartResolver(this);
        //设置加载事件
        mCartResolver.setOnLoadingListener(new CartResolver.OnLoading() {
            @Override
            public void onLoading() {
                // Hides the keyboard before the loading view covers the focused field.
                closeSoftInputWindow(getCurrentFocus());
                // Marks a query in flight, so onResume does not start a second one until a result
                // or error clears it.
                setIsWaitingForCartRequest(true);
                showLoadingView();
            }
        });
        //加载成功事件
        mCartResolver.setOnLoadedListener(new CartResolver.OnLoaded() {

            @Override
            public void onLoaded(CartInfo cartInfo) {
                // Logs the response under TAG before it is drawn.
                showOutputDataString(TAG, cartInfo);
                onCartDataLoaded(cartInfo);
            }
        });
        //加载失败事件
        mCartResolver.setOnErrorListener(new CartResolver.OnError() {

            @Override
            public void onError(String message) {
                // Sets the page-loading flag so the next request, including a tap on retry, shows
                // the full loading view again.
                showErrorView(message);
                setIsPageLoading(true);
                setIsWaitingForCartRequest(false);

            }
        });
        mQueryCartHandler = new Handler();
        mCartParams = new CartParams();
        // Params are filled when the runnable runs, not when it is posted, so a debounced query
        // sends the latest Cart items and gift selection.
        mQueryCartRunnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<SOGiftMaster> selectedGiftlist = SharedSelectedUtil.getSharedSelectedGift();
                mCartParams.setSelectedGiftList(selectedGiftlist);
                mCartParams.setCartItems(Cart.getInstance().getCartItems());

                // Merge mode: a logged-in customer with local changes sends 2, a logged-in
                // customer without changes sends 1, and a guest sends 0. For example, a logged-in
                // user who just added an item, with isCartDataChanged true, sends 2.
                if (CustomerAccountManager.getInstance().getCustomer() != null) {
                    if (Cart.getInstance().isCartDataChanged()) {
                        mCartParams.setMergeCart(2);
                    } else {
                        mCartParams.setMergeCart(1);
                    }
                } else {
                    mCartParams.setMergeCart(0);
                }
                mCartResolver.setCartParams(mCartParams);
                mCartResolver.startQuery();
            }
        };
        // Shared image loader used by item and gift thumbnails.
        mImageLoader = ImageLoader.get(this);
        mLayoutInflater = LayoutInflater.from(this);
    }

    /**
     * Binds every widget that later methods touch without null checks; the cart layout must
     * contain all of these IDs.
     */
    private void findViews() {
        mLoadingView = findViewById(R.id.loading);
        mContentView = (LinearLayout) findViewById(R.id.content);
        mErrorView = findViewById(R.id.error);
        mEmptyView = findViewById(R.id.cart_empty);
        ///商品列表
        mCartProductItemsLinearLayout = (LinearLayout) findViewById(R.id.cart_product_items);
        ///礼品相关
        mCartProductGiftLinearLayout = (LinearLayout) findViewById(R.id.cart_product_gift_linearlayout);
        mCartProductGiftItemsLinearLayout = (LinearLayout) findViewById(R.id.cart_product_gift_items);

        ///商品金额相关
        mCartProductAmountTextView = (TextView) findViewById(R.id.cart_product_amount_textview);
        mCartProductWeightTextView = (TextView) findViewById(R.id.cart_product_weight_textview);
        mCartProductCouponsLinearLayout = (LinearLayout) findViewById(R.id.cart_product_coupons_linearlayout);
        mCartProductCouponsTextView = (TextView) findViewById(R.id.cart_product_coupons_textview);
        mCartProductTotalAmountTextView = (TextView) findViewById(R.id.cart_product_total_amount_textview);
        mCartProductFreightTextView = (TextView) findViewById(R.id.cart_product_freight_textview);
        mCartProductOriginalTextView = (TextView) findViewById(R.id.cart_product_original_textview);
        mCartProductThriftTextView = (TextView) findViewById(R.id.cart_product_thrift_textview);
        mCartProductSpecialTextView = (TextView) findViewById(R.id.cart_product_special_textview);
        mCartProductBundledDiscountsTextView = (TextView) findViewById(R.id.cart_product_bundled_discounts_textview);
        mCartProductBundledDiscountCashTextView = (TextView) findViewById(R.id.cart_product_bundled_discountcash_textview);
        ///商品标题金额
        mCartTitlePriceTextView = (TextView) findViewById(R.id.cart_title_price_textview);
        mCartGoCheckOutButton = (Button) findViewById(R.id.cart_go_check_button);
        //登录同步购物车提示
        mCartLoginSynLayout = (LinearLayout) findViewById(R.id.cart_login_syn_layout);
        mCartLoginSynButton = (Button) findViewById(R.id.cart_login_syn_button);
    }

    /**
     * When mIsPageLoading is false, a loading callback leaves the current content on screen
     * instead of swapping in the spinner.
     */
    private void showLoadingView() {
        if (getIsPageLoading()) {
            hideAllStatusViews();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The settlement (edit) panel is shown only together with the content view; hideAllStatusViews
     * hides it for every other state.
     */
    private void showContentView() {
        hideAllStatusViews();
        mContentView.setVisibility(View.VISIBLE);
        mSettlementLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also empties the Cart singleton and clears the waiting flag. Its go-shopping and
     * go-to-wish-list buttons are bound again on each call.
     */
    private void showEmptyView() {
        setIsWaitingForCartRequest(false);
        hideAllStatusViews();
        mEmptyView.setVisibility(View.VISIBLE);
        //CLEAR Cart
        Cart.getInstance().empty();
        Button gotoBuyBtn = (Button) findViewById(R.id.cart_button_gotobuy);
        gotoBuyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectToNextActivity(CartActivity.this, HomeActivity.class);
            }
        });
        Button cartButtonGotoWish = (Button) findViewById(R.id.cart_button_gotowish);
        cartButtonGotoWish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.redirectToNextActivity(CartActivity.this, MyWishListActivity.class);
            }
        });

    }

    /**
     * The retry button posts a new query with the current delay and a full loading view.
     */
    private void showErrorView(String message) {
        hideAllStatusViews();
        mErrorView.setVisibility(View.VISIBLE);
        TextView errorMessageView = (TextView) findViewById(R.id.errormessage);
        errorMessageView.setText(message);
        Button retryBtn = (Button) findViewById(R.id.retry);
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsPageLoading(true);
                requestCartService();
            }
        });
    }

    /**
     * Order matters. The wrapper is built first, then the content is shown and drawn, which
     * empties and refills the Cart from the response. Then local state is synced, and only after
     * that is the changed flag reset and the waiting flag cleared. Rendering or syncing can still
     * switch to the empty view after showContentView.
     */
    private void onCartDataLoaded(CartInfo cartInfo) {
        mCartInfo = cartInfo;
        //# wrapper cart info
        mCartWrapper = new CartWrapper(mCartInfo);
        //# show cart info content
        showContentView();
        //# set cart content view
        setCartContentView();
        //# sync local cart items
        syncLocalCart();

        //上次操作购物车(添加、删除)已经提交给了服务端，可以重置购物车变化标识。
        Cart.getInstance().setCartDataChanged(false);
        this.setIsWaitingForCartRequest(false);
        // A non-empty prompt message from the server is shown once as a toast after each load.
        if (!StringUtil.isEmpty(cartInfo.getPromptMsg())) {//展示这个信息
            MyToast.show(this, cartInfo.getPromptMsg());
        }
    }

    /**
     * Touches mSettlementLinearLayout, so setActionViews must have run before any status view is
     * shown.
     */
    private void hideAllStatusViews() {
        mSettlementLinearLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Debounces queries: a pending run is cancelled and reposted, so the query starts
     * mTaskExecuteInterval ms after the last call. With the usual interval of 0 it runs on the
     * next message-loop pass.
     */
    public void requestCartService() {
        if (mQueryCartHandler != null && mQueryCartRunnable != null) {
            mQueryCartHandler.removeCallbacks(mQueryCartRunnable);
            mQueryCartHandler.postDelayed(mQueryCartRunnable, mTaskExecuteInterval);
        }
    }


    /**
     * Uses the wrapper to drop local items the server no longer returns and to copy quantities. If
     * that leaves the local cart empty, the empty view replaces the content.
     */
    private void syncLocalCart() {
        //remove not exists items
        mCartWrapper.removeNotExistsItemsInLocalCart();
        //sync update items
        mCartWrapper.syncSelectedQuantity();
        //sync
        if (isLocalCartEmpty()) {
            showEmptyView();
        }

    }


    /**
     * Draws the whole content area. Gift selections are stored first. Outstock messages are built
     * before setCartItems empties the Cart, because they read the local Cart. Item messages are
     * collected before setRequestMessages, since getItemMessage marks the messages it uses as
     * shown. A response with no items shows the empty view.
     */
    private void setCartContentView() {
        setSoGiftMasterList();
        if (mCartInfo != null && mCartInfo.getCartItemInfoList() != null && mCartInfo.getCartItemInfoList().size() > 0) {
            refactorRequestMessages();
            String message = setCartItems();
            setRequestMessages(message);
            setTakeGifts();
            setGoupons();
            setBasicData();
        } else {
            showEmptyView();
        }

    }

    /**
     * The empty test counts total quantity, so a cart whose entries all have quantity 0 also
     * counts as empty.
     */
    private boolean isLocalCartEmpty() {
        return Cart.getInstance().getTotalQuantity() == 0;
    }

    /**
     * Rebuilds both the row views and the Cart singleton from the server list. Each
     * getCartItemView call adds its item back to the Cart. The last row gets no divider: with 3
     * items, rows 0 and 1 show a line and row 2 does not. The item messages are joined in list
     * order.
     */
    private String setCartItems() {
        StringBuffer bufferMessage = new StringBuffer();
        //remove the views from the items linear layout
        mCartProductItemsLinearLayout.removeAllViews();
        //clear the cart
        Cart.getInstance().empty();
        if (mCartInfo != null
                && mCartInfo.getCartItemInfoList() != null
                && mCartInfo.getCartItemInfoList().size() > 0) {
            boolean isShowLine = false;
            int index = 0;
            for (ShoppingItemInfo shoppingItemInfo : mCartInfo.getCartItemInfoList()) {
                isShowLine = true;
                if (index == mCartInfo.getCartItemInfoList().size() - 1) {
                    isShowLine = false;
                }
                String message = getCartItemView(mCartProductItemsLinearLayout, shoppingItemInfo, isShowLine);
                if (message != null && !"".equals(message.trim())) {
                    bufferMessage.append(message);
                }
                index++;
            }
        }
        return bufferMessage.toString();
    }


    /**
     * Switches every row to its edit layout. Plus-buy rows, whose edit-layout tag is a positive
     * quantity, get a fixed number and no favor action. Other rows get the quantity stepper and
     * favor link. Gift and detail panels are hidden, and the edit divider shows under every row
     * except the last. The button tag becomes "1" so the next tap confirms.
     */
    private void setEditState(Button view, LinearLayout cartVendorProductItemLinearLayout) {
        mIsEditState = true;
        view.setText("确认");

        LinearLayout cartVendorProductItemDetailLinearLayout;
        LinearLayout cartVendorProductItemEditLinearLayout;
        View cartVendorProductLineView;
        View cartVendorProductEditLineView;
        LinearLayout cartVendorProductGiftlinearLayout;

        ButtonNum cartVendorProductItemEditButtonNum;
        TextView cartVendorProductItemEditNumTextView;
        LinearLayout cartVendorProductItemFavorLinearLayout;
        LinearLayout cartVendorProductItemFavorEmptyLinearLayout;
        int index = 0;
        for (int i = 0; i < cartVendorProductItemLinearLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) cartVendorProductItemLinearLayout.getChildAt(i);
            cartVendorProductItemDetailLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_detail_linearlayout);

            cartVendorProductItemEditLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_linearlayout);
            cartVendorProductLineView = linearLayout.findViewById(R.id.cart_vendor_product_line_view);
            cartVendorProductEditLineView = linearLayout.findViewById(R.id.cart_vendor_product_edit_line_view);
            cartVendorProductGiftlinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_gift_linearlayout);
            //为非0时，为plusBuy商品
            int plusBuyQty = 0;
            // The tag is the Integer set by setPlusQty; parsing its text gives the plus-buy
            // quantity back.
            if (cartVendorProductItemEditLinearLayout.getTag() != null) {
                plusBuyQty = Integer.parseInt(cartVendorProductItemEditLinearLayout.getTag().toString());
            }

            cartVendorProductItemEditButtonNum = (ButtonNum) cartVendorProductItemEditLinearLayout.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
            cartVendorProductItemEditNumTextView = (TextView) cartVendorProductItemEditLinearLayout.findViewById(R.id.cart_vendor_product_item_edit_num_textview);

            cartVendorProductItemFavorLinearLayout = (LinearLayout) cartVendorProductItemEditLinearLayout.findViewById(R.id.cart_vendor_product_item_favor_linearlayout);
            cartVendorProductItemFavorEmptyLinearLayout = (LinearLayout) cartVendorProductItemEditLinearLayout.findViewById(R.id.cart_vendor_product_item_favor_empty_linearlayout);

            if (plusBuyQty > 0) {
                // Plus-buy rows also lose their favor click listener, so they cannot be moved to
                // the wish list from edit mode.
                cartVendorProductItemFavorLinearLayout.setOnClickListener(null);
                cartVendorProductItemEditButtonNum.setVisibility(View.GONE);
                cartVendorProductItemEditNumTextView.setVisibility(View.VISIBLE);

                cartVendorProductItemFavorLinearLayout.setVisibility(View.GONE);
                cartVendorProductItemFavorEmptyLinearLayout.setVisibility(View.VISIBLE);

            } else {
                cartVendorProductItemEditButtonNum.setVisibility(View.VISIBLE);
                cartVendorProductItemEditNumTextView.setVisibility(View.GONE);

                cartVendorProductItemFavorLinearLayout.setVisibility(View.VISIBLE);
                cartVendorProductItemFavorEmptyLinearLayout.setVisibility(View.GONE);
            }

            //礼品布局
            cartVendorProductGiftlinearLayout.setVisibility(View.GONE);

            cartVendorProductItemDetailLinearLayout.setVisibility(View.GONE);
            cartVendorProductItemEditLinearLayout.setVisibility(View.VISIBLE);

            cartVendorProductLineView.setVisibility(View.GONE);
            if (index == cartVendorProductItemLinearLayout.getChildCount() - 1) {
                cartVendorProductEditLineView.setVisibility(View.GONE);
            } else {
                cartVendorProductEditLineView.setVisibility(View.VISIBLE);
            }
            index++;
        }

        view.setTag("1");
    }


    /**
     * Leaves edit mode. A zero-delay query is posted first to sync quantities; because it is only
     * posted, the loop below restores the rows before the response redraws them. Each row's gift
     * panel returns to the visibility stored in its tag. The button tag goes back to "0".
     */
    private void resetEditState(Button view, LinearLayout cartVendorProductItemLinearLayout) {
        mIsEditState = false;
        setTaskExecuteInterval(0);// 手动加载不存在延时
        setIsPageLoading(true);
        //首先同步后台数据
        requestCartService();
        view.setText("编辑");
        LinearLayout cartVendorProductItemDetailLinearLayout;
        LinearLayout cartVendorProductItemEditLinearLayout;
        View cartVendorProductLineView;
        View cartVendorProductEditLineView;
        LinearLayout cartVendorProductGiftlinearLayout;
        //恢复所有传品信息
        int index = 0;
        for (int i = 0; i < cartVendorProductItemLinearLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) cartVendorProductItemLinearLayout.getChildAt(i);
            cartVendorProductItemDetailLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_detail_linearlayout);
            cartVendorProductItemEditLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_linearlayout);
            cartVendorProductLineView = linearLayout.findViewById(R.id.cart_vendor_product_line_view);
            cartVendorProductEditLineView = linearLayout.findViewById(R.id.cart_vendor_product_edit_line_view);
            //礼品布局
            cartVendorProductGiftlinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_gift_linearlayout);
            // The gift panel tag holds a visibility constant set by setProductGift: 0
            // (View.VISIBLE) or View.GONE. It is applied here as is.
            int visibility = Integer.parseInt(cartVendorProductGiftlinearLayout.getTag().toString());
            cartVendorProductGiftlinearLayout.setVisibility(visibility);

            cartVendorProductItemDetailLinearLayout.setVisibility(View.VISIBLE);
            cartVendorProductItemEditLinearLayout.setVisibility(View.GONE);

            if (index == cartVendorProductItemLinearLayout.getChildCount() - 1) {
                cartVendorProductLineView.setVisibility(View.GONE);
            } else {
                cartVendorProductLineView.setVisibility(View.VISIBLE);
            }
            cartVendorProductEditLineView.setVisibility(View.GONE);

            index++;
        }
        view.setTag("0");
    }


    public void removeCartItemView(String viewTag) {

    }

    /**
     * Inflates one item row and adds the item to the Cart singleton as a side effect. It then
     * fills every part of the row, appends the row to the given layout, and returns the item's
     * message text for the summary box.
     */
    private String getCartItemView(LinearLayout linearLayout, ShoppingItemInfo shoppingItemInfo, boolean isShowLine) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout cartVendorProductItemLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_vendor_product_item, null);
        //update add operation to cart
        updateCart(shoppingItemInfo);
        //set plusBuy Qty
        setPlusQty(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set viewTag
        setViewTagProductId(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set image
        setImageView(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set title
        setItemTitle(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set cashback and points info
        setCashbackAndPoints(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set property info
        setGroupProperty(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set price and quantity
        setItemPriceAndNum(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set weight
        setItemWeight(cartVendorProductItemLinearLayout, shoppingItemInfo);
        //set divide line
        setProductLine(cartVendorProductItemLinearLayout, isShowLine);
        //礼品信息
        setProductGift(cartVendorProductItemLinearLayout, shoppingItemInfo);

        linearLayout.addView(cartVendorProductItemLinearLayout, layoutParams);

        return getItemMessage(shoppingItemInfo, mCartInfo.getMessageList());
    }

    /**
     * Rebuilds one local cart entry. Discount-cash lines are skipped, and items whose product
     * source type is -3 are added with cart type 1. All others use cart type 0.
     */
    private void updateCart(ShoppingItemInfo shoppingItemInfo) {
        if (shoppingItemInfo != null && !shoppingItemInfo.isIsDiscountCash()) {
            int cartType = 0;
            if (shoppingItemInfo.getProductSourceType() == -3) {//연회비	-3
                cartType = 1;
            }
            Cart.getInstance().addCart(shoppingItemInfo.getID(), shoppingItemInfo.getQuantity(), cartType, shoppingItemInfo.getGroupPropertyInfos());
        }
    }


    /**
     * Stores the plus-buy quantity as the edit layout's tag; setEditState reads it back to choose
     * which controls the row shows.
     */
    private void setPlusQty(LinearLayout linearLayout, ShoppingItemInfo shoppingItemInfo) {
        //为非0时，为plusBuy商品
        LinearLayout cartVendorProductItemEditLinearLayout;
        cartVendorProductItemEditLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_linearlayout);
        cartVendorProductItemEditLinearLayout.setTag(shoppingItemInfo.getPlusBuyQty());
        if (shoppingItemInfo.getPlusBuyQty() > 0) {
        }
    }

    /**
     * Shows the gift panel when the item has gifts or attachments. The tag records the chosen
     * visibility so resetEditState can restore it after edit mode hides the panel. Old cells are
     * removed first, so refilling a row does not duplicate them.
     */
    private void setProductGift(LinearLayout linearLayout, ShoppingItemInfo shoppingItemInfo) {
        LinearLayout cartVendorProductGiftLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_gift_linearlayout);
        LinearLayout contentLinearLayout = (LinearLayout) cartVendorProductGiftLinearLayout.findViewById(R.id.cart_vendor_product_gift_content_linearlayout);
        contentLinearLayout.removeAllViews();
        if ((shoppingItemInfo.getGiftList() != null && shoppingItemInfo.getGiftList().size() > 0)
                ||
                (shoppingItemInfo.getAttachmentItemList() != null && shoppingItemInfo.getAttachmentItemList().size() > 0)) {
            cartVendorProductGiftLinearLayout.setVisibility(View.VISIBLE);
            cartVendorProductGiftLinearLayout.setTag(0);
            addGiftAndAttachment(R.string.cart_vendor_name_gift, contentLinearLayout, shoppingItemInfo.getGiftList());
            addGiftAndAttachment(R.string.cart_vendor_name_attach, contentLinearLayout, shoppingItemInfo.getAttachmentItemList());
        } else {
            cartVendorProductGiftLinearLayout.setVisibility(View.GONE);
            cartVendorProductGiftLinearLayout.setTag(View.GONE);
        }
    }

    /**
     * Adds one cell per entry, labelled with the given string resource, the trimmed title (empty
     * when null) and "x" plus the quantity, for example "x2". A null or empty list adds nothing.
     */
    private void addGiftAndAttachment(int stringId, LinearLayout contentLinearLayout, List<ShoppingGift> list) {
        if (list != null && list.size() > 0) {
            LinearLayout cartGiftCell;
            TextView giftTextView;
            TextView titleTextView;
            TextView numTextView;
            for (ShoppingGift gift : list) {
                cartGiftCell = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_vendor_product_item_gift_cell, null);
                giftTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_textview);
                titleTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_title_textview);
                numTextView = (TextView) cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_num_textview);
                giftTextView.setText(getResources().getString(stringId));
                titleTextView.setText(gift.getTitle() != null ? gift.getTitle().trim() : "");
                numTextView.setText("x" + String.valueOf(gift.getQuantity()));
                contentLinearLayout.addView(cartGiftCell);
            }
        }
    }


    /**
     * Tags the stepper, favor, delete and row views with the item ID; removeProduct later parses
     * the row's tag back to an int. Favor and delete actions are bound only for deletable items. A
     * row tap opens the product page unless edit mode is on.
     */
    private void setViewTagProductId(final LinearLayout linearLayout, final ShoppingItemInfo shoppingItemInfo) {

        ButtonNum cartVendorProductItemEditButtonNum = (ButtonNum) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
        LinearLayout cartVendorProductItemFavorLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_favor_linearlayout);
        LinearLayout cartVendorProductItemDelLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_item_del_linearlayout);

        cartVendorProductItemEditButtonNum.setTag(shoppingItemInfo.getID());
        cartVendorProductItemFavorLinearLayout.setTag(shoppingItemInfo.getID());
        cartVendorProductItemDelLinearLayout.setTag(shoppingItemInfo.getID());
        linearLayout.setTag(shoppingItemInfo.getID());

        if (!shoppingItemInfo.isCanNotDelete()) {
            cartVendorProductItemFavorLinearLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only one wish-list move can be pending at a time. The row is remembered here
                    // and cleared by the broadcast receiver after the add succeeds.
                    if (mAddWishSelectedLinearLayout == null) {
                        mAddWishSelectedLinearLayout = linearLayout;
                        AddWishListListener addWishListListener = new AddWishListListener(shoppingItemInfo.getID());
                        Bundle bundleWishList = new Bundle();
                        bundleWishList.putString("product_code", shoppingItemInfo.getCode());
                        bundleWishList.putInt(CART_ADD_TO_WISHLIST_ITEM_ID, shoppingItemInfo.getID());
                        bundleWishList.putSerializable(CART_ADD_TO_WISHLIST_ITEM_GROUPPROPERTY, shoppingItemInfo.getGroupPropertyInfos());
                        // checkLogin gets the wish-list listener and a bundle with the product
                        // code, item ID and group properties; the receiver reads the ID and
                        // properties back from the broadcast bundle.
                        CustomerAccountManager.getInstance().checkLogin(CartActivity.this, LoginActivity.class, addWishListListener, bundleWishList);
                    }
                }
            });

            cartVendorProductItemDelLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = DialogUtil.getConfirmAlertDialog(CartActivity.this, "温馨提示", "您确认要删除此商品吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Items of product source type -3 are deleted on the server before the
                            // row is removed. All others are only removed locally, and the next
                            // query carries the change.
                            if (shoppingItemInfo.getProductSourceType() == -3) {//会费商品	-3
                                removewAnnualFeeProduct(linearLayout, shoppingItemInfo);
                            } else {
                                removeProduct(linearLayout, shoppingItemInfo.getGroupPropertyInfos());
                            }
                            //skuId;qty;price;;;event;evar;prop
                            HashMap<String, Object> cdata = new HashMap<String, Object>();
                            // Builds the products value from the item ID, code and C3 name in the
                            // field layout noted above; "scRemove" is sent as the product action.
                            cdata.put("&&products", ";" + String.valueOf(shoppingItemInfo.getID()) + ";;;;evar21=" + shoppingItemInfo.getCode() + "|evar22=" + shoppingItemInfo.getC3Name());
                            cdata.put("product", "scRemove");
                            Analytics.trackAction("shopping cart remove", cdata);
                        }
                    });
                    alertDialog.show();
                }
            });
        }

        // Bound for every item, deletable or not.
        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsEditState) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_code", shoppingItemInfo.getCode());
                    IntentUtil.redirectToNextActivity(CartActivity.this, ProductActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Shows a progress dialog and deletes the item on the server. When the result code is 0, it
     * removes the row and local entry and clears the annual-fee state through
     * SamsStoreHelper.clearAnnualFee. Any other result, or a null result, only shows a failure
     * toast.
     */
    private void removewAnnualFeeProduct(final LinearLayout linearLayout, final ShoppingItemInfo shoppingItemInfo) {
        showLoadingDialog();
        new MyAsyncTask<CommonResultInfo>(CartActivity.this) {

            @Override
            public CommonResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
                return new CartService().deleteYearCostItem(shoppingItemInfo.getID());
            }

            @Override
            public void onLoaded(CommonResultInfo result) throws Exception {
                closeLoadingDialog();
                if (result != null && result.getCode() == 0) {
                    removeProduct(linearLayout, shoppingItemInfo.getGroupPropertyInfos());
                    SamsStoreHelper.clearAnnualFee(CartActivity.this);
                } else {
                    MyToast.show(CartActivity.this, "刪除失败");
                }

            }
        }.execute();
    }

    /**
     * The row's tag must be the numeric item ID set by setViewTagProductId. The item is removed
     * from the Cart singleton by ID and group properties, then the row is detached from its
     * parent.
     */
    private void removeProduct(LinearLayout linearLayout, GroupPropertiesInfo groupPropertiesInfo) {
        LinearLayout parentLayout = (LinearLayout) linearLayout.getParent();
        int id = Integer.parseInt(linearLayout.getTag().toString());
        Cart.getInstance().remove(id, groupPropertiesInfo);
        parentLayout.removeView(linearLayout);
    }


    /**
     * When the image loader cannot bind right away, the placeholder is shown. A null URL leaves
     * the view as inflated.
     */
    private void setImageView(LinearLayout linearLayout, ShoppingItemInfo item) {
        ImageView cartVendorProductImageView = null;
        cartVendorProductImageView = (ImageView) linearLayout.findViewById(R.id.cart_vendor_product_imageview);
        String imageUrl = ImageUrlUtil.getImageUrl(item.getImageUrl());
        if (imageUrl != null) {
            ImageLoader.BindResult result = mImageLoader.bind(cartVendorProductImageView, imageUrl, null);
            if (result != ImageLoader.BindResult.OK) {
                cartVendorProductImageView.setImageResource(R.drawable.loadingimg_m);
            }
        }
    }

    /**
     * Plus-buy items get a "[换购]" prefix. Its 4 characters, offsets 0 to 4, are coloured red, and
     * the item title follows uncoloured.
     */
    private void setItemTitle(LinearLayout linearLayout, ShoppingItemInfo item) {
        TextView cartVendorProductTitleTextView = null;
        cartVendorProductTitleTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_title_textview);
        if (item.getPlusBuyQty() > 0) {
            String str = "[换购]";
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(str);
            style.append(item.getTitle());
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cartVendorProductTitleTextView.setText(style);
        } else {
            cartVendorProductTitleTextView.setText(item.getTitle());
        }
    }

    /**
     * The panel is hidden only when there are no points and no positive cash rebate; otherwise
     * each line is shown on its own. For example, 0 points with a rebate of 5 shows the panel with
     * only the cash-back line.
     */
    private void setCashbackAndPoints(LinearLayout linearLayout, ShoppingItemInfo item) {
        LinearLayout cartVendorProductPointsLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_points_linearlayout);
        TextView cartVendorProductAwardPointsTextview = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_award_points_textview);
        TextView cartVendorProductCashBackTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_cash_back_textview);
        if ((item.getPresentPoint() <= 0 && (item.getPrice() == null || !(item.getPrice().getCashRebate() > 0)))) {
            cartVendorProductPointsLinearLayout.setVisibility(View.GONE);
        } else {
            cartVendorProductPointsLinearLayout.setVisibility(View.VISIBLE);

            if (item.getPresentPoint() > 0) {
                cartVendorProductAwardPointsTextview.setVisibility(View.VISIBLE);
                cartVendorProductAwardPointsTextview.setText(getResources().getString(R.string.cart_vendor_product_award_points, String.valueOf(item.getPresentPoint())));
            } else {
                cartVendorProductAwardPointsTextview.setVisibility(View.GONE);
            }

            if (item.getPrice() != null && item.getPrice().getCashRebate() > 0) {
                cartVendorProductCashBackTextView.setVisibility(View.VISIBLE);
                cartVendorProductCashBackTextView.setText(getResources().getString(R.string.cart_vendor_product_cash_back, String.valueOf(item.getPrice().getCashRebate())));
            } else {
                cartVendorProductCashBackTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The property panel is hidden when both value descriptions are null or empty. Otherwise each
     * non-empty value is shown as its property description, a full-width colon and the value.
     */
    private void setGroupProperty(LinearLayout linearLayout, ShoppingItemInfo item) {
        LinearLayout cartVendorProductPropertyLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.cart_vendor_product_property_linearlayout);
        TextView cartVendorProductPropertyTextview = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_property_textview);
        TextView cartVendorProductProperty2TextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_property2_textview);
        if (item.getGroupPropertyInfos() != null) {
            if ((item.getGroupPropertyInfos().getValueDescription1() == null
                    || "".equals(item.getGroupPropertyInfos().getValueDescription1()))
                    &&
                    (item.getGroupPropertyInfos().getValueDescription2() == null
                            || "".equals(item.getGroupPropertyInfos().getValueDescription2()))
                    ) {
                cartVendorProductPropertyLinearLayout.setVisibility(View.GONE);
            } else {
                cartVendorProductPropertyLinearLayout.setVisibility(View.VISIBLE);

                if (item.getGroupPropertyInfos().getValueDescription1() != null
                        && !"".equals(item.getGroupPropertyInfos().getValueDescription1())) {
                    cartVendorProductPropertyTextview.setText(item.getGroupPropertyInfos().getPropertyDescription1() + "：" + item.getGroupPropertyInfos().getValueDescription1());
                }
                if (item.getGroupPropertyInfos().getValueDescription2() != null
                        && !"".equals(item.getGroupPropertyInfos().getValueDescription2())) {
                    cartVendorProductProperty2TextView.setText(item.getGroupPropertyInfos().getPropertyDescription2() + "：" + item.getGroupPropertyInfos().getValueDescription2());
                }
            }
        } else {
            cartVendorProductPropertyLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows line totals, unit price times quantity; for example 12.5 × 3 gives 37.5 before
     * formatting. Point-only items show points times quantity instead. The raw number is also kept
     * in each view's tag. The stepper gets its limits from the item: package items use the package
     * quantity as both buffer and minimum.
     */
    private void setItemPriceAndNum(LinearLayout linearLayout, ShoppingItemInfo item) {
        PriceInfo priceInfo = item.getPrice();
        if (priceInfo != null) {
            TextView cartVendorProductPriceTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_price_textview);
            TextView cartVendorProductItemEditPriceTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_price_textview);
            if (!priceInfo.isPointOnly()) {//普通商品
                cartVendorProductPriceTextView.setText(StringUtil.priceToString(priceInfo.getCurrentPrice() * item.getQuantity()));
                cartVendorProductItemEditPriceTextView.setText(StringUtil.priceToString(priceInfo.getCurrentPrice() * item.getQuantity()));
                cartVendorProductPriceTextView.setTag(priceInfo.getCurrentPrice() * item.getQuantity());
                cartVendorProductItemEditPriceTextView.setTag(priceInfo.getCurrentPrice() * item.getQuantity());
            } else {//积分商品
                cartVendorProductPriceTextView.setText(getResources().getString(R.string.cart_vendor_product_price, String.valueOf(priceInfo.getPointExchange() * item.getQuantity())));
                cartVendorProductPriceTextView.setTag(priceInfo.getPointExchange() * item.getQuantity());
                cartVendorProductItemEditPriceTextView.setText(getResources().getString(R.string.cart_vendor_product_price, String.valueOf(priceInfo.getPointExchange() * item.getQuantity())));
                cartVendorProductItemEditPriceTextView.setTag(priceInfo.getPointExchange() * item.getQuantity());
            }
        }

        TextView cartVendorProductNumTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_num_textview);
        ButtonNum numEditor = (ButtonNum) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);

        TextView cartVendorProductItemEditTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_item_edit_num_textview);
        cartVendorProductNumTextView.setText(getResources().getString(R.string.cart_vendor_product_num, String.valueOf(item.getQuantity())));
        cartVendorProductNumTextView.setTag(item.getQuantity());
        numEditor.setNum(item.getQuantity());
        numEditor.setMaxNum(item.getMaxPerOrder());
        numEditor.setIsPackage(item.getIsPackage());
        numEditor.setPackageChilds(item.getPackageChilds());
        numEditor.setIsWeightItem(item.getIsSellbyWeightorEA());
        // Buffer counts for normal and weighed items come from the whole cart response, not from
        // the item.
        numEditor.setNormalBufferCount(mCartInfo.getNormalBufferCount());
        numEditor.setWeightBufferCount(mCartInfo.getWeightBufferCount());
        if (item.getIsPackage()) {
            numEditor.setBufferQty(item.getBuyPackageQuantity());
            numEditor.setMinPerOrder(item.getBuyPackageQuantity());
        } else {
            numEditor.setBufferQty(item.getBufferQty());
            numEditor.setMinPerOrder(item.getMinPerOrder());
        }
        numEditor.setCanNotUpdateQuantity(item.isCanNotUpdateQuantity());
        numEditor.setGroupPropertiesInfo(item.getGroupPropertyInfos());


        cartVendorProductItemEditTextView.setText(String.valueOf(item.getQuantity()));

    }

    /**
     * The item weight is divided by 1000 and formatted with formatDoubleWith3Point; 1250 becomes
     * 1.25 before formatting. When the exempt flag is "Y" after trimming, the exempt line repeats
     * the same weight; otherwise it shows 0.0.
     */
    private void setItemWeight(LinearLayout linearLayout, ShoppingItemInfo item) {
        if (item != null) {
            TextView weightTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_weight_textview);
            TextView immunityTextView = (TextView) linearLayout.findViewById(R.id.cart_vendor_product_immunity_weight_textview);
            String weight = StringUtil.formatDoubleWith3Point(item.getWeight() / 1000d);
            weightTextView.setText(getResources().getString(R.string.cart_product_weight_unit_label, weight));
            if (item.getIsExemptWeight() != null && "Y".equals(item.getIsExemptWeight().trim())) {
                immunityTextView.setText(getResources().getString(R.string.cart_product_immunity_weight_label, weight));
            } else {
                immunityTextView.setText(getResources().getString(R.string.cart_product_immunity_weight_label, String.valueOf(0.0)));
            }
        }
    }

    /**
     * Only the divider under the last row is hidden, so rows never end with a trailing line.
     */
    private void setProductLine(LinearLayout linearLayout, boolean isShowLine) {
        View view = linearLayout.findViewById(R.id.cart_vendor_product_line_view);
        if (isShowLine) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Collects messages for one item. Code "100" messages apply to the whole cart and are taken
     * the first time any item is processed. Other messages are taken only when their data lists
     * this item's ID, prefixed with "[title]". Setting the tag to 1 marks a message as used, so
     * each one is emitted once across all items and skipped later by setRequestMessages.
     */
    private String getItemMessage(ShoppingItemInfo shoppingItemInfo, List<CartMessageInfo> messageList) {
        StringBuffer messageBuffer = new StringBuffer();
        if (shoppingItemInfo != null && messageList != null) {
            for (CartMessageInfo cartMessageInfo : messageList) {
                String messageDesc = cartMessageInfo.getDescription();
                if ("100".equals(cartMessageInfo.getCode())) {
                    if (cartMessageInfo.getTag() != 1) {
                        cartMessageInfo.setTag(1);
                        messageBuffer.append(messageDesc + "\n");
                    }
                } else {
                    if (cartMessageInfo.getMessageData() != null) {
                        for (CartMessageItemInfo cartMessageItemInfo : cartMessageInfo.getMessageData()) {
                            if (cartMessageItemInfo.getID() == shoppingItemInfo.getID()) {
                                if (cartMessageInfo.getTag() != 1) {
                                    cartMessageInfo.setTag(1);
                                    messageBuffer.append("[" + shoppingItemInfo.getTitle() + "]" + messageDesc + "\n");
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        return messageBuffer.toString();
    }

    /***
     * 处理商品下架信息
     */
    @Deprecated
    private void refactorRequestMessages() {
        // Gathers local item IDs that the response does not list and wraps them in an outstock
        // message object.
        List<Integer> notExistsItemList = getNotExistsItemsInLocalCart();
        if (notExistsItemList != null && notExistsItemList.size() > 0) {
            CartMessageInfo cartMessageInfo = new CartMessageInfo();
            cartMessageInfo.setDescription(getResources().getString(R.string.cart_item_outstock));
            List<CartMessageItemInfo> messageData = new ArrayList<CartMessageItemInfo>();
            for (int itemID : notExistsItemList) {
                CartMessageItemInfo cartMessageItemInfo = new CartMessageItemInfo();
                cartMessageItemInfo.setID(itemID);
                messageData.add(cartMessageItemInfo);
            }
            cartMessageInfo.setMessageData(messageData);
            if (mCartInfo.getMessageList() == null) {
                List<CartMessageInfo> cartMessageList = new ArrayList<CartMessageInfo>();
                cartMessageList.add(cartMessageInfo);

            }
        }
    }

    /**
     * Scans every local entry against the whole response list, so the cost grows with the product
     * of both sizes. For example, local IDs {1,2,3} against response IDs {1,3} return [2].
     */
    private List<Integer> getNotExistsItemsInLocalCart() {
        boolean isExists = false;
        List<Integer> itemList = new ArrayList<Integer>();

        for (CartItem item : Cart.getInstance().getCartItems()) {
            isExists = false;
            for (ShoppingItemInfo shoppingItemInfo : mCartInfo.getCartItemInfoList()) {
                if (shoppingItemInfo.getID() == item.getID()) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                itemList.add(item.getID());
            }
        }
        return itemList;
    }

    /**
     * Combines the promotion-code result, the item messages and any messages not yet used into one
     * box. The code is cleared after its result is shown, so the next query does not send it
     * again. The check-tip header is added only when there is text and the cart is not empty.
     * mMessageError is kept only when the response had a message list.
     */
    private void setRequestMessages(String message) {

        if (mCartInfo != null) {
            StringBuffer messageBuffer = new StringBuffer();

            // The used promotion code is shown directly in front of its result description.
            if (mCartInfo.getPromotionCodeApplyResultDesc() != null && !"".equals(mCartInfo.getPromotionCodeApplyResultDesc().trim())) {
                messageBuffer.append(mCartParams.getPromotionCode());
                messageBuffer.append(mCartInfo.getPromotionCodeApplyResultDesc());
                messageBuffer.append("\n");
                mCartParams.setPromotionCode(null);
                mCartCouponsIsEditText = true;
            }

            boolean isMessageList = false;
            if (mCartInfo.getMessageList() != null && mCartInfo.getMessageList().size() > 0) {
                isMessageList = true;
                if (message != null && !"".equals(message.trim())) {
                    messageBuffer.append(message);
                }
                for (CartMessageInfo cartMessageInfo : mCartInfo.getMessageList()) {
                    if (cartMessageInfo.getTag() != 1) {
                        cartMessageInfo.setTag(1);
                        messageBuffer.append(cartMessageInfo.getDescription() + "\n");
                    }
                }
                if (messageBuffer.length() > 0 && Cart.getInstance().getTotalQuantity() != 0) {
                    messageBuffer.insert(0, getResources().getString(R.string.cart_check_tip) + "\n");
                }
            }
            if (messageBuffer.length() > 0) {
                mMessageError = messageBuffer.toString();

                MyMessageBox.show(this, this.mMessageError);
            }
            if (!isMessageList) {
                mMessageError = null;
            }
        } else {
            mMessageError = null;
        }
    }

    /**
     * Shows at most 4 gift thumbnails. Tapping the panel opens the full gift list with the current
     * CartInfo; that screen's RESULT_OK comes back through onActivityResult.
     */
    private void setTakeGifts() {
        mCartProductGiftItemsLinearLayout.removeAllViews();
        if (mCartInfo != null) {
            if (mCartInfo.getNeweggGiftList() != null && mCartInfo.getNeweggGiftList().size() > 0) {
                mCartProductGiftLinearLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.rightMargin = 5;

                //显示4个
                int index = 0;
                for (ShoppingGift gift : mCartInfo.getNeweggGiftList()) {
                    // Stops after index 3, so a list of 6 gifts shows the first 4.
                    if (index >= 4) {
                        break;
                    }
                    mCartProductGiftItemsLinearLayout.addView(getShoppingGiftItemView(gift), layoutParams);
                    index++;
                }
                mCartProductGiftLinearLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CART_GIFT_LIET_CARTINFO", mCartInfo);
                        IntentUtil.redirectToNextActivity(CartActivity.this, CartGiftListActivity.class, bundle);
                    }
                });
            } else {
                mCartProductGiftLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 优惠券
     */
    private void setGoupons() {
        // Opens the coupons screen with the current code, the edit-text flag and the cart. The
        // result comes back through onActivityResult under CART_COUPONS_RESULT_OK_KEY.
        mCartProductCouponsLinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CART_COUPONS_SELECTED_PROMOTION_CODE", mCartParams.getPromotionCode());
                bundle.putBoolean("CART_COUPONS_IS_EDITTEXT", mCartCouponsIsEditText);
                bundle.putSerializable("CART_COUPONS_CARTINFO", mCartInfo);
                IntentUtil.redirectToSubActivity(CartActivity.this, CartCouponsActivity.class, bundle, 1);
            }
        });
    }

    /**
     * 将服务端返回的礼品列表设为已选中
     */
    private void setSoGiftMasterList() {
        // The server's gift list becomes the shared selection that the next posted query sends
        // back.
        if (mCartInfo != null) {
            SharedSelectedUtil.setSharedSelectedGift(mCartInfo.getSoGiftMasterList());
        }
    }

    /**
     * A gift with an empty image URL keeps the inflated cell's image. One whose image is not bound
     * at once shows the small placeholder.
     */
    private View getShoppingGiftItemView(ShoppingGift shoppingGift) {
        LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_cell, null);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.cart_gift_image_imageview);

        if (!StringUtil.isEmpty(shoppingGift.getImageUrl())) {
            String imageUrl = ImageUrlUtil.getImageUrlSmall(shoppingGift.getImageUrl());
            ImageLoader.BindResult result = mImageLoader.bind(imageView, imageUrl, null);
            if (!result.equals(ImageLoader.BindResult.OK)) {
                imageView.setImageResource(R.drawable.loadingimg_s);
            }
        }
        return linearLayout;
    }

    /**
     * Fills the summary from ShoppingAmountInfo. Discounts are shown as negatives: a positive
     * coupon amount of 20 is displayed as -20, and the exempt weight is negated the same way.
     * Bundled-discount and cash-discount rows are hidden when their amount is 0.
     */
    private void setBasicData() {
        if (mCartInfo != null) {
            ShoppingAmountInfo amountInfo = mCartInfo.getShoppingAmountInfo();
            setAmountVisibility(amountInfo);
            if (amountInfo != null) {
                mCartProductAmountTextView.setText(StringUtil.priceToString(amountInfo.getCashPayAmount()));
                mCartProductWeightTextView.setText(getResources().getString(R.string.cart_product_weight_unit_label, StringUtil.formatDoubleWith3Point(amountInfo.getProductWeight() / 1000d)));
                LinearLayout exemptWeightLinearLayout = (LinearLayout) findViewById(R.id.cart_product_exempt_weight_linearlayout);
                TextView exemptWeightTextView = (TextView) findViewById(R.id.cart_product_exempt_weight_textview);

                //免税重量
                if (amountInfo.getExemptWeight() > 0) {
                    exemptWeightLinearLayout.setVisibility(View.VISIBLE);
                    exemptWeightTextView.setText(getResources().getString(R.string.cart_product_weight_unit_label, StringUtil.formatDoubleWith3Point(-amountInfo.getExemptWeight() / 1000d)));
                } else {
                    exemptWeightLinearLayout.setVisibility(View.GONE);
                }

                //优惠金额
                if (amountInfo.getPromotionCodeDiscountAmount() > 0) {
                    mCartProductCouponsTextView.setText(StringUtil.priceToString(-1 * amountInfo.getPromotionCodeDiscountAmount()));
                } else {
                    mCartProductCouponsTextView.setText(StringUtil.priceToString(amountInfo.getPromotionCodeDiscountAmount()));
                }
                //总金额
                mCartProductTotalAmountTextView.setText(StringUtil.priceToString(amountInfo.getTotalAmount()));
                //运费
                mCartProductFreightTextView.setText(StringUtil.priceToString(amountInfo.getNormalShippingPrice()));
                mCartProductOriginalTextView.setText(StringUtil.priceToString(amountInfo.getOriginalShippingPrice()));
                mCartProductThriftTextView.setText(StringUtil.priceToString(amountInfo.getThriftShippingPrice()));
                mCartProductSpecialTextView.setText(StringUtil.priceToString(amountInfo.getSpecialShippingPrice()));
                mCartProductBundledDiscountsTextView.setText(StringUtil.priceToString(amountInfo.getSaleRuleDiscountAmount() > 0 ? amountInfo.getSaleRuleDiscountAmount() * -1 : amountInfo.getSaleRuleDiscountAmount()));
                LinearLayout bundledDiscountsLinearLayout = (LinearLayout) findViewById(R.id.cart_product_bundled_discounts_linearlayout);
                if (amountInfo.getSaleRuleDiscountAmount() != 0) {
                    bundledDiscountsLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    bundledDiscountsLinearLayout.setVisibility(View.GONE);
                }
                LinearLayout discountCashLinearLayout = (LinearLayout) findViewById(R.id.cart_product_bundled_discountcash_linearlayout);
                if (amountInfo.getCashDiscountAmount() != 0) {
                    discountCashLinearLayout.setVisibility(View.VISIBLE);
                    if (amountInfo.getCashDiscountAmount() > 0) {
                        mCartProductBundledDiscountCashTextView.setText(StringUtil.priceToString(amountInfo.getCashDiscountAmount() * -1));
                    } else {
                        mCartProductBundledDiscountCashTextView.setText(StringUtil.priceToString(amountInfo.getCashDiscountAmount()));
                    }
                } else {
                    discountCashLinearLayout.setVisibility(View.GONE);
                }
                // The header shows the same total as the summary, through the
                // cart_title_price_label string.
                mCartTitlePriceTextView.setText(getResources().getString(R.string.cart_title_price_label, StringUtil.priceToString(mCartInfo.getShoppingAmountInfo().getTotalAmount())));
            }
        }
    }

    /**
     * The normal freight row always shows. With thrift 0 and special 5, freight and special show.
     * With thrift 3, special 5 and original 8, freight, original, thrift and special all show.
     * With thrift 3, special 0 and original 0, freight and thrift show. When both thrift and
     * special are 0, only freight shows.
     */
    private void setAmountVisibility(ShoppingAmountInfo amountInfo) {
        //运费隐藏显示
        LinearLayout freightLinearLayout = (LinearLayout) findViewById(R.id.cart_product_freight_linearlayout);
        LinearLayout originalLinearLayout = (LinearLayout) findViewById(R.id.cart_product_original_linearlayout);
        LinearLayout thriftLinearLayout = (LinearLayout) findViewById(R.id.cart_product_thrift_linearlayout);
        LinearLayout specialLinearLayout = (LinearLayout) findViewById(R.id.cart_product_special_linearlayout);
        ///先隐藏所有运费显示
        freightLinearLayout.setVisibility(View.GONE);
        originalLinearLayout.setVisibility(View.GONE);
        thriftLinearLayout.setVisibility(View.GONE);
        specialLinearLayout.setVisibility(View.GONE);
        //设置正常显示情况
        //正常运费必须显示
        freightLinearLayout.setVisibility(View.VISIBLE);
        if (amountInfo != null) {
            if (amountInfo.getThriftShippingPrice() == 0 && amountInfo.getSpecialShippingPrice() != 0) {
                specialLinearLayout.setVisibility(View.VISIBLE);
            }
            if (amountInfo.getSpecialShippingPrice() != 0 && amountInfo.getThriftShippingPrice() != 0) {
                if (amountInfo.getOriginalShippingPrice() != 0) {
                    originalLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    originalLinearLayout.setVisibility(View.GONE);
                }
                thriftLinearLayout.setVisibility(View.VISIBLE);
                specialLinearLayout.setVisibility(View.VISIBLE);
            }
            if (amountInfo.getSpecialShippingPrice() == 0 && amountInfo.getThriftShippingPrice() != 0) {
                if (amountInfo.getOriginalShippingPrice() != 0) {
                    originalLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    originalLinearLayout.setVisibility(View.GONE);
                }
                thriftLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides from what is on screen: checkout is allowed unless the empty or error view is
     * visible.
     */
    private boolean canGoCheckOut() {//1、没有异常 2、购物车不为空。
        return (mEmptyView.getVisibility() != View.VISIBLE && mErrorView.getVisibility() != View.VISIBLE);
    }

    /**
     * Creates the right-hand edit button. Its tag and mIsEditState must agree, tag "0" with false
     * or "1" with true; a mismatched tap does nothing. It also binds the checkout button, which
     * requires that no edit is pending and that the view state allows checkout.
     */
    private void setActionViews() {
        mSettlementLinearLayout = showRightNormalButton("编辑", new OnClickListener() {//tag "0" 为编辑，"1" 为确认
            @Override
            public void onClick(View v) {
                Button view = (Button) v;
                if ("0".equals(view.getTag().toString()) && !mIsEditState) {
                    setEditState(view, mCartProductItemsLinearLayout);
                } else if ("1".equals(view.getTag().toString()) && mIsEditState) {
                    resetEditState(view, mCartProductItemsLinearLayout);
                }
            }
        });
        mSettlementButton = (Button) mSettlementLinearLayout.findViewById(R.id.btn_right_normal_btn);
        mSettlementButton.setTag("0");
        mCartGoCheckOutButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mIsEditState) {
                    MyToast.show(CartActivity.this, "请确认编辑!", 150);
                } else if (canGoCheckOut()) {
                    // Messages with these codes, or with this exact description, are left out;
                    // checkout is blocked only if any other message remains.
                    if (mCartInfo != null && mCartInfo.getMessageList() != null && mCartInfo.getMessageList().size() > 0) {
                        List<CartMessageInfo> messageList = new ArrayList<CartMessageInfo>();
                        for (CartMessageInfo cartMessageInfo : mCartInfo.getMessageList()) {
                            //下架相关的消息不阻止结算
                            if (!"161".equals(cartMessageInfo.getCode())
                                    && !"601".equals(cartMessageInfo.getCode())
                                    && !"602".equals(cartMessageInfo.getCode())
                                    && !"603".equals(cartMessageInfo.getCode())
                                    && !"605".equals(cartMessageInfo.getCode())
                                    && !"下架商品，无法结算，已自动为您移除。".equals(cartMessageInfo.getDescription())) {
                                messageList.add(cartMessageInfo);
                            }

                        }
                        // When blocking messages remain, the last combined message is shown again,
                        // or the generic check tip when none was stored.
                        if (messageList.size() > 0) {
                            if (mMessageError != null && !"".equals(mMessageError)) {
                                MyMessageBox.show(CartActivity.this, mMessageError + "\n");
                            } else {
                                MyMessageBox.show(CartActivity.this, getResources().getString(R.string.cart_check_tip) + "\n");
                            }
                        } else {
                            goCheckout();
                        }
                    } else {
                        goCheckout();
                    }
                } else {
                    MyToast.show(CartActivity.this, "不能结算！");
                }
            }
        });
    }

    /**
     * The merge flag is fixed before the login check, so a guest who logs in during checkLogin
     * still gets 0.
     */
    private void goCheckout() {
        if (CustomerAccountManager.getInstance().getCustomer() != null) {
            mCheckOutMergeCart = 1;
        } else {
            mCheckOutMergeCart = 0;
        }
        CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class, new GoCheckOutListener(), null);
    }

    /**
     * A new dialog replaces mLoadingDialog on each call; an exception while creating or showing it
     * is ignored and the flow continues.
     */
    private void showLoadingDialog() {
        try {
            mLoadingDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.cart_gocheckout_tip));
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses only a dialog that is showing; exceptions during dismiss are ignored.
     */
    private void closeLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Read by showLoadingView; set before each request to choose a full loading view.
     */
    public void setIsPageLoading(boolean isPageLoading) {
        this.mIsPageLoading = isPageLoading;
    }


    public boolean getIsPageLoading() {
        return mIsPageLoading;
    }

    /**
     * Delay in milliseconds for the next requestCartService call.
     */
    public void setTaskExecuteInterval(int mTaskExecuteInterval) {
        this.mTaskExecuteInterval = mTaskExecuteInterval;
    }

    public int getTaskExecuteInterval() {
        return mTaskExecuteInterval;
    }


    /**
     * True from the start of a query until its result, error or an empty cart clears it; onResume
     * skips its reload while this is true.
     */
    public boolean isIsWaitingForCartRequest() {
        return mIsWaitingForCartRequest;
    }


    public void setIsWaitingForCartRequest(boolean mIsWaitingForCartRequest) {
        this.mIsWaitingForCartRequest = mIsWaitingForCartRequest;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner classes
    //////////////////////////////////////////////////////////////////////////

    /**
     * 接收加入心愿单完成与强制登录后去结算的广播
     */
    private final class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // After a wish-list add, the remembered row is removed from the view and the Cart, and
            // the guard is cleared so another move can start. Bundle.getInt returns 0 for a
            // missing ID, and 0 leaves the row in place.
            if (intent.getAction().equals("after add wish list action")) {

                Bundle bundle = intent.getBundleExtra("add to wish list data");
                if (bundle != null) {

                    int itemId = bundle.getInt(CART_ADD_TO_WISHLIST_ITEM_ID);
                    GroupPropertiesInfo groupPropertiesInfo = (GroupPropertiesInfo) bundle.getSerializable(CART_ADD_TO_WISHLIST_ITEM_GROUPPROPERTY);
                    if (itemId != 0) {
                        removeProduct(mAddWishSelectedLinearLayout, groupPropertiesInfo);
                        mAddWishSelectedLinearLayout = null;
                    }

                }
            } else if (intent.getAction().equals("user forced logined action for go checkout")) {
                // Marks checkout in progress so the next onResume does not reload, shows the
                // progress dialog and sends the whole cart for checkout.
                showLoadingDialog();
                mIsCheckOUt = true;
                new GoCheckOutTask(
                        CartActivity.this).executeTask();
            }
        }

    }

    /**
     * Sends the Cart singleton and the current promotion code to the checkout service, then either
     * opens checkout or shows the returned messages.
     */
    private class GoCheckOutTask extends MyAsyncTask<GoCheckOutResultInfo> {

        public GoCheckOutTask(Context context) {
            super(context);
        }

        @Override
        public GoCheckOutResultInfo callService() throws IOException,
                JsonParseException, BizException, ServiceException {

            return new CartService().goCheckout(Cart.getInstance(), mCartParams.getPromotionCode());
        }

        @Override
        public void onLoaded(GoCheckOutResultInfo result) throws Exception {
            closeLoadingDialog();
            if (result != null) {
                // Status 1 lets checkout proceed; any other status shows the returned messages. A
                // null result only closes the dialog.
                if (result.getStatus() == 1) {
                    gotoCheckout();
                } else {
                    setGotoCheckoutMessage(result.getMessageList());
                }
            }
        }

        /**
         * Walks vendors, then group entries whose key equals the vendor's sysno, collecting
         * messages for each of their items. Messages not used by any item are added after that,
         * with the check-tip header in front. getItemMessage tags the returned list, so each
         * message appears once.
         */
        private void setGotoCheckoutMessage(List<CartMessageInfo> list) {
            if (mCartInfo != null && list != null && list.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                if (mCartInfo.getVendorInfoList() != null && mCartInfo.getVendorInfoList().size() > 0) {
                    for (UIVendorInfo vendor : mCartInfo.getVendorInfoList()) {
                        for (KeyValuePair item : mCartInfo.getGroupItemList()) {
                            if (vendor.getVendorSysno() == item.getKey()
                                    && item.getValue() != null && item.getValue().size() > 0) {
                                for (ShoppingItemInfo shoppingItemInfo : item.getValue()) {
                                    String message = getItemMessage(shoppingItemInfo, list);
                                    buffer.append(message);
                                }
                            }
                        }

                    }
                }

                for (CartMessageInfo cartMessageInfo : list) {
                    if (cartMessageInfo.getTag() != 1) {
                        cartMessageInfo.setTag(1);
                        buffer.append(cartMessageInfo.getDescription() + "\n");
                    }
                }

                if (buffer.length() > 0) {
                    buffer.insert(0, getResources().getString(R.string.cart_check_tip) + "\n");
                    MyMessageBox.show(CartActivity.this, buffer.toString());
                }

            }
        }

        /**
         * Copies the current promotion code into the CartInfo before passing it, with the merge
         * flag, to the checkout screen.
         */
        private void gotoCheckout() {
            Bundle bundle = new Bundle();
            bundle.putInt("CHECKOUT_MERGE_CART", mCheckOutMergeCart);
            if (mCartInfo != null) {
                mCartInfo.setPromotionCode(mCartParams.getPromotionCode());
            }
            bundle.putSerializable("checkout cart info", mCartInfo);
            IntentUtil.redirectToNextActivity(CartActivity.this, CheckOutActivity.class, bundle);
        }

    }

    /**
     * Back is blocked with a prompt while edit mode is on, so changes are confirmed through the
     * edit button first.
     */
    @Override
    public void onBackPressed() {
        if (mIsEditState) {
            MyToast.show(CartActivity.this, "请确认编辑!");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the page-view analytics fields for this screen, with the same page path for name,
     * channel and props 4, 7, 8 and 9, before the base class sends them.
     */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        //类型:页面
        cdata.put("pagename", "购物流程:购物车");
        cdata.put("channel", "购物流程:购物车");
        cdata.put("prop4", "购物流程:购物车");
        cdata.put("prop7", "购物流程:购物车");
        cdata.put("prop8", "购物流程:购物车");
        cdata.put("prop9", "购物流程:购物车");
        cdata.put("product", "scView");
        super.setPageLoadData(cdata);
    }
}
