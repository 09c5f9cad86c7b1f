package cn.velveren.app.utils.binding

import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.utils.AppExecutors

/**
 * 统一管理页面状态（Loading/Content/Error等）
 */

// region 主界面加载状态（Loading/Content）
/** 开始加载，显示loading界面（silent=true时不显示loading） */
fun BaseViewModel.showLoading(silent: Boolean = false) {
    // With silent true the page state is left unchanged, so whatever is currently shown stays.
    if (silent) return
    pageState.postValue(PageState.Loading())
}

/** 隐藏loading，显示内容界面 */
fun BaseViewModel.hideLoading() = showContent()

/** 加载完成，显示内容界面 */
fun BaseViewModel.showContent() {
    pageState.postValue(PageState.Content())
}
// endregion

// region 错误状态处理
/** 显示错误状态界面（含错误码和消息） */
fun BaseViewModel.showError(type: String, message: String? = "") {
    // Takes the same path as showLoadMoreError: stateCode ends at -2, and the error page is not
    // posted while the page is already Content.
    showErrorState(PageState.Error(type, message))
}

/** 显示授权失败状态界面 */
fun BaseViewModel.showAuthError() {
    pageState.postValue(PageState.ErrorAuth())
}

/** 显示自定义错误状态（通过PageState.Error对象） */
fun BaseViewModel.showErrorState(error: PageState.Error) {
    showErrorWithFlags(error, isRefresh = false)
}
// endregion

// region 空数据/网络状态
/** 显示空数据界面 */
fun BaseViewModel.showEmpty(message: String? = "") {
    pageState.postValue(PageState.Empty(message))
}

/** 显示无网络状态界面 */
fun BaseViewModel.showNoNetwork() {
    pageState.postValue(PageState.NoNetWork())
}
// endregion

// region 请求完成状态
/** 数据请求完成 */
fun BaseViewModel.completeFetch() {
    // hasMore defaults to true, so stateCode ends at -4.
    completeWithFlags(isRefresh = false)
}

/** 刷新完成 */
fun BaseViewModel.completeRefresh(hasMore: Boolean = true) {
    completeWithFlags(isRefresh = true, hasMore = hasMore)
}

/** 刷新失败 */
fun BaseViewModel.showRefreshError(error: PageState.Error) {
    showErrorWithFlags(error, isRefresh = true)
}

/** 加载更多失败 */
fun BaseViewModel.showLoadMoreError(error: PageState.Error) {
    showErrorWithFlags(error, isRefresh = false)
}

/** 加载更多完成 */
fun BaseViewModel.completeLoadMore(hasMore: Boolean) {
    completeWithFlags(isRefresh = false, hasMore = hasMore)
}

/** 请求完成（无更多数据） */
fun BaseViewModel.completeFetchQuietly() {
    completeWithFlags(isRefresh = false, hasMore = false)
}
// endregion

// region 私有工具方法
/** 完成请求并更新状态码（含刷新/加载更多逻辑） */
private fun BaseViewModel.completeWithFlags(isRefresh: Boolean = false, hasMore: Boolean = true) {
    // 仅在非Content状态时显示Content
    if (pageState.value !is PageState.Content) {
        // Skipped when pageState.value is already Content, so no second Content is posted.
        pageState.postValue(PageState.Content())
    }

    if (isRefresh) {
        // 刷新完成：根据是否有更多数据更新状态码
        AppExecutors.mainThread.execute {
            stateCode.value = -5 // 刷新完成标记
            if (!hasMore) {
                stateCode.value = -1 // 无更多数据
            } else {
                stateCode.value = -4 // 还有更多数据
            }
        }
    } else {
        // 加载更多完成：更新状态码
        if (!hasMore) {
            stateCode.postValue(-1) // 无更多数据
        } else {
            stateCode.postValue(-4) // 还有更多数据
        }
    }
}

/** 显示错误状态并更新状态码（含刷新/加载更多逻辑） */
private fun BaseViewModel.showErrorWithFlags(e: PageState.Error, isRefresh: Boolean) {
    // 仅在非Content状态时显示错误界面
    if (pageState.value !is PageState.Content) {
        // 特殊处理无网络状态
        if (e.code == "SAMS_NO_NET_WORK") {
            // Only the code "SAMS_NO_NET_WORK" becomes NoNetWork; any other error is posted as is.
            // When pageState.value is Content, neither is posted, but stateCode is still updated
            // below.
            pageState.postValue(PageState.NoNetWork())
        } else {
            pageState.postValue(e)
        }
    }

    // 更新状态码：刷新失败/加载更多失败
    if (isRefresh) {
        stateCode.postValue(-3) // 刷新失败标记
    } else {
        stateCode.postValue(-2) // 加载更多失败标记
    }
}
// endregion
