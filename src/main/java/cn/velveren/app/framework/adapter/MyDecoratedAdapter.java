/*
 * A list adapter that grows page by page. startQuery runs a resolver's query on a new thread, then
 * posts the result to the main thread, where loaded appends the items and works out mHasMore from
 * the page's paging info. Under the items sits one footer row while a page is loading, after it
 * failed, or while more pages remain; the error footer wins over the loading footer. changed()
 * refreshes the list only while the adapter is visible, and always tells the state listener.
 * ListScrollListener starts the next page once the last row is on screen.
 */
package cn.velveren.app.framework.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;
import cn.velveren.app.framework.content.CBCollectionResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter that loads its items page by page through a CBCollectionResolver (on a background
 * thread) and shows one more row under them: a loading row while a page loads, an error row (whose
 * retry loads the page again) when it failed. A page with paging info tells whether more follow.
 */
public abstract class MyDecoratedAdapter<T> extends BaseAdapter {

	/** Follows the adapter's loading state. */
	public interface StateListener {
		/**
		 * Called on the main thread after each change of loading, error or items.
		 */
		void onStateChanged(MyDecoratedAdapter<?> adapter);
	}

	/**
	 * Posts worker results back to the main thread, so mList and the flags change only there.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * The three view types of getItemViewType; getViewTypeCount has to stay in step with them.
	 */
	private static final int TYPE_NORMAL = 0;
	private static final int TYPE_LOADING = 1;
	private static final int TYPE_ERROR = 2;

	protected final Context mContext;
	/**
	 * Shared with the caller when given through the constructor, but a copy when given through
	 * setList.
	 */
	private List<T> mList;
	/**
	 * Starts as false, so changed() does not refresh the list until setVisible(true) is called.
	 */
	private boolean mVisible;
	private boolean mLoading;
	private boolean mError;
	/**
	 * True only while the last page's paging info says items remain; it also adds the footer row.
	 */
	private boolean mHasMore;
	/**
	 * The last resolver passed to startQuery, kept so that retry can run it again.
	 */
	private CBCollectionResolver<T> mResolver;
	private StateListener mStateListener;

	public MyDecoratedAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	/**
	 * Keeps the given list itself, so later edits by the caller show in the adapter; null becomes
	 * a new empty list.
	 */
	public MyDecoratedAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list != null ? list : new ArrayList<T>();
	}

	protected abstract View newNormalView(int position, View convertView, ViewGroup parent);

	protected abstract View newLoadingView(Context context, ViewGroup parent);

	protected abstract View newErrorView(Context context, ViewGroup parent);

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setStateListener(StateListener listener) {
		mStateListener = listener;
	}

	public boolean isLoading() {
		return mLoading;
	}

	public boolean isError() {
		return mError;
	}

	public boolean isEmptyList() {
		return mList.isEmpty();
	}

	public boolean hasMore() {
		return mHasMore;
	}

	/**
	 * Refreshes the list even when mVisible is false, unlike changed().
	 */
	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Copies the collection, so later changes to it do not reach the adapter.
	 */
	public void setList(Collection<T> list) {
		mList = list != null ? new ArrayList<T>(list) : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/**
	 * Clears the error but leaves mHasMore and mLoading; a page still loading is appended when it
	 * arrives.
	 */
	public void clear() {
		mList.clear();
		mError = false;
		notifyDataSetChanged();
	}

	/** Loads the next page through the resolver and appends its items. */
	public void startQuery(final CBCollectionResolver<T> resolver) {
		// Only one page loads at a time; a call made during a load is dropped, and its resolver is
		// not stored.
		if (mLoading) {
			return;
		}
		mResolver = resolver;
		mLoading = true;
		mError = false;
		// Runs before the thread starts, so the loading footer and the listener show the load at
		// once.
		changed();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs off the main thread and may block on the network.
					final HasCollection<T> page = resolver.query();
					MAIN.post(new Runnable() {
						public void run() {
							loaded(page);
						}
					});
				} catch (Exception e) {
					// Any exception, checked or not, ends the load with the error footer and keeps
					// the items loaded so far.
					MAIN.post(new Runnable() {
						public void run() {
							mLoading = false;
							mError = true;
							changed();
						}
					});
				}
			}
		}, "MyDecoratedAdapter").start();
	}

	/** Loads again the page that failed. */
	public void retry() {
		if (mResolver != null) {
			startQuery(mResolver);
		}
	}

	private void loaded(HasCollection<T> page) {
		mLoading = false;
		// Reset first, so a page without paging info ends the list.
		mHasMore = false;
		if (page != null && page.getList() != null) {
			mList.addAll(page.getList());
			if (page instanceof HasPageInfo) {
				PageInfo info = ((HasPageInfo) page).getPageInfo();
				// More pages remain only while the page was not empty and fewer than the total are
				// held. With a total of 45 and pages of 20, the list holds 40 after two pages, so
				// more remain; a third page of 5 makes it 45, so none remain. An empty page stops
				// paging even if the count falls short.
				mHasMore = info != null && !page.getList().isEmpty() && mList.size() < info.getTotalCount();
			}
		}
		changed();
	}

	private void changed() {
		if (mVisible) {
			notifyDataSetChanged();
		}
		if (mStateListener != null) {
			mStateListener.onStateChanged(this);
		}
	}

	private boolean hasFooter() {
		// The footer shows while loading, after an error, or when more pages remain.
		return mLoading || mError || mHasMore;
	}

	@Override
	public int getCount() {
		// With 20 items and a footer, the count is 21.
		return mList.size() + (hasFooter() ? 1 : 0);
	}

	@Override
	public T getItem(int position) {
		// The footer position gives null.
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position < mList.size()) {
			return TYPE_NORMAL;
		}
		// For the footer, an error gives the error row; loading or more pages to come both give
		// the loading row.
		return mError ? TYPE_ERROR : TYPE_LOADING;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_NORMAL:
			return newNormalView(position, convertView, parent);
		case TYPE_ERROR:
			// The view types keep footer rows apart from item rows, so a reused convertView here
			// is always a footer row of the same kind.
			return convertView != null ? convertView : newErrorView(mContext, parent);
		default:
			return convertView != null ? convertView : newLoadingView(mContext, parent);
		}
	}

	/** Loads the next page once the list is scrolled to its last row. */
	public static class ListScrollListener<T> implements AbsListView.OnScrollListener {
		private final MyDecoratedAdapter<T> mAdapter;
		private final CBCollectionResolver<T> mResolver;

		public ListScrollListener(MyDecoratedAdapter<T> adapter, CBCollectionResolver<T> resolver) {
			mAdapter = adapter;
			mResolver = resolver;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * Fires when the last row, footer included, is on screen. With 20 items and a footer the
		 * total is 21; a first visible row of 15 and 6 visible rows give 21, so the next page
		 * starts. The checks on loading and error keep repeated scroll calls from starting a
		 * second load or retrying a failed page.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mAdapter.hasMore()
					&& !mAdapter.isLoading() && !mAdapter.isError()) {
				mAdapter.startQuery(mResolver);
			}
		}
	}
}
