/*
 * Binds a LoadingView or pull-to-refresh list to a BaseViewModel and to loader callbacks. The bind
 * functions register a forever observer on the view model's pageState or stateCode and turn each
 * emitted value into a show or complete call on the view. Such observers are not lifecycle-bound,
 * so each binding also registers its removal on view detach or on the view model's clear callback.
 * The setup functions pick header and footer modes from the callbacks that are present and attach
 * the adapter. They send header pulls to loadData(true) and footer pulls to onLoadMore. Binding
 * failures are logged and swallowed, so a failed bind does not crash the page.
 */
@file:JvmName("PageBindingKt")

package cn.velveren.app.utils.binding

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.comment.CommentMineActivity
import cn.velveren.app.view.LoadingView
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.pulltorefresh.base.BasePullToRefreshView
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 文件：PageBindingKt.kt
 * 描述：通用页面数据绑定
 * - [bindImageUrl] / [bindVisibility]: 基础 UI 绑定
 * - [bindRetry]: 加载重试
 * - [bindLoadingState]: 全局状态 -> LoadingView
 * - [bindRefreshState]: 刷新状态 -> PullToRefreshRecyclerView
 * - [setupPullRefresh]: 下拉刷新/上拉加载 RecyclerView 配置
 * - [bindCategoryRefreshState]: 刷新状态 -> CategoryPullRecycleView
 * - [setupCategoryPullRefresh]: 下拉刷新/上拉加载 RecyclerView 配置(头部+尾部)
 */

fun bindImageUrl(imageView: AsyncImageView, url: String?, placeholder: Drawable?) {
    // A null URL leaves the current image in place.
    url?.let { imageView.setUrl(it) }
}

fun bindVisibility(view: View, visible: Boolean?) {
    // A null flag leaves visibility untouched; false maps to GONE, so the view also gives up its
    // layout space.
    visible?.let { view.visibility = if (it) View.VISIBLE else View.GONE }
}

fun bindRetry(view: LoadingView, loader: DataLoader?) {
    // Retry passes false to loadData, while a header pull passes true.
    view.setRefreshListener { loader?.loadData(false) }
}

// ========== LoadingView 全局状态 ==========

fun bindLoadingState(view: LoadingView, vm: BaseViewModel?) {
    if (vm == null) return
    try {
        // The same observer instance is captured by both removal hooks, so whichever fires first,
        // detach or clear, unregisters exactly what was registered.
        val observer = Observer<PageState> { applyPageState(view, it) }
        view.onDetachedListener = { vm.pageState?.removeObserver(observer) }
        vm.setOnCleared { vm.pageState?.removeObserver(observer) }
        // Observing starts only after both removal hooks are in place.
        vm.pageState?.observeForever(observer)
    } catch (e: Throwable) {
        Log.e("tryCatch", e.toString())
        LogUtil.e(e)
    }
}

private fun applyPageState(view: LoadingView, state: PageState?) {
    // ErrorAuth must be matched before Error because it is a subclass; in the other order, auth
    // failures would show the common error instead of the login error.
    when (state) {
        is PageState.Loading -> view.showLoading()
        is PageState.Content -> view.showBaseView()
        is PageState.ErrorAuth -> view.showLoginError()
        is PageState.Error -> view.showCommonError(state.message ?: "")
        is PageState.Empty -> view.showNoData()
        is PageState.NoNetWork -> view.showNetworkError()
        // A null state is ignored and the view keeps its current display.
        null -> {}
    }
}

// ========== PullToRefreshRecyclerView 刷新状态 ==========

fun bindRefreshState(view: PullToRefreshRecyclerView, vm: BaseViewModel?) {
    if (vm == null) return
    try {
        // Unlike bindLoadingState, this observer follows the view's window attachment: a detached
        // list stops receiving codes and resumes when it is attached again.
        val observer = Observer<Int> { applyRefreshResult(view, it) }
        vm.stateCode.observeForever(observer)
        // Removed on view detach and re-added on attach; also removed when the ViewModel is cleared.
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                vm.stateCode.observeForever(observer)
            }

            override fun onViewDetachedFromWindow(v: View) {
                vm.stateCode.removeObserver(observer)
            }
        }
        view.addOnAttachStateChangeListener(attachListener)
        // Clearing removes both the observer and the attach listener, so a later reattach cannot
        // register again on a cleared view model.
        vm.setOnCleared {
            vm.stateCode.removeObserver(observer)
            view.removeOnAttachStateChangeListener(attachListener)
        }
    } catch (e: Throwable) {
        Log.e("tryCatch", e.toString())
        LogUtil.e(e)
    }
}

// 按 ViewModel 下发的状态码（-1 ~ -5）结束下拉刷新或上拉加载
private fun applyRefreshResult(view: PullToRefreshRecyclerView, code: Int?) {
    // Codes -5 and -3 complete the footer and -4 and -2 complete the header, with second argument
    // 0 for -5/-4 and -1 for -3/-2; -1 completes the header with false. Any other code, null
    // included, does nothing.
    when (code) {
        -5 -> view.completeFooterRefresh(true, 0)
        -4 -> view.completeHeaderRefresh(true, 0)
        -3 -> view.completeFooterRefresh(true, -1)
        -2 -> view.completeHeaderRefresh(true, -1)
        -1 -> view.completeHeaderRefresh(false, 0)
    }
}

// ========== CategoryPullRecycleView 刷新状态 ==========

fun bindCategoryRefreshState(view: CategoryPullRecycleView, vm: BaseViewModel?) {
    if (vm == null) return
    try {
        val observer = Observer<Int> { applyCategoryRefreshResult(view, it) }
        // This variant has no detach handling, so the observer stays registered until the view
        // model is cleared.
        vm.stateCode.observeForever(observer)
        vm.setOnCleared { vm.stateCode.removeObserver(observer) }
    } catch (e: Throwable) {
        Log.e("tryCatch", e.toString())
        LogUtil.e(e)
    }
}

private fun applyCategoryRefreshResult(view: CategoryPullRecycleView, code: Int?) {
    // Uses the same code table as applyRefreshResult.
    when (code) {
        -5 -> view.completeFooterRefresh(true, 0)
        -4 -> view.completeHeaderRefresh(true, 0)
        -3 -> view.completeFooterRefresh(true, -1)
        -2 -> view.completeHeaderRefresh(true, -1)
        -1 -> view.completeHeaderRefresh(false, 0)
    }
}

// ========== PullToRefreshRecyclerView 下拉刷新/上拉加载配置 ==========

/**
 * 配置 PullToRefreshRecyclerView 的下拉刷新/上拉加载
 */
fun setupPullRefresh(
    prv: PullToRefreshRecyclerView,
    adapter: HeaderFooterAdapter?,
    dataLoader: DataLoader?,
    loadMoreListener: LoadMoreListener?,
    hasStatusBar: Boolean = false
) {
    // Header 模式
    if (dataLoader != null) {
        // Mode 17 is used only when there is a loader to call on a header pull; otherwise mode 1
        // is used.
        prv.setHeaderMode(17)
    } else {
        prv.setHeaderMode(1)
    }

    // Footer 模式
    if (loadMoreListener != null) {
        // hasStatusBar only matters when load-more is wired; it picks 36 over 33.
        prv.setFooterMode(if (hasStatusBar) 36 else 33)
    } else {
        prv.setFooterMode(1)
    }

    // Adapter
    if (adapter != null) {
        // A null adapter leaves the view's current adapter in place.
        prv.setAdapter(adapter)
    }

    // 绑定刷新监听
    prv.setOnRefreshingListener(object : BasePullToRefreshView.RefreshingListener {
        override fun onHeaderRefresh() {
            dataLoader?.loadData(true)
        }

        override fun onFooterRefresh() {
            loadMoreListener?.onLoadMore()
        }

        // Refresh is allowed only when isRecyclerViewBottom reports the list at its end.
        override fun isRefreshAllowed(): Boolean {
            return isRecyclerViewBottom(prv)
        }
    })
}

/**
 * 配置 CategoryPullRecycleView 的下拉刷新/上拉加载
 */
fun setupCategoryPullRefresh(
    prv: CategoryPullRecycleView,
    adapter: HeaderFooterAdapter?,
    dataLoader: DataLoader?,
    loadMoreListener: LoadMoreListener?
) {
    if (dataLoader != null) {
        prv.setHeaderMode(17)
    } else {
        prv.setHeaderMode(1)
    }

    if (loadMoreListener != null) {
        prv.setFooterMode(33)
    } else {
        prv.setFooterMode(1)
    }

    if (adapter != null) {
        prv.setAdapter(adapter)
    }

    prv.setOnRefreshingListener(object : BasePullToRefreshView.RefreshingListener {
        override fun onHeaderRefresh() {
            dataLoader?.loadData(true)
        }

        override fun onFooterRefresh() {
            loadMoreListener?.onLoadMore()
        }

        override fun isRefreshAllowed(): Boolean {
            // The category view decides this itself through isReadyForPullStart instead of the
            // bottom check.
            return prv.isReadyForPullStart()
        }
    })
}

/**
 * 判断 RecyclerView 是否滚动到底部
 */
private fun isRecyclerViewBottom(view: PullToRefreshRecyclerView): Boolean {
    // The refreshable view must be a SamsRecyclerView, or this cast throws ClassCastException.
    val recyclerView = view.refreshableView as SamsRecyclerView
    val adapter = recyclerView.adapter
    val headerAdapter = adapter as? HeaderFooterAdapter ?: return false

    val childCount = recyclerView.childCount
    // With no children, getChildAt(-1) yields null and the check returns false.
    val lastView = recyclerView.getChildAt(childCount - 1) ?: return false
    val lastPosition = recyclerView.getChildAdapterPosition(lastView)

    // While the list can still scroll down it is not at the bottom. CommentMineActivity skips this
    // early return and goes on to the position test.
    if (recyclerView.canScrollVertically(1) && view.context !is CommentMineActivity) {
        return false
    }
    // On CategoryActivity, content that cannot scroll in either direction is judged by layout
    // position instead of adapter position.
    if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)
        && view.context is CategoryActivity
    ) {
        // 分类页：内容无法滚动时，根据外层布局的位置判断
        val parentView = view.getParent() as ViewGroup
        val grandParent = parentView.getParent() as ViewGroup
        val categoryMenuParent = (grandParent.getChildAt(0) as ViewGroup).getChildAt(0)
        val menuHeight = (grandParent.getChildAt(0) as ViewGroup).height
        // True only when the parent's top equals the menu container's height minus its first
        // child's height. For example, a 300px container with a 200px first child needs a parent
        // top of 100.
        return menuHeight - categoryMenuParent.height == parentView.top
    }
    // The last visible child must be at or past the last adapter slot. With 2 headers, 10 items
    // and 1 footer, lastPosition must be at least 12.
    return lastPosition >= headerAdapter.getContentCount() + headerAdapter.getHeaderCount() + headerAdapter.getFooterCount() - 1
}
