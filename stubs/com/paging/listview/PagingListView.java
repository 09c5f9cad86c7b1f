package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for com.paging.listview.PagingListView, which is not served here: a plain ListView
 * (the callers here use only ListView's own members).
 */
public class PagingListView extends ListView {
	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
