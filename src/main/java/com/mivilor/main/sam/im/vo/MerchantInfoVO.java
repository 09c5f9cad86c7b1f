/*
 * Holds a merchant's freight information as one String; ProductDetailVO refers to one through
 * merchantInfoVO.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class MerchantInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String freightInformation;

	public String getFreightInformation() {
		return freightInformation;
	}

	public void setFreightInformation(String freightInformation) {
		this.freightInformation = freightInformation;
	}
}
