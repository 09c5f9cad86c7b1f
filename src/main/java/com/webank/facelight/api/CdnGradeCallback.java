/*
 * Applies the remote grade configuration from the CDN request to the shared FaceVerifyManager,
 * then reports the outcome to analytics. onSuccess copies each non-empty string setting onto the
 * manager and accepts the high-pixel Android version threshold only when it is above 13. It then
 * lets any special group whose appId list contains Param.getAppId() override a subset of those
 * settings. Finally it decides whether VerifyParams switches to 720P by comparing the device SDK
 * level with the resulting threshold. The manager and context fields must be assigned before the
 * request completes, since both callbacks read them.
 */
package com.webank.facelight.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.webank.facelight.net.GetCdnGradeInfo;
import com.webank.facelight.net.model.Param;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.AnalyticsReporter;

import java.io.IOException;
import java.util.List;

/**
 * Callback for the CDN grade request; apart from the tag constant, its only state is the two
 * fields the caller fills in.
 */
class CdnGradeCallback implements WeReq.Callback<GetCdnGradeInfo.GetGradeInfoResponse> {
    private static final String TAG = "WbCloudFaceVerifySdk";

    /**
     * Shared manager whose package-private settings fields are overwritten here; it must be
     * non-null when onSuccess runs, because each accepted value is written straight into it.
     */
    FaceVerifyManager manager;
    /**
     * Passed to AnalyticsReporter for both the failure event and the success event.
     */
    Context context;

    @Override
    public void onStart(WeReq req) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailed(WeReq req, WeReq.ErrType type, int code, String msg, IOException e) {
        // A failed fetch changes nothing on the manager, so every setting keeps whatever value it
        // had before this request.
        WLogger.e(TAG, "cdn拉取设置信息失败，code=" + code + "; msg=" + msg);
        AnalyticsReporter.reportEvent(context, "faceservice_cdn_response", "onFailed:type=" + type + "code=" + code + ",msg=" + msg, null);
    }

    @Override
    public void onSuccess(WeReq req, GetCdnGradeInfo.GetGradeInfoResponse getGradeInfoResponse) {
        WLogger.e(TAG, "cdn拉取设置信息 onSuccess");
        // With a null response every setting is left untouched, but the success event at the end
        // is still reported.
        if (getGradeInfoResponse != null) {
            String time = getGradeInfoResponse.outOfTime;
            String turingSdkTime = getGradeInfoResponse.turingTime;
            String recordTime = getGradeInfoResponse.recordTime;
            String authType = getGradeInfoResponse.authType;
            String dialogType = getGradeInfoResponse.dialogType;
            String lightScore = getGradeInfoResponse.androidLightScore;
            String faceAreaMax = getGradeInfoResponse.androidFaceAreaMax;
            String faceAreaMin = getGradeInfoResponse.androidFaceAreaMin;
            String faceYawMax = getGradeInfoResponse.androidFaceYawMax;
            String faceYawMin = getGradeInfoResponse.androidFaceYawMin;
            String facePitchMax = getGradeInfoResponse.androidFacePitchMax;
            String facePitchMin = getGradeInfoResponse.androidFacePitchMin;
            String faceRollMax = getGradeInfoResponse.androidFaceRollMax;
            String faceRollMin = getGradeInfoResponse.androidFaceRollMin;
            String facePointsVis = getGradeInfoResponse.androidFacePointsVis;
            String facePointsPercent = getGradeInfoResponse.androidFacePointsPercent;

            // Each of the sixteen string settings follows the same rule. TextUtils.isEmpty treats
            // null and "" alike, so a missing value only logs and leaves the manager's earlier
            // value in place. Any non-empty text is stored verbatim, without parsing.
            if (TextUtils.isEmpty(time)) {
                WLogger.e(TAG, "cdn拉取的time为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的time=" + time);
                manager.outOfTime = time;
            }
            if (TextUtils.isEmpty(turingSdkTime)) {
                WLogger.e(TAG, "cdn拉取的turingSdkTime为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的turingSdkTime=" + turingSdkTime);
                manager.turingTime = turingSdkTime;
            }
            if (TextUtils.isEmpty(recordTime)) {
                WLogger.e(TAG, "cdn拉取的recordTime为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的recordTime=" + recordTime);
                manager.recordTime = recordTime;
            }
            if (TextUtils.isEmpty(authType)) {
                WLogger.e(TAG, "cdn拉取的authType为空！");
            } else {
                WLogger.e(TAG, "cdn拉取的authType=" + authType);
                manager.authType = authType;
            }
            if (TextUtils.isEmpty(dialogType)) {
                WLogger.e(TAG, "cdn拉取的dialogType为空！");
            } else {
                WLogger.e(TAG, "cdn拉取的dialogType=" + dialogType);
                manager.dialogType = dialogType;
            }
            if (TextUtils.isEmpty(lightScore)) {
                WLogger.e(TAG, "cdn拉取的lightScore为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的lightScore=" + lightScore);
                // The response's androidLightScore lands in the manager field lightDiffScore,
                // which buildLightProperties reports under that name.
                manager.lightDiffScore = lightScore;
            }
            if (TextUtils.isEmpty(faceAreaMax)) {
                WLogger.e(TAG, "cdn拉取的faceAreaMax为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的faceAreaMax=" + faceAreaMax);
                manager.lightFaceAreaMax = faceAreaMax;
            }
            if (TextUtils.isEmpty(faceAreaMin)) {
                WLogger.e(TAG, "cdn拉取的faceAreaMin为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的faceAreaMin=" + faceAreaMin);
                manager.lightFaceAreaMin = faceAreaMin;
            }
            if (TextUtils.isEmpty(faceYawMax)) {
                WLogger.e(TAG, "cdn拉取的faceYawMax为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的faceYawMax=" + faceYawMax);
                manager.lightFaceYawMax = faceYawMax;
            }
            if (TextUtils.isEmpty(faceYawMin)) {
                WLogger.e(TAG, "cdn拉取的faceYawMin为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的faceYawMin=" + faceYawMin);
                manager.lightFaceYawMin = faceYawMin;
            }
            if (TextUtils.isEmpty(facePitchMax)) {
                WLogger.e(TAG, "cdn拉取的facePitchMax为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的facePitchMax=" + facePitchMax);
                manager.lightFacePitchMax = facePitchMax;
            }
            if (TextUtils.isEmpty(facePitchMin)) {
                WLogger.e(TAG, "cdn拉取的facePitchMin为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的facePitchMin=" + facePitchMin);
                manager.lightFacePitchMin = facePitchMin;
            }
            if (TextUtils.isEmpty(faceRollMax)) {
                WLogger.e(TAG, "cdn拉取的faceRollMax为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的faceRollMax=" + faceRollMax);
                manager.lightFaceRollMax = faceRollMax;
            }
            if (TextUtils.isEmpty(faceRollMin)) {
                WLogger.e(TAG, "cdn拉取的faceRollMin为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的faceRollMin=" + faceRollMin);
                manager.lightFaceRollMin = faceRollMin;
            }
            if (TextUtils.isEmpty(facePointsVis)) {
                WLogger.e(TAG, "cdn拉取的facePointsVis为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的facePointsVis=" + facePointsVis);
                manager.lightPointsVis = facePointsVis;
            }
            if (TextUtils.isEmpty(facePointsPercent)) {
                WLogger.e(TAG, "cdn拉取的facePointsPercent为空！");
            } else {
                WLogger.d(TAG, "cdn拉取到的facePointsPercent=" + facePointsPercent);
                manager.lightPointsPercent = facePointsPercent;
            }
            //拉取安卓阈值
            if (getGradeInfoResponse.highPixelAndroidVersionThresgold != 0 && getGradeInfoResponse.highPixelAndroidVersionThresgold > 13) {
                WLogger.d(TAG, "cdn拉取到的" + "highPixelAndroidVersionThresgold=" + getGradeInfoResponse.highPixelAndroidVersionThresgold);
                manager.highPixelThreshold = getGradeInfoResponse.highPixelAndroidVersionThresgold;
            } else {
                WLogger.e(TAG, "cdn拉取到的阈值异常:" + getGradeInfoResponse.highPixelAndroidVersionThresgold + "使用默认值thresgold=" + manager.highPixelThreshold);
            }

            //解析特殊appid数组
            if (getGradeInfoResponse.specialAppIdSet == null || getGradeInfoResponse.specialAppIdSet.length == 0) {
                //无特殊set
            } else {
                WLogger.d(TAG, "need special appId set!");
                GetCdnGradeInfo.specialSet[] specialAppSet = getGradeInfoResponse.specialAppIdSet;
                //遍历appid数组
                for (int i = 0; i < specialAppSet.length; i++) {
                    List<String> appIdList = specialAppSet[i].appIdSet;
                    // A group with a null or empty appId list cannot match, so it is skipped.
                    if (appIdList == null || appIdList.size() <= 0) {
                        WLogger.e(TAG, "no appId SET!");
                        continue;
                    }
                    //遍历该组的appId列表
                    for (int j = 0; j < appIdList.size(); j++) {
                        String appId = appIdList.get(j);
                        // Empty entries are skipped, which also keeps the equals call from running
                        // on a null entry.
                        if (!TextUtils.isEmpty(appId)) {
                            // A match overrides only the three times, authType, dialogType and the
                            // face area, yaw, pitch and roll limits. lightDiffScore,
                            // lightPointsVis and lightPointsPercent are not overridden here. Each
                            // override again applies only when the group's value is non-empty.
                            if (appId.equals(Param.getAppId())) {
                                WLogger.d(TAG, "appId matched!");
                                if (!TextUtils.isEmpty(specialAppSet[i].outOfTime)) {
                                    manager.outOfTime = specialAppSet[i].outOfTime;
                                    WLogger.d(TAG, "update outOfTime：" + manager.outOfTime);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].turingTime)) {
                                    manager.turingTime = specialAppSet[i].turingTime;
                                    WLogger.d(TAG, "update turingTime：" + manager.turingTime);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].recordTime)) {
                                    manager.recordTime = specialAppSet[i].recordTime;
                                    WLogger.d(TAG, "update recordTime：" + manager.recordTime);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].authType)) {
                                    manager.authType = specialAppSet[i].authType;
                                    WLogger.d(TAG, "update authType：" + manager.authType);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].dialogType)) {
                                    manager.dialogType = specialAppSet[i].dialogType;
                                    WLogger.d(TAG, "update dialogType：" + manager.dialogType);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFaceAreaMax)) {
                                    manager.lightFaceAreaMax = specialAppSet[i].androidFaceAreaMax;
                                    WLogger.d(TAG, "update androidFaceAreaMax：" + manager.lightFaceAreaMax);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFaceAreaMin)) {
                                    manager.lightFaceAreaMin = specialAppSet[i].androidFaceAreaMin;
                                    WLogger.d(TAG, "update androidFaceAreaMin：" + manager.lightFaceAreaMin);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFaceYawMax)) {
                                    manager.lightFaceYawMax = specialAppSet[i].androidFaceYawMax;
                                    WLogger.d(TAG, "update androidFaceYawMax：" + manager.lightFaceYawMax);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFaceYawMin)) {
                                    manager.lightFaceYawMin = specialAppSet[i].androidFaceYawMin;
                                    WLogger.d(TAG, "update androidFaceYawMin：" + manager.lightFaceYawMin);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFacePitchMax)) {
                                    manager.lightFacePitchMax = specialAppSet[i].androidFacePitchMax;
                                    WLogger.d(TAG, "update androidFacePitchMax：" + manager.lightFacePitchMax);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFacePitchMin)) {
                                    manager.lightFacePitchMin = specialAppSet[i].androidFacePitchMin;
                                    WLogger.d(TAG, "update androidFacePitchMin：" + manager.lightFacePitchMin);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFaceRollMax)) {
                                    manager.lightFaceRollMax = specialAppSet[i].androidFaceRollMax;
                                    WLogger.d(TAG, "update androidFaceRollMax:" + manager.lightFaceRollMax);
                                }
                                if (!TextUtils.isEmpty(specialAppSet[i].androidFaceRollMin)) {
                                    manager.lightFaceRollMin = specialAppSet[i].androidFaceRollMin;
                                    WLogger.d(TAG, "update androidFaceRollMin：" + manager.lightFaceRollMin);
                                }
                                //覆盖720P阈值
                                if (specialAppSet[i].highPixelAndroidVersionThresgold != 0 && specialAppSet[i].highPixelAndroidVersionThresgold > 13) {
                                    manager.highPixelThreshold = specialAppSet[i].highPixelAndroidVersionThresgold;
                                    WLogger.d(TAG, "update thresgold：" + manager.highPixelThreshold);
                                } else {
                                    WLogger.e(TAG, "cdn拉取到的specialSet阈值异常:" + specialAppSet[i].highPixelAndroidVersionThresgold + "使用thresgold=" + manager.highPixelThreshold);
                                }
                            }
                        }
                    }
                }
            }
            // 720P分辨率摄像头适配
            if (Boolean.valueOf(getGradeInfoResponse.androidUseHighPixel)) {
                WLogger.d(TAG, "需要判断是否使用720P");
                int curAndroidVersion = Build.VERSION.SDK_INT;
                WLogger.d(TAG, "本机andr" + "oidVe" + "r =" + curAndroidVersion + ";阈值" + "thresgold =" + manager.highPixelThreshold);
                // The two tests amount to SDK_INT <= threshold. Example: a threshold of 29 enables
                // 720P on SDK 28 or 29 but not on 30; with the threshold still at 0, no device
                // qualifies.
                if (curAndroidVersion < manager.highPixelThreshold || curAndroidVersion == manager.highPixelThreshold) {
                    //系统版本不高于阈值时使用720P
                    WLogger.d(TAG, "this devise use 720p");
                    // Nothing here turns high pixel off, so a device that does not qualify keeps
                    // whatever VerifyParams already holds.
                    VerifyParams.getInstance().enableHighPixel();
                } else {
                    WLogger.d(TAG, "this devise dont use 720p");
                }
            } else {
                WLogger.d(TAG, "不需要使用720P");
            }
        }
        // Reported whether or not the response was null, with the manager's current light settings
        // attached through buildLightProperties.
        AnalyticsReporter.reportEvent(context, "faceservice_cdn_response", "onSuccess", manager.buildLightProperties());
    }
}
