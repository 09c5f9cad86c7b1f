/*
 * Binds an image URL to an ImageView; a miss loads on its own thread and is shown only if the
 * view's tag still holds that URL.
 */
package com.google.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.net.ContentHandler;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.android.imageloader.ImageLoader, which is not served here: binds an image
 * URL to an ImageView, fetching the image on a background thread through the content handler and
 * keeping the bitmaps it got in memory.
 */
public class ImageLoader {
    public enum BindResult { OK, LOADING, ERROR }

    public interface Callback {
        void onImageLoaded(ImageView view, String url);

        void onImageError(ImageView view, String url, Throwable error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();
    private final ContentHandler mBitmapHandler;

    /**
     * Only bitmapHandler is used, and the other arguments are ignored, so each miss starts a new
     * thread and mBitmaps keeps every bitmap with no size bound.
     */
    public ImageLoader(int taskLimit, URLStreamHandlerFactory streamFactory, ContentHandler bitmapHandler,
            ContentHandler prefetchHandler, long cacheSize, Handler handler) {
        mBitmapHandler = bitmapHandler != null ? bitmapHandler : new BitmapContentHandler();
    }

    /** The loader the application hands out as the system service "com.google.android.imageloader". */
    public static ImageLoader get(Context context) {
        Object loader = context.getApplicationContext().getSystemService("com.google.android.imageloader");
        return loader instanceof ImageLoader ? (ImageLoader) loader
                : new ImageLoader(1, null, null, null, 0, null);
    }

    public BindResult bind(final ImageView view, final String url, final Callback callback) {
        if (url == null || url.length() == 0) {
            return BindResult.ERROR;
        }
        Bitmap cached;
        synchronized (mBitmaps) {
            cached = mBitmaps.get(url);
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return BindResult.OK;
        }
        view.setTag(url);
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    URLConnection connection = new URL(url).openConnection();
                    bitmap = (Bitmap) mBitmapHandler.getContent(connection);
                } catch (Throwable e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final Throwable failure = error != null ? error : (bitmap == null ? new java.io.IOException("no image") : null);
                if (loaded != null) {
                    synchronized (mBitmaps) {
                        mBitmaps.put(url, loaded);
                    }
                }
                MAIN.post(new Runnable() {
                    public void run() {
                        if (loaded != null && url.equals(view.getTag())) {
                            view.setImageBitmap(loaded);
                        }
                        if (callback != null) {
                            if (loaded != null) {
                                callback.onImageLoaded(view, url);
                            } else {
                                callback.onImageError(view, url, failure);
                            }
                        }
                    }
                });
            }
        }, "ImageLoader").start();
        return BindResult.LOADING;
    }
}
