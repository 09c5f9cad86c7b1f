/*
 * Holds the views of an invoice detail screen as public final fields. These include a title bar
 * and ConstraintLayout rows for status, failure, order number, order status, creation time, type,
 * heading, tax number, content and service, with their title and value TextViews. They also
 * include a WebView with a RelativeLayout and a plain View named alongside it, an email-sending
 * section and two round buttons. The class also carries an InvoiceViewModel and a DataLoader
 * variable, with abstract setters and plain getters. A subclass supplies thirty-five views to the
 * constructor in field-name order, after which the fields never change.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.invoice.viewmodel.InvoiceViewModel;
import cn.velveren.app.utils.binding.DataLoader;

/**
 * 查看开票详细信息
 */
public abstract class InvoiceCheckBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton btnCheck;
    /**
     * btnCheck, above, comes from btn_invoice_check, and this one from btn_invoice_send_to_email,
     * the last two slots, 35 and 36.
     */
    @NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton btnSendToEmail;
    /**
     * A TitleBar from the app's own view package, unlike the CategoryTitleBar used by the invoice
     * request binding.
     */
    @NonNull
    public final cn.velveren.app.view.TitleBar checkInvoiceTitlebar;
    /**
     * A QMUILinearLayout from invoice_electric_send2email_layout; its id has a prefix that the
     * field name lacks.
     */
    @NonNull
    public final com.qmuiteam.qmui.layout.QMUILinearLayout electricSend2emailLayout;
    /**
     * invoiceWebClickView is a plain View, invoiceWebViewFl a RelativeLayout and invoiceWebViewIv
     * the WebView itself, from slots 33, 31 and 32.
     */
    @NonNull
    public final android.view.View invoiceWebClickView;
    @NonNull
    public final android.widget.RelativeLayout invoiceWebViewFl;
    @NonNull
    public final android.webkit.WebView invoiceWebViewIv;
    /**
     * Each layoutInvoice field is a ConstraintLayout whose id matches its name. In the id table
     * each one is listed just before related text views; for example, layout_invoice_check_status
     * at slot 3 is followed by tv_invoice_check_status_title at 4 and tv_invoice_check_status at
     * 5.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckContent;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckHead;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckHeadTaxNo;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckOrderCreateTime;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckOrderNumber;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckOrderStatus;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckStatus;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckType;
    /**
     * layoutInvoiceFail, from slot 6, is followed by tvInvoiceFailTitle and tvInvoiceFailDes at
     * slots 7 and 8.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceFail;
    /**
     * layoutInvoiceService at slot 30 is the last layout before the web views at slots 31 to 33.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceService;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckContentTitle;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckHeadTaxNoTitle;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckHeadTitle;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderCreateTime;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderCreateTimeTitle;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderNumber;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderStatus;
    /**
     * tvInvoiceCheckOrderStatusNumber comes from tv_invoice_check_order_status_number at slot 13.
     * That slot lies between layout_invoice_check_order_number at 12 and
     * tv_invoice_check_order_number at 14, not among the order status slots 9 to 11.
     */
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderStatusNumber;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderStatusTitle;
    /**
     * tvInvoiceCheckOrderTypeTitle comes from tv_invoice_check_order_type_title at slot 19,
     * between layout_invoice_check_type at 18 and tv_invoice_check_type at 20.
     */
    @NonNull
    public final android.widget.TextView tvInvoiceCheckOrderTypeTitle;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckStatus;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckStatusTitle;
    @NonNull
    public final android.widget.TextView tvInvoiceCheckType;
    /**
     * tvInvoiceContentHead and tvInvoiceContentTaxNoHead come from slots 23 and 26, each just
     * after the head and tax number title views at 22 and 25.
     */
    @NonNull
    public final android.widget.TextView tvInvoiceContentHead;
    @NonNull
    public final android.widget.TextView tvInvoiceContentTaxNoHead;
    @NonNull
    public final android.widget.TextView tvInvoiceContentType;
    @NonNull
    public final android.widget.TextView tvInvoiceFailDes;
    @NonNull
    public final android.widget.TextView tvInvoiceFailTitle;
    // variables
    @Nullable
    protected InvoiceViewModel mViewModel;
    /**
     * Both variables stay null until set; the getters below return them as stored, null included.
     */
    @Nullable
    protected DataLoader mListener;

    /**
     * Field-name order is the contract with the subclass. Many arguments share TextView or
     * ConstraintLayout, so a misplaced one compiles and silently binds the wrong view.
     * _localFieldCount is handed to ViewDataBinding to size its observable-field tracking; the
     * subclass passes 0.
     */
    protected InvoiceCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton btnCheck
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton btnSendToEmail
        , cn.velveren.app.view.TitleBar checkInvoiceTitlebar
        , com.qmuiteam.qmui.layout.QMUILinearLayout electricSend2emailLayout
        , android.view.View invoiceWebClickView
        , android.widget.RelativeLayout invoiceWebViewFl
        , android.webkit.WebView invoiceWebViewIv
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckContent
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckHead
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckHeadTaxNo
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckOrderCreateTime
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckOrderNumber
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckOrderStatus
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckStatus
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceCheckType
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceFail
        , androidx.constraintlayout.widget.ConstraintLayout layoutInvoiceService
        , android.widget.TextView tvInvoiceCheckContentTitle
        , android.widget.TextView tvInvoiceCheckHeadTaxNoTitle
        , android.widget.TextView tvInvoiceCheckHeadTitle
        , android.widget.TextView tvInvoiceCheckOrderCreateTime
        , android.widget.TextView tvInvoiceCheckOrderCreateTimeTitle
        , android.widget.TextView tvInvoiceCheckOrderNumber
        , android.widget.TextView tvInvoiceCheckOrderStatus
        , android.widget.TextView tvInvoiceCheckOrderStatusNumber
        , android.widget.TextView tvInvoiceCheckOrderStatusTitle
        , android.widget.TextView tvInvoiceCheckOrderTypeTitle
        , android.widget.TextView tvInvoiceCheckStatus
        , android.widget.TextView tvInvoiceCheckStatusTitle
        , android.widget.TextView tvInvoiceCheckType
        , android.widget.TextView tvInvoiceContentHead
        , android.widget.TextView tvInvoiceContentTaxNoHead
        , android.widget.TextView tvInvoiceContentType
        , android.widget.TextView tvInvoiceFailDes
        , android.widget.TextView tvInvoiceFailTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCheck = btnCheck;
        this.btnSendToEmail = btnSendToEmail;
        this.checkInvoiceTitlebar = checkInvoiceTitlebar;
        this.electricSend2emailLayout = electricSend2emailLayout;
        this.invoiceWebClickView = invoiceWebClickView;
        this.invoiceWebViewFl = invoiceWebViewFl;
        this.invoiceWebViewIv = invoiceWebViewIv;
        this.layoutInvoiceCheckContent = layoutInvoiceCheckContent;
        this.layoutInvoiceCheckHead = layoutInvoiceCheckHead;
        this.layoutInvoiceCheckHeadTaxNo = layoutInvoiceCheckHeadTaxNo;
        this.layoutInvoiceCheckOrderCreateTime = layoutInvoiceCheckOrderCreateTime;
        this.layoutInvoiceCheckOrderNumber = layoutInvoiceCheckOrderNumber;
        this.layoutInvoiceCheckOrderStatus = layoutInvoiceCheckOrderStatus;
        this.layoutInvoiceCheckStatus = layoutInvoiceCheckStatus;
        this.layoutInvoiceCheckType = layoutInvoiceCheckType;
        this.layoutInvoiceFail = layoutInvoiceFail;
        this.layoutInvoiceService = layoutInvoiceService;
        this.tvInvoiceCheckContentTitle = tvInvoiceCheckContentTitle;
        this.tvInvoiceCheckHeadTaxNoTitle = tvInvoiceCheckHeadTaxNoTitle;
        this.tvInvoiceCheckHeadTitle = tvInvoiceCheckHeadTitle;
        this.tvInvoiceCheckOrderCreateTime = tvInvoiceCheckOrderCreateTime;
        this.tvInvoiceCheckOrderCreateTimeTitle = tvInvoiceCheckOrderCreateTimeTitle;
        this.tvInvoiceCheckOrderNumber = tvInvoiceCheckOrderNumber;
        this.tvInvoiceCheckOrderStatus = tvInvoiceCheckOrderStatus;
        this.tvInvoiceCheckOrderStatusNumber = tvInvoiceCheckOrderStatusNumber;
        this.tvInvoiceCheckOrderStatusTitle = tvInvoiceCheckOrderStatusTitle;
        this.tvInvoiceCheckOrderTypeTitle = tvInvoiceCheckOrderTypeTitle;
        this.tvInvoiceCheckStatus = tvInvoiceCheckStatus;
        this.tvInvoiceCheckStatusTitle = tvInvoiceCheckStatusTitle;
        this.tvInvoiceCheckType = tvInvoiceCheckType;
        this.tvInvoiceContentHead = tvInvoiceContentHead;
        this.tvInvoiceContentTaxNoHead = tvInvoiceContentTaxNoHead;
        this.tvInvoiceContentType = tvInvoiceContentType;
        this.tvInvoiceFailDes = tvInvoiceFailDes;
        this.tvInvoiceFailTitle = tvInvoiceFailTitle;
    }

    /**
     * InvoiceCheckBindingImpl implements this by storing the model, setting dirty bit 0x1,
     * notifying property id 26 and requesting a rebind.
     */
    public abstract void setViewModel(@Nullable InvoiceViewModel viewModel);
    /**
     * Implemented the same way, with bit 0x2 and property id 20.
     */
    public abstract void setListener(@Nullable DataLoader listener);

    /**
     * Returns the stored field without touching the dirty flags, so reading it never schedules a
     * rebind.
     */
    public InvoiceViewModel getViewModel() {
        return mViewModel;
    }

    public DataLoader getListener() {
        return mListener;
    }
}
