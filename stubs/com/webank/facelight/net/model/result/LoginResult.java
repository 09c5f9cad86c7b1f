package com.webank.facelight.net.model.result;

/** Stand-in for the face-verify SDK's login answer (its internals are not served): the fields the manager reads. */
public class LoginResult {
    public String code, msg, needLogReport, needAuth, protocolCorpName, authProtocolVersion, testMsg, activeType,
            gradeCompareType, optimalGradeType, colorData, csrfToken;
}
