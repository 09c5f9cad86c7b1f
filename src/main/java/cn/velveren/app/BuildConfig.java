package cn.velveren.app;

/** The build's constants (the build here writes no BuildConfig of its own). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "cn.velveren.app";

    private BuildConfig() {
    }
}
