/*
 * Runs a QR scanning screen that reads codes from the live camera or from a picked image, and
 * turns the first decoded text into a web page or a result for the caller. The camera path starts
 * in onResume: only after camera permission is granted does initViews wire the buttons and start
 * ScanCodeView. The album path goes from a storage permission to an image picker, back through
 * onActivityResult, into an asynchronous file decode filtered by decodeTaskId. Both paths end in
 * handleScanResult, which finishes the activity.
 */
package cn.velveren.app.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.view.ScanCoverView
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.dialog.ConfirmDialog
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.qbar.QBar
import com.tencent.scanlib.decoder.FileDecodeQueue
import com.tencent.scanlib.ui.ScanCodeView
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.imagepicker.selectPortrait
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 二维码扫描页
 */
class ScanActivity : BaseActivity() {
    /**
     * Id of the latest image decode, taken from the clock at submission; callbacks carrying any
     * other id are dropped, and 0 means none has been submitted.
     */
    private var decodeTaskId: Long = 0
    /**
     * initViews runs after each granted camera permission, so on every resume; this flag limits
     * ScanCodeView.onCreate to one call while the listeners are simply set again.
     */
    private var scanViewCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are not wired here; that waits for the camera permission asked in onResume.
        setContentView(R.layout.activity_scan)
    }

    private fun initViews() {
        findViewById<ScanCoverView>(ResourceIds.ViewIds.scanCoverView).setScanLineVisible(true)
        findViewById<ScanCoverView>(ResourceIds.ViewIds.scanCoverView).resetScanLine()
        findViewById<ScanCoverView>(ResourceIds.ViewIds.scanCoverView).invalidate()
        findViewById<ImageView>(ResourceIds.ViewIds.scanBack).setOnClickListener(this::onBackClick)
        findViewById<TextView>(ResourceIds.ViewIds.scanFlashlight).setOnClickListener(this::onFlashClick)
        findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).setScanCallBack(this::onScanResult)
        if (!scanViewCreated) {
            findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).onCreate()
            scanViewCreated = true
        }

        findViewById<ImageView>(ResourceIds.ViewIds.scanAlbum).setSingleClickListener {
            requestStoragePermission()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onFlashClick(view: View) {
        try {
            // Nothing happens without flash support; the label is set from the state before the
            // toggle, so an open flash gets order_flashlight_on and is closed, and a closed one
            // gets order_flashlight_off and is opened.
            if (findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).isFlashSupported) {
                if (findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).isFlashOpened) {
                    findViewById<TextView>(ResourceIds.ViewIds.scanFlashlight).text =
                        getString(R.string.order_flashlight_on)
                    findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).closeFlash()
                } else {
                    findViewById<TextView>(ResourceIds.ViewIds.scanFlashlight).text =
                        getString(R.string.order_flashlight_off)
                    findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).openFlash()
                }
            }
        } catch (e: Exception) {
            // Flash errors are only logged, so a tap does not crash the screen; a null message is
            // logged as an empty string.
            LogUtil.d(e.message ?: "", e)
        }
    }

    private fun onScanResult(bundle: Bundle?) {
        bundle?.let {
            val result = it.getString("result_content")
            // A null bundle or a null or empty result is ignored and the camera keeps scanning;
            // the toast is shown after handleScanResult has already called finish.
            if (!TextUtils.isEmpty(result)) {
                handleScanResult(result)
                TipsToast.showTips(R.string.scan_buy_members_ok, 2000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Only RESULT_OK with request code 10001 is handled; a missing extra, a null uri
                // or an unresolvable path ends the method with no message.
                if (requestCode == 10001) {
                    if (data!!.hasExtra("picture_result")) {
                        val portraitBean =
                            data.getParcelableExtra<Parcelable>("picture_result") as PortraitBean
                        val path: String = ImageUtils.getFilePath(portraitBean.uri ?: return) ?: return
                        decodeImageFile(path)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun decodeImageFile(path: String) {
        // A new id replaces the old one, so if a second image is picked before the first decode
        // ends, the first result fails the id check and is discarded.
        decodeTaskId = System.currentTimeMillis()
        FileDecodeQueue.getInstance().addDecodeTask(this, decodeTaskId, path) { taskId, results ->
            // 只处理最近一次提交的解码任务
            if (decodeTaskId == taskId && taskId != 0L) {
                // The dialog and navigation touch views, so the result moves to the UI thread;
                // only the first decoded result is used.
                runOnUiThread {
                    if (results != null && results.isNotEmpty()) {
                        handleScanResult((results[0] as QBar.QBarResult).data)
                    } else {
                        // A null or empty result list shows a notice whose button just closes it,
                        // leaving the scan screen open.
                        ConfirmDialog.ConfirmDialogBuilder(this@ScanActivity)
                            .setTitle(R.string.confirm_tips)
                            .setMessage(R.string.scan_qr_discern_fail_hint)
                            .setConfirmText(R.string.scan_iknow)
                            .setOnConfirmClickListener {
                                it?.dismiss()
                            }.show()
                    }
                }
            }
        }
    }

    private fun requestStoragePermission() {
        val permissions: List<String> = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        val hints = listOf(
            CodeUtil.getStringFromResource(R.string.permission_access_external_storage)
        )

        // Success needs at least one granted permission and none permanently denied; any other
        // outcome opens the settings hint screen instead of the picker.
        handleRequestPermission(this, permissions, hints, { successPermissions, permanentlyDeniedPermission ->
            val isSuccess = successPermissions.isNotEmpty() && permanentlyDeniedPermission.isEmpty()
            if (isSuccess) {
                selectPortrait(this@ScanActivity, false, 0, 0, 1, 1, 2)
            } else {
                val intent: Intent =
                    AppSettingsDialogHolderActivity.createIntent(
                        this@ScanActivity, Manifest.permission.READ_EXTERNAL_STORAGE,
                        CodeUtil.getStringFromResource(R.string.scan_permission_access_external_storage)
                    )
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Asked on every resume, so returning from settings or the picker re-checks the camera; a
        // refusal finishes the screen.
        requestCameraPermission()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).onDestroy()
    }

    private fun requestCameraPermission() {
        val permissions: List<String> = listOf(Manifest.permission.CAMERA)
        val hints = listOf(
            CodeUtil.getStringFromResource(R.string.permission_access_camera)
        )

        handleRequestPermission(this, permissions, hints, { successPermissions, permanentlyDeniedPermission ->
            val isSuccess = successPermissions.isNotEmpty() && permanentlyDeniedPermission.isEmpty()
            if (isSuccess) {
                initViews()
                findViewById<ScanCodeView>(ResourceIds.ViewIds.scanCodeView).onResume()
            } else {
                finish()
            }
        })
    }

    private fun handleScanResult(data: String?) {
        data?.let {
            // Text beginning with http, https included, is reported and opened in a web view;
            // anything else is put into this activity's own intent and returned to the caller as
            // RESULT_OK. Both branches finish the screen.
            if (it.startsWith("http")) {
                val uri = Uri.parse(it)
                UrlSchemeDispatchManager.reportChannel(uri)
                WebViewActivity.startWebView(this, it, "", 1)
                finish()
            } else {
                intent.putExtra("scan_result_data", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
