/*
 * Shows a fixed-width dialog saying location access is off, with one button that opens the system
 * location settings and one that closes it. The view is inflated against the dialog window's
 * content view, and tapping outside the dialog does not close it.
 */
package cn.velveren.app.selectaddress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 系统定位权限未开启弹窗。
 */
class PermissionDialog(private val mContext: Context, private var type: Int = 2) : DialogFragment() {
    // The fragment manager re-creates a shown dialog (after a rotation or a restart) through this
    // constructor. The re-created screen asks for the permission again and shows its own, so that
    // copy closes at once.
    constructor() : this(VelverenApplication.getContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        // DialogFragment builds its dialog before onCreateView, so the window and its content view
        // exist here; a null would make this cast throw.
        val parent = window?.findViewById<ViewGroup>(android.R.id.content) as ViewGroup
        val view = inflater.inflate(R.layout.address_permission_dialog_fragment, parent, false)
        dialog?.setCanceledOnTouchOutside(false)
        // 270 dp is converted to pixels for the width, and the height wraps the content.
        window?.let { it.setLayout(DisplayUtil.dpToPx(270), ViewGroup.LayoutParams.WRAP_CONTENT) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        bindClicks()
    }

    private fun bindClicks() {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.permissionCancel).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.permissionSettings).setOnClickListener {
            // The dialog closes after launching settings, so it is gone when the user comes back.
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            dismiss()
        }
    }
}
