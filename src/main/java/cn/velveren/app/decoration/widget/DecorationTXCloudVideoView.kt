/*
 * A TXCloudVideoView that sets a black background as soon as it is constructed.
 */
package cn.velveren.app.decoration.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.tencent.rtmp.ui.TXCloudVideoView

class DecorationTXCloudVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TXCloudVideoView(context, attrs) {
    init {
        setBackgroundColor(Color.BLACK)
    }
}
