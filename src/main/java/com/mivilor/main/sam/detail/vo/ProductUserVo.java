/*
 * Read-only user record holding only a mobile phone number string, which is null when absent.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class ProductUserVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String validMobilePhoneNum;

    public String getValidMobilePhoneNum() {
        return validMobilePhoneNum;
    }
}
