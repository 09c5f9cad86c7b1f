package cn.velveren.app.framework.content;

import android.view.View;

/**
 * Shows a resolver's state in three views under one root: the loading view while it loads, the
 * content once loaded, the error view (a tap on it queries again) when it failed.
 */
public class ContentStateObserver implements CBContentResolver.StateListener {
	private View mContent;
	private View mLoading;
	private View mError;
	private CBContentResolver<?> mResolver;

	public void setView(View root, int contentId, int loadingId, int errorId) {
		mContent = root.findViewById(contentId);
		mLoading = root.findViewById(loadingId);
		mError = root.findViewById(errorId);
		if (mError != null) {
			mError.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mResolver != null) {
						mResolver.startQuery();
					}
				}
			});
		}
	}

	public void setResolver(CBContentResolver<?> resolver) {
		mResolver = resolver;
		resolver.addStateListener(this);
	}

	public void showContent() {
		show(mContent);
	}

	public void onLoading() {
		show(mLoading);
	}

	public void onLoaded() {
		show(mContent);
	}

	public void onError(Exception e) {
		show(mError);
	}

	private void show(View shown) {
		for (View v : new View[] { mContent, mLoading, mError }) {
			if (v != null) {
				v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
			}
		}
	}
}
