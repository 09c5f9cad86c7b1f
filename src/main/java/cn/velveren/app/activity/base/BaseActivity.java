package cn.velveren.app.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.webservice.BaseService;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.neweggcn.lib.json.Gson;

import java.util.HashMap;

/**
 * The frame of every screen of the older generation: a title bar (back, title, a right button) over
 * the screen's layout and, for the five main screens, the tab bar (10 home, 11 search, 12 category,
 * 13 cart, 14 my account).
 */
public class BaseActivity extends Activity {
	public static final int TAB_HOME = 10;
	public static final int TAB_SEARCH = 11;
	public static final int TAB_CATEGORY = 12;
	public static final int TAB_CART = 13;
	public static final int TAB_MYACCOUNT = 14;
	private static final String[] TAB_NAMES = { "首页", "搜索", "分类", "购物车", "我的" };
	private static final String[] TAB_CLASSES = { "home.HomeActivity", "search.SearchActivity",
			"category.CategoryActivity", "cart.CartActivity", "myaccount.MyAccountActivity" };
	private static ImageLoader sImageLoader;

	private TextView mTitleView;
	private LinearLayout mRightNormalButton;
	private TextView mRightNormalText;
	private LinearLayout mRightIconButton;
	private ImageView mRightIcon;
	private ProgressDialog mLoadingDialog;
	private HashMap<String, Object> mPageLoadData;

	public void putContentView(int layoutId, int titleId) {
		putContentView(layoutId, getString(titleId), 0);
	}

	public void putContentView(int layoutId, String title) {
		putContentView(layoutId, title, 0);
	}

	public void putContentView(int layoutId, int titleId, int tab) {
		putContentView(layoutId, getString(titleId), tab);
	}

	/** Sets the screen's layout in the frame: the title bar, the layout, and the tab bar when tab is 10 to 14. */
	public void putContentView(int layoutId, String title, int tab) {
		LinearLayout frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		frame.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(0, 84, 160));
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		back.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
		mTitleView = new TextView(this);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(18);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setText(title);
		mRightNormalButton = new LinearLayout(this);
		mRightNormalText = new Button(this);
		mRightNormalText.setId(cn.velveren.app.R.id.btn_right_normal_btn);
		mRightNormalText.setTextColor(Color.WHITE);
		mRightNormalText.setPadding(16, 16, 16, 16);
		mRightNormalButton.addView(mRightNormalText);
		mRightNormalButton.setVisibility(View.GONE);
		mRightIconButton = new LinearLayout(this);
		mRightIcon = new ImageView(this);
		mRightIconButton.addView(mRightIcon);
		mRightIconButton.setVisibility(View.GONE);
		bar.addView(back);
		bar.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(mRightNormalButton);
		bar.addView(mRightIconButton);
		frame.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		FrameLayout content = new FrameLayout(this);
		LayoutInflater.from(this).inflate(layoutId, content, true);
		frame.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		if (tab >= TAB_HOME && tab <= TAB_MYACCOUNT) {
			LinearLayout tabs = new LinearLayout(this);
			tabs.setBackgroundColor(Color.rgb(40, 40, 40));
			for (int i = 0; i < TAB_NAMES.length; i++) {
				final String target = "cn.velveren.app.activity." + TAB_CLASSES[i];
				TextView item = new TextView(this);
				item.setText(TAB_NAMES[i]);
				item.setGravity(Gravity.CENTER);
				item.setPadding(0, 16, 0, 16);
				item.setTextColor(tab - TAB_HOME == i ? Color.rgb(255, 200, 0) : Color.WHITE);
				item.setSelected(tab - TAB_HOME == i);
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!target.equals(BaseActivity.this.getClass().getName())) {
							startActivity(new Intent().setClassName(BaseActivity.this, target).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						}
					}
				});
				tabs.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			frame.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		setContentView(frame);
	}

	public void setPageTitle(String title) {
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	public void setPageTitle(int titleId) {
		setPageTitle(getString(titleId));
	}

	/** Shows the title bar's right button with the text; returns the button. */
	public LinearLayout showRightNormalButton(String text, View.OnClickListener listener) {
		mRightNormalText.setText(text);
		mRightNormalText.setOnClickListener(listener);
		mRightNormalButton.setVisibility(View.VISIBLE);
		return mRightNormalButton;
	}

	/** Shows the title bar's right button with the icon; returns the button. */
	public LinearLayout showRightIconButton(int drawableId, View.OnClickListener listener) {
		mRightIcon.setImageResource(drawableId);
		mRightIconButton.setOnClickListener(listener);
		mRightIconButton.setVisibility(View.VISIBLE);
		return mRightIconButton;
	}

	public LinearLayout getRightIconButton() {
		return mRightIconButton;
	}

	/** The page's analytics data, kept for the page's report. */
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		mPageLoadData = cdata;
	}

	/** Analytics value 43: whether the customer is signed in. */
	public String getEvar43() {
		return CustomerAccountManager.getInstance().isCustomerLogined() ? "已登录" : "未登录";
	}

	/** Writes a service result to the log in debug mode. */
	protected void showOutputDataString(String tag, Object data) {
		if (BaseService.isDebugMode()) {
			Log.i(tag, "Output : " + new Gson().toJson(data));
		}
	}

	/**
	 * Whether the customer is signed in; if not, the login screen opens in place of this one, to come
	 * back to next once signed in.
	 */
	public static boolean checkLogin(Activity activity, Class<?> next) {
		if (CustomerAccountManager.getInstance().isCustomerLogined()) {
			return true;
		}
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("INTENT_LOGIN_NEXT_CLASS", next.getName());
		if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
			intent.putExtras(activity.getIntent().getExtras());
		}
		activity.startActivity(intent);
		activity.finish();
		return false;
	}

	/** How many times the start screen was opened. */
	protected int getHomeStartedCount() {
		return getSharedPreferences("HOME_START", MODE_PRIVATE).getInt("HOME_STARTED_COUNT", 0);
	}

	protected void setHomeStartedCount(int count) {
		getSharedPreferences("HOME_START", MODE_PRIVATE).edit().putInt("HOME_STARTED_COUNT", count).commit();
	}

	/** The next start of the app enters the home page anew. */
	protected void setApplicationFirst() {
		BaseApp.instance().setIsFirstInHomePage(true);
	}

	/** Reports the page's analytics data once the page is loaded. */
	protected void onPageLoad() {
		if (mPageLoadData != null && BaseService.isDebugMode()) {
			Log.i(getClass().getSimpleName(), "page load: " + mPageLoadData);
		}
	}

	public void showLoading(String message) {
		closeLoading();
		mLoadingDialog = DialogUtil.getProgressDialog(this, message);
		mLoadingDialog.show();
	}

	public void closeLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
	}

	/** The screens' shared image loader for NetworkImageView. */
	public ImageLoader getImageLoader() {
		if (sImageLoader == null) {
			sImageLoader = new ImageLoader(Volley.newRequestQueue(getApplicationContext()), new ImageLoader.ImageCache() {
				private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(32);

				public Bitmap getBitmap(String url) {
					return mCache.get(url);
				}

				public void putBitmap(String url, Bitmap bitmap) {
					mCache.put(url, bitmap);
				}
			});
		}
		return sImageLoader;
	}
}
