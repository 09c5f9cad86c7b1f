/*
 * Keeps the working bitmap between calls. init sets it, rotate replaces it and shows it in the
 * CropImageView, crop cuts its center square into memory, and save writes that square as a JPEG
 * and returns its path. The calls run in that order, and save needs a prior crop. Without init,
 * crop returns null and rotate returns at once.
 */
package com.mivilor.main.sam.im.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：旋转图片，把中间的正方形裁出来存成jpg。处理时通过handler显示(2000)、隐藏(2001)进度条
 */
public class CropImageHelper {
	private static final int SHOW_PROGRESS = 2000;
	private static final int DISMISS_PROGRESS = 2001;
	private final Activity activity;
	private final CropImageView view;
	private final Handler handler;
	private Bitmap bitmap;
	private Bitmap cropped;

	public CropImageHelper(Activity activity, CropImageView view, Handler handler) {
		this.activity = activity;
		this.view = view;
		this.handler = handler;
	}

	public void init(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void rotate(float degrees) {
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Rotating by 90 degrees swaps width and height, and filter true smooths the resampled
		// pixels.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		view.setImageBitmap(bitmap);
		view.setEditable(bitmap, true);
	}

	/** 裁出图片中间的正方形，返回要保存到的地址 */
	public Uri crop(String dir, String picName) {
		if (bitmap == null) {
			return null;
		}
		handler.sendEmptyMessage(SHOW_PROGRESS);
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Cuts from the bitmap itself, not from the view's frame. For a 1200x800 bitmap, side is
		// 800 and the square starts at x 200, y 0.
		cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		// Only the progress display starts here; save sends the matching hide.
		return Uri.fromFile(file(dir, picName));
	}

	/** dir is the chat's folder name (user id and csrId), kept with the chat's other pictures as ImageFileUtil keeps them */
	private static File file(String dir, String picName) {
		return new File(Environment.getExternalStorageDirectory() + File.separator + "sam_club" + File.separator + "IM"
				+ File.separator + dir + File.separator + "RealImage", picName);
	}

	/** 把裁出的图片写到dir/picName，返回其路径，失败时为null */
	public String save(Uri uri, String dir, String picName) {
		try {
			if (cropped == null || uri == null) {
				return null;
			}
			File file = file(dir, picName);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			// Sent on every exit of save, including the early null return, so the progress shown
			// by crop is hidden whenever save runs.
			handler.sendEmptyMessage(DISMISS_PROGRESS);
		}
	}
}
