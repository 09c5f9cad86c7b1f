package cn.velveren.app.comment.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of five stars: tapping a star selects it and the ones before it, unless stars are
 * disabled; the selected count is reported to the listener on each tap.
 */
class MRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnRatingChangeListener {
        fun onChange(count: Int)
    }

    private var listener: OnRatingChangeListener? = null
    private var starEnabled = true

    var selectedCount = 0
        set(count) {
            field = count.coerceIn(0, STAR_COUNT)
            for (i in 0 until childCount) {
                (getChildAt(i) as TextView).setTextColor(if (i < field) Color.parseColor("#FFB400") else Color.LTGRAY)
            }
        }

    init {
        orientation = HORIZONTAL
        for (i in 0 until STAR_COUNT) {
            val count = i + 1
            addView(TextView(context).apply {
                text = "\u2605"
                textSize = 20f
                gravity = Gravity.CENTER
                setOnClickListener {
                    if (starEnabled) {
                        selectedCount = count
                        listener?.onChange(count)
                    }
                }
            })
        }
        selectedCount = 0
    }

    /** The same as assigning [selectedCount], for the callers that set it by a call. */
    @JvmName("selectCount")
    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    fun setStarEnabled(enabled: Boolean) {
        starEnabled = enabled
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        this.listener = listener
    }

    companion object {
        private const val STAR_COUNT = 5
    }
}
