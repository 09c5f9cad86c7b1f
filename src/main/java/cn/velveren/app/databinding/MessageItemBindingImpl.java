/*
 * Fills one message row from a MessageRemindEntity: title, content, image URL, and a relative time
 * text whose view is shown or hidden by the entity's isShowTime flag. setRemindEntity sets dirty
 * bit 0x1 and requests a rebind. executeBindings then snapshots the bits, reads the entity once,
 * and pushes all values to the views together. The root-view variable is only stored and takes no
 * part in binding.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.velveren.app.R;
import cn.velveren.app.message.model.MessageRemindEntity;

public class MessageItemBindingImpl extends AbstractMessageItemBinding  {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The price view has no expression in this layout, so it is captured by id into slot 5 rather
    // than by tag.
    sViewsWithIds.put(R.id.message_goods_price, 5);
  }
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Six slots: root 0, time 1, image 2, title 3, content 4, price 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[4]
      , (cn.velveren.app.base.image.AsyncImageView) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.contentView.setTag(null);
    this.imageView.setTag(null);
    this.titleView.setTag(null);
    this.timeView.setTag(null);
    setRootTag(root);
    // Forces the first rebind so the row never shows stale layout text before an entity is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-rebind bit, and it is included in the 0x5 mask executeBindings tests.
        mDirtyFlags = 0x4L;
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
    if (15 == variableId) {
      setRemindEntity((MessageRemindEntity) variable);
    }
    else if (25 == variableId) {
      // Id 25 only stores the view through setRootView, yet it still reports true as a recognised
      // variable.
      setRootView((android.view.View) variable);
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
  public void setRootView(View RootView) {
    // No dirty bit, notification or rebind follows, and executeBindings never reads mRootView.
    this.mRootView = RootView;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    long remindEntityTime = 0;
    java.lang.String remindEntityImgUrl = null;
    java.lang.String javaLangStringValueOfRemindEntityTime = null;
    java.lang.String remindEntityTitle = null;
    java.lang.String remindEntityContent = null;
    boolean remindEntityIsShowTime = false;
    // Holds View.VISIBLE or View.GONE for the time view. Its default of 0 is overwritten whenever
    // the 0x5 block runs.
    int remindEntityIsShowTimeRemindEntityIsShowTimeViewGONEViewVISIBLE = 0;

    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    cn.velveren.app.message.model.MessageRemindEntity remindEntity = mRemindEntity;

    // 0x5 is entity bit 0x1 or full bit 0x4. All reads and writes below depend on it.
    if ((dirtyFlags & 0x5L) != 0) {



            // With a null entity the defaults remain: time 0, null strings and isShowTime false,
            // so the time view is set to GONE.
            if (remindEntity != null) {
                // read remindEntity.time
                remindEntityTime = remindEntity.getTime();
                // read remindEntity.title
                remindEntityTitle = remindEntity.getTitle();
                // read remindEntity.isShowTime
                remindEntityIsShowTime = remindEntity.isShowTime();
                // read remindEntity.imgUrl
                remindEntityImgUrl = remindEntity.getImgUrl();
                // read remindEntity.content
                remindEntityContent = remindEntity.getContent();
            }
        // These bits record which visibility branch was taken. Nothing later in this method reads
        // 0x8 or 0x10.
        if((dirtyFlags & 0x5L) != 0) {
            if(remindEntityIsShowTime) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
                // format remindEntity.time for display
                javaLangStringValueOfRemindEntityTime = cn.velveren.app.utils.NumberFormatKt.formatRelativeTime(remindEntityTime);
            // read remindEntity.isShowTime ? View.VISIBLE : View.GONE
            remindEntityIsShowTimeRemindEntityIsShowTimeViewGONEViewVISIBLE = ((remindEntityIsShowTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Applies every value in one pass. The formatted time text is set even when the same pass
    // hides its view.
    if ((dirtyFlags & 0x5L) != 0) {

        TextViewBindingAdapter.setText(this.contentView, remindEntityContent);
        cn.velveren.app.utils.binding.PageBindingKt.bindImageUrl(this.imageView, remindEntityImgUrl, null);
        TextViewBindingAdapter.setText(this.titleView, remindEntityTitle);
        TextViewBindingAdapter.setText(this.timeView, javaLangStringValueOfRemindEntityTime);
        // For example, isShowTime true gives VISIBLE and false gives GONE, so rows can hide their
        // timestamp individually.
        this.timeView.setVisibility(remindEntityIsShowTimeRemindEntityIsShowTimeViewGONEViewVISIBLE);
    }
  }
  /* flag mapping
      flag 0 (0x1L): remindEntity
      flag 2 (0x4L): null
    flag mapping end*/
}
