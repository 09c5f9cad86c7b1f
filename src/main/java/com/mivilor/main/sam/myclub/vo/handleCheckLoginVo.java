/*
 * Declares no members of its own; all state and behaviour come from CheckLoginVO.
 */
package com.mivilor.main.sam.myclub.vo;

public class handleCheckLoginVo extends CheckLoginVO {
	private static final long serialVersionUID = 1L;
}
