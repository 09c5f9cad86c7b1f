package com.tencent.qapmsdk.common.util;

/** Stand-in for QAPM's native library helper (the monitor is not served). */
public final class NativeLibUtil {
    private NativeLibUtil() {
    }

    public static final class Loader {
        private Loader() {
        }

        /** Loads the named native library; false when it can't be had (as on the JVM, where QAPM's hooks have none). */
        public static boolean loadLibrary(String libName) {
            try {
                System.loadLibrary(libName);
                return true;
            } catch (UnsatisfiedLinkError | SecurityException e) {
                return false;
            }
        }
    }
}
