/*
 * Holds the process-wide singleton that owns shared helpers: a Baidu push request object, a Gson
 * that handles only @Expose fields, a preference helper, three database helpers, a media player
 * for a bundled sound and the notification manager. onCreate stores the instance in a static field
 * and then builds each helper once. Each lazy getter builds its helper again only if its field is
 * null, so callers reach everything through getInstance() and the getters. showNotification reads
 * the message-notify setting from the preference helper before posting, and getInstance returns
 * null until onCreate has run.
 */
package com.mivilor.main.sam.myclub.view;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivilor.main.sam.myclub.DBHelper.MessageDB;
import com.mivilor.main.sam.myclub.DBHelper.RecentDB;
import com.mivilor.main.sam.myclub.DBHelper.UserDB;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.ChatActivity;
import com.mivilor.main.sam.myclub.server.BaiduPush;
import com.mivilor.main.sam.myclub.util.SharePreferenceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用SAMExplorerApplication
 */
@TargetApi(11)
public class PushApplication extends Application {
	/**
	 * 方便SharedPreferences的设置与获取
	 */
	private SharePreferenceUtil mSpUtil;

	/**
	 * Name of the SharedPreferences file given to SharePreferenceUtil both in initData and in
	 * getSpUtil, so both paths read the same stored settings.
	 */
	public static final String SP_FILE_NAME = "push_msg_sp";

	/**
	 * 百度云推送API_KEY
	 */
	public static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	/**
	 * 百度云推送SECRIT_KEY
	 */
	public static final String SECRIT_KEY = "YOUR_BAIDU_PUSH_SECRET_KEY";

	/**
	 * Gson对象
	 */
	private Gson mGson;

	/**
	 * 本应用师傅向服务端发送消息的类 Baidu Push请求类
	 */
	private BaiduPush mBaiduPushServer;

	/**
	 * UserDB
	 */
	private UserDB mUserDB;

	/**
	 * MessageDB
	 */
	private MessageDB mMsgDB;

	/**
	 * RecentDB
	 */
	private RecentDB mRecentDB;

	/**
	 * 多媒体播放
	 */
	private MediaPlayer mMediaPlayer;

	/**
	 * Cached system notification service, filled in initData and looked up again by
	 * getNotificationManager when null.
	 */
	private NotificationManager mNotificationManager;

	/**
	 * Holds the notification most recently built by showNotification, which rebuilds it on each
	 * call.
	 */
	private Notification mNotification;

	public static int NUM = 20;

	/**
	 * 页数
	 */
	public static final int NUM_PAGE = 6;

	/**
	 * 表情图片
	 */
	private Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();

	/**
	 * Set in onCreate, so it is null for any caller that runs before the application is created.
	 */
	private static PushApplication mApplication;

	/**
	 * 获取PushApplication
	 * 
	 * @return PushApplication
	 */
	public static synchronized PushApplication getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is stored before initData, so getInstance is already non-null while the
		// helpers are being built.
		mApplication = this;
		initData();
	}

	/**
	 * Posts a notification with the app icon and label that opens ChatActivity when tapped. It
	 * does this only when the message-notify preference is on, and otherwise does nothing.
	 */
	public void showNotification() {
		if (mSpUtil.getMsgNotify()) {
			Notification.Builder builder = new Notification.Builder(this);
			// From Android 8 a notification is posted only on a channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// The channel is created on every post, and the system treats a repeated id as the
				// same channel. The id push_msg here must match the one given to setChannelId.
				getNotificationManager().createNotificationChannel(new NotificationChannel("push_msg",
						getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId("push_msg");
			}
			mNotification = builder
					.setSmallIcon(getApplicationInfo().icon)
					.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
					.setWhen(System.currentTimeMillis()).getNotification();
			// Plain assignment replaces any other flags, and FLAG_ONGOING_EVENT keeps the user
			// from swiping the notification away.
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			Intent notification_intent = new Intent(this, ChatActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
			// FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
			PendingIntent pintent = PendingIntent.getActivity(this, 0,
					notification_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mNotification.contentIntent = pintent;
			// Id 0 is used each time, so a repeated call replaces the earlier notification instead
			// of adding another.
			getNotificationManager().notify(0, mNotification);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mBaiduPushServer = new BaiduPush("POST", SECRIT_KEY, API_KEY);
		// The Gson skips any field not marked @Expose, so model classes passed through getGson
		// must annotate every field they need to carry.
		mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create();
		mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
		mUserDB = new UserDB(this);
		mMsgDB = new MessageDB(this);
		mRecentDB = new RecentDB(this);
		// MediaPlayer.create returns null if the sound cannot be prepared, and getMediaPlayer then
		// tries again on its next call.
		mMediaPlayer = MediaPlayer.create(this, R.raw.office);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 获取UserDB
	 * 
	 * @return UserDB
	 */
	public synchronized UserDB getUserDB() {
		if (mUserDB == null) {
			mUserDB = new UserDB(this);
		}
		return mUserDB;
	}

	/**
	 * 获取BaiduPush
	 * 
	 * @return BaiduPush
	 */
	synchronized public BaiduPush getBaiduPush() {
		if (mBaiduPushServer == null) {
			mBaiduPushServer = new BaiduPush("POST", SECRIT_KEY, API_KEY);
		}
		return mBaiduPushServer;
	}

	/**
	 * 获取Gson
	 * 
	 * @return Gson
	 */
	public synchronized Gson getGson() {
		if (mGson == null) {
			// Uses the same configuration as initData, so a rebuilt Gson behaves identically.
			mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create();
		}
		return mGson;
	}

	/**
	 * 获取MessageDB
	 * 
	 * @return MessageDB
	 */
	synchronized public MessageDB getMessageDB() {
		if (mMsgDB == null) {
			mMsgDB = new MessageDB(this);
		}
		return mMsgDB;
	}

	/**
	 * 获取RecentDB
	 * 
	 * @return RecentDB
	 */
	synchronized public RecentDB getRecentDB() {
		if (mRecentDB == null) {
			mRecentDB = new RecentDB(this);
		}
		return mRecentDB;
	}

	/**
	 * 获取NotificationManager
	 * 
	 * @return NotificationManager
	 */
	public NotificationManager getNotificationManager() {
		if (null == mNotificationManager) {
			// Falls back to a fresh system lookup whenever the cached field is null.
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}

	/**
	 * 获取MediaPlayer
	 * 
	 * @return MediaPlayer
	 */
	synchronized public MediaPlayer getMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.office);
		}
		return mMediaPlayer;
	}

	public synchronized SharePreferenceUtil getSpUtil() {
		if (null == mSpUtil) {
			mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
		}
		return mSpUtil;
	}

	/**
	 * 获取表情图片
	 * 
	 * @return 表情图片
	 */
	public Map<String, Integer> getFaceMap() {
		// Returns null instead of an empty map, so callers must check for null before iterating.
		// When it is non-null, the LinkedHashMap keeps insertion order.
		return mFaceMap.isEmpty() ? null : mFaceMap;
	}
}
