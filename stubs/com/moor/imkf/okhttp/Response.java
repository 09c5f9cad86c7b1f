// Stand-in for the 7moor SDK's bundled HTTP client (com.moor.imkf.okhttp), which is not served here: hands on to okhttp3.
package com.moor.imkf.okhttp;

public class Response {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBody body() {
        return response.body() == null ? null : new ResponseBody(response.body());
    }
}
