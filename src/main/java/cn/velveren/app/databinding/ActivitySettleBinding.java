/*
 * Binds a settlement screen layout to three variables. A SettlementViewModel supplies nine
 * LiveData values that drive text, colours and visibility, a DataLoader feeds the loading view's
 * retry binding, and a SettlementListener receives thirteen click callbacks. Setters and LiveData
 * observers record what changed as bits in one shared dirtyFlags mask under the object's lock,
 * then ask for a rebind. executeBindings later takes and clears that mask, recomputes only the
 * values whose source bits are set, and writes them to the matching views. The constructor creates
 * the click listeners once and attaches them only on a full invalidation; each forwards its
 * numeric id to onBindingClick, which looks up the listener at click time.
 */
package cn.velveren.app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.velveren.app.binding.callback.BindingClickListener;
import cn.velveren.app.cart.model.BannerInfo;
import cn.velveren.app.settle.SettlementListener;
import cn.velveren.app.settle.model.CouponEntity;
import cn.velveren.app.settle.model.LackTipEntity;
import cn.velveren.app.settle.model.PickUpSiteInfoData;
import cn.velveren.app.settle.model.SettlePickupStatus;
import cn.velveren.app.settle.model.SettlementAddress;
import cn.velveren.app.settle.model.SettlementEntity;
import cn.velveren.app.settle.model.SettlementGoodsInfo;
import cn.velveren.app.settle.model.SettlementTime;
import cn.velveren.app.settle.viewmodel.SettlementViewModel;
import cn.velveren.app.settle.widget.SettleDeliveryTab;
import cn.velveren.app.settle.widget.SettleGoodsView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.utils.binding.ViewBindings;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

import java.util.List;

/**
 * Extends SettleBinding, whose constructor receives the typed views and whose inherited fields
 * (ivArrow, tvSubmit, mOrderViewModel and the others) this class reads and writes. Implementing
 * BindingClickListener.Listener lets every BindingClickListener created here route its click back
 * into onBindingClick with its own id.
 */
public class ActivitySettleBinding extends SettleBinding implements BindingClickListener.Listener {
    /**
     * The layout includes no sub-layouts, so mapBindings gets null here and resolves only the
     * views of this layout into the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view resource ids to slots in the bindings array. The static block fills it with slots
     * 39 to 78, the views that are located by id rather than by a binding tag.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Bit set of pending changes, always read and written under synchronized(this). Bits 0x1 to
     * 0x100 stand for the nine LiveData fields in observer-slot order, 0x200 for the order view
     * model, 0x400 for the handler, 0x800 for the settle listener and 0x1000 for a full
     * invalidation. Bits above 0x1000 appear only on the local copy inside executeBindings, where
     * they record which branch was taken. The initial -1 is replaced by the constructor's
     * invalidateAll before any binding pass runs.
     */
    private long dirtyFlags = -1L;
    /**
     * Slot 0 of the bindings array. This and the other private views below come from slots the
     * superclass constructor does not receive, and only this class writes to them.
     */
    private final LinearLayout rootLayout;
    private final TextView pickupNoticeView;
    private final TextView mentionTimeView;
    private final TextView presellView;
    private final TextView couponDescView;
    private final TextView firstCouponView;
    private final TextView secondCouponView;
    private final TextView floorNoticeView;
    private final TextView goodsCountView;
    private final LoadingView loadingView;
    /**
     * Each click listener is a BindingClickListener built with a fixed id that onBindingClick
     * switches on. To see which callback a view fires, follow that id rather than the field name.
     * For example, closeDelayBannerClickListener has id 1, is attached to layoutCoupon, and ends
     * in onClickCloseDelayBanner.
     */
    private final View.OnClickListener deliveryClickListener;
    private final View.OnClickListener payClickListener;
    private final View.OnClickListener couponClickListener;
    private final View.OnClickListener disneyTicketClickListener;
    private final View.OnClickListener remarkClickListener;
    private final View.OnClickListener lackGoodsClickListener;
    private final View.OnClickListener billClickListener;
    private final View.OnClickListener dateClickListener;
    private final View.OnClickListener closeDelayBannerClickListener;
    private final View.OnClickListener goodsClickListener;
    private final View.OnClickListener mentionConcatClickListener;
    private final View.OnClickListener mentionTimeClickListener;
    private final View.OnClickListener mentionClickListener;

    static {
        // Slot numbers here must stay in step with the casts passed to the superclass constructor.
        // For example, settle_scroll_view is stored at 39 and reappears as the ScrollView argument
        // bindings[39]; renumbering one side alone hands the superclass the wrong view or throws
        // ClassCastException.
        viewIds.put(cn.velveren.app.R.id.settle_scroll_view, 39);
        viewIds.put(cn.velveren.app.R.id.cart_delivery_delay_close_imv, 40);
        viewIds.put(cn.velveren.app.R.id.settle_address, 41);
        viewIds.put(cn.velveren.app.R.id.settle_address_line, 42);
        viewIds.put(cn.velveren.app.R.id.settle_motion, 43);
        viewIds.put(cn.velveren.app.R.id.tv_activity_settle_ziti, 44);
        viewIds.put(cn.velveren.app.R.id.settle_global_goods_name_title, 45);
        viewIds.put(cn.velveren.app.R.id.settle_global_member_name, 46);
        viewIds.put(cn.velveren.app.R.id.settle_global_goods_card_title, 47);
        viewIds.put(cn.velveren.app.R.id.settle_global_member_id, 48);
        viewIds.put(cn.velveren.app.R.id.settle_content_goods, 49);
        viewIds.put(cn.velveren.app.R.id.activity_settle_disney_ticket_tv, 50);
        viewIds.put(cn.velveren.app.R.id.settle_coupon_value, 51);
        viewIds.put(cn.velveren.app.R.id.settle_money, 52);
        viewIds.put(cn.velveren.app.R.id.settle_money_delivery_title, 53);
        viewIds.put(cn.velveren.app.R.id.delivery_img, 54);
        viewIds.put(cn.velveren.app.R.id.delivery_sum, 55);
        viewIds.put(cn.velveren.app.R.id.settle_money_pack, 56);
        viewIds.put(cn.velveren.app.R.id.settle_money_pack_title, 57);
        viewIds.put(cn.velveren.app.R.id.pack_sum, 58);
        viewIds.put(cn.velveren.app.R.id.settle_money_full_reduce, 59);
        viewIds.put(cn.velveren.app.R.id.settle_money_full_reduce_title, 60);
        viewIds.put(cn.velveren.app.R.id.settle_money_full_reduce_sum, 61);
        viewIds.put(cn.velveren.app.R.id.settle_money_coupon, 62);
        viewIds.put(cn.velveren.app.R.id.settle_money_coupon_title, 63);
        viewIds.put(cn.velveren.app.R.id.settle_money_coupon_delivery, 64);
        viewIds.put(cn.velveren.app.R.id.relative_coupon_sum, 65);
        viewIds.put(cn.velveren.app.R.id.line_activity_settle_coupon, 66);
        viewIds.put(cn.velveren.app.R.id.settle_money_payment, 67);
        viewIds.put(cn.velveren.app.R.id.settle_money_payment_title, 68);
        viewIds.put(cn.velveren.app.R.id.actual_payment_sum, 69);
        viewIds.put(cn.velveren.app.R.id.settle_bill_title, 70);
        viewIds.put(cn.velveren.app.R.id.settle_remarks_title, 71);
        viewIds.put(cn.velveren.app.R.id.remarks_btn_to, 72);
        viewIds.put(cn.velveren.app.R.id.settle_lack_title, 73);
        viewIds.put(cn.velveren.app.R.id.lack_btn_to, 74);
        viewIds.put(cn.velveren.app.R.id.settle_shop_info_cb, 75);
        viewIds.put(cn.velveren.app.R.id.settle_shop_information, 76);
        viewIds.put(cn.velveren.app.R.id.settle_linear_bottom, 77);
        viewIds.put(cn.velveren.app.R.id.text_shi_fu_ku, 78);
    }

    /**
     * mapBindings walks the view tree under root and fills a 79-element array, slots 0 to 78.
     * Tagged views take the lower slots and the ids in viewIds take 39 to 78. The array is then
     * handed to the private constructor, which unpacks it.
     */
    public ActivitySettleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 79, includedLayouts, viewIds));
    }

    private ActivitySettleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable local fields, matching the nine LiveData slots 0 to 8
        // handled in onFieldChange. Each argument casts one slot to the type the superclass
        // expects, so the order of these arguments must follow the superclass constructor's
        // parameter list exactly.
        super(bindingComponent, root, 9, (TextView) bindings[50], (TextView) bindings[69], (ImageView) bindings[31],
                (AppCompatImageView) bindings[40], (ConstraintLayout) bindings[4], (ImageView) bindings[54],
                (TextView) bindings[55], (ImageView) bindings[74], (View) bindings[66], (RelativeLayout) bindings[6],
                (TextView) bindings[58], (TextView) bindings[65], (ImageView) bindings[72],
                (RelativeLayout) bindings[22], (ConstraintLayout) bindings[41], (TextView) bindings[8],
                (TextView) bindings[9], (View) bindings[42], (TextView) bindings[10], (TextView) bindings[11],
                (TextView) bindings[12], (TextView) bindings[7], (ConstraintLayout) bindings[29],
                (TextView) bindings[30], (TextView) bindings[70], (FrameLayout) bindings[49],
                (LinearLayout) bindings[23], (TextView) bindings[24], (LinearLayout) bindings[51],
                (SettleDeliveryTab) bindings[2], (LinearLayout) bindings[20], (TextView) bindings[47],
                (TextView) bindings[45], (EditText) bindings[48], (EditText) bindings[46],
                (SettleGoodsView) bindings[21], (RelativeLayout) bindings[34], (TextView) bindings[35],
                (TextView) bindings[73], (LinearLayout) bindings[77], (FrameLayout) bindings[18],
                (RelativeLayout) bindings[14], (FrameLayout) bindings[16], (LinearLayout) bindings[52],
                (RelativeLayout) bindings[62], (TextView) bindings[64], (TextView) bindings[63],
                (RelativeLayout) bindings[28], (TextView) bindings[53], (RelativeLayout) bindings[59],
                (TextView) bindings[61], (TextView) bindings[60], (RelativeLayout) bindings[56],
                (TextView) bindings[57], (RelativeLayout) bindings[67], (TextView) bindings[68],
                (LinearLayout) bindings[43], (RelativeLayout) bindings[32], (TextView) bindings[33],
                (TextView) bindings[71], (ScrollView) bindings[39], (CheckBox) bindings[75],
                (TextView) bindings[76], (TitleBar) bindings[1], (TextView) bindings[78], (TextView) bindings[37],
                (TextView) bindings[15], (TextView) bindings[44], (AppCompatTextView) bindings[5]);
        // mapBindings has already read the binding tags to place these views in slots. Each tag is
        // cleared once its view is held in a field.
        this.ivArrow.setTag(null);
        this.layoutAddress.setTag(null);
        this.layoutCoupon.setTag(null);
        // The layout root; its tag is cleared like the others, and setRootTag below gives the root
        // its binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 3, 13, 17, 19, 25 to 27, 36 and 38 are bound views that only this class writes to:
        // the pickup notice, delivery time, presell text, coupon description, two coupon texts,
        // floor notice, goods count and the loading view.
        this.pickupNoticeView = (TextView) bindings[13];
        this.pickupNoticeView.setTag(null);
        this.mentionTimeView = (TextView) bindings[17];
        this.mentionTimeView.setTag(null);
        this.presellView = (TextView) bindings[19];
        this.presellView.setTag(null);
        this.couponDescView = (TextView) bindings[25];
        this.couponDescView.setTag(null);
        this.firstCouponView = (TextView) bindings[26];
        this.firstCouponView.setTag(null);
        this.secondCouponView = (TextView) bindings[27];
        this.secondCouponView.setTag(null);
        this.floorNoticeView = (TextView) bindings[3];
        this.floorNoticeView.setTag(null);
        this.goodsCountView = (TextView) bindings[36];
        this.goodsCountView.setTag(null);
        this.loadingView = (LoadingView) bindings[38];
        this.loadingView.setTag(null);
        this.layoutInvoice.setTag(null);
        this.tvGoodsCount.setTag(null);
        this.tvDiscount.setTag(null);
        this.tvGoodsPrice.setTag(null);
        this.tvTotal.setTag(null);
        this.tvFreight.setTag(null);
        this.tvPayable.setTag(null);
        this.layoutBottom.setTag(null);
        this.tvSubmit.setTag(null);
        this.llDelivery.setTag(null);
        this.tvDeliveryTime.setTag(null);
        this.deliveryTab.setTag(null);
        this.llExpress.setTag(null);
        this.goodsView.setTag(null);
        this.layoutCardA.setTag(null);
        this.tvCardA.setTag(null);
        this.layoutBalance.setTag(null);
        this.flBalance.setTag(null);
        this.flMember.setTag(null);
        this.layoutVoucher.setTag(null);
        this.layoutAgreement.setTag(null);
        this.tvAgreement.setTag(null);
        this.titleBar.setTag(null);
        this.tvSum.setTag(null);
        this.tvHint.setTag(null);
        this.tvConfirm.setTag(null);
        // Associates this binding with the root view so the data binding library can find the
        // binding again from that view.
        setRootTag(root);
        // Ids 1 to 13 must match the cases in onBindingClick. The listener objects live as long as
        // the binding and are attached to views only when the full-invalidation bit is set.
        this.deliveryClickListener = new BindingClickListener(this, 9);
        this.payClickListener = new BindingClickListener(this, 13);
        this.couponClickListener = new BindingClickListener(this, 8);
        this.disneyTicketClickListener = new BindingClickListener(this, 7);
        this.remarkClickListener = new BindingClickListener(this, 11);
        this.lackGoodsClickListener = new BindingClickListener(this, 12);
        this.billClickListener = new BindingClickListener(this, 10);
        this.dateClickListener = new BindingClickListener(this, 2);
        this.closeDelayBannerClickListener = new BindingClickListener(this, 1);
        this.goodsClickListener = new BindingClickListener(this, 6);
        this.mentionConcatClickListener = new BindingClickListener(this, 5);
        this.mentionTimeClickListener = new BindingClickListener(this, 4);
        this.mentionClickListener = new BindingClickListener(this, 3);
        // Schedules the first binding pass. Until it runs, no text, colour, visibility or click
        // listener from this class is on the views.
        invalidateAll();
    }

    /**
     * Assigns 0x1000 rather than OR-ing it, so any earlier partial bits are dropped. That is
     * enough because every source mask in executeBindings includes 0x1000, so the next pass
     * recomputes every value. It also attaches the click listeners, which no other bit does.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, the full-invalidation bit included. executeBindings resets the
     * field to 0 when it takes its snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Routes a variable by numeric id: 26 goes to setOrderViewModel, 20 to setHandler and 14 to
     * setSettleViewModel. Any other id returns false, telling the caller this layout has no such
     * variable. A value of the wrong type for a known id fails with ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (26 == variableId) {
            setOrderViewModel((SettlementViewModel) variable);
        } else if (20 == variableId) {
            setHandler((DataLoader) variable);
        } else if (14 != variableId) {
            return false;
        } else {
            setSettleViewModel((SettlementListener) variable);
        }
        return true;
    }

    /**
     * Stores the view model, marks bit 0x200, notifies property 26 and requests a rebind. Every
     * LiveData mask in executeBindings contains 0x200, so a new view model makes the next pass
     * re-register all nine LiveData slots against the new instance and recompute every value. A
     * null view model makes every derived value fall back to null, 0 or false.
     */
    @Override
    public void setOrderViewModel(SettlementViewModel settlementViewModel) {
        this.mOrderViewModel = settlementViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Bit 0x400 reaches only the loading view's retry binding. It is outside the 0x13ff compute
     * mask, so a new handler recomputes nothing else.
     */
    @Override
    public void setHandler(DataLoader dataLoader) {
        this.mHandler = dataLoader;
        synchronized (this) {
            this.dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Bit 0x800 appears in no mask of executeBindings, so the rebind this requests updates no
     * view. onBindingClick reads mSettleViewModel at the moment of each click, so a new listener
     * takes effect on the next click without any view change.
     */
    @Override
    public void setSettleViewModel(SettlementListener settlementListener) {
        this.mSettleViewModel = settlementListener;
        synchronized (this) {
            this.dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes. localFieldId is the slot given to
     * updateLiveDataRegistration in executeBindings: 0 coupons, 1 coupon description, 2 time text,
     * 3 remark, 4 settlement, 5 delivery time text, 6 pickup site, 7 lack tip, 8 presell text.
     * Returning true tells the library a rebind is needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCoupons((LiveData) object, fieldId);
            case 1:
                return onChangeCouponDesc((LiveData) object, fieldId);
            case 2:
                return onChangeTimeText((LiveData) object, fieldId);
            case 3:
                return onChangeRemark((LiveData) object, fieldId);
            case 4:
                return onChangeSettlement((LiveData) object, fieldId);
            case 5:
                return onChangeDeliveryTimeText((LiveData) object, fieldId);
            case 6:
                return onChangePickUpSite((LiveData) object, fieldId);
            case 7:
                return onChangeLackTip((LiveData) object, fieldId);
            case 8:
                return onChangePresellText((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * All nine handlers share this shape. Only fieldId 0, meaning the whole value changed, marks
     * the slot's bit (0x1 for the coupon list here); any other field id returns false and leaves
     * the mask alone. The LiveData argument is never read, because executeBindings fetches the
     * current value itself.
     */
    private boolean onChangeCoupons(LiveData<List<CouponEntity>> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Bit 0x2 refreshes only couponDescView's text; that view's visibility follows the coupon list
     * bit instead.
     */
    private boolean onChangeCouponDesc(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Bit 0x4 feeds only tvFreight's text.
     */
    private boolean onChangeTimeText(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Bit 0x8 feeds only tvAgreement's text.
     */
    private boolean onChangeRemark(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Bit 0x10 drives most of the screen: address fields, goods, floor and pickup notices, title
     * bar styling, delivery tab and bill text all recompute from the settlement entity.
     */
    private boolean onChangeSettlement(LiveData<SettlementEntity> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Bit 0x20 sets both the text and the colour of mentionTimeView.
     */
    private boolean onChangeDeliveryTimeText(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Bit 0x40 feeds tvHint with the pickup site name.
     */
    private boolean onChangePickUpSite(LiveData<PickUpSiteInfoData> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Bit 0x80 controls layoutCardA's visibility and tvCardA's text.
     */
    private boolean onChangeLackTip(LiveData<LackTipEntity> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        return true;
    }

    /**
     * Bit 0x100 feeds presellView's text only.
     */
    private boolean onChangePresellText(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x100L;
        }
        return true;
    }

    /**
     * Runs in two phases. First it derives every needed value from the variables and LiveData
     * whose bits are set, recording branch choices as extra bits. Then it writes to each view only
     * under the same mask that gated that view's values, so a default computed for an unchanged
     * source never reaches the screen.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the mask under the lock means a change that arrives while views
            // are being written sets fresh bits and triggers another pass, instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each variable is read once, so the whole pass works from one consistent set even if a
        // setter runs concurrently on another thread.
        SettlementViewModel orderViewModel = this.mOrderViewModel;
        DataLoader handler = this.mHandler;
        SettlementListener settleViewModel = this.mSettleViewModel;
        List coupons;
        int couponCount;
        int couponsNull;
        SettlementEntity settlement;
        int hasCoupon;
        int notFloorTen;
        int hasSecondCoupon;
        String deliveryDelayTips;
        int standardPickupStatus;
        boolean showTitleLine;
        int secondCouponVisibility;
        String siteName;
        String remark;
        int floorNoticeVisibility;
        String deliveryTime;
        int floorId;
        int titleBackgroundColor;
        int isFloorThree;
        int lackVisibility;
        String tag;
        String areaText;
        int deliveryTimeColor;
        SettlementGoodsInfo goods;
        String timeText;
        String address;
        boolean supportInvoice;
        String concatText;
        String presell;
        int tagVisibility;
        String title;
        int delayTipsVisibility;
        String goodsCount;
        String couponDesc;
        String bill;
        int globalVisibility;
        int billHintColor;
        // The mask 0x13ff covers the nine LiveData bits, the view model bit and full invalidation.
        // A change to only the handler or only the listener skips all of this, and every local
        // keeps its null or 0 default.
        if ((0x13ffL & dirtyFlags) != 0L) {
            // The coupon list is recomputed when its LiveData, the view model or the whole binding
            // changed.
            long couponsFlags = dirtyFlags & 0x1201L;
            if (couponsFlags != 0L) {
                LiveData<List<CouponEntity>> couponsData;
                if (orderViewModel != null) {
                    couponsData = orderViewModel.getCouponsData();
                } else {
                    couponsData = null;
                }
                // Points observer slot 0 at this LiveData, replacing whatever the slot watched
                // before. With a null view model the slot is given null, so the binding stops
                // watching the old coupon data.
                updateLiveDataRegistration(0, couponsData);
                if (couponsData != null) {
                    coupons = couponsData.getValue();
                } else {
                    coupons = null;
                }
                if (coupons != null) {
                    couponCount = coupons.size();
                } else {
                    couponCount = 0;
                }
                if (coupons == null) {
                    couponsNull = 1;
                } else {
                    couponsNull = 0;
                }
                // From here on, high bits record on the local copy which branch was taken, so
                // later steps read a value only when that branch makes it valid. 0x1000000000000
                // marks a null list and 0x800000000000 a non-null one; only the latter lets
                // isEmpty be called.
                if (couponsFlags != 0L) {
                    if (couponsNull != 0) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                // Example: one coupon gives couponCount 1, hasCoupon 1, hasSecondCoupon 0 and
                // secondCouponVisibility 8 (View.GONE). Three coupons give both flags 1, and the
                // second coupon view is shown (0, View.VISIBLE).
                if (couponCount > 0) {
                    hasCoupon = 1;
                } else {
                    hasCoupon = 0;
                }
                if (couponCount > 1) {
                    hasSecondCoupon = 1;
                } else {
                    hasSecondCoupon = 0;
                }
                if ((dirtyFlags & 0x1201L) != 0L) {
                    if (hasCoupon != 0) {
                        // 0x400000 allows building the counted coupon title, and 0x100000000000
                        // allows reading coupons.get(0). With zero coupons neither bit is set, so
                        // get(0) is never called on an empty list.
                        dirtyFlags = dirtyFlags | 0x400000L | 0x100000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000L | 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x1201L) != 0L) {
                    if (hasSecondCoupon != 0) {
                        // 0x4000000000 allows coupons.get(1) and is set only when the list has at
                        // least two entries; 0x20000000 and 0x2000000000 record the one-or-fewer
                        // case.
                        dirtyFlags = dirtyFlags | 0x40000000L | 0x4000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000000L | 0x2000000000L;
                    }
                }
                if (hasSecondCoupon == 0) {
                    secondCouponVisibility = 8;
                } else {
                    secondCouponVisibility = 0;
                }
            } else {
                // Defaults for when the coupon bit is clear. They never reach a view, because the
                // coupon apply block tests the same 0x1201 mask.
                coupons = null;
                hasCoupon = 0;
                hasSecondCoupon = 0;
                couponCount = 0;
                couponsNull = 0;
                secondCouponVisibility = 0;
            }
            // Each remaining LiveData follows this pattern: fetch it from the view model, register
            // it in its own slot, then read its current value. A null at any step yields null.
            if ((dirtyFlags & 0x1202L) != 0L) {
                LiveData<String> couponDescData;
                if (orderViewModel != null) {
                    couponDescData = orderViewModel.getCouponDesc();
                } else {
                    couponDescData = null;
                }
                updateLiveDataRegistration(1, couponDescData);
                if (couponDescData != null) {
                    couponDesc = couponDescData.getValue();
                } else {
                    couponDesc = null;
                }
            } else {
                couponDesc = null;
            }
            if ((dirtyFlags & 0x1204L) != 0L) {
                LiveData<String> timeTextData;
                if (orderViewModel != null) {
                    timeTextData = orderViewModel.getTimeText();
                } else {
                    timeTextData = null;
                }
                updateLiveDataRegistration(2, timeTextData);
                if (timeTextData != null) {
                    timeText = timeTextData.getValue();
                } else {
                    timeText = null;
                }
            } else {
                timeText = null;
            }
            if ((dirtyFlags & 0x1208L) != 0L) {
                LiveData<String> remarkData;
                if (orderViewModel != null) {
                    remarkData = orderViewModel.getRemarkData();
                } else {
                    remarkData = null;
                }
                updateLiveDataRegistration(3, remarkData);
                if (remarkData != null) {
                    remark = remarkData.getValue();
                } else {
                    remark = null;
                }
            } else {
                remark = null;
            }
            // Settlement entity: recomputed on 0x10, 0x200 or 0x1000, and the source of most
            // values on the screen.
            long settlementFlags = dirtyFlags & 0x1210L;
            if (settlementFlags != 0L) {
                LiveData<SettlementEntity> settlementLiveData;
                if (orderViewModel != null) {
                    settlementLiveData = orderViewModel.getSettlementLiveData();
                } else {
                    settlementLiveData = null;
                }
                updateLiveDataRegistration(4, settlementLiveData);
                if (settlementLiveData != null) {
                    settlement = settlementLiveData.getValue();
                } else {
                    settlement = null;
                }
                boolean global;
                boolean showGlobal;
                SettlePickupStatus settleStandardPickupVO;
                SettlementAddress settlementAddress;
                BannerInfo bannerInfo;
                // A null settlement yields null text, floorId 0 and false flags. floorId 0 counts
                // as "not floor 10", so the delivery name is then read from a null settlement and
                // ends up null.
                if (settlement != null) {
                    // global and showGlobal both come from isGlobal(). The first picks the bill
                    // hint colour and the second the visibility of llExpress; each records its own
                    // branch bit below.
                    global = settlement.isGlobal();
                    floorId = settlement.getFloorId();
                    goods = settlement.getGoods();
                    showGlobal = settlement.isGlobal();
                    settleStandardPickupVO = settlement.getSettleStandardPickupVO();
                    settlementAddress = settlement.getAddress();
                    supportInvoice = settlement.isSupportInvoice();
                    bannerInfo = settlement.getBannerInfo();
                    bill = settlement.getBill();
                } else {
                    goods = null;
                    settleStandardPickupVO = null;
                    settlementAddress = null;
                    bannerInfo = null;
                    bill = null;
                    floorId = 0;
                    global = false;
                    showGlobal = false;
                    supportInvoice = false;
                }
                if (settlementFlags != 0L) {
                    dirtyFlags |= global ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    dirtyFlags |= showGlobal ? 0x10000000L : 0x8000000L;
                }
                // Global settlements use color_898E92 as tvSubmit's hint colour; all others use
                // text_main_color.
                billHintColor = global ? getColorFromResource(tvSubmit, cn.velveren.app.R.color.color_898E92)
                        : getColorFromResource(tvSubmit, cn.velveren.app.R.color.text_main_color);
                int isFloorTen;
                // Two floor ids change the layout. 10 shows floorNoticeView and replaces the
                // delivery name with a fixed string; 3 forces the pickup notice visible. Example,
                // floorId 10: isFloorTen 1, notFloorTen 0, floorNoticeVisibility 0.
                if (floorId == 10) {
                    isFloorTen = 1;
                } else {
                    isFloorTen = 0;
                }
                if (floorId == 3) {
                    isFloorThree = 1;
                } else {
                    isFloorThree = 0;
                }
                if (floorId != 10) {
                    notFloorTen = 1;
                } else {
                    notFloorTen = 0;
                }
                if (showGlobal) {
                    globalVisibility = 0;
                } else {
                    globalVisibility = 8;
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    dirtyFlags |= isFloorTen != 0 ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    if (isFloorThree != 0) {
                        // 0x20000 means the floor is not 3. Only under this bit can
                        // standardPickupStatus 1 turn the pickup notice on.
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    if (notFloorTen != 0) {
                        // 0x10000000000 means the floor is not 10, and it is the bit that allows
                        // the delivery name to be read from settlement.getTime().
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // Null goods count as 0 items, so goodsCountView still gets a formatted string
                // rather than null.
                int goodsNumber = goods != null ? goods.getNumber() : 0;
                if (settleStandardPickupVO != null) {
                    standardPickupStatus = settleStandardPickupVO.getStandardPickupStatus();
                } else {
                    standardPickupStatus = 0;
                }
                if (settlementAddress != null) {
                    address = settlementAddress.getAddress();
                    concatText = settlementAddress.concat();
                    areaText = settlementAddress.areaTxt();
                    tag = settlementAddress.getTag();
                } else {
                    tag = null;
                    address = null;
                    concatText = null;
                    areaText = null;
                }
                if (bannerInfo != null) {
                    deliveryDelayTips = bannerInfo.getDeliveryDelayTips();
                } else {
                    deliveryDelayTips = null;
                }
                if (isFloorTen != 0) {
                    floorNoticeVisibility = 0;
                } else {
                    floorNoticeVisibility = 8;
                }
                // order_header_count is formatted with the item number as its one argument; for
                // example, 3 goods give that string with 3 substituted.
                goodsCount = goodsCountView.getResources().getString(cn.velveren.app.R.string.order_header_count,
                        Integer.valueOf(goodsNumber));
                boolean pickupStatusTwo;
                // Pickup status 2 turns the title bar background to color_f2f2f2 and hides its
                // line. Any other status, including 0 from a null pickup object, gives white with
                // the line shown.
                if (standardPickupStatus == 2) {
                    pickupStatusTwo = true;
                } else {
                    pickupStatusTwo = false;
                }
                // TextUtils.isEmpty treats null and "" alike, so a missing or empty address tag
                // hides tvPayable (8) instead of showing blank text.
                boolean tagEmpty = TextUtils.isEmpty(tag);
                int hasDelayTips;
                // Only null hides the delay banner. An empty delay-tips string still makes
                // layoutAddress visible, with empty text in tvConfirm.
                if (deliveryDelayTips != null) {
                    hasDelayTips = 1;
                } else {
                    hasDelayTips = 0;
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    long updatedFlags;
                    long extraFlag;
                    if (pickupStatusTwo) {
                        updatedFlags = dirtyFlags | 0x400000000L;
                        extraFlag = 0x4000000000000L;
                    } else {
                        updatedFlags = dirtyFlags | 0x200000000L;
                        extraFlag = 0x2000000000000L;
                    }
                    dirtyFlags = updatedFlags | extraFlag;
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    dirtyFlags |= tagEmpty ? 0x1000000000L : 0x800000000L;
                }
                if ((dirtyFlags & 0x1210L) != 0L) {
                    dirtyFlags |= hasDelayTips != 0 ? 0x400000000000L : 0x200000000000L;
                }
                titleBackgroundColor = getColorFromResource(titleBar,
                        pickupStatusTwo ? cn.velveren.app.R.color.color_f2f2f2 : cn.velveren.app.R.color.white);
                showTitleLine = !pickupStatusTwo;
                tagVisibility = tagEmpty ? 8 : 0;
                if (hasDelayTips != 0) {
                    delayTipsVisibility = 0;
                } else {
                    delayTipsVisibility = 8;
                }
            } else {
                // Defaults for when the settlement bit is clear; the settlement apply block uses
                // the same 0x1210 mask, so these are not written.
                goodsCount = null;
                settlement = null;
                goods = null;
                tag = null;
                deliveryDelayTips = null;
                bill = null;
                address = null;
                concatText = null;
                areaText = null;
                standardPickupStatus = 0;
                showTitleLine = false;
                delayTipsVisibility = 0;
                isFloorThree = 0;
                titleBackgroundColor = 0;
                billHintColor = 0;
                tagVisibility = 0;
                globalVisibility = 0;
                notFloorTen = 0;
                supportInvoice = false;
                floorNoticeVisibility = 0;
                floorId = 0;
            }
            // Delivery time text: a non-empty string is drawn in color_222427, and null or empty
            // in color_007ac9. Example: "" has length 0, so hasDeliveryTime is 0 and the colour is
            // color_007ac9.
            long deliveryTimeFlags = dirtyFlags & 0x1220L;
            if (deliveryTimeFlags != 0L) {
                LiveData<String> deliveryTimeData;
                if (orderViewModel != null) {
                    deliveryTimeData = orderViewModel.getDeliveryTimeText();
                } else {
                    deliveryTimeData = null;
                }
                updateLiveDataRegistration(5, deliveryTimeData);
                if (deliveryTimeData != null) {
                    deliveryTime = deliveryTimeData.getValue();
                } else {
                    deliveryTime = null;
                }
                int hasDeliveryTime;
                if ((deliveryTime != null ? deliveryTime.length() : 0) > 0) {
                    hasDeliveryTime = 1;
                } else {
                    hasDeliveryTime = 0;
                }
                if (deliveryTimeFlags != 0L) {
                    dirtyFlags |= hasDeliveryTime != 0 ? 0x4000000L : 0x2000000L;
                }
                if (hasDeliveryTime != 0) {
                    deliveryTimeColor = getColorFromResource(mentionTimeView, cn.velveren.app.R.color.color_222427);
                } else {
                    deliveryTimeColor = getColorFromResource(mentionTimeView, cn.velveren.app.R.color.color_007ac9);
                }
            } else {
                deliveryTime = null;
                deliveryTimeColor = 0;
            }
            // Pickup site: only the site name is used. A null LiveData, null value or null site
            // info all give tvHint null text.
            if ((dirtyFlags & 0x1240L) != 0L) {
                LiveData<PickUpSiteInfoData> pickUpSiteData;
                if (orderViewModel != null) {
                    pickUpSiteData = orderViewModel.getPickUpSiteData();
                } else {
                    pickUpSiteData = null;
                }
                updateLiveDataRegistration(6, pickUpSiteData);
                PickUpSiteInfoData siteInfo;
                if (pickUpSiteData != null) {
                    siteInfo = pickUpSiteData.getValue();
                } else {
                    siteInfo = null;
                }
                if (siteInfo != null) {
                    siteName = siteInfo.getSiteName();
                } else {
                    siteName = null;
                }
            } else {
                siteName = null;
            }
            // Lack tip: any non-null entity shows layoutCardA with its title, even if that title
            // is null. A null entity hides the layout (8).
            long lackTipFlags = dirtyFlags & 0x1280L;
            if (lackTipFlags != 0L) {
                LiveData<LackTipEntity> lackTipData;
                if (orderViewModel != null) {
                    lackTipData = orderViewModel.getLackTipData();
                } else {
                    lackTipData = null;
                }
                updateLiveDataRegistration(7, lackTipData);
                LackTipEntity lackTip;
                if (lackTipData != null) {
                    lackTip = lackTipData.getValue();
                } else {
                    lackTip = null;
                }
                if (lackTip != null) {
                    title = lackTip.getTitle();
                } else {
                    title = null;
                }
                int hasLackTip;
                if (lackTip != null) {
                    hasLackTip = 1;
                } else {
                    hasLackTip = 0;
                }
                if (lackTipFlags != 0L) {
                    dirtyFlags |= hasLackTip != 0 ? 0x10000L : 0x8000L;
                }
                if (hasLackTip == 0) {
                    lackVisibility = 8;
                } else {
                    lackVisibility = 0;
                }
            } else {
                title = null;
                lackVisibility = 0;
            }
            // Presell text: passed straight through to presellView.
            if ((dirtyFlags & 0x1300L) != 0L) {
                LiveData<String> presellData;
                if (orderViewModel != null) {
                    presellData = orderViewModel.getPresellText();
                } else {
                    presellData = null;
                }
                updateLiveDataRegistration(8, presellData);
                if (presellData != null) {
                    presell = presellData.getValue();
                } else {
                    presell = null;
                }
            } else {
                presell = null;
            }
        } else {
            // No LiveData, the view model or the whole binding changed. Every local takes its
            // default, and each apply block guarded by those masks is skipped.
            concatText = null;
            tag = null;
            areaText = null;
            goodsCount = null;
            settlement = null;
            coupons = null;
            bill = null;
            address = null;
            siteName = null;
            remark = null;
            title = null;
            timeText = null;
            couponDesc = null;
            presell = null;
            deliveryTime = null;
            goods = null;
            deliveryDelayTips = null;
            standardPickupStatus = 0;
            tagVisibility = 0;
            delayTipsVisibility = 0;
            billHintColor = 0;
            floorNoticeVisibility = 0;
            couponCount = 0;
            globalVisibility = 0;
            isFloorThree = 0;
            couponsNull = 0;
            hasCoupon = 0;
            lackVisibility = 0;
            notFloorTen = 0;
            secondCouponVisibility = 0;
            supportInvoice = false;
            deliveryTimeColor = 0;
            titleBackgroundColor = 0;
            showTitleLine = false;
            hasSecondCoupon = 0;
            floorId = 0;
        }
        int showPickupNotice;
        // Requires 0x20000, meaning the settlement was recomputed and the floor is not 3, and then
        // a pickup status of 1. The floor-3 rule is merged in below, so the notice ends up shown
        // when floorId is 3 or the status is 1.
        if ((dirtyFlags & 0x20000L) != 0L && 1 == standardPickupStatus) {
            showPickupNotice = 1;
        } else {
            showPickupNotice = 0;
        }
        String couponTitle;
        // Set only when there is at least one coupon. The title gets settle_dialog_coupon_count
        // appended, formatted with the count; two coupons, for example, append that string with
        // "2". With no coupons the bare title is used.
        if ((dirtyFlags & 0x400000L) != 0L) {
            String countValue = String.valueOf(couponCount);
            String countString = tvDeliveryTime.getResources()
                    .getString(cn.velveren.app.R.string.settle_dialog_coupon_count, countValue);
            couponTitle = tvDeliveryTime.getResources().getString(cn.velveren.app.R.string.settle_dialog_coupon_title)
                    + countString;
        } else {
            couponTitle = null;
        }
        boolean couponsEmpty;
        // isEmpty is called only on a non-null list. A null list is treated as empty later through
        // couponsNull.
        if ((dirtyFlags & 0x800000000000L) != 0L && coupons != null) {
            couponsEmpty = coupons.isEmpty();
        } else {
            couponsEmpty = false;
        }
        String deliveryName;
        // The delivery name comes from the settlement's time only when floorId is not 10. On floor
        // 10 it is replaced below with settle_delivery_time_title; a null time gives null.
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            SettlementTime time;
            if (settlement != null) {
                time = settlement.getTime();
            } else {
                time = null;
            }
            if (time != null) {
                deliveryName = time.getDeliveryName();
            } else {
                deliveryName = null;
            }
        } else {
            deliveryName = null;
        }
        String secondCouponText;
        // This bit is set only when the list holds at least two entries, so get(1) is in range. A
        // null element gives null text.
        if ((dirtyFlags & 0x4000000000L) != 0L) {
            CouponEntity secondCoupon;
            if (coupons != null) {
                secondCoupon = (CouponEntity) coupons.get(1);
            } else {
                secondCoupon = null;
            }
            if (secondCoupon != null) {
                secondCouponText = secondCoupon.couponTxt();
            } else {
                secondCouponText = null;
            }
        } else {
            secondCouponText = null;
        }
        String firstCouponText;
        // This bit is set only when the list holds at least one entry, so get(0) is in range.
        if ((dirtyFlags & 0x100000000000L) != 0L) {
            CouponEntity firstCoupon;
            if (coupons != null) {
                firstCoupon = (CouponEntity) coupons.get(0);
            } else {
                firstCoupon = null;
            }
            if (firstCoupon != null) {
                firstCouponText = firstCoupon.couponTxt();
            } else {
                firstCouponText = null;
            }
        } else {
            firstCouponText = null;
        }
        // Merges the floor rules into the settlement outputs: floor 3 forces the pickup notice on,
        // and floor 10 swaps in the fixed delivery title; 0x1000000 or 0x800000 records the final
        // notice choice.
        long settlementDirty = dirtyFlags & 0x1210L;
        int pickupNoticeVisibility;
        if (settlementDirty != 0L) {
            if (isFloorThree != 0) {
                showPickupNotice = 1;
            }
            if (notFloorTen == 0) {
                deliveryName = tvTotal.getResources()
                        .getString(cn.velveren.app.R.string.settle_delivery_time_title);
            }
            if (settlementDirty != 0L) {
                dirtyFlags |= showPickupNotice != 0 ? 0x1000000L : 0x800000L;
            }
            if (showPickupNotice == 0) {
                pickupNoticeVisibility = 8;
            } else {
                pickupNoticeVisibility = 0;
            }
        } else {
            deliveryName = null;
            pickupNoticeVisibility = 0;
        }
        long couponsDirty = dirtyFlags & 0x1201L;
        int couponDescVisibility;
        int firstCouponVisibility;
        String firstCouponLabel;
        // With no coupons, the title carries no count and the first coupon view gets the "more"
        // string. That view stays hidden, because zero coupons always makes couponsEmpty true.
        // With exactly one coupon, only the second view gets "more", and secondCouponVisibility
        // hides it.
        if (couponsDirty != 0L) {
            if (hasCoupon == 0) {
                couponTitle = tvDeliveryTime.getResources()
                        .getString(cn.velveren.app.R.string.settle_dialog_coupon_title);
            }
            if (hasSecondCoupon == 0) {
                secondCouponText = secondCouponView.getResources().getString(cn.velveren.app.R.string.more);
            }
            firstCouponLabel = hasCoupon != 0 ? firstCouponText
                    : firstCouponView.getResources().getString(cn.velveren.app.R.string.more);
            if (couponsNull != 0) {
                couponsEmpty = true;
            }
            if (couponsDirty != 0L) {
                long updatedFlags;
                long extraFlag;
                if (couponsEmpty) {
                    updatedFlags = dirtyFlags | 0x100000000L;
                    extraFlag = 0x40000000000L;
                } else {
                    updatedFlags = dirtyFlags | 0x80000000L;
                    extraFlag = 0x20000000000L;
                }
                dirtyFlags = updatedFlags | extraFlag;
            }
            // An empty or null list shows the coupon description and hides the first coupon view;
            // a non-empty list does the reverse. Example: [] gives couponDescVisibility 0 and
            // firstCouponVisibility 8.
            couponDescVisibility = couponsEmpty ? 0 : 8;
            firstCouponVisibility = couponsEmpty ? 8 : 0;
        } else {
            firstCouponLabel = null;
            secondCouponText = null;
            couponTitle = null;
            firstCouponVisibility = 0;
            couponDescVisibility = 0;
        }
        // Apply phase for the settlement: runs only under the mask that produced these values.
        if ((dirtyFlags & 0x1210L) != 0L) {
            // Invoice support both sets ivArrow's visibility and decides whether layoutBottom is
            // enabled.
            PageBindingKt.bindVisibility(ivArrow, Boolean.valueOf(supportInvoice));
            layoutAddress.setVisibility(delayTipsVisibility);
            pickupNoticeView.setVisibility(pickupNoticeVisibility);
            floorNoticeView.setVisibility(floorNoticeVisibility);
            TextViewBindingAdapter.setText(goodsCountView, goodsCount);
            TextViewBindingAdapter.setText(tvGoodsCount, areaText);
            TextViewBindingAdapter.setText(tvDiscount, address);
            TextViewBindingAdapter.setText(tvGoodsPrice, concatText);
            TextViewBindingAdapter.setText(tvTotal, deliveryName);
            TextViewBindingAdapter.setText(tvPayable, tag);
            tvPayable.setVisibility(tagVisibility);
            layoutBottom.setEnabled(supportInvoice);
            TextViewBindingAdapter.setText(tvSubmit, bill);
            tvSubmit.setHintTextColor(billHintColor);
            // The delivery tab receives the whole settlement, and goodsView receives the goods
            // plus floorId, through ViewBindings helpers; both are passed null when the settlement
            // is null.
            ViewBindings.bindDeliveryTab(deliveryTab, settlement);
            llExpress.setVisibility(globalVisibility);
            ViewBindings.bindSettleGoods(goodsView, goods, floorId);
            titleBar.setShowLine(showTitleLine);
            titleBar.setTitleBackgroundColor(titleBackgroundColor);
            TextViewBindingAdapter.setText(tvConfirm, deliveryDelayTips);
        }
        // Click listeners are attached only on a full invalidation. The listener objects never
        // change and read mSettleViewModel when clicked, so they never need re-attaching after a
        // variable changes.
        if ((dirtyFlags & 0x1000L) != 0L) {
            layoutCoupon.setOnClickListener(closeDelayBannerClickListener);
            layoutInvoice.setOnClickListener(disneyTicketClickListener);
            tvFreight.setOnClickListener(dateClickListener);
            layoutBottom.setOnClickListener(billClickListener);
            llDelivery.setOnClickListener(couponClickListener);
            goodsView.setOnClickListener(goodsClickListener);
            layoutCardA.setOnClickListener(lackGoodsClickListener);
            layoutBalance.setOnClickListener(mentionConcatClickListener);
            flBalance.setOnClickListener(mentionClickListener);
            flMember.setOnClickListener(mentionTimeClickListener);
            layoutVoucher.setOnClickListener(deliveryClickListener);
            layoutAgreement.setOnClickListener(remarkClickListener);
            tvSum.setOnClickListener(payClickListener);
        }
        // The delivery time text and its colour are written together, so the colour always matches
        // whether text is present.
        if ((dirtyFlags & 0x1220L) != 0L) {
            TextViewBindingAdapter.setText(mentionTimeView, deliveryTime);
            mentionTimeView.setTextColor(deliveryTimeColor);
        }
        if ((dirtyFlags & 0x1300L) != 0L) {
            TextViewBindingAdapter.setText(presellView, presell);
        }
        if ((dirtyFlags & 0x1202L) != 0L) {
            TextViewBindingAdapter.setText(couponDescView, couponDesc);
        }
        // Coupon views: visibility, labels and the coupon title on tvDeliveryTime all refresh
        // together from the coupon list, separately from couponDescView's text.
        if ((dirtyFlags & 0x1201L) != 0L) {
            couponDescView.setVisibility(couponDescVisibility);
            TextViewBindingAdapter.setText(firstCouponView, firstCouponLabel);
            firstCouponView.setVisibility(firstCouponVisibility);
            TextViewBindingAdapter.setText(secondCouponView, secondCouponText);
            secondCouponView.setVisibility(secondCouponVisibility);
            TextViewBindingAdapter.setText(tvDeliveryTime, couponTitle);
        }
        // The retry binding follows the handler. The loading state below is rebound only when the
        // view model itself changes, not on any LiveData bit.
        if ((dirtyFlags & 0x1400L) != 0L) {
            PageBindingKt.bindRetry(loadingView, handler);
        }
        if ((dirtyFlags & 0x1200L) != 0L) {
            PageBindingKt.bindLoadingState(loadingView, orderViewModel);
        }
        if ((dirtyFlags & 0x1204L) != 0L) {
            TextViewBindingAdapter.setText(tvFreight, timeText);
        }
        if ((dirtyFlags & 0x1280L) != 0L) {
            layoutCardA.setVisibility(lackVisibility);
            TextViewBindingAdapter.setText(tvCardA, title);
        }
        if ((dirtyFlags & 0x1208L) != 0L) {
            TextViewBindingAdapter.setText(tvAgreement, remark);
        }
        if ((dirtyFlags & 0x1240L) != 0L) {
            TextViewBindingAdapter.setText(tvHint, siteName);
        }
    }

    /**
     * Dispatches by the id given to each BindingClickListener in the constructor. The listener is
     * read from mSettleViewModel at click time; when it is null the click is ignored. View to id:
     * layoutCoupon 1, tvFreight 2, flBalance 3, flMember 4, layoutBalance 5, goodsView 6,
     * layoutInvoice 7, llDelivery 8, layoutVoucher 9, layoutBottom 10, layoutAgreement 11,
     * layoutCardA 12, tvSum 13.
     */
    @Override
    public final void onBindingClick(int callbackId, View view) {
        boolean hasListener = true;
        switch (callbackId) {
            // Id 1 comes from layoutCoupon.
            case 1:
                SettlementListener settlementListener = this.mSettleViewModel;
                if (settlementListener == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener.onClickCloseDelayBanner();
                    return;
                }
                return;
            // Id 2 comes from tvFreight, the view that shows the time text.
            case 2:
                SettlementListener settlementListener2 = this.mSettleViewModel;
                if (settlementListener2 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener2.onClickDate();
                    return;
                }
                return;
            // Id 3 comes from flBalance.
            case 3:
                SettlementListener settlementListener3 = this.mSettleViewModel;
                if (settlementListener3 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener3.onClickMention();
                    return;
                }
                return;
            // Id 4 comes from flMember.
            case 4:
                SettlementListener settlementListener4 = this.mSettleViewModel;
                if (settlementListener4 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener4.onClickMentionTime();
                    return;
                }
                return;
            // Id 5 comes from layoutBalance.
            case 5:
                SettlementListener settlementListener5 = this.mSettleViewModel;
                if (settlementListener5 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener5.onClickMentionConcat();
                    return;
                }
                return;
            // Id 6 comes from goodsView.
            case 6:
                SettlementListener settlementListener6 = this.mSettleViewModel;
                if (settlementListener6 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener6.onClickGoods();
                    return;
                }
                return;
            // Id 7 comes from layoutInvoice.
            case 7:
                SettlementListener settlementListener7 = this.mSettleViewModel;
                if (settlementListener7 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener7.onClickDisneyTicketNotes();
                    return;
                }
                return;
            // Id 8 comes from llDelivery, whose tvDeliveryTime child shows the coupon title.
            case 8:
                SettlementListener settlementListener8 = this.mSettleViewModel;
                if (settlementListener8 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener8.onClickCoupon();
                    return;
                }
                return;
            // Id 9 comes from layoutVoucher.
            case 9:
                SettlementListener settlementListener9 = this.mSettleViewModel;
                if (settlementListener9 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener9.onClickDelivery();
                    return;
                }
                return;
            // Id 10 comes from layoutBottom, which is enabled only when the settlement supports
            // invoices.
            case 10:
                SettlementListener settlementListener10 = this.mSettleViewModel;
                if (settlementListener10 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener10.onClickBill();
                    return;
                }
                return;
            // Id 11 comes from layoutAgreement, whose tvAgreement shows the remark.
            case 11:
                SettlementListener settlementListener11 = this.mSettleViewModel;
                if (settlementListener11 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener11.onClickRemark();
                    return;
                }
                return;
            // Id 12 comes from layoutCardA, which is visible only while a lack tip exists.
            case 12:
                SettlementListener settlementListener12 = this.mSettleViewModel;
                if (settlementListener12 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener12.onClickLackGoods();
                    return;
                }
                return;
            // Id 13 comes from tvSum.
            case 13:
                SettlementListener settlementListener13 = this.mSettleViewModel;
                if (settlementListener13 == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    settlementListener13.onClickPay();
                    return;
                }
                return;
            // Unknown ids are ignored.
            default:
                return;
        }
    }
}
