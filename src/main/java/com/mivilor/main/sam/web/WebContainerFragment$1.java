/*
 * Sends WebView load progress to the fragment's progress bar and page titles to the hosting
 * activity when it is a WebActivity. The fragment field is used without a null check, so it must
 * be set before the first callback.
 */
package com.mivilor.main.sam.web;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebContainerFragment$1 extends WebChromeClient {
  WebContainerFragment fragment;

  @Override
  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
    fragment.progressBar.setProgress(paramInt);
    // The bar stays visible while progress is below 100 and is hidden once the page reports 100.
    if (paramInt != 100)
    {
      fragment.progressBar.setVisibility(View.VISIBLE);
      return;
    }
    fragment.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onReceivedTitle(WebView paramWebView, String paramString) {
    FragmentActivity localFragmentActivity = fragment.getActivity();
    // Other host activities get no title update.
    if ((localFragmentActivity instanceof WebActivity))
      ((WebActivity)localFragmentActivity).updateTitle(paramString);
    super.onReceivedTitle(paramWebView, paramString);
  }
}
