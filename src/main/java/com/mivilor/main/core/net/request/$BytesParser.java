package com.mivilor.main.core.net.request;

import java.lang.reflect.Type;

/** The body's bytes as they are. */
class $BytesParser implements HttpPaser {
    @Override
    public Object parse(byte[] body, Type returnType) {
        return body;
    }
}
