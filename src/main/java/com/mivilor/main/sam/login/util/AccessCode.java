package com.mivilor.main.sam.login.util;

/** The passport's return codes of a refused register. */
public class AccessCode {
    public static final String INVALID_PASSWORD = "011007000024";

    public static boolean isInvalidPassword(String code) {
        return INVALID_PASSWORD.equals(code);
    }
}
