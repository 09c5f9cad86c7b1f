/*
 * Declares the sink through which view models publish PageState changes.
 */
package cn.velveren.app.decoration.viewmodule

import cn.velveren.app.utils.binding.PageState

/**
 * 与具体View无关的 PageState
 */
interface PageStateView {
    fun setState(pageState: PageState)
}
