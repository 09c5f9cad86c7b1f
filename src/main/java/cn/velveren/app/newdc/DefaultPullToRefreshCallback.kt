/*
 * Base refresh listener in which footer refresh does nothing and refreshing is reported as not
 * allowed.
 */
package cn.velveren.app.newdc

import cn.velveren.app.widget.pulltorefresh.base.BasePullToRefreshView

abstract class DefaultPullToRefreshCallback : BasePullToRefreshView.RefreshingListener {

    override fun onFooterRefresh() {}

    override fun isRefreshAllowed(): Boolean {
        return false
    }
}
