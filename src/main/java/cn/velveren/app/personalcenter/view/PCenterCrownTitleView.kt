/*
 * Container that inflates the personal-center crown title layout into itself at construction and
 * adds no behaviour of its own; the JvmOverloads constructor lets it be created from code or XML.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R

/**
 * Description: 个人中心 皇冠标题
 */
class PCenterCrownTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.personal_center_crown_view, this, true)
    }
}
