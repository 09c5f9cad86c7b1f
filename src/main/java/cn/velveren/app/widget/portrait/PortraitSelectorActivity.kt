/*
 * Hosts a portrait picking flow and returns its result to the caller. On creation it requests
 * storage and camera permissions. Once all are granted it queues a message that launches
 * PortraitPicker. The picker's activity result is turned into a file path by
 * PortraitPicker.handleResult, then wrapped in a PortraitBean that is returned with RESULT_OK. A
 * denied permission finishes the activity without setting a result.
 */
package cn.velveren.app.widget.portrait

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.helper.AppEntryHelper
import cn.velveren.app.base.permission.PermissionRequester
import cn.velveren.app.utils.ResourceUtils
import java.io.File

class PortraitSelectorActivity : BaseActivity() {
    /**
     * Only message code 0 is acted on, and the launch is skipped if the activity is already
     * finishing. The callback returns true for every message.
     */
    private var mHandler = Handler(Handler.Callback { msg: Message ->
        if (!this@PortraitSelectorActivity.isFinishing && 0 == msg.what) {
            PortraitPicker.launch(this@PortraitSelectorActivity)
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_select)
        requestStoragePermissions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 0 (RESULT_CANCELED) for request codes 17, 18 or 19 finishes the
        // activity.
        if (resultCode == 0 && (requestCode == 17 || requestCode == 18 || requestCode == 19)) {
            finish()
        }
        // The path from handleResult decides whether a result is set.
        setResultAndFinish(PortraitPicker.handleResult(this, requestCode, resultCode, data))
    }

    private fun requestStoragePermissions() {
        val permissions = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val descriptions = listOf(ResourceUtils.getString(R.string.permission_access_external_storage), ResourceUtils.getString(R.string.permission_access_external_storage), ResourceUtils.getString(R.string.permission_access_camera))
        PermissionRequester.requestPermissions(this, permissions, descriptions, PermissionResultCallback())
    }

    fun setResultAndFinish(picPath: String?) {
        // A null or empty path sets no result and leaves the activity open.
        if (!TextUtils.isEmpty(picPath)) {
            val bean = PortraitBean()
            bean.path = picPath
            bean.isCut = PortraitPicker.isCut()
            // On Android Q and later the Uri comes from PortraitFileProvider; earlier versions use
            // a plain file Uri built from the path.
            bean.uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PortraitFileProvider.getUri(this, picPath!!)
            } else {
                Uri.fromFile(File(picPath!!))
            }
            val resultIntent = Intent()
            // Callers read the bean under the extra key "picture_result".
            resultIntent.putExtra("picture_result", bean)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private inner class PermissionResultCallback : (List<String>, List<String>) -> Unit {
        override fun invoke(granted: List<String>, denied: List<String>) {
            onPermissionsResult(granted, denied)
        }

        fun onPermissionsResult(granted: List<String>, denied: List<String>) {
            // Every requested permission must be granted. A single denial finishes the activity.
            if (denied.isEmpty()) {
                AppEntryHelper.setup(this@PortraitSelectorActivity.javaClass, R.mipmap.ic_launcher, ResourceUtils.getString(R.string.app_name))
                // A zero delay still posts the launch to the message queue, so it runs after this
                // callback returns rather than inside it.
                mHandler.sendEmptyMessageDelayed(0, 0)
            } else {
                finish()
            }
        }
    }
}
