/*
 * Fills ProductSkuBinding from an inflated layout of 26 slots and binds one variable, a
 * DataLoader, to the loading view at slot 1 through bindRetry. setData stores the value, sets bit
 * 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings runs bindRetry when
 * either bit is set. Each pass also runs the binding of any inflated view stub, so those child
 * bindings are refreshed together with this one.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.velveren.app.R;

public class ProductSkuBindingImpl extends ProductSkuBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 25 are found by layout id through this map. Slots 0 and 1, the root and the
     * loading view, are not listed, and they are the only views whose tags are reset below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_sku_preheat_head_layout, 2);
        sViewsWithIds.put(R.id.product_sku_preheat_warninfo, 3);
        sViewsWithIds.put(R.id.imv_product_sku_close, 4);
        sViewsWithIds.put(R.id.layout_product_sku_preheat_address_exist, 5);
        sViewsWithIds.put(R.id.tv_product_sku_address_main, 6);
        sViewsWithIds.put(R.id.tv_product_sku_address_sub, 7);
        sViewsWithIds.put(R.id.product_details_yrsku_head, 8);
        sViewsWithIds.put(R.id.layout_product_sku_info, 9);
        sViewsWithIds.put(R.id.imv_product_sku_preview, 10);
        sViewsWithIds.put(R.id.tv_product_sku_name, 11);
        sViewsWithIds.put(R.id.imv_product_sku_close_II, 12);
        sViewsWithIds.put(R.id.product_details_disney_tag_view, 13);
        sViewsWithIds.put(R.id.product_details_price_tv, 14);
        sViewsWithIds.put(R.id.tv_product_sku_specification, 15);
        sViewsWithIds.put(R.id.product_sku_recyclerview_wrapper, 16);
        sViewsWithIds.put(R.id.product_sku_recyclerview_vsb, 17);
        sViewsWithIds.put(R.id.layout_product_tobuy, 18);
        sViewsWithIds.put(R.id.btn_product_details_sku_minus, 19);
        sViewsWithIds.put(R.id.et_product_details_sku_num, 20);
        sViewsWithIds.put(R.id.btn_product_details_sku_add, 21);
        sViewsWithIds.put(R.id.v_divider_line, 22);
        sViewsWithIds.put(R.id.product_sku_after_sale_wrapper, 23);
        sViewsWithIds.put(R.id.product_sku_after_sale_layout_vsb, 24);
        sViewsWithIds.put(R.id.btn_product_add_to_cart, 25);
    }
    /**
     * The loading view at slot 1 has no public field and is reached only by executeBindings.
     */
    private final cn.velveren.app.view.LoadingView mboundView1;

    public ProductSkuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 is the slot count, one more than the highest index, 25, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ProductSkuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProductSkuBinding's constructor order, not slot order. For example,
        // slot 25 comes first as the add-to-cart button and slot 0 is thirteenth as the root
        // layout. Slots 24 and 17 hold raw ViewStub views and are wrapped in ViewStubProxy here.
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[25]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (cn.velveren.app.base.image.AsyncImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.tencent.srm.tagview.TagView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (cn.velveren.app.product.views.MaxHeightLinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , new ViewStubProxy((ViewStub) bindings[24])
            , (android.widget.FrameLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[17])
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[22]
            );
        this.mboundView1 = (cn.velveren.app.view.LoadingView) bindings[1];
        this.mboundView1.setTag(null);
        this.rootLayout.setTag(null);
        // Each proxy is linked to this binding before either stub can be inflated, because the
        // proxy creates the stub's child binding using this binding's component.
        this.afterSaleViewStub.setContainingBinding(this);
        this.recyclerViewStub.setContainingBinding(this);
        setRootTag(root);
        // Sets the flags to 0x2 so the first pass runs bindRetry even if setData is never called;
        // in that case bindRetry receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the id that setData reports through notifyPropertyChanged is accepted. Any other id
        // returns false and changes nothing.
        if (20 == variableId) {
            setData((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(cn.velveren.app.utils.binding.DataLoader Data) {
        this.mData = Data;
        synchronized(this) {
            // The bit is set under the lock so it is not lost if executeBindings is taking the
            // flags at the same time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags in one locked step, so setter calls after this point are
            // kept for the next pass.
            mDirtyFlags = 0;
        }
        cn.velveren.app.utils.binding.DataLoader Data = mData;
        // 0x3 covers both setData (0x1) and invalidateAll (0x2). With flags of 0 this block is
        // skipped, but the stub bindings below still run.
        if ((dirtyFlags & 0x3L) != 0) {
            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.mboundView1, Data);
        }
        // A stub that has not been inflated has no binding and is skipped. Once inflated, its
        // binding runs in every pass, whatever flags are set.
        if (this.afterSaleViewStub.getBinding() != null) {
            executeBindingsOn(this.afterSaleViewStub.getBinding());
        }
        if (this.recyclerViewStub.getBinding() != null) {
            executeBindingsOn(this.recyclerViewStub.getBinding());
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
