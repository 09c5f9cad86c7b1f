package cn.velveren.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a password for the account service (Base64 of its UTF-8 bytes) and decodes it again.
 */
public class EncryptUtil {

	public static String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decrypt(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
