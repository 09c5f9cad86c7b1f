/*
 * Binds one returnable goods row. The constructor resolves eleven child views into the base class
 * fields. The binding keeps a single RemainItem variable, and that item's picture URL is the only
 * value it pushes to a view. setRemainItem() and invalidateAll() set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings() later takes and clears those bits and
 * loads the image into goodsImage when bit 1 or 2 was set. No observable fields are registered, so
 * edits made inside an already-set item reach the view only when the item is set again or
 * everything is invalidated.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.model.RemainItem;
import cn.velveren.app.utils.binding.PageBindingKt;
import cn.velveren.app.widget.GoodsTitleView;
import cn.velveren.app.widget.addsubview.AddSubView;

public class ApplyReturnGoodsBinding extends ApplyReturnGoodsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 and 1 are not listed here. The constructor reads them as the root layout and
     * goodsImage.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.order_dialog_apply_return_goods_cl, 2);
        sViewsWithIds.put(R.id.order_dialog_apply_return_goods_check, 3);
        sViewsWithIds.put(R.id.order_apply_return_seven_tag, 4);
        sViewsWithIds.put(R.id.order_dialog_apply_return_goods_title, 5);
        sViewsWithIds.put(R.id.order_dialog_apply_return_goods_price, 6);
        sViewsWithIds.put(R.id.order_dialog_apply_return_goods_count, 7);
        sViewsWithIds.put(R.id.order_dialog_apply_return_ll_complimentary, 8);
        sViewsWithIds.put(R.id.order_dialog_apply_return_rv_complimentary, 9);
        sViewsWithIds.put(R.id.order_dialog_apply_return_ll_extension, 10);
        sViewsWithIds.put(R.id.order_dialog_apply_return_rv_extension, 11);
    }

    /**
     * Bit 1 is remainItem and 2 is a full rebind from invalidateAll().
     */
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout mRootLayout;

    public ApplyReturnGoodsBinding(DataBindingComponent dataBindingComponent, View view) {
        // 12 is one more than the highest slot (11) in sViewsWithIds, so every listed view has a
        // place in the array.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private ApplyReturnGoodsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The base constructor's parameter order differs from the slot order. For example, slot 4
        // (the seven-day tag) goes first and slot 1 (the image) fifth, so each cast must stay
        // matched to its slot when the layout or base class changes.
        super(dataBindingComponent, view, 0, (TextView) bindings[4], (CheckBox) bindings[3], (ConstraintLayout) bindings[2], (AddSubView) bindings[7], (AsyncImageView) bindings[1], (TextView) bindings[6], (GoodsTitleView) bindings[5], (LinearLayout) bindings[8], (LinearLayout) bindings[10], (RecyclerView) bindings[9], (RecyclerView) bindings[11]);
        // -1 briefly sets every bit, and invalidateAll() below narrows it to bit 2.
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout = constraintLayout;
        // The root and goodsImage have their tags cleared once they are held in fields.
        // setRootTag() then ties this binding to the root view.
        constraintLayout.setTag((Object) null);
        this.goodsImage.setTag((Object) null);
        setRootTag(view);
        // Queues the first pass so goodsImage is bound even if no item is ever set. In that case
        // the URL bound is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops a pending bit 1. This loses nothing, because mask 3 in
            // executeBindings() also matches bit 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (15 != variableId) {
            return false;
        }
        setRemainItem((RemainItem) value);
        return true;
    }

    @Override
    public void setRemainItem(@Nullable RemainItem remainItem) {
        // Only the dirty bit is guarded by the lock. executeBindings() reads the field after
        // taking the bits, so several calls before one pass bind only the last item.
        this.remainItem = remainItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String imageUrl;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RemainItem remainItem = this.remainItem;
        if ((dirtyFlags & 3) == 0 || remainItem == null) {
            imageUrl = null;
        } else {
            imageUrl = remainItem.getGoodsPictureUrl();
        }
        if ((dirtyFlags & 3) != 0) {
            PageBindingKt.bindImageUrl(this.goodsImage, imageUrl, (Drawable) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
