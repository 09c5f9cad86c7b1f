/*
 * Builds single-line, centered TextViews for a list of tab labels, styled from constructor values:
 * color, text size in dp, shared layout params and padding. setTabs replaces the labels and
 * notifies, getCount reports how many there are, and getView builds each tab's view from that
 * list.
 */
package cn.velveren.app.product.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.velveren.app.category.tabviews.adapter.BaseTabAdapter
import com.tencent.srmsdk.utils.DisplayUtil

class TabAdapter(
    private val tabs: MutableList<String> = mutableListOf(),
    private val context: Context? = null,
    private val textColor: Int = Color.parseColor("#4F5356"),
    private val textSize: Float = 13f,
    private val textLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    ),
    private val paddingLeft: Int = DisplayUtil.dpToPx(8),
    private val paddingTop: Int = DisplayUtil.dpToPx(0),
    private val paddingRight: Int = DisplayUtil.dpToPx(8),
    private val paddingBottom: Int = DisplayUtil.dpToPx(0),
) : BaseTabAdapter(){

    fun getTextColor():Int{
        return textColor
    }


    fun getTextLayoutParams():LinearLayout.LayoutParams{
        return textLayoutParams
    }

    fun getPaddingLeft():Int{
        return paddingLeft
    }

    fun getPaddingTop():Int{
        return paddingTop
    }
    fun getPaddingRight():Int{
        return paddingRight
    }

    fun getPaddingBottom():Int{
        return paddingBottom
    }



    /**
     * The input is copied into tabs, so later changes to dataList do not show until setTabs is
     * called again.
     */
    fun setTabs(dataList: MutableList<String>) {
        tabs.clear()
        tabs.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new TextView is built on every call, and convertView is never reused.
        return TextView(context).apply {
            setTextColor(getTextColor())
            // re-applies the view's current text size, read in px, as dp
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            gravity = Gravity.CENTER
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            // Every tab gets the same LayoutParams instance, so changing that instance affects all
            // tabs.
            val params = getTextLayoutParams()
            // The this@TabAdapter qualifier is needed because inside apply, an unqualified
            // getPaddingLeft() and the other padding getters would resolve to the TextView's own
            // View padding methods.
            setPadding(this@TabAdapter.getPaddingLeft(),this@TabAdapter.getPaddingTop(),this@TabAdapter.getPaddingRight(),this@TabAdapter.getPaddingBottom())
            layoutParams = params
            text = tabs[position].toString()
            // The tag holds the raw label string, the same value as the displayed text.
            tag = tabs[position]
        }
    }
}
