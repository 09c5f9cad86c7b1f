/*
 * A bottom, full-width dialog with a close control and one share option. Tapping the option
 * reports 1 through onPicked and then closes the dialog. Both controls use the throttled
 * singClick, so repeat taps within the default delay are ignored.
 */
package cn.velveren.app.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.widget.singClick
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

class ShareDialog : BaseDialogFragment() {
    private var shutView: View? = null
    private var wxPeopleView: ImageView? = null

    var onPicked: ((Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_search_choose, container, false)
        shutView?.run {
            TouchScopeCompact.expandTouchArea(this, DisplayUtil.dpToPx(10))
        }
        // The views are looked up in the freshly inflated layout before setupListeners runs,
        // because it attaches handlers only to views that were found.
        shutView = view.findViewById(R.id.search_dialog_shut)
        wxPeopleView = view.findViewById(R.id.search_wx_people)
        setupListeners()
        return view
    }

    private fun setupListeners() {
        shutView?.singClick { dismiss() }
        wxPeopleView?.singClick {
            // onPicked must be set before this tap, since it is dereferenced with !!. It is
            // invoked before the dismiss.
            onPicked!!.invoke(1)
            dismiss()
        }
    }

    companion object {
        fun newInstance(): ShareDialog {
            return ShareDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        dialog!!.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }
}
