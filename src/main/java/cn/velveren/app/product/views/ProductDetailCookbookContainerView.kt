/*
 * Builds a section with a bold one-line title above a horizontal list of recommended menus, all in
 * code with no layout file. The list is constrained to fill the space between the title's bottom
 * and the container's bottom. setRecommendMenusList passes the menus to the adapter and shows or
 * hides the parent view group, not this view, depending on whether there is any data.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.home.decoration.InsetDecoration
import cn.velveren.app.product.adapter.CookbookAdapter
import cn.velveren.app.product.model.RecommendMenus
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class ProductDetailCookbookContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val titleView = TextView(context)
    /**
     * Created on first use; the init block reads it when attaching the list, so it is built during
     * construction.
     */
    private val adapter by lazy {
        CookbookAdapter(mutableListOf())
    }
    private val itemDecoration = InsetDecoration(DisplayUtil.dpToPx(12), 0, 0, 0)
    private val recyclerView = RecyclerView(context)

    init {
        titleView.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID;topToTop = LayoutParams.PARENT_ID
            setMargins(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(6), 0, 0)
        }
        titleView.apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            setTextColor(ContextCompat.getColor(context, R.color.color_222427))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The generated id must be set before the list's layout params read it for
            // topToBottom; otherwise that constraint would point at an invalid id.
            id = View.generateViewId()
            typeface = Typeface.DEFAULT_BOLD
            text = CodeUtil.getStringFromResource(R.string.product_details_recommended_recipes)
        }
        // MATCH_CONSTRAINT in both directions with top, start, end and bottom constraints makes
        // the list take all space left below the title.
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
            topToBottom = titleView.id
            startToStart = LayoutParams.PARENT_ID;endToEnd = LayoutParams.PARENT_ID;bottomToBottom = LayoutParams.PARENT_ID
            setMargins(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(11), DisplayUtil.dpToPx(12), 0)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(itemDecoration)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(titleView);addView(recyclerView)
    }

    /**
     * For a null or empty list the parent is hidden and the adapter gets a fresh empty list, so no
     * old items stay bound. If the parent is null or not a ViewGroup, only the data changes and
     * visibility is left alone.
     */
    fun setRecommendMenusList(list: List<RecommendMenus>?) {
        if (list.isNullOrEmpty()) {
            (parent as? ViewGroup)?.gone();adapter.setData(mutableListOf())
        } else {
            (parent as? ViewGroup)?.visible();adapter.setData(list)
        }
    }
}
