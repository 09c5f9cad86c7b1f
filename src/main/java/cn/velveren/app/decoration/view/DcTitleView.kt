/*
 * Title bar: inflates dc_title_view, shows the text passed to setTitle, and routes taps on the
 * menu text to onTitleClick, which does nothing.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.dataReport.Component

/**
 * 标题C端
 */
class DcTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.dc_title_view, this, true)
        initClickListener()
    }

    companion object {
        /**
         * There is one lazily created Component for the whole class. updateComponentIds overwrites
         * its id and name, so the last call applies to every DcTitleView.
         */
        private val mComponentData: Component by lazy { Component() }

        fun updateComponentIds(
            componentId: String?,
            componentName: String?,
        ) {
            mComponentData.component_id = componentId
            mComponentData.component_name = componentName
        }
    }

    /**
     * 初始化menu事件
     */
    private fun initClickListener() {
        findViewById<TextView>(R.id.dc_title_menu_tv).setOnClickListener {
            onTitleClick(it)
        }
    }

    fun setTitle(title:String){
        findViewById<TextView>(R.id.dc_title_tv).text =title
    }

    // 点击暂不处理
    private fun onTitleClick(view: View) {
    }


}
