/*
 * Binds one collection entry, a CollectionEntityPair, to a swipeable row. setEntityPair stores the
 * pair, raises bit 1 of mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * the flags under the lock and, when bit 1 or 2 is set, reads the entity's name, price and
 * description into three text views. It also sets the checkbox's checked state and shows the
 * checkbox only in check mode. Views without expressions are found through sViewsWithIds. Bound
 * views are found through the tags the constructor then clears.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.collection.model.CollectionEntity;
import cn.velveren.app.collection.model.CollectionEntityPair;
import cn.velveren.app.view.GoodsMainImageView;
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout;

import com.tencent.srm.tagview.TagView;

public class CollectionGoodsBinding extends CollectionItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the IDs of views that have no binding expression to their slots, 5 to 10, in the
     * bindings array. Slots 0 to 4 hold the root and the bound views, which mapBindings finds by
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collection_goods_details, 5);
        sViewsWithIds.put(R.id.ivProduct, 6);
        sViewsWithIds.put(R.id.collection_goods_tag, 7);
        sViewsWithIds.put(R.id.collection_product_tag_view, 8);
        sViewsWithIds.put(R.id.collection_goods_price_unit, 9);
        sViewsWithIds.put(R.id.tvDetailProduct, 10);
    }

    private final SwipeMenuLayout swipeLayout;
    /**
     * Bit 1 means the pair changed and bit 2 means a full invalidation; either one makes
     * executeBindings write the views.
     */
    private long mDirtyFlags;

    public CollectionGoodsBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills an 11-slot array, one slot per view, and the private constructor casts
        // each slot to the type the parent constructor expects.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private CollectionGoodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[10]
                , (ConstraintLayout) bindings[5]
                , (TextView) bindings[2]
                , (GoodsMainImageView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (AppCompatImageView) bindings[7]
                , (CheckBox) bindings[1]
                , (TagView) bindings[8]
        );
        // Starts with every bit set; invalidateAll at the end of the constructor replaces this
        // with bit 2 alone.
        this.mDirtyFlags = -1L;
        // Clears the binding tags mapBindings used to find these views, so the tags are free once
        // the views are stored.
        this.productivityRankTv.setTag(null);
        this.tvQuota.setTag(null);
        this.tvInstruction.setTag(null);
        this.unFavoriteCheckBox.setTag(null);
        this.swipeLayout = (SwipeMenuLayout) bindings[0];
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bit 1 is overwritten; mask 3 still covers
            // it, so the first pass writes every view.
            this.mDirtyFlags = 2L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 15 is the only one this layout accepts; any other id returns false so the
        // caller knows it was not consumed.
        if (15 == variableId) {
            setEntityPair((CollectionEntityPair) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The order matters: the pair is stored, then marked dirty under the lock, then listeners are
     * notified, then a rebind is scheduled that will read the new pair.
     */
    public void setEntityPair(CollectionEntityPair entityPair) {
        this.mEntity = entityPair;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty = 0;
        CollectionEntity entity = null;
        String entityDescribe = null;
        String entityPrice = null;
        String entityName = null;
        boolean select = false;
        synchronized (this) {
            // Takes the flags and resets them in one locked step, so a change made during this
            // pass sets fresh bits and triggers another pass.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CollectionEntityPair entityPair = this.mEntity;
        int checkBoxVsGONEInt = 0;

        boolean checkBoxEntityLe = false;
        if ((dirty & 3L) != 0) {

            // With a null pair, entity stays null, select stays false and check mode stays false.
            // The texts are then cleared and the checkbox is unchecked and hidden.
            if (entityPair != null) {
                entity = entityPair.getEntity();
                select = entityPair.getSelect();
                checkBoxEntityLe = entityPair.getCheckMode();
            }

            if ((dirty & 3L) != 0) {
                if (checkBoxEntityLe) {
                    // Records which visibility branch was taken: 8 for check mode on, 4 for off.
                    dirty |= 8L;
                } else {
                    dirty |= 4L;
                }
            }
            if (entity != null) {
                entityDescribe = entity.getDescribe();
                entityPrice = entity.getPrice();
                entityName = entity.getGoodsName();
            }
            // For example, check mode true gives VISIBLE (0) and false gives GONE (8), which the
            // checkbox receives below.
            checkBoxVsGONEInt = checkBoxEntityLe ? View.VISIBLE : View.GONE;
        }
        if ((dirty & 3L) != 0) {
            TextViewBindingAdapter.setText(this.productivityRankTv, entityName);
            TextViewBindingAdapter.setText(this.tvQuota, entityPrice);
            TextViewBindingAdapter.setText(this.tvInstruction, entityDescribe);
            CompoundButtonBindingAdapter.setChecked(this.unFavoriteCheckBox, select);
            this.unFavoriteCheckBox.setVisibility(checkBoxVsGONEInt);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }
}
