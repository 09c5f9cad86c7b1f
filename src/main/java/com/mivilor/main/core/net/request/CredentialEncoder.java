package com.mivilor.main.core.net.request;

import com.mivilor.main.core.datastorage.DataHelper;

import java.util.HashMap;

/**
 * The member service's request form: the called method's name and its parameters as one JSON text.
 */
public class CredentialEncoder {
    public static HashMap<String, Object> encode(String method, Object params) {
        HashMap<String, Object> encoded = new HashMap<>();
        encoded.put("method", method);
        encoded.put("params", DataHelper.gson.toJson(params));
        return encoded;
    }
}
