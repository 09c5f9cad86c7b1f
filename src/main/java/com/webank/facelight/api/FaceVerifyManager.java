/*
 * Holds the process-wide state of one face verification session and runs the login exchange that
 * precedes it. Initializing the class loads six native libraries. getInstance hands out one shared
 * object whose fields the rest of the SDK reads through getters, while CdnGradeCallback writes the
 * CDN-derived light and timing settings directly. Login uses the httpClient field, which
 * getHttpClient builds. startLoginRequest then validates nonce and sign, builds the request path
 * and sends it. The decrypted reply is checked step by step, and the outcome reaches the
 * VerifyListener through onLoginSuccess or onLoginFailed.
 */
package com.webank.facelight.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.youtu.ytagreflectlivecheck.jni.model.YTImageInfo;
import com.webank.facelight.api.listeners.VerifyListener;
import com.webank.facelight.api.listeners.VerifyState;
import com.webank.facelight.api.result.ErrorInfo;
import com.webank.facelight.config.FaceVerifyConfig.GradeType;
import com.webank.facelight.net.LoginRequest;
import com.webank.facelight.net.model.Param;
import com.webank.facelight.net.model.result.LoginResult;
import com.webank.facelight.tools.crypto.ResponseDecryptor;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.AnalyticsParams;
import com.webank.simple.wbanalytics.AnalyticsReporter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * 单例类，人脸核验管理器
 */
public class FaceVerifyManager {
    static {
        // The libraries load in this order, once, when the class is first initialized. If one
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError, which propagates out of
        // class initialization and leaves the class unusable.
        System.loadLibrary("c++_shared");
        System.loadLibrary("opencv_tinyworld");
        System.loadLibrary("YTCommon");
        System.loadLibrary("YTFaceTracker");
        System.loadLibrary("YTPoseDetect");
        System.loadLibrary("YTAGReflectLiveCheck");
    }

    /**
     * 接入方传入的核验参数
     */
    public static class InputData implements Serializable {

        /**
         * 核验的凭证
         */
        public String faceId;

        /**
         * 用户签署协议的编号。
         */
        public String agreementNo;

        /**
         * Open API平台的appId
         */
        public String openApiAppId;

        /**
         * Open API平台的申请的版本号
         */
        public String openApiAppVersion;

        /**
         * Open API平台的流程校验参数
         */
        public String openApiNonce;

        /**
         * Open API平台的用户标识
         */
        public String openApiUserId;

        /**
         * Open API平台的流程校验
         */
        public String openApiSign;

        /**
         * 活体检测的方式
         */
        public GradeType verifyMode;

        /**
         * 用于激活SDK的KeyLicence
         */
        public String keyLicence;

        /**
         * Lists all nine fields in declaration order, quoting the string fields and printing
         * verifyMode through its own toString.
         */
        @Override
        public String toString() {
            return "InputData{" +
                    "faceId='" + faceId + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }

    private final static String TAG = "WbCloudFaceVerifySdk";

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed object
     * published by another thread.
     */
    private static volatile FaceVerifyManager instance;
    //WeOkHttp
    private WeOkHttp httpClient;
    //接入方传入参数
    private InputData loginParams;
    private String token;

    private boolean loginDone;

    private int detectMode;
    private String sessionToken;
    private String faceToken;
    private String verifyMode;
    private boolean checkVideo;
    private String colorData;
    private String optimalGradeType;
    private String colorMode;
    private boolean isPlayVoice;
    private boolean isUploadVideo;
    private boolean enableCloseEyes;
    private String activeType;
    private boolean useIpv6;
    /**
     * These start as empty strings rather than null, so their getters return "" until a login
     * reply supplies a value.
     */
    private String authProtocolVersion = "";
    private String protocolCorpName = "";
    private String needAuth;
    /**
     * Stays "0" unless a successful login reply carries needLogReport.
     */
    private String needLogReport = "0";
    private String testMsg = "";
    private String faceId = "";
    private GradeType gradeType = GradeType.GRADE;
    /**
     * Reported as-is in buildLoginProperties; nothing in this class changes it.
     */
    private int blinkSafetyLevel = 1;
    private boolean lightCheckEnabled;
    private boolean showSuccessPage;
    private boolean showFailPage;
    private int selectedIndex;
    private String nonce;
    private String sign;
    private String userId;
    private boolean camSwitch;
    private String appVersion;
    private String appId;
    private String keyLicence;
    private String extraParams = "";
    private boolean verboseLog;
    /**
     * Every notify method and the network-failure path check it for null and then skip the
     * callback silently.
     */
    private VerifyListener verifyListener;
    private VerifyState verifyState;
    /**
     * Only incrementRetryCount changes it, with no upper bound; nothing in this class resets it.
     */
    private int retryCount;

    private boolean permissionValidated;
    private boolean verifyDone;

    private YTImageInfo firstImageInfo;
    private YTImageInfo secondImageInfo;
    private YTImageInfo thirdImageInfo;

    private boolean logEnabled;

    /**
     * Settings from the CDN grade response, written directly by CdnGradeCallback from the same
     * package. They stay null until a fetch supplies them and are kept as unparsed text.
     */
    String turingTime, recordTime, outOfTime, lightPointsVis, lightPointsPercent, lightFaceRollMax, lightFaceRollMin,
            lightFacePitchMax, lightFacePitchMin, lightFaceYawMax, lightFaceYawMin, lightFaceAreaMax, lightFaceAreaMin,
            lightDiffScore, dialogType, authType;
    /**
     * Highest SDK level that still gets 720P capture. It holds the int default 0 until
     * CdnGradeCallback accepts a value above 13.
     */
    int highPixelThreshold;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two managers.
     */
    public static FaceVerifyManager getInstance() {
        if (instance == null) {
            synchronized (FaceVerifyManager.class) {
                if (instance == null) {
                    instance = new FaceVerifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a fresh client and replaces httpClient, discarding any earlier one. useIpv6
     * and verboseLog are read here, so they must be set before the first build.
     */
    private WeOkHttp buildHttpClient() {
        String baseUrl;
        if (useIpv6) {
            baseUrl = "https://verify-v6.example/";
        } else {
            baseUrl = "https://verify.example/";
        }
        httpClient = new WeOkHttp();
        // With verboseLog on, request and response bodies go to WLogger under the "WeHttp" tag;
        // with it off, HTTP logging is off.
        WeLog.Builder logBuilder = new WeLog.Builder()
                .setLevel(verboseLog ? WeLog.Level.BODY : WeLog.Level.NONE)
                .setPrettyLog(true)
                .setCutLongStr(true)
                .setLogger(new WeLog.Logger() {
                    @Override
                    public void log(String message) {
                        WLogger.d("WeHttp", message);
                    }
                })
                .setLogWithTag(true);
        httpClient.config()
                .timeout(14, 14, 14)
                .log(logBuilder)
                .cookieMemory()
                .baseUrl(baseUrl);
        return httpClient;
    }

    /**
     * Attached to the login analytics events. Properties rejects null values with
     * NullPointerException, so colorMode is passed through String.valueOf.
     */
    private Properties buildLoginProperties() {
        final Properties subProperties = new Properties();
        subProperties.setProperty("isShowSuccessPage", String.valueOf(showSuccessPage));
        subProperties.setProperty("isShowFailPage", String.valueOf(showFailPage));
        subProperties.setProperty("colorMode", String.valueOf(colorMode));
        subProperties.setProperty("isCheckVideo", String.valueOf(checkVideo));
        subProperties.setProperty("isUploadVideo", String.valueOf(isUploadVideo));
        subProperties.setProperty("isPlayVoice", String.valueOf(isPlayVoice));
        subProperties.setProperty("isEnableCloseEyes", String.valueOf(enableCloseEyes));
        subProperties.setProperty("isIpv6", String.valueOf(useIpv6));
        subProperties.setProperty("camSwitch", String.valueOf(camSwitch));
        subProperties.setProperty("blinkSafetyLevel", String.valueOf(blinkSafetyLevel));
        return subProperties;
    }

    /**
     * Package-private so CdnGradeCallback can attach it to its success event. The keys cover the
     * light limits, two of the times and the threshold, which is an int and therefore goes through
     * String.valueOf. recordTime, dialogType and authType are not included.
     */
    final Properties buildLightProperties() {
        final Properties lightProperties = new Properties();
        lightProperties.setProperty("lightDiffScore", lightDiffScore);
        lightProperties.setProperty("lightFaceAreaMin ", lightFaceAreaMin);
        lightProperties.setProperty("lightFaceAreaMax", lightFaceAreaMax);
        lightProperties.setProperty("lightFaceYawMin", lightFaceYawMin);
        lightProperties.setProperty("lightFaceYawMax", lightFaceYawMax);
        lightProperties.setProperty("lightFacePitchMin", lightFacePitchMin);
        lightProperties.setProperty("lightFacePitchMax", lightFacePitchMax);
        lightProperties.setProperty("lightFaceRollMin", lightFaceRollMin);
        lightProperties.setProperty("lightFaceRollMax", lightFaceRollMax);
        lightProperties.setProperty("lightPointsPercent", lightPointsPercent);
        lightProperties.setProperty("lightPointsVis", lightPointsVis);
        lightProperties.setProperty("outoftime", outOfTime);
        lightProperties.setProperty("turingTime", turingTime);
        lightProperties.setProperty("thresgold", String.valueOf(highPixelThreshold));
        return lightProperties;
    }

    /**
     * Returns the relative login path, or null after reporting a params error to the listener. The
     * nonce is checked before the sign, so when both are empty only the nonce is reported.
     * loginParams must be non-null.
     */
    private String buildLoginUrl(Context context) {
        WLogger.d(TAG, "initLoginRequest");
        // User id, app id and version come from Param; nonce and sign come from loginParams.
        String urlSuffix = Param.getUserId();
        String url;
        if (TextUtils.isEmpty(loginParams.openApiNonce)) {
            // The message text is also passed to notifyParamError as the error reason.
            url = "传入openApiNonce为空";
            WLogger.e(TAG, "openApiNonce is null!");
            AnalyticsReporter.reportEvent(context, "faceservice_params_invalid", "openApiNonce", null);
            notifyParamError("11000", "传入参数为空", url);
            return null;
        }
        String curNonce = loginParams.openApiNonce;
        WLogger.d(TAG, "nonce ok");
        if (TextUtils.isEmpty(loginParams.openApiSign)) {
            url = "传入openApiSign为空";
            WLogger.e(TAG, "openApiSign is null!");
            AnalyticsReporter.reportEvent(context, "faceservice_params_invalid", "openApiSign", null);
            notifyParamError("11000", "传入参数为空", url);
            return null;
        }
        String curSign = loginParams.openApiSign;
        WLogger.d(TAG, "sign ok");
        WLogger.d(TAG, "return url");
        // Example: with app id A, version V, nonce N, user U and sign S, the result is
        // api/idap/v2/ssoLoginEn?app_id=A&version=V&nonce=N&user_id=U&sign=S.
        return "api/idap/v2/ssoLoginEn?app_id=" + Param.getAppId() + "&version=" + Param.getVersion() + "&nonce=" + curNonce
                + "&user_id=" + urlSuffix + "&sign=" + curSign;
    }

    /**
     * permissionValidated becomes true before the parameters are checked, so it stays true even
     * when URL building fails. The request uses the httpClient field directly rather than
     * getHttpClient.
     */
    private void startLoginRequest(final Context context) {
        WLogger.d(TAG, "validateAppPermission");
        permissionValidated = true;
        String url = buildLoginUrl(context);
        if (url == null) {
            return;
        }
        WLogger.d(TAG, "start login request");
        AnalyticsReporter.reportEvent(context, "faceservice_login_start", null, null);
        LoginRequest.requestExec(httpClient, url, new WeReq.Callback<LoginRequest.LoginResponse>() {
            @Override
            public void onStart(WeReq req) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(WeReq req, WeReq.ErrType type, int code, String msg, IOException e) {
                WLogger.e(TAG, "LoginRequest failed! type=" + type + ",code=" + code + ",msg=" + msg);
                // Every network failure is reported to analytics before the retry decision, so an
                // IPv6 fallback produces two events.
                AnalyticsReporter.reportEvent(context, "faceservice_login_network_fail", code + "+" + msg, buildLoginProperties());

                // IPv6失败时改用IPv4地址重试
                if (useIpv6) {
                    WLogger.w(TAG, "try again using verify.example");
                    useIpv6 = false;
                    httpClient.config().baseUrl("https://verify.example/");
                    startLoginRequest(context);
                } else {
                    // Network failures use domain WBFaceErrorDomainLoginNetwork and code 21100,
                    // which sets them apart from the server-side failures sent through
                    // notifyLoginFailed.
                    if (verifyListener != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setDomain("WBFaceErrorDomainLoginNetwork");
                        errorInfo.setCode("21100");
                        errorInfo.setDesc("网络异常");
                        errorInfo.setReason("登陆时网络异常，onFail! code=" + code + "; msg=" + msg);
                        verifyListener.onLoginFailed(errorInfo);
                    }
                }
            }

            @Override
            public void onSuccess(WeReq req, LoginRequest.LoginResponse baseResponse) {
                WLogger.d(TAG, "login onSuccess");
                // Only the encrypted enMsg is used; a null response or an empty enMsg fails the
                // login with 21200.
                if (baseResponse != null && !TextUtils.isEmpty(baseResponse.enMsg)) {
                    String data = baseResponse.enMsg;
                    WLogger.d(TAG, "start decry response");
                    try {
                        // Any exception thrown inside this try ends in the catch and is reported
                        // with code 11002. That includes exceptions from decrypt, from the checks
                        // below and from listener callbacks.
                        LoginResult loginResult = ResponseDecryptor.getInstance().
                                decrypt(data, LoginResult.class);
                        if (!TextUtils.isEmpty(loginResult.code)) {
                            // Only the string "0" counts as success. Any other code is passed to
                            // the listener unchanged, together with the server's msg.
                            if (loginResult.code.equals("0")) {
                                // These optional fields overwrite the stored values only when
                                // present, so a reply without them leaves the earlier values or
                                // the field defaults in place.
                                if (loginResult.needLogReport != null) {
                                    needLogReport = loginResult.needLogReport;
                                    WLogger.d(TAG, "needLogReport=" + needLogReport);
                                }
                                if (loginResult.needAuth != null) {
                                    needAuth = loginResult.needAuth;
                                    WLogger.d(TAG, "needAuth=" + needAuth);
                                }
                                if (loginResult.protocolCorpName != null) {
                                    protocolCorpName = loginResult.protocolCorpName;
                                    WLogger.d(TAG, "protocolCorpName=" + protocolCorpName);
                                }
                                if (loginResult.authProtocolVersion != null) {
                                    authProtocolVersion = loginResult.authProtocolVersion;
                                    WLogger.d(TAG, "protocolNo=" + authProtocolVersion);
                                }
                                if (loginResult.testMsg != null) {
                                    testMsg = loginResult.testMsg;
                                    WLogger.d(TAG, "testMsg=" + testMsg);
                                }
                                // Unlike the fields above, activeType is cleared when absent, so a
                                // value from an earlier login on this shared instance does not
                                // carry over.
                                if (loginResult.activeType != null) {
                                    WLogger.i(TAG, "loginRequest activeType =" + loginResult.activeType);
                                    activeType = loginResult.activeType;
                                } else {
                                    activeType = null;
                                }
                                // Required fields are checked in this order: gradeCompareType,
                                // optimalGradeType, colorData when needed, then csrfToken. The
                                // first one missing fails the login with 21200.
                                if (loginResult.gradeCompareType == null) {
                                    String errMsg = "gradeCompareType is null!";
                                    WLogger.w(TAG, errMsg);
                                    AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                                    notifyLoginFailed("21200", errMsg);
                                    return;
                                }
                                // gradeCompareType is published to Param and AnalyticsParams
                                // before optimalGradeType is checked, so it stays set even if the
                                // login then fails.
                                Param.setGradeCompareType(loginResult.gradeCompareType);
                                AnalyticsParams.setGradeCompareType(loginResult.gradeCompareType);
                                if (loginResult.optimalGradeType == null) {
                                    String errMsg = "optimalGradeType is null!";
                                    WLogger.w(TAG, errMsg);
                                    AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                                    notifyLoginFailed("21200", errMsg);
                                    return;
                                }
                                optimalGradeType = loginResult.optimalGradeType;
                                WLogger.d(TAG, "liveSequences =" + optimalGradeType);

                                // colorData is required only when optimalGradeType contains the
                                // character 3; for example, "13" needs it and "12" does not. In
                                // the second case colorData keeps its previous value.
                                if (optimalGradeType.contains("3")) {
                                    colorData = loginResult.colorData;
                                    if (TextUtils.isEmpty(colorData)) {
                                        String errMsg = "colorData is null!";
                                        WLogger.w(TAG, errMsg);
                                        AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                                        notifyLoginFailed("21200", errMsg);
                                        return;
                                    }
                                }
                                // The csrf token is stored in Param, and success is announced only
                                // once it is present.
                                if (loginResult.csrfToken != null) {
                                    String token = loginResult.csrfToken;
                                    Param.setCsrfToken(token);
                                    WLogger.d(TAG, "isLoginOk true");
                                    notifyLoginSuccess(context);
                                } else {
                                    String errMsg = "csrfToken is null!";
                                    WLogger.w(TAG, errMsg);
                                    AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                                    notifyLoginFailed("21200", errMsg);
                                }
                            } else {
                                String errMsg = "code:" + loginResult.code + "; Msg: " + loginResult.msg;
                                WLogger.w(TAG, errMsg);
                                AnalyticsReporter.reportEvent(context, "faceservice_login_fail", loginResult.code + "+" + loginResult.msg, buildLoginProperties());
                                notifyLoginFailed(loginResult.code, loginResult.msg);
                            }
                        } else {
                            String errMsg = "code is null!";
                            WLogger.w(TAG, errMsg);
                            AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                            notifyLoginFailed("21200", errMsg);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        String errMsg = "decry LoginResult failed!" + e.getMessage();
                        WLogger.e(TAG, errMsg);
                        AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                        notifyLoginFailed("11002", errMsg);
                    }
                } else {
                    String errMsg = "baseResponse or enMsg is null!";
                    WLogger.w(TAG, errMsg);
                    AnalyticsReporter.reportEvent(context, "faceservice_login_fail", errMsg, buildLoginProperties());
                    notifyLoginFailed("21200", errMsg);
                }
            }


        });
    }

    /**
     * The success event is reported to analytics only when a listener is set, so with no listener
     * nothing is recorded.
     */
    private void notifyLoginSuccess(final Context context) {
        WLogger.d(TAG, "canStartFaceVerify");
        if (verifyListener != null) {
            AnalyticsReporter.reportEvent(context, "faceservice_login_success", null, buildLoginProperties());
            verifyListener.onLoginSuccess();
        }
    }

    /**
     * Server-side and reply-handling failures share domain WBFaceErrorDomainLoginServer and the
     * same description. errorCode is either a fixed SDK code or the server's own code.
     */
    private void notifyLoginFailed(final String errorCode, final String msg) {
        WLogger.w(TAG, "LoginFailed!" + msg);
        if (verifyListener != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setDomain("WBFaceErrorDomainLoginServer");
            errorInfo.setCode(errorCode);
            errorInfo.setDesc("网络异常");
            errorInfo.setReason(msg);
            verifyListener.onLoginFailed(errorInfo);
        }
    }

    /**
     * Parameter problems also reach the listener through onLoginFailed; only the domain
     * WBFaceErrorDomainParams tells them apart.
     */
    private void notifyParamError(final String errorCode, final String errDomainMsg,
                                  String errMsg) {
        if (verifyListener != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setDomain("WBFaceErrorDomainParams");
            errorInfo.setCode(errorCode);
            errorInfo.setDesc(errDomainMsg);
            errorInfo.setReason(errMsg);
            verifyListener.onLoginFailed(errorInfo);
        }
    }

    /**
     * Builds the client on first use and returns the stored one afterwards.
     */
    public WeOkHttp getHttpClient() {
        if (this.httpClient != null) {
            return this.httpClient;
        } else {
            return buildHttpClient();
        }
    }

    public void setDetectMode(int detectMode) {
        this.detectMode = detectMode;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getProtocolCorpName() {
        return protocolCorpName;
    }

    public String getAuthProtocolVersion() {
        return authProtocolVersion;
    }

    /**
     * Returns "" when testMsg is null or empty; otherwise it returns a fixed literal prefix
     * followed by testMsg.
     */
    public String getH5FaceId() {
        if (TextUtils.isEmpty(testMsg)) {
            return "";
        } else {
            return "android" + "ios" + "app" + "Id" + "h5" + "face" + "Id" + testMsg;
        }
    }

    public String getLightFaceAreaMin() {
        return lightFaceAreaMin;
    }

    public String getLightFaceAreaMax() {
        return lightFaceAreaMax;
    }

    public String getLightFaceYawMin() {
        return lightFaceYawMin;
    }

    public String getLightFaceYawMax() {
        return lightFaceYawMax;
    }

    public String getLightFacePitchMin() {
        return lightFacePitchMin;
    }

    public String getLightFacePitchMax() {
        return lightFacePitchMax;
    }

    public String getLightFaceRollMin() {
        return lightFaceRollMin;
    }

    public String getLightFaceRollMax() {
        return lightFaceRollMax;
    }

    public String getLightPointsPercent() {
        return lightPointsPercent;
    }

    public String getLightPointsVis() {
        return lightPointsVis;
    }

    public String getOutOfTime() {
        return outOfTime;
    }

    public String getTuringTime() {
        return turingTime;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isPlayVoice() {
        return isPlayVoice;
    }

    public boolean isCamSwitch() {
        return camSwitch;
    }

    /**
     * Reads loginParams directly, so loginParams must be set before this is called.
     */
    public String getAgreementNo() {
        return loginParams.agreementNo;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getColorMode() {
        return colorMode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getKeyLicence() {
        return keyLicence;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public VerifyState getVerifyState() {
        return verifyState;
    }

    public YTImageInfo getFirstImageInfo() {
        return firstImageInfo;
    }

    public void setFirstImageInfo(YTImageInfo info) {
        firstImageInfo = info;
    }

    public void setActiveType(String type) {
        activeType = type;
    }

    public void setSecondImageInfo(YTImageInfo info) {
        secondImageInfo = info;
    }

    public void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public YTImageInfo getSecondImageInfo() {
        return secondImageInfo;
    }

    public void setExtraParams(String params) {
        extraParams = params;
    }

    public void setThirdImageInfo(YTImageInfo info) {
        thirdImageInfo = info;
    }

    public YTImageInfo getThirdImageInfo() {
        return thirdImageInfo;
    }

    public void setColorData(String data) {
        colorData = data;
    }

    public String getColorData() {
        return colorData;
    }

    public String getOptimalGradeType() {
        return optimalGradeType;
    }

    public boolean isPermissionValidated() {
        return permissionValidated;
    }

    public boolean isUseIpv6() {
        return useIpv6;
    }

    public boolean isVerboseLog() {
        return verboseLog;
    }

    public boolean isEnableCloseEyes() {
        return enableCloseEyes;
    }

    public void setLightCheckEnabled(boolean b) {
        lightCheckEnabled = b;
    }

    public boolean isLightCheckEnabled() {
        return lightCheckEnabled;
    }

    public String getToken() {
        return token;
    }

    public String getActiveType() {
        return activeType;
    }

    public int getDetectMode() {
        return detectMode;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Grows by one on each call with no limit; getRetryCount reads the running total.
     */
    public void incrementRetryCount() {
        retryCount++;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isVerifyDone() {
        return verifyDone;
    }

    public String getDialogType() {
        return dialogType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getAuthType() {
        return authType;
    }

    public int getBlinkSafetyLevel() {
        return blinkSafetyLevel;
    }

    public String getLightDiffScore() {
        return lightDiffScore;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public boolean isUploadVideo() {
        return isUploadVideo;
    }
}
