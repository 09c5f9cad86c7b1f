/*
 * Binds the payment result screen to a SettlePayResultViewModel through two LiveData inputs. An
 * advertising model controls the banner image. A payment entity decides success or failure, bank
 * transfer, delivery or self pickup, and which buttons, texts and icons appear. setViewModel sets
 * bit 0x4, a LiveData change reported through onFieldChange sets 0x1 for advertising or 0x2 for
 * the payment result, and invalidateAll sets 0x8. executeBindings splits into an advertising pass
 * under mask 0xd and a payment pass under 0xe, so a banner update never recomputes payment views,
 * and the reverse.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.home.model.AdvertisingModel;
import cn.velveren.app.settle.model.SettlePayEntity;
import cn.velveren.app.settle.viewmodel.SettlePayResultViewModel;
import cn.velveren.app.utils.binding.PageBindingKt;

public class SettlePayResultBindingImpl extends SettlePayResultHeaderViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views 16 to 23 are found by id only; they are passed to the superclass but get no
        // binding and keep their tags.
        sViewsWithIds.put(R.id.settle_pay_result_order_title, 16);
        sViewsWithIds.put(R.id.settle_pay_result_order_detail, 17);
        sViewsWithIds.put(R.id.settle_pay_result_money, 18);
        sViewsWithIds.put(R.id.settle_pay_result_submit, 19);
        sViewsWithIds.put(R.id.settle_pay_result_info, 20);
        sViewsWithIds.put(R.id.settle_pay_result_temp_1, 21);
        sViewsWithIds.put(R.id.settle_pay_result_temp_2, 22);
        sViewsWithIds.put(R.id.settle_pay_result_recommand, 23);
    }
    // views
    private final LinearLayout mboundView0;
    private final ConstraintLayout mboundView1;
    private final TextView mboundView10;
    private final LinearLayout mboundView11;
    private final TextView mboundView4;
    private final View mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8 so the first
     * pass updates both halves of the screen.
     */
    private long mDirtyFlags = -1L;

    public SettlePayResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 slots: tagged views at 0 to 15 and the eight id-only views after them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private SettlePayResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 tells the base class to keep two LiveData registration slots, used as local fields
        // 0 and 1 in onFieldChange and executeBindings.
        super(bindingComponent, root, 2
            , (cn.velveren.app.base.image.AsyncImageView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.image.setTag(null);
        this.titleText.setTag(null);
        this.firstButton.setTag(null);
        this.firstFrame.setTag(null);
        this.infoContainer.setTag(null);
        this.secondButton.setTag(null);
        this.submitButton.setTag(null);
        this.moneyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 26 is accepted; other ids return false and leave state untouched.
        if (26 == variableId) {
            setViewModel((cn.velveren.app.settle.viewmodel.SettlePayResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(cn.velveren.app.settle.viewmodel.SettlePayResultViewModel ViewModel) {
        // A new view model sets only 0x4, which satisfies both 0xd and 0xe, so both LiveData
        // registrations are refreshed against the new model on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the advertising LiveData and 1 the payment LiveData, matching the
        // indices given to updateLiveDataRegistration below.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAdvertisingData(((androidx.lifecycle.LiveData<cn.velveren.app.home.model.AdvertisingModel>) object), fieldId);
            case 1 :
                return onChangeViewModelPayResultData(((androidx.lifecycle.LiveData<cn.velveren.app.settle.model.SettlePayEntity>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAdvertisingData(androidx.lifecycle.LiveData<cn.velveren.app.home.model.AdvertisingModel> ViewModelAdvertisingData, int fieldId) {
        // A LiveData observer reports fieldId 0 for a value change; returning true asks the base
        // class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPayResultData(androidx.lifecycle.LiveData<cn.velveren.app.settle.model.SettlePayEntity> ViewModelPayResultData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock keeps a LiveData change that arrives
        // mid-pass from being lost; it sets a new bit and schedules another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettlePayResultViewModel viewModel = mViewModel;
        java.lang.String adImageUrl = null;
        int adImageUrlIsEmptyViewGONEViewVISIBLE = 0;
        SettlePayEntity payResult = null;
        boolean payResultIsSuccess = false;
        boolean payResultIsMention = false;
        java.lang.String payResultDistributionTitle = null;
        java.lang.String payResultArrivalEndTimeDesc = null;
        java.lang.String payResultSelfPickupSuccessDesc = null;
        int payResultBankTransViewVISIBLEViewGONE = 0;
        int payResultSuccessViewVISIBLEViewGONE = 0;
        int payResultFailViewVISIBLEViewGONE = 0;
        int payResultBankTransViewGONEViewVISIBLE = 0;
        boolean payResultIsDelivery = false;
        boolean payResultIsSelfPickup = false;
        Drawable payResultIcon = null;
        java.lang.String payPriceText = null;
        java.lang.String payResultText = null;
        java.lang.String samsTipText = null;
        int payResultTextColor = 0;

        // 0xf covers every input bit, so this outer test fails only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd means advertising change, new view model or full invalidation.
            if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.advertisingData
                androidx.lifecycle.LiveData<AdvertisingModel> viewModelAdvertisingData = null;
                if(viewModel != null) {
                    viewModelAdvertisingData = viewModel.getAdvertising();
                }
                // Re-registering slot 0 on each pass moves the observer to a new view model's
                // LiveData; a null view model passes null and drops the registration.
                updateLiveDataRegistration(0, viewModelAdvertisingData);

                AdvertisingModel viewModelAdvertisingDataValue = null;
                if(viewModelAdvertisingData != null) {
                    // read viewModel.advertisingData.getValue()
                    viewModelAdvertisingDataValue = viewModelAdvertisingData.getValue();
                }
                if(viewModelAdvertisingDataValue != null) {
                    // read viewModel.advertisingData.getValue().imageUrl
                    adImageUrl = viewModelAdvertisingDataValue.getImageUrl();
                }

                // read TextUtils.isEmpty(imageUrl)
                boolean adImageUrlIsEmpty = TextUtils.isEmpty(adImageUrl);
                if(adImageUrlIsEmpty) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
                // Example: a null model, a null URL or an empty URL all make isEmpty true, so the
                // banner is GONE; any non-empty URL makes it VISIBLE.
                adImageUrlIsEmptyViewGONEViewVISIBLE = (adImageUrlIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // Mask 0xe means payment result change, new view model or full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {

                // read viewModel.payResultData
                androidx.lifecycle.LiveData<SettlePayEntity> viewModelPayResultData = null;
                if(viewModel != null) {
                    viewModelPayResultData = viewModel.getPayResult();
                }
                // Slot 1 follows the same re-registration rule for the payment LiveData.
                updateLiveDataRegistration(1, viewModelPayResultData);

                if(viewModelPayResultData != null) {
                    // read viewModel.payResultData.getValue()
                    payResult = viewModelPayResultData.getValue();
                }

                boolean payResultIsBankTrans = false;
                boolean payResultIsFail = false;
                int payResultDistributionType = 0;
                java.lang.String payResultReduceMoney = null;
                // With a null entity every flag stays false, the distribution type stays 0 and all
                // texts stay null, so the screen falls into the not-success, not-fail,
                // not-bank-transfer layout.
                if(payResult != null) {
                    payResultIsBankTrans = payResult.isBankTrans();
                    payResultIsSuccess = payResult.isSuccess();
                    payResultDistributionType = payResult.getDistributionType();
                    payResultDistributionTitle = payResult.getDistributionTitle();
                    // isSuccess and isFail are read separately. An entity reporting neither hides
                    // both the success views and the submit button, while the icon, price label,
                    // text and colour take their failure forms.
                    payResultIsFail = payResult.isFail();
                    payResultArrivalEndTimeDesc = payResult.getArrivalEndTimeDesc();
                    payResultSelfPickupSuccessDesc = payResult.getSelfPickupSuccessDesc();
                    payResultReduceMoney = payResult.formatReduceMoney();
                    payResultIsMention = payResult.isMention();
                }
                if(payResultIsBankTrans) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                if(payResultIsSuccess) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                }
                if(payResultIsFail) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                if(payResultIsMention) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }

                boolean payResultIsNotBankTrans = !payResultIsBankTrans;
                payResultBankTransViewVISIBLEViewGONE = (payResultIsBankTrans) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // The icon, price label, result text and colour all switch on isSuccess alone;
                // their resources are read through the contexts of bound views.
                payResultIcon = (payResultIsSuccess) ? AppCompatResources.getDrawable(this.moneyText.getContext(), R.drawable.ic_pay_success)
                        : AppCompatResources.getDrawable(this.moneyText.getContext(), R.drawable.pay_fail);
                payPriceText = this.mboundView4.getResources()
                        .getString((payResultIsSuccess) ? R.string.settle_pay_price_1 : R.string.settle_pay_price_2);
                payResultTextColor = (payResultIsSuccess) ? getColorFromResource(this.moneyText, R.color.color_509036)
                        : getColorFromResource(this.moneyText, R.color.color_222427);
                payResultText = this.moneyText.getResources()
                        .getString((payResultIsSuccess) ? R.string.settle_pay_result_success : R.string.settle_pay_result_fail);
                payResultSuccessViewVISIBLEViewGONE = (payResultIsSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // distribution type 3 is self pickup, 1 is delivery
                payResultIsSelfPickup = payResultDistributionType == 3;
                payResultIsDelivery = payResultDistributionType == 1;
                payResultFailViewVISIBLEViewGONE = (payResultIsFail) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // The tip string is formatted with the amount from formatReduceMoney, which stays
                // null when the entity is null.
                samsTipText = this.titleText.getResources().getString(R.string.settle_pay_result_sams_tip, payResultReduceMoney);
                if(payResultIsNotBankTrans) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
                if(payResultIsSelfPickup) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
                if(payResultIsDelivery) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // Bank transfer shows mboundView1 and hides infoContainer; otherwise the two are
                // swapped, so exactly one of them is visible.
                payResultBankTransViewGONEViewVISIBLE = (payResultIsNotBankTrans) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        // the success state is only read when the order is delivered or picked up
        boolean payResultSuccessForDistribution = false;
        // Bits 0x80000 and 0x20000 are set in this pass's local copy only when the type is self
        // pickup or delivery. Example: type 2 sets neither, so the value stays false and
        // mboundView7 and mboundView8 both receive false.
        if ((dirtyFlags & 0xa0000L) != 0 && payResult != null) {
            payResultSuccessForDistribution = payResult.isSuccess();
        }
        int payResultMentionSuccessViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0xeL) != 0) {
            // Example: a successful mention order shows firstFrame; a failed one, or a successful
            // non-mention one, hides it.
            boolean payResultMentionSuccess = payResultIsMention && payResultIsSuccess;
            if(payResultMentionSuccess) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            payResultMentionSuccessViewVISIBLEViewGONE = (payResultMentionSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        boolean payResultDeliverySuccess = false;
        boolean payResultSelfPickupSuccess = false;
        if ((dirtyFlags & 0xeL) != 0) {
            // Delivery success feeds mboundView7 and self-pickup success feeds mboundView8; a type
            // cannot be both 1 and 3, so at most one of them is true.
            payResultDeliverySuccess = payResultIsDelivery && payResultSuccessForDistribution;
            payResultSelfPickupSuccess = payResultIsSelfPickup && payResultSuccessForDistribution;
        }

        // Every payment view is written whenever any 0xe bit is set, even if only the view model
        // changed, so each field is rewritten from the current entity.
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setVisibility(payResultBankTransViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView10, payResultDistributionTitle);
            this.mboundView11.setVisibility(payResultSuccessViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView4, payPriceText);
            // mboundView6 follows the delivery type alone, regardless of success.
            PageBindingKt.bindVisibility(this.mboundView6, Boolean.valueOf(payResultIsDelivery));
            PageBindingKt.bindVisibility(this.mboundView7, Boolean.valueOf(payResultDeliverySuccess));
            TextViewBindingAdapter.setText(this.mboundView7, payResultArrivalEndTimeDesc);
            PageBindingKt.bindVisibility(this.mboundView8, Boolean.valueOf(payResultSelfPickupSuccess));
            TextViewBindingAdapter.setText(this.mboundView8, payResultSelfPickupSuccessDesc);
            // titleText gets the tip text and the success visibility, so the tip appears only for
            // a successful payment.
            TextViewBindingAdapter.setText(this.titleText, samsTipText);
            this.titleText.setVisibility(payResultSuccessViewVISIBLEViewGONE);
            this.firstButton.setVisibility(payResultSuccessViewVISIBLEViewGONE);
            this.firstFrame.setVisibility(payResultMentionSuccessViewVISIBLEViewGONE);
            this.infoContainer.setVisibility(payResultBankTransViewGONEViewVISIBLE);
            this.secondButton.setVisibility(payResultSuccessViewVISIBLEViewGONE);
            this.submitButton.setVisibility(payResultFailViewVISIBLEViewGONE);
            // setDrawableTop places the success or failure icon above the result text.
            TextViewBindingAdapter.setDrawableTop(this.moneyText, payResultIcon);
            TextViewBindingAdapter.setText(this.moneyText, payResultText);
            this.moneyText.setTextColor(payResultTextColor);
        }
        // The banner is written in its own block so that a payment-only change, bit 0x2, leaves
        // the image and its load untouched.
        if ((dirtyFlags & 0xdL) != 0) {
            this.image.setVisibility(adImageUrlIsEmptyViewGONEViewVISIBLE);
            // The URL goes to bindImageUrl with a null drawable even when the image has just been
            // set to GONE.
            PageBindingKt.bindImageUrl(this.image, adImageUrl, (Drawable) null);
        }
    }
}
