/*
 * Card that opens the present-friends screen on tap and reports a family-card tap event.
 * Background and padding are set at construction, and the click handler is attached when the view
 * joins a window, outside the layout editor.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.members.PresentFriendsActivity
import cn.velveren.app.utils.DataReportHelper
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Description: 会员送亲友View
 */
class PCenterMemberRelativesSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.personal_center_member_relatives_single_view, this, true)
        this.background = ContextCompat.getDrawable(context, R.drawable.order_dialog_bg)
        // Left padding is 16dp while the other three sides are 12dp.
        this.setPadding(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(12),
            DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(12))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        // Binding here, not in init, keeps the editor preview from attaching a handler that starts
        // an activity.
        bindClickListener()
    }

    private fun bindClickListener() {
        this.click {
            // The screen is started before the tap is reported.
            PresentFriendsActivity.start(context)
            // 埋点：送家庭卡
            DataReportHelper.reportElementTap(
                context,
                "MineCenterFragment",
                "give_familycard",
                "event_tracking_id" to
                        "sam_app_element_Account_familycard"
            )
        }
    }
}
