package com.webank.mbank.wehttp2;

/** Stand-in for the face-verify SDK's HTTP client (its internals are not served): keeps its settings; it reaches no server here. */
public class WeOkHttp {
    private final Config config = new Config();

    public Config config() {
        return config;
    }

    public static class Config {
        private String baseUrl = "";
        private long connectTimeout, readTimeout, writeTimeout;
        private WeLog.Builder log;
        private boolean cookieMemory;

        public Config timeout(long connect, long read, long write) {
            connectTimeout = connect;
            readTimeout = read;
            writeTimeout = write;
            return this;
        }

        public Config log(WeLog.Builder log) {
            this.log = log;
            return this;
        }

        public Config cookieMemory() {
            cookieMemory = true;
            return this;
        }

        public Config baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
