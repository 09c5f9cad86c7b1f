/*
 * Declares the typed view references and the address variable for a concrete binding of the
 * address edit layout. A subclass passes every view to the protected constructor, which stores
 * each one in a final public field, so a screen reaches them without id lookups. How a new address
 * reaches the views is left to implementations of the abstract setAddress, and getAddress only
 * reads back the stored field.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the address edit screen (activity_add_address): its views, in the order AddressEditBindingImpl
 * hands them on, and the address variable.
 */
public abstract class AddressEditBinding extends ViewDataBinding {
    public final cn.velveren.app.view.EditTextDeleteView addressAddNameEdt;
    public final cn.velveren.app.view.EditTextDeleteView addressAddTeleEdt;
    public final cn.velveren.app.view.TitleBar addressAddTitlebar;
    public final android.widget.Button addressBtnCompany;
    public final android.widget.Button addressBtnHome;
    public final android.widget.Button addressBtnSave;
    public final android.widget.Button addressBtnSchool;
    public final cn.velveren.app.view.EditTextDeleteView addressDetailEdt;
    public final android.widget.TextView addressEdtShipping;
    public final android.widget.LinearLayout addressLlInfo;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final android.widget.RelativeLayout addressRlSelect;
    public final android.widget.TextView addressTvConsignee;
    public final android.widget.TextView addressTvDetail;
    public final android.widget.TextView addressTvLabel;
    public final android.widget.TextView addressTvShipping;
    public final android.widget.TextView addressTvTelephone;
    public final android.view.View addressViewFill;
    public final androidx.appcompat.widget.AppCompatImageView ivMore;
    /**
     * Protected so that setAddress implementations can store into it. It is null until something
     * assigns it, and getAddress returns null until then.
     */
    protected cn.velveren.app.selectaddress.viewmodel.AddressViewModel address;

    /**
     * Nineteen views arrive by position after the three arguments for the base class. Several
     * share a type (six TextViews, four Buttons, three EditTextDeleteViews), so swapping two of
     * them in a caller still compiles but silently wires the wrong view to a field.
     */
    protected AddressEditBinding(Object bindingComponent, View root, int localFieldCount,
            cn.velveren.app.view.EditTextDeleteView addressAddNameEdt,
            cn.velveren.app.view.EditTextDeleteView addressAddTeleEdt,
            cn.velveren.app.view.TitleBar addressAddTitlebar,
            android.widget.Button addressBtnCompany,
            android.widget.Button addressBtnHome,
            android.widget.Button addressBtnSave,
            android.widget.Button addressBtnSchool,
            cn.velveren.app.view.EditTextDeleteView addressDetailEdt,
            android.widget.TextView addressEdtShipping,
            android.widget.LinearLayout addressLlInfo,
            cn.velveren.app.view.LoadingView loadingView,
            android.widget.RelativeLayout addressRlSelect,
            android.widget.TextView addressTvConsignee,
            android.widget.TextView addressTvDetail,
            android.widget.TextView addressTvLabel,
            android.widget.TextView addressTvShipping,
            android.widget.TextView addressTvTelephone,
            android.view.View addressViewFill,
            androidx.appcompat.widget.AppCompatImageView ivMore) {
        // The bindingComponent, root and localFieldCount are handed to ViewDataBinding unchanged.
        // This class adds no state of its own before the view fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.addressAddNameEdt = addressAddNameEdt;
        this.addressAddTeleEdt = addressAddTeleEdt;
        this.addressAddTitlebar = addressAddTitlebar;
        this.addressBtnCompany = addressBtnCompany;
        this.addressBtnHome = addressBtnHome;
        this.addressBtnSave = addressBtnSave;
        this.addressBtnSchool = addressBtnSchool;
        this.addressDetailEdt = addressDetailEdt;
        this.addressEdtShipping = addressEdtShipping;
        this.addressLlInfo = addressLlInfo;
        this.loadingView = loadingView;
        this.addressRlSelect = addressRlSelect;
        this.addressTvConsignee = addressTvConsignee;
        this.addressTvDetail = addressTvDetail;
        this.addressTvLabel = addressTvLabel;
        this.addressTvShipping = addressTvShipping;
        this.addressTvTelephone = addressTvTelephone;
        this.addressViewFill = addressViewFill;
        this.ivMore = ivMore;
    }

    /**
     * Abstract, so when and how the views react to a new address is decided by the concrete
     * subclass. This class only fixes the variable's type.
     */
    public abstract void setAddress(cn.velveren.app.selectaddress.viewmodel.AddressViewModel address);

    /**
     * Returns the field as last stored, with no rebind. It gives null before any address is set.
     */
    public cn.velveren.app.selectaddress.viewmodel.AddressViewModel getAddress() {
        return address;
    }
}
