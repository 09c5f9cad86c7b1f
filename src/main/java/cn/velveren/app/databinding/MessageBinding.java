package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.velveren.app.R;
import cn.velveren.app.message.goods.MessageRemindViewModel;
import cn.velveren.app.message.model.MessageUnReadEntity;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * Binds the message screen: four unread badges fed from the view model's unread data, plus
 * loading, retry and pull-to-refresh wiring for the list. Dirty bits: 0x1 unread data, 0x2 view
 * model, 0x4 click handler, 0x8 loading state, 0x10 full rebind.
 */
public class MessageBinding extends MessageDetailBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x10 straight
     * away.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final TextView couponText;
    private final TextView orderText;
    private final TextView arriveText;
    private final TextView depreciateText;
    private final LoadingView loadingView;

    static {
        sViewsWithIds.put(R.id.message_title_bar, 7);
        sViewsWithIds.put(R.id.message_coupon_recommend, 8);
        sViewsWithIds.put(R.id.message_order_info, 9);
        sViewsWithIds.put(R.id.message_goods_remind, 10);
        sViewsWithIds.put(R.id.message_depreciate_remind, 11);
    }

    public MessageBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: indices 0 to 6 are tagged views in the layout and 7 to 11 come from the id
        // table above. Every bindings[n] cast below depends on this numbering.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private MessageBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the local field count: slot 0 is the observed unread data handled in
        // onFieldChange.
        super(bindingComponent, root, 1, (TextView) bindings[8],
                (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[9],
                (PullToRefreshRecyclerView) bindings[5], (TitleBar) bindings[7]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags used to find these views during mapping are cleared once each view is held in a
        // field.
        this.rootLayout.setTag(null);
        this.couponText = (TextView) bindings[1];
        this.couponText.setTag(null);
        this.orderText = (TextView) bindings[2];
        this.orderText.setTag(null);
        this.arriveText = (TextView) bindings[3];
        this.arriveText.setTag(null);
        this.depreciateText = (TextView) bindings[4];
        this.depreciateText.setTag(null);
        this.loadingView = (LoadingView) bindings[6];
        this.loadingView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to apply every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setters and observers write the flags and executeBindings swaps them out, so every
        // access goes through this lock.
        synchronized (this) {
            dirtyFlags = 0x10L;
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
        // These ids are the same ones each setter passes to notifyPropertyChanged, so change both
        // together. Unknown ids return false.
        if (26 == variableId) {
            setDetailModel((MessageRemindViewModel) variable);
        } else if (17 == variableId) {
            setClickHandler((LoadMoreListener) variable);
        } else if (20 == variableId) {
            setLoadingState((DataLoader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetailModel(MessageRemindViewModel RemindViewModel) {
        this.detailModel = RemindViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(LoadMoreListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLoadingState(DataLoader LoadingState) {
        this.loadingState = LoadingState;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMessageUnReadChange((LiveData<MessageUnReadEntity>) object, fieldId);
        }
        return false;
    }

    private boolean onMessageUnReadChange(LiveData<MessageUnReadEntity> MessageUnRead, int fieldId) {
        // Only field id 0 sets the unread bit. Any other change on the observed object is ignored
        // and reports no update.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take and clear the flags under the lock, so a change that arrives mid-bind marks the
        // binding dirty again and is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageRemindViewModel remindViewModel = this.detailModel;
        LoadMoreListener clickHandler = this.clickHandler;
        int depreciateVisibility = 0;
        java.lang.String depreciateRemindViewModelFormatCountDepreciate99 = null;
        java.lang.String orderRemindViewModelFormatCountOrder99 = null;
        java.lang.String couponRemindViewModelFormatCountCoupon99 = null;
        int orderVisibility = 0;
        int couponVisibility = 0;
        int arriveVisibility = 0;
        java.lang.String arriveRemindViewModelFormatCountArrive99 = null;
        LiveData<MessageUnReadEntity> remindViewModelUnRead = null;
        DataLoader loadingState = this.loadingState;
        // 0x13 covers unread data, view model and full rebind. Any of them recomputes all four
        // badges.
        if ((dirtyFlags & 0x13) != 0) {
            if (remindViewModel != null) {
                remindViewModelUnRead = remindViewModel.getUnReadData();
            }
            // Registration is redone on each pass, so replacing the view model moves the
            // observation to its new unread data. Passing null drops it.
            updateLiveDataRegistration(0, remindViewModelUnRead);
            MessageUnReadEntity messageUnReadGData = remindViewModelUnRead != null ? remindViewModelUnRead.getValue() : null;
            int messageUnReadGDataArrive = 0;
            int messageUnReadGDataCoupon = 0;
            int messageUnReadGDataDeprecite = 0;
            int messageUnReadGDataOrder = 0;
            // With no model or no data every count stays 0, so all four badges end up hidden.
            if (messageUnReadGData != null) {
                messageUnReadGDataArrive = messageUnReadGData.getArrive();
                messageUnReadGDataCoupon = messageUnReadGData.getCoupon();
                messageUnReadGDataDeprecite = messageUnReadGData.getDeprecite();
                messageUnReadGDataOrder = messageUnReadGData.getOrder();
            }
            // A badge is hidden when its unread count is not positive
            boolean noArrive = messageUnReadGDataArrive <= 0;
            boolean noCoupon = messageUnReadGDataCoupon <= 0;
            boolean noDepreciate = messageUnReadGDataDeprecite <= 0;
            boolean noOrder = messageUnReadGDataOrder <= 0;
            if ((dirtyFlags & 0x13) != 0) {
                dirtyFlags |= noArrive ? 0x400 : 0x200;
            }
            if ((dirtyFlags & 0x13) != 0) {
                dirtyFlags |= noCoupon ? 0x1000 : 0x800;
            }
            if ((dirtyFlags & 0x13) != 0) {
                dirtyFlags |= noDepreciate ? 0x100 : 0x80;
            }
            if ((dirtyFlags & 0x13) != 0) {
                dirtyFlags |= noOrder ? 0x40 : 0x20;
            }
            if (remindViewModel != null) {
                arriveRemindViewModelFormatCountArrive99 = remindViewModel.formatCount(messageUnReadGDataArrive, 99);
                couponRemindViewModelFormatCountCoupon99 = remindViewModel.formatCount(messageUnReadGDataCoupon, 99);
                String remindViewModelFormatCountDepreciate99 = remindViewModel.formatCount(messageUnReadGDataDeprecite, 99);
                String remindViewModelFormatCountOrder99 = remindViewModel.formatCount(messageUnReadGDataOrder, 99);
                depreciateRemindViewModelFormatCountDepreciate99 = remindViewModelFormatCountDepreciate99;
                orderRemindViewModelFormatCountOrder99 = remindViewModelFormatCountOrder99;
            }
            // 8 is View.GONE and 0 is View.VISIBLE. For example, an arrive count of 3 shows the
            // badge, and 0 or -1 hides it.
            arriveVisibility = noArrive ? 8 : 0;
            couponVisibility = noCoupon ? 8 : 0;
            depreciateVisibility = noDepreciate ? 8 : 0;
            orderVisibility = noOrder ? 8 : 0;
        }
        // Text is set even on hidden badges. Without a view model it is null.
        if ((dirtyFlags & 0x13) != 0) {
            TextViewBindingAdapter.setText(this.couponText, couponRemindViewModelFormatCountCoupon99);
            this.couponText.setVisibility(couponVisibility);
            TextViewBindingAdapter.setText(this.orderText, orderRemindViewModelFormatCountOrder99);
            this.orderText.setVisibility(orderVisibility);
            TextViewBindingAdapter.setText(this.arriveText, arriveRemindViewModelFormatCountArrive99);
            this.arriveText.setVisibility(arriveVisibility);
            TextViewBindingAdapter.setText(this.depreciateText, depreciateRemindViewModelFormatCountDepreciate99);
            this.depreciateText.setVisibility(depreciateVisibility);
        }
        // 0x18 covers the loading state or a full rebind.
        if ((dirtyFlags & 0x18) != 0) {
            PageBindingKt.bindRetry(this.loadingView, loadingState);
        }
        // 0x12 covers the view model or a full rebind.
        if ((dirtyFlags & 0x12) != 0) {
            PageBindingKt.bindLoadingState(this.loadingView, remindViewModel);
            PageBindingKt.bindRefreshState(this.recyclerView, remindViewModel);
        }
        // 0x1c covers the click handler, the loading state or a full rebind, since
        // setupPullRefresh takes both of them.
        if ((dirtyFlags & 0x1c) != 0) {
            PageBindingKt.setupPullRefresh(recyclerView, null, loadingState, clickHandler, false);
        }
    }
}
