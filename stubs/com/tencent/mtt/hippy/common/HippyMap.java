package com.tencent.mtt.hippy.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Hippy SDK's map (not served), in which native code and a page's script pass values. */
public class HippyMap {
    private final Map<String, Object> values = new HashMap<>();

    public void pushString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        return v instanceof Boolean && (Boolean) v;
    }
}
