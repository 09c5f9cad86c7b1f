// Stand-in for the 7moor customer-service SDK (com.moor.imkf), which is not served here: the shared HTTP client.
package com.moor.imkf.http;

import com.moor.imkf.okhttp.OkHttpClient;

public final class HttpManager {
    public static final OkHttpClient httpClient = new OkHttpClient();

    private HttpManager() {
    }
}
