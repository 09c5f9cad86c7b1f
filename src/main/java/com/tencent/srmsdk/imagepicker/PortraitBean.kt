/*
 * Parcelable result that PortraitSelectorActivity puts under PICTURE_RESULT: the file path, the
 * uri, and whether cropping was enabled.
 */
package com.tencent.srmsdk.imagepicker

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PortraitBean(
    var path: String? = "",
    var uri: Uri? = null,
    var isCut: Boolean = false
) : Parcelable
