/*
 * Read-only pair of a checkout error's code and message, both Strings that may be null.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class ShoppingCheckoutResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
