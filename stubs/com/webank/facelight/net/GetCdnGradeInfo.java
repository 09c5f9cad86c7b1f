package com.webank.facelight.net;

import java.util.List;

/** Stand-in for the face-verify SDK's settings answer (its internals are not served): the fields its callback reads. */
public final class GetCdnGradeInfo {
    private GetCdnGradeInfo() {
    }

    public static class specialSet {
        public List<String> appIdSet;
        public String outOfTime, turingTime, recordTime, authType, dialogType, androidFaceAreaMax, androidFaceAreaMin,
                androidFaceYawMax, androidFaceYawMin, androidFacePitchMax, androidFacePitchMin, androidFaceRollMax,
                androidFaceRollMin;
        public int highPixelAndroidVersionThresgold;
    }

    public static class GetGradeInfoResponse {
        public String outOfTime, turingTime, recordTime, authType, dialogType, androidLightScore, androidFaceAreaMax,
                androidFaceAreaMin, androidFaceYawMax, androidFaceYawMin, androidFacePitchMax, androidFacePitchMin,
                androidFaceRollMax, androidFaceRollMin, androidFacePointsVis, androidFacePointsPercent, androidUseHighPixel;
        public int highPixelAndroidVersionThresgold;
        public specialSet[] specialAppIdSet;
    }
}
