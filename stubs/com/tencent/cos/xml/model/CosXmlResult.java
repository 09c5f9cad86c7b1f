package com.tencent.cos.xml.model;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: a result. */
public class CosXmlResult {
    public String accessUrl;
}
