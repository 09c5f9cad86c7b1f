/*
 * Switches an activity among its content, loading and error views by list adapter state.
 * setAdapters makes this the state listener of every adapter given, and a tap on the error view
 * retries them all. onStateChanged shows the content as soon as the reporting adapter holds items,
 * so a later page loading or failing does not hide the list. setActivity has to come before
 * setAdapters, or the error view is not found and gets no click handler.
 */
package cn.velveren.app.framework.content;

import android.app.Activity;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;

/**
 * Shows the first load of list adapters in the activity's views: R.id.loading while the first page
 * loads, R.id.content once a page came, R.id.error when the first page failed (a tap retries).
 */
public class CollectionStateObserver implements MyDecoratedAdapter.StateListener {
	private Activity mActivity;
	private MyDecoratedAdapter<?>[] mAdapters;

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Replaces any state listener each adapter had before, since an adapter holds one listener.
	 */
	public void setAdapters(MyDecoratedAdapter<?>... adapters) {
		mAdapters = adapters;
		for (MyDecoratedAdapter<?> adapter : adapters) {
			adapter.setStateListener(this);
		}
		View error = find(R.id.error);
		if (error != null) {
			error.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					for (MyDecoratedAdapter<?> adapter : mAdapters) {
						// retry does nothing for an adapter that never ran a query.
						adapter.retry();
					}
				}
			});
		}
	}

	public void showContent() {
		show(R.id.content);
	}

	public void onStateChanged(MyDecoratedAdapter<?> adapter) {
		// Items already shown keep the content view, even when the next page is loading or failed.
		if (adapter.getCount() > 0 && !adapter.isEmptyList()) {
			show(R.id.content);
		} else if (adapter.isLoading()) {
			show(R.id.loading);
		} else if (adapter.isError()) {
			show(R.id.error);
		} else {
			// The load ended with no items and no error, so the empty content view shows.
			show(R.id.content);
		}
	}

	private View find(int id) {
		return mActivity == null ? null : mActivity.findViewById(id);
	}

	private void show(int shownId) {
		// Views missing from the layout are skipped, and each view found is hidden unless it is
		// the one shown.
		for (int id : new int[] { R.id.content, R.id.loading, R.id.error }) {
			View v = find(id);
			if (v != null) {
				v.setVisibility(id == shownId ? View.VISIBLE : View.GONE);
			}
		}
	}
}
