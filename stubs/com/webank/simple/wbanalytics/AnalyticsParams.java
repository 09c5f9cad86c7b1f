package com.webank.simple.wbanalytics;

/** Stand-in for the face-verify SDK's analytics parameters (its internals are not served): kept as set. */
public final class AnalyticsParams {
    private static String gradeCompareType;

    private AnalyticsParams() {
    }

    public static void setGradeCompareType(String type) {
        gradeCompareType = type;
    }
}
