/*
 * Key-value store contract that is both a SharedPreferences reader and its Editor, adding typed
 * decode calls that take a default and encode calls returning a Boolean.
 */
package com.tencent.srmsdk.storage

import android.content.SharedPreferences

interface IMMKV : SharedPreferences, SharedPreferences.Editor {

    fun decodeBool(key: String, defaultValue: Boolean): Boolean

    fun decodeString(key: String, defaultValue: String): String

    fun decodeLong(key: String, defaultValue: Long): Long

    fun decodeStringSet(key: String, defValues: Set<String>): Set<String>

    fun encode(key: String, value: Boolean): Boolean

    fun encode(key: String, value: String): Boolean

    fun encode(key: String, value: Long): Boolean

    fun encode(key: String, value: Set<String>): Boolean
}
