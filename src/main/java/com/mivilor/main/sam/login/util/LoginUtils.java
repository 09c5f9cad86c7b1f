/*
 * Tests a returned code string against seven fixed codes, one check per code.
 */
package com.mivilor.main.sam.login.util;

/** The passport's return codes of a failed login. */
public class LoginUtils {
    /**
     * Kept as Strings, so the leading zero is kept and each compares as exact text.
     */
    public static final String PASSWORD_ERROR = "011001000001";
    public static final String LOCKED_ACCOUNT = "011001000002";
    public static final String INACTIVE_EMAIL = "011001000003";
    public static final String PASSWORD_ERROR_NEED_VER_CODE = "011001000004";
    public static final String INVALID_VER_CODE = "011001000005";
    public static final String EMPTY_CODE_KEY = "011001000006";
    public static final String NEED_AGREE_NEW_AGREEMENT = "011001000007";

    /**
     * Calls equals on the constant, so a null code gives false rather than throwing.
     */
    public static boolean isPasswordError(String code) {
        return PASSWORD_ERROR.equals(code);
    }

    public static boolean isLockedAccount(String code) {
        return LOCKED_ACCOUNT.equals(code);
    }

    public static boolean isInactiveEmail(String code) {
        return INACTIVE_EMAIL.equals(code);
    }

    /**
     * PASSWORD_ERROR_NEED_VER_CODE and PASSWORD_ERROR are separate codes; neither test matches the
     * other.
     */
    public static boolean isPwdErrorAndNeedVerCode(String code) {
        return PASSWORD_ERROR_NEED_VER_CODE.equals(code);
    }

    public static boolean isInvalidVerCode(String code) {
        return INVALID_VER_CODE.equals(code);
    }

    public static boolean isEmptyCodeKey(String code) {
        return EMPTY_CODE_KEY.equals(code);
    }

    public static boolean isNeedAgreeNewAgreement(String code) {
        return NEED_AGREE_NEW_AGREEMENT.equals(code);
    }
}
