/*
 * Callback that receives the index of the newly selected page.
 */
package cn.velveren.app.decoration.util

interface PageSelectListener {
    fun onPageSelected(position: Int)
}
