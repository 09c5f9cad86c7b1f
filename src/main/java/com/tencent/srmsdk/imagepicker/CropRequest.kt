/*
 * Input for CropImage: the source image uri, plus aspect ratio and output size, which default to
 * 0.
 */
package com.tencent.srmsdk.imagepicker

import android.net.Uri

class CropRequest @JvmOverloads constructor(
    val uri: Uri,
    val aspectX: Int = 0,
    val aspectY: Int = 0,
    val outputX: Int = 0,
    val outputY: Int = 0,
    val opened: Boolean = false
)
