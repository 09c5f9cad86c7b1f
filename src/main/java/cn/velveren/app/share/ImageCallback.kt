/*
 * Two-way result callback: a nullable Bitmap on success, or a failure with no detail.
 */
package cn.velveren.app.share

import android.graphics.Bitmap

interface ImageCallback {
    fun onSuccess(bitmap: Bitmap?)
    fun onFailure()
}
