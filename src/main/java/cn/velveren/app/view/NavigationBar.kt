/*
 * Renders a five-tab bottom navigation bar and reports tab taps to a listener. The layout is
 * inflated once, and each tab's root, label and icon are collected into a list whose order fixes
 * the tab index. Each tab root's tag holds its index, so the shared click handler can recover the
 * position, update the selected state and then notify the registered listener. The cart tab also
 * shows a count badge that is sized by the number of digits.
 */
package cn.velveren.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.velveren.app.DebugFlags
import cn.velveren.app.DevTools
import cn.velveren.app.R
import cn.velveren.app.ResourceIds

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tencent.srmsdk.utils.DisplayUtil

class NavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Views are nullable because findViewById returns null when an id is absent from the inflated
     * layout; every use goes through safe calls.
     */
    private class TabHolder(
        val view: View?,
        val label: TextView?,
        val icon: ImageView?
    )

    /**
     * Order matters: index 0 is home, 1 special, 2 category, 3 cart and 4 mine, and these indices
     * are what listeners receive.
     */
    private val tabs = ArrayList<TabHolder>()
    private var listener: NavigationListener? = null
    /**
     * Starts at 0 to match the initial setSelectedStatus(0) call in initViews.
     */
    private var selectedPosition: Int = 0

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        tabs.clear()
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_bar, this, true)

        tabs.add(
            TabHolder(
                findViewById(ResourceIds.ViewIds.nav_tab_home_root_view),
                findViewById(ResourceIds.ViewIds.nav_tab_home_label),
                findViewById(ResourceIds.ViewIds.nav_tab_home_icon)
            )
        )
        tabs.add(
            TabHolder(
                findViewById(ResourceIds.ViewIds.nav_tab_special_root_view),
                findViewById(ResourceIds.ViewIds.nav_tab_special_label),
                findViewById(ResourceIds.ViewIds.nav_tab_special_icon)
            )
        )
        tabs.add(
            TabHolder(
                findViewById(ResourceIds.ViewIds.nav_tab_category_root_view),
                findViewById(ResourceIds.ViewIds.nav_tab_category_label),
                findViewById(ResourceIds.ViewIds.nav_tab_category_icon)
            )
        )
        tabs.add(
            TabHolder(
                findViewById(ResourceIds.ViewIds.nav_tab_cart_root_view),
                findViewById(ResourceIds.ViewIds.nav_tab_cart_label),
                findViewById(ResourceIds.ViewIds.nav_tab_cart_icon)
            )
        )
        tabs.add(
            TabHolder(
                findViewById(ResourceIds.ViewIds.nav_tab_mine_root_view),
                findViewById(ResourceIds.ViewIds.nav_tab_mine_label),
                findViewById(ResourceIds.ViewIds.nav_tab_mine_icon)
            )
        )

        // The tag is what lets onClick map a clicked view back to its position.
        for (index in tabs.indices) {
            tabs[index].view?.tag = index
        }
        setSelectedStatus(0)

        for (tab in tabs) {
            tab.view?.setOnClickListener(this)
        }

        // Long press on the last tab opens the developer tools in dev mode
        tabs[4].view?.setOnLongClickListener {
            // The long press returns true even outside dev mode, so it is always consumed.
            if (DebugFlags.DEV_MODE) {
                DevTools.show(context)
            }
            true
        }

        // The bar itself is not given a tag here, so onClick ignores clicks that land on the bar's
        // own background.
        setOnClickListener(this)
    }

    fun setSelectedStatus(position: Int) {
        // Out-of-range positions are ignored, and the previous selection stays as it was.
        if (position < 0 || position >= tabs.size) {
            return
        }
        // Every other tab is cleared before the chosen tab is marked, so exactly one tab ends up
        // selected.
        for (index in tabs.indices) {
            if (index != position) {
                tabs[index].icon?.visibility = View.VISIBLE
                tabs[index].icon?.isSelected = false
                tabs[index].label?.isSelected = false
            }
        }
        selectedPosition = position
        tabs[position].icon?.isSelected = true
        tabs[position].label?.isSelected = true
    }

    /**
     * The badge is hidden for counts of zero or less and capped at "99+". For example, 5 gives
     * 14x14dp, 42 gives 18x14dp and 150 gives "99+" at 24dp wide.
     */
    fun setCartNumber(number: Int) {
        val tv_cart_number = findViewById<TextView>(ResourceIds.ViewIds.tv_cart_number)
        if (number > 0) {
            tv_cart_number.text = if (number > 99) "99+" else number.toString()
            tv_cart_number.visibility = View.VISIBLE
        } else {
            tv_cart_number.visibility = View.GONE
        }
        // A hidden badge with a count of zero or less still falls into this branch and is resized
        // to 14x14dp.
        if (number <= 9) {
            val layoutParams = tv_cart_number.layoutParams
            layoutParams.width = DisplayUtil.dpToPx(14)
            layoutParams.height = DisplayUtil.dpToPx(14)
            tv_cart_number.layoutParams = layoutParams
        } else if (number in 10..99) {
            val layoutParams = tv_cart_number.layoutParams
            layoutParams.width = DisplayUtil.dpToPx(18)
            layoutParams.height = DisplayUtil.dpToPx(14)
            tv_cart_number.layoutParams = layoutParams
        } else if (number > 99) {
            val layoutParams = tv_cart_number.layoutParams
            layoutParams.width = QMUIDisplayHelper.dp2px(context, 24)
            layoutParams.height = DisplayUtil.dpToPx(14)
            tv_cart_number.layoutParams = layoutParams
        }
    }

    fun setOnNavigationListener(listener: NavigationListener) {
        this.listener = listener
    }

    override fun onClick(view: View?) {
        if (view?.tag != null) {
            // The tag must be an Int, as set in initViews; any other type would make this cast
            // throw.
            val index = view.tag as Int
            setSelectedStatus(index)
            // The listener is notified even when the tab that was tapped was already selected.
            listener?.onTabSelected(selectedPosition)
        }
    }

    interface NavigationListener {
        fun onTabSelected(position: Int)
    }
}
