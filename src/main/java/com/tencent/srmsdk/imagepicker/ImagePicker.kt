/*
 * Holds the Application and the dialog theme that other picker code reads. init must run before
 * ImageUtils.getFilePath, which reads the application; until then the theme stays -1.
 */
package com.tencent.srmsdk.imagepicker

import android.app.Application

class ImagePicker {
    companion object {
        internal lateinit var application: Application
        internal var dialogThemeRes: Int = -1
        fun init(app: Application, themeRes: Int = R.style.ThemeOverlay_AppCompat_Dialog) {
            this.application = app
            this.dialogThemeRes = themeRes
        }
    }
}
