package com.mivilor.main.core.secure;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSA {
    private RSA() {
    }

    /** RSA (PKCS#1 padding) of the data under the X.509 public key given in Base64, or the one that the setting shop.rsaPublicKey names (the stand-in server's). */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        publicKey = System.getProperty("shop.rsaPublicKey", publicKey);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Encoder.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
