/*
 * Generic Serializable page of results of type T with a total row count. Neither field has a
 * setter, so the class itself never sets them.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class EvalResultVo<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> result;
	private int totalRownum;

	public List<T> getResult() {
		return result;
	}

	public int getTotalRownum() {
		return totalRownum;
	}
}
