/*
 * Opens a private SharedPreferences file under the given name, using the application stored by
 * Storage.init.
 */
package com.tencent.srmsdk.storage

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

internal object SharePreferenceCus {

    /**
     * [name] 将不加包名前缀。
     * */
    fun instance(name: String): SharedPreferences {
        return Storage.application.getSharedPreferences(name, MODE_PRIVATE)
    }

}
