/*
 * Serializable holder for a key string and a time value from the server; both are nullable
 * references that stay null until their setters run.
 */
package com.mivilor.main.core.net.bean;

import java.io.Serializable;

public class TimeAndKeyVO implements Serializable {
	private static final long serialVersionUID = 1L;

	// 服务端返回的Key
	private String ckey;
	// 服务端返回的时间
	private Long stime;

	public String getCkey() {
		return ckey;
	}

	public void setCkey(String ckey) {
		this.ckey = ckey;
	}

	public Long getStime() {
		return stime;
	}

	public void setStime(Long stime) {
		this.stime = stime;
	}
}
