/*
 * An invoice choice with a title and a need flag; need is primitive, so it defaults to false.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class ShoppingInvoice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private boolean need;

    public String getTitle() {
        return title;
    }

    public boolean isNeed() {
        return need;
    }
}
