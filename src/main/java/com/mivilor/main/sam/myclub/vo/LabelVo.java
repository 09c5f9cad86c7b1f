/*
 * Serializable label with an id, a name and a selected flag.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class LabelVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long labelId;
	private String labelName;
	/**
	 * false by default. It is changed only through setSelected, and nothing here ties it to the
	 * id.
	 */
	private boolean selected;

	public Long getLabelId() {
		return labelId;
	}

	public void setLabelId(Long labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
