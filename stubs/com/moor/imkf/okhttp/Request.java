// Stand-in for the 7moor SDK's bundled HTTP client (com.moor.imkf.okhttp), which is not served here: hands on to okhttp3.
package com.moor.imkf.okhttp;

public class Request {
    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
