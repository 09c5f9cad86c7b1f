package cn.velveren.app.widget.dialog

import androidx.fragment.app.FragmentActivity
import com.tencent.qshareanchor.share.ShareSceneType

/**
 * Asks where to share (the WeChat-friend button of [ShareDialog]'s sheet) and hands the chosen scene to its
 * listener. The type says what is shared (3: a web page).
 */
class ShareSceneDialog private constructor() {
    private var type = 0
    private var listener: ((ShareSceneType) -> Unit)? = null

    fun withType(type: Int): ShareSceneDialog = apply { this.type = type }

    fun setOnShareSceneSelectedListener(listener: (ShareSceneType) -> Unit) {
        this.listener = listener
    }

    fun show(activity: FragmentActivity) {
        val dialog = ShareDialog.newInstance()
        dialog.onPicked = { listener?.invoke(ShareSceneType.SHARE_TO_WEIXIN_FRIEND) }
        dialog.show(activity.supportFragmentManager, "share_scene_$type")
    }

    companion object {
        fun getInstance(): ShareSceneDialog? = ShareSceneDialog()
    }
}
