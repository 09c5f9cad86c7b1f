/*
 * Binds the find page: it finds four views and feeds the tab indicator with the current value of
 * the view model's tags LiveData. Setting the view model marks it dirty. executeBindings then
 * reads getTags(), moves the LiveData observation in slot 0 onto that LiveData, and passes its
 * current value to bindScrollIndicator. When the observed LiveData changes, onFieldChange sets bit
 * 0x1 so the next pass reads the new value.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import cn.velveren.app.R;
import cn.velveren.app.category.tabviews.ScrollIndicatorView;
import cn.velveren.app.find.viewmodel.FindViewModel;
import cn.velveren.app.utils.binding.ViewBindings;

import java.util.List;

public class FindBinding extends FindBaseBinding {

    // views with ids
    private static final SparseIntArray sViewsWithIds;

    // includes
    private static final IncludedLayouts sIncludes = null;

    static {
        // Indices 2 and 3 are found by id; index 0 (root) and index 1 (tab indicator) are found by
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.find_title_bar, 2);
        sViewsWithIds.put(R.id.find_view_pager, 3);
    }

    private final ConstraintLayout rootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public FindBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
        }
    private FindBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // A local field count of 1 reserves slot 0 for the tags LiveData that is registered in
            // executeBindings.
            super(bindingComponent, root, 1
            , (ScrollIndicatorView) bindings[1]
            , (TextView) bindings[2]
            , (ViewPager) bindings[3]
            );
        this.tabIndicator.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 tags LiveData changed, 0x2 view model, 0x8 full refresh; together the
                // three make up mask 0xb.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 26 sets the view model and 23 the tab titles; any other id returns false.
        if (26 == variableId) {
            setFindViewModel((FindViewModel) variable);
        }
        else
        if (23 == variableId) {
            setTabTitles((List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFindViewModel(FindViewModel FindViewModel) {
        this.mFindViewModel = FindViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Stores the list without setting a dirty bit or requesting a rebind; executeBindings takes
     * its titles from the view model's tags, not from this field.
     */
    public void setTabTitles(List TabTitles) {
        this.mTabTitles = TabTitles;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTabTitlesChanged((LiveData<List<String>>) object, fieldId);
        }
        return false;
    }
    private boolean onTabTitlesChanged(LiveData<List<String>> TabTitles, int fieldId) {
        // Only fieldId 0 counts as a change of the observed LiveData; it sets bit 0x1 and returns
        // true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // find view model
        FindViewModel findViewModel = mFindViewModel;
        // tab titles
        List tabTitles = null;
        // find view model.tags
        LiveData<List<String>> viewModelTags = null;

        if ((dirtyFlags & 0xbL) != 0) {
                if (findViewModel != null) {
                    // read findViewModel.tags
                    viewModelTags = findViewModel.getTags();
                }
            // Registration runs even when viewModelTags is null, so a null view model replaces any
            // earlier LiveData in slot 0 with nothing.
            updateLiveDataRegistration(0, viewModelTags);

                // A null view model, or tags that hold no value yet, leaves tabTitles null, and
                // null is then passed to bindScrollIndicator.
                if (viewModelTags != null) {
                    // read the current value of findViewModel.tags
                    tabTitles = viewModelTags.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
                ViewBindings.bindScrollIndicator(this.tabIndicator, tabTitles);
        }
    }
}
