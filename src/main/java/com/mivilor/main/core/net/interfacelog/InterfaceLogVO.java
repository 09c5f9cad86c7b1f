/*
 * One timing record for a network call, which the logging thread turns into JSON. The constructor
 * captures the client info and stores the timestamp as its decimal string. errortype and
 * provinceId stay at their defaults, 0 and null, until the handler sets them before serializing.
 */
package com.mivilor.main.core.net.interfacelog;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.ClientInfo;

import java.io.Serializable;

public class InterfaceLogVO implements Serializable {
	private static final long serialVersionUID = 2741700576019328221L;

	private ClientInfo trader;

	private int errortype;

	private String provinceId;
	/**
	 * 接口的actionName
	 */
	private String methodname;

	private long duration;

	private String timestamp;

	public InterfaceLogVO(String methodname, long duration, long timestamp) {
		this.methodname = methodname;
		this.duration = duration;
		// Example: a timestamp of 12345 is stored as "12345".
		this.timestamp = String.valueOf(timestamp);
		// Set from AppContext.getClientInfo when the record is built, which happens on the
		// caller's thread rather than the logging thread.
		trader = AppContext.getClientInfo();
	}

	public ClientInfo getTrader() {
		return trader;
	}

	public void setTrader(ClientInfo trader) {
		this.trader = trader;
	}

	public String getMethodname() {
		return methodname;
	}

	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getErrortype() {
		return errortype;
	}

	public void setErrortype(int errortype) {
		this.errortype = errortype;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
