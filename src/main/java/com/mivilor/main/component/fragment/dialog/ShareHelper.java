/*
 * Shares text or an image with one chosen app by sending an ACTION_SEND intent to a named
 * activity. getShareApps lists the activities that accept plain-text sends, keyed by package, and
 * shareToApp and isAppInstalled look packages up in that list. For an image share, loadShareImage
 * should run first: it fills the static shareBitmap, falling back to the app icon, and posts
 * message 12 or 14 to the caller's handler. getImageUri then writes that bitmap to a fixed file in
 * the image cache dir and returns its file Uri.
 */
package com.mivilor.main.component.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {
    /**
     * Set to true only when a load completes and never reset here, so it stays true after the
     * first completed load.
     */
    static boolean bitmapLoaded = false;
    public static Bitmap shareBitmap;

    /**
     * If one package has several send activities, each later entry overwrites the earlier one, so
     * only one activity name is kept per package.
     */
    public static Map<String, String> getShareApps() {
        Map<String, String> appMap = new HashMap<String, String>();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
        List<ResolveInfo> appList = AppContext.context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo each : appList) {
            appMap.put(each.activityInfo.packageName, each.activityInfo.name);
        }
        return appMap;
    }

    public static void shareToApp(final Activity activity, String appPackage, String picture, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
        Lg.i(appPackage + " " + picture + " " + text);
        if (TextUtils.isEmpty(picture)) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            // The picture string is only logged; the Uri comes from shareBitmap, so it is null
            // unless loadShareImage has already produced a bitmap.
            Uri uri = getImageUri(picture);
            Lg.d(uri);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_TITLE, title);

        // The activity is looked up from the text/plain query even for image shares, so appPackage
        // is expected to be a key from getShareApps, which isAppInstalled checks.
        Map<String, String> apps = getShareApps();
        intent.setClassName(appPackage, apps.get(appPackage));
        activity.startActivity(intent);
    }

    /**
     * 预加载分享大图
     */
    public static void loadShareImage(final Handler handler, final String pictureUrl) {
        // A null URL loads the icon synchronously on the calling thread and posts no handler
        // message.
        if (pictureUrl == null) {
            shareBitmap = BitmapUtil.getInstance().loadImageSync("drawable://" + AppContext.context.getApplicationInfo().icon);
        } else {
            BitmapUtil.getInstance().loadImage(pictureUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, android.view.View view) {
                    Lg.i("onLoadingCancelled");
                }

                @Override
                public void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
                    Lg.i("onLoadingComplete");
                    shareBitmap = bitmap;
                    Lg.i(pictureUrl + " 的bitmap:" + shareBitmap);
                    bitmapLoaded = true;
                    // A completed load that yields a null bitmap still falls back to the icon and
                    // posts 12, the same message as a real image.
                    if (shareBitmap == null) {
                        shareBitmap = BitmapUtil.getInstance().loadImageSync("drawable://" + AppContext.context.getApplicationInfo().icon);
                    }
                    Message message = new Message();
                    message.what = 12;
                    handler.sendMessage(message);
                }

                @Override
                public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                    Lg.i("onLoadingFailed", failReason.toString(), failReason.getType(), failReason.getCause());
                    // On failure the icon is used instead and 14 is posted; bitmapLoaded is left
                    // unchanged.
                    shareBitmap = BitmapUtil.getInstance().loadImageSync("drawable://" + AppContext.context.getApplicationInfo().icon);
                    Message message = new Message();
                    message.what = 14;
                    handler.sendMessage(message);
                }

                @Override
                public void onLoadingStarted(String imageUri, android.view.View view) {
                    Lg.i("onLoadingStarted");
                }
            });
            // loadImage returns before its callbacks run, so this logs the bitmap held before this
            // load finishes.
            Lg.i(pictureUrl + " 的bitmap:" + shareBitmap);
        }
    }

    public static boolean isAppInstalled(String appPackage) {
        Map<String, String> appMap = getShareApps();
        return appMap.containsKey(appPackage);
    }

    public static Uri getImageUri(String picture) {
        Uri uri = null;
        if (shareBitmap != null) {
            final String IMG_PATH = BitmapUtil.getImageCacheDirPath(AppContext.context);
            Lg.i(picture + " 的dir" + ":" + IMG_PATH);
            if (IMG_PATH != null) {
                // Every call writes the same share_icon.png, replacing the previous image. When
                // the cache dir is null, nothing is written and the method returns null.
                BitmapUtil.saveImageToSDCard(shareBitmap, IMG_PATH + "/share_icon.png");
                uri = Uri.fromFile(new File(IMG_PATH + "/share_icon.png"));
            }
        }
        return uri;
    }
}
