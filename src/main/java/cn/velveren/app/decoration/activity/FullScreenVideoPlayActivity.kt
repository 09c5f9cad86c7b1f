/*
 * Shows the currently playing decoration video full screen by moving the shared player's container
 * into this activity's root. The shared ItemDecorations state is marked full screen on create and
 * cleared on destroy, and the player is observed by the video lifecycle only while this screen
 * exists.
 */
package cn.velveren.app.decoration.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.ActivityFullScreenVideoBinding
import cn.velveren.app.decoration.utils.ItemDecorations
import cn.velveren.app.decoration.utils.gone

class FullScreenVideoPlayActivity : BaseActivity() {

    private lateinit var mBinding: ActivityFullScreenVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // 当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 隐藏状态栏和导航栏
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }

        mBinding = ActivityFullScreenVideoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        ItemDecorations.getInstance().setFullScreen(true)
        val mDecorationVideoPlayer = ItemDecorations.getInstance().getCurrentPlayer()
        mDecorationVideoPlayer?.let {
            ItemDecorations.getInstance().getVideoLifecycle().addObserver(it)
            // Lets the player close this screen when it leaves full screen.
            it.closeFullScreenHandler = {
                finish()
            }
            it.mContainer?.let { container ->
                container.gone()
                mBinding.root.addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    override fun onBackPressed() {
        // Back only asks the player to exit full screen; the default back handling runs only when
        // no player is current.
        if (ItemDecorations.getInstance().getCurrentPlayer() == null) {
            super.onBackPressed()
        } else {
            ItemDecorations.getInstance().getCurrentPlayer()?.switchFullScreen(false)
        }
    }

    override fun onDestroy() {
        // Unhooks the handler and observer so the player no longer calls into or is driven by this
        // finished activity.
        super.onDestroy()
        ItemDecorations.getInstance().getCurrentPlayer()?.apply {
            closeFullScreenHandler = null
            ItemDecorations.getInstance().getVideoLifecycle().removeObserver(this)
        }
        ItemDecorations.getInstance().setFullScreen(false)
    }
}
