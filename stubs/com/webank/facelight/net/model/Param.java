package com.webank.facelight.net.model;

/** Stand-in for the face-verify SDK's session parameters (its internals are not served): kept as they are set. */
public final class Param {
    private static String appId = "";
    private static String userId = "";
    private static String version = "";
    private static String gradeCompareType;
    private static String csrfToken;

    private Param() {
    }

    public static String getAppId() {
        return appId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getVersion() {
        return version;
    }

    public static void setGradeCompareType(String type) {
        gradeCompareType = type;
    }

    public static void setCsrfToken(String token) {
        csrfToken = token;
    }
}
