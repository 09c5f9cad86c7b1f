/*
 * Horizontal row that shows a money-saving text with two tappable areas. Giving a family card
 * reports a tap event and opens the present-friends screen, and the renewal area opens the URL
 * from the bound data. bindData must be called to fill the text and attach both click handlers.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.members.PresentFriendsActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.openUrl
import com.tencent.srmsdk.ext.click

class PCenterMemberCalculatePresentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.personal_center_member_calculate_present_view, this, true)
        // Set after inflation so the inflated children are laid out side by side.
        orientation = HORIZONTAL
    }

    fun bindData(saveMoneyCopyData: SaveMoneyCopy) {
        findViewById<TextView>(R.id.pc_member_msp_textview).text = saveMoneyCopyData.saveMoneyCopy
        findViewById<ConstraintLayout>(R.id.pc_member_present_layout).click {
            // 埋点：送家庭卡
            DataReportHelper.reportElementTap(
                context,
                "MineCenterFragment",
                "give_familycard",
                "event_tracking_id" to "sam_app_element_Account_familycard"
            )
            PresentFriendsActivity.start(context)
        }
        // The URL is read from the data passed to this bindData call.
        findViewById<ConstraintLayout>(R.id.pc_member_renewal_layout).click {
            openUrl(context, saveMoneyCopyData.jumpTheUrl)
        }
    }

}
