/*
 * Sets up process-wide services once when the application starts, then holds session state that
 * activities share. The first onCreate stores the singleton, installs the file cache and image
 * loader, configures BetterHttp, restores the saved customer and installs the cart. It then posts
 * a runnable that fetches client configuration and the city list (which in turn triggers the store
 * list) and starts location tracking. Activities read and set the login redirect target, the
 * first-visit flags and the order points list through the accessors, and they get the image loader
 * back through getSystemService.
 */
package cn.velveren.app.activity.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.velveren.app.R;
import cn.velveren.app.activity.home.SamsStoreMapActivity;
import cn.velveren.app.activity.home.UpdateManager;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.common.ClientConfiguration;
import cn.velveren.app.entity.common.DeviceVersion;
import cn.velveren.app.entity.common.SamCityInfo;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.cache.MyFileResponseCache;
import cn.velveren.app.framework.http.BetterHttp;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.GPSUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.filecache.FileResponseCache;
import com.google.android.imageloader.BitmapContentHandler;
import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.net.ContentHandler;
import java.util.LinkedList;
import java.util.List;

/**
 * Application Context class
 * 
 */
public class BaseApp extends Application {

	public static String staticUnionCustomerNameKey = "staticUnionCustomerNameKey";

	/**
	 * Key under which getStoreCityList stores a non-empty city list in MyFileCache.
	 */
	public static String staticSamCityListKey = "Sam_City_List";

	/** The instance. */
	private static BaseApp instance;
	
	
	private static final int IMAGE_TASK_LIMIT = 3;

	/**
	 * Half the VM heap, capped at 0x02000000 bytes (32 MB): a 48 MB heap gives 24 MB, while a 128
	 * MB heap gives 64 MB, which is capped to 32 MB.
	 */
	private static final long IMAGE_CACHE_SIZE = Math.min(Runtime
			.getRuntime().maxMemory() / 2, 0x02000000L);// cache size is
													// runtime*0.5 and maximal
													// is 32M

	private CustomerInfo mCustomerInfo;

	/**
	 * Created empty in onCreate; isNeedUpdateCustomerInfo reports true while it holds any entry.
	 */
	private LinkedList<Integer> mOrderUsedPointList;

	private boolean mIsFirstInCheckout;

	/**
	 * Whether the home page is being entered for the first time.
	 */
	private Boolean IS_FIRST_IN_HOME_PAGE = true;

	/**
	 * Built once in onCreate, returned by getSystemService for the image loader name, and cleared
	 * in onTerminate.
	 */
	private ImageLoader mImageLoader;

	/**
	 * Read from the user_agent string resource in onCreate and null before that; setupBetterHttp
	 * passes it on as the HTTP user agent.
	 */
	private static String mUserAgent;

	/**
	 * Static count of completed initializations; onCreate runs its setup only while it is 0, so a
	 * repeated onCreate in the same process keeps the first instance and its state.
	 */
	private static int mNum = 0;

	private Bundle mLoginBundle;

	/**
	 * Screen class recorded by checkLogin before it redirects to LoginActivity, read back through
	 * getLoginBeforeCls.
	 */
	private Class mLoginBeforeClass;
	
	
	// Deferred startup requests
	Runnable runnable = new Runnable() {

		// Runs on the main looper after onCreate returns; both fetches run asynchronously, so
		// their results arrive in no fixed order.
		@Override
		public void run() {

			// Get Version Config
			getClientConfiguration();

			// Store data is fetched only after the city list has been cached (see
			// getStoreCityList).
			getStoreCityList();

			GPSUtil.setAMapMyLocation(instance);

		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// initialize only once
		if (mNum == 0) {
			// Assigned first so that BaseApp.instance() is usable by every later step, including
			// the GPS call in the deferred runnable.
			instance = this;
			// Installed before the deferred tasks, which write the city list into MyFileCache.
			MyFileCache.install(getApplicationContext());
			mImageLoader = createImageLoader(this);
			// Must be read before setupBetterHttp, which hands this value to BetterHttp.
			mUserAgent = getResources().getString(R.string.user_agent);
			mOrderUsedPointList = new LinkedList<Integer>();

			setupBetterHttp();
			ImageUrlUtil.setContext(this);
			restoreUser();

			Cart.getInstance().install(this);

			Handler handler = new Handler();

			// A 1 ms delay queues the startup runnable instead of running it inline, so network
			// work starts only after onCreate has finished.
			handler.postDelayed(runnable, 1);

			mIsFirstInCheckout = true;
			mNum++;
		}
	}

	/**
	 * Returns null until the first onCreate has run.
	 */
	public static BaseApp instance() {
		return instance;
	}

	/**
	 * A null or empty result stops the chain here, so the store list is not fetched either; a
	 * non-empty list is saved to the file cache, passed to BaseService.cacheCity, and getStoreList
	 * runs once the caching callback fires.
	 */
	private void getStoreCityList() {
		MyAsyncTask<List<SamCityInfo>> task = new MyAsyncTask<List<SamCityInfo>>(
				this) {

			@Override
			public List<SamCityInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException {

				CommonService service = new CommonService();
				return service.getStoreCityList();
			}

			@Override
			public void onLoaded(final List<SamCityInfo> cityInfoList)
					throws Exception {
				if (cityInfoList != null && cityInfoList.size() > 0) {
					MyFileCache.getInstance().put(staticSamCityListKey,
							cityInfoList);
					BaseService
							.cacheCity(
									cityInfoList,
									new BaseService.OnCacheCityListener() {

										@Override
										public void onCacheCityListener() {
											getStoreList();
										}

									});
				}
			}

		};
		task.executeTask();
	}

	/**
	 * Runs only from the city caching callback; a non-empty result is passed to
	 * BaseService.cacheStore, and an empty or null one is ignored.
	 */
	private void getStoreList() {
		MyAsyncTask<List<SamsStoreInfo>> task = new MyAsyncTask<List<SamsStoreInfo>>(
				this) {

			@Override
			public List<SamsStoreInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException {

				CommonService service = new CommonService();
				return service.getStoreList();
			}

			@Override
			public void onLoaded(final List<SamsStoreInfo> result)
					throws Exception {
				if (result != null && result.size() > 0) {

					BaseService.cacheStore(result);
				}
			}

		};
		task.executeTask();
	}

	/**
	 * Failures are swallowed by the empty OnError handler, so startup goes on without
	 * configuration data.
	 */
	private void getClientConfiguration() {

		MyAsyncTask<ClientConfiguration> task = new MyAsyncTask<ClientConfiguration>(
				this) {

			@Override
			public ClientConfiguration callService() throws IOException,
					JsonParseException, BizException, ServiceException {

				CommonService service = new CommonService();
				return service.getConfiguration();
			}

			@Override
			public void onLoaded(final ClientConfiguration result)
					throws Exception {				
				if (BaseService.isDebugMode()) {
					Log.i("BaseApp", new Gson().toJson(result));
				}
				// Both the icon link and the update data come from the device version, so nothing
				// is stored when it is missing.
				if (result != null && result.getDeviceVersion() != null) {
					SharedPreferences pref = getApplicationContext()
							.getSharedPreferences("category_icon_link",
									MODE_PRIVATE);
					// commit writes synchronously, so the link is on disk before UpdateManager
					// receives the version.
					pref.edit()
							.putString(
									"category_icon_link",
									result.getDeviceVersion()
											.getCategoryIconLink()).commit();
					DeviceVersion deviceVersion = result.getDeviceVersion();
					UpdateManager.getInstance().setDeviceVersion(deviceVersion);
				}

			}

		};
		task.setOnError(new MyAsyncTask.OnError() {

			@Override
			public void handleError(Exception e) {
				// do nothing
			}

		});

		task.executeTask();
	}

	/**
	 * A blank CustomerInfo replaces a missing or unparseable stored record, so the authentication
	 * key is always set, possibly to null, while only a record with an id is restored as the
	 * current customer.
	 */
	private void restoreUser() {
		SharedPreferences settings = getSharedPreferences(
				"CustomerInfo", MODE_PRIVATE);
		String customerInfoJson = settings.getString(
				"ACCOUNT_CUSTOMER_INFO_DETAIL", "");
		CustomerInfo info = new Gson().fromJson(customerInfoJson,
				CustomerInfo.class);
		if (info == null) {
			info = new CustomerInfo();
		}
		CustomerAccountManager.getInstance().setAuthenticationKey(
				info.getAuthenticationKey());
		if (info != null && info.getId() != null) {
			CustomerAccountManager.getInstance().setCustomer(info);
		}

	}

	@Override
	public void onTerminate() {
		mImageLoader = null;
		mIsFirstInCheckout = false;
		super.onTerminate();
	}

	/**
	 * Lets any Context holder fetch the shared image loader with getSystemService under this name;
	 * all other names go to the platform.
	 */
	@Override
	public Object getSystemService(String name) {
		if ("com.google.android.imageloader".equals(name)) {
			return mImageLoader;
		}

		return super.getSystemService(name);
	}

	/**
	 * Subclasses may override this; a null return makes setupBetterHttp skip the X-HighResolution
	 * header.
	 */
	protected String getHighResolutionKey() {
	
		return "AndroidImgV1";
	}

	public static String getUserAgent() {
		return mUserAgent;
	}

	/**
	 * The context and the client must be set up before the user agent and the default headers are
	 * applied to it.
	 */
	private void setupBetterHttp() {
		BetterHttp.setContext(this);
		BetterHttp.setupHttpClient();
		BetterHttp.setUserAgent(mUserAgent);

		// Allow programmatic HighRes fetches of web content
		String highResolutionKey = getHighResolutionKey();
		if (highResolutionKey != null) {
			BetterHttp.setDefaultHeader("X-HighResolution", highResolutionKey);
		}

		BetterHttp.enableGZIPEncoding();
	}

	/**
	 * Bitmap responses are captured into the file response cache while they are decoded; the
	 * prefetch handler wraps a sink, so prefetched images only land in the cache.
	 */
	private static ImageLoader createImageLoader(Context context) {
		// response cache for offline image storage
		MyFileResponseCache.install(context);

		// image content handler
		ContentHandler imageContentHandler = null;

		// dense content handler aggregation, with the best formats first
		imageContentHandler = new BitmapContentHandler();
		imageContentHandler = FileResponseCache.capture(imageContentHandler,
				null);

		// dumb content handler aggregation, for prefetching
		ContentHandler imageContentPrefetchHandler = FileResponseCache.capture(
				FileResponseCache.sink(), null);

		return new ImageLoader(IMAGE_TASK_LIMIT, null, imageContentHandler,
				imageContentPrefetchHandler, IMAGE_CACHE_SIZE, null);
	}

	/**
	 * Needs instance to be set, so it works only after onCreate; returns true when at least one
	 * activity matches with MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Intent intent) {
		PackageManager packageManager = instance.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * A customer counts as logged in only with a non-empty id. Otherwise the caller's target class
	 * is recorded, the given activity is finished, LoginActivity is opened and false is returned,
	 * so callers should stop their own work on false.
	 */
	public boolean checkLogin(Activity activity, Class<?> loginBeforecCls) {
		boolean isLogin = false;
		CustomerInfo info = CustomerAccountManager.getInstance().getCustomer();
		if (info == null || info.getId() == null || info.getId().length() == 0) {
			setLoginBeforeCls(loginBeforecCls);
			activity.finish();
			IntentUtil.redirectToNextActivity(activity, LoginActivity.class);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	public void setLoginBeforeCls(Class cls) {
		mLoginBeforeClass = cls;
	}

	public Class getLoginBeforeCls() {
		return mLoginBeforeClass;
	}

	public void setCustomerInfo(CustomerInfo mCustomerInfo) {
		this.mCustomerInfo = mCustomerInfo;
	}

	public CustomerInfo getCustomerInfo() {
		return mCustomerInfo;
	}

	public void setOrderUsedPointList(LinkedList<Integer> mOrderUsedPointList) {
		this.mOrderUsedPointList = mOrderUsedPointList;
	}

	public LinkedList<Integer> getOrderUsedPointList() {
		return this.mOrderUsedPointList;
	}

	/**
	 * True as soon as any points entry is recorded, for example one entry of 200 gives true.
	 */
	public boolean isNeedUpdateCustomerInfo() {
		if (this.mOrderUsedPointList.size() > 0) {
			return true;
		}
		return false;
	}


	/**
	 * @return the isFirstInCheckout
	 */
	public boolean isIsFirstInCheckout() {
		return mIsFirstInCheckout;
	}

	/**
	 * @param isFirstInCheckout
	 *            the isFirstInCheckout to set
	 */
	public void setIsFirstInCheckout(boolean isFirstInCheckout) {
		this.mIsFirstInCheckout = isFirstInCheckout;
	}

	/**
	 * @return whether the home page is being entered for the first time
	 */
	public Boolean isFirstInHomePage() {

		return IS_FIRST_IN_HOME_PAGE;
	}

	public void setIsFirstInHomePage(Boolean isFirstInHomePage) {
		this.IS_FIRST_IN_HOME_PAGE = isFirstInHomePage;
	}

	public void setLoginBundle(Bundle bundle) {
		mLoginBundle = bundle;
	}

	public Bundle getLoginBundle() {
		return mLoginBundle;
	}

	/**
	 * Stored in MyFileCache under union_customer_name, which getUnionCustomerName reads back with
	 * a cast to String.
	 */
	public void saveUnionCustomerName(String customerName) {

		MyFileCache.getInstance().put("union_customer_name", customerName);
	}

	public String getUnionCustomerName() {

		String unionName = (String) MyFileCache.getInstance()
				.get("union_customer_name");
		return unionName;
	}
	
	 /**
     * 进入山姆会员商店地图
     * @param context
     */
    public static void redirectSamsStoreMap(Context context){
    	SamCityInfo cityInfo = BaseService.getSwitchedCity();
    	
    	
    	String gpsCityName = GPSUtil.getCity();
    	String switchedCityName =cityInfo.getCityName();
    	
		// Substring match: a GPS city "Shanghai Shi" contains the switched city "Shanghai" and
		// opens the map, whereas an empty name on either side or no match shows the no-store
		// toast.
		if (StringUtil.isEmpty(gpsCityName) || StringUtil.isEmpty(switchedCityName)
				|| !gpsCityName.contains(switchedCityName)) {
		
			MyToast.show(context, "您所在的城市暂时没有山姆会员商店。");
		
			
		}else{
    	
			Bundle bundleMap =new Bundle();
	    	// The whole city info is passed under SAMS_STORE_DATA for the map screen.
	    	bundleMap.putSerializable("SAMS_STORE_DATA", cityInfo);
	    	IntentUtil.redirectToNextActivity(context, SamsStoreMapActivity.class, bundleMap);
		}
    }

}
