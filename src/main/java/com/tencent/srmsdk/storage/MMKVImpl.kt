/*
 * Adapts one MMKV instance to the IMMKV interface by forwarding each call to it unchanged, except
 * for two decode methods that add a null fallback. Callers get MMKV's typed encode and decode API
 * and the SharedPreferences and Editor methods, all backed by the same store.
 */
package com.tencent.srmsdk.storage

import android.content.SharedPreferences

import com.tencent.mmkv.MMKV

/**
 * The wrapped instance is public, so code holding this object can also reach MMKV directly.
 */
class MMKVImpl(val mmkv: MMKV) : IMMKV {

    override fun getAll(): Map<String, *> = mmkv.all

    override fun clear(): SharedPreferences.Editor {
        return mmkv.clear()
    }

    override fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    override fun decodeLong(key: String, defaultValue: Long): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    override fun decodeString(key: String, defaultValue: String): String {
        // If MMKV yields null, defaultValue is returned instead, so this method never returns
        // null.
        return mmkv.decodeString(key, defaultValue) ?: defaultValue
    }

    override fun decodeStringSet(key: String, defaultValue: Set<String>): Set<String> {
        // Same null fallback as decodeString, so the result is never null.
        return mmkv.decodeStringSet(key, defaultValue) ?: defaultValue
    }

    /**
     * Each encode overload returns MMKV's own success flag.
     */
    override fun encode(key: String, value: Boolean): Boolean {
        return mmkv.encode(key, value)
    }

    override fun encode(key: String, value: String): Boolean {
        return mmkv.encode(key, value)
    }

    override fun encode(key: String, value: Long): Boolean {
        return mmkv.encode(key, value)
    }

    override fun encode(key: String, value: Set<String>): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * The SharedPreferences-style methods pass nullable keys through exactly as given, so any null
     * handling is MMKV's.
     */
    override fun contains(key: String?): Boolean {
        return mmkv.contains(key)
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return mmkv.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String?, defaultValue: Int): Int {
        return mmkv.getInt(key, defaultValue)
    }

    override fun getFloat(key: String?, defaultValue: Float): Float {
        return mmkv.getFloat(key, defaultValue)
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        return mmkv.getLong(key, defaultValue)
    }

    override fun getString(key: String?, defaultValue: String?): String? {
        return mmkv.getString(key, defaultValue)
    }

    override fun getStringSet(key: String?, defaultValue: Set<String>?): Set<String>? {
        return mmkv.getStringSet(key, defaultValue)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        mmkv.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        mmkv.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Put and remove calls return MMKV's Editor as well, so they can be chained in
     * SharedPreferences style.
     */
    override fun edit(): SharedPreferences.Editor {
        return mmkv.edit()
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        return mmkv.putLong(key, value)
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        return mmkv.putInt(key, value)
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        return mmkv.remove(key)
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        return mmkv.putBoolean(key, value)
    }

    override fun putStringSet(key: String?, values: Set<String>?): SharedPreferences.Editor {
        return mmkv.putStringSet(key, values)
    }

    /**
     * Both commit and apply are forwarded directly, so their behavior is whatever MMKV defines.
     */
    override fun commit(): Boolean {
        return mmkv.commit()
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        return mmkv.putFloat(key, value)
    }

    override fun apply() {
        mmkv.apply()
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        return mmkv.putString(key, value)
    }

}
