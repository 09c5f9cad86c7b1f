/*
 * Caches view lookups under one row root, so a reused list row searches for each child id only
 * once. setRootView must be called before findView because rootView is lateinit.
 */
package cn.velveren.app.minedata.adapter.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.TextView

class BaseHolder(private val mContext: Context) {
    private val viewCache = SparseArray<View>()
    private lateinit var rootView: View
    fun setRootView(view: View) {
        rootView = view
    }

    fun <T : View> findView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = rootView.findViewById(id)
            viewCache.append(id, view)
        }
        return view as T
    }

    fun findTextView(id: Int): TextView {
        return findView(id)
    }

}
