package com.tencent.srmsdk.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: MMKV's native library does not load on the JVM, so tests keep the app's key-value store in the
 * host's SharedPreferences. {@link #install(Application)} puts it in MmkvStorage and gives Storage its application
 * (what Storage.init does, but for MMKV's native start).
 */
public final class MemoryMmkv implements IMMKV {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private MemoryMmkv(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public static void install(Application app) throws ReflectiveOperationException {
        Field application = Storage.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, app);
        SharedPreferences prefs = app.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        MmkvStorage.INSTANCE.setMmkv(new MemoryMmkv(prefs));
    }

    @Override public boolean decodeBool(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }
    @Override public String decodeString(String key, String defaultValue) { return prefs.getString(key, defaultValue); }
    @Override public long decodeLong(String key, long defaultValue) { return prefs.getLong(key, defaultValue); }
    @Override public Set<String> decodeStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public boolean encode(String key, boolean value) { return editor.putBoolean(key, value).commit(); }
    @Override public boolean encode(String key, String value) { return editor.putString(key, value).commit(); }
    @Override public boolean encode(String key, long value) { return editor.putLong(key, value).commit(); }
    @Override public boolean encode(String key, Set<String> value) { return editor.putStringSet(key, value).commit(); }
    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    @Override public SharedPreferences.Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { prefs.registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { prefs.unregisterOnSharedPreferenceChangeListener(listener); }
    @Override public SharedPreferences.Editor putString(String key, String value) { editor.putString(key, value); return this; }
    @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) { editor.putStringSet(key, values); return this; }
    @Override public SharedPreferences.Editor putInt(String key, int value) { editor.putInt(key, value); return this; }
    @Override public SharedPreferences.Editor putLong(String key, long value) { editor.putLong(key, value); return this; }
    @Override public SharedPreferences.Editor putFloat(String key, float value) { editor.putFloat(key, value); return this; }
    @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { editor.putBoolean(key, value); return this; }
    @Override public SharedPreferences.Editor remove(String key) { editor.remove(key); return this; }
    @Override public SharedPreferences.Editor clear() { editor.clear(); return this; }
    @Override public boolean commit() { return editor.commit(); }
    @Override public void apply() { editor.apply(); }
}
