/*
 * Exposes a typed resultList through a getter only; no setter is declared.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.util.List;

public class MyyhdServiceListResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> resultList;

	public List<T> getResultList() {
		return resultList;
	}
}
