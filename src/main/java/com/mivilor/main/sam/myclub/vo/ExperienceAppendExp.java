/*
 * Serializable pair of a text content and its creation time.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.Date;

public class ExperienceAppendExp implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	/**
	 * The Date is mutable and is kept and returned by reference, so changing the returned object
	 * changes this record.
	 */
	private Date createTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
