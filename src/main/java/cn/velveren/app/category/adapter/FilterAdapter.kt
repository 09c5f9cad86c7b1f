/*
 * Shows a list of text filter options with exactly one marked as selected. The selected option
 * gets the select drawable and blue text, and the others get the unselect drawable and dark text.
 * Clicking a row makes it the selected index and redraws every row before calling onSelect.
 * selectedIndex starts at 0, and setItems does not reset it.
 */
package cn.velveren.app.category.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R

class FilterAdapter : RecyclerView.Adapter<FilterViewHolder>() {
    private var items: List<String> = ArrayList()
    private var selectedIndex: Int = 0
    private var onSelect: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_filter_select_item, parent, false)
        return FilterViewHolder(view)
    }
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val textView = holder.itemView.findViewById<TextView>(R.id.category_filter_item)
        textView.text = items[position]
        if (position == selectedIndex) {
            textView.setBackgroundResource(R.drawable.category_item_select)
            textView.setTextColor(Color.parseColor("#0165B8"))
        } else {
            textView.setBackgroundResource(R.drawable.category_item_unselect)
            textView.setTextColor(Color.parseColor("#222427"))
        }
        // This uses the position captured at bind time. Because setItems and setSelectedIndex both
        // rebind every row, the captured value is refreshed after each change made through them.
        holder.itemView.setOnClickListener {
            setSelectedIndex(position)
            onSelect?.invoke(position)
        }
    }
    fun setItems(data: List<String>) {
        items = data
        notifyDataSetChanged()
    }
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }
    fun setOnSelectListener(listener: (Int) -> Unit) {
        onSelect = listener
    }
    override fun getItemCount() = items.size
}
