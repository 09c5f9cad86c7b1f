package com.tencent.cos.xml.exception;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: a client-side failure. */
public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
