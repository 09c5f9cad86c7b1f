package com.tencent.qapmsdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the QAPM performance monitor, which is not served here: monitoring is not rebuilt; properties are kept and scenes do nothing. */
public final class QAPM {
    public static final int ModeStable = 1;
    private static final Map<Integer, Object> PROPERTIES = new HashMap<>();

    private QAPM() {
    }

    public static boolean setProperty(int key, Object value) {
        PROPERTIES.put(key, value);
        return true;
    }

    public static boolean beginScene(String scene, int mode) {
        return true;
    }
}
