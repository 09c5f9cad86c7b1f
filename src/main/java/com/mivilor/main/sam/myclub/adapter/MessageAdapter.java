/*
 * Backs a list view with an in-memory list of message strings and shows each one as a plain
 * TextView.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天的消息列表
 */
public class MessageAdapter extends BaseAdapter {
	private final List<String> messages = new ArrayList<String>();

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public String getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView. Otherwise a new, unstyled TextView
		// is built from the parent's context.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		view.setText(getItem(position));
		return view;
	}
}
