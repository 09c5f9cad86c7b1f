/*
 * Gives each message kind a fixed int code.
 */
package com.mivilor.main.sam.im.vo;

/**
 * 消息类型
 */
public enum MessageType {
	/**
	 * 普通消息
	 */
	RECEIVE_MESSAGE(1),
	/**
	 * 文件上传消息
	 */
	FILE_UPLOAD_MSG(2),
	/**
	 * 商品、订单消息
	 */
	PRODUCT_ORDER_MSG(3),
	/**
	 * 离线转在线
	 */
	OFFTOONLINE(10),
	/**
	 * 通知客服的消息
	 */
	NOTIFY_CSR_MSG(11),
	/**
	 * 转接客服通知(客服端)
	 */
	REDIRECT_CSR_NOTIFY(20),
	/**
	 * 转接客服通知(用户端)
	 */
	REDIRECT_CUSTOMER_NOTIFY(21),
	/**
	 * 转接客服
	 */
	TRANSFER_CSR_NOTIFY(22),
	/**
	 * 会话关闭通知
	 */
	CLOSE_SESSION_NOTIFY(30),
	/**
	 * 右侧信息更新通知
	 */
	RIGHT_UPDATE_NOTIFY(40),
	/**
	 * 保存右侧信息
	 */
	SAVE_RIGHT_INFO(41),
	/**
	 * 系统通知客服
	 */
	SYS_NOTIFY_CSR(50);

	/**
	 * Codes skip numbers (1 to 3, 10, 11, 20 to 22, 30, 40, 41, 50), so ordinal() never stands in:
	 * OFFTOONLINE has ordinal 3 but code 10. Turning an int back into a constant means scanning
	 * values().
	 */
	private int msgType;

	MessageType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgType() {
		return msgType;
	}
}
