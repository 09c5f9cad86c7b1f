/*
 * Shows a product image made of two image views inflated from one layout: a main picture and an
 * overlay (belt) picture. Callers load each by URL with optional size hints, and hide the overlay
 * when an item has none.
 */
package cn.velveren.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

class GoodsMainImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both are nullable because findViewById returns null when the inflated layout lacks that id,
     * so every call below uses a safe call and does nothing if the view is missing.
     */
    val mainImageView: AsyncImageView?
    val beltImageView: AsyncImageView?

    init {
        LayoutInflater.from(context).inflate(R.layout.goods_main_image, this, true)
        mainImageView = findViewById(R.id.main_image)
        beltImageView = findViewById(R.id.overlay_image)
    }

    /**
     * When no size is given, width and height default to Int.MIN_VALUE and go unchanged to
     * setGifSupportUrl.
     */
    fun loadMainImage(mainUrl: String, width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE) {
        mainImageView?.setGifSupportUrl(mainUrl, width, height)
    }

    fun loadOverlayImage(
        overlayUrl: String, width: Int = Int.MIN_VALUE, height: Int = Int.MIN_VALUE
    ) {
        // The overlay is made visible before loading, so a view earlier hidden by hideBeltImage
        // shows the new image.
        beltImageView?.visible()
        beltImageView?.setGifSupportUrl(overlayUrl, width, height)
    }

    fun hideBeltImage() {
        beltImageView?.gone()
    }
}
