package com.mivilor.main.sam.web.javascript;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;

/** A download that a page starts is handed to the system (the browser or a download app). */
public class WebViewDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            AppContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Lg.printException("no app opens " + url, e);
        }
    }
}
