/*
 * Binds a collection screen's pull-to-refresh list and loading view to four variables: a view
 * model, an adapter, a refresh loader and a load-more listener. Each setter sets its own dirty bit
 * and requests a rebind. executeBindings later takes and clears those bits under the object lock
 * and calls PageBindingKt helpers only for the parts whose inputs changed. The constructor maps
 * the inflated views into a seven-slot array, hands them to the parent, clears their tags and
 * calls invalidateAll so the first pass binds everything. The title bar, control layout,
 * select-all box and delete text are captured by id but never bound here.
 */
package cn.velveren.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import cn.velveren.app.R;

public class CollectionBindingImpl extends AbstractCollectionBinding  {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Puts views that have no binding expressions into slots 3 to 6 of the bindings array. Slots 0
    // to 2 hold the tagged root, list and loading views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 3);
    sViewsWithIds.put(R.id.flControlLayout, 4);
    sViewsWithIds.put(R.id.cbSeleteAll, 5);
    sViewsWithIds.put(R.id.tvDelete, 6);
  }
  private final android.widget.LinearLayout mboundView0;
  /**
   * Bit set of pending changes: bits 0x1 to 0x8 are one per variable, and 0x10 means full rebind.
   * The constructor's invalidateAll replaces the initial -1 with 0x10.
   */
  private long mDirtyFlags = -1L;

  public CollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root once and returns seven views, placed by binding tag or by their
    // sViewsWithIds slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[4]
      , (android.widget.CheckBox) bindings[5]
      , (android.widget.TextView) bindings[6]
      , (cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView) bindings[1]
      , (cn.velveren.app.view.TitleBar) bindings[3]
      , (cn.velveren.app.view.LoadingView) bindings[2]
      );
    // Clears the binding tags that mapBindings has already consumed, so the view tags are free for
    // other uses.
    this.recyclerView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.loadingView.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first rebind runs every block in executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every mask tested in executeBindings (0x11, 0x1e, 0x14) contains 0x10, so a full
        // invalidation reaches all three blocks.
        mDirtyFlags = 0x10L;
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
    // Dispatches on the numeric variable id. It returns false for any id this layout does not
    // declare, so the caller can tell the value was ignored.
    if (26 == variableId) {
      setCollectionViewModel((cn.velveren.app.collection.viewmodel.CollectionViewModel) variable);
    }
    else if (6 == variableId) {
      setCollectionItemModel((cn.velveren.app.collection.adapter.CollectionAdapter) variable);
    }
    else if (20 == variableId) {
      setRefreshHandler((cn.velveren.app.utils.binding.DataLoader) variable);
    }
    else if (17 == variableId) {
      setLoadMoreHandler((cn.velveren.app.utils.binding.LoadMoreListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCollectionViewModel(cn.velveren.app.collection.viewmodel.CollectionViewModel CollectionViewModel) {
    this.mCollectionViewModel = CollectionViewModel;
    synchronized(this) {
      // Each setter follows the same order: store the value, OR its bit under the lock, notify
      // observers with the id it is dispatched by, then request a rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  @Override
  public void setCollectionItemModel(cn.velveren.app.collection.adapter.CollectionAdapter CollectionItemModel) {
    this.mCollectionItemModel = CollectionItemModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public void setRefreshHandler(cn.velveren.app.utils.binding.DataLoader RefreshHandler) {
    this.mRefreshHandler = RefreshHandler;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  @Override
  public void setLoadMoreHandler(cn.velveren.app.utils.binding.LoadMoreListener LoadMoreHandler) {
    this.mLoadMoreHandler = LoadMoreHandler;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable fields are registered and no field change is
    // ever handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags inside one lock. A setter that runs during the pass then sets
    // fresh bits for the next pass instead of having them wiped.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    cn.velveren.app.collection.viewmodel.CollectionViewModel collectionViewModel = mCollectionViewModel;
    cn.velveren.app.collection.adapter.CollectionAdapter collectionItemModel = mCollectionItemModel;
    cn.velveren.app.utils.binding.DataLoader refreshHandler = mRefreshHandler;
    cn.velveren.app.utils.binding.LoadMoreListener loadMoreHandler = mLoadMoreHandler;

    // 0x11 means view model (0x1) or full rebind. Only then are the list's refresh state and the
    // loading view's state rebound.
    if ((dirtyFlags & 0x11L) != 0) {

        cn.velveren.app.utils.binding.PageBindingKt.bindRefreshState(this.recyclerView, collectionViewModel);
        cn.velveren.app.utils.binding.PageBindingKt.bindLoadingState(this.loadingView, collectionViewModel);
    }
    // 0x1e is adapter 0x2, refresh 0x4, load-more 0x8 and full 0x10. For example, calling only
    // setLoadMoreHandler sets 0x8, and 0x8 & 0x1e is non-zero, so pull-refresh is set up again
    // with all three current values.
    if ((dirtyFlags & 0x1eL) != 0) {

        cn.velveren.app.utils.binding.PageBindingKt.setupPullRefresh(this.recyclerView, collectionItemModel, refreshHandler, loadMoreHandler, false);
    }
    // 0x14 is refresh handler 0x4 or full rebind. Setting only the view model (0x1) or the adapter
    // (0x2) leaves the retry action untouched.
    if ((dirtyFlags & 0x14L) != 0) {

        cn.velveren.app.utils.binding.PageBindingKt.bindRetry(this.loadingView, refreshHandler);
    }
  }
  /* flag mapping
      flag 0 (0x1L): collectionViewModel
      flag 1 (0x2L): collectionItemModel
      flag 2 (0x4L): refreshHandler
      flag 3 (0x8L): loadMoreHandler
      flag 4 (0x10L): null
    flag mapping end*/
}
