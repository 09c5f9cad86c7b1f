/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class MyyhdInvoiceVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
