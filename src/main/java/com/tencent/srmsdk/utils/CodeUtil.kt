/*
 * Looks up resources through Utils.application, so each call needs it set first. Every method is
 * static for Java callers.
 */
package com.tencent.srmsdk.utils

import androidx.core.content.ContextCompat

/**
 * Reads the app's resources through the application that [Utils.init] stored.
 */
object CodeUtil {

    /**
     * With no args the plain string is returned, so a text that contains % is not treated as a
     * format.
     */
    @JvmStatic
    fun getStringFromResource(id: Int, vararg args: Any?): String =
        if (args.isEmpty()) Utils.application.getString(id) else Utils.application.getString(id, *args)

    @JvmStatic
    fun getColorFromResource(id: Int): Int = ContextCompat.getColor(Utils.application, id)

    @JvmStatic
    fun getStringArrayFromRecource(id: Int): Array<String> = Utils.application.resources.getStringArray(id)

    @JvmStatic
    fun getDimensionFromResource(id: Int): Int = Utils.application.resources.getDimensionPixelSize(id)
}
