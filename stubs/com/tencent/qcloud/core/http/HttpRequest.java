package com.tencent.qcloud.core.http;

import java.net.URL;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: a request description. */
public class HttpRequest<T> {
    HttpRequest() {
    }

    public static class Builder<T> {
        public Builder<T> url(URL url) {
            return this;
        }

        public Builder<T> method(String method) {
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>();
        }
    }
}
