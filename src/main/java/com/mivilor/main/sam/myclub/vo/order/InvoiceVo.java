/*
 * Holds an invoice's Integer type code and its title as two nullable fields with plain accessors;
 * nothing ties the title to a particular type.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;

public class InvoiceVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer invoiceType;
	private String title;

	public Integer getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(Integer invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
