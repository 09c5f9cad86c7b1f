/*
 * Concrete binding for the card details layout: it maps the inflated view tree into slots, then
 * pushes the card view model into the loading view and the pull-to-refresh list. Setters record
 * what changed as bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the object lock and runs only the bindings whose bits are set. The recycler
 * handler and callback are stored but not read during binding.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;

public class CardDetailsBindingImpl extends CardDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 are taken by the root and the two views with binding expressions, so views
        // found by id start at slot 3. Asking mapBindings for 8 slots therefore covers slots 0 to
        // 7.
        sViewsWithIds.put(R.id.card_details_title_view, 3);
        sViewsWithIds.put(R.id.card_details_bottom, 4);
        sViewsWithIds.put(R.id.card_details_bottom_agreement, 5);
        sViewsWithIds.put(R.id.card_details_bottom_line, 6);
        sViewsWithIds.put(R.id.card_details_bottom_cancel, 7);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    // bit 0: cardViewModel changed, bit 3: invalidate all
    private long mDirtyFlags = -1L;

    public CardDetailsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }
    private CardDetailsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero local fields: nothing here observes LiveData or observable fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, view, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[6]
            , (cn.velveren.app.view.LoadingView) bindings[2]
            , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
            , (cn.velveren.app.view.TitleBar) bindings[3]
            );
        // Clears the tags by which these views were located, once they are mapped.
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        // The -1 set at declaration is replaced here by the invalidate-all bit 0x8, so the first
        // pass runs every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Unknown ids return false, so the caller can tell that the variable does not belong to
        // this layout.
        if (26 == variableId) {
            setCardViewModel((cn.velveren.app.mine.viewmodel.MineViewModel) variable);
        }
        else if (20 == variableId) {
            setRecyclerHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else if (17 == variableId) {
            setCallback((cn.velveren.app.utils.binding.LoadMoreListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardViewModel(cn.velveren.app.mine.viewmodel.MineViewModel cardViewModel) {
        this.cardViewModel = cardViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Only stores the handler: it sets no dirty bit and requests no rebind, as executeBindings
     * never reads it.
     */
    public void setRecyclerHandler(cn.velveren.app.utils.binding.DataLoader recyclerHandler) {
        this.recyclerHandler = recyclerHandler;
    }
    public void setCallback(cn.velveren.app.utils.binding.LoadMoreListener callback) {
        this.callback = callback;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.mine.viewmodel.MineViewModel cardViewModel = this.cardViewModel;
        // 0x9 is bit 0 (view model set) plus bit 3 (invalidate all). A null view model is still
        // passed through to both helpers.
        if ((dirtyFlags & 0x9L) != 0) {
                    cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, cardViewModel);
                    cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, cardViewModel);
        }
    }
}
