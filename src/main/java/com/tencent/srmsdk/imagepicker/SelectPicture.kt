package com.tencent.srmsdk.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/** Contract for choosing a picture from the album: the picked image's uri, or no success when nothing was picked. */
class SelectPicture : ActivityResultContract<Unit, PictureResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

    override fun parseResult(resultCode: Int, intent: Intent?): PictureResult =
        PictureResult(intent?.data, resultCode == Activity.RESULT_OK && intent?.data != null)
}
