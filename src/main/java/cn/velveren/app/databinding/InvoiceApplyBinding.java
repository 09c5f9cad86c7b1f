/*
 * Holds the views of an invoice request form as public final fields. These include a title bar,
 * radio groups, radio buttons, check boxes, and edit fields with their wrapper frames and close
 * images. They also include confirm and cancel buttons and three divider views. The class also
 * carries two bound variables, an InvoiceViewModel and a DataLoader. A subclass locates the views,
 * passes all thirty-three to the constructor, and implements the two abstract setters, which
 * InvoiceApplyBindingImpl does by storing the variable and scheduling a rebind. The fields are
 * assigned only in the constructor, so replacing a view means inflating a new binding.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.invoice.viewmodel.InvoiceViewModel;
import cn.velveren.app.utils.binding.DataLoader;

/**
 * 申请开票
 */
public abstract class InvoiceApplyBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton cancelConfirmButton;
    /**
     * This field and the next are RadioButtons taken from invoice_checkbox_addtax and
     * invoice_checkbox_elec. The subclass passes them from slots 9 and 8, in reverse slot order,
     * because the arguments follow field names.
     */
    @NonNull
    public final android.widget.RadioButton invoiceCheckboxAddtax;
    @NonNull
    public final android.widget.RadioButton invoiceCheckboxElec;
    /**
     * Paired with invoicePersonalCheckbox below; both are typed RadioButton, from slots 14 and 13.
     */
    @NonNull
    public final android.widget.RadioButton invoiceCompanyCheckbox;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout invoiceCompanyContent;
    @NonNull
    public final android.widget.ImageView invoiceCompanyNameCloseImv;
    /**
     * Each of the three EditText fields (company name, tax number, user name) has a FrameLayout
     * wrapper field and an ImageView close field beside it. All three come from ids that share the
     * EditText's prefix.
     */
    @NonNull
    public final android.widget.EditText invoiceCompanyNameEt;
    @NonNull
    public final android.widget.FrameLayout invoiceCompanyNameEtWarraper;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout invoiceContentLayout;
    @NonNull
    public final android.widget.TextView invoiceContentTitleTv;
    /**
     * invoiceDetailsCheckbox and invoiceNoticeCheckbox are real CheckBox views, unlike the
     * RadioButton fields whose names contain checkbox.
     */
    @NonNull
    public final android.widget.CheckBox invoiceDetailsCheckbox;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout invoiceDetailsLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout invoiceHeadLayout;
    @NonNull
    public final android.widget.TextView invoiceHeadTitleTv;
    @NonNull
    public final android.widget.CheckBox invoiceNoticeCheckbox;
    @NonNull
    public final android.widget.TextView invoiceNoticeContentTv;
    @NonNull
    public final android.widget.RadioButton invoicePersonalCheckbox;
    @NonNull
    public final android.widget.RadioGroup invoicePersonalCompanyRadiogroup;
    /**
     * Filled from invoice_request_confirm_btn. The first field, cancelConfirmButton, comes from
     * invoice_cancel_confirm_btn, whose name does not match the field's.
     */
    @NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton invoiceRequestConfirmBtn;
    @NonNull
    public final android.widget.ImageView invoiceTaxnoHelpinfoImv;
    @NonNull
    public final android.widget.ImageView invoiceTaxnumberCloseImv;
    @NonNull
    public final android.widget.EditText invoiceTaxnumberEt;
    @NonNull
    public final android.widget.FrameLayout invoiceTaxnumberEtWarraper;
    /**
     * A CategoryTitleBar taken from invoice_titlebar at slot 2, the first id-mapped slot after the
     * root and loading view.
     */
    @NonNull
    public final cn.velveren.app.category.views.CategoryTitleBar invoiceTitlebar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout invoiceTypeLayout;
    @NonNull
    public final android.widget.RadioGroup invoiceTypeRadioGroup;
    @NonNull
    public final android.widget.TextView invoiceTypeTvTitle;
    @NonNull
    public final android.widget.ImageView invoiceUsernameCloseImv;
    @NonNull
    public final android.widget.EditText invoiceUsernameEt;
    @NonNull
    public final android.widget.FrameLayout invoiceUsernameEtWarraper;
    /**
     * The three divider fields are plain View objects from v_divider_line, v_divider_line_II and
     * v_divider_line_III.
     */
    @NonNull
    public final android.view.View vDividerLine;
    @NonNull
    public final android.view.View vDividerLineII;
    @NonNull
    public final android.view.View vDividerLineIII;
    // variables
    @Nullable
    protected InvoiceViewModel mViewModel;
    /**
     * Both variables are null until their setters run. InvoiceApplyBindingImpl passes them, null
     * or not, to the loading view on each binding pass that needs them.
     */
    @Nullable
    protected DataLoader mListener;

    /**
     * Takes the views sorted by field name, not in layout order. Many arguments share a type, so a
     * misordered call still compiles and binds fields to the wrong views. _localFieldCount goes to
     * ViewDataBinding to size its observable-field tracking; the subclass passes 0.
     */
    protected InvoiceApplyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton cancelConfirmButton
        , android.widget.RadioButton invoiceCheckboxAddtax
        , android.widget.RadioButton invoiceCheckboxElec
        , android.widget.RadioButton invoiceCompanyCheckbox
        , androidx.constraintlayout.widget.ConstraintLayout invoiceCompanyContent
        , android.widget.ImageView invoiceCompanyNameCloseImv
        , android.widget.EditText invoiceCompanyNameEt
        , android.widget.FrameLayout invoiceCompanyNameEtWarraper
        , androidx.constraintlayout.widget.ConstraintLayout invoiceContentLayout
        , android.widget.TextView invoiceContentTitleTv
        , android.widget.CheckBox invoiceDetailsCheckbox
        , androidx.constraintlayout.widget.ConstraintLayout invoiceDetailsLayout
        , androidx.constraintlayout.widget.ConstraintLayout invoiceHeadLayout
        , android.widget.TextView invoiceHeadTitleTv
        , android.widget.CheckBox invoiceNoticeCheckbox
        , android.widget.TextView invoiceNoticeContentTv
        , android.widget.RadioButton invoicePersonalCheckbox
        , android.widget.RadioGroup invoicePersonalCompanyRadiogroup
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton invoiceRequestConfirmBtn
        , android.widget.ImageView invoiceTaxnoHelpinfoImv
        , android.widget.ImageView invoiceTaxnumberCloseImv
        , android.widget.EditText invoiceTaxnumberEt
        , android.widget.FrameLayout invoiceTaxnumberEtWarraper
        , cn.velveren.app.category.views.CategoryTitleBar invoiceTitlebar
        , androidx.constraintlayout.widget.ConstraintLayout invoiceTypeLayout
        , android.widget.RadioGroup invoiceTypeRadioGroup
        , android.widget.TextView invoiceTypeTvTitle
        , android.widget.ImageView invoiceUsernameCloseImv
        , android.widget.EditText invoiceUsernameEt
        , android.widget.FrameLayout invoiceUsernameEtWarraper
        , android.view.View vDividerLine
        , android.view.View vDividerLineII
        , android.view.View vDividerLineIII
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelConfirmButton = cancelConfirmButton;
        this.invoiceCheckboxAddtax = invoiceCheckboxAddtax;
        this.invoiceCheckboxElec = invoiceCheckboxElec;
        this.invoiceCompanyCheckbox = invoiceCompanyCheckbox;
        this.invoiceCompanyContent = invoiceCompanyContent;
        this.invoiceCompanyNameCloseImv = invoiceCompanyNameCloseImv;
        this.invoiceCompanyNameEt = invoiceCompanyNameEt;
        this.invoiceCompanyNameEtWarraper = invoiceCompanyNameEtWarraper;
        this.invoiceContentLayout = invoiceContentLayout;
        this.invoiceContentTitleTv = invoiceContentTitleTv;
        this.invoiceDetailsCheckbox = invoiceDetailsCheckbox;
        this.invoiceDetailsLayout = invoiceDetailsLayout;
        this.invoiceHeadLayout = invoiceHeadLayout;
        this.invoiceHeadTitleTv = invoiceHeadTitleTv;
        this.invoiceNoticeCheckbox = invoiceNoticeCheckbox;
        this.invoiceNoticeContentTv = invoiceNoticeContentTv;
        this.invoicePersonalCheckbox = invoicePersonalCheckbox;
        this.invoicePersonalCompanyRadiogroup = invoicePersonalCompanyRadiogroup;
        this.invoiceRequestConfirmBtn = invoiceRequestConfirmBtn;
        this.invoiceTaxnoHelpinfoImv = invoiceTaxnoHelpinfoImv;
        this.invoiceTaxnumberCloseImv = invoiceTaxnumberCloseImv;
        this.invoiceTaxnumberEt = invoiceTaxnumberEt;
        this.invoiceTaxnumberEtWarraper = invoiceTaxnumberEtWarraper;
        this.invoiceTitlebar = invoiceTitlebar;
        this.invoiceTypeLayout = invoiceTypeLayout;
        this.invoiceTypeRadioGroup = invoiceTypeRadioGroup;
        this.invoiceTypeTvTitle = invoiceTypeTvTitle;
        this.invoiceUsernameCloseImv = invoiceUsernameCloseImv;
        this.invoiceUsernameEt = invoiceUsernameEt;
        this.invoiceUsernameEtWarraper = invoiceUsernameEtWarraper;
        this.vDividerLine = vDividerLine;
        this.vDividerLineII = vDividerLineII;
        this.vDividerLineIII = vDividerLineIII;
    }

    /**
     * InvoiceApplyBindingImpl stores the model, marks dirty bit 0x1, notifies property id 26 and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable InvoiceViewModel viewModel);
    /**
     * Implemented the same way, with dirty bit 0x2 and property id 20.
     */
    public abstract void setListener(@Nullable DataLoader listener);
}
