package com.mivilor.main.sam.login.vo;

import java.io.Serializable;

/**
 * Serializable holder for an account check result. Every field is null (or 0 for count) until its
 * setter runs, and setters store the value as given, without checks.
 */
public class CheckAccountVO implements Serializable {

    private String endUserId;

    /**
     * 获取会员账户号
     *
     * @return endUserId 会员账户号
     */
    public String getEndUserId() {
        return endUserId;
    }

    /**
     * 设置会员账户号
     *
     * @param endUserId 会员账户号
     */
    public void setEndUserId(String endUserId) {
        this.endUserId = endUserId;
    }

    private String endUserName;

    /**
     * 获取会员卡所有人姓名
     *
     * @return endUserName 会员卡所有人姓名
     */
    public String getEndUserName() {
        return endUserName;
    }

    /**
     * 设置会员卡所有人姓名
     *
     * @param endUserName 会员卡所有人姓名
     */
    public void setEndUserName(String endUserName) {
        this.endUserName = endUserName;
    }

    private String endUserEmail;

    /**
     * 获取Email
     *
     * @return endUserEmail Email
     */
    public String getEndUserEmail() {
        return endUserEmail;
    }

    /**
     * 设置Email
     *
     * @param endUserEmail Email
     */
    public void setEndUserEmail(String endUserEmail) {
        this.endUserEmail = endUserEmail;
    }

    private String endUserMobile;

    /**
     * 获取手机号
     *
     * @return endUserMobile 手机号
     */
    public String getEndUserMobile() {
        return endUserMobile;
    }

    /**
     * 设置手机号
     *
     * @param endUserMobile 手机号
     */
    public void setEndUserMobile(String endUserMobile) {
        this.endUserMobile = endUserMobile;
    }

    /**
     * Stored as text rather than a boolean, so callers must compare the string value.
     */
    private String isEmailActivate;

    /**
     * 获取邮箱是否激活
     *
     * @return isEmailActivate 邮箱是否激活
     */
    public String getIsEmailActivate() {
        return isEmailActivate;
    }

    /**
     * 设置邮箱是否激活
     *
     * @param isEmailActivate 邮箱是否激活
     */
    public void setIsEmailActivate(String isEmailActivate) {
        this.isEmailActivate = isEmailActivate;
    }

    /**
     * Holds the literal Y or N as text, per the getter docs. A null here is neither.
     */
    private String isDisableAc;

    /**
     * 获取账户是否被屏蔽(Y/N)
     *
     * @return isDisableAc 账户是否被屏蔽
     */
    public String getIsDisableAc() {
        return isDisableAc;
    }

    /**
     * 设置账户是否被屏蔽(Y/N)
     *
     * @param isDisableAc 账户是否被屏蔽
     */
    public void setIsDisableAc(String isDisableAc) {
        this.isDisableAc = isDisableAc;
    }

    /**
     * Plain int, so an unset count reads 0 and cannot be told apart from a real zero.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
