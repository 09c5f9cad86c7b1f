/*
 * Shows a splash screen for at least two seconds while the start-page banner list loads, then
 * moves to the next screen. On a first start it skips the network, opens the guide screen, and
 * fetches the banners in the background for later launches. On later launches it loads the
 * banners, prunes stale cached images and saves the new list. It then opens the promotion screen
 * if any banner has already begun, else the home screen. Two flags, one set by the countdown and
 * one by the load, are checked in the handler so that redirect runs only once both are set.
 */
package cn.velveren.app.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.BannerInfo;
import cn.velveren.app.entity.product.StartPromote;
import cn.velveren.app.util.BitmapCacheUtil;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.PVUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeStart extends BaseActivity {

	/**
	 * Plain view whose background is the splash drawable; it is the whole content of the screen.
	 */
	private View mContent;
	/**
	 * Set by the countdown's onFinish; the HOME_LOADED branch of the handler redirects only when
	 * this is true.
	 */
	private boolean mIsReturn = false;
	/**
	 * Set once loading has ended, by success, by error or at once on a first start; the countdown
	 * branch of the handler redirects only when this is true.
	 */
	private boolean mIsLoaded = false;
	private boolean mIsFirstStart = false;
	/**
	 * When true, redirect keeps the old cache and replaces mList with the cached banner list.
	 */
	private boolean mIsError = false;
	private MyCount mMyCount;
	private Handler mHandler;
	/**
	 * Banner list from the service, the cached list after an error, or null on a first start.
	 */
	private List<BannerInfo> mList;
	private static final int HOME_COUNDOWN = 12;
	private static final int HOME_LOADED = 13;
	private static final String HOME_FIRST_FILE_KEY = "HOME_FIRST_FILE";
	private static final String HOME_FIRST_DATA_KEY = "HOME_FIRST_DATA";
	private static final String HOME_BANNER_INFO_DATA_KEY = "HOME_BANNER_INFO_DATA";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContent = new View(this);
		mContent.setBackgroundResource(R.drawable.start);
		setContentView(mContent);
		BitmapCacheUtil.setCacheRoot(this);
		mIsFirstStart = isFirstStart();
		// The handler must exist before setContent, because the first-start branch sends
		// HOME_LOADED right away through mHandler.
		setHandler();
		setContent();
		PVUtil.pv();
		// Launch counter read through inherited helpers, raised by one and stored back.
		int startedCount = getHomeStartedCount();
		startedCount += 1;
		setHomeStartedCount(startedCount);
	}

	/**
	 * 设置内容数据
	 */
	private void setContent() {
		setLoginState();
		// Two seconds in total with one-second ticks; only onFinish does anything.
		mMyCount = new MyCount(2000, 1000);
		if (mIsFirstStart) {
			// No fetch on a first start, so the load counts as done and redirect waits only for
			// the countdown.
			mIsLoaded = true;
			mList = null;
			mMyCount.start();
			sendMessage(HOME_LOADED);
		} else {
			getLaunchImageList();
		}
	}

	/**
	 * 设置登录状态
	 */
	private void setLoginState() {
		CustomerInfo info = CustomerAccountManager.getInstance().getCustomer();
		// A stored customer who did not choose to be remembered is logged out on each launch.
		if (info != null && !info.getIsRemember()) {
			LoginUtil.exitLogin(this);
		}
	}

	/**
	 * 获取启动页图片列表数据
	 */
	private void getLaunchImageList() {
		mIsLoaded = false;
		MyAsyncTask<List<BannerInfo>> asyncTask = new MyAsyncTask<List<BannerInfo>>(
				this) {
			@Override
			public List<BannerInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				// The countdown starts when the service call starts, so the two seconds overlap
				// the request.
				mMyCount.start();
				ProductService service = new ProductService();
				return service.getStartPage();
			}

			@Override
			public void onLoaded(List<BannerInfo> result) throws Exception {
				mIsLoaded = true;
				mList = result;
				sendMessage(HOME_LOADED);
			}
		};
		asyncTask.setOnError(new MyAsyncTask.OnError() {

			@Override
			public void handleError(Exception e) {
				// Flags the failure and settles the load; redirect then falls back to the cached
				// banner list.
				mIsError = true;
				mIsLoaded = true;
				sendMessage(HOME_LOADED);
			}
		});
		asyncTask.executeTask();
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(int meg) {
		Message message = new Message();
		message.what = meg;
		mHandler.sendMessage(message);
	}

	/**
	 * 跳转页面
	 */
	private void redirect() {
		// Stores the flag first so the next launch takes the normal path, then prefetches banners
		// for that launch.
		if (mIsFirstStart) {
			setIsFirstStart();
			IntentUtil.redirectToNextActivity(this, StartGuideActivity.class);
			getFisrtLaunchImageList();
			finish();
		} else {
			if (!mIsError) {
				// The stale list must be computed before setCacheBannerInfos overwrites the old
				// cache it reads from.
				List<BannerInfo> delList = getDelCacheBannerInfo();
				BitmapCacheUtil.getInstance().delBannerInfo(delList);
				setCacheBannerInfos(mList);
			} else {
				mList = getCacheBannerInfos();
			}
			// Only banners whose begin date is today or earlier go to the promotion screen; the
			// full list is passed as well.
			List<BannerInfo> newList = getBannerInfos();
			if (newList != null && newList.size() > 0) {
				StartPromote promote = new StartPromote();
				promote.setBannerInfos(mList);
				promote.setValidBannerInfos(newList);
				Bundle bundle = new Bundle();
				bundle.putSerializable("START_PROMOTE_DATA", promote);
				IntentUtil.redirectToNextActivity(this,
						StartPromoteActivity.class, bundle);
				finish();
			} else {
				IntentUtil.redirectToNextActivity(this, HomeActivity.class);
				// With nothing to promote, the list is handed to the bitmap cache before
				// finishing.
				BitmapCacheUtil.getInstance().executeBanner(mList);
				finish();
			}

		}
	}

	/**
	 * 获得删除缓存的图片
	 */
	private List<BannerInfo> getDelCacheBannerInfo() {
		// Returns cached banners whose resource URL matches no new banner, or the whole cache when
		// the new list is empty. It returns null on error or when the cache is empty.
		if (!mIsError) {
			List<BannerInfo> list = getCacheBannerInfos();
			if (mList == null || mList.size() <= 0) {
				return list;
			} else {
				if (list != null && list.size() > 0) {
					List<BannerInfo> delList = new ArrayList<BannerInfo>();
					for (BannerInfo oldInfo : list) {
						boolean isBack = false;
						for (BannerInfo newInfo : mList) {
							if (newInfo.getBannerResourceUrl() != null
									&& !"".equals(newInfo.getBannerResourceUrl().trim())
									&& oldInfo.getBannerResourceUrl() != null
									&& !"".equals(oldInfo
											.getBannerResourceUrl().trim())) {
								// URLs are trimmed and compared without case, so a cached "A.jpg"
								// survives a new " a.jpg". A cached entry with a blank URL never
								// matches and is always deleted.
								if (newInfo.getBannerResourceUrl()
										.trim().toLowerCase()
										.equals(oldInfo.getBannerResourceUrl()
												.trim().toLowerCase())) {
									isBack = true;
									break;
								}
							}
						}
						if (!isBack) {
							delList.add(oldInfo);
						}
					}
					return delList;
				}
			}
		}
		return null;
	}

	/**
	 * 得到BannerInfo集合
	 */
	private List<BannerInfo> getBannerInfos() {
		// Never returns null; an empty list sends redirect to the home screen.
		List<BannerInfo> list = new ArrayList<BannerInfo>();
		if (mList != null && mList.size() > 0) {
			for (BannerInfo info : mList) {
				if (isCompareDate(info.getBeginDate())) {
					list.add(info);
				}
			}
		}
		return list;
	}

	/**
	 * 比较时间
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isCompareDate(String beginDateStr) {
		// Both dates are cut to day precision, so the time of day is ignored.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String systemStr;
		try {
			systemStr = df.format(new Date());
			Date beginDate;
			// A missing or blank begin date counts as today, so the difference is 0 and the banner
			// is kept.
			if (beginDateStr == null || "".equals(beginDateStr.trim())) {
				beginDate = df.parse(systemStr);
			} else {
				beginDate = df.parse(beginDateStr);
			}
			Date systemDate = df.parse(systemStr);
			// A begin date one day ahead gives -86400 seconds and is excluded; an unparseable date
			// reaches the catch and is excluded too.
			long tL = (systemDate.getTime() - beginDate.getTime()) / 1000;
			if (tL >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 获得第一次使用时的图片
	 */
	private void getFisrtLaunchImageList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MyAsyncTask<List<BannerInfo>> asyncTask = new MyAsyncTask<List<BannerInfo>>(
						HomeStart.this) {

					@Override
					public List<BannerInfo> callService() throws IOException,
							JsonParseException, BizException, ServiceException {
						ProductService service = new ProductService();
						return service.getStartPage();
					}

					@Override
					public void onLoaded(List<BannerInfo> result)
							throws Exception {
						// Saved for the next launch, whose normal path reads this cache when its
						// own fetch fails.
						setCacheBannerInfos(result);
						BitmapCacheUtil.getInstance().executeBanner(result);
					}
				};
				asyncTask.setOnError(new MyAsyncTask.OnError() {

					@Override
					public void handleError(Exception e) {

					}
				});
				asyncTask.executeTask();
			}
		}).start();
	}

	/**
	 * 设置handler
	 */
	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					// Whichever of the countdown and the load finishes second sees the other flag
					// set and calls redirect.
					if (msg.what == HOME_COUNDOWN) {
						if (mIsLoaded) {
							redirect();
						}
					} else if (msg.what == HOME_LOADED) {
						if (mIsReturn) {
							redirect();
						}
					}
				}
			}

		};
	}

	/**
	 * 
	 * 控制第一次进入未启用引导页时显示内容
	 * 
	 * 
	 */
	private void setIsFirstStart() {
		SharedPreferences mysherPreferences = getSharedPreferences(
				HOME_FIRST_FILE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mysherPreferences.edit();
		// Once written, isFirstStart returns false on every later launch.
		myEditor.putBoolean(HOME_FIRST_DATA_KEY, false);
		myEditor.commit();
	}

	/**
	 * 
	 * 获得是否第一次进入
	 * 
	 * 
	 */
	private boolean isFirstStart() {
		SharedPreferences mysherPreferences = getSharedPreferences(
				HOME_FIRST_FILE_KEY, Activity.MODE_PRIVATE);
		// The default of true makes a fresh install count as a first start.
		return mysherPreferences.getBoolean(HOME_FIRST_DATA_KEY, true);
	}

	/**
	 * 
	 * 把图片信息列表保存
	 * 
	 * 
	 */
	private void setCacheBannerInfos(List<BannerInfo> list) {
		SharedPreferences mysherPreferences = getSharedPreferences(
				HOME_FIRST_FILE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mysherPreferences.edit();
		Gson gson = new Gson();
		// Shares the preferences file with the first-start flag but uses its own key.
		myEditor.putString(HOME_BANNER_INFO_DATA_KEY, gson.toJson(list));
		myEditor.commit();
	}

	/**
	 * 
	 * 获得缓存图片信息列表
	 * 
	 * 
	 */
	private List<BannerInfo> getCacheBannerInfos() {
		SharedPreferences mysherPreferences = getSharedPreferences(
				HOME_FIRST_FILE_KEY, Activity.MODE_PRIVATE);
		String saveDatas = mysherPreferences.getString(HOME_BANNER_INFO_DATA_KEY, "");
		List<BannerInfo> list = null;
		// Returns null when nothing has been saved, which callers treat as an empty cache.
		if (saveDatas != null && !"".equals(saveDatas)) {
			Type tp = new TypeToken<List<BannerInfo>>() {
			}.getType();
			Gson gson = new Gson();
			list = gson.fromJson(saveDatas, tp);
		}
		return list;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapDrawable bitmd = (BitmapDrawable) mContent.getBackground();
		bitmd.getBitmap();
		mContent = null;
		mHandler = null;
		mList = null;
		// Cancelling stops onFinish from sending to the handler after it is cleared.
		if (mMyCount != null) {
			mMyCount.cancel();
			mMyCount = null;
		}
		System.gc();
	}

	public class MyCount extends CountDownTimer {

		/**
		 * 初始化对象
		 * 
		 * @param millisInFuture
		 *            倒计时总时长（毫秒）
		 * @param countDownInterval
		 *            倒计时间隔（毫秒）
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Marks the minimum display time as over before notifying the handler.
			mIsReturn = true;
			sendMessage(HOME_COUNDOWN);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
