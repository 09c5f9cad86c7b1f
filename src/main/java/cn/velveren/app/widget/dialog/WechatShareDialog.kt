/*
 * A bottom, full-width WeChat share picker. Its visible options follow a bit mask, and the chosen
 * option is reported as a ShareSceneType before the dialog closes. setSceneMask must be called
 * before the view is created, because setupListeners reads the mask only once, from onCreateView.
 * The default mask shows only the friend option.
 */
package cn.velveren.app.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.widget.singClick
import com.tencent.qshareanchor.share.ShareSceneType

class WechatShareDialog : BaseDialogFragment() {
    private var shutView: View? = null
    private var wxFriendView: LinearLayout? = null
    private var wxFriendZoneView: LinearLayout? = null

    var onShareSelected: ((ShareSceneType) -> Unit)? = null

    private var shareSceneMask = FLAG_SHARE_WECHAT_FRIEND

    /**
     * 分享渠道Mask
     *
     * @param mask [FLAG_SHARE_WECHAT_FRIEND] 有微信群
     * [FLAG_SHARE_WECHAT_FRIEND_CIRCLE] 有朋友圈
     */
    fun setSceneMask(mask: Int): WechatShareDialog {
        shareSceneMask = mask
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.common_wechat_share_dialog, container, false)
        shutView = view.findViewById(R.id.imv_product_share_close)
        wxFriendView = view.findViewById(R.id.ll_wx_friend)
        wxFriendZoneView = view.findViewById(R.id.ll_wx_friend_zone)
        setupListeners()
        return view
    }

    private fun setupListeners() {
        // Each option is shown only when its bit is set. For example, mask 0x03 shows both
        // options, 0x02 shows only the circle option, and 0 shows neither.
        if (shareSceneMask and FLAG_SHARE_WECHAT_FRIEND == FLAG_SHARE_WECHAT_FRIEND) {
            wxFriendView?.visibility = View.VISIBLE
        } else {
            wxFriendView?.visibility = View.GONE
        }

        if (shareSceneMask and FLAG_SHARE_WECHAT_FRIEND_CIRCLE == FLAG_SHARE_WECHAT_FRIEND_CIRCLE) {
            wxFriendZoneView?.visibility = View.VISIBLE
        } else {
            wxFriendZoneView?.visibility = View.GONE
        }

        // dismissAllowingStateLoss lets the close go through even after the host has saved its
        // state, where dismiss would throw. onShareSelected must be set before an option is
        // tapped, since it is dereferenced with !!.
        shutView?.singClick { dismissAllowingStateLoss() }
        wxFriendView?.singClick {
            onShareSelected!!.invoke(ShareSceneType.SHARE_TO_WEIXIN_FRIEND)
            dismissAllowingStateLoss()
        }
        wxFriendZoneView?.singClick {
            onShareSelected!!.invoke(ShareSceneType.SHARE_TO_WEIXIN_FRIENDS_ZONE)
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        dialog!!.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    companion object {
        /**
         * 分享微信渠道
         */
        private const val FLAG_SHARE_WECHAT_FRIEND = 0x01

        /**
         * 分享朋友圈渠道
         */
        private const val FLAG_SHARE_WECHAT_FRIEND_CIRCLE = 0x02

        fun newInstance(): WechatShareDialog {
            return WechatShareDialog()
        }
    }
}
