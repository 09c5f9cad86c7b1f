package com.webank.facelight.api.result;

/** Stand-in for the face-verify SDK's error (its internals are not served): where it arose, its code, text and reason. */
public class ErrorInfo {
    private String domain;
    private String code;
    private String desc;
    private String reason;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return domain + " " + code + " " + desc + ": " + reason;
    }
}
