package com.webank.facelight.tools.crypto;

/**
 * Stand-in for the face-verify SDK's answer decryption (its internals are not served). The service's keys can't be
 * had, so no answer is decrypted: decrypt always fails.
 */
public final class ResponseDecryptor {
    private static final ResponseDecryptor INSTANCE = new ResponseDecryptor();

    private ResponseDecryptor() {
    }

    public static ResponseDecryptor getInstance() {
        return INSTANCE;
    }

    public <T> T decrypt(String data, Class<T> type) throws Exception {
        throw new Exception("no key to decrypt the face verification answer");
    }
}
