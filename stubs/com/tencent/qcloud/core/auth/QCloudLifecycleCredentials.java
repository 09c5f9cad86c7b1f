package com.tencent.qcloud.core.auth;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: credentials with a lifetime. */
public interface QCloudLifecycleCredentials {
}
