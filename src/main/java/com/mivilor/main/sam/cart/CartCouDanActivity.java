/*
 * Shows a "add more items for free shipping" screen for one cart bag: it asks the cart service for
 * the bag's delivery fee and the amount still missing, and draws the subtotal, the remaining gap
 * and a progress ring toward the free-shipping threshold. When shipping is not yet free on the
 * first load, it asks a matching service for up to 8 recommended products priced near the gap and
 * lists them; tapping one opens its product detail page. A cart-add event with code "0" reloads
 * the cart, and on success re-requests the fee with isRefresh true, so the summary updates but no
 * new products are fetched. The product list, its adapter and the view fields are shared by all of
 * these callbacks.
 */
package com.mivilor.main.sam.cart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.sam.cart.adapter.CartCouDanAdapter;
import com.mivilor.main.sam.cart.tracker.CartTracker;
import com.mivilor.main.sam.cart.view.RoundProgressBar;
import com.mivilor.main.sam.cart.view.output.SamBag;
import com.mivilor.main.sam.cart.view.output.SamCart;
import com.mivilor.main.sam.cart.view.output.ShoppingCartBaseOutput;
import com.mivilor.main.sam.cart.view.output.WireLessWithPageResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartCouDanActivity  extends MainActivity{

    private LinearLayout nullLinear;
    private RelativeLayout cartCoudanLinear;
    private LinearLayout cartCoudanProductLinear;
    private TextView totalPrice;
    private TextView deliveryDesc;
    private TextView remainPrice;
    private RoundProgressBar roundProgressBar;
    private ListView listView;
    private Button backCartBt;
    private CartCouDanAdapter cartCouDanAdapter;
    private BigDecimal deliveryFeeFree = BigDecimal.ZERO;
    /**
     * Final list that the adapter is built over; items are appended in place so
     * notifyDataSetChanged can refresh the ListView, and the click listener reads the same list by
     * position.
     */
    private final List<PmsProductVo> mProductVOList = new ArrayList<PmsProductVo>();
    private SamBag samBag;
    private String cartIds = "";

    /**
     * Sets the layout and action bar before initViews so the findViewById calls resolve, then
     * subscribes to the cart-add event that onEvent handles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.cart_coudan_root);
        setActionBar();
        initViews();
        mTitleName.setText("凑单免运费");
        register("com.mivilor.main.event.EVENT_CARTADD");
    }

    @Override
    public void onResume() {
        // Records the page view on every resume, not only on first creation.
        CartTracker.trackScrapeUpPage();
        super.onResume();
    }

    @Override
    public void handleIntent() {
        // Re-runs the whole setup, which binds the views again, builds a new adapter over the same
        // product list and requests the delivery fee again.
        initViews();
    }

    @Override
    public void initViews() {
        roundProgressBar = (RoundProgressBar)findViewById(R.id.cart_coudan_progressbar);
        listView = (ListView)findViewById(R.id.cart_coudan_listview);
        totalPrice = (TextView)findViewById(R.id.cart_coudan_price);
        deliveryDesc = (TextView)findViewById(R.id.cart_coudan_desc);
        backCartBt = (Button)findViewById(R.id.cart_back_bt);
        remainPrice = (TextView)findViewById(R.id.cart_coudan_remain_price);
        nullLinear = (LinearLayout) findViewById(R.id.cart_coudan_null_linear);
        cartCoudanProductLinear = (LinearLayout) findViewById(R.id.cart_coudan_product_linear);
        cartCoudanLinear = (RelativeLayout) findViewById(R.id.cart_coudan_linear);

        // Routes taps on the back-to-cart button to onClick, which finishes the activity for that
        // id.
        setOnclickListener(backCartBt);

        cartCouDanAdapter = new CartCouDanAdapter(this,mProductVOList);
        listView.setAdapter(cartCouDanAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mProductVOList != null && mProductVOList.get(position) != null) {
                    HashMap<String, String> param = new HashMap<String, String> ();
                    param.put("pmid", String.valueOf(mProductVOList.get(position).getPmId()));
                    // Passes the tapped product's pmId as the "pmid" parameter of the product
                    // detail link.
                    Intent intent = getUrlIntent("sam://productdetail", "cart", param);
                    startActivity(intent);
                }
            }
        });
        // Starts the first load with isRefresh false, so a fee that is not yet zero also triggers
        // the product recommendation request.
        getDeliveryFeeByBag(false);
    }

    /**
     * Requests the fee summary for the bag named by this screen's bagType URL parameter; isRefresh
     * true updates only the summary views and skips fetching recommendations.
     */
    public void getDeliveryFeeByBag(final boolean isRefresh) {
        showProgress();

        HashMap<String,Object> hashMap = new HashMap<String, Object>();
        hashMap.put("mobileBizType", 6);
        hashMap.put("sessionId", CartUtil.getSessionId());
        hashMap.put("bagType", getUrlParam().get("bagType"));

        Request reqTask = AppContext.newRequest();
        reqTask.applyParam("/samservice/cart/getDeliveryFeeByBag",
                hashMap, new TypeToken<ResultVO<ShoppingCartBaseOutput<BigDecimal>>>() {
        }.getType());
        reqTask.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ResultVO<ShoppingCartBaseOutput<BigDecimal>> shoppingCartBaseOutputResultVO =
                        (ResultVO<ShoppingCartBaseOutput<BigDecimal>>) msg.obj;

                // On a failed response or one without data, the else branch hides the summary and
                // product areas and shows the empty layout with a busy toast.
                if (shoppingCartBaseOutputResultVO.isOKHasData()) {

                    ShoppingCartBaseOutput<BigDecimal> shoppingCartBaseOutput = shoppingCartBaseOutputResultVO.getData();
                    Map<String, BigDecimal> map = shoppingCartBaseOutput.getResultData();
                    cartCoudanLinear.setVisibility(View.VISIBLE);
                    // compareTo is used because BigDecimal.equals also compares scale, so 0.00
                    // would not equal ZERO.
                    if (BigDecimal.ZERO.compareTo(map.get("deliveryFee")) == 0) {
                        // The back button is shown only once the fee is zero; in the other branch
                        // it is hidden.
                        backCartBt.setVisibility(View.VISIBLE);
                        Drawable finishIcon = getResources().getDrawable(R.drawable.cart_coudan__finish_icon);
                        finishIcon.setBounds(0, 0, finishIcon.getMinimumWidth(), finishIcon.getMinimumHeight());
                        remainPrice.setCompoundDrawables(null, finishIcon, null, null);
                        remainPrice.setText("免运费");
                        if(deliveryFeeFree != BigDecimal.ZERO) {
                            deliveryDesc.setText("满￥"+String.valueOf(deliveryFeeFree)+"即可免运费");
                        }else if(map.get("deliveryFeeFreeCondition") != null){
                            deliveryDesc.setText("满￥"+String.valueOf(map.get("deliveryFeeFreeCondition"))+"即可免运费");
                        }

                        totalPrice.setText("小计：￥"+String.valueOf(map.get("payableAmount")));
                        // A zero fee means the threshold is met, so the ring is drawn full and
                        // switched to green.
                        roundProgressBar.setProgress(100);
                        roundProgressBar.setCricleProgressColor(Color.rgb(110,173,64));
                    } else {
                        backCartBt.setVisibility(View.GONE);
                        BigDecimal productAmount = BigDecimal.ZERO;
                        // Subtotal is the product amount minus the discount, e.g. 150 minus 20
                        // gives 130.
                        productAmount = productAmount.add(map.get("productAmount"));//商品总价
                        BigDecimal reduceAmount = map.get("reduceAmount");//优惠金额
                        productAmount = productAmount.subtract(reduceAmount);

                        // Rounds to two places and then prints the double, so 130 is shown as
                        // "130.0" and 129.956 as "129.96".
                        String totalPriceStr = "小计：￥" + productAmount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        SpannableStringBuilder totalPriceBuilder = new SpannableStringBuilder(totalPriceStr);
                        // The prefix "小计：" is three characters, so the blue span covers the yen
                        // sign and the amount.
                        totalPriceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007ac5")), 3, totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        totalPrice.setText(totalPriceBuilder);

                        remainPrice.setCompoundDrawables(null, null, null, null);
                        BigDecimal deliveryFeeBuyMore = map.get("deliveryFeeBuyMore");//差距金额
                        // Falls back to "0.0" when the response has no gap amount; otherwise the
                        // gap is rounded to one place half-up, e.g. 69.45 becomes 69.5.
                        String remain = "0.0";
                        if(deliveryFeeBuyMore != null) {
                            remain = String.valueOf(deliveryFeeBuyMore.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
                        }
                        String remainPriceStr = "还差\n"+"￥"+remain;
                        SpannableStringBuilder remainPriceBuilder = new SpannableStringBuilder(remainPriceStr);
                        // "还差" plus the newline is three characters, so the red span starts at the
                        // yen sign on the second line.
                        remainPriceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f83030")),3,remainPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        remainPrice.setText(remainPriceBuilder);//还差多少钱

                        deliveryDesc.setText("满￥"+String.valueOf(map.get("deliveryFeeFreeCondition"))+"即可免运费");
                        // Progress percentage uses integer division, e.g. subtotal 130 and
                        // threshold 199 give 13000 / 199 = 65; the threshold's fractional part is
                        // dropped by intValue.
                        roundProgressBar.setProgress(productAmount.multiply(new BigDecimal(Integer.valueOf(100))).intValue()/map.get("deliveryFeeFreeCondition").intValue());
                        if(!isRefresh){
                            String cartIds = getUrlParam().get("productIdsStr");
                            // Product ids for the match request come from this screen's
                            // productIdsStr URL parameter, and the gap amount is passed along as
                            // the target price.
                            getCouDanProducts(cartIds, deliveryFeeBuyMore);
                        }
                    }
                } else {
                    setUIEmpty();
                    UiUtil.showToast("系统繁忙，请稍候再试");
                }
                cancelProgress();
                return false;
            }
        });
        reqTask.execute();
    }

    /**
     *
     * @param cartIds 判定条件
     * @param deliveryFeeBuyMore 判定条件
     */
    public void getCouDanProducts(String cartIds,BigDecimal deliveryFeeBuyMore){
        // Fetches up to 8 products to fill the free-shipping gap; the results are appended to the
        // shared list, not replacing it.
        showProgress();

        HashMap<String, Object> map = new HashMap<>();
        map.put("pageid", 2197);
        map.put("sectionid", 2722);
        map.put("returnnum", 8);//返回商品个数
        map.put("cartids", cartIds);
        if (deliveryFeeBuyMore != null) {
            // The price filter is sent only when a gap amount exists, as a double.
            map.put("price", deliveryFeeBuyMore.doubleValue());
        }
        map.put("cityid", Settings.getCityId());

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/brain/matchorder",
                map,
                new TypeToken<ResultVO<WireLessWithPageResult>>() {
                }.getType());
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The spinner is dismissed before the response is checked, so it closes even when
                // msg.obj is null or the result is empty.
                cancelProgress();
                if (msg.obj != null) {
                    ResultVO<WireLessWithPageResult> resultVO = (ResultVO<WireLessWithPageResult>) msg.obj;
                    // Products are added only when the response succeeded and its result list has
                    // at least one entry; otherwise the list stays as it was.
                    if (resultVO.isOKHasData() && resultVO.getData() != null && resultVO.getData().getResult().size()>0) {
                        List<PmsProductVo> productVOs = resultVO.getData().getResult();
                        mProductVOList.addAll(productVOs);
                        cartCouDanAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
        request.execute();
    }

    /**
     * Reloads the whole cart with the given checkbox map serialized by Gson; onEvent passes null,
     * which Gson writes as the JSON text "null".
     */
    private void loadCart(Map<String, Boolean> checkbox) {

        HashMap<String,Object> hashMap = new HashMap<String, Object>();
        hashMap.put("checkbox",new Gson().toJson(checkbox));
        hashMap.put("mobileBizType",6);
        hashMap.put("mobileSiteType",6);
        hashMap.put("sessionId",CartUtil.getSessionId());

        Request reqTask = AppContext.newRequest();
        reqTask.applyParam("/samservice/cart/getCart",
                hashMap, new TypeToken<ResultVO<SamCart>>() {
        }.getType());
        reqTask.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ResultVO<SamCart> resultMobileCart = (ResultVO<SamCart>) msg.obj;
                // Stores the session id from the response; CartUtil.setSessionId itself ignores
                // responses whose return code is not "0".
                CartUtil.setSessionId(resultMobileCart);
                if(CartUtil.isOutputSuccess(resultMobileCart)){
                    SamCart shoppingCart = resultMobileCart.getData();
                    if(shoppingCart != null){
                        // After a successful cart reload, refreshes only the fee summary
                        // (isRefresh true), leaving the product list untouched.
                        getDeliveryFeeByBag(true);
                    }
                }
                cancelProgress();
                return false;
            }
        });

        reqTask.execute();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.cart_back_bt) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onEvent(String event, Bundle bundle) {
        if ("com.mivilor.main.event.EVENT_CARTADD".equals(event)) {
            // The event's return code is stored in the bundle under the event name itself; only
            // "0" triggers a cart reload.
            String rtnCode = (String) bundle.get(event);
            if ("0".equals(rtnCode)) {
                loadCart(null);
            }
        }
        // Passes every event to the parent, including the cart-add event after handling it here.
        super.onEvent(event, bundle);
    }

    /**
     * Shows the empty-state layout and hides both the fee summary and the product area; used when
     * the fee request fails or returns no data.
     */
    private void setUIEmpty(){
        nullLinear.setVisibility(View.VISIBLE);
        cartCoudanProductLinear.setVisibility(View.GONE);
        cartCoudanLinear.setVisibility(View.GONE);
    }
}
