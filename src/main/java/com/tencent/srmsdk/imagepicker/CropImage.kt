/*
 * An ActivityResultContract that builds a system crop intent from a CropRequest and turns the crop
 * screen's result code into a CropResult. createIntent must run before parseResult. It stores the
 * context, the source uri and the output uri that createCropIntent placed in the intent, and
 * parseResult reads all three.
 */
package com.tencent.srmsdk.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract

class CropImage: ActivityResultContract<CropRequest, CropResult>() {

    private var mOutUri: Uri? = null
    lateinit var context: Context
    lateinit var uri: Uri

    override fun createIntent(context: Context, input: CropRequest): Intent {
        this.context = context
        this.uri = input.uri
        val cropIntent = createCropIntent(context, input.aspectX, input.aspectY, input.outputX, input.outputY, input.uri)
        // Kept so parseResult can return the output, or delete it when the crop does not succeed.
        // It is null if the intent carries no EXTRA_OUTPUT.
        mOutUri = cropIntent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        return cropIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CropResult {
        // Any code other than -1 (RESULT_OK) yields a null uri. On API 30 and up it also deletes
        // the MediaStore row that createCropIntent inserted.
        if (resultCode != -1) {
            val outUri = mOutUri
            if (outUri != null && graterThanQ()) {
                try {
                    context.contentResolver.delete(outUri, null, null)
                } catch (e: Throwable) {
                    Log.e("tryCatch", e.toString())
                }
            }
            return CropResult(resultCode, null)
        }

        val uri = if (resultCode == Activity.RESULT_OK) mOutUri else this.uri
        return CropResult(resultCode, uri)
    }

}
