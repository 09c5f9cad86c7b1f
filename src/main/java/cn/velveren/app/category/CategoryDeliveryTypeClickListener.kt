/*
 * Toggles a delivery-type entity's isSelected flag on click and asks the adapter to rebind that
 * position, leaving all restyling to the bind step.
 */
package cn.velveren.app.category

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.model.DeliveryTypeEntity

internal class CategoryDeliveryTypeClickListener(
    private val adapter: BaseRecyclerAdapter<DeliveryTypeEntity>
) : (View, Int) -> Unit {
    override fun invoke(v: View, i: Int) {
        (v as AppCompatTextView).let {
            // Both branches call notifyItemChanged(i), so every click rebinds exactly the clicked
            // row.
            if (!adapter.getItem(i).isSelected) {
                adapter.getItem(i).isSelected = true
                adapter.notifyItemChanged(i)
            } else {
                adapter.getItem(i).isSelected = false
                adapter.notifyItemChanged(i)
            }

        }
    }
}
