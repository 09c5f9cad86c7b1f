/*
 * Fills a single-product order row from an OrderItemBean: the formatted creation time, the order
 * number with an optional badge, and the status name. setOrderItem sets bit 0x1 and invalidateAll
 * sets 0x2. executeBindings reads the bean and, for a styleType of 2, sets local bit 0x8, which
 * enables a second step that reads languageType to choose between two badge drawables. The badge
 * and the three texts are then written in one pass.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.NumberFormatKt;

public class OrderItemOneBindingImpl extends OrderItemOneBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 4 through 14 for views found by id. Slots 1 to 3 are the views that
     * receive values, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.order_main_item_line, 4);
        sViewsWithIds.put(R.id.order_main_item_tv_one_order_no_name, 5);
        sViewsWithIds.put(R.id.order_main_item_tv_one_later_time_name, 6);
        sViewsWithIds.put(R.id.order_main_item_rl_image, 7);
        sViewsWithIds.put(R.id.order_main_item_iv_image, 8);
        sViewsWithIds.put(R.id.order_main_item_tv_one_name, 9);
        sViewsWithIds.put(R.id.order_main_item_tv_one_number, 10);
        sViewsWithIds.put(R.id.order_main_item_tv_one_money, 11);
        sViewsWithIds.put(R.id.order_main_item_tv_one_invoice, 12);
        sViewsWithIds.put(R.id.order_main_item_tv_one_evaluate, 13);
        sViewsWithIds.put(R.id.order_main_item_tv_one_later_state, 14);
    }
    // views
    private final LinearLayout rootLayout;

    public OrderItemOneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the array size, covering slot 0 up to slot 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OrderItemOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional mapping: slot 1 goes to tvOneStatus, slot 2 to tvOneTime and slot 3 to
        // tvOneLaterTime. These match the three views written in executeBindings.
        super(bindingComponent, root, 0
            , (cn.velveren.app.base.image.AsyncImageView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root and the three views that receive values have their tags cleared.
        this.rootLayout.setTag(null);
        this.tvOneLaterTime.setTag(null);
        this.tvOneStatus.setTag(null);
        this.tvOneTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. It replaces pending bits, since it already covers
                // them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only this id sets the bean. Any other id returns false.
        if (26 == variableId) {
            setOrderItem((cn.velveren.app.order.model.OrderItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderItem(cn.velveren.app.order.model.OrderItemBean OrderItem) {
        this.orderItem = OrderItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear share the setter's lock, so a change made mid-pass is kept
            // for the next pass.
            mDirtyFlags = 0;
        }
        cn.velveren.app.order.model.OrderItemBean orderItem = this.orderItem;
        long orderItemCreateTime = 0;
        int orderItemStyleType = 0;
        java.lang.String orderItemOrderStatusName = null;
        java.lang.String formatTimeOrderItemCreateTimeYyyyMMddHHMmSs = null;
        boolean tvOneStatusStyleTypeGlobalJavaLangObjectNull = false;
        int orderItemLanguageType = 0;
        android.graphics.drawable.Drawable tvOneStatusAndroidDrawableCartGoodsGlobalEn = null;
        java.lang.String orderItemOrderNo = null;
        boolean languageTypeInt1JavaLangObjectNull2 = false;
        android.graphics.drawable.Drawable tvOneStatusAndroidDrawableCartGoodsGlobalEnTvOneStatusAndroidDrawableCartGoodsGlobal = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean the time stays 0 and is still formatted, styleType stays 0 so
                // no badge is chosen, and both texts stay null.
                if (orderItem != null) {
                    // read orderItem.createTime
                    orderItemCreateTime = orderItem.getCreateTime();
                    // read orderItem.orderStatusName
                    orderItemOrderStatusName = orderItem.getOrderStatusName();
                    // read orderItem.orderNo
                    orderItemOrderNo = orderItem.getOrderNo();
                    // read orderItem.styleType
                    orderItemStyleType = orderItem.getStyleType();
                }

                formatTimeOrderItemCreateTimeYyyyMMddHHMmSs = NumberFormatKt.formatTime(orderItemCreateTime, "yyyy.MM.dd HH:mm:ss");
                // read orderItem.styleType == 2
                tvOneStatusStyleTypeGlobalJavaLangObjectNull = (orderItemStyleType) == (2);
            // These bits go only into the local copy: 0x8 for styleType 2, otherwise 0x4. Of the
            // two, only 0x8 is read below, to gate the language step.
            if((dirtyFlags & 0x3L) != 0) {
                if(tvOneStatusStyleTypeGlobalJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // the badge variant only matters for global orders (flag 0x8)
        if ((dirtyFlags & 0x8L) != 0) {

                // languageType is read only on this path, so for any other styleType it keeps its
                // default of 0.
                if (orderItem != null) {
                    // read orderItem.languageType
                    orderItemLanguageType = orderItem.getLanguageType();
                }

                // read (orderItem.languageType) > (0)
                languageTypeInt1JavaLangObjectNull2 = (orderItemLanguageType) > (0);
            if((dirtyFlags & 0x8L) != 0) {
                if(languageTypeInt1JavaLangObjectNull2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // Both drawables are loaded through AppCompatResources using tvOneStatus's
                // context.
                tvOneStatusAndroidDrawableCartGoodsGlobalEn = ((languageTypeInt1JavaLangObjectNull2) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvOneStatus.getContext(), R.drawable.cart_goods_global_en)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(tvOneStatus.getContext(), R.drawable.cart_goods_global)));
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // A styleType of 2 gets the drawable picked in the language step; any other
                // styleType gets null, which removes the badge. Trace: a bean with styleType 2 and
                // languageType 1 gives flags 0x1, then 0x9, then the English badge.
                tvOneStatusAndroidDrawableCartGoodsGlobalEnTvOneStatusAndroidDrawableCartGoodsGlobal = ((tvOneStatusStyleTypeGlobalJavaLangObjectNull) ? (languageTypeInt1JavaLangObjectNull2 ? tvOneStatusAndroidDrawableCartGoodsGlobalEn : tvOneStatusAndroidDrawableCartGoodsGlobalEn) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // tvOneLaterTime gets the formatted time, tvOneStatus gets the order number with its
            // badge, and tvOneTime gets the status name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOneLaterTime, formatTimeOrderItemCreateTimeYyyyMMddHHMmSs);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.tvOneStatus, tvOneStatusAndroidDrawableCartGoodsGlobalEnTvOneStatusAndroidDrawableCartGoodsGlobal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOneStatus, orderItemOrderNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOneTime, orderItemOrderStatusName);
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object variable, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
