/*
 * Holds one ShoppingInvoice in the field invoices alongside the orderRundomString text; both have
 * getters only and may be null.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class ShoppingInvoiceDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private ShoppingInvoice invoices;
    private String orderRundomString;

    public ShoppingInvoice getInvoices() {
        return invoices;
    }

    public String getOrderRundomString() {
        return orderRundomString;
    }
}
