package com.neweggcn.lib.json;

/** The maker's own: a JSON text that does not fit the type asked for. */
public class JsonParseException extends RuntimeException {
    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
