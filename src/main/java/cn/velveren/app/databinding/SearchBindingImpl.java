/*
 * Binds the search page layout to a SearchViewModel. The constructor maps the inflated tree into
 * 16 slots through sViewsWithIds, casts each slot into the SearchBinding fields, then marks
 * everything dirty. setViewModel and setVariable store the model, raise bit 0 and request a
 * rebind. executeBindings atomically takes and clears the bits, and when either bit is set it
 * hands the loading view and the current model to PageBindingKt.bindLoadingState. That is the only
 * view the pass writes.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.CustomLabelView;
import cn.velveren.app.view.LoadingView;

public class SearchBindingImpl extends SearchBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots. Slots 0 and 1, the root ConstraintLayout and the loading view, are
     * filled without an id entry.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_line1, 2);
        sViewsWithIds.put(R.id.search_line2, 3);
        sViewsWithIds.put(R.id.search_back, 4);
        sViewsWithIds.put(R.id.search_search_icon, 5);
        // For example, search_et is put at slot 6, and the private constructor casts bindings[6]
        // to EditText and passes it as etSearch. Both places must change together.
        sViewsWithIds.put(R.id.search_et, 6);
        sViewsWithIds.put(R.id.search_cancel, 7);
        sViewsWithIds.put(R.id.search_line3, 8);
        sViewsWithIds.put(R.id.search_tv_history, 9);
        sViewsWithIds.put(R.id.search_show_more, 10);
        sViewsWithIds.put(R.id.search_history, 11);
        sViewsWithIds.put(R.id.search_clear, 12);
        sViewsWithIds.put(R.id.search_tv_found, 13);
        sViewsWithIds.put(R.id.search_found, 14);
        sViewsWithIds.put(R.id.search_recycler, 15);
    }
    // bit 0: view model changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 slots cover indices 0 to 15, where search_recycler at 15 is the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Casts every slot to the type the base constructor expects, in its parameter order. For
     * example, bindings[4] from search_back is passed as a plain View. A mismatched cast throws
     * ClassCastException here.
     */
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (EditText) bindings[6]
            , (CustomLabelView) bindings[14]
            , (CustomLabelView) bindings[11]
            , (Guideline) bindings[2]
            , (Guideline) bindings[3]
            , (Guideline) bindings[8]
            , (LoadingView) bindings[1]
            , (RecyclerView) bindings[15]
            , (ImageView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[9]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the two views without id entries, the root and loadingView, have their tags cleared
        // before setRootTag attaches this binding to the root.
        this.loadingView.setTag(null);
        setRootTag(root);
        // Raises bit 1, so the loading view is bound on the first pass even if setViewModel is
        // never called.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs. A pending bit 0 is lost, which changes nothing because
            // the pass checks both bits together.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; it turns false once executeBindings has cleared the
            // flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 26 is accepted; other ids return false without side effects. A wrong non-null
        // type fails the cast with ClassCastException.
        if (26 == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SearchViewModel ViewModel) {
        // Stored before bit 0 is raised inside the lock, so a pass that sees the bit also sees
        // this model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the 0 local field count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing together under the lock means a model set mid-pass raises a new
            // bit and triggers another rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchViewModel viewModel = this.mViewModel;
        // Either bit triggers the call. For example, a setViewModel after a finished pass leaves
        // the flags at 0x1, 0x1 & 0x3 is 1, and the loading view is rebound with the new model.
        if ((dirtyFlags & 0x3L) != 0) {
                PageBindingKt.bindLoadingState(this.loadingView, viewModel);
        }
    }

}
