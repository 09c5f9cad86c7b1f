package com.mivilor.main.sam.myclub.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相册选图：把content://的图片地址换成文件地址
 */
public class ImageChooserUtils {

	public static Uri getFileUriOnly(Context context, Uri uri) {
		// A null URI or any scheme other than content is returned unchanged.
		if (uri == null || !"content".equals(uri.getScheme())) {
			return uri;
		}
		Cursor cursor = null;
		try {
			// Asks only for the media store DATA column. With no row, a null path or any
			// exception, the original URI is returned, and the cursor is closed in every case.
			cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null) {
					return Uri.fromFile(new File(path));
				}
			}
		} catch (Exception e) {
			// not a media store uri: keep it as it is
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri;
	}
}
