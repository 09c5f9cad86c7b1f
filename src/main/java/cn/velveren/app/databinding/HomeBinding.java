/*
 * Binds the home screen layout to three variables, a HomeLocation header model, an
 * AdvertisingViewModel and a DataLoader, and also watches the header model's AddressLiveData as
 * local field 0. The three setters set bits 0x2, 0x4 and 0x8, an address change sets 0x1, and
 * invalidateAll sets 0x10 for a full rebind. executeBindings clears the flags under the lock and
 * runs only the blocks whose mask overlaps them. The address goes to the header view, the
 * advertising model drives the loading view and refresh layout, and the DataLoader sets up
 * pull-to-refresh without an adapter or load-more listener.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.decoration.view.DcAnchorSettingView;
import cn.velveren.app.decoration.view.DcSearchView;
import cn.velveren.app.home.advertising.AdvertisingViewModel;
import cn.velveren.app.home.advertising.HomeLocation;
import cn.velveren.app.home.views.DecorationPullToRefreshLayout;
import cn.velveren.app.home.views.HomeHeaderView;
import cn.velveren.app.home.views.HomeWindowPopView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;

import com.google.android.material.tabs.TabLayout;

public class HomeBinding extends AbstractHomeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map views to slots 4 to 14. The root, header view, refresh layout and loading view
        // at slots 0 to 3 come from binding tags, which is why only those four have their tags
        // cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_page_store_head_imv, 4);
        sViewsWithIds.put(R.id.home_page_store_atmosphere_imv, 5);
        sViewsWithIds.put(R.id.home_top_layout, 6);
        sViewsWithIds.put(R.id.home_state_temp, 7);
        sViewsWithIds.put(R.id.home_header_logo, 8);
        sViewsWithIds.put(R.id.home_search_view, 9);
        sViewsWithIds.put(R.id.home_location_tips, 10);
        sViewsWithIds.put(R.id.home_location_tips_name_tv, 11);
        sViewsWithIds.put(R.id.home_anchor_view, 12);
        sViewsWithIds.put(R.id.home_tab_layout, 13);
        sViewsWithIds.put(R.id.home_guide, 14);
    }

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots, indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 here, matching the one observable that onFieldChange handles
        // as field 0. The remaining arguments are slot casts in the base constructor's order.
        super(bindingComponent, root, 1, (DcAnchorSettingView) bindings[12],
                (HomeWindowPopView) bindings[14], (ImageView) bindings[8],
                (HomeHeaderView) bindings[1], (LoadingView) bindings[3],
                (LinearLayout) bindings[10], (TextView) bindings[11],
                (AsyncImageView) bindings[5], (AsyncImageView) bindings[4],
                (DecorationPullToRefreshLayout) bindings[2], (ConstraintLayout) bindings[0],
                (DcSearchView) bindings[9], (View) bindings[7], (TabLayout) bindings[13],
                (ConstraintLayout) bindings[6]);
        this.headerView.setTag(null);
        this.loadingView.setTag(null);
        this.refreshLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit, which every mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops pending bits, which is harmless because 0x10 is in masks
            // 0x13, 0x14 and 0x18.
            mDirtyFlags = 0x10L;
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
        // Here id 26 carries the advertising view model, while in FragmentFindContentBinding the same id carries
        // a FindContentViewModel. The cast must match this layout's variable.
        if (7 == variableId) {
             setHeaderModel((cn.velveren.app.home.advertising.HomeLocation) variable);
        }
        else if (26 == variableId) {
             setLoadingState((cn.velveren.app.home.advertising.AdvertisingViewModel) variable);
        }
        else if (20 == variableId) {
             // Id 20 carries a DataLoader here, as it does in FragmentFindContentBinding. Unknown
             // ids fall through and return false.
             setRefreshHandler((cn.velveren.app.utils.binding.DataLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderModel(HomeLocation HeaderModel) {
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 is only in mask 0x13, so a new header model reruns just the address block.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setLoadingState(AdvertisingViewModel LoadingState) {
        this.mLoadingState = LoadingState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged(26) reports the same id that setVariable routes to this setter.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setRefreshHandler(DataLoader RefreshHandler) {
        this.mRefreshHandler = RefreshHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Bit 0x8 is only in mask 0x18, so a new DataLoader reruns only the pull-to-refresh setup.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the address live data, is handled; any other local field id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onHeaderModelAddress((cn.velveren.app.home.advertising.HomeLocation.AddressLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderModelAddress(cn.velveren.app.home.advertising.HomeLocation.AddressLiveData HeaderModelAddress, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true, so the change counts and a rebind follows; any
        // other field id is ignored and returns false.
        switch (fieldId) {
            case 0 :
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
            // Copying and zeroing under the lock means an address change or setter call during
            // binding sets a new bit for a later pass.
            mDirtyFlags = 0;
        }
        cn.velveren.app.home.advertising.HomeLocation headerModel = mHeaderModel;
        cn.velveren.app.home.advertising.AdvertisingViewModel loadingState = mLoadingState;
        cn.velveren.app.utils.binding.DataLoader refreshHandler = mRefreshHandler;
        java.lang.String headerModelAddressAddress = null;
        cn.velveren.app.home.advertising.HomeLocation.AddressLiveData headerModelAddress = null;

        // Example: when only the address changes, the flags are 0x1. Then 0x1 & 0x13 is 1, so the
        // address is re-read and the header updated, while 0x1 & 0x14 and 0x1 & 0x18 are 0,
        // leaving the loading and refresh bindings untouched.
        if ((dirtyFlags & 0x13L) != 0) {


                // A null header model leaves headerModelAddress null, and then the address string
                // stays null too.
                if (headerModel != null) {
                    // read headerModel.address
                    headerModelAddress = headerModel.getAddressLiveData();
                }
                a(0, headerModelAddress);


                if (headerModelAddress != null) {
                    // read headerModel.address.address
                    headerModelAddressAddress = headerModelAddress.getAddress();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The header view receives null whenever the model or its address live data is null.
            this.headerView.setAddress(headerModelAddressAddress);
        }
        if ((dirtyFlags & 0x14L) != 0) {

                // The loading view and refresh layout get the same AdvertisingViewModel, so they
                // update together on bit 0x4 or a full rebind.
                cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, loadingState);
                cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.refreshLayout, loadingState);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // Null is passed for the adapter and the load-more listener, so refreshHandler is
                // the only non-null value given; the last flag is false, as on the find screen.
                cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.refreshLayout, (HeaderFooterAdapter) null, refreshHandler, (LoadMoreListener) null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
