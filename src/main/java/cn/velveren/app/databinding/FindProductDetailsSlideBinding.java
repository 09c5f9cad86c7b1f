/*
 * Binds the sliding toolbar layout of the product details page to a FindEntity: it finds eight
 * views, passes them to FindEntityBinding, and on each rebind writes the entity's title into
 * entityTvTitle. setFindEntity stores the value in the inherited mData, sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock and updates the
 * title when bit 0x1 or 0x2 is set. Nothing is observed, so only the setter and invalidateAll
 * cause work.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.find.model.FindEntity;

public class FindProductDetailsSlideBinding extends FindEntityBinding {

    // views with ids
    private static final SparseIntArray sViewsWithIds;

    // includes
    private static final IncludedLayouts sIncludes = null;

    static {
        // Indices 2 to 7 are found by id; indices 0 and 1 are not in the table and are found by
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imv_product_details_back_slide, 2);
        sViewsWithIds.put(R.id.imv_product_details_share_slide, 3);
        sViewsWithIds.put(R.id.layout_product_toolbar_slide_cart, 4);
        sViewsWithIds.put(R.id.imv_product_details_cart_slide, 5);
        sViewsWithIds.put(R.id.tv_product_cart_number_toolbar_slide, 6);
        sViewsWithIds.put(R.id.product_toolbar_slide_bg, 7);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;

    public FindProductDetailsSlideBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
        }
    private FindProductDetailsSlideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Arguments bind by position, so the order of these casts must match the
            // FindEntityBinding constructor parameters.
            super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (View) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            );
        this.entityTvTitle.setTag(null);
        this.bottomLL.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 entity set, 0x2 full refresh; mask 0x3 covers both.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is accepted here; any other id returns false.
        if (12 == variableId) {
            setFindEntity((FindEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFindEntity(FindEntity FindEntity) {
        // The entity is stored in mData, a field of FindEntityBinding, which executeBindings reads
        // back.
        this.mData = FindEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleCanonicalClubNameImageUrl = null;
        // find entity
        FindEntity findEntity = this.mData;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null entity leaves the text null, so the title view is cleared.
                if (findEntity != null) {
                    // read findEntity.title
                    titleCanonicalClubNameImageUrl = findEntity.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the view already shows equal
            // text.
            TextViewBindingAdapter.setText(this.entityTvTitle, titleCanonicalClubNameImageUrl);
        }
    }
}
