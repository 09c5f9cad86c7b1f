/*
 * Holds final references to the views of the settlement layout, together with three bindable
 * values: a SettlementListener, a SettlementViewModel and a DataLoader. The views span the
 * address, coupon, invoice, goods, delivery, card, balance, member, points, voucher, gift,
 * service, time, agreement and footer rows. A subclass looks up every view, passes it to the
 * protected constructor and implements the three abstract setters. Each getter returns the
 * matching protected field unchanged. View references are set once in the constructor, while the
 * bindable values change only through the setters.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.settle.SettlementListener;
import cn.velveren.app.settle.viewmodel.SettlementViewModel;
import cn.velveren.app.settle.widget.SettleDeliveryTab;
import cn.velveren.app.settle.widget.SettleGoodsView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.TitleBar;

/**
 * The field types mix plain framework widgets with AppCompatImageView, AppCompatTextView,
 * CheckBox, ScrollView and the custom SettleDeliveryTab and SettleGoodsView. Whatever supplies the
 * views must pass objects of exactly these types or their subclasses.
 */
public abstract class SettleBinding extends ViewDataBinding {
    public final TextView tvAddress;
    public final TextView tvContact;
    public final ImageView ivArrow;
    /**
     * Declared as AppCompatImageView, unlike the plain ImageView fields around it, so the
     * constructor only accepts that class or a subclass for this slot.
     */
    public final AppCompatImageView ivLocation;
    public final ConstraintLayout layoutAddress;
    public final ImageView ivEdit;
    public final TextView tvNoAddress;
    public final ImageView ivClose;
    public final View lineTop;
    public final RelativeLayout layoutCoupon;
    public final TextView tvCoupon;
    public final TextView tvCouponValue;
    public final ImageView ivCouponArrow;
    public final RelativeLayout layoutInvoice;
    public final ConstraintLayout layoutGoods;
    public final TextView tvGoodsCount;
    public final TextView tvGoodsPrice;
    public final View lineBottom;
    public final TextView tvTotal;
    public final TextView tvPayable;
    public final TextView tvDiscount;
    public final TextView tvFreight;
    public final ConstraintLayout layoutBottom;
    public final TextView tvSubmit;
    public final TextView tvRemark;
    public final FrameLayout flContainer;
    public final LinearLayout llDelivery;
    public final TextView tvDeliveryTime;
    public final LinearLayout llPickup;
    /**
     * Typed as the custom SettleDeliveryTab, so callers reach that widget's own methods through
     * this field without a cast.
     */
    public final SettleDeliveryTab deliveryTab;
    public final LinearLayout llExpress;
    public final TextView tvExpressFee;
    public final TextView tvExpressTip;
    /**
     * etName and etPhone are the only EditText fields here.
     */
    public final EditText etName;
    public final EditText etPhone;
    /**
     * Typed as the custom SettleGoodsView, so its own methods are reachable directly through this
     * field.
     */
    public final SettleGoodsView goodsView;
    public final RelativeLayout layoutCardA;
    public final TextView tvCardA;
    public final TextView tvCardB;
    public final LinearLayout llCards;
    public final FrameLayout flBalance;
    public final RelativeLayout layoutBalance;
    public final FrameLayout flMember;
    public final LinearLayout llMember;
    public final RelativeLayout layoutPoints;
    public final TextView tvPoints;
    public final TextView tvPointsValue;
    public final RelativeLayout layoutVoucher;
    public final TextView tvVoucher;
    public final RelativeLayout layoutGift;
    public final TextView tvGift;
    public final TextView tvGiftValue;
    public final RelativeLayout layoutService;
    public final TextView tvService;
    public final RelativeLayout layoutTime;
    public final TextView tvTime;
    public final LinearLayout llFooter;
    public final RelativeLayout layoutAgreement;
    public final TextView tvAgreement;
    public final TextView tvAgreementLink;
    /**
     * The ScrollView and the CheckBox below are the only fields of those types in this class.
     */
    public final ScrollView scrollView;
    public final CheckBox cbAgree;
    public final TextView tvAgree;
    public final TitleBar titleBar;
    public final TextView tvCount;
    public final TextView tvSum;
    public final TextView tvHint;
    public final TextView tvNote;
    /**
     * An AppCompatTextView rather than a plain TextView, so the argument for this parameter must
     * be that class or a subclass.
     */
    public final AppCompatTextView tvConfirm;
    /**
     * Returned by getSettleViewModel and typed as SettlementListener. It is null until the
     * setSettleViewModel implementation stores a value.
     */
    protected SettlementListener mSettleViewModel;
    /**
     * Set through setOrderViewModel and returned by getOrderViewModel; it is null before that.
     */
    protected SettlementViewModel mOrderViewModel;
    /**
     * Set through setHandler and returned by getHandler; it is null before that.
     */
    protected DataLoader mHandler;

    /**
     * Copies each argument into the field of the same name, in declaration order, and leaves the
     * three bindable values null. Many parameters of the same type run back to back, such as the
     * TextView arguments tvGoodsCount and tvGoodsPrice. A positional slip in the caller therefore
     * compiles and runs but points fields at the wrong views. When adding a view, keep the field
     * list, this parameter list and the caller's argument list in one order.
     */
    protected SettleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvAddress, TextView tvContact, ImageView ivArrow, AppCompatImageView ivLocation,
            ConstraintLayout layoutAddress, ImageView ivEdit, TextView tvNoAddress, ImageView ivClose,
            View lineTop, RelativeLayout layoutCoupon, TextView tvCoupon, TextView tvCouponValue,
            ImageView ivCouponArrow, RelativeLayout layoutInvoice, ConstraintLayout layoutGoods,
            TextView tvGoodsCount, TextView tvGoodsPrice, View lineBottom, TextView tvTotal,
            TextView tvPayable, TextView tvDiscount, TextView tvFreight, ConstraintLayout layoutBottom,
            TextView tvSubmit, TextView tvRemark, FrameLayout flContainer, LinearLayout llDelivery,
            TextView tvDeliveryTime, LinearLayout llPickup, SettleDeliveryTab deliveryTab,
            LinearLayout llExpress, TextView tvExpressFee, TextView tvExpressTip, EditText etName,
            EditText etPhone, SettleGoodsView goodsView, RelativeLayout layoutCardA, TextView tvCardA,
            TextView tvCardB, LinearLayout llCards, FrameLayout flBalance, RelativeLayout layoutBalance,
            FrameLayout flMember, LinearLayout llMember, RelativeLayout layoutPoints, TextView tvPoints,
            TextView tvPointsValue, RelativeLayout layoutVoucher, TextView tvVoucher,
            RelativeLayout layoutGift, TextView tvGift, TextView tvGiftValue, RelativeLayout layoutService,
            TextView tvService, RelativeLayout layoutTime, TextView tvTime, LinearLayout llFooter,
            RelativeLayout layoutAgreement, TextView tvAgreement, TextView tvAgreementLink,
            ScrollView scrollView, CheckBox cbAgree, TextView tvAgree, TitleBar titleBar,
            TextView tvCount, TextView tvSum, TextView tvHint, TextView tvNote,
            AppCompatTextView tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAddress = tvAddress;
        this.tvContact = tvContact;
        this.ivArrow = ivArrow;
        this.ivLocation = ivLocation;
        this.layoutAddress = layoutAddress;
        this.ivEdit = ivEdit;
        this.tvNoAddress = tvNoAddress;
        this.ivClose = ivClose;
        this.lineTop = lineTop;
        this.layoutCoupon = layoutCoupon;
        this.tvCoupon = tvCoupon;
        this.tvCouponValue = tvCouponValue;
        this.ivCouponArrow = ivCouponArrow;
        this.layoutInvoice = layoutInvoice;
        this.layoutGoods = layoutGoods;
        this.tvGoodsCount = tvGoodsCount;
        this.tvGoodsPrice = tvGoodsPrice;
        this.lineBottom = lineBottom;
        this.tvTotal = tvTotal;
        this.tvPayable = tvPayable;
        this.tvDiscount = tvDiscount;
        this.tvFreight = tvFreight;
        this.layoutBottom = layoutBottom;
        this.tvSubmit = tvSubmit;
        this.tvRemark = tvRemark;
        this.flContainer = flContainer;
        this.llDelivery = llDelivery;
        this.tvDeliveryTime = tvDeliveryTime;
        this.llPickup = llPickup;
        this.deliveryTab = deliveryTab;
        this.llExpress = llExpress;
        this.tvExpressFee = tvExpressFee;
        this.tvExpressTip = tvExpressTip;
        this.etName = etName;
        this.etPhone = etPhone;
        this.goodsView = goodsView;
        this.layoutCardA = layoutCardA;
        this.tvCardA = tvCardA;
        this.tvCardB = tvCardB;
        this.llCards = llCards;
        this.flBalance = flBalance;
        this.layoutBalance = layoutBalance;
        this.flMember = flMember;
        this.llMember = llMember;
        this.layoutPoints = layoutPoints;
        this.tvPoints = tvPoints;
        this.tvPointsValue = tvPointsValue;
        this.layoutVoucher = layoutVoucher;
        this.tvVoucher = tvVoucher;
        this.layoutGift = layoutGift;
        this.tvGift = tvGift;
        this.tvGiftValue = tvGiftValue;
        this.layoutService = layoutService;
        this.tvService = tvService;
        this.layoutTime = layoutTime;
        this.tvTime = tvTime;
        this.llFooter = llFooter;
        this.layoutAgreement = layoutAgreement;
        this.tvAgreement = tvAgreement;
        this.tvAgreementLink = tvAgreementLink;
        this.scrollView = scrollView;
        this.cbAgree = cbAgree;
        this.tvAgree = tvAgree;
        this.titleBar = titleBar;
        this.tvCount = tvCount;
        this.tvSum = tvSum;
        this.tvHint = tvHint;
        this.tvNote = tvNote;
        this.tvConfirm = tvConfirm;
    }

    /**
     * These three setters are implemented by a subclass. The getters below only read the fields,
     * so each depends on its setter implementation assigning the matching field.
     */
    public abstract void setSettleViewModel(SettlementListener viewModel);
    public abstract void setOrderViewModel(SettlementViewModel viewModel);
    public abstract void setHandler(DataLoader handler);

    /**
     * Returns the stored listener as is, with no null check or default.
     */
    public SettlementListener getSettleViewModel() {
        return mSettleViewModel;
    }

    public SettlementViewModel getOrderViewModel() {
        return mOrderViewModel;
    }

    public DataLoader getHandler() {
        return mHandler;
    }
}
