/*
 * Wraps Android's Base64 with the NO_WRAP flag, so encoded text has no line breaks, and maps null
 * input to an empty string or an empty array.
 */
package com.mivilor.main.core.secure;

import android.util.Base64;

public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static String encodeToString(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}
