/*
 * The collect switches are ignored here, where Beacon's builder records them.
 */
package com.tencent.beacon.event.open;

/** Stand-in for the Beacon analytics SDK's settings, which is not served here. */
public final class BeaconConfig {
    private BeaconConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder collectMACEnable(boolean enable) {
            return this;
        }

        public Builder collectAndroidIdEnable(boolean enable) {
            return this;
        }

        public Builder collectIMEIEnable(boolean enable) {
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
