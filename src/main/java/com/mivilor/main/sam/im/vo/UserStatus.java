/*
 * Gives each status an int code: online 1, offline 0, reversing their ordinals.
 */
package com.mivilor.main.sam.im.vo;

/**
 * 用户在线状态
 */
public enum UserStatus {
	online(1),
	offline(0);

	private int userStatus;

	UserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public int getUserStatus() {
		return userStatus;
	}
}
