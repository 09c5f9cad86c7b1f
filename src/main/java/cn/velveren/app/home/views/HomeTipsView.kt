/*
 * Inflates R.layout.home_tips_view and attaches it as this ConstraintLayout's children during
 * construction, then runs initView; it also holds a private status field that starts at 2.
 */
package cn.velveren.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R

class HomeTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    private var status: Int = 2

    init {
        LayoutInflater.from(context).inflate(R.layout.home_tips_view, this, true)
        initView()
    }

    private fun initView() {

    }
}
