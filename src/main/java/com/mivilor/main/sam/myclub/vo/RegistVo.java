/*
 * Wraps a single nullable Integer result; null means it was never set, which is distinct from any
 * numeric value.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class RegistVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer result;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}
}
