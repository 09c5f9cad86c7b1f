/*
 * Shows a cart's gifts in two groups: gifts already on the order, and one group per promotion
 * whose gifts the user may pick, all rebuilt into one container whenever setTakeGiftsContentView
 * runs. Tapping a selectable gift toggles it in a map keyed by promotion SysNo, capped by that
 * promotion's item gift count, and the group's button then posts a cart query. Tapping an
 * already-granted gift drops every SOGiftMaster holding that product and also posts a query. The
 * query goes through CartResolver via a main-thread Handler: buildCartParams fills CartParams, and
 * the resolver's callbacks redraw from the new CartInfo or, on error, restore selections from the
 * old one. The complete button, or back after any request, hands the current CartInfo and
 * CartParams to CartActivity.
 */
package cn.velveren.app.activity.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartParams;
import cn.velveren.app.entity.cart.GiftItemDefinition;
import cn.velveren.app.entity.cart.GiftPromotionMaster;
import cn.velveren.app.entity.cart.SOGiftItem;
import cn.velveren.app.entity.cart.SOGiftMaster;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.util.TextUtil;
import cn.velveren.app.util.TextUtil.TextStyleWrapper;

import com.google.android.imageloader.ImageLoader;
import com.google.android.imageloader.ImageLoader.BindResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 赠品选择页面
 * 
 */
public class CartTakeGiftsActivity extends BaseActivity {
    /**
     * Bundle keys under which the last CartParams and CartInfo are saved, so a recreated page can
     * redraw without a new query.
     */
    private static final String CART_PARAMS = "the latest success cart params";
    private static final String CART_INFO = "the latest success cart info";

    /**
     * Status views; the page is drawn by showing the content view and filling the gift container
     * inside it.
     */
    private View mLoadingView;
    private View mContentView;
    private View mErrorView;

    // 当前的CartInfo显示的信息
    private CartInfo mCartInfo;
    // 当前的参数组装入口
    private CartParams mCartParams;
    // 当前的CartService实现入口
    private CartResolver mCartResolver;
    /**
     * The Runnable only calls startCartQuery; requestCartService removes any pending copy before
     * posting, so several taps before it runs yield a single query.
     */
    private Handler mQueryCartHandler;
    private Runnable mQueryCartRunnable;

    /**
     * Set false when the resolver starts loading and true once it returns a result or an error;
     * onBackPressed uses it to decide whether to hand the latest data back to CartActivity.
     */
    private boolean mIsCartServiceRequested;
    /**
     * 被选中的赠品信息
     */
    private ArrayList<SOGiftMaster> mSelectedGiftList;
    /**
     * 可选赠品信息
     */
    private HashMap<Integer, ArrayList<GiftItemDefinition>> mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
    /**
     * Promotion whose picked gifts getNewGiftListString serializes; set by a group's add button,
     * set to -1 by resetCartParams and to 0 when a granted gift is cancelled.
     */
    private int mPromotionSysNo;
    /**
     * 标识着“选择赠品”，“取消赠品”
     */
    private boolean mIsTakeGift;

    /**
     * Emptied and refilled on every redraw, so all gift rows are recreated from the current
     * CartInfo.
     */
    private LinearLayout mTakeGiftsViewContainer;

    private ImageLoader mImageLoader;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared params for gift rows, 1dp dividers and the centered action button added under each
     * promotion group.
     */
    private LinearLayout.LayoutParams mChildItemLayoutParams;
    private LinearLayout.LayoutParams mDividerLayoutParams;
    private LinearLayout.LayoutParams mActionItemLayoutParams;

    private ProgressDialog mLoadingDialog;

    /**
     * Order matters: init reads the intent extras and creates the inflater and resolver, findViews
     * locates the container, and only then can setTakeGiftsContentView draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.cart_gift, R.string.cart_take_gift);
        init();
        findViews();
        setTakeGiftsContentView();
    }

    /**
     * After a finished or failed request the updated data is first passed to CartActivity, then
     * default back handling runs; without a request only the default runs.
     */
    @Override
    public void onBackPressed() {
        if (mIsCartServiceRequested) {
            redirectToCartActivity();
        }
        super.onBackPressed();

    }

    /**
     * Both objects are stored as Serializable; the pending gift map and promotion number are not
     * saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CART_PARAMS, mCartParams);
        outState.putSerializable(CART_INFO, mCartInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restored objects replace those read from the intent and the page is redrawn;
     * mSelectedGiftList is rebuilt from the restored CartInfo during that redraw.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCartParams = (CartParams) savedInstanceState
                    .getSerializable(CART_PARAMS);
            mCartInfo = (CartInfo) savedInstanceState.getSerializable(CART_INFO);
            setTakeGiftsContentView();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * CartTakeGiftsActivity 内部初始化对象
     */
    private void init() {
        // These extra keys are the same ones redirectToCartActivity writes into its bundle.
        Intent i = getIntent();
        mCartInfo = (CartInfo) i.getSerializableExtra("requested cart info");
        mCartParams = (CartParams) i
                .getSerializableExtra("cart params for cart servcie request");

        // The three callbacks keep the flag, dialog and page in step with each query.
        mCartResolver = new CartResolver(this);
        mCartResolver.setOnLoadingListener(new CartResolver.OnLoading() {
            @Override
            public void onLoading() {
                mIsCartServiceRequested = false;
                showLoadingDialog();
            }
        });
        mCartResolver.setOnLoadedListener(new CartResolver.OnLoaded() {
            @Override
            public void onLoaded(CartInfo result) {
                // The returned CartInfo becomes the source for the redraw, which also rebuilds
                // mSelectedGiftList from its SOGiftMaster list.
                mIsCartServiceRequested = true;
                hideLoadingDialog();
                mCartInfo = result;
                setTakeGiftsContentView();
            }
        });
        mCartResolver.setOnErrorListener(new CartResolver.OnError() {
            @Override
            public void onError(String error) {
                // The previous CartInfo is kept; resetCartParams rolls the selected gifts and the
                // pending map back to it before the page is redrawn and the error text is shown.
                mIsCartServiceRequested = true;
                hideLoadingDialog();
                resetCartParams();
                setTakeGiftsContentView();
                MyToast.show(CartTakeGiftsActivity.this, error);
            }
        });

        // Created during onCreate, so posted queries run on the main thread, where the dialog and
        // views are touched.
        mQueryCartHandler = new Handler();
        mQueryCartRunnable = new Runnable() {
            @Override
            public void run() {
                startCartQuery();
            }
        };

        mImageLoader = ImageLoader.get(this);
        mLayoutInflater = LayoutInflater.from(this);
        // Rows span the width; dividers are 1dp tall and use a repeated line drawable from
        // getDividerView.
        mChildItemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mDividerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                DisplayUtil.getPxByDp(this, 1));
        mActionItemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centers the add button horizontally in its group.
        mActionItemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    /**
     * 检索所有需要使用到视图
     */
    private void findViews() {
        mLoadingView = findViewById(R.id.loading);
        mContentView = findViewById(R.id.content);
        mErrorView = findViewById(R.id.error);

        mTakeGiftsViewContainer = (LinearLayout) findViewById(R.id.cart_take_gift_items);
    }

    /**
     * 隐藏所有状态视图
     */
    private void hideAllStatusViews() {
        // Makes the three status views mutually exclusive; each show method calls this first.
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 显示加载视图
     */
    @Deprecated
    private void showLoadingView() {
        hideAllStatusViews();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容视图
     */
    private void showContentView() {
        hideAllStatusViews();
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误视图
     */
    @Deprecated
    private void showErrorView() {
        hideAllStatusViews();
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空视图
     */
    @Deprecated
    private void showEmptyView() {
        // Hides every status view and shows none in its place.
        hideAllStatusViews();
    }

    /**
     * Params are assembled right before querying, so they reflect the taps made up to this point.
     */
    private void startCartQuery() {
        buildCartParams();

        mCartResolver.setCartParams(mCartParams);
        mCartResolver.startQuery();
    }
    
    /**
     * Serializes the picked gifts of mPromotionSysNo as "product_count" pairs joined by commas,
     * for example products 100 (count 0) and 200 (count 2) give "100_1,200_2". Returns an empty
     * string when the map is empty or holds no list for that promotion.
     */
    private String getNewGiftListString(){
        String newgiftString = "";
        if (mSelectGiftItemListMap != null && !mSelectGiftItemListMap.isEmpty()) {
            List<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(mPromotionSysNo);
            if (giftItemList != null && !giftItemList.isEmpty()) {
                for (GiftItemDefinition itemDefinition : giftItemList) {
                    // A count of 0 is sent as 1, the same rule the selection cap uses when adding
                    // up counts.
                    newgiftString += itemDefinition.getProductSysNo() + "_"+ (itemDefinition.getCount()==0?1:itemDefinition.getCount()) + ",";
                }
                // The loop leaves a trailing comma; cutting at its last index removes it, turning
                // "100_1,200_2," into "100_1,200_2".
                int lastIndexComma = newgiftString.lastIndexOf(",");
                if (lastIndexComma != -1) {
                    newgiftString = newgiftString.substring(0, lastIndexComma);
                }
            }
        }
        return newgiftString;
    }

    /**
     * The map is cleared only after getNewGiftListString has read it; the next redraw creates
     * unchecked rows, so an empty map matches them.
     */
    private void buildCartParams() {
        mCartParams.setCartItems(Cart.getInstance().getCartItems());
        mCartParams.setSelectedGiftList(mSelectedGiftList);
        mCartParams.setNewGiftList(getNewGiftListString());
        mSelectGiftItemListMap.clear();
    }

    /**
     * Rolls selections back to the given CartInfo: the granted gift masters are copied into a new
     * list, and the pending promotion and map are cleared. With no CartInfo nothing changes, and
     * with no master list mSelectedGiftList keeps its current value.
     */
    private void resetCartParams() {
        if (mCartInfo != null) {
            if (mCartInfo.getSoGiftMasterList() != null) {
                mSelectedGiftList = new ArrayList<SOGiftMaster>();
                for (SOGiftMaster soGiftMaster : mCartInfo.getSoGiftMasterList()) {
                    mSelectedGiftList.add(soGiftMaster);
                }
            }
            mPromotionSysNo = -1;
            mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
        }
    }

    /**
     * 请求购物车服务
     */
    private void requestCartService() {
        // Posts the query instead of running it inline, so it starts after the click handler
        // returns.
        if (mQueryCartHandler != null && mQueryCartRunnable != null) {
            mQueryCartHandler.removeCallbacks(mQueryCartRunnable);
            mQueryCartHandler.post(mQueryCartRunnable);
        }
    }

    /**
     * 设置赠品选择页面内容
     */
    private void setTakeGiftsContentView() {
        // Clearing the container first keeps a redraw from stacking new groups under the old ones;
        // the granted group comes first, then one group per promotion, then the title-bar button.
        showContentView();
        mTakeGiftsViewContainer.removeAllViews();

        setSelectedTakeGifts();
        setCanSelectTakeGifts();
        setActionViews();
    }

    /**
     * 该方法用来填充已选择赠品信息
     */
    private void setSelectedTakeGifts() {
        // The granted-gifts group is inflated always but added only when the ShoppingGift list is
        // non-empty. Dividers go between rows only, so 3 gifts give row, divider, row, divider,
        // row.
        if (mCartInfo != null) {
            LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(
                    R.layout.cart_gift_group_item, null);
            TextView selectedGiftsTitle = (TextView) linearLayout
                    .findViewById(R.id.cart_take_gift_group_item_title_textview);
            LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) linearLayout
                    .findViewById(R.id.cart_gift_group_item_linearlayout);

            selectedGiftsTitle.setText(R.string.cart_take_gift_selected);
            selectedGiftsTitle.setTextColor(getResources().getColor(
                    R.color.cart_black));

            LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int index = 0;
            if (mCartInfo.getNeweggGiftList() != null
                    && mCartInfo.getNeweggGiftList().size() > 0) {
                mTakeGiftsViewContainer.addView(linearLayout,
                        groupItemLayoutParams);

                for (ShoppingGift soGiftMaster : mCartInfo.getNeweggGiftList()) {
                    cartGiftGroupItemLinearLayout.addView(
                            getSelectedGiftItemView(soGiftMaster),
                            mChildItemLayoutParams);
                    // Skips the divider after the last row.
                    if (index != (mCartInfo.getNeweggGiftList().size() - 1)) {
                        cartGiftGroupItemLinearLayout.addView(
                                getDividerView(), mDividerLayoutParams);
                    }
                    index++;
                }
            }

            // 选择已选赠品
            if (mCartInfo.getSoGiftMasterList() != null) {
                // mSelectedGiftList is rebuilt from the SOGiftMaster list on every redraw, even
                // when the granted group is hidden, so it always mirrors the CartInfo just drawn.
                mSelectedGiftList = new ArrayList<SOGiftMaster>();
                for (SOGiftMaster soGiftMaster : mCartInfo.getSoGiftMasterList()) {
                    mSelectedGiftList.add(soGiftMaster);
                }
            }
        }
    }

    /**
     * 获取分割线视图
     * 
     * @return 分割线视图
     */
    private View getDividerView() {
        // A new View each time, because one view cannot be added under two parents.
        View dividerView = new View(this);
        dividerView.setBackgroundResource(R.drawable.solid_border_line_repeat_x);
        return dividerView;
    }

    /**
     * Builds a promotion group's add button; the captured SysNo becomes mPromotionSysNo on click
     * so getNewGiftListString serializes only this group's picks. With no gift ticked in the
     * group, a toast asks for a pick and no query is sent.
     */
    private View getItemActionView(final int promotionSysno) {
        LinearLayout actionLayout = (LinearLayout) mLayoutInflater.inflate(
                R.layout.cart_gift_item_action, null);
        Button addToCartButton = (Button) actionLayout
                .findViewById(R.id.cart_gift_item_action_addtocart);

        // 添加购物车
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromotionSysNo = promotionSysno;
                List<GiftItemDefinition> giftItemList =  mSelectGiftItemListMap.get(mPromotionSysNo);
                if (giftItemList != null && giftItemList.size() > 0) {
                    mIsTakeGift = true;
                    requestCartService();
                } else {
                    MyToast.show(CartTakeGiftsActivity.this, "请选择该活动下的赠品！");
                }
            }
        });

        return actionLayout;
    }

    /**
     * 设置可选赠品信息
     */
    private void setCanSelectTakeGifts() {
        // One group per promotion: a title, each gift row followed by a divider, then the add
        // button. Promotions with no gift rules get only a title and no button.
        if (mCartInfo != null && mCartInfo.getCanSelectGiftList() != null
                && mCartInfo.getCanSelectGiftList().size() > 0) {
            for (GiftPromotionMaster giftPromotionMaster : mCartInfo
                    .getCanSelectGiftList()) {
                LinearLayout linearLayout = (LinearLayout) mLayoutInflater
                        .inflate(R.layout.cart_gift_group_item, null);
                TextView selectedGiftsTitle = (TextView) linearLayout
                        .findViewById(R.id.cart_take_gift_group_item_title_textview);
                LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) linearLayout
                        .findViewById(R.id.cart_gift_group_item_linearlayout);

                // Title reads "name：description"; only the name part, colon included, is colored
                // black, for example a 2-character name gives a span over characters 0 to 3.
                SpannableStringBuilder style = new SpannableStringBuilder();
                // 活动名称部分的长度，用于着色
                int nameLength = 0;
                // Blank or whitespace-only names and descriptions are left out; with no name, no
                // span is applied.
                if (giftPromotionMaster.getPromotionName() != null&& !"".equals(giftPromotionMaster.getPromotionName().trim())) {
                    style.append(giftPromotionMaster.getPromotionName()+ "：");
                    nameLength = style.length();
                }
                if (giftPromotionMaster.getPromotionDesc() != null&& !"".equals(giftPromotionMaster.getPromotionDesc().trim())) {
                    style.append(giftPromotionMaster.getPromotionDesc());
                }
                if (nameLength > 0) {
                    // Exclusive-inclusive means text inserted right at the end of the name part
                    // would take the same color.
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cart_black)), 0,nameLength,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                selectedGiftsTitle.setText(style);

                LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                mTakeGiftsViewContainer.addView(linearLayout,
                        groupItemLayoutParams);

                if (giftPromotionMaster.getGiftRulesInfoList() != null
                        && giftPromotionMaster.getGiftRulesInfoList().size() > 0) {
                    for (GiftItemDefinition giftItemDefinition : giftPromotionMaster
                            .getGiftRulesInfoList()) {
                        cartGiftGroupItemLinearLayout.addView(
                                getCanSelectGiftItemView(giftPromotionMaster,
                                        giftItemDefinition),
                                mChildItemLayoutParams);
                        cartGiftGroupItemLinearLayout.addView(
                                getDividerView(), mDividerLayoutParams);
                    }
                    cartGiftGroupItemLinearLayout.addView(
                            getItemActionView(giftPromotionMaster.getSysNo()),
                            mActionItemLayoutParams);
                }
            }
        }
    }

    /**
     * 获取已选择赠品子项视图
     * 
     * @param shoppingGift
     * @return
     */
    private View getSelectedGiftItemView(final ShoppingGift shoppingGift) {
        // Builds a row for a granted gift, marked with the selected icon and a price of 0. The
        // layout's quantity text serves as a format template whose argument, the gift quantity
        // with 0 or less shown as 1, is drawn green while the rest keeps the view's own color and
        // size.
        LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(
                R.layout.cart_gift_child_item, null);
        ImageView giftItemImage = (ImageView) giftItemLayout
                .findViewById(R.id.cart_gift_item_image);
        TextView giftItemTitle = (TextView) giftItemLayout
                .findViewById(R.id.cart_take_gift_item_title);
        TextView giftItemPriceLabel = (TextView) giftItemLayout
                .findViewById(R.id.cart_take_gift_item_price_label);
        TextView giftItemPrice = (TextView) giftItemLayout
                .findViewById(R.id.cart_take_gift_item_price);
        View giftItemCheck = giftItemLayout
                .findViewById(R.id.cart_take_gift_item_check);
        TextView giftItemQty = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_quantity);

        String giftItemQtyString = giftItemQty.getText().toString().trim();
        LinkedList<String> argsQty = new LinkedList<String>();
        argsQty.add(String.valueOf(shoppingGift.getQuantity()<=0?1:shoppingGift.getQuantity()));
        LinkedList<TextStyleWrapper> styleWrapperListQty = new LinkedList<TextUtil.TextStyleWrapper>();
        TextStyleWrapper mainStyleWrapperQty = new TextStyleWrapper();
        mainStyleWrapperQty.setTextBold(false);
        mainStyleWrapperQty.setTextColor(giftItemQty.getPaint().getColor());
        // Paint text size is in pixels and is rounded for the style wrapper.
        mainStyleWrapperQty.setTextSize(Math.round(giftItemQty.getPaint().getTextSize()));
        TextStyleWrapper paramStyleWrapperQty = new TextStyleWrapper();
        paramStyleWrapperQty.setTextBold(false);
        paramStyleWrapperQty.setTextColor(getResources().getColor(R.color.cart_green));
        paramStyleWrapperQty.setTextSize(Math.round(giftItemQty.getPaint().getTextSize()));
        styleWrapperListQty.add(mainStyleWrapperQty);
        styleWrapperListQty.add(paramStyleWrapperQty);
        // If formatting throws, the template text from the layout stays as shown.
        try {
            giftItemQty.setText(TextUtil.applyFormatStyleSpannable(giftItemQtyString, argsQty, styleWrapperListQty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 取消赠品
        giftItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only the masters that do not contain this product; masters whose item list
                // is null are not carried into the new list.
                if (mSelectedGiftList != null) {
                    ArrayList<SOGiftMaster> soGiftMasters = new ArrayList<SOGiftMaster>();
                    for (int i = 0; i < mSelectedGiftList.size(); i++) {
                        SOGiftMaster soGiftMaster = mSelectedGiftList.get(i);
                        if (soGiftMaster.getSOGiftItemList() != null) {
                            boolean isExistInTheActivity = false;// 该活动不存在被取消的赠品
                            for (SOGiftItem soGiftItem : soGiftMaster.getSOGiftItemList()) {
                                //这里是赠品的ID，不是活动的
                                if (soGiftItem.getProductSysNo() == shoppingGift.getID()) {
                                    isExistInTheActivity = true;// 该活动存在被取消的赠品
                                    break;
                                }
                            }
                            if (!isExistInTheActivity) {
                                soGiftMasters.add(soGiftMaster);
                            }
                        }
                    }
                    // The filtered list replaces the selection that buildCartParams sends with the
                    // next query.
                    mSelectedGiftList = soGiftMasters;
                }
                // Clearing the pending promotion and map makes the query send an empty new gift
                // list, so only the removal is applied.
                mPromotionSysNo = 0;
                mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
            	mIsTakeGift = false;
            	requestCartService();
            }
        });
        
        // With no image URL the layout's default image stays; if the loader cannot bind at once, a
        // placeholder is set.
        if (!StringUtil.isEmpty(shoppingGift.getImageUrl())) {
            String imageUrl = ImageUrlUtil.getImageUrlSmall(shoppingGift
                    .getImageUrl());
            BindResult bindResult = mImageLoader.bind(giftItemImage, imageUrl,
                    null);
            if (bindResult != BindResult.OK) {
                giftItemImage.setImageResource(R.drawable.loadingimg_m);
            }
        }

        giftItemTitle.setText(shoppingGift.getName());
        giftItemPriceLabel.setText(getResources().getString(
                R.string.cart_take_gift_purchase_price_label));
        giftItemPrice.setText(StringUtil.priceToString(0));

        giftItemCheck.setVisibility(View.VISIBLE);
        giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);

        return giftItemLayout;
    }

    /**
     * 获取可选赠品子项视图
     * 
     * @param giftPromotionMaster
     * @param giftItemDefinition
     * @return
     */
    private View getCanSelectGiftItemView(final GiftPromotionMaster giftPromotionMaster,final GiftItemDefinition giftItemDefinition) {
        // Builds a selectable gift row whose check view's tag holds its state, "0" or "1";
        // clicking toggles it and updates the map entry for the row's promotion.
        LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.cart_gift_child_item, null);
        ImageView giftItemImage = (ImageView) giftItemLayout.findViewById(R.id.cart_gift_item_image);
        TextView giftItemTitle = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_title);
        TextView giftItemPriceLabel = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price_label);
        TextView giftItemPrice = (TextView) giftItemLayout.findViewById(R.id.cart_take_gift_item_price);
        final View giftItemCheck = giftItemLayout.findViewById(R.id.cart_take_gift_item_check);

        // 选择赠品
        giftItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int promotionSysno = giftPromotionMaster.getSysNo();
                ArrayList<GiftItemDefinition> giftItemList = mSelectGiftItemListMap.get(promotionSysno);
                // Unticking shows the unselected icon and removes entries equal to this definition
                // from the promotion's list.
                if("1".equals(giftItemCheck.getTag())){//取消赠品
                    giftItemCheck.setTag("0");
                    giftItemCheck.setVisibility(View.VISIBLE);
                    giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);
                    if (giftItemList != null && !giftItemList.isEmpty()) {
                        for(int i=0;i<giftItemList.size();i++){
                            GiftItemDefinition itemDefinition = giftItemList.get(i);
                            if (itemDefinition.equals(giftItemDefinition)) {
                                giftItemList.remove(i);
                            }
                        }
                        mSelectGiftItemListMap.put(promotionSysno, giftItemList);
                    }
                } else {
                    // A gift is added only if the summed counts stay within the promotion's item
                    // gift count, with counts of 0 taken as 1. For example, with a cap of 2 and
                    // one picked gift of count 0, adding a gift of count 2 gives 3, so it is
                    // refused with a toast. The check runs only when the promotion already has
                    // picks.
                    boolean canAdd = true;
                    if (giftItemList != null && !giftItemList.isEmpty()) {
                        int itemGiftCount = 0;
                        for (GiftItemDefinition itemDefinition : giftItemList) {
                            itemGiftCount += (itemDefinition.getCount()==0?1:itemDefinition.getCount());
                        }
                        itemGiftCount += (giftItemDefinition.getCount()==0?1:giftItemDefinition.getCount());
                        if(itemGiftCount > giftPromotionMaster.getItemGiftCount()){
                            canAdd = false;
                            MyToast.show(CartTakeGiftsActivity.this, "您选择的赠品数量已经超出该活动的最大可选数量！");
                        }
                    }
                    if(canAdd){
                        giftItemCheck.setTag("1");
                        giftItemCheck.setVisibility(View.VISIBLE);
                        giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);
                        // Appends to the existing list, or starts a new one for the first pick of
                        // this promotion.
                        if (giftItemList != null && !giftItemList.isEmpty()) {
                            giftItemList.add(giftItemDefinition);
                            mSelectGiftItemListMap.put(promotionSysno, giftItemList);
                        } else {
                            ArrayList<GiftItemDefinition> finalGiftItemList = new ArrayList<GiftItemDefinition>();
                            finalGiftItemList.add(giftItemDefinition);
                            mSelectGiftItemListMap.put(promotionSysno, finalGiftItemList);
                        }
                    }
                }
            }
        });

        // Without product info the title and price keep the layout's defaults.
        if (giftItemDefinition.getProductInfo() != null) {
            if (!StringUtil.isEmpty(giftItemDefinition.getProductInfo().getImageUrl())) {
                String imageUrl = ImageUrlUtil.getImageUrl(giftItemDefinition.getProductInfo().getImageUrl());
                BindResult bindResult = mImageLoader.bind(giftItemImage, imageUrl,null);
                if (bindResult != BindResult.OK) {
                    giftItemImage.setImageResource(R.drawable.loadingimg_m);
                }
            }

            giftItemTitle.setText(giftItemDefinition.getProductInfo().getName());
            giftItemPriceLabel.setText(getResources().getString(R.string.cart_take_gift_purchase_price_label));
            giftItemPrice.setText(StringUtil.priceToString(0));
        }

        giftItemCheck.setVisibility(View.VISIBLE);
        // Rows always start unchecked; buildCartParams empties the map before each query, so after
        // a redraw the rows and the map agree.
        giftItemCheck.setTag("0");// 0表示没选， 1 表示 选择
        giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);

        return giftItemLayout;
    }

    /**
     * The title bar's right button finishes the page by handing the current data to CartActivity.
     */
    private void setActionViews() {
        showRightNormalButton(
                getResources().getString(R.string.cart_take_gift_action_complete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectToCartActivity();
                    }
                });
    }

    /**
     * The new gift list is cleared so picks already sent are not reapplied, and the current gift
     * masters are attached before both objects are put in the bundle under the same keys init
     * reads.
     */
    private void redirectToCartActivity() {
        mCartParams.setNewGiftList("");
        mCartParams.setSelectedGiftList(mSelectedGiftList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("requested cart info",mCartInfo);
        bundle.putSerializable("cart params for cart servcie request",mCartParams);
        IntentUtil.redirectToMainActivity(this, CartActivity.class, bundle,-1);

    }

    /*
     * For Loading Dialog functions
     */
    private void showLoadingDialog() {
        // The message depends on whether a gift is being taken or cancelled; the dialog cannot be
        // dismissed by the user and is closed by the loaded or error callback. Any exception
        // leaves the page without a dialog.
        try {
            String message;
            if (mIsTakeGift) {
                message = getResources()
                        .getString(R.string.cart_take_gift_action_take_message);
            } else {
                message = getResources()
                        .getString(R.string.cart_take_gift_action_cancel_message);
            }
            mLoadingDialog = DialogUtil.getProgressDialog(this, message);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * Dismisses only a dialog that is showing; exceptions are ignored so the callbacks can go on
     * to redraw.
     */
    private void hideLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            // nothing to do
        }
    }
}
