/*
 * Shows the title of an ApplyGoodsModel in a single TextView, which is the layout root. setModel
 * stores the model, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2, which
 * stands for rebinding everything. executeBindings takes and clears the pending bits under the
 * object lock. When either bit is set, it reads the title, turns null into an empty string and
 * writes the result to the TextView. The constructor calls invalidateAll, so the first pass writes
 * the text even if no model has been set.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ApplyGoodsTitleBinding extends SettleApplyGoodsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.TextView mboundView0;

    public ApplyGoodsTitleBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one slot and given no id table, so slot 0 holds the root view
        // itself, which the private constructor then casts to TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ApplyGoodsTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are assigned rather than OR-ed because bit 0x2 alone already covers
                // every expression, so earlier bits add nothing.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 15 is accepted; any other id returns false and leaves the binding untouched.
        if (15 == variableId) {
            setModel((cn.velveren.app.coupon.model.ApplyGoodsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable cn.velveren.app.coupon.model.ApplyGoodsModel Model) {
        this.applyGoodsModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.velveren.app.coupon.model.ApplyGoodsModel model = applyGoodsModel;
        java.lang.String modelTitle = null;
        java.lang.String modelTitleJavaLangObjectNullModelTitleEmpty = null;
        boolean modelTitleNull = false;

        // Mask 0x3 is the model bit or the invalidate-all bit; with neither set the TextView keeps
        // its current text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                }


                // read model.title == null
                modelTitleNull = (modelTitle) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelTitleNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Example: with no model, or a model whose title is null, this yields "", so setText
        // clears the view instead of leaving stale text.
        if ((dirtyFlags & 0x3L) != 0) {

                // read model.title == null ? "" : model.title
                modelTitleJavaLangObjectNullModelTitleEmpty = ((modelTitleNull) ? ("") : (modelTitle));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, modelTitleJavaLangObjectNullModelTitleEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.title != null
        flag 3 (0x8L): model.title == null
    flag mapping end*/
}
