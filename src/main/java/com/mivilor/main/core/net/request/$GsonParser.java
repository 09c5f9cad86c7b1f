package com.mivilor.main.core.net.request;

import com.google.gson.Gson;
import com.mivilor.main.core.datastorage.DataHelper;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** The body as JSON read by Gson into the request's return type (the text itself without one). */
class $GsonParser implements HttpPaser {
    private static final Gson GSON = DataHelper.gson;

    @Override
    public Object parse(byte[] body, Type returnType) {
        String text = new String(body, StandardCharsets.UTF_8);
        return returnType == null ? text : GSON.fromJson(text, returnType);
    }
}
