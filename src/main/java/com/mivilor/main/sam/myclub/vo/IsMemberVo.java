/*
 * Serializable holder of a boxed Boolean samMember, which is null when unset rather than false.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class IsMemberVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Boolean samMember;

	public Boolean getSamMember() {
		return samMember;
	}

	public void setSamMember(Boolean samMember) {
		this.samMember = samMember;
	}
}
