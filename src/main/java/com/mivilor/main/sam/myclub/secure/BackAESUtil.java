/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, using a fixed built-in key. The
 * ciphertext is returned as Base64 with no line breaks.
 */
package com.mivilor.main.sam.myclub.secure;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与后台约定的AES加密(AES/ECB/PKCS5Padding，结果为Base64)
 */
public class BackAESUtil {
	private static final String DEFAULT_KEY = "samclubmobile016";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String defaultEncrypt(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DEFAULT_KEY.getBytes(UTF8), "AES"));
			return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
