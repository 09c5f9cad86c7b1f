/*
 * Works out how much space the app's external cache directory takes by adding up file lengths
 * recursively, then turns the byte total into a whole-number size string.
 */
package com.mivilor.main.sam.myclub.api;

import com.mivilor.main.core.app.AppContext;

import java.io.File;

public class CacheSizeUtils {

	private static long getFolderSize(File file) {
		long size = 0;
		// 外部存储不可用或不是目录时按 0 计
		if (file == null) {
			return size;
		}
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return size;
		}
		for (int i = 0; i < fileList.length; i++) {
			// Subdirectories recurse and files add their byte length, so a directory that cannot
			// be listed adds 0 through the null check above.
			size = size + (fileList[i].isDirectory() ? getFolderSize(fileList[i]) : fileList[i].length());
		}
		return size;
	}

	public static String getExternalCacheSize() {
		// 外部存储卡 cache
		File file = AppContext.context.getExternalCacheDir();
		return formatFileSize(getFolderSize(file));
	}

	/**
	 * 格式化文件大小
	 *
	 * @param fileS
	 */
	private static String formatFileSize(long fileS) {// 转换文件大小
		String fileSizeString = null;
		// Integer division truncates and adds no unit: 5,000,000 bytes gives 5000000 / 1048576 =
		// "4". Totals of 1073741824 or more match no branch, so the result stays null.
		if (fileS < 1024) {
			fileSizeString = "";
		} else if (fileS < 1048576) {
			fileSizeString = fileS / 1024 + "";
		} else if (fileS < 1073741824) {
			fileSizeString = fileS / 1048576 + "";
		}
		return fileSizeString;
	}

}
