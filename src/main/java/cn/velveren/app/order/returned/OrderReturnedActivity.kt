/*
 * Shows returned-goods orders in three tabbed pages, with a search box and a side drawer of time
 * filters. The current tab index picks which drawer groups are built and which page fragment
 * receives searches. Each drawer rebuild clears and refills the same shared value lists that the
 * confirm handler later scans for the chosen option. Confirm turns the chosen options into
 * month-offset timestamps and passes them with the search text to the fragment. Changing tabs
 * resets the text and both timestamps, then rebuilds the drawer for that tab.
 */
package cn.velveren.app.order.returned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.message.MessageRemindActivity
import cn.velveren.app.order.returned.adapter.ReturnedDrawerAdapter
import cn.velveren.app.order.returned.adapter.ReturnedPagerAdapter
import cn.velveren.app.order.returned.model.ReturnedDrawerItem
import cn.velveren.app.order.returned.model.ReturnedDrawerItemValue
import cn.velveren.app.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.hideKeyboard
import java.util.Calendar
import java.util.Date

/**
 * Listens to its own title, menu, filter and drawer buttons through onClick, which dispatches by
 * view id.
 */
class OrderReturnedActivity : BaseActivity(), View.OnClickListener {
    /**
     * Kept so each menu action can dismiss the popup before it navigates.
     */
    private var popupWindow: QMUIPopup? = null
    /**
     * Index of the selected page. It decides which drawer populate method runs and which fragment
     * gets the search.
     */
    var mPosition = 0
    var mCreateValue: Long = 0 //下单时间筛选值
    var mApplyValue: Long = 0 //申请时间筛选值
    private val tabTitles: MutableList<String> = ArrayList()
    private var pagerAdapter: ReturnedPagerAdapter? = null
    private var drawerAdapter: ReturnedDrawerAdapter = ReturnedDrawerAdapter()
    var mSearchName = ""
    /**
     * Month offsets passed to dataMinus; negative values move the calendar backwards, so -1 means
     * one month before now.
     */
    val TIME_SELECT_ONEMOUTH = -1
    val TIME_SELECT_TWOMOUTH = -2
    val TIME_SELECT_THREEMOUTH = -3
    /**
     * These three lists are filled by the populate methods and handed to the drawer adapter. The
     * confirm handler reads the isChoice flags from these same lists, so they must not be swapped
     * for new list objects.
     */
    var orderTimeValues: MutableList<ReturnedDrawerItemValue> = ArrayList()
    var applyTimeValues: MutableList<ReturnedDrawerItemValue> = ArrayList()
    var returnedGoodsItemList: MutableList<ReturnedDrawerItem> = ArrayList()

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, OrderReturnedActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Starts on tab 0. The drawer is filled for that tab here because the page listener is only
     * added afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_returned_goods)

        // The pager adapter must exist before the listener and the search handler call
        // pagerAdapter.getItem.
        initTabsAndPager()
        populateBelowTimeDrawer()

        findViewById<ImageView>(R.id.order_detail_title_return_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.order_returned_goods_iv_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.order_returned_goods_iv_filtrate).setOnClickListener(this)
        findViewById<Button>(R.id.order_returned_goods_drawer_reset).setOnClickListener(this)
        findViewById<Button>(R.id.order_returned_goods_drawer_confirm).setOnClickListener(this)

        // With three pages, a limit of 2 keeps the other two pages kept alive beside whichever one
        // is shown.
        findViewById<ViewPager>(R.id.order_returned_goods_viewpager).setOffscreenPageLimit(2)
        findViewById<ViewPager>(R.id.order_returned_goods_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            // A new tab starts unfiltered: search text, both timestamps and the input box are
            // cleared before the page loads.
            override fun onPageSelected(position: Int) {
                mSearchName = ""
                mCreateValue = 0
                mApplyValue = 0
                mPosition = position
                findViewById<EditText>(R.id.order_returned_goods_et).setText("")
                // Tab 0 gets only order-time options, tab 1 only apply-time options, and any other
                // index gets both groups.
                when (position) {
                    0 -> {
                        populateBelowTimeDrawer()
                    }
                    1 -> {
                        populateApplyTimeDrawer()
                    }
                    else -> {
                        populateFullDrawer()
                    }
                }
                // The nullable cast lets loading be skipped when pagerAdapter is null.
                val fragment: ReturnedGoodsFragment? = pagerAdapter?.getItem(mPosition)
                        as ReturnedGoodsFragment?
                fragment?.loadData(false)

            }
        })
        findViewById<EditText>(R.id.order_returned_goods_et)
                .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    // Runs a search only for the keyboard's search action, reusing any filter
                    // timestamps already set. It returns true for every action, so no action is
                    // passed on.
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            mSearchName = findViewById<EditText>(R.id.order_returned_goods_et).getText().toString().trim()
                            val fragment: ReturnedGoodsFragment = pagerAdapter?.getItem(mPosition)
                                    as ReturnedGoodsFragment
                            fragment.search(mSearchName, mCreateValue, mApplyValue, false)
                            val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                                    as InputMethodManager
                            if (imm.isActive()) {
                                hideKeyboard(findViewById<EditText>(R.id.order_returned_goods_et))
                            }
                        }
                        return true
                    }
                })
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.order_detail_title_return_iv -> finish()
            //更多浮窗点击
            R.id.order_returned_goods_iv_more -> {
                showMorePopup()
            }
            //侧滑浮窗
            R.id.order_returned_goods_iv_filtrate -> {
                // The keyboard is hidden first so it does not stay over the drawer while it opens.
                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                if (imm.isActive()) {
                    hideKeyboard(findViewById<EditText>(R.id.order_returned_goods_et))
                }
                findViewById<DrawerLayout>(R.id.order_returned_goods_drawer_layout)
                        .openDrawer(findViewById<LinearLayout>(R.id.order_returned_goods_drawer_ll))
            }
            //重置
            R.id.order_returned_goods_drawer_reset -> {
                // Reset clears both timestamps and rebuilds the current tab's drawer with every
                // option unchecked. It does not clear the search text and does not run a search.
                mCreateValue = 0
                mApplyValue = 0
                when (mPosition) {
                    0 -> {
                        populateBelowTimeDrawer()
                    }
                    1 -> {
                        populateApplyTimeDrawer()
                    }
                    else -> {
                        populateFullDrawer()
                    }
                }
            }
            //确定
            R.id.order_returned_goods_drawer_confirm -> {
                // Confirm scans each group for its first checked option. The break ensures only
                // that option counts. The option's title is matched against the label strings:
                // label 1 gives -1 month, label 2 gives -2, label 3 gives -3. Any other title,
                // such as the "all" option, gives 0, meaning no limit.
                mSearchName = findViewById<EditText>(R.id.order_returned_goods_et)
                        .getText().toString().trim()
                for (value: ReturnedDrawerItemValue in orderTimeValues) {
                    if (value.isChoice) {
                        var  mCreate :Long
                        when (value.titleName) {
                            CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_1) -> {
                                mCreate = dataMinus(TIME_SELECT_ONEMOUTH)
                            }
                            CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_2) -> {
                                mCreate = dataMinus(TIME_SELECT_TWOMOUTH)
                            }
                            CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_3) -> {
                                mCreate = dataMinus(TIME_SELECT_THREEMOUTH)
                            }
                            else ->  mCreate = 0
                        }
                        // On tabs 0 and 2 the order-time choice becomes mCreateValue. On tab 1
                        // orderTimeValues is empty, so this loop finds nothing there.
                        if (mPosition == 0 || mPosition == 2) {
                            mCreateValue = mCreate
                        } else {
                            mApplyValue = mCreate
                        }
                        break
                    }
                }
                // When nothing is checked in a group, that group's timestamp keeps its previous
                // value, which is 0 after a reset or a tab change.
                for (value: ReturnedDrawerItemValue in applyTimeValues) {
                    if (value.isChoice) {
                        when (value.titleName) {
                            CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_1) -> {
                                mApplyValue = dataMinus(TIME_SELECT_ONEMOUTH)
                            }
                            CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_2) -> {
                                mApplyValue = dataMinus(TIME_SELECT_TWOMOUTH)
                            }
                            CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_3) -> {
                                mApplyValue = dataMinus(TIME_SELECT_THREEMOUTH)
                            }
                            else -> mApplyValue = 0
                        }
                        break
                    }
                }
                // The drawer closes before the search so the results show on the current page.
                findViewById<DrawerLayout>(R.id.order_returned_goods_drawer_layout)
                        .closeDrawer(findViewById<LinearLayout>(R.id.order_returned_goods_drawer_ll))
                val fragment: ReturnedGoodsFragment = pagerAdapter?.getItem(mPosition)
                        as ReturnedGoodsFragment
                fragment.search(mSearchName, mCreateValue, mApplyValue, false)
            }
        }
    }

    /**
     * 全列表
     */
    private fun populateFullDrawer() {
        // The lists are cleared in place, not replaced, so orderTimeValues and applyTimeValues stay the same
        // objects the confirm loops read and the drawer items are given.
        orderTimeValues.clear()
        applyTimeValues.clear()
        returnedGoodsItemList.clear()
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_all), false))
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_1), false))
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_2), false))
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_3), false))
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_all), false))
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_1), false))
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_2), false))
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_3), false))
        // Each drawer item holds the list object itself. Ticking an option in the drawer therefore
        // changes the entries that the confirm handler reads.
        returnedGoodsItemList.add(ReturnedDrawerItem(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_below_time), orderTimeValues))
        returnedGoodsItemList.add(ReturnedDrawerItem(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_apply_time), applyTimeValues))

        // The adapter is given the refilled list and set on the recycler again, so the recycler
        // shows the new groups.
        drawerAdapter.replaceItems(returnedGoodsItemList)
        findViewById<RecyclerView>(R.id.order_returned_goods_drawer_recycler)
                .setAdapter(drawerAdapter)
    }

    /**
     * 申请时间
     */
    private fun populateApplyTimeDrawer() {
        orderTimeValues.clear()
        applyTimeValues.clear()
        returnedGoodsItemList.clear()
        // Tab 1 shows only the apply-time group; orderTimeValues is left empty.
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_1), false))
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_2), false))
        applyTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_3), false))
        returnedGoodsItemList.add(ReturnedDrawerItem(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_apply_time), applyTimeValues))
        drawerAdapter.replaceItems(returnedGoodsItemList)
        findViewById<RecyclerView>(R.id.order_returned_goods_drawer_recycler).setAdapter(drawerAdapter)
    }

    /**
     * 下单时间
     */
    private fun populateBelowTimeDrawer() {
        orderTimeValues.clear()
        applyTimeValues.clear()
        returnedGoodsItemList.clear()
        // Tab 0 shows only the order-time group; applyTimeValues is left empty.
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_1), false))
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_2), false))
        orderTimeValues.add(ReturnedDrawerItemValue(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_3), false))
        returnedGoodsItemList.add(ReturnedDrawerItem(CodeUtil.getStringFromResource(R.string.order_returned_drawer_item_value_below_time), orderTimeValues))
        drawerAdapter.replaceItems(returnedGoodsItemList)
        findViewById<RecyclerView>(R.id.order_returned_goods_drawer_recycler).setAdapter(drawerAdapter)
    }

    /**
     * 初始化 TabLayout 与 ViewPager
     */
    private fun initTabsAndPager() {
        // The order of these titles fixes the page indices 0, 1 and 2 that the tab and drawer
        // logic switch on.
        tabTitles.add(CodeUtil.getStringFromResource(R.string.order_returned_goods_tab_apply))
        tabTitles.add(CodeUtil.getStringFromResource(R.string.order_returned_goods_tab_processing))
        tabTitles.add(CodeUtil.getStringFromResource(R.string.order_returned_goods_tab_completed))

        // The loop runs from 0 to size - 1 inclusive. With three titles it adds tabs 0, 1 and 2.
        val N: Int = tabTitles.size - 1
        for (i in 0..N) {
            findViewById<TabLayout>(R.id.order_returned_goods_tabs).addTab(findViewById<TabLayout>(R.id.order_returned_goods_tabs).newTab().setText(tabTitles[i]))
        }
        // The pager adapter gets the same title list as the tabs, so each page and its tab share
        // an index.
        pagerAdapter = ReturnedPagerAdapter(supportFragmentManager, tabTitles)

        findViewById<ViewPager>(R.id.order_returned_goods_viewpager).setAdapter(pagerAdapter)
        // Linking the tab row to the pager keeps the selected tab and the shown page in step.
        findViewById<TabLayout>(R.id.order_returned_goods_tabs).setupWithViewPager(findViewById<ViewPager>(R.id.order_returned_goods_viewpager))
    }

    /**
     * 时间计算
     */
    fun dataMinus(month: Int): Long {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.MONTH, month)
        return cal.getTimeInMillis()
    }

    /**
     * 更多 浮层 的显示
     */
    private fun showMorePopup() {
        // The popup layout is inflated with no parent. The popup builder below supplies its
        // container.
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.order_returned_goods_pop, null)
        // The popup is placed below the "more" icon, with 10 dp of edge margin and 10 dp of
        // horizontal offset. When shown below, it is also offset 5 dp vertically.
        popupWindow = QMUIPopups.popup(this)
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .view(dialogView)
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 10))
                .offsetX(QMUIDisplayHelper.dp2px(this, 10))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(this, 5))
                .shadow(true)
                .arrow(true)
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .onDismiss { onMorePopupDismiss() }
                .show(findViewById<ImageView>(R.id.order_returned_goods_iv_more))

        // The click handlers are attached after show, to the same view the popup displays.
        inflateDialogView(dialogView)
    }

    /**
     * Wires the three popup entries. Each one dismisses the popup before it opens another screen.
     */
    private fun inflateDialogView(dialogView: View) {
        val valueGoMain: TextView = dialogView.findViewById(R.id.order_returned_goods_pop_tv_main)
        val valueMessage: TextView = dialogView.findViewById(R.id.order_returned_goods_pop_tv_info)
        val valueCart: TextView = dialogView.findViewById(R.id.order_returned_goods_pop_tv_shopping)

        valueGoMain.onClick {
            popupWindow?.dismiss()
            val homeIntent = Intent()
            homeIntent.setClass(this, MainActivity::class.java)
            // MainActivity receives 0 under the key "key_last_pos". FLAG_ACTIVITY_CLEAR_TOP
            // finishes the activities above an existing MainActivity in the task, this one
            // included.
            homeIntent.putExtra("key_last_pos", 0)
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(homeIntent)
        }

        valueMessage.onClick {
            popupWindow?.dismiss()
            MessageRemindActivity.start(this)
        }
        valueCart.onClick {
            popupWindow?.dismiss()
            val cartIntent = Intent()
            cartIntent.setClass(this, MainActivity::class.java)
            // The same route as the home entry, except that key_last_pos carries 3.
            cartIntent.putExtra("key_last_pos", 3)
            cartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(cartIntent)  //跳转 购物车
        }
    }

    /**
     * 更多 浮层 的消失
     */
    private fun onMorePopupDismiss() {
    }
}
