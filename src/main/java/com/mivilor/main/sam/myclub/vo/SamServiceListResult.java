/*
 * Generic serializable holder for a list of results of type R, a total count as a long and a
 * service message, read through three getters.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class SamServiceListResult<R> implements Serializable {
	
	private static final long serialVersionUID = 8682886490090041175L;

	private List<R> resultList;

	private long totalNum;

	private String serviceResultMsg;

	public List<R> getResultList() {
		return resultList;
	}

	public long getTotalNum() {
		return totalNum;
	}

	public String getServiceResultMsg() {
		return serviceResultMsg;
	}

}
