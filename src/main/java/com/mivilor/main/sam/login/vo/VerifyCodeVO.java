/*
 * Serializable holder for a captcha's image address and the key used when checking the entered
 * code; both fields start as empty strings rather than null.
 */
package com.mivilor.main.sam.login.vo;

import java.io.Serializable;

public class VerifyCodeVO implements Serializable{
    private String captchaUrl = "";  // 图像地址
    private String captchaClientKey ="";  // 验证码检验的KEY

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getCaptchaClientKey() {
        return captchaClientKey;
    }

    public void setCaptchaClientKey(String captchaClientKey) {
        this.captchaClientKey = captchaClientKey;
    }
}
