/*
 * Builds an OS label by putting "Android" directly before the platform release string, with no
 * space between them.
 */
package cn.velveren.app.utils

import android.os.Build

object AndroidVersionInfo  {
        fun getOsName() : String {
            return "Android" + Build.VERSION.RELEASE
        }
}
