/*
 * Video view that behaves as its parent player view but paints a black background from
 * construction.
 */
package cn.velveren.app.newdc.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.tencent.rtmp.ui.TXCloudVideoView

class DecorationTXCloudVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TXCloudVideoView(context, attrs) {

    init {
        setBackgroundColor(Color.BLACK)
    }

}
