/*
 * Extension functions that build an explicit Intent for a reified target class from a Context,
 * Activity, Fragment or View, optionally add flags and extras, and launch it with or without a
 * result. Extras pass through toBundle, which turns a key/value pair array into a Bundle by
 * checking each value's runtime type. A flags value of -1 means no flags are added. A separate
 * helper turns a JSON array string into a typed list with Gson.
 */
package com.tencent.srmsdk.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.Serializable

inline fun <reified T> Context.startActivity(
    flags: Int = -1,
    params: Array<Pair<String, Any?>>? = null,
    requestCode: Int = -1
) {
    val intent = Intent(this, T::class.java)
    // -1 is the sentinel for no flags; any other value is OR-ed into the Intent with addFlags.
    if (flags != -1) {
        intent.addFlags(flags)
    }
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
    // not an Activity, such as an Application or Service.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    if (params != null) {
        intent.putExtras(params.toBundle())
    }
    startActivity(intent)
}

inline fun <reified T> Fragment.startActivity(
    flags: Int = -1,
    params: Array<Pair<String, Any?>>? = null
) {
    val activity = this.activity
    // When the fragment is not attached to an activity, nothing is started.
    if (activity != null) {
        val intent = Intent(activity, T::class.java)
        if (flags != -1) {
            intent.addFlags(flags)
        }
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        if (params != null) {
            intent.putExtras(params.toBundle())
        }
        activity.startActivity(intent)
    }

}

/**
 * Runtime types are checked in order and the first matching branch wins, so a value that is both
 * Serializable and Parcelable is stored with putSerializable. A value that matches no branch adds
 * no entry. A later pair with the same key overwrites an earlier one.
 */
fun Array<out Pair<String, Any?>>.toBundle() = Bundle().also {
    forEach { pair ->
        val value = pair.second
        when (value) {
            // A null value still creates the key, mapped to null.
            null -> it.putSerializable(pair.first, null)
            is Int -> it.putInt(pair.first, value)
            is Long -> it.putLong(pair.first, value)
            is CharSequence -> it.putCharSequence(pair.first, value)
            is String -> it.putString(pair.first, value)
            is Float -> it.putFloat(pair.first, value)
            is Double -> it.putDouble(pair.first, value)
            is Char -> it.putChar(pair.first, value)
            is Short -> it.putShort(pair.first, value)
            is Boolean -> it.putBoolean(pair.first, value)
            is Serializable -> it.putSerializable(pair.first, value)
            is Parcelable -> it.putParcelable(pair.first, value)
            is IntArray -> it.putIntArray(pair.first, value)
            is LongArray -> it.putLongArray(pair.first, value)
            is FloatArray -> it.putFloatArray(pair.first, value)
            is DoubleArray -> it.putDoubleArray(pair.first, value)
            is CharArray -> it.putCharArray(pair.first, value)
            is ShortArray -> it.putShortArray(pair.first, value)
            is BooleanArray -> it.putBooleanArray(pair.first, value)
            is Array<*> -> {
                when {
                    Array<CharSequence>::class.java.isInstance(value) -> {
                        @Suppress("UNCHECKED_CAST")
                        it.putCharSequenceArray(pair.first, value as Array<CharSequence>)
                    }
                    Array<String>::class.java.isInstance(value) -> {
                        @Suppress("UNCHECKED_CAST")
                        it.putStringArray(pair.first, value as Array<String>)
                    }
                    Array<Parcelable>::class.java.isInstance(value) -> {
                        @Suppress("UNCHECKED_CAST")
                        it.putParcelableArray(pair.first, value as Array<Parcelable>)
                    }
                }
            }
        }
    }
}


inline fun <reified T> View.startActivityForResult(
    flags: Int = -1,
    params: Array<Pair<String, Any?>>? = null,
    requestCode: Int = -1
) {
    // The view's own context must be an Activity, or this cast throws ClassCastException.
    val context = context as Activity
    val intent = Intent(context, T::class.java)
    if (flags != -1) {
        intent.addFlags(flags)
    }

    if (params != null) {
        intent.putExtras(params.toBundle())
    }
    // With the default requestCode of -1, no result is returned, so the call acts like a plain
    // start.
    context.startActivityForResult(intent, requestCode)
}

inline fun <reified T> Activity.startActivityForResult(
    flags: Int = -1,
    params: Array<Pair<String, Any?>>? = null,
    requestCode: Int = -1
) {
    val intent = Intent(this, T::class.java)
    if (flags != -1) {
        intent.addFlags(flags)
    }

    if (params != null) {
        intent.putExtras(params.toBundle())
    }
    startActivityForResult(intent, requestCode)
}

inline fun <reified T> Fragment.startActivityForResult(
    flags: Int = -1,
    params: Array<Pair<String, Any?>>? = null,
    requestCode: Int = -1
) {
    val activity = this.activity
    if (activity != null) {
        val intent = Intent(activity, T::class.java)
        if (flags != -1) {
            intent.addFlags(flags)
        }

        if (params != null) {
            intent.putExtras(params.toBundle())
        }
        // The request goes through the host activity, so the result reaches the activity's
        // onActivityResult, not the fragment's.
        activity.startActivityForResult(intent, requestCode)
    }

}

/**
 * Parses json as a JSON array and converts each element to cls with Gson, keeping their order.
 * "[]" gives an empty list. A value that is not an array makes asJsonArray throw
 * IllegalStateException.
 */
fun <T> Activity.jsonStringToList(json: String?, cls: Class<T>): List<T> {
    val list = ArrayList<T>()
    val array = JsonParser().parse(json).asJsonArray
    array.forEach {
        list.add(Gson().fromJson(it, cls))
    }
    return list
}
