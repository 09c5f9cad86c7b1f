/*
 * A two-tab switcher built from two radio buttons: tapping a tab restyles both and reports index 0
 * for left or 1 for right to onTabClickListener. The chosen tab gets its drawable background and
 * full height, while the other turns transparent and shrinks by 9% of TAB_HEIGHT. The left tab is
 * selected 300 ms after inflation, without notifying the listener.
 */
package cn.velveren.app.settle.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class SettleDeliveryTab(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Full tab height, 44 dp converted to pixels once per instance; getHeightTab returns this
     * constant, not the measured height.
     */
    private val TAB_HEIGHT = DisplayUtil.dpToPx(44)

    /**
     * When null, taps still restyle the tabs but nothing is notified.
     */
    var onTabClickListener: ((Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.settle_delivery_tab, this, true)
    }

    override fun onAttachedToWindow() {
        // Listeners are set on each attach, replacing earlier ones, so re-attaching does not stack
        // them.
        super.onAttachedToWindow()

        findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).setOnClickListener {
            updateTabState(R.id.settle_tab_left)
            onTabClickListener?.invoke(0)
        }

        findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).setOnClickListener {
            updateTabState(R.id.settle_tab_right)
            onTabClickListener?.invoke(1)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        postDelayed({
            updateTabState(R.id.settle_tab_left)
        }, 300)
    }

    private fun updateTabState(tabId: Int) {
        // Any id other than the left tab's is treated as the right tab.
        if (tabId == R.id.settle_tab_left) {
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).setBackgroundResource(R.drawable.ic_settle_tab_left)

            var params = findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).layoutParams = params

            findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).setBackgroundResource(0)
            // The drawable is cleared first, then a transparent color is set so no background
            // shows.
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).setBackgroundColor(context.resources.getColor(R.color.transparent))

            params = findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).layoutParams
            // Example: a 132 px TAB_HEIGHT gives 132 - 11.88 = 120.12, truncated to 120 px.
            params.height = (TAB_HEIGHT - TAB_HEIGHT * 0.09f).toInt()
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).layoutParams = params
        } else {
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).setBackgroundResource(0)
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).setBackgroundColor(context.resources.getColor(R.color.transparent))

            var params = findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).layoutParams
            params.height = (TAB_HEIGHT - TAB_HEIGHT * 0.09).toInt()
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).layoutParams = params

            findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).setBackgroundResource(R.drawable.ic_settle_tab_right)

            params = findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).layoutParams = params
        }
    }

    fun getHeightTab(): Int {
        return TAB_HEIGHT
    }



    fun setLeftTabText(text: String) {
        // The order_delivery string is appended to the given text; the right tab's text is used as
        // is.
        findViewById<RadioButton>(ResourceIds.Id.settle_tab_left).text = text + CodeUtil.getStringFromResource(R.string.order_delivery)
    }

    fun setRightTabText(text: String) {
        findViewById<RadioButton>(ResourceIds.Id.settle_tab_right).text = text
    }
}
