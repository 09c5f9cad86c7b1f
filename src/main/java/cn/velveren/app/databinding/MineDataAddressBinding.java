package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.EditTextDeleteView;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Binds the address-editing screen. Only the loading view follows the view model; the other mapped
 * views are plain references. Dirty bits: 0x1 view model, 0x2 full rebind.
 */
public class MineDataAddressBinding extends ActivityMineEditAddressBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.mine_data_add_title_bar, 2);
        sViewsWithIds.put(R.id.mine_data_consignee, 3);
        sViewsWithIds.put(R.id.mine_data_tv_consignee, 4);
        sViewsWithIds.put(R.id.mine_data_add_name_edt, 5);
        sViewsWithIds.put(R.id.mine_data_telephone, 6);
        sViewsWithIds.put(R.id.mine_data_tv_telephone, 7);
        sViewsWithIds.put(R.id.mine_data_add_phone_edt, 8);
        sViewsWithIds.put(R.id.mine_data_select, 9);
        sViewsWithIds.put(R.id.mine_data_tv_shipping, 10);
        sViewsWithIds.put(R.id.mine_data_edt_shipping, 11);
        sViewsWithIds.put(R.id.iv_more, 12);
        sViewsWithIds.put(R.id.mine_data_detail, 13);
        sViewsWithIds.put(R.id.mine_data_tv_detail, 14);
        sViewsWithIds.put(R.id.mine_data_detail_edt, 15);
        sViewsWithIds.put(R.id.mine_data_tag_back, 16);
        sViewsWithIds.put(R.id.mine_data_tv_label, 17);
        sViewsWithIds.put(R.id.mine_data_btn_home, 18);
        sViewsWithIds.put(R.id.mine_data_btn_company, 19);
        sViewsWithIds.put(R.id.mine_data_btn_school, 20);
        sViewsWithIds.put(R.id.mine_data_btn_save, 21);
    }

    public MineDataAddressBinding(DataBindingComponent bindingComponent, View root) {
        // 22 slots: 0 is the root, 1 is the tagged loading view, and 2 to 21 come from the id
        // table. Every cast in the super call relies on these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private MineDataAddressBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 0, so no field is observed and onFieldChange always returns false.
        super(bindingComponent, root, 0, (LoadingView) bindings[1], (AppCompatImageView) bindings[12],
                (EditTextDeleteView) bindings[5], (EditTextDeleteView) bindings[8],
                (TitleBar) bindings[2], (Button) bindings[19], (Button) bindings[18], (Button) bindings[21],
                (Button) bindings[20], (ConstraintLayout) bindings[3], (ConstraintLayout) bindings[13],
                (EditTextDeleteView) bindings[15], (TextView) bindings[11], (ConstraintLayout) bindings[9],
                (View) bindings[16], (ConstraintLayout) bindings[6], (TextView) bindings[4],
                (TextView) bindings[14], (TextView) bindings[17], (TextView) bindings[10],
                (TextView) bindings[7]);
        // Clearing a tag needs only the view, so this can come before rootLayout is assigned.
        this.loadingView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 26 is handled, the same id passed to notifyPropertyChanged below. Any other id
        // returns false.
        if (26 == variableId) {
            setMineDataModel((MineDataViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMineDataModel(MineDataViewModel MineDataModel) {
        this.mineDataModel = MineDataModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swap and clear under the lock so that a change made during binding is kept for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MineDataViewModel mineDataModel = this.mineDataModel;
        // 0x3 covers a changed view model or a full rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, mineDataModel);
        }
    }
}
