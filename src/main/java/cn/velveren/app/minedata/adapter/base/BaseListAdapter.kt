/*
 * Base ListView adapter that stores a BaseHolder in each row view's tag, so subclasses only need
 * to inflate a row and bind data to it. When no recycled view is passed in, getView creates the
 * row and its holder. Otherwise it reuses both, and in either case it calls bindItem with the item
 * at that position.
 */
package cn.velveren.app.minedata.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BaseListAdapter<T>(
    mList: ArrayList<T>,
    private val mContext: Context
) : BaseAdapter() {
    private var items: ArrayList<T>? = mList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: BaseHolder
        if (convertView == null) {
            holder = BaseHolder(mContext)
            view = createItemView(position, parent)!!
            holder.setRootView(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled view already carries its holder, so its cached lookups still point at
            // this row's children.
            holder = view.tag as BaseHolder
        }
        bindItem(holder, position, items!![position])
        return view
    }

    override fun getItem(position: Int): T {
        return items!![position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so an item's id changes when items before it are added or
        // removed.
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    abstract fun createItemView(position: Int, parent: ViewGroup?): View?;

    abstract fun bindItem(holder: BaseHolder, position: Int, item: T);

    fun inflate(layoutId: Int, parent: ViewGroup?): View {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false)
    }
}
