/*
 * Builds, in code rather than from a layout, a rounded card holding a horizontal image strip with
 * a thin progress view centred beneath it. Callers style the card with setCardStyle and supply
 * images with setItems, which also decides whether the progress view shows.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.home.adapter.HomeImageAdapter
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.newdc.module.ModuleType

import com.tencent.srmsdk.utils.DisplayUtil

/**
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyleAttr int
 */
class DecorationStoreTopView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val recyclerView: RecyclerView
    private val progressView: StoreTopProgressView
    private val container: LinearLayout
    private val cardView: CardView

    init {
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = HomeImageAdapter()
        }

        progressView = StoreTopProgressView(context)

        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(recyclerView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(progressView, 1, LinearLayout.LayoutParams(ModuleType.largeSpacing * 2, DisplayUtil.dpToPx(3)).also { it.gravity = Gravity.CENTER })
        }
        progressView.setUpRecyclerView(recyclerView)

        cardView = CardView(context).apply {
            // Padding goes on the inner container, leaving 6dp below the progress view inside the
            // card.
            container.setPadding(0, 0, 0, DisplayUtil.dpToPx(6))
            radius = DisplayUtil.dpToPx(6f)
            addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }

        setBackgroundColor(Color.TRANSPARENT)

        // The card is inset left and right by ModuleType.horizontalPadding; the transparent frame
        // lets whatever is behind show through the margins.
        addView(cardView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
            it.leftMargin = ModuleType.horizontalPadding
            it.rightMargin = ModuleType.horizontalPadding })
    }

    /**
     * Opaque mode ignores cardColor and uses white with 2dp elevation; transparent mode removes
     * elevation and fills the card with cardColor.
     */
    fun setCardStyle(cardColor: Int, isTransparent: Boolean) {
        if (!isTransparent) {
            cardView.cardElevation = DisplayUtil.dpToPx(2f)
            cardView.setCardBackgroundColor(Color.WHITE)
        } else {
            cardView.cardElevation = 0f
            cardView.setCardBackgroundColor(cardColor);
        }
    }

    /**
     * The progress view shows only for more than five items: 6 items show it, while 5, an empty
     * list or null hide it. Nothing at all happens if the adapter is not a HomeImageAdapter, which
     * can only be the case if it was replaced after init.
     */
    fun setItems(items: List<OriginalItem>?, columnSize: Int, isWeex: Boolean) {
        (recyclerView.adapter as? HomeImageAdapter)?.let {
            it.setTextColor(columnSize)
            it.setUseFixedTextColor(isWeex)
            if (!items.isNullOrEmpty() && items.size > 5) {
                progressView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
            }
            it.setItems(items)
        }
    }
}
