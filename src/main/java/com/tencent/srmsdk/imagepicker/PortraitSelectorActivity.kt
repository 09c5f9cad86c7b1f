/*
 * A screen that asks for storage and camera permissions, then starts picking a portrait and
 * returns it to its caller. If any permission is denied, it finishes at once; otherwise a handler
 * message triggers getPortrait. Results of the album, camera and crop steps come back through
 * onActivityResult. Once a non-empty path is produced, it is wrapped in a PortraitBean and
 * returned with RESULT_OK.
 */
package com.tencent.srmsdk.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.tencent.srmsdk.permission.handleRequestPermission
import java.io.File

class PortraitSelectorActivity : AppCompatActivity() {

    private var mHandler: Handler = Handler(Handler.Callback {
        // The message is skipped if the activity is already finishing, for example after a denial.
        if (!isFinishing) {
            when (it.what) {
                0 -> getPortrait(this)
            }
        }
        return@Callback true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_select)
        registerActivityResult(this)
        requestPermission()
    }

    private fun requestPermission() {
        handleRequestPermission(this,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA),
            listOf(application.resources.getString(R.string.permission_access_external_storage),
                application.resources.getString(R.string.permission_access_external_storage),
                application.resources.getString(R.string.permission_access_camera))
        ) { _, denied ->
           if (denied.isEmpty()) {
               mHandler.sendEmptyMessageDelayed(0, 0)
           } else {
               finish()
           }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled album, camera or crop step finishes the screen, but setResultAndFinish still
        // runs afterwards.
        if (resultCode == Activity.RESULT_CANCELED) {
            when(requestCode) {
                ImagePickerConstants.GET_BY_ALBUM, ImagePickerConstants.GET_BY_CAMERA, ImagePickerConstants.CROP -> {
                    finish()
                }
            }
        }
        setResultAndFinish(onActivityResult(this, requestCode, resultCode, data))
    }

    fun setResultAndFinish(s: String?) {
        // A null or empty path leaves the result unset and the activity open.
        if (!TextUtils.isEmpty(s)) {
            val bean = PortraitBean()
            bean.path = s
            bean.isCut = mCropEnabled
            // From API 29 the uri comes from a MediaStore lookup of the path, which may insert a
            // row; on earlier versions it is a plain file uri.
            bean.uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageUtils.getImageUri(this, s!!) else Uri.fromFile(File(s!!))
            val intent = Intent()
            intent.putExtra(ImagePickerConstants.PICTURE_RESULT, bean)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

}
