/*
 * Binds one renewal-option tile on the non-_chinese ids with the same steps as the Chinese holder,
 * and also caps how many lines the type name may take. The cap lives in the companion's maxLines,
 * which every instance shares. While it is 0, bind registers a global-layout listener that
 * measures the name and its ll_text container and stores the result. Once it is positive, each
 * later bind applies it directly with an ending ellipsis. Clicks pass the bound item to the
 * adapter's onClick lambda.
 */
package cn.velveren.app.members.holder

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.members.model.MembersRenewalTypeItem
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.divideRoundUp
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 续费type布局
 */
class RenewalTypeEnglishViewHolder(itemView: View) : RenewalTypeViewHolder(itemView) {

    companion object {
        /**
         * Shared by all holders of this class and never reset here; 0 means no tile has been
         * measured yet.
         */
        var maxLines = 0
    }

    override fun bind(item: MembersRenewalTypeItem?, onClick: ((MembersRenewalTypeItem) -> Unit)?) {
        item?.let {
            updateBackground(it)
            // renewType 1 and 3 show the corner tag from cornerMark, or blank when it is null;
            // other types hide it so recycled tiles lose stale tags.
            when (it.renewType) {
                1,
                3 -> {
                    itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag).visible()
                    itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag).text = it.cornerMark ?: ""
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag).gone()
                }
            }

            itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type).isSelected = it.isSelected
            itemView.findViewById<TextView>(R.id.tv_type_name).text = getRenewTypeName(it.renewType)
            // A null originalAmount becomes "0" before it goes to divideRoundUp with "100".
            itemView.findViewById<TextView>(R.id.tv_money)?.text = divideRoundUp((it.originalAmount?:"0").toString(), "100")


            if(it.isSelected) {
                itemView.findViewById<ImageView>(R.id.iv_type_selected)?.visible()
            }else {
                itemView.findViewById<ImageView>(R.id.iv_type_selected)?.gone()
            }

            // The language is read from MMKV per bind. English-prefixed codes get a 10dp name and
            // a 6.5dp tag, others 12dp and 10dp. These sizes are set before the line cap is
            // measured, so the measurement reflects them.
            if(MmkvStorage.mmkv.getString("setting_language_type","").startsWith(Language.ENGLISH.code)) {
                itemView.findViewById<TextView>(R.id.tv_type_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP,10f)
                itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag).setTextSize(TypedValue.COMPLEX_UNIT_DIP,6.5f)
            }else {
                itemView.findViewById<TextView>(R.id.tv_type_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
                itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag).setTextSize(TypedValue.COMPLEX_UNIT_DIP,10f)
            }

            itemView.setOnClickListener { view ->
                onItemClick(onClick, it, view)
            }

            // Once any holder has measured, every tile reuses that count. Tiles bound before the
            // first layout pass each register their own listener, and the last callback to run
            // decides the shared value.
            if(maxLines > 0) {
                itemView.findViewById<TextView>(R.id.tv_type_name).setMaxLines(maxLines)
                itemView.findViewById<TextView>(R.id.tv_type_name).ellipsize = TextUtils.TruncateAt.END
            } else {
                fitTextToLines()
            }

        }
    }

    private fun onItemClick(onClick: ((MembersRenewalTypeItem) -> Unit)?, item: MembersRenewalTypeItem, view: View) {
        onClick?.invoke(item)
    }

    /**
     * 自适应文字
     */
    private fun fitTextToLines() {
        itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val textViewHeight = itemView.findViewById<TextView>(R.id.tv_type_name).measuredHeight
                        val containerHeight = itemView.findViewById<View>(R.id.ll_text).measuredHeight
                        // Divides the name's measured height by its line count, using 1 when the
                        // count is 0, to get one line's height. For example, 60px over 2 lines
                        // gives 30px; a 95px container then allows 95 / 30 = 3 lines by integer
                        // division.
                        val oneLineHeight =
                                textViewHeight / if (itemView.findViewById<TextView>(R.id.tv_type_name).lineCount == 0
                                ) 1 else itemView.findViewById<TextView>(R.id.tv_type_name).lineCount
                        Companion.maxLines = containerHeight / oneLineHeight
                        itemView.findViewById<TextView>(R.id.tv_type_name).setMaxLines(Companion.maxLines)
                        itemView.findViewById<TextView>(R.id.tv_type_name).ellipsize = TextUtils.TruncateAt.END

                        // 移除监听器，以避免在文本设置完成后再次触发此回调
                        itemView.findViewById<TextView>(R.id.tv_type_name).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
        )
    }

    /**
     * Types 1 and 2 use the ordinary background and check icon; every other type uses the upgrade
     * pair.
     */
    private fun updateBackground(it: MembersRenewalTypeItem) {
        when (it.renewType) {
            // 年自动续费和年会员
            1,
            2 -> {
                itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type)?.setBackgroundResource(R.drawable.members_ordinary_renewal_type_seletcor)
                itemView.findViewById<ImageView>(R.id.iv_type_selected)
                    ?.setImageResource(R.drawable.ic_ordinary_renewal_type_selected)
            }
            else -> {
                itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type)?.setBackgroundResource(R.drawable.members_ordinary_renewal_upgrade_type_selector)
                itemView.findViewById<ImageView>(R.id.iv_type_selected)
                    ?.setImageResource(R.drawable.ic_renewal_type_selected)
            }
        }
    }

    /**
     * Types outside 1 to 4 get an empty name, not a fallback label.
     */
    private fun getRenewTypeName(type: Int) = when (type) {
        1 -> CodeUtil.getStringFromResource(R.string.mem_common_automatic_yearly)
        2 -> CodeUtil.getStringFromResource(R.string.mem_common_cost)
        3 -> CodeUtil.getStringFromResource(R.string.mem_excellence_automatic_yearly)
        4 -> CodeUtil.getStringFromResource(R.string.mem_excellence_cost)
        else -> ""
    }
}
