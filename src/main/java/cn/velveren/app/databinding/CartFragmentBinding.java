/*
 * Binds the cart page layout: it locates nineteen views and two included layouts in the inflated
 * root, hands them to the base, and then pushes the cart state and loading state into the loading
 * view and the shipping title binding. Setters and child change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, runs just the steps whose bits are set, and then executes both included bindings. The
 * included bindings are kept in step through invalidateAll, hasPendingBindings and
 * setLifecycleOwner.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import cn.velveren.app.R;
import cn.velveren.app.cart.views.CartPullToRefreshLayout;
import cn.velveren.app.cart.views.CartStickHeadView;
import cn.velveren.app.cart.viewmodel.CartDiscountItem;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;

public class CartFragmentBinding extends CartFragmentBaseBinding {

    // views with ids
    private static final SparseIntArray sViewsWithIds;

    // includes
    private static final IncludedLayouts sIncludes = new IncludedLayouts(19);

    static {
        // Slot 0, the root, includes two layouts whose bindings land at array indices 3 and 4;
        // those indices are not in sViewsWithIds and are filled through this table instead.
        sIncludes.setIncludes(0
                , new String[] {"cart_shipping_title", "cart_no_login"}
                , new int[] {3, 4}
                , new int[] {R.layout.cart_shipping_title, R.layout.cart_no_login});
        // Each id maps to its index in the 19-entry bindings array; indices 0 and 1 (root layout
        // and loading view) are absent and are found by tag, which is why their tags are cleared
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_product_delay_banner, 2);
        sViewsWithIds.put(R.id.cart_state_temp, 5);
        sViewsWithIds.put(R.id.cart_content_cl, 6);
        sViewsWithIds.put(R.id.cart_rv_goods, 7);
        sViewsWithIds.put(R.id.cart_stick_head_view, 8);
        sViewsWithIds.put(R.id.cart_bottom_bar_cl, 9);
        sViewsWithIds.put(R.id.cart_overweight_info_tv, 10);
        sViewsWithIds.put(R.id.cart_goods_all_checkbox, 11);
        sViewsWithIds.put(R.id.cart_bottom_barrier, 12);
        sViewsWithIds.put(R.id.cart_tv_goods_total_price, 13);
        sViewsWithIds.put(R.id.cart_bottom_price_barrier, 14);
        sViewsWithIds.put(R.id.cart_not_feight, 15);
        sViewsWithIds.put(R.id.cart_btn_settle_accounts, 16);
        sViewsWithIds.put(R.id.cart_ll_settle, 17);
        sViewsWithIds.put(R.id.cart_btn_delete, 18);
    }

    /**
     * The root ConstraintLayout at index 0, kept here because the base exposes no field for it.
     */
    private final ConstraintLayout cartRootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public CartFragmentBinding(DataBindingComponent bindingComponent, View root) {
            // mapBindings walks root once and fills a 19-slot array using sIncludes and
            // sViewsWithIds; the private constructor then casts each slot to its view type.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
        }
    private CartFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // A local field count of 2 reserves observer slots 0 and 1, which onFieldChange maps
            // to shippingTitle and noLoginView.
            super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[9]
            , (Barrier) bindings[12]
            , (Barrier) bindings[14]
            , (Button) bindings[18]
            , (Button) bindings[16]
            , (ConstraintLayout) bindings[6]
            , (CheckBox) bindings[11]
            , (CartHeadBindingBase) bindings[3]
            , (Group) bindings[17]
            , (LoadingView) bindings[1]
            , (CartNoLoginBindingBase) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[10]
            , (CartPullToRefreshLayout) bindings[7]
            , (View) bindings[5]
            , (CartStickHeadView) bindings[8]
            , (TextView) bindings[13]
            , (View) bindings[2]
            );
        // Registering each included binding as contained makes it a child of this binding.
        this.setContainedBinding(this.shippingTitle);
        this.loadingView.setTag(null);
        this.setContainedBinding(this.noLoginView);
        this.cartRootLayout = (ConstraintLayout) bindings[0];
        this.cartRootLayout.setTag(null);
        // setRootTag links root to this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // invalidateAll overwrites the initial -1L with 0x10, which matches both masks in
        // executeBindings, so the first pass runs every step.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 shippingTitle, 0x2 noLoginView, 0x4 cart state, 0x8 loading state,
                // 0x10 full refresh; 0x10 belongs to both masks 0x14 and 0x18.
                mDirtyFlags = 0x10L;
        }
        // A full refresh here also refreshes the included layouts; executeBindingsOn only runs
        // what they already have pending.
        this.shippingTitle.invalidateAll();
        this.noLoginView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any own bit is set or if either included binding still has
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.shippingTitle.hasPendingBindings()) {
            return true;
        }
        if (this.noLoginView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 26 goes to the cart state and 20 to the loading state; any other id returns false, so
        // the caller can tell the variable does not belong to this layout.
        if (26 == variableId) {
            setCartState((CartDiscountItem) variable);
        }
        else
        if (20 == variableId) {
            setLoadingState((DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCartState(CartDiscountItem CartState) {
        // Bit 0x4 is set under the same lock that executeBindings uses to take and clear the
        // flags, so a value set while a pass is running is handled on the following pass.
        this.mCartState = CartState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged tells observers of this binding about the new value; requestRebind
        // schedules executeBindings rather than running it now.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setLoadingState(DataLoader LoadingState) {
        this.mLoadingState = LoadingState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passing the owner to both included bindings makes their LiveData observation follow the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.shippingTitle.setLifecycleOwner(lifecycleOwner);
        this.noLoginView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the shipping title include and slot 1 the no-login include; any other slot is
        // ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onShippingTitleChanged((CartHeadBindingBase) object, fieldId);
            case 1 :
                return onNoLoginChanged((CartNoLoginBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onShippingTitleChanged(CartHeadBindingBase ShippingTitle, int fieldId) {
        // Only fieldId 0 marks the include dirty; any other field id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onNoLoginChanged(CartNoLoginBindingBase NoLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that bits set while this pass runs stay
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // cart state
        CartDiscountItem cartState = mCartState;
        // loading state
        DataLoader loadingState = mLoadingState;

        // 0x14 is cart state bit 0x4 or refresh bit 0x10. For example, after setCartState alone
        // the flags are 0x4: 0x4 & 0x14 = 0x4, so this block runs, while 0x4 & 0x18 = 0 skips the
        // retry block.
        if ((dirtyFlags & 0x14L) != 0) {
                    // The same cart state object feeds both the shipping title binding and the
                    // loading view state.
                    shippingTitle.setViewModel(cartState);

                    PageBindingKt.bindLoadingState(this.loadingView, cartState);
        }
        // 0x18 is loading state bit 0x8 or refresh bit 0x10.
        if ((dirtyFlags & 0x18L) != 0) {
                PageBindingKt.bindRetry(this.loadingView, loadingState);
        }
        // The included bindings run on every pass, after this binding's own steps, whatever bits
        // were set.
        executeBindingsOn(this.shippingTitle);
        executeBindingsOn(this.noLoginView);
    }
}
