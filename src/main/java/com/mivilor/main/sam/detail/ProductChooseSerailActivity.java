/*
 * Lets the user pick a series variant of a product, an optional extended-warranty service and a
 * quantity, then add it to the cart, replace an existing cart item, or set an arrival notice when
 * the stock status is "c". handleIntent reads the launch URL parameters. onCreate then shows the
 * product passed in, or fetches it through ApiUtil. Every network reply lands in handleMessage,
 * which redraws the screen through setProductData and setBottomCartStatus. Picking another series
 * reloads details for the new pmId, while firstPmid keeps the launch pmId so finish can report a
 * changed pmId and the chosen service as the activity result.
 */
package com.mivilor.main.sam.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.detail.api.ApiUtil;
import com.mivilor.main.sam.detail.api.ProductDetailUtil;
import com.mivilor.main.sam.detail.view.ChooseExtendedServiceView;
import com.mivilor.main.sam.detail.view.ChooseSerailView;
import com.mivilor.main.sam.detail.vo.ExtendedWarrantyVo;
import com.mivilor.main.sam.detail.vo.ProductDetailVO;
import com.mivilor.main.sam.detail.vo.ProductMyServiceResult;
import com.mivilor.main.sam.detail.vo.ProductUserVo;
import com.mivilor.main.sam.cart.view.output.ShoppingCartBaseOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductChooseSerailActivity extends MainActivity {
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;
    private TextView productUnitPrice;
    private LinearLayout choose_serial_layout;
    private TextView choose_serail_introduction;
    private ChooseSerailView chooseSerailView;
    private Context mContext;
    private Button closeBtn;
    private EditText buyNumTv;
    private Button addCartBtn;
    private LinearLayout numEditLayout;
    private Button numMinusBtn;
    private Button numAddBtn;
    /**
     * Current quantity; the plus and minus buttons change it, and setCartBuyNum resets it to
     * minShoppingNum each time product data is applied.
     */
    private int buyNum = 1;
    /**
     * Upper and lower quantity bounds, changed only by setCartBuyNum; the plus and minus handlers
     * and the text watcher compare buyNum against them.
     */
    private int maxShoppingNum = 999;
    private int minShoppingNum = 1;
    private ProductDetailVO mProductDetailVO;
    private ChooseExtendedServiceView chooseExtendedServiceView;
    private long mPmId;
    /**
     * Service chosen before launch, read from the "choosedService" parameter; it is restored in
     * the service view only while the shown pmId still equals firstPmid.
     */
    private ExtendedWarrantyVo selectedService = null;
    /**
     * pmId at launch, never reassigned after handleIntent; mPmId moves to whichever series is
     * loaded, so comparing the two tells whether the user switched products.
     */
    private long firstPmid;
    /**
     * Callback code for the replace-cart request, routed to the REPLACE_SERIAL_PRODUCT branch of
     * handleMessage.
     */
    private static final int REPLACE_SERIAL_PRODUCT = 135;
    /**
     * Sent with addpmArrival; overwritten by getUserMobileRequest when the user record has a
     * non-empty valid mobile number.
     */
    private String mobilePhone = "00000000000";
    /**
     * Whether an arrival notice already exists for this product; set from the check and add
     * replies, and it decides the button label and whether a click sends a new request.
     */
    private boolean isSetStockNotice = false;
    private String replaceItemId;
    /**
     * Set only when the "isReplaceCart" parameter equals "true" ignoring case; it switches the
     * confirm button from adding to the cart to replacing the cart item replaceItemId.
     */
    private boolean isReplaceCart = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_product_detail_serial_view,null);
        setContentView(contentView);

        // Parameters must be parsed before initViews, because initViews reads mProductDetailVO to
        // decide whether the warranty introduction link is shown.
        handleIntent();
        initViews();

        // A missing or non-positive pmid closes the screen at once; otherwise the passed-in
        // product is shown without a request, and it is fetched only when none came with the
        // intent.
        if (mPmId > 0) {
            if (mProductDetailVO == null) {
                loadProductDetailData(mPmId);
            } else {
                setProductData(mProductDetailVO);
            }
        } else {
            finish();
        }
        // The cart-add event closes this screen after a successful add, and the login event
        // re-checks arrival-notice state for a user who logged in from the notice button.
        register("com.mivilor.main.event.EVENT_CARTADD", "com.mivilor.main.event.EVENT_LOGIN");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts an asynchronous detail fetch; the reply comes back to handleMessage as
     * HANDLER_MSG_GETPRODUCTDETAIL, which replaces mProductDetailVO and mPmId. Non-positive ids
     * are ignored without showing progress.
     */
    public void loadProductDetailData(long pmId) {
        if (pmId > 0) {
            showProgress();
            ApiUtil.getProductDetail(mContext, handler, pmId);
        }
    }

    @Override
    public void onEvent(String key, Bundle data) {
        // After login, only a product with stock status "c" needs the user's mobile number and the
        // existing-notice check; both replies update the notice button.
        if ("com.mivilor.main.event.EVENT_LOGIN".equals(key)) {
            if ("c".equals(mProductDetailVO.getStockstatus())) {
                getUserMobileRequest();
                ApiUtil.checkPmArrivalExist(handler, mPmId, mProductDetailVO.getProductId());
            }
        } else if ("com.mivilor.main.event.EVENT_CARTADD".equals(key)) {
            Lg.e("Event.EVENT_CARTADD");
            finish();
        }
    }

    @Override
    public void handleIntent() {
        // Each value arrives as a string, so the product and the service are JSON decoded with the
        // shared Gson instance; a missing key gives a null object.
        HashMap<String, String> params = getUrlParam();
        if (params != null && !params.isEmpty()) {
            mProductDetailVO = (ProductDetailVO) DataHelper.gson.fromJson(params.get("mProductDetailVO"), new TypeToken<ProductDetailVO>() {
            }.getType());
            mPmId = ProductDetailUtil.getLong(params.get("pmid"));
            selectedService =  (ExtendedWarrantyVo)DataHelper.gson.fromJson(params.get("choosedService"), new TypeToken<ExtendedWarrantyVo>() {
            }.getType());
            // Recorded once here, so later series changes can be told apart from the launch
            // product.
            firstPmid = mPmId;
            String irc = params.get("isReplaceCart");
            if("true".equalsIgnoreCase(irc)){
                isReplaceCart = true;
            }
            replaceItemId = params.get("replaceItemId");
        }
    }

    @Override
    public void initViews() {
        productImage = (ImageView) findViewById(R.id.serial_product_img);
        productName = (TextView) findViewById(R.id.serial_product_name_tv);
        productPrice = (TextView) findViewById(R.id.product_price_tv);
        productUnitPrice = (TextView) findViewById(R.id.product_unit_price_tv);
        choose_serial_layout = (LinearLayout) findViewById(R.id.product_detail_choose_serial_layout);
        chooseSerailView = (ChooseSerailView) findViewById(R.id.choose_serail_view);
        chooseExtendedServiceView = (ChooseExtendedServiceView) findViewById(R.id.choose_sevice_view);
        choose_serail_introduction = (TextView) findViewById(R.id.choose_serail_introduction);
        if (mProductDetailVO != null && mProductDetailVO.getExtendedWarrantys() != null) {
            choose_serail_introduction.setVisibility(View.VISIBLE);
            setOnclickListener(choose_serail_introduction);
        } else {
            choose_serail_introduction.setVisibility(View.GONE);
        }
        numEditLayout = (LinearLayout) findViewById(R.id.buy_num_linear);
        numMinusBtn = (Button) findViewById(R.id.cart_num_minus_btn);
        buyNumTv = (EditText) findViewById(R.id.buy_number_editor);
        numAddBtn = (Button) findViewById(R.id.cart_num_plus_btn);
        // A null key listener stops typing in the field, so the quantity changes only through the
        // buttons and setCartBuyNum, and the watcher below always sees values within bounds.
        buyNumTv.setKeyListener(null);
        buyNumTv.addTextChangedListener(mQuantityTextWatcher);
        setOnclickListener(numAddBtn);
        setOnclickListener(numMinusBtn);
        closeBtn = (Button) findViewById(R.id.choose_serial_close_btn);
        addCartBtn = (Button) findViewById(R.id.add_to_cart_bt);
        setOnclickListener(closeBtn);
    }


    /**
     * Applies one product's details to the screen; it runs for the launch product and again after
     * every series change, because each detail reply calls it.
     */
    private void setProductData(ProductDetailVO mProductDetailVO) {
        ArrayList<String> productList = mProductDetailVO.getDefaultPictureURL();
        if (productList != null && !productList.isEmpty()) {
            BitmapUtil.getInstance().display(productImage, productList.get(0), true, false);
        }
        productName.setText(mProductDetailVO.getCnName());
        double price = mProductDetailVO.getCurrentPrice().doubleValue();
        String text = Util.getPriceString(price);
        // Only when the price's string form contains a dot are two spans added, shrinking the
        // first character and the part from the last dot to the end to 70% of the normal size;
        // with a 20px text size both spans are 14px. If the condition fails, the price text is not
        // set here.
        if (!TextUtils.isEmpty(price + "") && ((price + "").lastIndexOf('.') != -1)) {
            Spannable s = new SpannableString(text);
            s.setSpan(new AbsoluteSizeSpan((int) (productPrice.getTextSize() * 0.7)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan((int) (productPrice.getTextSize() * 0.7)), text.lastIndexOf('.'), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productPrice.setText(s);
        }
        chooseSerailView.setData(mProductDetailVO);
        // Picking a series combination looks up its pmId; a combination with no product shows a
        // toast and resets the selection, while a valid one starts a new detail fetch that comes
        // back through handleMessage.
        chooseSerailView.setOnSeriesProductChangedListener(new ChooseSerailView.OnSeriesProductChangedListener() {
            @Override
            public void onSeriesProductChanged() {
                Long newPmid = chooseSerailView.getSelectedSerailPmid();
                if (newPmid == null) {
                    UiUtil.showToast("暂无此商品");
                    chooseSerailView.resetSelected();
                } else {
                    loadProductDetailData(newPmid);
                }
            }
        });
        // The service picker is filled only for a normal add with warranties available; switching
        // to another series clears the preselected service so it is not carried over to a
        // different product.
        if (!isReplaceCart && !CollectionUtils.isEmpty(mProductDetailVO.getExtendedWarrantys())) {
            if (Long.valueOf(firstPmid).equals(mPmId)) {
                chooseExtendedServiceView.setSelectedService(selectedService);
            } else {
                chooseExtendedServiceView.setSelectedService(null);
            }
            chooseExtendedServiceView.setData(mProductDetailVO.getExtendedWarrantys());
        }
        setBottomCartStatus(mProductDetailVO);
        if (mProductDetailVO != null && mProductDetailVO.getExtendedWarrantys() != null) {
            choose_serail_introduction.setVisibility(View.VISIBLE);
            setOnclickListener(choose_serail_introduction);
        } else {
            choose_serail_introduction.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the bottom button's label, colour, enabled state, quantity bounds and click action. The
     * product with stock status "c" turns it into an arrival-notice button; otherwise it adds to
     * the cart or replaces the cart item.
     */
    private void setBottomCartStatus(ProductDetailVO productDetailVO) {
        Boolean needStockNotice = false;
        if ("c".equals(mProductDetailVO.getStockstatus())) {
            needStockNotice = true;
            // The notice state can only be checked for a logged-in user; otherwise the button
            // keeps the plain notice label until login triggers onEvent.
            if (UserInfo.isLogin()) {
                getUserMobileRequest();
                ApiUtil.checkPmArrivalExist(handler, mPmId, mProductDetailVO.getProductId());
            }
        }
        if (needStockNotice) {
            setNoticeText();
        } else {
            if(isReplaceCart){
                addCartBtn.setText("确定");
            } else {
                addCartBtn.setText("加入购物车");
            }

        }
        // With no canBuy flag and no notice needed, the method returns before the button's
        // background, enabled state, visibility and listener are touched, so any earlier setup
        // stays in place.
        if (productDetailVO.getCanBuy() == null && !needStockNotice) {
            return;
        } else {
            if (needStockNotice != null && needStockNotice) {
                // In notice mode the quantity is fixed at 1; setCartBuyNum(1, 1) sets the minimum
                // to 1 and leaves the maximum as it was.
                setCartBuyNum(1, 1);
                addCartBtn.setBackgroundColor(getResources().getColor(R.color.product_detail_blue_007ac5));
            } else {
                addCartBtn.setBackgroundResource(R.drawable.sam_product_addcart_btn_selector);
                addCartBtn.setEnabled(productDetailVO.getCanBuy());
                setCartBuyNum(ProductDetailUtil.getProductMinCount(mProductDetailVO), ProductDetailUtil.getProductLimitCount(mProductDetailVO));
            }
            addCartBtn.setVisibility(View.VISIBLE);
            // Captured as final so the listener keeps the mode that was current when it was
            // attached; each later call replaces the listener.
            final boolean isAddCart = needStockNotice ? false : true;
            addCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isAddCart) {
                        // Logged-out users are sent to login first; the login event then refreshes
                        // notice state through onEvent.
                        if (!UserInfo.isLogin()) {
                            AppContext.startActivityForLogin(ProductChooseSerailActivity.this, null);
                        } else {
                            if (isSetStockNotice) {
                                UiUtil.showToast("请在“我的山姆”里设置取消到货通知");
                            } else {
                                ApiUtil.addpmArrival(handler, mPmId, mProductDetailVO.getProductId(), mobilePhone);
                            }
                        }
                    } else {
                        if(!isReplaceCart){
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("pmId", "" + mPmId);
                            hashMap.put("num", "" + buyNum);
                            hashMap.put("addType", "1");
                            // The warranty's pmInfoId is sent as ybPmIds only when a service is
                            // selected and it has an id.
                            if (chooseExtendedServiceView != null&&chooseExtendedServiceView.getSelectedService()!=null&&chooseExtendedServiceView.getSelectedService().getPmInfoId()!=null) {
                                hashMap.put("ybPmIds", "" + chooseExtendedServiceView.getSelectedService().getPmInfoId());
                            }
                            hashMap.put("mobileBizType", "6");
                            Intent intent = getUrlIntent("sam://addcart", "productdetail", hashMap);
                            startActivity(intent);
                        } else {
                            replaceSerialProduct(buyNum);
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends the replace request only when the shown product differs from the launch product;
     * otherwise a toast is shown and nothing is sent. The reply arrives in handleMessage under
     * REPLACE_SERIAL_PRODUCT.
     */
    private void replaceSerialProduct(long buyNumber){
        if (firstPmid!=mProductDetailVO.getPmId()) {
            showProgress();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("cartItemVoId", replaceItemId);
            params.put("pmInfoId", String.valueOf(mProductDetailVO.getPmId()));
            params.put("num", buyNumber);
            params.put("sessionId", getSessionId());
            params.put("mobileBizType", 6);
            params.put("mobileSiteType", 6);
            Request request = AppContext.newRequest();
            request.applyParam("/samservice/cart/replaceSerialProduct", params, new TypeToken<ResultVO<ShoppingCartBaseOutput>>() {
            }.getType());
            request.setCallBack(handler, REPLACE_SERIAL_PRODUCT);
            request.execute();
        } else {
            UiUtil.showToast("您没有修改任何属性");
        }
    }

    /**
     * Returns the stored cart session id, or an empty string when none has been saved.
     */
    public static String getSessionId(){
        return Storage.getString("cart.session_id", "");
    }


    /**
     * The label follows isSetStockNotice, so it is called again whenever a check, add or cancel
     * reply changes that flag.
     */
    private void setNoticeText() {
        if (isSetStockNotice) {
            addCartBtn.setText("取消到货通知");
        } else {
            addCartBtn.setText("到货通知");
        }
    }

    /**
     * Bounds change only for valid input: minNum must be positive, and maxNum must be positive and
     * above the new minimum. For example (2, 10) gives min 2, max 10, quantity 2; (0, 0) keeps
     * both old bounds and resets the quantity to the old minimum.
     */
    public void setCartBuyNum(int minNum, int maxNum) {
        if (minNum > 0) {
            minShoppingNum = minNum;
        }
        if (maxNum > minShoppingNum && maxNum > 0) {
            maxShoppingNum = maxNum;
        }

        buyNum = minShoppingNum;
        buyNumTv.setText("" + minShoppingNum);
    }

    /**
     * Recomputes the plus and minus enabled states after every text change. It reads buyNum, not
     * the text, so callers must update buyNum before calling setText, as onClick and setCartBuyNum
     * do.
     */
    private TextWatcher mQuantityTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isEmpty(buyNumTv) && buyNum > minShoppingNum) {
                numMinusBtn.setEnabled(true);
            } else {
                numMinusBtn.setEnabled(false);
            }
            if (!isEmpty(buyNumTv) && buyNum < maxShoppingNum) {
                numAddBtn.setEnabled(true);
            } else {
                numAddBtn.setEnabled(false);
            }

        }

        // True when the field is blank after trimming whitespace; a blank field disables both
        // buttons.
        public boolean isEmpty(EditText editText) {
            return (editText.getText().toString().trim().equals("") && editText.getText().toString().trim().length() == 0) ? true : false;
        }
    };


    @Override
    public void handleMessage(Message msg) {
//        商品详情
        if (msg.what == ApiUtil.HANDLER_MSG_GETPRODUCTDETAIL) {
            // Detail reply: on success the loaded product becomes current, including its pmId, and
            // the whole screen is redrawn; progress is hidden in both cases.
            ResultVO<ProductDetailVO> res = (ResultVO<ProductDetailVO>) msg.obj;
            if (res.isOKHasData()) {
                mProductDetailVO = res.getData();
                mPmId = mProductDetailVO.getPmId();
                setProductData(mProductDetailVO);
            } else {
                UiUtil.showToast("获取数据失败 或 商品不存在");
            }
            cancelProgress();
            //        检测到货通知接口
        } else if (msg.what == ApiUtil.HANDLER_MSG_CHECKPMARRIVALEXIST) {
            ResultVO<HashMap<String, List>> resultVO = (ResultVO<HashMap<String, List>>) msg.obj;
            cancelProgress();
            // The notice is treated as already set when the reply's "ids" list is non-empty.
            if (resultVO != null && resultVO.isOKHasData()) {
                if (!CollectionUtils.isEmpty(resultVO.getData().get("ids"))) {
                    isSetStockNotice = true;
                } else {
                    isSetStockNotice = false;
                }
                setNoticeText();
            } else {
                UiUtil.showToast("服务器正在打盹，请稍后重试");
            }
            //        到货通知接口
        } else if (msg.what == ApiUtil.HANDLER_MSG_ADDPMARRIVAL) {
            ResultVO<HashMap<String, Object>> resultVO = (ResultVO<HashMap<String, Object>>) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.isOKHasData()) {
                HashMap<String, Object> pmArrivalData = resultVO.getData();
                // The code value is compared by its string form, so only "0.0" or "3.0" count as
                // success and switch the button to the cancel label.
                if (pmArrivalData.get("code") != null && ("0.0".equals(pmArrivalData.get("code").toString()) || "3.0".equals(pmArrivalData.get("code").toString()))) {
                    isSetStockNotice = true;
                    setNoticeText();
                    UiUtil.showToast("设置成功");
                } else {
                    UiUtil.showToast("设置失败");
                }
            } else {
                UiUtil.showToast("服务器正在打盹，请稍后重试");
            }
//            取消到货通知
        } else if (msg.what == ApiUtil.HANDLER_MSG_CANCELPMARRIVAL) {
            ResultVO<HashMap<String, String>> resultVO = (ResultVO<HashMap<String, String>>) msg.obj;
            cancelProgress();
            if (resultVO != null && resultVO.isOKHasData()) {
                // Cancelling counts as done only when the reply's status is exactly "success".
                if ("success".equals(resultVO.getData().get("status"))) {
                    isSetStockNotice = false;
                    setNoticeText();
                    UiUtil.showToast("取消成功");
                } else {
                    UiUtil.showToast("取消失败");
                }
            } else {
                UiUtil.showToast("服务器正在打盹，请稍后重试");
            }
        } else if(msg.what == REPLACE_SERIAL_PRODUCT){
            cancelProgress();
            ResultVO<ShoppingCartBaseOutput> resultVO = (ResultVO<ShoppingCartBaseOutput>) msg.obj;
            // A successful replace closes the screen, so finish returns the new pmId to the
            // caller; on failure the server's rtnMsg is shown when present, else a generic toast.
            if(resultVO.isOKHasData()){
                finish();
            } else if(resultVO.getData()!=null&&resultVO.getData().getRtnMsg()!=null){
                UiUtil.showToast(resultVO.getData().getRtnMsg());
            } else {
                UiUtil.showToast("修改属性失败");
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_serial_close_btn) {
            finish();
        } else if (v.getId() == R.id.cart_num_plus_btn) {
            // Steps are limited to the bounds from setCartBuyNum; the watcher then disables a
            // button once its bound is reached.
            if (buyNum + 1 <= maxShoppingNum) {
                buyNum += 1;
                buyNumTv.setText("" + buyNum);
            }
        } else if (v.getId() == R.id.cart_num_minus_btn) {
            if (buyNum - 1 >= minShoppingNum) {
                buyNum -= 1;
                buyNumTv.setText("" + buyNum);
            }
        } else if (v.getId() == R.id.choose_serail_introduction) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", "延保服务");
            params.put("url", "http://cms.shop.example/sale/warranty");
            Intent intent = getUrlIntent("sam://web","sam://orderDetail",params);
            startActivity(intent);
        }
    }

    /**
     * Fetches the user's profile with its own callback, separate from handleMessage, to get the
     * mobile number later passed to addpmArrival; the field keeps its old value when the reply
     * fails or has no number.
     */
    private void getUserMobileRequest() {
        showProgress();
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/mysammobile/user/getSamUserInfo", null, new TypeToken<ResultVO<ProductMyServiceResult<ProductUserVo>>>() {
        }.getType());
        request.setHttpMethod("post");
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ResultVO<ProductMyServiceResult<ProductUserVo>> result = (ResultVO<ProductMyServiceResult<ProductUserVo>>) msg.obj;
                if (result.isOKHasData()) {
                    ProductMyServiceResult<ProductUserVo> datas = result.getData();
                    ProductUserVo userVo = datas.getResult();
                    if (userVo != null && !TextUtils.isEmpty(userVo.getValidMobilePhoneNum())) {
                        mobilePhone = userVo.getValidMobilePhoneNum();
                    }
                }
                cancelProgress();
                // Returning false marks the message as not consumed by this callback.
                return false;
            }
        });
        request.execute();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Always reports RESULT_OK. pmId is added, as a string, only when the series changed, and the
     * service JSON only when warranties exist and one is selected. Exceptions are swallowed, so a
     * screen closed before a product loaded, with a null mProductDetailVO, still finishes.
     */
    @Override
    public void finish() {
        Intent i = new Intent();
        try {
            if (!Long.valueOf(firstPmid).equals(mPmId)) {
                i.putExtra("pmId", "" + mPmId);
            }
            if (!CollectionUtils.isEmpty(mProductDetailVO.getExtendedWarrantys()) && chooseExtendedServiceView.getSelectedService() != null) {
                i.putExtra("selectedService", DataHelper.gson.toJson(chooseExtendedServiceView.getSelectedService()));
            }
        } catch (Exception ignored) {
        }
        setResult(RESULT_OK, i);
        super.finish();
        // Plays the given slide animations for leaving the screen.
        overridePendingTransition(R.anim.product_detail_menu_enter_up, R.anim.product_detail_menu_exit_up);
    }
}
