// Stand-in for the 7moor SDK's bundled HTTP client (com.moor.imkf.okhttp), which is not served here: hands on to okhttp3.
package com.moor.imkf.okhttp;

public class OkHttpClient {
    final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request), request);
    }
}
