/*
 * Activity result contract that starts the camera app with an output Uri and returns that Uri on
 * success. createIntent either reuses a preset intent or creates a new target, and parseResult
 * reads the Uri stored on the same instance. One instance should therefore serve only one capture
 * at a time.
 */
package com.tencent.srmsdk.imagepicker

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

class TakeCamera @JvmOverloads constructor(
    private val authorities: String,
    private val opened: Boolean = true,
    private var intent: Intent? = null
) : ActivityResultContract<Unit, TakeResult>() {
    var uri: Uri? = null
    /**
     * Assigned only when createIntent builds its own intent; parseResult's cancel branch reads it
     * inside the try.
     */
    lateinit var context: Context
    override fun createIntent(context: Context, input: Unit): Intent {
        if (intent != null) {
            uri = intent!!.extras?.get(MediaStore.EXTRA_OUTPUT) as Uri
            return intent!!
        }
        this.context = context
        val imageFileName = System.currentTimeMillis().toString() + ".jpg"
        // On Q and later with opened true, the photo gets a MediaStore row under DCIM named by the
        // current time in milliseconds. Otherwise it gets a file in the external cache, exposed
        // through the FileProvider authorities.
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && opened) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            val imagePath = context.externalCacheDir!!.absolutePath
            FileProvider.getUriForFile(context, authorities, File(imagePath, imageFileName))
        }
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TakeResult {
        return if (resultCode == Activity.RESULT_OK) {
            TakeResult(uri, resultCode == Activity.RESULT_OK)
        } else {
            //如果用户取消拍照，则需要删除占位用的Uri
            if (uri != null && graterThanQ()) {
                // The delete runs only when graterThanQ() holds; any error is logged, and the
                // result is still a failure.
                try {
                    context.contentResolver.delete(uri!!, null, null)
                } catch (e: Throwable) {
                    Log.e("tryCatch", e.toString())
                }
            }
            TakeResult(null, false)
        }
    }
}
