package com.tencent.qcloud.core.auth;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: a provider that fetches fresh credentials. */
public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials();
}
