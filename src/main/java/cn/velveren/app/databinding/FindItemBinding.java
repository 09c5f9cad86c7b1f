/*
 * Binds a FindEntity to a feed item: its tag, cover image, title and view count, plus a video icon
 * and video tag whose visibility depends on the entity. setFindEntity stores the entity, raises
 * bit 1 and requests a rebind. executeBindings snapshots and clears the flags and, when bit 1 or 2
 * is set, reads the entity once and writes all six views. Every view carries an expression, so all
 * of them are found by tag and none by ID.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.find.model.FindEntity;
import cn.velveren.app.utils.binding.PageBindingKt;

public class FindItemBinding extends ItemFindContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every child view has a binding expression and is located through its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout contentLayout;
    private long mDirtyFlags;

    public FindItemBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots are used: slot 0 is the root layout and slots 1 to 6 are the bound views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private FindItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (AsyncImageView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
        );
        this.mDirtyFlags = -1L;
        // Removes the binding tags after mapping so they no longer mark these views.
        this.tagText.setTag(null);
        this.coverImage.setTag(null);
        this.videoTag.setTag(null);
        this.titleText.setTag(null);
        this.videoIcon.setTag(null);
        this.viewsText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 alone, which falls inside mask 3, so the next executeBindings rewrites
            // every view.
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
        // Accepts only variable id 15; anything else returns false and is left untouched.
        if (15 == variableId) {
            setFindEntity((FindEntity) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setFindEntity(FindEntity findEntity) {
        // The entity is stored before the dirty bit is set, so the scheduled pass reads the new
        // value.
        this.entity = findEntity;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty = 0;
        String entityTitle = null;
        String entityTag = null;
        boolean isVideo = false;
        String entityImageUrl = null;
        int entityContentCategory = 0;
        String entityViews = null;
        synchronized (this) {
            // Snapshot and reset happen together under the lock; a setter running during the pass
            // sets new bits for a later pass.
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FindEntity entity = this.entity;
        int videoIconVsGONEInt = 0;
        int videoTagVsGONEInt = 0;
        if ((dirty & 3L) != 0) {

            // A null entity leaves every text null, the category at 0 and isVideo false. The texts
            // are cleared, no URL is passed and both markers are hidden.
            if (entity != null) {
                entityContentCategory = entity.getContentCategory();
                entityImageUrl = entity.getImageUrl();
                isVideo = entity.isVideo();
                entityTitle = entity.getTitle();
                entityTag = entity.tag();
                entityViews = entity.getViews();
            }

            if ((dirty & 3L) != 0) {
                if (isVideo) {
                    // Bits 4 and 8 record the isVideo branch; bits 16 and 32, set below, record
                    // the category branch.
                    dirty |= 8L;
                } else {
                    dirty |= 4L;
                }
            }
            // Example: category 2 makes videoTag VISIBLE, and category 1 or 0 makes it GONE,
            // independently of isVideo.
            boolean entityContentCategoryEqTwo = entityContentCategory == 2;
            // The icon follows isVideo alone: true shows it and false removes it from layout with
            // GONE.
            videoIconVsGONEInt = isVideo ? View.VISIBLE : View.GONE;
            if ((dirty & 3L) != 0) {
                if (entityContentCategoryEqTwo) {
                    dirty |= 32L;
                } else {
                    dirty |= 16L;
                }
            }
            videoTagVsGONEInt = entityContentCategoryEqTwo ? View.VISIBLE : View.GONE;
        }
        if ((dirty & 3L) != 0) {
            TextViewBindingAdapter.setText(this.tagText, entityTag);
            // Passes the image URL with a null placeholder drawable to the project's image binding
            // helper.
            PageBindingKt.bindImageUrl(this.coverImage, entityImageUrl, (Drawable) null);
            this.videoTag.setVisibility(videoTagVsGONEInt);
            TextViewBindingAdapter.setText(this.titleText, entityTitle);
            this.videoIcon.setVisibility(videoIconVsGONEInt);
            TextViewBindingAdapter.setText(this.viewsText, entityViews);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable field is watched.
        return false;
    }
}
