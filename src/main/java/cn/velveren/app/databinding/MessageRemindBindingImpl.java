/*
 * Fills a two-text remind row from a MessageRemindEntity's title and content. setRemindEntity sets
 * dirty bit 0x1 and requests a rebind. executeBindings clears the bits under the lock and writes
 * both texts whenever the entity or the full-rebind bit 0x2 is set.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.message.model.MessageRemindEntity;

public class MessageRemindBindingImpl extends AbstractMessageRemindBinding  {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No extra id lookups are needed, because every view this layout binds is found through its
    // binding tag.
    sViewsWithIds = null;
  }
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public MessageRemindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Three slots: root 0, title 1, content 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private MessageRemindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.contentView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Ensures the first frame runs executeBindings, setting both texts to null until an entity
    // arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit. It falls inside the 0x3 mask, so both texts are rewritten.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 15 is accepted; any other id returns false and changes nothing.
    if (15 == variableId) {
      setRemindEntity((MessageRemindEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRemindEntity(MessageRemindEntity RemindEntity) {
    this.mRemindEntity = RemindEntity;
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
    java.lang.String remindEntityTitle = null;
    java.lang.String remindEntityContent = null;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The flags are read and zeroed together so a concurrent setter's bit survives for the
        // next pass.
        mDirtyFlags = 0;
    }
    cn.velveren.app.message.model.MessageRemindEntity remindEntity = mRemindEntity;

    if ((dirtyFlags & 0x3L) != 0) {



            // A null entity leaves both strings null, which clears the two text views.
            if (remindEntity != null) {
                // read remindEntity.title
                remindEntityTitle = remindEntity.getTitle();
                // read remindEntity.content
                remindEntityContent = remindEntity.getContent();
            }
    }
    // Bit 0x1 (entity) or 0x2 (full) lets both texts be written again, even when they have not
    // changed.
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.contentView, remindEntityContent);
        TextViewBindingAdapter.setText(this.titleView, remindEntityTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): remindEntity
      flag 1 (0x2L): null
    flag mapping end*/
}
