/*
 * Gathers the views of the profile data screen into final public fields and keeps the screen's
 * view model for a subclass to bind. The concrete binding passes twenty-two views into the
 * protected constructor in one fixed order. It also implements setMineDataModel to store the model
 * in mineDataModel. getMineDataModel returns the stored model, which is null until the first set.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Base binding of the profile data screen (activity_mine_data): its views in the order ActivityMineDataBinding
 * hands them in, and the view model variable.
 */
public abstract class MineDataActivityBinding extends ViewDataBinding {
    /**
     * Many fields share the ConstraintLayout or TextView type, so the compiler can't catch
     * arguments swapped among them. The constructor's argument order is the only link between a
     * view and its field.
     */
    public final ConstraintLayout mineDataHeader;
    public final TextView mineDataId;
    public final TextView mineDataIdType;
    public final AsyncImageView mineDataImageHeader;
    public final ImageView mineDataInto;
    /**
     * loadingView is the sixth constructor argument, so a subclass must pass it between
     * mineDataInto and mineDataMemberBarCodeArrowImv.
     */
    public final LoadingView loadingView;
    public final ImageView mineDataMemberBarCodeArrowImv;
    /**
     * Typed as a plain View, so without a cast only View methods, such as visibility, are
     * available on it.
     */
    public final View mineDataMemberBarCodeDivider;
    public final ConstraintLayout mineDataMemberBarCodeLayout;
    public final TextView mineDataMemberBarCodeTv;
    public final TextView mineDataMemberBarCodeType;
    public final ConstraintLayout mineDataName;
    public final ConstraintLayout mineDataOutId;
    public final ConstraintLayout mineDataOutPhone;
    public final TextView mineDataPhone;
    /**
     * A TitleBar from the app's own view package, not a platform widget.
     */
    public final TitleBar mineDataTitle;
    public final TextView mineDataTvName;
    public final TextView mineDataTvUserName;
    public final TextView mineDataUid;
    public final ConstraintLayout mineDataUidLayout;
    public final TextView mineDataUidType;
    public final ConstraintLayout mineDataUserName;
    /**
     * Protected and null until setMineDataModel runs. Subclasses and classes in this package read
     * it directly.
     */
    protected MineDataViewModel mineDataModel;

    protected MineDataActivityBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout mineDataHeader, TextView mineDataId, TextView mineDataIdType,
            AsyncImageView mineDataImageHeader, ImageView mineDataInto, LoadingView loadingView,
            ImageView mineDataMemberBarCodeArrowImv, View mineDataMemberBarCodeDivider,
            ConstraintLayout mineDataMemberBarCodeLayout, TextView mineDataMemberBarCodeTv,
            TextView mineDataMemberBarCodeType, ConstraintLayout mineDataName, ConstraintLayout mineDataOutId,
            ConstraintLayout mineDataOutPhone, TextView mineDataPhone, TitleBar mineDataTitle,
            TextView mineDataTvName, TextView mineDataTvUserName, TextView mineDataUid,
            ConstraintLayout mineDataUidLayout, TextView mineDataUidType, ConstraintLayout mineDataUserName) {
        // localFieldCount is handed to ViewDataBinding unchanged and sizes its table of observed
        // fields.
        super(bindingComponent, root, localFieldCount);
        this.mineDataHeader = mineDataHeader;
        this.mineDataId = mineDataId;
        this.mineDataIdType = mineDataIdType;
        this.mineDataImageHeader = mineDataImageHeader;
        this.mineDataInto = mineDataInto;
        this.loadingView = loadingView;
        this.mineDataMemberBarCodeArrowImv = mineDataMemberBarCodeArrowImv;
        this.mineDataMemberBarCodeDivider = mineDataMemberBarCodeDivider;
        this.mineDataMemberBarCodeLayout = mineDataMemberBarCodeLayout;
        this.mineDataMemberBarCodeTv = mineDataMemberBarCodeTv;
        this.mineDataMemberBarCodeType = mineDataMemberBarCodeType;
        this.mineDataName = mineDataName;
        this.mineDataOutId = mineDataOutId;
        this.mineDataOutPhone = mineDataOutPhone;
        this.mineDataPhone = mineDataPhone;
        this.mineDataTitle = mineDataTitle;
        this.mineDataTvName = mineDataTvName;
        this.mineDataTvUserName = mineDataTvUserName;
        this.mineDataUid = mineDataUid;
        this.mineDataUidLayout = mineDataUidLayout;
        this.mineDataUidType = mineDataUidType;
        this.mineDataUserName = mineDataUserName;
    }

    /**
     * Abstract: the concrete binding decides how the model is stored and which views refresh from
     * it.
     */
    public abstract void setMineDataModel(MineDataViewModel mineDataModel);

    /**
     * Only reads the field, so it doesn't trigger a rebind, and it returns null before the first
     * set.
     */
    public MineDataViewModel getMineDataModel() {
        return mineDataModel;
    }
}
