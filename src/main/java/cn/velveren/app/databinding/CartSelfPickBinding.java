/*
 * Binds the self-pick cart screen's loading view to a CartSelfPickViewModel and a DataLoader retry
 * handler. The views are mapped into eight slots and passed to CartBindingBase in that base's
 * parameter order. setCartModel and setClickHandler each set their own bit and request a rebind.
 * setCartGoods and setListPaging only store their values. executeBindings clears the pending bits
 * under the lock and reruns each PageBindingKt call whose inputs changed.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;

public class CartSelfPickBinding extends CartBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id take slots 2 to 7; slot 0 is the root and slot 1 the loading view, and
        // neither is in this table, so their tags are cleared in the constructor once they are
        // held.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_self_pick_check_address_layout_wrapper, 2);
        sViewsWithIds.put(R.id.self_pick_title_bar, 3);
        sViewsWithIds.put(R.id.self_pick_guide_line, 4);
        sViewsWithIds.put(R.id.rv_goods_list, 5);
        sViewsWithIds.put(R.id.txt_return_cart, 6);
        sViewsWithIds.put(R.id.button_place_order, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CartSelfPickBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, numbered 0 to 7, matching the highest index used in the id table plus the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CartSelfPickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example, slot 7, the
        // view with id button_place_order, is the second view argument.
        super(bindingComponent, root, 0
                , (View) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (cn.velveren.app.view.LoadingView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (cn.velveren.app.view.TitleBar) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 stands for every binding, and both masks in executeBindings include it, so
            // the first pass runs both calls.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 26, 6, 20 and 17 route to the four setters; any other id returns false.
        if (26 == variableId) {
            setCartModel((cn.velveren.app.cart.viewmodel.CartSelfPickViewModel) variable);
        } else if (6 == variableId) {
            setCartGoods((cn.velveren.app.cart.adapter.CartSelfPickGoodsAdapter) variable);
        } else if (20 == variableId) {
            setClickHandler((DataLoader) variable);
        } else if (17 == variableId) {
            setListPaging((LoadMoreListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCartModel(@Nullable cn.velveren.app.cart.viewmodel.CartSelfPickViewModel CartModel) {
        this.mCartModel = CartModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Only stores the adapter: no bit is set and no rebind is requested, and executeBindings does
     * not read mCartGoodsAdapter.
     */
    public void setCartGoods(@Nullable cn.velveren.app.cart.adapter.CartSelfPickGoodsAdapter CartGoodsAdapter) {
        this.mCartGoodsAdapter = CartGoodsAdapter;
    }

    public void setClickHandler(@Nullable DataLoader DataLoader) {
        this.mClickHandler = DataLoader;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Like setCartGoods, this only stores the listener and triggers no binding pass.
     */
    public void setListPaging(@Nullable LoadMoreListener LoadMoreListener) {
        this.mListPaging = LoadMoreListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the fields once into locals gives both calls in this pass the same values even
        // if a setter runs meanwhile.
        cn.velveren.app.cart.viewmodel.CartSelfPickViewModel cartModel = mCartModel;
        cn.velveren.app.utils.binding.DataLoader clickHandler = mClickHandler;

        // Mask 0x14 is clickHandler or invalidate-all. Example: after setClickHandler alone the
        // flags are 0x4, so 0x4 & 0x14 is nonzero and bindRetry runs, while 0x4 & 0x11 is zero and
        // bindLoadingState is skipped.
        if ((dirtyFlags & 0x14L) != 0) {

            cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, clickHandler);
        }
        // Mask 0x11 is cartModel or invalidate-all, so replacing the model re-applies the loading
        // state without rebinding the retry handler.
        if ((dirtyFlags & 0x11L) != 0) {

            cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, cartModel);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cartModel
        flag 2 (0x4L): clickHandler
        flag 4 (0x10L): null
    flag mapping end*/
}
