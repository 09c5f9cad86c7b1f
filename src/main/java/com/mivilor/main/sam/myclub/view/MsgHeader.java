/*
 * Pull-down header for a list. Its inner layout starts at height 0 and is resized through
 * setVisiableHeight as the user drags. setState changes the hint text to match the drag state.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.R;

/**
 * 消息列表的下拉头部：高度随下拉变化，状态0为下拉、1为松开、2为加载中
 */
public class MsgHeader extends LinearLayout {
	private final LinearLayout container;
	private final TextView hintView;

	public MsgHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.msg_header, null);
		// A height of 0 keeps the header hidden until the list sets a height.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) findViewById(R.id.msg_header_hint_textview);
	}

	public void setState(int state) {
		// State 2 shows the loading text and 1 shows the ready text. Any other value, including 0,
		// shows the normal text.
		hintView.setText(state == 2 ? R.string.myclub_msg_header_loading
				: state == 1 ? R.string.myclub_msg_header_ready : R.string.myclub_msg_header_normal);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights are clamped, so -15 becomes 0.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// This is the measured height, so it can lag a new value from setVisiableHeight until the
		// next layout pass.
		return container.getHeight();
	}
}
