// Stand-in for the 7moor SDK's bundled HTTP client (com.moor.imkf.okhttp), which is not served here: hands on to okhttp3.
package com.moor.imkf.okhttp;

import java.io.IOException;

public class Call {
    private final okhttp3.Call call;
    private final Request request;

    Call(okhttp3.Call call, Request request) {
        this.call = call;
        this.request = request;
    }

    public Response execute() throws IOException {
        return new Response(call.execute());
    }

    public void enqueue(final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(new Response(response));
            }
        });
    }
}
