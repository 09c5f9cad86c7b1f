/*
 * Returns the response body decoded as UTF-8 text, whatever return type the request asked for.
 */
package com.mivilor.main.core.net.request;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** The body as UTF-8 text. */
class $StringParser implements HttpPaser {
    @Override
    public Object parse(byte[] body, Type returnType) {
        return new String(body, StandardCharsets.UTF_8);
    }
}
