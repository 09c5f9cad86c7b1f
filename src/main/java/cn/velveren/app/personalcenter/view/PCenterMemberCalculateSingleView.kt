/*
 * Card with a money-saving text that opens the data's URL on tap. The background and 12dp padding
 * are set in code at construction, and bindData fills the text and makes the whole card clickable.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.utils.openUrl
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Description: 计算券View
 */
class PCenterMemberCalculateSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.personal_center_member_calculate_single_view, this, true)
        // The background and padding are applied to this view, the root that holds the inflated
        // layout.
        this.background = ContextCompat.getDrawable(context, R.drawable.order_dialog_bg)
        this.setPadding(
            DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(12)
        )
    }

    fun bindData(saveMoneyCopyData: SaveMoneyCopy) {
        findViewById<TextView>(R.id.pc_member_msp_textview).let {
            // A null text is shown as empty instead of being left as it was.
            it.text = saveMoneyCopyData.saveMoneyCopy ?: ""
        }
        // The listener is on the whole card, not on a child view.
        this.click {
            openUrl(context, saveMoneyCopyData.jumpTheUrl)
        }
    }
}
