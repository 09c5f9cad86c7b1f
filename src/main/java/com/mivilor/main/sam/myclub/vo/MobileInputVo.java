/*
 * A serializable value class with no instance fields, only its serial version id.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class MobileInputVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
