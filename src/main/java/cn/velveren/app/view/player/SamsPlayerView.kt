/*
 * Wraps the SDK player and adds a full-size cover image as a child during construction.
 * setPlayModel only stores the model; play() hides the cover and passes the model to
 * playWithModel, and autoPlay calls play() at once.
 */
package cn.velveren.app.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import cn.velveren.app.base.image.AsyncImageView
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView

/** The shop's video player: a cover image until the model set with setPlayModel is played. */
class SamsPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SuperPlayerView(context, attrs) {
    private val cover = AsyncImageView(context).also {
        addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    private var model: SuperPlayerModel? = null

    fun setPlayModel(model: SuperPlayerModel, autoPlay: Boolean) {
        this.model = model
        if (autoPlay) play()
    }

    fun setCoverImageUrl(url: String?) {
        cover.setImageURI(url)
    }

    fun play() {
        cover.visibility = GONE
        playWithModel(model)
    }

    fun pause() {
        onPause()
    }

    fun release() {
        // After the model is cleared, a later play() passes null until setPlayModel is called
        // again.
        model = null
        onPause()
    }
}
