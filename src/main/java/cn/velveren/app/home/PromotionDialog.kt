/*
 * Builds a promotion dialog: full width, 444 dp tall, centered, with setCancelable(false), and a
 * RecyclerView listing promotions. PromotionDialogBuilder configures the BaseDialogFragment
 * builder in its init block. setPromotionList then attaches the adapter, loads the strings and
 * makes the close image dismiss the dialog. Every row shows the same fixed coupon texts, so the
 * strings passed in only decide how many rows appear.
 */
package cn.velveren.app.home

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.dialog.BaseDialogFragment
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

class PromotionDialog {

    class PromotionDialogBuilder(activity: FragmentActivity) :
        BaseDialogFragment.Builder<PromotionDialogBuilder>(activity) {

        init {
            setContentLayout(R.layout.home_dialog_promotion)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(DisplayUtil.dpToPx(444))
            // The dialog is built non-cancelable, so the close image wired in setPromotionList is
            // the dismiss path this code provides.
            setCancelable(false)
            setGravity(Gravity.CENTER)
        }

        private val adapter =
            BaseRecyclerAdapter<String>(R.layout.home_dialog_promotion_list_item, mutableListOf()) {
                onBindViewHolder { holder, position ->
                    val span = KtImgTxtSpan()
                    // The `!!` throws if the row layout lacks the name TextView, so the item
                    // layout must keep that id.
                    val titleSpan = span.with(
                        holder.containerView?.findViewById<TextView>(R.id.home_dlg_promo_item_name_tv)!!
                    )
                    // The coupon-type image is added before the text, so it sits inline at the
                    // start of the title, sized 41×16 dp.
                    titleSpan.image(
                        R.drawable.discount_coupon_item_iv_coupon_type_one,
                        0,
                        0, DisplayUtil.dpToPx(2), DisplayUtil.dpToPx(41), DisplayUtil.dpToPx(16)
                    )
                    titleSpan.text("60.8元-全球购某某某某商品优惠券60.8元")
                    // Building spans does not update the view by itself, so the finished builder
                    // is assigned to the TextView here.
                    titleSpan.mTextView.text = titleSpan.mSpanBuilder

                    holder.containerView?.findViewById<TextView>(R.id.tv_promotion_tag_two)!!.text = "10"
                    holder.containerView?.findViewById<TextView>(R.id.tv_promotion_tag_three)!!.text = "满100元可用"
                    holder.containerView?.findViewById<TextView>(R.id.tv_promotion_tag_four)!!.text =
                        "2019.11.18 13:38至2019.12.18 13:38"
                }
            }

        fun setPromotionList(promotionList: List<String>): PromotionDialogBuilder {
            // This reads rootView, so call it after the builder has its content layout. Each call
            // reattaches the adapter and rebinds the close click.
            rootView.findViewById<RecyclerView>(R.id.rv_promotion_list).adapter = adapter
            adapter.replaceItems(promotionList)
            rootView.findViewById<AsyncImageView>(R.id.iv_promotion_close).click {
                dismiss()
            }
            return this
        }
    }
}
