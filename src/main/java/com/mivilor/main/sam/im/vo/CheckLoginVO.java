package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class CheckLoginVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;
	private String sut;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getSut() {
		return sut;
	}

	public void setSut(String sut) {
		this.sut = sut;
	}
}
