package com.webank.facelight.config;

/** Stand-in for the face-verify SDK's configuration (its internals are not served): the liveness-check modes. */
public final class FaceVerifyConfig {
    private FaceVerifyConfig() {
    }

    public enum GradeType { GRADE }
}
