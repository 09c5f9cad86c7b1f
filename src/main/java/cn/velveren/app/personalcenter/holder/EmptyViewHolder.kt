/*
 * Holder for rows that display nothing; bind ignores whatever item it receives.
 */
package cn.velveren.app.personalcenter.holder

import android.view.View

class EmptyViewHolder(private val view: View) : PCenterViewHolder<Any>(view) {

    override fun bind(item: Any?) {}
}
