/*
 * Container that inflates the personal-center recommend title layout into itself. Its attach hook
 * returns early in the layout editor and otherwise does nothing more.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R

/**
 * Description: 个人中心 推荐标题
 */
class PCenterMemberRecommendTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.personal_center_offenbuy_recommend_view, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
    }
}
