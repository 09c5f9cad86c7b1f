/*
 * A home-page search bar that inflates its own layout and handles two taps. Tapping the search
 * text opens a search route. Tapping the scan icon logs two analytics events and then opens the
 * scan screen, asking for camera permission first if it is missing. Init order matters:
 * bindHintClick runs after bindClickListeners, so its listener is the one left on the search text.
 * The hint falls back to a resource string when none is given, and the alpha setter fades only the
 * scan icon.
 */
package cn.velveren.app.decoration.component.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.databinding.DcSearchViewBinding
import cn.velveren.app.base.dialog.PermissionDialogs
import cn.velveren.app.manager.AnalyticsManager
import cn.velveren.app.manager.PageRouter
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.ui.ScanActivity
import cn.velveren.app.utils.EventTracker
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.permission.hasPermission
import com.tencent.srmsdk.utils.CodeUtil

class DcSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr)  {

    /**
     * The layout is inflated with this view passed as its parent, so its children appear directly
     * inside this ConstraintLayout.
     */
    private val binding: DcSearchViewBinding = DcSearchViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        bindClickListeners()
        bindHintClick()
    }

    private fun bindClickListeners() {
        binding.searchTv.setOnClickListener {
            val hint = binding.searchTv.hint.toString().trim()
            SearchGoodsShowActivity.start(context, hint)
        }
        binding.scanIv.setOnClickListener {
            EventTracker.track(context, "HomeFragment", "clik_scan", "event_tracking_id" to "sam_app_element_Home_scan")
            AnalyticsManager.trackEvent("sams_home_scan_clicked")
            // With camera permission already held, the scanner opens at once. Without it, the user
            // first sees an explanation dialog.
            if (hasPermission(Manifest.permission.CAMERA)) {
                startScanActivity()
            } else {
                // The dialog only explains why the camera is needed. The system permission request
                // is made in permissionOnGranted, which runs from the dialog's callback.
                PermissionDialogs.show(
                    (context as FragmentActivity).supportFragmentManager,
                    R.string.base_camera_permission_des,
                    R.string.base_permission_title_camera
                ) { permissionOnGranted() }
            }
        }
    }

    private fun startScanActivity() {
        // 5 is the request code for the scan result
        (context as MainActivity).startActivityForResult(
            Intent(context, ScanActivity::class.java),
            5
        )
    }

    private fun permissionOnGranted() {
        // Asks for CAMERA alone, with a resource string as the reason text. The callback receives
        // the lists of granted and denied permissions.
        handleRequestPermission(
            context,
            listOf(Manifest.permission.CAMERA),
            listOf(CodeUtil.getStringFromResource(R.string.permission_access_camera))
        ) { granted, denied ->
            if (granted.isNotEmpty()) {
                // The scanner starts only when camera is granted and nothing is denied, for
                // example granted=[CAMERA] and denied=[]. Any denial ends the flow without a
                // message.
                if (denied.isEmpty()) {
                    startScanActivity()
                }
            }
        }
    }

    private fun bindHintClick() {
        // replaces the search click listener set in bindClickListeners
        binding.searchTv.setOnClickListener {
            PageRouter.open(context, "sams://search")
        }
    }

    fun setSearchHintText(text: String?) {
        // A null, empty or whitespace-only text such as "  " falls back to the default home search
        // hint. Any other text is used unchanged, surrounding spaces included.
        binding.searchTv.hint = text.takeIf { !it.isNullOrBlank() } ?: CodeUtil.getStringFromResource(R.string.home_top_search_hint)
    }

    fun setViewAlpha(alpha: Float) {
        // Only the scan icon's alpha changes. The search text keeps its opacity.
        binding.scanIv.alpha = alpha
    }
}
