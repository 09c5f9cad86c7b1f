/*
 * Shows up to ten recent search terms as labels, with a clear button and a button that flips how
 * the labels are laid out. Callers push data through setHistoryData, addHistory and clearHistory.
 * Each of these rewrites historyList, hands it to the label view, reapplies the current expand
 * flag, and shows or hides the header views. Label taps and clear taps go out through the two
 * callbacks; the view itself never deletes stored history.
 */
package cn.velveren.app.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.Id.order_history_search_clear
import cn.velveren.app.ResourceIds.Id.order_history_search_labels
import cn.velveren.app.ResourceIds.Id.order_history_search_show_more
import cn.velveren.app.ResourceIds.Id.order_history_search_tv
import cn.velveren.app.view.CustomLabelView
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

class OrderHistorySearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds at most ten terms. addHistory keeps them newest first and without duplicates of the
     * new term.
     */
    private val historyList = arrayListOf<String>()
    /**
     * Starts true and is inverted by each tap on the show-more button. It picks the button's text
     * and is passed to setLimitLines.
     */
    private var isExpansion:Boolean = true

    // 点击历史搜索回调
    var itemClickCall: ((String) -> Unit)? = null
    // 点击清除历史搜索记录回调
    var clearHistoryCall: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_order_history_search, this, true)

        // Must run after the inflate above, because the listeners look up child views that
        // inflation creates.
        initListeners()
    }

    private fun initListeners() {
        // 历史搜索超过两个时显示展开按钮
        findViewById<CustomLabelView>(order_history_search_labels).setOnItemNumberListener {
            // The show-more button only appears once the label view reports more than two items;
            // with two or fewer it is gone.
            if (it > 2) {
                findViewById<TextView>(order_history_search_show_more).visible()
            } else {
                findViewById<TextView>(order_history_search_show_more).gone()
            }
        }
        // 管理搜索历史展开状态
        findViewById<TextView>(order_history_search_show_more).setOnClickListener {
            isExpansion = !isExpansion
            updateExpandState(isExpansion)
        }
        // item点击事件
        findViewById<CustomLabelView>(order_history_search_labels).setOnItemClickListener(object : CustomLabelView.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, itemString: String?) {
                // A null label text is passed on as an empty string.
                itemClickCall?.invoke(itemString ?: "")
            }

            override fun onItemDelete(view: View?, position: Int, listString: String?) {

            }

        })
        // 点击历史搜索清除事件
        findViewById<TextView>(order_history_search_clear).setOnClickListener {
            clearHistoryCall?.invoke()
        }
    }

    /**
     * 设置历史搜索数据
     */
    fun setHistoryData(arrayList: ArrayList<String>) {
        historyList.clear()
        // Only the first ten entries are kept; for example, a 15-item list shows items 0 to 9.
        if (arrayList.size > 10) {
            historyList.addAll(arrayList.subList(0, 10))
        } else {
            historyList.addAll(arrayList)
        }
        // Keeps the user's current expand choice instead of resetting it.
        updateExpandState(isExpansion)
        findViewById<CustomLabelView>(order_history_search_labels).setSonContent(historyList)
        // An empty list hides the header, show-more and clear views.
        if (historyList.isEmpty()) {
            hideHistoryViews()
        } else {
            showHistoryViews()
        }
    }

    /**
     * 管理展开或收起状态
     */
    private fun updateExpandState(isExpansion: Boolean) {
        this.isExpansion = isExpansion
        if (this.isExpansion) {
            findViewById<TextView>(order_history_search_show_more).setText(CodeUtil.getStringFromResource(R.string.search_spread))
        } else {
            findViewById<TextView>(order_history_search_show_more).setText(CodeUtil.getStringFromResource(R.string.search_shouq))
        }
        findViewById<CustomLabelView>(order_history_search_labels).setLimitLines(this.isExpansion)
    }

    /**
     * 清空历史数据
     */
    fun clearHistory() {
        historyList.clear()
        // The expand flag survives clearing, so a later addHistory keeps the same layout.
        updateExpandState(isExpansion)
        findViewById<CustomLabelView>(order_history_search_labels).setSonContent(historyList)
        hideHistoryViews()
    }

    private fun hideHistoryViews() {
        findViewById<TextView>(order_history_search_tv).gone()
        findViewById<TextView>(order_history_search_show_more).gone()
        findViewById<TextView>(order_history_search_clear).gone()
    }

    private fun showHistoryViews() {
        findViewById<TextView>(order_history_search_tv).visible()
        findViewById<TextView>(order_history_search_show_more).visible()
        findViewById<TextView>(order_history_search_clear).visible()
    }

    /**
     * 添加搜索历史
     *
     */
    fun addHistory(searchContent: String) {
        // Only an empty string is rejected; whitespace is not trimmed, so a blank term is still
        // added.
        if (TextUtils.isEmpty(searchContent)) {
            return
        }
        // Rebuilds the list with the new term first and any earlier copy of it removed. For
        // example, [a, b, c] plus b gives [b, a, c].
        val tempList = arrayListOf<String>()
        tempList.add(searchContent)
        for (history in historyList) {
            if (history != searchContent) {
                tempList.add(history)
            }
            // Checked after each add, so the list stops at ten. With ten old terms and a new one,
            // the oldest is dropped.
            if (tempList.size >= 10) {
                break
            }
        }
        historyList.clear()
        historyList.addAll(tempList)
        findViewById<CustomLabelView>(order_history_search_labels).setSonContent(historyList)
        updateExpandState(isExpansion)
        // The list is never empty here, so the header views are always shown.
        showHistoryViews()
    }
}
