/*
 * A horizontal RecyclerView of renewal types backed by a RenewalTypeAdapter. It forwards item
 * clicks to the callback given to setEventCall.
 */
package cn.velveren.app.members.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.members.adapter.RenewalTypeAdapter
import cn.velveren.app.members.model.MembersRenewalTypeItem

class MembersRenewalTypeView : RecyclerView {

    private val adapter = RenewalTypeAdapter()
    private var eventListener: ((item: MembersRenewalTypeItem) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setupAdapter()
    }

    private fun setupAdapter() {
        layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        setAdapter(adapter)
        // The lambda reads eventListener at click time, so setEventCall works whether it is called
        // before or after setup. Passing null stops click delivery.
        adapter.setOnItemClickListener { eventListener?.invoke(it) }
    }

    fun setData(data: List<MembersRenewalTypeItem>?) {
        // A null list is ignored, and the current items stay.
        data ?: return
        adapter.setItems(data)
    }

    /** Brings the item at [index] into view. */
    fun selectIndex(index: Int) {
        // This only scrolls; no selection state in the adapter changes.
        scrollToPosition(index)
    }

    fun setEventCall(call: ((item: MembersRenewalTypeItem) -> Unit)?) {
        this.eventListener = call
    }
}
