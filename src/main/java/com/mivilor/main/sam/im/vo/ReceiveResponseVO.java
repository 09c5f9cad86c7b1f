/*
 * Carries a batch of ChatMessageBean messages with an int result, an int errorCode and a recTicket
 * String.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.util.List;

public class ReceiveResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both int codes read 0 until set, so an unset answer and a code of 0 look alike.
	 */
	private int errorCode;
	private List<ChatMessageBean> msgs;
	private String recTicket;
	private int result;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public List<ChatMessageBean> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<ChatMessageBean> msgs) {
		this.msgs = msgs;
	}

	public String getRecTicket() {
		return recTicket;
	}

	public void setRecTicket(String recTicket) {
		this.recTicket = recTicket;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
