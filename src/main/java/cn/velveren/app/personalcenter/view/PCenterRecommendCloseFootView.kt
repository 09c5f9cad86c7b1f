/*
 * A footer view that only inflates view_center_recommend_close_foot into itself and has no
 * behavior of its own.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R

class PCenterRecommendCloseFootView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot true adds the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.view_center_recommend_close_foot, this, true)
    }
}
