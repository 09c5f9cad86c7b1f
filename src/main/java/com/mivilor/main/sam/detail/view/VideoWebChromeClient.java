/*
 * Shows the view a WebView offers for full screen by adding it to the given container and making
 * the container visible, then removes it on onHideCustomView or onBackPressed. A non-null
 * customView marks full screen as on. The optional callback is told true on entering and false on
 * leaving, and the WebView's own callback is told when the view is hidden.
 */
package com.mivilor.main.sam.detail.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the detail page's video full screen in the given container, and tells when it does. */
public class VideoWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final WebView webView;
    private final ViewGroup fullScreenContainer;
    private final Activity activity;
    private ToggledFullscreenCallback callback;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoWebChromeClient(WebView webView, ViewGroup fullScreenContainer, Activity activity) {
        this.webView = webView;
        this.fullScreenContainer = fullScreenContainer;
        this.activity = activity;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // Both are kept so onHideCustomView can remove exactly this view and report back through
        // the WebView's callback.
        customView = view;
        customViewCallback = viewCallback;
        fullScreenContainer.addView(view);
        fullScreenContainer.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.toggledFullscreen(true);
        }
    }

    /** Leaves full screen; answers whether it was full screen. */
    public boolean onBackPressed() {
        // This is read before onHideCustomView clears customView, so the caller learns whether the
        // back press was used to leave full screen.
        boolean fullscreen = customView != null;
        onHideCustomView();
        return fullscreen;
    }

    @Override
    public void onHideCustomView() {
        // If full screen is already off, the method returns without calling either callback, so a
        // second call does nothing.
        if (customView == null) {
            return;
        }
        fullScreenContainer.removeView(customView);
        fullScreenContainer.setVisibility(View.GONE);
        // customView is cleared before the callbacks run, so the state reads as not full screen
        // when they are told.
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        if (callback != null) {
            callback.toggledFullscreen(false);
        }
    }
}
