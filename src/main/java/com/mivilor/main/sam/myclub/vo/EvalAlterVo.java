/*
 * Serializable holder of one boolean out flag, which is false unless set.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class EvalAlterVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean out;

	public boolean isOut() {
		return out;
	}

	public void setOut(boolean out) {
		this.out = out;
	}
}
