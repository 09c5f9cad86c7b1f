package com.mivilor.main.core.net.request;

import java.lang.reflect.Type;

/** Turns a response body into the object that a request's callback gets. */
public interface HttpPaser {
    Object parse(byte[] body, Type returnType) throws Exception;
}
