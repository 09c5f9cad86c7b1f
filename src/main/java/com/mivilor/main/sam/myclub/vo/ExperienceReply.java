/*
 * Serializable pair of a user name and a reply text. Both are plain strings, stored as they are
 * and null until set.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class ExperienceReply implements Serializable {
	private static final long serialVersionUID = 1L;
	private String endUserName;
	private String replyContent;

	public String getEndUserName() {
		return endUserName;
	}

	public void setEndUserName(String endUserName) {
		this.endUserName = endUserName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
