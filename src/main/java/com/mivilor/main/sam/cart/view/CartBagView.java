/*
 * Renders one cart bag: a header with the bag description, the bag price after reductions and the
 * delivery fee, then a column of CartItemGroupView children built from the bag's groups, plus two
 * bag-level checkboxes, one for normal selection and one for edit mode. setOnCartOperationListener
 * and setOnSlideListener must be called before setBag, because addItemGroups hands the current
 * listener objects to each new group view. A click on a bag checkbox pushes its state down to
 * every group and then notifies the listener. Item clicks come back up through the delegate, which
 * recomputes the bag checkbox from the groups' check maps.
 */
package com.mivilor.main.sam.cart.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.sam.cart.CartUtil;
import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.tracker.CartTracker;
import com.mivilor.main.sam.cart.view.output.SamBag;
import com.mivilor.main.sam.cart.view.output.SamCart;
import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.SamCartItemPromotion;
import com.mivilor.main.sam.cart.view.output.SamGroup;
import com.mivilor.main.sam.cart.view.output.SamMyFavoriteProductIdAndPmId;
import com.mivilor.main.sam.cart.view.output.SamPrice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartBagView extends LinearLayout implements View.OnClickListener {
    public CartBagView(Context context) {
        this(context, null);
    }

    public CartBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become children of this LinearLayout,
        // which the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.cart_bag_view, this, true);
        mEditCheckBox = (CheckBox) findViewById(R.id.cb_edit_checked);
        mCheckBox = (CheckBox) findViewById(R.id.cb_checked);
        mProductType = (TextView) findViewById(R.id.cart_product_type);
        mItemGroupsLayout = (LinearLayout) findViewById(R.id.cart_layout_itemgroups);
        mGoCoudan = (TextView) findViewById(R.id.cart_bag_coudan);
        mBagFreight = (TextView) findViewById(R.id.cart_bag_freight);
        mBagPrice = (TextView) findViewById(R.id.cart_bag_price);
        // Only the two checkboxes get the click listener here; the add-on link gets it in
        // setDeliveryFee.
        mEditCheckBox.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
    }

    /**
     * 凑单商品详情的 bag model 赋值
     *
     * @param mobileCart
     */
    public void setMobileCart(SamCart mobileCart) {
        this.mMobileCart = mobileCart;
    }

    /**
     * Builds the header first, then the groups, then sets the bag checkbox from the combined item
     * checks. Each call adds group views on top of any already present.
     */
    public void setBag(SamBag bag, int position) {
        mPosition = position;
        mBag = bag;
        setDeliveryFee(mBag);
        addItemGroups(bag.getGroups());
        Map<String, Boolean> map = getItemChecks();
        // The bag box is checked only when CartUtil.isAllChecked reports true for the map merged
        // from every group.
        if (CartUtil.isAllChecked(map)) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    public Map<String, Boolean> getItemEditChecks() {
        // LinkedHashMap keeps group order; when two groups report the same key, putAll lets the
        // later group's value win.
        Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
        int count = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mItemGroupsLayout.getChildAt(i);
            // Children that are not CartItemGroupView are skipped.
            if (view instanceof CartItemGroupView) {
                CartItemGroupView v = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
                map.putAll(v.getItemEditChecks());
            }
        }
        return map;
    }

    public List<SamMyFavoriteProductIdAndPmId> getEditChecksItem() {
        // Unlike the map methods, the list keeps every entry from every group in order, duplicates
        // included.
        List<SamMyFavoriteProductIdAndPmId> map = new ArrayList<SamMyFavoriteProductIdAndPmId>();
        int count = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mItemGroupsLayout.getChildAt(i);
            if (view instanceof CartItemGroupView) {
                CartItemGroupView v = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
                map.addAll(v.getEditChecksItem());
            }
        }
        return map;
    }

    public Map<String, Boolean> getItemChecks() {
        Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
        int count = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            CartItemGroupView view = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
            map.putAll(view.getItemChecks());
        }
        return map;
    }

    /**
     * Sets the box and pushes the state to every group without notifying the listener, unlike a
     * user click handled in onEditCheckedChanged.
     */
    public void setEditChecked(boolean checked) {
        mEditCheckBox.setChecked(checked);
        int count = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mItemGroupsLayout.getChildAt(i);
            if (view instanceof CartItemGroupView) {
                CartItemGroupView v = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
                v.setEditChecked(checked);
            }
        }
    }

    private void addItemGroups(List<SamGroup> itemGroups) {
        if (itemGroups != null) {
            int size = itemGroups.size();
            for (int i = 0; i < size; i++) {
                SamGroup itemGroup = itemGroups.get(i);
                CartItemGroupView view = new CartItemGroupView(getContext());
                // Groups receive the delegate rather than the raw listener, so item callbacks pass
                // through MyOnCartOperationListenerDelegate and can update this bag's checkboxes.
                view.setOnCartOperationListener(mOnCartOperationListenerDelegate);
                view.setOnSlideListener(mOnSlideListener);
                view.setItemGroup(itemGroup, i);
                // Rows alternate backgrounds: index 0 gets cart_itemgroup_bg_1, index 1 gets bg_0,
                // index 2 gets bg_1 again.
                view.setBackgroundResource(i % 2 == 0 ? R.color.cart_itemgroup_bg_1 : R.color.cart_itemgroup_bg_0);
                mItemGroupsLayout.addView(view);
            }
        }
    }

    public int getItemCheckedCount() {
        int count = mItemGroupsLayout.getChildCount();
        int ret = 0;
        for (int i = 0; i < count; i++) {
            CartItemGroupView view = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
            // The total is the sum of each group's own checked count.
            ret = ret + view.getItemCheckedCount();
        }
        return ret;
    }

    /**
     * 设置购物车操作回调。
     *
     * @param l
     */
    public void setOnCartOperationListener(OnCartOperationListener l) {
        mOnCartOperationListener = l;
        // Keeps the raw listener for bag-level events and wraps it for group events; the wrapper
        // only reaches groups created after this call.
        mOnCartOperationListenerDelegate = new MyOnCartOperationListenerDelegate(l);
    }

    public void setOnSlideListener(CartSlideView.OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cb_checked) {
            onCheckedChanged();
        } else if (id == R.id.cb_edit_checked) {
            onEditCheckedChanged();
        } else if (id == R.id.cart_bag_coudan) {
            CartTracker.cart_order();
            SamBag bag = mBag;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String pmIdStr = "";
            String productIdsStr = "";
            long merchantId = 0;
            List<SamGroup> itemGroups = bag.getGroups();
            if (itemGroups != null && itemGroups.size() > 0) {
                int size = itemGroups.size();
                for (int i = 0; i < size; i++) {
                    SamGroup itemGroup = itemGroups.get(i);
                    List<SamCartItem> shoppingCartItems = itemGroup.getItems();
                    if (shoppingCartItems != null && shoppingCartItems.size() > 0) {
                        int itemSize = shoppingCartItems.size();
                        for (int j = 0; j < itemSize; j++) {
                            SamCartItem item = shoppingCartItems.get(j);
                            if (item.isChecked()) {
                                // pmIds of checked items are joined with commas and no leading
                                // comma; for example, checked items 11 then 12 give "11,12".
                                pmIdStr = (TextUtils.isEmpty(pmIdStr) ? "" : (pmIdStr + ",")) + item.getPmId();
                                // merchantId ends up as that of the last checked item, and stays 0
                                // when nothing is checked.
                                merchantId = item.getMerchantId();

                            }
                            //toProductIds
                            if (!item.isWarning()) {
                                // Product ids are collected from every item without a warning,
                                // whether checked or not.
                                productIdsStr = (TextUtils.isEmpty(productIdsStr) ? "" : (productIdsStr + ",")) + item.getProductId();
                            }
                        }
                    }
                }
            }
            hashMap.put("pmIds", pmIdStr);
            hashMap.put("productIdsStr", productIdsStr);
            hashMap.put("merchantId", String.valueOf(merchantId));
            hashMap.put("bagType", "" + mBag.getBagType());
            Intent intent = AppContext.getUrlIntent("sam://coudan/", "cart", hashMap);
            // The context is cast to Activity, so this view must live inside an Activity for the
            // add-on link to work.
            AppContext.startActivityForLogin((Activity) getContext(), intent);
        }
    }

    private void onCheckedChanged() {
        int itemGroupsCount = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < itemGroupsCount; i++) {
            CartItemGroupView view = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
            // By the time onClick runs the CheckBox has already toggled, so isChecked gives the
            // new state pushed to every group.
            view.setChecked(mCheckBox.isChecked());
        }
        if (mOnCartOperationListener != null) {
            // The listener gets a new empty SamCartItem instead of a real item when the whole bag
            // is toggled.
            mOnCartOperationListener.onCheckBoxClick(new SamCartItem(), mCheckBox.isChecked());
        }
    }


    private void onEditCheckedChanged() {
        int itemGroupsCount = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < itemGroupsCount; i++) {
            CartItemGroupView view = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
            view.setEditChecked(mEditCheckBox.isChecked());
        }
        if (mOnCartOperationListener != null) {
            mOnCartOperationListener.onCheckEditItem(new SamCartItem(), mEditCheckBox.isChecked());
        }
    }

    private void setDeliveryFee(SamBag mBag) {
        View deliveryfeeCoudan = findViewById(R.id.cart_bag_coudan);
        // The link's click listener is attached here, each time the header is refreshed.
        deliveryfeeCoudan.setOnClickListener(this);

        mProductType.setText(mBag.getBagDesc());
        BigDecimal bagPrice = BigDecimal.ZERO;
        // Bag price is productAmount minus reduceAmount in yuan, computed in BigDecimal; for
        // example 120.00 − 20.00 gives 100.00 before CartUtil.getFormatedDouble formats it.
        bagPrice = bagPrice.add(mBag.getProductAmount().getYuan());
        bagPrice = bagPrice.subtract(mBag.getReduceAmount().getYuan());
        mBagPrice.setText(CartUtil.getFormatedDouble(bagPrice.doubleValue()));
        if (mBag.getDeliveryFee() != null && mBag.getDeliveryFee().getYuan().doubleValue() > 0) {
            // The fee is shown as the raw double text, so 6 yuan appears as "6.0"; a null fee or
            // one at or below zero shows the free-delivery text.
            mBagFreight.setText(mBag.getDeliveryFee().getYuan().doubleValue() + "");
        } else {
            mBagFreight.setText("免运费");
        }

        SamPrice deliveryFee = mBag.getDeliveryFee();
        if (deliveryFee != null) {
            // The link shows only when there is a positive fee and a positive free-delivery
            // threshold; for example, fee 6 and threshold 99 show it, while a null threshold hides
            // it.
            if ((deliveryFee.getYuan().doubleValue() > 0.0) && (mBag.getDeliveryFreeCondition() != null) && (mBag.getDeliveryFreeCondition().doubleValue() > 0.0)) {
                deliveryfeeCoudan.setVisibility(View.VISIBLE);
            } else {
                deliveryfeeCoudan.setVisibility(View.GONE);
            }
        } else {
            deliveryfeeCoudan.setVisibility(View.GONE);
        }
    }

    public void setEditable(boolean editable) {
        // Edit mode swaps which bag checkbox is visible; INVISIBLE keeps the hidden box's space so
        // the header does not shift.
        mCheckBox.setVisibility(editable ? View.INVISIBLE : View.VISIBLE);
        mEditCheckBox.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        int itemGroupsCount = mItemGroupsLayout.getChildCount();
        for (int i = 0; i < itemGroupsCount; i++) {
            CartItemGroupView view = (CartItemGroupView) mItemGroupsLayout.getChildAt(i);
            view.setEditable(editable);
        }
        // After the mode switch, the normal bag checkbox is recomputed from the items' check
        // states.
        Map<String, Boolean> map = getItemChecks();
        if (CartUtil.isAllChecked(map)) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    /**
     * Each override forwards to the base delegate first, then adjusts this bag's checkboxes where
     * needed.
     */
    private class MyOnCartOperationListenerDelegate extends OnCartOperationListenerDelegate {

        public MyOnCartOperationListenerDelegate(OnCartOperationListener listener) {
            super(listener);
        }

        @Override
        public void onJoinPromotion(SamCartItemPromotion promotion) {
            super.onJoinPromotion(promotion);
        }


        /**
         * 袋内商品全部选中时勾选袋的复选框；全部取消选中时取消勾选。
         *
         * @param item
         * @param isChecked
         */
        @Override
        public void onCheckBoxClick(SamCartItem item, boolean isChecked) {
            super.onCheckBoxClick(item, isChecked);
            Map<String, Boolean> map = getItemChecks();
            // Only the all-checked and all-unchecked cases change the bag box; a mixed state
            // leaves it as it was.
            if (CartUtil.isAllChecked(map)) {
                mCheckBox.setChecked(true);
            } else if (CartUtil.isAllNotChecked(map)) {
                mCheckBox.setChecked(false);
            }
        }


        @Override
        public void onCheckEditItem(SamCartItem item, boolean isChecked) {
            super.onCheckEditItem(item, isChecked);
            Map<String, Boolean> map = getItemEditChecks();
            // The edit box mirrors the all-checked result directly, so any single unchecked item
            // clears it.
            mEditCheckBox.setChecked(CartUtil.isAllChecked(map));
        }

        @Override
        public void onAddFavoriteList(SamCartItem item) {
            super.onAddFavoriteList(item);
        }


    }

    private LinearLayout mItemGroupsLayout;
    private int mPosition;
    private CheckBox mCheckBox;
    private CheckBox mEditCheckBox;
    private OnCartOperationListener mOnCartOperationListener;
    private MyOnCartOperationListenerDelegate mOnCartOperationListenerDelegate;
    private CartSlideView.OnSlideListener mOnSlideListener;
    private SamBag mBag;

    private TextView mProductType;
    private TextView mBagPrice; //总金额
    private TextView mGoCoudan; // 凑单
    private TextView mBagFreight; //配送费
    private SamCart mMobileCart;   // 当前bag 关联的mobile cart

}
