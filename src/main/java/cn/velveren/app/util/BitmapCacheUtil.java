package cn.velveren.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.velveren.app.entity.product.BannerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Banner images kept on file (under the cache root) so that the start screens show them offline:
 * fetched in the background, read back by their URL, deleted when the banner goes.
 */
public class BitmapCacheUtil {
	private static final BitmapCacheUtil INSTANCE = new BitmapCacheUtil();
	private static File sRoot;

	public static void setCacheRoot(Context context) {
		sRoot = new File(context.getCacheDir(), "banners");
		sRoot.mkdirs();
	}

	public static BitmapCacheUtil getInstance() {
		return INSTANCE;
	}

	/** Fetches the banners' images that are not on file yet, on a background thread. */
	public void executeBanner(final List<BannerInfo> banners) {
		if (banners == null || sRoot == null) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				for (BannerInfo info : banners) {
					String url = info.getBannerResourceUrl();
					if (url == null || url.trim().length() == 0 || file(url).exists()) {
						continue;
					}
					try (InputStream in = new URL(url).openStream()) {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						if (bitmap != null) {
							putBitmap(url, bitmap);
						}
					} catch (Exception e) {
						// the next start tries again
					}
				}
			}
		}, "BitmapCacheUtil").start();
	}

	public void delBannerInfo(List<BannerInfo> banners) {
		if (banners == null || sRoot == null) {
			return;
		}
		for (BannerInfo info : banners) {
			if (info.getBannerResourceUrl() != null) {
				file(info.getBannerResourceUrl()).delete();
			}
		}
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (sRoot == null) {
			return;
		}
		File tmp = null;
		try {
			tmp = File.createTempFile("banner", ".tmp", sRoot);
			try (FileOutputStream out = new FileOutputStream(tmp)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.getFD().sync();
			}
			if (!tmp.renameTo(file(url))) {
				tmp.delete();
			}
		} catch (Exception e) {
			if (tmp != null) {
				tmp.delete();
			}
		}
	}

	public Bitmap getBitmap(String url) {
		if (sRoot == null || url == null || !file(url).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file(url).getPath());
	}

	private File file(String url) {
		return new File(sRoot, Integer.toHexString(url.trim().toLowerCase().hashCode()));
	}
}
