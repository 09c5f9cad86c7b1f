package cn.velveren.app.testing;

import android.content.Context;
import android.content.SharedPreferences;
import cn.velveren.app.base.system.BaseApplication;
import com.tencent.srmsdk.storage.IMMKV;
import com.tencent.srmsdk.storage.MmkvStorage;
import com.tencent.srmsdk.utils.Utils;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: MMKV's native library does not load on the test host, so the app's storage is put on
 * plain SharedPreferences for the tests that read or write it, under an application that starts only
 * the SDK utilities the network setup reads (the program's own start-up needs MMKV).
 */
public final class PrefsStorage implements IMMKV {
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            Utils.Companion.init(this);
            MmkvStorage.INSTANCE.setMmkv(new PrefsStorage(getSharedPreferences("mmkv", Context.MODE_PRIVATE)));
            try { // Storage's application, which Storage.init would set (SharePreferenceSys reads it)
                java.lang.reflect.Field application = com.tencent.srmsdk.storage.Storage.class.getDeclaredField("application");
                application.setAccessible(true);
                application.set(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private PrefsStorage(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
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
