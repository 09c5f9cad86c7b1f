/*
 * Outcome of a capture or pick: the Uri and a success flag.
 */
package com.tencent.srmsdk.imagepicker

import android.net.Uri

class TakeResult(val uri: Uri?,val isSuccess: Boolean)
