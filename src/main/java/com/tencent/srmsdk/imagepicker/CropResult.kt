/*
 * Outcome of a crop. Success means RESULT_OK or RESULT_FIRST_USER, and the output uri stays
 * private.
 */
package com.tencent.srmsdk.imagepicker

import android.app.Activity
import android.net.Uri

class CropResult(
    private val resultCode: Int = 0,
    private val uri: Uri?
){
    val isSuccess: Boolean get() = resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER
}
