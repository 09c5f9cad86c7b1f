/*
 * Integer download result codes: zero means success, 1 to 3 name specific failure kinds, and 9999
 * covers anything else.
 */
package com.mivilor.main.core.downloadmanager;

/**
 * 错误码常量
 */
public class ErrorCode {
	public static final int SUCCESS = 0;

	/** 协议异常 */
	public static final int CLIENT_PROTOCOL_ERROR = 1;

	/** 文件不存在异常 */
	public static final int FILE_NOT_FOUND_ERROR = 2;

	/** 通讯或IO异常 */
	public static final int IO_ERROR = 3;
	
	/**未知错误**/
	public static final int UNKNOW_ERROR = 9999;
	
}
