/*
 * Wraps a list of ChatHistoryMessageBean items under one field, msgs.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.util.List;

public class HistoryMsgResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ChatHistoryMessageBean> msgs;

	public List<ChatHistoryMessageBean> getMsgs() {
		return msgs;
	}

	/**
	 * Keeps the caller's list itself, not a copy; null until set.
	 */
	public void setMsgs(List<ChatHistoryMessageBean> msgs) {
		this.msgs = msgs;
	}
}
