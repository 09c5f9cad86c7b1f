package com.mivilor.main.core.downloadmanager;

/**
 * 下载监听器
 */
public interface DownloadListener {
	/**
	 * 下载开始
	 * @param request
	 */
	void onStart(DownloadRequest request);

	/**
	 * 正在下载
	 * 
	 * @param request
	 */
	void onProgress(DownloadRequest request);

	/**
	 * 下载完成
	 * 
	 * @param request
	 */
	void onComplete(DownloadRequest request);

	/**
	 * 下载错误
	 * 
	 * @param request
	 */
	void onError(DownloadRequest request);
}
