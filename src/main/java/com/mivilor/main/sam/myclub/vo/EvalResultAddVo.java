/*
 * Generic Serializable wrapper for a list named out. It has a getter but no setter.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class EvalResultAddVo<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> out;

	public List<T> getOut() {
		return out;
	}
}
