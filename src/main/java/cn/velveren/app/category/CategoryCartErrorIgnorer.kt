/*
 * A no-op handler for PageState.Error values: every error passed to it is discarded.
 */
package cn.velveren.app.category

import cn.velveren.app.utils.binding.PageState

internal object CategoryCartErrorIgnorer : (PageState.Error) -> Unit {
    override fun invoke(it: PageState.Error) {
        // errors are ignored here
    }
}
