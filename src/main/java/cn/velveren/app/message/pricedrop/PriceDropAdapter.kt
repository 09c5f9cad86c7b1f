/*
 * Binds price-drop reminder messages into swipeable rows. Each row shows a formatted price, one
 * status label chosen from sale state, reminder type and notification state, and a goods image
 * with an optional overlay. Checkbox and delete actions are reported through the two listener
 * callbacks. Opening a row's swipe menu closes the one recorded in selectedPosition, and a
 * vertical scroll step of more than 30 pixels also closes it. attachRecyclerView has to be called
 * first, because closeMenuAt finds rows only through the stored RecyclerView, which starts null.
 */
package cn.velveren.app.message.pricedrop

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.utils.binding.formatPrice
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.adapter.BindingViewHolder
import cn.velveren.app.view.adapter.ObservableArrayList
import cn.velveren.app.view.adapter.SingleTypeAdapter
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import kotlin.math.abs

class PriceDropAdapter(
    context: Context,
    list: ObservableArrayList<MessageWrapEntity>
) : SingleTypeAdapter<PriceDropAdapter.MessageWrapEntity>(
    context,
    R.layout.item_message_deperciate,
    list
) {
    /**
     * Data position of the row whose swipe menu was last opened; it starts at -1 before any menu
     * opens.
     */
    private var selectedPosition = -1

    var onRemoveListener: ((Int) -> Unit)? = null
    var onSelectAllListener: ((Boolean) -> Unit)? = null

    private var recyclerView: RecyclerView? = null

    private var selectMode = false

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindContentViewHolder(holder, position)
        val message = items[position]
        if (holder !is BindingViewHolder<*>) return
        val itemView = holder.binding.root
        // Stores the checkbox state on the item, then reports true only when no item is left
        // unselected. For example, with 3 items and 2 checked, checking the third reports true,
        // and unchecking any one afterwards reports false.
        itemView.findViewById<CheckBox>(ViewIds.depreciate_check_box).click {
            message.isSelect = it.isChecked
            val notSelectedItems = items.filter {
                !it.isSelect
            }
            onSelectAllListener?.invoke(notSelectedItems.isEmpty())
        }
        itemView.findViewById<TextView>(ViewIds.depreciate_delete_tv).click {
            // Reports the position captured when this row was last bound, not a position looked up
            // at click time.
            onRemoveListener?.invoke(position)
        }
        val item = message.message
        // Recycled holders keep label visibility from their previous item, so all status labels
        // are hidden before at most one is shown again below.
        resetViews(holder)
        val priceSpan = PriceFormatSpan().with(holder.itemView.findViewById<TextView>(ViewIds.depreciate_price_tv))
        priceSpan.price(
            item.price.formatPrice(),
            CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
            15,
            15,
            15,
            ContextCompat.getColor(holder.itemView.context, R.color.color_222427))
        // The styled text built by the span helper is only shown once it is assigned back to the
        // TextView.
        priceSpan.mTextView.text = priceSpan.mSpanBuilder
        // Off-sale items get the off-sale label and a grey price, and none of the reminder status
        // labels.
        if (!item.isPutOnSale) {
            holder.itemView.findViewById<TextView>(ViewIds.depreciate_off_sale_tv).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.depreciate_price_tv)
                .setTextColor(CodeUtil.getColorFromResource(R.color.color_aeb3b7))

        } else {
            holder.itemView.findViewById<TextView>(ViewIds.depreciate_price_tv)
                .setTextColor(CodeUtil.getColorFromResource(R.color.black))
            // For on-sale items the label depends on the reminder type and whether state equals
            // "NOTIFIED". Types other than these two show no status label.
            if (item.type == MessageRemindEntity.typeDepreciate()) {
                if (item.state == "NOTIFIED") {
                    holder.itemView.findViewById<TextView>(ViewIds.depreciate_notified_tv).visibility =
                        View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(ViewIds.depreciate_waiting_tv).visibility =
                        View.VISIBLE
                }
            } else if (item.type == MessageRemindEntity.typeExpectedPrice()) {
                if (item.state == "NOTIFIED") {
                    holder.itemView.findViewById<TextView>(ViewIds.depreciate_expected_notified_tv).visibility =
                        View.VISIBLE
                } else {
                    // A pending expected-price reminder shows the target price formatted into the
                    // string resource.
                    holder.itemView.findViewById<TextView>(ViewIds.depreciate_expected_price_tv).apply {
                        visibility = View.VISIBLE
                        text = String.format(
                            CodeUtil.getStringFromResource(R.string.message_depreciate_money),
                            item.exceptedPrice
                        )
                    }
                }
            }
        }

        if (itemView is SwipeMenuLayout) {
            // A recycled view may still show another row's open menu, so it is closed unless this
            // row is the recorded one.
            if (position != selectedPosition && itemView.isOpen) {
                itemView.close()
            }
            // The listener is replaced on every bind so the position it reports matches the row
            // now bound.
            itemView.setOnStateChangeListener { isOpen ->
                onSwipeStateChanged(position, isOpen)
            }
        }
        val imageView = itemView.findViewById<GoodsMainImageView>(ViewIds.depreciate_goods_image)
        item.imgUrl?.let {
            imageView.loadMainImage(it)
        }
        // A null or blank overlay value hides the overlay image, so a recycled view does not keep
        // a previous item's overlay.
        if (item.beltInfo.isNullOrBlank()){
            imageView.hideBeltImage()
        }else{
            imageView.loadOverlayImage(item.beltInfo)
        }
    }

    /**
     * Close events are ignored, so selectedPosition keeps its value after a menu closes. When a
     * different row opens, the previously recorded row is closed first and then replaced.
     */
    private fun onSwipeStateChanged(position: Int, isOpen: Boolean) {
        if (!isOpen) {
            return
        }
        if (selectedPosition != position) {
            closeMenuAt(selectedPosition)
            selectedPosition = position
        }
    }


    private fun resetViews(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<TextView>(ViewIds.depreciate_off_sale_tv)
            .visibility = View.GONE
        holder.itemView.findViewById<TextView>(ViewIds.depreciate_notified_tv)
            .visibility = View.GONE
        holder.itemView.findViewById<TextView>(ViewIds.depreciate_waiting_tv)
            .visibility = View.GONE
        holder.itemView.findViewById<TextView>(ViewIds.depreciate_expected_price_tv)
            .visibility = View.GONE
        holder.itemView.findViewById<TextView>(ViewIds.depreciate_expected_notified_tv)
            .visibility = View.GONE
    }

    fun attachRecyclerView(view: RecyclerView) {
        recyclerView = view
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The check uses the absolute value, so scrolling either way by more than 30
                // pixels in one callback closes the recorded menu.
                if (abs(dy) > 30) {
                    closeMenuAt(selectedPosition)
                }
            }
        })
    }

    /**
     * Adds headerCount to turn a data position into an adapter position. The close only happens if
     * that row currently has a holder whose root is a SwipeMenuLayout. onClosed runs 100 ms later
     * whether or not a menu was found, and it never runs while no RecyclerView is attached.
     */
    fun closeMenuAt(position: Int, onClosed: (() -> Unit)? = null) {
        (recyclerView?.findViewHolderForAdapterPosition(position + headerCount) as? BindingViewHolder<*>)
            ?.itemView?.takeIf { it is SwipeMenuLayout }?.apply {
                (this as SwipeMenuLayout).close()
            }
        recyclerView?.postDelayed({
            onClosed?.invoke()
        }, 100)
    }


    /**
     * Wraps a message with selection flags. equals and hashCode compare all three fields, so
     * toggling isSelect or checkMode changes equality.
     */
    class MessageWrapEntity(
        val message: MessageRemindEntity,
        var isSelect: Boolean = false,
        var checkMode: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MessageWrapEntity) return false

            if (message != other.message) return false
            if (isSelect != other.isSelect) return false
            return checkMode == other.checkMode
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + (if (isSelect) 1 else 0)
            result = 31 * result + (if (checkMode) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "MessageWrapEntity(message=$message, isSelect=$isSelect, checkMode=$checkMode)"
        }
    }

    /**
     * Sets checkMode, not isSelect, on every item and then rebinds all rows.
     */
    fun setAllSelected(selected: Boolean) {
        selectMode = selected
        items.forEach {
            it.checkMode = selected
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list of the items whose isSelect is true, in list order.
     */
    fun getSelectedItems(): List<MessageWrapEntity> {
        val selectList = items.filter { it.isSelect }
        return selectList
    }

    fun isListEmpty(): Boolean {
        return items.isEmpty()
    }
}
