/*
 * Binds a delivery-type row by setting the text view's label and styling it from the entity's
 * isSelected flag. It also keeps the shared CategoryActivity.selectedDeliveryTypeIds collection in
 * step with that flag, adding the entity's property when the row is selected and removing it when
 * it is not.
 */
package cn.velveren.app.category

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.model.DeliveryTypeEntity

internal class CategoryDeliveryTypeBinder(
    private val adapter: BaseRecyclerAdapter<DeliveryTypeEntity>,
    private val activity: CategoryActivity
) : (BaseRecyclerAdapter.CommonViewHolder, Int) -> Unit {
    override fun invoke(holderSub: BaseRecyclerAdapter.CommonViewHolder, i: Int) {
        val deliveryTypeEntity = adapter.getItem(i)
        // This cast throws ClassCastException unless the holder's itemView is an
        // AppCompatTextView.
        val tv = holderSub.itemView as AppCompatTextView
        tv.text = deliveryTypeEntity.title
        if (deliveryTypeEntity.isSelected) {
            tv.background = ContextCompat.getDrawable(activity, R.drawable.loading_refresh_btn_bg)
            tv.setTextColor(Color.parseColor("#0165B8"))
            // Ids are recorded during binding, so the shared collection follows a flag change only
            // once that row is bound again.
            CategoryActivity.selectedDeliveryTypeIds.add(deliveryTypeEntity.property)
        } else {
            // setBackgroundColor replaces the drawable set in the selected branch, so a recycled
            // row loses the selected background.
            tv.setBackgroundColor(Color.parseColor("#F0F2F4"))
            tv.setTextColor(Color.parseColor("#222427"))
            CategoryActivity.selectedDeliveryTypeIds.remove(deliveryTypeEntity.property)
        }
    }
}
