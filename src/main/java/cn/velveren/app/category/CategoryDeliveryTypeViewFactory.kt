package cn.velveren.app.category

import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.model.DeliveryTypeEntity
import cn.velveren.app.comment.drawable.ShapeDrawables
import com.tencent.srmsdk.utils.DisplayUtil

internal class CategoryDeliveryTypeViewFactory(
    private val activity: CategoryActivity,
    private val adapter: BaseRecyclerAdapter<DeliveryTypeEntity>
) : (ViewGroup, Int) -> BaseRecyclerAdapter.CommonViewHolder {
    override fun invoke(parent: ViewGroup, i: Int): BaseRecyclerAdapter.CommonViewHolder {
        return createViewHolder(parent, i)
    }
    
    /**
     * viewType is not consulted, so every view type gets the same text view.
     */
    private fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.CommonViewHolder {
        val tv = AppCompatTextView(activity).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#222427"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            setSingleLine()
            getPaint().setFlags(Paint.ANTI_ALIAS_FLAG)
            layoutParams = LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(90),
                DisplayUtil.dpToPx(30)
            )
            // The plain colour set here is overwritten two lines later by the selector drawable.
            // That selector is what shows until a binder sets another background.
            setBackgroundColor(Color.parseColor("#F0F2F4"))
            setClickable(true)
            background = ShapeDrawables.buildCheckedSelector(
                uncheckedFillColor = Color.parseColor("#F0F2F4"),
                checkedStrokeColor = Color.parseColor("#0165B8"),
                uncheckedStrokeColor = Color.parseColor("#F0F2F4"),
                checkedFillColor = Color.parseColor("#ffffff")
            )
        }
        val holder = BaseRecyclerAdapter.CommonViewHolder(tv)
        // The holder is captured instead of a position, so the position is read when the click
        // happens and stays correct after items move.
        tv.setOnClickListener { onDeliveryTypeClick(adapter, holder, it) }
        return holder
    }

    companion object {
        // 配送类型点击
        private fun onDeliveryTypeClick(adapter: BaseRecyclerAdapter<DeliveryTypeEntity>, holder: BaseRecyclerAdapter.CommonViewHolder, view: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
            // or laid out, and the listener receives that value as is. With no listener set, the
            // click does nothing.
            adapter.onItemClickListener?.invoke(view, holder.adapterPosition)
        }
    }
}
