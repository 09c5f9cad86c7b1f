/*
 * Wraps the Universal Image Loader singleton in a lazily created singleton of its own, which sets
 * up the loader with a default configuration on first use. Each display or load call builds fresh
 * options from three choices: placeholder, memory cache and disk cache. The listener stored by
 * setImageLoadingListener is shared state, used only by display overloads that take no listener;
 * the others pass theirs directly. Static helpers write bitmaps to files and find the image cache
 * folder.
 */
package com.mivilor.main.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image loading of generation M over Universal Image Loader: memory and disk cache, an optional
 * placeholder, and one listener that later display calls use.
 */
public class BitmapUtil {
    /**
     * Created on the first getInstance call; that method is synchronized, so two threads cannot
     * each create one.
     */
    private static BitmapUtil instance;
    private final ImageLoader loader = ImageLoader.getInstance();
    /**
     * Read at each display call that has no listener of its own; setting it changes later calls,
     * and it may be null.
     */
    private ImageLoadingListener listener;

    private BitmapUtil() {
        // Skips init when the shared loader was already set up elsewhere, so that setup is kept.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(AppContext.APP).build());
        }
    }

    public static synchronized BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    private static DisplayImageOptions options(Drawable placeholder, boolean memory, boolean disk) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(memory).cacheOnDisk(disk);
        if (placeholder != null) {
            // The one placeholder serves all three states: loading, failed load and empty URI.
            b.showImageOnLoading(placeholder).showImageOnFail(placeholder).showImageForEmptyUri(placeholder);
        }
        return b.build();
    }

    public void setImageLoadingListener(ImageLoadingListener listener) {
        this.listener = listener;
    }

    public void display(ImageView view, String url) {
        display(view, url, true, true);
    }

    public void display(ImageView view, String url, boolean memoryCache) {
        display(view, url, memoryCache, true);
    }

    public void display(ImageView view, String url, boolean memoryCache, boolean diskCache) {
        display(view, url, null, memoryCache, diskCache);
    }

    public void display(ImageView view, String url, Drawable placeholder, boolean memoryCache, boolean diskCache) {
        // Passes the shared listener, which may be null.
        loader.displayImage(url, view, options(placeholder, memoryCache, diskCache), listener);
    }

    public void display(ImageView view, String url, ImageLoadingListener l) {
        loader.displayImage(url, view, options(null, true, true), l);
    }

    /** The image at its own size, not cached in memory. */
    public void displayOriginal(ImageView view, String url, ImageLoadingListener l) {
        // Memory cache is off so this bitmap is not kept in memory; the disk cache still keeps a
        // copy.
        loader.displayImage(url, view, options(null, false, true), l);
    }

    public void loadImage(String url) {
        // Fetches into the disk cache only, with no listener, so nothing is told when it finishes.
        loader.loadImage(url, options(null, false, true), null);
    }

    public void loadImage(String url, ImageLoadingListener l) {
        loader.loadImage(url, options(null, true, true), l);
    }

    public Bitmap loadImageSync(String url) {
        // Blocks the calling thread until the bitmap is loaded, so callers should keep it off the
        // main thread.
        return loader.loadImageSync(url, options(null, true, true));
    }

    public boolean isImgExistOnDisk(String url) {
        File f = DiskCacheUtils.findInCache(url, loader.getDiskCache());
        // The cache may name a file that no longer exists, so its existence is checked as well.
        return f != null && f.exists();
    }

    public void clearCache() {
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /** The folder that images are kept in, made when missing. */
    public static String getImageCacheDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        // Returns null when the folder is missing and cannot be made; an existing folder is
        // returned as it is.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /** The URL to load at the given quality; plain URLs carry no quality and stay as they are. */
    public static String replaceUri(String url, int quality) {
        return url;
    }

    /** Writes the bitmap to path as a JPEG of quality 80. */
    public static void imageCompress(String path, Bitmap bitmap) {
        write(bitmap, path, Bitmap.CompressFormat.JPEG, 80);
    }

    public static void saveImageToSDCard(Bitmap bitmap, String path) {
        write(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    private static void write(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        // A null bitmap returns before the stream opens, so no file is created.
        if (bitmap == null) {
            return;
        }
        // Try-with-resources closes the stream even if compress fails; an IOException is only
        // logged, so callers are not told that the write failed.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Lg.printException("BitmapUtil.write", e);
        }
    }
}
