/*
 * Finds apps that accept a plain-text share, loads a picture for sharing and sends an explicit
 * share intent to one chosen app. The static bitmap is the state shared by the two halves:
 * getShareImageBitmap fills it, either at once with the app icon or later from the image loader's
 * callback, and getShareImageUri later writes it to disk. So for a share with a picture,
 * getShareImageBitmap must have finished (the handler gets LOAD_PIC_SECCESS or LOAD_PIC_FAIL)
 * before shareWeiboViaClient runs. Otherwise the previous bitmap, or none, is sent.
 */
package com.mivilor.main.component.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil {
	/**
	 * Rebuilds the whole client map on every call and checks only whether the package is among its
	 * keys.
	 */
	public static boolean isClientInstalled(String packasgeName){
		Map<String,String> map= getAllShareClient();
		return map.containsKey(packasgeName);
	}

	/**
	 * The key is the package name and the value is the activity class name. When one package has
	 * several matching activities, the one later in the query result overwrites the earlier one.
	 */
	public static Map<String,String> getAllShareClient(){
		Map<String, String> clientNames = new HashMap<String, String>();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");

		PackageManager pManager = AppContext.APP.getPackageManager();

		List<ResolveInfo> activityList = pManager
				.queryIntentActivities(shareIntent, 0);
		for (ResolveInfo app : activityList) {
			clientNames.put(app.activityInfo.packageName, app.activityInfo.name);
		}
		return clientNames;
	}


	public static Bitmap profitbitmap;

	/**
	 * A null URL loads the app icon synchronously and sends no message to the handler. A URL
	 * starts an asynchronous load whose callback sets bitmap and then messages the handler,
	 * falling back to the icon on failure.
	 */
	public static void getShareImageBitmap(final Handler mHandler,final String pictureUrl){
		if (pictureUrl == null) {
			String url = "drawable://" + AppContext.APP.getApplicationInfo().icon;
			bitmap =  BitmapUtil.getInstance().loadImageSync(url);
		}
		else{
			BitmapUtil.getInstance().loadImage(pictureUrl,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Lg.e("onLoadingStarted");
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					Lg.e("onLoadingFailed", failReason.toString(), failReason.getType(), failReason.getCause());
					// On failure the icon still becomes the share image, so a later share has a
					// picture even though the handler is told LOAD_PIC_FAIL.
					bitmap = BitmapUtil.getInstance().loadImageSync("drawable://" + AppContext.APP.getApplicationInfo().icon) ;
					Message message = new Message();
					message.what = LOAD_PIC_FAIL;
					mHandler.sendMessage(message);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Lg.e("onLoadingComplete");
					bitmap = loadedImage;
					Lg.e(pictureUrl + " 的bitmap:" + bitmap);
					flag = true;
					// The loader can report completion with no bitmap, so the icon is used to keep
					// bitmap non-null before success is reported.
					if (bitmap == null) {
						bitmap = BitmapUtil.getInstance().loadImageSync("drawable://" + AppContext.APP.getApplicationInfo().icon) ;
					}
					Message message = new Message();
					message.what = LOAD_PIC_SECCESS;
					mHandler.sendMessage(message);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					Lg.e("onLoadingCancelled");
				}
			});
			// This runs right after the asynchronous request is queued, so the logged bitmap is
			// usually the one from an earlier load.
			Lg.e(pictureUrl + " 的bitmap:" + bitmap);
		}
	}
	/**
	 * Holds the image of the latest load, and each call to getShareImageBitmap replaces it.
	 */
	public static Bitmap bitmap;
	public static final int LOAD_PIC_SECCESS = 12;
	public static final int LOAD_PIC_FAIL = 14;
	static boolean flag = false;

	/**
	 * pictureUrl is only logged. The image comes from the static bitmap, and every share writes
	 * the same share_icon.png, overwriting the last one. Returns null when there is no bitmap or
	 * no cache directory.
	 */
	public static Uri getShareImageUri(final String pictureUrl) {
		Uri uri = null;

		if (bitmap != null) {

			String dir = BitmapUtil.getImageCacheDirPath(AppContext.APP);
			Lg.e(pictureUrl + " 的dir:" + dir);
			if (dir != null) {
				BitmapUtil.saveImageToSDCard(bitmap, dir
						+ "/share_icon.png");
				uri = Uri.fromFile(new File(dir + "/share_icon.png"));
			}
		}

		return uri;
	}

	/**
	 * An empty picture gives a text/plain share. Otherwise the intent carries the image prepared
	 * by getShareImageBitmap, not one fetched from picture here.
	 */
	public static void shareWeiboViaClient(Activity activity, String clientPackage,
										   String picture, String content,String title) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
		Lg.e(clientPackage + " " + picture + " " +content);

		if (TextUtils.isEmpty(picture)) {
			shareIntent.setType("text/plain");
		} else {
			shareIntent.setType("image/*");
			Uri uri = getShareImageUri(picture);
			Lg.d(uri);
			// The stream extra is null when getShareImageUri found no bitmap or cache directory.
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}

  
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		
		Map<String,String> map =getAllShareClient();
		// The class name comes from the same query, so clientPackage should be a key of that map;
		// isClientInstalled can check this first.
		String className = map.get(clientPackage);
		shareIntent.setClassName(clientPackage, className);

		activity.startActivity(shareIntent);

	}

}
