/*
 * Callback that reports a row's new checked state and its position.
 */
package com.mivilor.main.sam.im.listener;

/**
 * 聊天记录的勾选变化
 */
public interface OnChooseChangeListener {
	void onChooseChange(boolean isChecked, int position);
}
