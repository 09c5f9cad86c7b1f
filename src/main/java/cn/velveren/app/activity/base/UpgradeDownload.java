/*
 * Prompts for an app upgrade from the details in the launch intent, then downloads and installs
 * the new package. On confirm, a background thread fetches the file over HTTP into external
 * storage, or into app-private files when that is not mounted. The thread posts sizes through
 * sendMsg to a UI-thread handler that drives a horizontal ProgressDialog in thousands of bytes. A
 * finished download that was not cancelled is checked for this app's package name before the
 * installer is launched. Declining, cancelling or pressing back either kills the process or
 * finishes the activity, depending on forceUpgrade and checkType.
 */
package cn.velveren.app.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.velveren.app.webservice.BaseService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Upgrade by download a new app file
 * 
 */
public class UpgradeDownload extends Activity {

	public static final String UPGRADE_DOWNLOAD_STRING_APPVERSION = "appversion";

	public static final String UPGRADE_CLOSE_APP = "CLOSE_APP";

	/**
	 * Extra keys read in onCreate; forcetype defaults to 1 and upgradeType to 0 when they are
	 * absent.
	 */
	public static final String UPGRADE_DOWNLOAD_STRING_FORCETYPE = "forcetype";

	public static final String UPGRADE_DOWNLOAD_STRING_APPURL = "appurl";

	public static final String UPGRADE_DOWNLOAD_UPGRADE_INFO = "upgradeInfo";

	public static final String UPGRADE_DOWNLOAD_UPGRADE_TYPE = "upgradeType";

	public  static final String SHARED_PREFERENCES_KEY = "SHARED_PREFERENCES_KEY";


	private Activity mActivity;

	public ProgressDialog pDialog;

	/**
	 * Single file name used for both the external and the internal save location, so each download
	 * replaces the previous one.
	 */
	private static final String pkg_name = "wm-android-phone.apk";

	/**
	 * Written by the download thread and read by the handler when message 0 arrives.
	 */
	private long fileSize;

	private long downLoadFileSize;

	/**
	 * Value 0 makes declining or cancelling kill the whole process instead of only finishing this
	 * screen.
	 */
	private int forceUpgrade;

	private int checkType;

	private String url;

	/**
	 * Set true when copying starts and cleared by the progress Cancel button; the read loop then
	 * stops writing and the install is skipped.
	 */
	private boolean isDownload;

	private String mSavePath;

	/**
	 * Static so a showing prompt is reused; it is rebuilt only when its owner is a different
	 * activity, since a dialog belongs to the window of the activity that built it.
	 */
	private static Dialog mDialog;

	public void download(String appUrl, int upValue, String upgradeInfo,
			int upgradeType, String appFileSize) {

		mActivity = this;

		forceUpgrade = upValue;
		url = appUrl;
		checkType = upgradeType;

		this.getBaseContext()
				.getSharedPreferences("setting_preference", MODE_PRIVATE);

		if (mDialog == null || mDialog.getOwnerActivity() != mActivity) {
			mDialog = new AlertDialog.Builder(mActivity)
					.setTitle("发现新版本，请更新").setMessage(upgradeInfo)
					// 设置内容
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								// 设置确定按钮
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Created only on confirm; downFile shows it before starting
									// the thread.
									pDialog = new ProgressDialog(mActivity);
									pDialog.setMessage("正在下载,请稍候...");
									pDialog.setCancelable(false);
									pDialog.setButton("取消",
											new DialogInterface.OnClickListener() {
	
												public void onClick(
														DialogInterface dialog,
														int which) {
	
													// Cleared before cancelling so the download thread
													// stops writing and skips the install step.
													isDownload = false;
	
													pDialog.cancel();
													if (forceUpgrade == 0) {
														android.os.Process
																.killProcess(android.os.Process
																		.myPid());
														System.exit(0);
													} else {
														if (checkType == 0) {
													
															if (forceUpgrade == 0) {
																moveTaskToBack(true);
																
																android.os.Process
																		.killProcess(android.os.Process
																				.myPid());
																System.exit(10);
															} else {																
																finish();
															}
														} else {													
															finish();
														}
													}
	
												}
	
											});
									// Horizontal style is needed for the setMax and setProgress
									// calls in the handler to show a bar.
									pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									downFile(url, forceUpgrade);

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								// 设置取消按钮
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.cancel();
									// Same exit rule as the progress dialog's Cancel button:
									// forceUpgrade 0 ends the process, anything else finishes this
									// activity.
									if (forceUpgrade == 0) {
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										System.exit(0);
									} else {
										if (checkType == 0) {
											
											if (forceUpgrade == 0) {
												moveTaskToBack(true);
												
												android.os.Process
														.killProcess(android.os.Process
																.myPid());
												System.exit(10);
											} else {
												finish();
											}
										} else {
											
											finish();
										}
									}
								}
							}).create();// 创建
			// Records the owner checked by the reuse test above.
			mDialog.setOwnerActivity(mActivity);
		}//End if

		// 显示对话框
		mDialog.setCancelable(false);
		// Guards against showing the same static dialog twice when download is called again.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Removes the copy from an earlier upgrade so the new file starts empty.
	 */
	private void delFile() {
		File oldFile = new File(mSavePath, pkg_name);

		if (oldFile.exists()) {
			oldFile.delete();
		}
	}

	private void downFile(final String url, final int upValue) {

		showLog("Download Url : " + url);
		String sdpath = Environment.getExternalStorageDirectory() + "/";

		mSavePath = sdpath + "download";

		// Shown on the UI thread before the worker starts, so progress messages have a visible
		// dialog to update.
		pDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				HttpEntity entity;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					// A non-200 status becomes an IOException handled below, so nothing is
					// written.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException("HTTP status "
								+ response.getStatusLine().getStatusCode());
					}
					entity = response.getEntity();
					long length = entity.getContentLength();
					// Kept for the handler's setMax; sendMsg(0) asks it to apply the value.
					fileSize = length;

					sendMsg(0);

					is = entity.getContent();
					if (is != null) {

						// Uses external storage when it is mounted; otherwise the file goes to
						// app-private storage.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							File saveDir = new File(mSavePath);
							if (!saveDir.exists()) {
								saveDir.mkdir();
							}
							delFile();// 删除上个版本
							// 把这版本下载下来
							File file = new File(mSavePath, pkg_name);

							fileOutputStream = new FileOutputStream(file);// 不存在创建。

						} else {
							// World-readable so the package installer, a different app, can open
							// the private file.
							fileOutputStream = openFileOutput(pkg_name,
									MODE_WORLD_READABLE);
						}

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						downLoadFileSize = 0;
						isDownload = true;
						// Reads to the end of the stream even after a cancel but writes only while
						// isDownload is true.
						while ((ch = is.read(buf)) != -1) {
							if (isDownload) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;

								// Running byte total; after 2,048,000 bytes the handler sets
								// progress to 2048.
								downLoadFileSize = count;
								sendMsg(1);

							}
						}

					}// end if
					fileOutputStream.flush();

					if (fileOutputStream != null) {
						fileOutputStream.close();
					}

					// Installs only if the user did not cancel mid-download.
					if (isDownload) {
						down(upValue);
					}

				} catch (ClientProtocolException e) {

					e.printStackTrace();
					showLog("ClientProtocolException : " + e.getMessage());

				} catch (IOException e) {

					e.printStackTrace();
					showLog("IOException : " + e.getMessage());
				} catch (Exception e) {

					e.printStackTrace();
					showLog("Exception : " + e.getMessage());
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
					// Releases the client's connections whether the download succeeded or failed.
					client.getConnectionManager().shutdown();
				}
			}
		}).start();

	}

	private void showLog(String message) {
		if (BaseService.isDebugMode()) {
			Log.d("UpgradeDownload", message);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread and may touch pDialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Maximum in thousands of bytes: a 5,300,000-byte file gives a maximum of
					// 5300.
					pDialog.setMax((int) fileSize/1000);
					break;
				case 1:
					
					int downSize=(int)(downLoadFileSize/1000);
					pDialog.setProgress(downSize);
					break;

				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Message,Sends msg to Handler
	 * 
	 * @param flag
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * using the message queue
	 */
		private void down(int type) {
		// Posted to the UI thread because the dialog and startActivity must not be used from the
		// download thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pDialog.cancel();				
			
				update(type);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		
		// Back follows the exit rule: checkType 0 with forceUpgrade 0 kills the process, every
		// other combination finishes the activity.
		if (checkType == 0) {
			
			if (forceUpgrade == 0) {
				moveTaskToBack(true);
				
				android.os.Process.killProcess(android.os.Process
						.myPid());
				System.exit(10);
			} else {
				finish();
			}
		} else {
			
			finish();
		}
		
	}

	/**
	 * Looks in the same place downFile chose, reusing mSavePath when external storage is mounted,
	 * and launches the installer only for an existing archive of this app.
	 */
	private void update(int type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(mSavePath, pkg_name);
		} else {
			String strOutFileName = getFileStreamPath(pkg_name)
					.getAbsolutePath();
			file = new File(strOutFileName);
		}
		if (file.exists() && isOwnPackageArchive(file)) {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");					
			mActivity.startActivity(intent);

		}

	}

	private boolean isOwnPackageArchive(File file) {
		// Returns null for a file that cannot be parsed as a package, which makes the check false.
		PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(
				file.getAbsolutePath(), 0);
		return archiveInfo != null
				&& getPackageName().equals(archiveInfo.packageName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String upInfo = intent.getStringExtra(UPGRADE_DOWNLOAD_UPGRADE_INFO);
		String upUrl = intent.getStringExtra(UPGRADE_DOWNLOAD_STRING_APPURL);
		String upVersion = intent
				.getStringExtra(UPGRADE_DOWNLOAD_STRING_APPVERSION);
		// Missing extras give forceUpgrade 1 and checkType 0, so with no extras back finishes the
		// screen instead of killing the process.
		int upType = intent.getIntExtra(UPGRADE_DOWNLOAD_STRING_FORCETYPE, 1);
		int checkType = intent.getIntExtra(UPGRADE_DOWNLOAD_UPGRADE_TYPE, 0);

		download(upUrl, upType, upInfo, checkType, upVersion);

	}


}
