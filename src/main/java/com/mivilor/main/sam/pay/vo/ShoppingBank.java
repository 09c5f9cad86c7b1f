/*
 * Carries only a bank's Integer id, read through its getter and null when absent.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class ShoppingBank implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    public Integer getId() {
        return id;
    }
}
