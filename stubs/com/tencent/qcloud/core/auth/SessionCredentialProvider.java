package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.http.HttpRequest;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: a provider that asks a credentials server. */
public class SessionCredentialProvider implements QCloudCredentialProvider {
    public SessionCredentialProvider(HttpRequest<String> request) {
    }
}
