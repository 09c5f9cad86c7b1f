/*
 * Binds a MessageRemindEntity to a row of four views under a LinearLayout root: a relative-time
 * text, a content text, an async image and a title text. setMessage stores the entity in the
 * inherited mRemindEntity field, sets dirty bit 0x1 and asks for a rebind, while invalidateAll
 * replaces the flags with bit 0x2. executeBindings takes a snapshot of the flags and clears them
 * under the lock. It then pushes values to all four views whenever either bit is set, so a full
 * refresh and a new message take the same path.
 */
package cn.velveren.app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.message.model.MessageRemindEntity;
import cn.velveren.app.utils.NumberFormatKt;
import cn.velveren.app.utils.binding.PageBindingKt;

public class MessageItemMediaRemindBinding extends AbstractMessageGoodsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts with every bit set. The constructor's invalidateAll call then replaces the value with
   * 2, so a new binding reports pending work until its first pass runs.
   */
  private long mDirtyFlags = -1L;
  
  private final LinearLayout mRoot;
  
  static  {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public MessageItemMediaRemindBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // Five slots: index 0 is the root and indices 1 to 4 are the child views. With no includes and
    // no id map, every slot is filled from view tags.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 5, sIncludes, sViewsWithIds));
  }
  
  private MessageItemMediaRemindBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramDataBindingComponent, paramView, 0, (TextView)paramArrayOfObject[1], (TextView)paramArrayOfObject[4], (AsyncImageView)paramArrayOfObject[2], (TextView)paramArrayOfObject[3]);
    this.mRoot = (LinearLayout)paramArrayOfObject[0];
    this.mRoot.setTag((Object)null);
    this.titleView.setTag((Object)null);
    this.contentView.setTag((Object)null);
    this.imageView.setTag((Object)null);
    this.priceView.setTag((Object)null);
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
    // Only variable id 15 is accepted. Any other id returns false and leaves the binding
    // unchanged.
    if (15 == paramInt) {
      setMessage((MessageRemindEntity)paramObject);
      return bool;
    } 
    bool = false;
    return bool;
  }
  
  public void setMessage(MessageRemindEntity paramMessageRemindEntity) {
    // The field belongs to the parent binding, not to this class. It is written before the dirty
    // bit is raised, so the next pass reads the new entity.
    this.mRemindEntity = paramMessageRemindEntity;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    MessageRemindEntity remindEntity = this.mRemindEntity;
    // Mask 0x3 covers the message bit and the invalidate-all bit. For example, flags of 0x1 after
    // setMessage give l = 1, so the block below runs; flags of 0 skip every view update.
    long l = dirtyFlags & 0x3L;
    int timeVisibility = 0;
    int imageVisibility = 0;
    String title = null;
    String content = null;
    String timeText = null;
    String imgUrl = null;
    if (l != 0L) {
      long time = 0L;
      boolean showTime = false;
      // With a null entity the defaults stay: time 0 still goes through formatRelativeTime, the texts are
      // null and the image is hidden.
      if (remindEntity != null) {
        time = remindEntity.getTime();
        title = remindEntity.getTitle();
        showTime = remindEntity.isShowTime();
        imgUrl = remindEntity.getImgUrl();
        content = remindEntity.getContent();
      } 
      // record which branch each condition took
      if (l != 0L)
        dirtyFlags |= showTime ? 0x8L : 0x4L;
      timeText = NumberFormatKt.formatRelativeTime(time);
      // 8 is View.GONE and 0 is View.VISIBLE, so the time view shows only when the entity's
      // isShowTime returns true.
      timeVisibility = showTime ? 0 : 8;
      boolean empty = TextUtils.isEmpty(imgUrl);
      if ((dirtyFlags & 0x3L) != 0L)
        dirtyFlags |= empty ? 0x20L : 0x10L;
      // A null or empty image url hides the image view. Otherwise the view keeps the default
      // visibility of 0, which is visible.
      if (empty)
        imageVisibility = 8;
    } 
    if ((dirtyFlags & 0x3L) != 0L) {
      TextViewBindingAdapter.setText(this.titleView, timeText);
      this.titleView.setVisibility(timeVisibility);
      TextViewBindingAdapter.setText(this.contentView, content);
      this.imageView.setVisibility(imageVisibility);
      // This call runs even when the url is empty, and it passes no placeholder drawable.
      PageBindingKt.bindImageUrl(this.imageView, imgUrl, (Drawable)null);
      // The price view receives the entity's title, and the title view above receives the
      // formatted time.
      TextViewBindingAdapter.setText(this.priceView, title);
    } 
  }
  
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    return false;
  }
}
