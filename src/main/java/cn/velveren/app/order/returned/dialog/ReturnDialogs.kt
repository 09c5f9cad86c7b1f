/*
 * Bottom sheet that lists OrderItemEntry rows, each with a checkbox and a name, and hands the
 * tapped row to a listener before closing. init wires the content view, the list and the close
 * button once. Callers then chain setTitle, setData and setSelectedId, each of which returns the
 * dialog. Each row's checkbox is set from selectedId while the row is bound.
 */
package cn.velveren.app.order.returned.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.order.model.OrderItemEntry
import com.tencent.srmsdk.ext.click

class ReturnDialogs {

    class SelectDialog(activity: FragmentActivity) : BaseDialogFragment.BaseDialog<SelectDialog>(activity) {

        /**
         * Declared before init, so the adapter already exists when init attaches it to
         * recyclerView.
         */
        private val adapter = BaseRecyclerAdapter<OrderItemEntry>(R.layout.order_dialog_select_list_item, ArrayList()) {
            // A row is checked when its count equals selectedId. With the default of -1, only a
            // row whose count is -1 is checked.
            setOnBindViewHolderListener { holder, position ->
                val item = getItem(position)
                (holder.containerView?.findViewById<View>(ResourceIds.ViewIds.order_dialog_select_item_cb) as CheckBox).isChecked = selectedId == item.count
                (holder.containerView?.findViewById<View>(ResourceIds.ViewIds.order_dialog_select_item_tv) as TextView).text = item.name
            }
            // The listener runs before dismiss. With no listener set, a tap only closes the
            // dialog.
            onItemClickListener = { _, position ->
                listener?.invoke(getItem(position))
                dismiss()
            }
        }

        private val dismissView: ImageView
        private val titleView: TextView
        private val recyclerView: RecyclerView

        init {
            setContentView(R.layout.order_dialog_select_list)
            setButtonStyle(DialogWindow.ButtonStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)

            dismissView = contentView.findViewById<ImageView>(R.id.order_dialog_select_tv_dismiss)
            titleView = contentView.findViewById<TextView>(R.id.order_dialog_select_tv_title)
            recyclerView = contentView.findViewById<RecyclerView>(R.id.order_dialog_select_rv)
            recyclerView.adapter = adapter
            dismissView.click {
                dismiss()
            }
        }

        /**
         * Kotlin runs initialisers in textual order, so listener and selectedId are assigned after
         * init has run. Anything init wrote to them would be overwritten here.
         */
        private var listener: ((OrderItemEntry) -> Unit)? = null
        var selectedId = -1
            private set

        fun setOnSelectListener(onSelect: ((OrderItemEntry) -> Unit)?) {
            this.listener = onSelect
        }

        fun getOnSelectListener(): ((OrderItemEntry) -> Unit)? = listener

        fun setData(data: List<OrderItemEntry>): SelectDialog {
            adapter.replaceItems(data)
            return this@SelectDialog
        }

        fun setTitle(title: CharSequence): SelectDialog {
            titleView.text = title
            return this@SelectDialog
        }

        /**
         * The value is read only when rows are bound, so rows already on screen keep their old
         * check state until they are bound again.
         */
        fun setSelectedId(id: Int): SelectDialog {
            this.selectedId = id
            return this@SelectDialog
        }

    }

}
