package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit, which is not served here: crash reporting is not rebuilt. */
public abstract class Kit {
}
