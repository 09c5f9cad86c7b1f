package com.tencent.qcloud.core.auth;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: temporary session credentials. */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
    }
}
