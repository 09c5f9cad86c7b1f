/*
 * Binds the decoration page layout to a data loader presenter and wires that presenter into the
 * pull-to-refresh layout. The constructor maps the layout's views into an array, hands them to the
 * base class, then calls invalidateAll so that the first executeBindings runs. setItemPresenter
 * stores the presenter, sets dirty bit 1 and requests a rebind. executeBindings takes and clears
 * the flags under the lock and, when bit 1 or 2 is set, passes the presenter to setupPullRefresh.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.category.views.CategoryTitleBar;
import cn.velveren.app.decoration.view.DcAnchorSettingView;
import cn.velveren.app.home.views.DecorationPullToRefreshLayout;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

import com.google.android.material.tabs.TabLayout;

public class DecorationBinding extends DecorationPageBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout view ids to their slots in the bindings array. Slot 0 is the root and slot 1
        // is the refresh layout, which is found through its binding tag rather than an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.decoration_state_temp, 2);
        sViewsWithIds.put(R.id.decoration_titlebar, 3);
        sViewsWithIds.put(R.id.decoration_anchor_view, 4);
        sViewsWithIds.put(R.id.decoration_tab_layout, 5);
        sViewsWithIds.put(R.id.decoration_loading_view, 6);
        sViewsWithIds.put(R.id.home_share_cart_guidline, 7);
    }

    /**
     * Bit 1 marks a changed presenter and bit 2 a full invalidation. The field starts with all
     * bits set, and the constructor replaces that with 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;




    public DecorationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 8 slots, indices 0 to 7: one for the root, one for the tagged
        // refresh layout and one for each id listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DecorationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array is read out of numeric order to follow the base constructor's parameter order:
        // anchor view at 4, loading view at 6, refresh layout at 1, and so on.
        super(bindingComponent, root, 0, (DcAnchorSettingView) bindings[4], (LoadingView) bindings[6], (DecorationPullToRefreshLayout) bindings[1], (View) bindings[2], (TabLayout) bindings[5], (CategoryTitleBar) bindings[3], (Guideline) bindings[7]);
        // Clears the binding tag on the refresh layout once it has been captured.
        this.refreshLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets flag 2 and requests a rebind, so the presenter, still null at this point, is passed
        // to setupPullRefresh on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, which drops any pending presenter
            // bit. The value 2 alone still passes the 0x3 check in executeBindings.
            mDirtyFlags = 2;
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
        // Only id 20 is handled. Any other id returns false, so the caller can tell the variable
        // is not part of this layout.
        if (20 == variableId) {
            setItemPresenter((DataLoader) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemPresenter(@Nullable DataLoader itemPresenter) {
        this.itemPresenter = itemPresenter;
        synchronized(this) {
            // Example: after the constructor's pass the flags are 0, and this makes them 1. Either
            // bit 1 or bit 2 triggers the refresh setup.
            mDirtyFlags |= 1;
        }
        // Uses the same id that setVariable accepts, so observers of that property are told the
        // presenter changed.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags happen together under the lock. A setter that runs
            // during this pass sets a fresh bit and gets another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.utils.binding.DataLoader itemPresenter = this.itemPresenter;

        if ((dirtyFlags & 0x3L) != 0) {



                    // Runs with the current presenter, which may be null, and passes null for both
                    // the adapter and the load-more listener.
                    cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.refreshLayout, (cn.velveren.app.widget.recyclerview.HeaderFooterAdapter) null, itemPresenter, (cn.velveren.app.utils.binding.LoadMoreListener) null, false);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, since the base class was given a local field count of 0.
        return false;
    }
}
