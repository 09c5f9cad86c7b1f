/*
 * Pairs a cancel reason's Long id with its description text; both are nullable and set through
 * plain setters with no checks.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;

public class OrderCancelReasonVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
