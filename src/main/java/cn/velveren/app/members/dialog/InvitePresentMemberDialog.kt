/*
 * Bottom sheet offering two ways to present a membership, by WeChat or by picture. Each tap first
 * reports an analytics event tagged with the host activity's class name, then runs the matching
 * constructor callback. The picture option dismisses the dialog before its callback, while the
 * WeChat option leaves it open. onResume stretches the window to full width, content height and
 * pins it to the bottom of the screen.
 */
package cn.velveren.app.members.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.utils.DataReportHelper

import com.tencent.srmsdk.ext.click

/**
 * Both callbacks are optional and null by default. With no callback, a tap only reports its event
 * and, for the picture option, dismisses.
 */
class InvitePresentMemberDialog(
    val weChatCallback: (() -> Unit)? = null,
    val pictureCallback: (() -> Unit)? = null,
) : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment adds the returned view to its dialog itself.
        return inflater.inflate(R.layout.invite_present_member_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks are bound only once the view exists, since bindClicks looks everything up through
        // view.
        bindClicks()
    }

    private fun bindClicks() {
        // The safe calls mean a layout lacking one of these ids just skips that binding instead of
        // throwing.
        view?.findViewById<ConstraintLayout>(ViewIds.presentCloseLayout)?.click {
            this@InvitePresentMemberDialog.dismiss()
        }
        view?.findViewById<LinearLayout>(ViewIds.presentWechatLayout)?.click {
            // The event is sent only while the fragment is attached to an activity. The callback
            // below runs either way.
            activity?.let { ac ->
                DataReportHelper.reportEvent(
                    activity,
                    "page_share_app_message",
                    ac.javaClass.simpleName,
                    "event_tracking_id" to "sam_app_page_Account_familycard_wechat"
                )
            }
            this@InvitePresentMemberDialog.weChatCallback?.invoke()
        }
        view?.findViewById<ImageView>(ViewIds.presentPictureImage)?.click {
            activity?.let { ac ->
                DataReportHelper.reportEvent(
                    activity,
                    "page_share_app_message",
                    ac.javaClass.simpleName,
                    "event_tracking_id" to "sam_app_page_Account_familycard_picture"
                )
            }
            // Dismissing first means the picture callback runs after the sheet has begun closing.
            this@InvitePresentMemberDialog.dismiss()
            this@InvitePresentMemberDialog.pictureCallback?.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, after the dialog and its window exist. If either is null, the
        // sizing is skipped.
        dialog?.window?.let { window ->
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
