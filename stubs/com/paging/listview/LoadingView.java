package com.paging.listview;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for com.paging.listview.LoadingView, which is not served here: the footer that a paging
 * list shows while its next page loads, a plain spinning progress bar.
 */
public class LoadingView extends ProgressBar {
	public LoadingView(Context context) {
		super(context);
	}
}
