/*
 * Abstract data-binding base for the address-editing screen, holding twenty-one view references
 * and the view model variable. A subclass finds the views and passes them in, and implements
 * setMineDataModel. The view model is read back through getMineDataModel, which returns the
 * protected field unchanged. Nothing in this base observes fields or binds expressions; that work
 * belongs to the subclass through the ViewDataBinding machinery.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.minedata.viewmodel.MineDataViewModel;
import cn.velveren.app.view.EditTextDeleteView;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

/**
 * Base binding of the address-editing screen (activity_mine_edit_address): its views in the order
 * MineDataAddressBinding hands them in, and the view model variable.
 */
public abstract class ActivityMineEditAddressBinding extends ViewDataBinding {
    /**
     * Public final references, each assigned once in the constructor, so callers can use the
     * screen's views without looking them up.
     */
    public final LoadingView loadingView;
    public final AppCompatImageView ivMore;
    public final EditTextDeleteView mineDataAddNameEdt;
    public final EditTextDeleteView mineDataAddPhoneEdt;
    public final TitleBar mineDataAddTitleBar;
    public final Button mineDataBtnCompany;
    public final Button mineDataBtnHome;
    public final Button mineDataBtnSave;
    public final Button mineDataBtnSchool;
    public final ConstraintLayout mineDataConsignee;
    public final ConstraintLayout mineDataDetail;
    public final EditTextDeleteView mineDataDetailEdt;
    public final TextView mineDataEdtShipping;
    public final ConstraintLayout mineDataSelect;
    /**
     * Typed as a plain View, so any view class in the layout fits this slot.
     */
    public final View mineDataTagBack;
    public final ConstraintLayout mineDataTelephone;
    public final TextView mineDataTvConsignee;
    public final TextView mineDataTvDetail;
    public final TextView mineDataTvLabel;
    public final TextView mineDataTvShipping;
    public final TextView mineDataTvTelephone;
    /**
     * Null until a subclass assigns it; this base never writes it.
     */
    protected MineDataViewModel mineDataModel;

    /**
     * Views are bound by position. Several parameters share the Button, TextView, ConstraintLayout
     * and EditTextDeleteView types, so a reordered argument list compiles but attaches fields to
     * the wrong views.
     */
    protected ActivityMineEditAddressBinding(Object bindingComponent, View root, int localFieldCount,
            LoadingView loadingView, AppCompatImageView ivMore, EditTextDeleteView mineDataAddNameEdt,
            EditTextDeleteView mineDataAddPhoneEdt, TitleBar mineDataAddTitleBar, Button mineDataBtnCompany,
            Button mineDataBtnHome, Button mineDataBtnSave, Button mineDataBtnSchool,
            ConstraintLayout mineDataConsignee, ConstraintLayout mineDataDetail, EditTextDeleteView mineDataDetailEdt,
            TextView mineDataEdtShipping, ConstraintLayout mineDataSelect, View mineDataTagBack,
            ConstraintLayout mineDataTelephone, TextView mineDataTvConsignee, TextView mineDataTvDetail,
            TextView mineDataTvLabel, TextView mineDataTvShipping, TextView mineDataTvTelephone) {
        // The superclass call must come first in Java. localFieldCount tells ViewDataBinding how
        // many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
        this.ivMore = ivMore;
        this.mineDataAddNameEdt = mineDataAddNameEdt;
        this.mineDataAddPhoneEdt = mineDataAddPhoneEdt;
        this.mineDataAddTitleBar = mineDataAddTitleBar;
        this.mineDataBtnCompany = mineDataBtnCompany;
        this.mineDataBtnHome = mineDataBtnHome;
        this.mineDataBtnSave = mineDataBtnSave;
        this.mineDataBtnSchool = mineDataBtnSchool;
        this.mineDataConsignee = mineDataConsignee;
        this.mineDataDetail = mineDataDetail;
        this.mineDataDetailEdt = mineDataDetailEdt;
        this.mineDataEdtShipping = mineDataEdtShipping;
        this.mineDataSelect = mineDataSelect;
        this.mineDataTagBack = mineDataTagBack;
        this.mineDataTelephone = mineDataTelephone;
        this.mineDataTvConsignee = mineDataTvConsignee;
        this.mineDataTvDetail = mineDataTvDetail;
        this.mineDataTvLabel = mineDataTvLabel;
        this.mineDataTvShipping = mineDataTvShipping;
        this.mineDataTvTelephone = mineDataTvTelephone;
    }

    /**
     * Abstract, so the concrete binding decides how a new view model is stored and applied.
     * Callers should go through this method rather than the protected field.
     */
    public abstract void setMineDataModel(MineDataViewModel mineDataModel);

    /**
     * Returns the last stored view model, or null if none was set.
     */
    public MineDataViewModel getMineDataModel() {
        return mineDataModel;
    }
}
