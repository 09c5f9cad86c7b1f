/*
 * Holds just an int result, the same single field IMRightInfoResponseVO carries; 0 until set.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class IMTransferCSRResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
