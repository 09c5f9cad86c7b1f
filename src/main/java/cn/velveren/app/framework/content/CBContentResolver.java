package cn.velveren.app.framework.content;

import android.os.Handler;
import android.os.Looper;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one piece of content: query() runs on a background thread, its result goes to onLoaded on
 * the main thread while the resolver is visible. Observers follow the state (loading, loaded,
 * failed) to show the matching views.
 */
public abstract class CBContentResolver<T> {

	/** Follows a resolver's state. */
	public interface StateListener {
		void onLoading();

		void onLoaded();

		void onError(Exception e);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final List<StateListener> mListeners = new ArrayList<StateListener>();
	private boolean mVisible;
	private boolean mLoading;
	private Exception mError;

	public abstract T query() throws IOException, ServiceException, BizException;

	/** The result, on the main thread. */
	public void onLoaded(T result) {
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public boolean isLoading() {
		return mLoading;
	}

	public Exception getError() {
		return mError;
	}

	public void addStateListener(StateListener listener) {
		mListeners.add(listener);
	}

	public void startQuery() {
		mLoading = true;
		mError = null;
		for (StateListener l : mListeners) {
			l.onLoading();
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					final T result = query();
					MAIN.post(new Runnable() {
						public void run() {
							mLoading = false;
							if (mVisible) {
								onLoaded(result);
							}
							for (StateListener l : mListeners) {
								l.onLoaded();
							}
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						public void run() {
							mLoading = false;
							mError = e;
							for (StateListener l : mListeners) {
								l.onError(e);
							}
						}
					});
				}
			}
		}, "CBContentResolver").start();
	}
}
