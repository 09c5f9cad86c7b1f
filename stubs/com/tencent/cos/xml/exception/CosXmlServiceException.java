package com.tencent.cos.xml.exception;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: a failure the service reports. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
