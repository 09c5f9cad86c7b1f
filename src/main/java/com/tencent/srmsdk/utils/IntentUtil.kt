/*
 * Reads typed values from an Intent or Bundle that may be null, returning the caller's default
 * when the container is null or the platform getter finds no value for the key. Each value type
 * has one overload per container, except Float, which has only a Bundle version.
 */
package com.tencent.srmsdk.utils

import android.content.Intent
import android.os.Bundle

object IntentUtil {

    /**
     * A null intent skips the lookup, so getIntExtra(null, "k", 5) returns 5.
     */
    fun getIntExtra(intent: Intent?, key: String, defaultValue: Int): Int{
        return intent?.getIntExtra(key, defaultValue) ?: defaultValue
    }
    fun getIntExtra(bundle: Bundle?, key: String, defaultValue: Int): Int{
        return bundle?.getInt(key, defaultValue) ?: defaultValue
    }


    /**
     * Intent.getStringExtra takes no default and returns null for a missing key, so the elvis
     * falls back to defaultValue, which is an empty string when not given.
     */
    fun getStringExtra(intent: Intent?, key: String, defaultValue: String = ""): String{
        return intent?.getStringExtra(key) ?: defaultValue
    }
    /**
     * Bundle.getString already takes the default; the elvis adds the case of a null bundle.
     */
    fun getStringExtra(intent: Bundle?, key: String, defaultValue: String = ""): String{
        return intent?.getString(key, defaultValue) ?: defaultValue
    }

    fun getLongExtra(bundle: Bundle?, key: String, defaultValue: Long): Long{
        return bundle?.getLong(key, defaultValue) ?: defaultValue
    }
    fun getLongExtra(intent: Intent?, key: String, defaultValue: Long): Long{
        return intent?.getLongExtra(key, defaultValue) ?: defaultValue
    }

    fun getBooleanExtra(bundle: Bundle?, key: String, defaultValue: Boolean): Boolean{
        return bundle?.getBoolean(key, defaultValue) ?: defaultValue
    }
    fun getBooleanExtra(intent: Intent?, key: String, defaultValue: Boolean): Boolean{
        return intent?.getBooleanExtra(key, defaultValue) ?: defaultValue
    }

    fun getDoubleExtra(bundle: Bundle?, key: String, defaultValue: Double): Double{
        return bundle?.getDouble(key, defaultValue) ?: defaultValue
    }
    fun getDoubleExtra(intent: Intent?, key: String, defaultValue: Double): Double{
        return intent?.getDoubleExtra(key, defaultValue) ?: defaultValue
    }

    fun getFloatExtra(bundle: Bundle?, key: String, defaultValue: Float): Float{
        return bundle?.getFloat(key, defaultValue) ?: defaultValue
    }
}
