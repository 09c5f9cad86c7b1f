/*
 * Generic envelope for a server reply. rtn_code carries the outcome, with "0" meaning success, and
 * data holds the typed payload. The other fields carry message text, extra content, a tip and a
 * forced-update flag. Callers test isOK or isOKHasData before reading data.
 */
package com.mivilor.main.core.net.bean;

import java.io.Serializable;

public class ResultVO<T> implements Serializable {
	// 接口返回成功
    public static final String RTN_OK = "0";
	private static final long serialVersionUID = -1639647465972815156L;

	/**
	 * Defaults to the empty string, so a fresh instance is not OK until a code of "0" is set.
	 */
	private String rtn_code = "";
	// 错误返回的文字(弹出错误信息提示)
	private String rtn_msg = "";
	// 自定义返回的内容
	private Object rtn_ext;
    // 成功提示
    private String rtn_tip;
    // 接口强制更新的类型
    // 0 未包含强更
    // 1 强更
    private String rtn_ftype = RTN_FTYPE_OK;

	// 返回的数据
	private T data;

	public String getRtn_code() {
		return this.rtn_code;
	}

	public void setRtn_code(String rtn_code) {
		this.rtn_code = rtn_code;
	}

	public String getRtn_msg() {
		return this.rtn_msg;
	}

	public void setRtn_msg(String rtn_msg) {
		this.rtn_msg = rtn_msg;
	}

	public Object getRtn_ext() {
		return this.rtn_ext;
	}

	public void setRtn_ext(String rtn_ext) {
		this.rtn_ext = rtn_ext;
	}
	
	public T getData() {
		return this.data;
	}
	
	public void setData(T data) {
		this.data = data;
	}

    public String getRtn_tip() {
        return rtn_tip;
    }

    public void setRtn_tip(String rtn_tip) {
        this.rtn_tip = rtn_tip;
    }

    public String getRtn_ftype() {
        return rtn_ftype;
    }

    public void setRtn_ftype(String rtn_ftype) {
        this.rtn_ftype = rtn_ftype;
    }

    public static final String RTN_FTYPE_OK = "0";
    public static final String RTN_FTYPE_FORCE = "1";

    /**
     * Calling equals on the constant makes a null code count as failure instead of throwing.
     */
    public boolean isOK() {
        return RTN_OK.equals(rtn_code);
    }

    public boolean isOKHasData() {
        return RTN_OK.equals(rtn_code) && data != null;
    }
}
