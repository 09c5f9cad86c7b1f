/*
 * Decodes the response body as UTF-8 and parses it into a JSONObject; the return type is unused,
 * and text that is not a JSON object throws to the caller.
 */
package com.mivilor.main.core.net.request;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** The body as an org.json JSONObject. */
class $JSONObjectParser implements HttpPaser {
    @Override
    public Object parse(byte[] body, Type returnType) throws Exception {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }
}
