/*
 * Shows the two cart tabs, delivery (1) and self pickup (2), in a rounded horizontal pill.
 * mCurrentTabType holds the selection. Clicks and setTabListener both change it through
 * setActiveTab, which recolours both labels. A click first moves the highlight and then reports
 * the tab number to the stored listener. updateVisibility hides the bar when depot display is off
 * and falls back to tab 1.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.otherwise
import com.tencent.srmsdk.ext.then
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.android.synthetic.main.cart_navigator_tabs_view.view.*

/**
 *  购物车tabs view
 */
class CartNavigatorTabsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var tabListener: ((tabType: Int) -> Unit)? = null
    // Starts at 1, so the delivery tab counts as selected before any call, though the labels keep
    // their layout colours until setActiveTab runs.
    private var mCurrentTabType = 1

    val currentTabType: Int
        get() = mCurrentTabType

    init {
        LayoutInflater.from(context).inflate(R.layout.cart_navigator_tabs_view, this, true)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Both gradient stops use the same colour, and setColor below replaces the gradient with
        // that solid colour, so the result is a flat fill with 17dp rounded corners.
        val navigateBackground =
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_F0F2F4),
                    ContextCompat.getColor(context, R.color.color_F0F2F4)
                )
            )
        navigateBackground.setColor(ContextCompat.getColor(context, R.color.color_F0F2F4))
        navigateBackground.cornerRadius = DisplayUtil.dpToPx(17f).toFloat()
        background = navigateBackground

        cart_nav_tab_delivery_tv.click {
            setActiveTab(1)
            tabListener?.invoke(1)
        }
        cart_nav_tab_self_pick_tv.click {
            setActiveTab(2)
            tabListener?.invoke(2)
        }

        // Only in the layout editor preview is the bar given a fixed size of 89 by 34 dp instead
        // of wrapping its content.
        if (isInEditMode) {
            val layoutParams = layoutParams
            layoutParams.width = DisplayUtil.dpToPx(89)
            layoutParams.height = DisplayUtil.dpToPx(34)
            this.layoutParams = layoutParams
        }
    }

    /**
     * 设置tabs切换事件 ，并设置当前状态
     *
     * @param tabType 1：配送，2：自提，启动默认状态
     */
    fun setTabListener(tabType: Int, l: ((tabType: Int) -> Unit)?) {
        // Setting the initial tab never calls a listener; only taps on the two labels report a tab
        // number.
        setActiveTab(tabType)
        this.tabListener = l
    }

    private fun setActiveTab(tabType: Int) {
        mCurrentTabType = tabType
        // Any value other than 1, such as 0 or 3, highlights the self-pickup tab, while
        // mCurrentTabType keeps the raw value.
        if (tabType == 1) {
            setTabTextColor(cart_nav_tab_delivery_tv, true)
            setTabTextColor(cart_nav_tab_self_pick_tv, false)
        } else {
            setTabTextColor(cart_nav_tab_self_pick_tv, true)
            setTabTextColor(cart_nav_tab_delivery_tv, false)
        }
    }

    /**
     * 选中的tab使用高亮文字颜色
     */
    private fun setTabTextColor(view: TextView, checked: Boolean) {
        checked.then {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_0165B8))
        } otherwise {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_222427))
        }
    }

    /**
     * 根据showDepot展示或隐藏tabs
     */
    fun updateVisibility(showDepot: Boolean?) = (showDepot ?: false).then { visible() } otherwise { gone(); resetToDefaultTab() }

    /**
     * 隐藏tab时，重置状态
     */
    private fun resetToDefaultTab() {
        // The reset is silent: currentTabType reads 1 afterwards, but the listener is not told.
        setActiveTab(1)
    }


}
