/*
 * Outcome of a picture pick: an optional uri and a success flag.
 */
package com.tencent.srmsdk.imagepicker

import android.net.Uri

class PictureResult (
    val uri: Uri?,
    val isSuccess: Boolean,
)
