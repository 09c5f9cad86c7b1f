/*
 * Map-screen title bar that switches between a full title row and a lone back icon; showTitleBar
 * and showBackButton each show one and hide the other. setOnBackListener routes both back controls
 * to one listener, so the caller gets the same callback whichever mode is shown.
 */
package cn.velveren.app.order.front

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import cn.velveren.app.R
import cn.velveren.app.system.VelverenApplication

import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

class OrderDetailMapTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(VelverenApplication.getInstance().applicationContext).inflate(
            R.layout.order_detail_map_title_bar, this, true
        )
    }

    fun showTitleBar() {
        findViewById<LinearLayout>(R.id.order_detail_map_title).visible()
        findViewById<AppCompatImageView>(R.id.order_detail_map_back).gone()
    }

    fun showBackButton() {
        findViewById<LinearLayout>(R.id.order_detail_map_title).gone()
        findViewById<AppCompatImageView>(R.id.order_detail_map_back).visible()
    }

    /**
     * The listener is wrapped in lambdas, so each control passes its own view as the click
     * argument.
     */
    fun setOnBackListener(onClick: View.OnClickListener) {
        findViewById<ImageView>(R.id.order_detail_map_head_back_img).setOnClickListener {
            onClick.onClick(it)
        }
        findViewById<AppCompatImageView>(R.id.order_detail_map_back).setOnClickListener {
            onClick.onClick(it)
        }
    }
}
