package com.tencent.cos.xml.transfer;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: the transfer settings. */
public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
