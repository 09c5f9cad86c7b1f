/*
 * A bottom bar for the cart. The constructor inflates the layout, finds its views and routes both
 * select-all checkboxes to the shared OnCartOperationListener. setData fills the price and freight
 * totals from a SamCart. setEditMode switches between the checkout and the edit-mode controls.
 */
package com.mivilor.main.sam.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.tracker.CartTracker;
import com.mivilor.main.sam.cart.view.output.SamBag;
import com.mivilor.main.sam.cart.view.output.SamCart;

import java.math.BigDecimal;
import java.util.List;

/**
 * Several buttons and checkboxes are public so the hosting screen can attach its own handlers or
 * read their state directly.
 */
public class CartBottomView extends LinearLayout {

    private TextView cartPlusTextView, cartPointTextView, cartTotalPriceTextView, cartPlus2TextView, totalPointTv, totalPriceTV;
    private TextView totalFreightTextView;
    public Button activityLoginButton;
    private LinearLayout activityNullLinear;
    public LinearLayout mPriceAndGiftPromotionLayout;
    public Button submitBtn;

    private ViewGroup mEditModeLayout;
    private LinearLayout mNotEditModeLayout;

    public Button mCartDeleteBtn;
    public CheckBox allCheckBox;
    public CheckBox allEditCheckBox;

    public CartBottomView(Context context) {
        this(context, null);
    }

    public CartBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view as root, so the findViewById calls below search only
        // this bar's own children.
        LayoutInflater.from(context).inflate(R.layout.cart_bottom_view, this, true);
        totalPriceTV = (TextView) findViewById(R.id.cart_total_price);
        cartTotalPriceTextView = (TextView) findViewById(R.id.cart_total_price_tv);
        cartPlusTextView = (TextView) findViewById(R.id.cart_plus);
        totalFreightTextView = (TextView) findViewById(R.id.cart_total_freight_tv);
        submitBtn = (Button) findViewById(R.id.cart_submit_btn);

        mEditModeLayout = (ViewGroup) findViewById(R.id.bottom_edit_mode);
        mNotEditModeLayout = (LinearLayout) findViewById(R.id.bottom_not_edit_mode);

        mCartDeleteBtn = (Button) findViewById(R.id.cart_delete_btn);
        allCheckBox = (CheckBox) findViewById(R.id.all_checkbox);
        allEditCheckBox = (CheckBox) findViewById(R.id.all_edit_checkbox);
        // The null checks let the bar inflate without these checkboxes, but setEditMode later uses
        // both without checking.
        if (allCheckBox != null) {
            allCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking is recorded before the listener call, so a click is counted even
                    // when no listener is set yet.
                    CartTracker.cart_chooseall();
                    if (mOnCartOperationListener != null) {
                        // Passes a null item with the box's new checked state, so the listener
                        // acts on the whole cart rather than on a single row.
                        mOnCartOperationListener.onCheckBoxClick(null, allCheckBox.isChecked());
                    }
                }
            });
        }
        if (allEditCheckBox != null) {
            allEditCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCartOperationListener != null) {
                        // This is the edit-mode twin of the select-all box and calls the separate
                        // edit-selection callback.
                        mOnCartOperationListener.onCheckEditItem(null, allEditCheckBox.isChecked());
                    }
                }
            });
        }
    }

    public void setData(SamCart mobileCart) {
        setTotalPriceAndFreight(mobileCart);
    }

    /**
     * Sums each bag's product amount minus its reduce amount as BigDecimal, and adds up delivery
     * fees as a double. For example, bags (100, reduce 10) and (50, reduce 0, fee 8) show "140.0"
     * and "8.0". An empty bag list shows "0.0" for both.
     */
    public void setTotalPriceAndFreight(SamCart mobileCart) {
        List<SamBag> bagList = mobileCart.getBags();
        BigDecimal totalPrice = BigDecimal.ZERO;
        double totaldeliveryFee = 0;
        for (int i = 0; i < bagList.size(); i++) {
            SamBag samBag = bagList.get(i);
            // getProductAmount and getReduceAmount are dereferenced without null checks, so every
            // bag must carry both.
            totalPrice = totalPrice.add(samBag.getProductAmount().getYuan());
            totalPrice = totalPrice.subtract(samBag.getReduceAmount().getYuan());
            // A bag with no delivery fee adds nothing to the freight total.
            if (samBag.getDeliveryFee() != null) {
                totaldeliveryFee += samBag.getDeliveryFee().getYuan().doubleValue();
            }
        }
        // Concatenating a double gives Java's default formatting, so whole amounts keep a ".0"
        // suffix.
        totalPriceTV.setText(totalPrice.doubleValue() + "");
        totalFreightTextView.setText(totaldeliveryFee + "");
    }

    public void setEditMode(boolean editMode) {
        // Edit and normal modes are exclusive: each branch shows one layout and one select-all box
        // and hides the other pair.
        if (editMode) {
            mEditModeLayout.setVisibility(View.VISIBLE);
            allCheckBox.setVisibility(View.GONE);
            allEditCheckBox.setVisibility(View.VISIBLE);
            mNotEditModeLayout.setVisibility(View.GONE);
        } else {
            mEditModeLayout.setVisibility(View.GONE);
            mNotEditModeLayout.setVisibility(View.VISIBLE);
            allCheckBox.setVisibility(View.VISIBLE);
            allEditCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * The constructor's click handlers read this field at click time, so a listener set after
     * construction still takes effect.
     */
    protected OnCartOperationListener mOnCartOperationListener;

    public void setOnCartOperationListener(OnCartOperationListener l) {
        mOnCartOperationListener = l;
    }
}
