/*
 * Shows how a ticket activation turned out, based on the status extra set by start. onCreate picks
 * one of three layouts: activating, success or failed. It makes that layout visible, hides the
 * other two and attaches the buttons that belong to it. The order number and jump URL passed
 * through the intent are used only by the activating and success buttons.
 */
package cn.velveren.app.settle.disney

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener

class DisneyTicketActiveResultActivity : BaseActivity() {

    /**
     * Filled in once in onCreate from the intent; in this class it is read only by the when that
     * picks the layout.
     */
    private var status: Int? = null

    companion object {

        //未激活
        const val ACTIVE_STATUS_NO_ACTIVE = 0

        //激活中
        const val ACTIVE_STATUS_ING = 1

        //激活成功
        const val ACTIVE_STATUS_SUCCESS = 2

        //激活失败
        const val ACTIVE_STATUS_FAILED = 3

        const val STATUS = "status"
        const val JUMP_URL = "jump_url"

        /**
         * Starting an activity from a context that is not an Activity requires
         * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun start(context: Context, status: Int?, orderNum: String, jumpUrl: String?) {
            val intent = Intent(context, DisneyTicketActiveResultActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(STATUS, status)
            intent.putExtra(JUMP_URL, jumpUrl)
            intent.putExtra(DisneyTicketActiveActivity.ORDER_NUM, orderNum)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disney_ticket_active_result)
        // If the status extra is missing, the screen falls back to the activating state.
        status = intent?.getIntExtra(STATUS, ACTIVE_STATUS_ING)
        val orderNum = intent?.getStringExtra(DisneyTicketActiveActivity.ORDER_NUM)
        // A missing URL becomes an empty string, and that empty string is what the appointment
        // button hands to the web view.
        val jumpUrl = intent?.getStringExtra(JUMP_URL) ?: ""
        // Only ING and SUCCESS have branches of their own. NO_ACTIVE, FAILED and any value that is
        // not defined all show the failed layout.
        when (status) {
            ACTIVE_STATUS_ING -> {
                // Each branch sets all three layouts, which guarantees that exactly one of them is
                // visible whatever the layout file's defaults are.
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.failedLayout).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.successLayout).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.activatingLayout).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.ViewIds.activatingHomeText).setSingleClickListener {
                    MainActivity.start(
                        this,
                        4
                    )
                }
                findViewById<TextView>(ResourceIds.ViewIds.activatingOrderText).setSingleClickListener {
                    // If the order number extra was missing, an empty string is passed on to the
                    // order detail screen.
                    OrderDetailActivity.start(
                        this,
                        orderNum ?: ""
                    )
                }
            }
            ACTIVE_STATUS_SUCCESS -> {
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.failedLayout).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.successLayout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.activatingLayout).visibility = View.INVISIBLE
                findViewById<TextView>(ResourceIds.ViewIds.successHomeText).setSingleClickListener {
                    MainActivity.start(
                        this,
                        4
                    )
                }
                findViewById<TextView>(ResourceIds.ViewIds.successAppointmentText).setSingleClickListener {
                    // The tap is reported before the web view opens, so the event is recorded even
                    // if the page fails to load.
                    DataReportHelper.reportElementTap(
                        this,
                        "DisneyTicketActiveResultActivity",
                        "make_an_appointment"
                    )
                    WebViewActivity.startWebView(this, jumpUrl)
                }
            }
            else -> {
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.failedLayout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.successLayout).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(ResourceIds.ViewIds.activatingLayout).visibility = View.INVISIBLE
                // Back only finishes this screen, so the user returns to whatever screen started
                // it.
                findViewById<TextView>(ResourceIds.ViewIds.failedBackText).setSingleClickListener {
                    finish()
                }
            }
        }
    }
}
