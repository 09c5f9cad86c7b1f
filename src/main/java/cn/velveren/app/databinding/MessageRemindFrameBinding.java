/*
 * Binds a FrameLayout root that has no bound child views and no binding expressions. setMessage
 * only stores the entity in the inherited message field, and executeBindings only clears the dirty
 * flags. Nothing in this class updates a view from the entity.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.message.model.MessageRemindEntity;

public class MessageRemindFrameBinding extends MessageRemindBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  private final FrameLayout mRoot;
  
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public MessageRemindFrameBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // One slot: index 0 is the root layout, found by its tag.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 1, sIncludes, sViewsWithIds));
  }
  
  private MessageRemindFrameBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0);
    this.mRoot = (FrameLayout)paramArrayOfObject[0];
    this.mRoot.setTag((Object)null);
    setRootTag(paramView);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
      return false;
    } 
  }
  
  @Override
  public boolean setVariable(int paramInt, Object paramObject) {
    boolean bool = true;
    // Variable id 15 is the only id accepted, the same id the media reminder row routes to its own
    // setMessage.
    if (15 == paramInt) {
      setMessage((MessageRemindEntity)paramObject);
      return bool;
    } 
    bool = false;
    return bool;
  }
  
  public void setMessage(MessageRemindEntity paramMessageRemindEntity) {
    // This setter sets no dirty bit and requests no rebind, so storing an entity leaves
    // hasPendingBindings unchanged.
    this.message = paramMessageRemindEntity;
  }
  
  @Override
  protected void executeBindings() {
    // Clearing the flags here is the only effect of a pass, and it makes hasPendingBindings return
    // false afterwards.
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
