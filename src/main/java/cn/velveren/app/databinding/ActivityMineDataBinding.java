package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Binds the profile data screen. Of the many mapped views, only the loading view gets a bound
 * expression. Dirty bits: 0x1 view model, 0x2 full rebind.
 */
public class ActivityMineDataBinding extends MineDataActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.mine_data_title, 2);
        sViewsWithIds.put(R.id.mine_data_header, 3);
        sViewsWithIds.put(R.id.mine_data_image_header, 4);
        sViewsWithIds.put(R.id.mine_data_user_name, 5);
        sViewsWithIds.put(R.id.mine_data_tv_user_name, 6);
        sViewsWithIds.put(R.id.mine_data_into, 7);
        sViewsWithIds.put(R.id.mine_data_name, 8);
        sViewsWithIds.put(R.id.mine_data_tv_name, 9);
        sViewsWithIds.put(R.id.mine_data_out_phone, 10);
        sViewsWithIds.put(R.id.mine_data_phone, 11);
        sViewsWithIds.put(R.id.mine_data_out_id, 12);
        sViewsWithIds.put(R.id.mine_data_id_type, 13);
        sViewsWithIds.put(R.id.mine_data_id, 14);
        sViewsWithIds.put(R.id.mine_data_uid_layout, 15);
        sViewsWithIds.put(R.id.mine_data_uid_type, 16);
        sViewsWithIds.put(R.id.mine_data_uid, 17);
        sViewsWithIds.put(R.id.mine_data_member_bar_code_layout, 18);
        sViewsWithIds.put(R.id.mine_data_member_bar_code_divider, 19);
        sViewsWithIds.put(R.id.mine_data_member_bar_code_type, 20);
        sViewsWithIds.put(R.id.mine_data_member_bar_code_tv, 21);
        sViewsWithIds.put(R.id.mine_data_member_bar_code_arrow_imv, 22);
    }

    public ActivityMineDataBinding(DataBindingComponent bindingComponent, View root) {
        // 23 slots: 0 is the root, 1 is the tagged loading view, and 2 to 22 come from the id
        // table. The casts in the super call rely on these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ActivityMineDataBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Local field count 0: nothing here is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[3],
                (TextView) bindings[14], (TextView) bindings[13], (AsyncImageView) bindings[4],
                (ImageView) bindings[7], (LoadingView) bindings[1], (ImageView) bindings[22], (View) bindings[19],
                (ConstraintLayout) bindings[18], (TextView) bindings[21], (TextView) bindings[20],
                (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[12],
                (ConstraintLayout) bindings[10], (TextView) bindings[11], (TitleBar) bindings[2],
                (TextView) bindings[9], (TextView) bindings[6], (TextView) bindings[17],
                (ConstraintLayout) bindings[15], (TextView) bindings[16], (ConstraintLayout) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and the loading view carry binding tags. They are cleared once held.
        this.loadingView.setTag(null);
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
        // Only id 26 is accepted. It must match the id that setMineDataModel passes to
        // notifyPropertyChanged.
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
        // Swap and clear under the lock so that a concurrent setter marks the binding dirty again.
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
