package com.tencent.cos.xml;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: the service settings. */
public class CosXmlServiceConfig {
    private final String region;

    CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
