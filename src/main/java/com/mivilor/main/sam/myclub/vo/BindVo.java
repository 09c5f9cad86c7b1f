/*
 * Serializable holder for a single int result, which is 0 when never set.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class BindVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
