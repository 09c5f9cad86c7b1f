/*
 * Maps message directions to fixed int codes 1–3; getSendType(int) scans values() to map a code
 * back, returning null for unknown codes like 0.
 */
package com.mivilor.main.sam.im.vo;

/**
 * 消息类型
 */
public enum SendType {
	/**
	 * 用户到客服消息类型
	 */
	customerToCSR(1),
	/**
	 * 客服到用户消息类型
	 */
	csrToCustomer(2),
	/**
	 * 系统消息类型
	 */
	sysMsg(3);

	private int sendType;

	SendType(int sendType) {
		this.sendType = sendType;
	}

	public int getSendType() {
		return sendType;
	}

	public static SendType getSendType(int sendType) {
		for (SendType type : SendType.values()) {
			if (sendType == type.sendType) {
				return type;
			}

		}
		return null;
	}
}
