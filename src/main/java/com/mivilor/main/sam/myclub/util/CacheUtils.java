/*
 * Reports the size of the app's external cache directory as short text. getCacheSize reads the
 * directory from AppContext, getFileLen adds up File.length() of each direct entry without going
 * into subdirectories, and formatStr turns the total into a whole-number KB, MB or GB string.
 */
package com.mivilor.main.sam.myclub.util;

import com.mivilor.main.core.app.AppContext;

import java.io.File;

public class CacheUtils {

    /**
     * 获取缓存空间大小
     */
	public static String getCacheSize() {
		File cachePath = AppContext.APP.getExternalCacheDir();
		long fileLen=getFileLen(cachePath);
		return formatStr(fileLen);
	}

	/**
	 * Units are truncated by integer division: 1536 bytes gives "1KB", and anything under 1024
	 * bytes gives "0KB".
	 */
	private static String formatStr(long fileLen) {
		String strLen=null;
		if(fileLen < 1024){
			strLen="0KB";
		}else if(fileLen<1024*1024){
			strLen = fileLen/1024 + "KB";
		}else if(fileLen<1024*1024*1024){
			strLen = fileLen/(1024*1024)+"MB";
		}else{
			strLen = fileLen/(1024*1024*1024)+"GB";
		}
		return strLen;
	}

	private static long getFileLen(File cachePath) {
		long fileLen = 0;
		// 外部存储不可用时缓存目录或文件列表可能为空
		if (cachePath == null) {
			return fileLen;
		}
		File[] files = cachePath.listFiles();
		if (files == null) {
			return fileLen;
		}
		for (int i = 0; i < files.length; i++) {
			fileLen += files[i].length();
		}
		return fileLen;
	}
}
