package com.mivilor.main.core.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.crashlytics.android.Crashlytics;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.tracker.TrafficTracker;
import com.mivilor.main.framework.R;
import com.yhdplugin.app.MyPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainActivity extends SherlockFragmentActivity implements UiInterface {

	/**
	 * Looked up at runtime with getIdentifier against the app's package, so the root frame layout
	 * and its three stub ids must exist under exactly these names.
	 */
	private static final String BODY_STUB_NAME = "body_stub";
	private static final String BOTTOM_STUB_NAME = "bottom_stub";
	private static final String TITLE_STUB_NAME = "title_stub";
	private static final String ROOT_FRAME_RES_NAME = "res_main_ui_frame";
	/**
	 * -1 means no title layout; setContentView then hides the title stub instead of inflating it.
	 */
	private int titleResId = -1;
	private View titleView = null;
	private AbstractFragment bottomFragment;
	private View bodyView = null;
	private String activityName = null;
	/**
	 * Set by setContentView so that setTitleResId can reject late calls.
	 */
	private boolean isSetContentViewCalled = false;
	private UiUtil uiUtil;
    protected TextView mTitleName;
    protected TextView mLeftOperationTv;
    protected TextView mRightOperationTv;
    protected View mViewLine;
	protected ActionBar actionBar;
	protected Handler handler;
    protected View actionbarView;
	private UiImpl uiImpl;
    private SafeBroadcastReceiver safeReceiver;
    private ExitBroadcastReceiver mExitBroadcastReceiver;

	public void setTitleResId(int titleResId) {
		// The title stub is inflated inside setContentView, so an id given afterwards would have
		// no effect; the Error makes this ordering mistake fail at once.
		if (isSetContentViewCalled)
			throw new Error("Call this method before setContentView");
		this.titleResId = titleResId;
	}

	/**
	 * Only takes effect if called before setContentView, which is where the fragment is committed
	 * into the bottom container; after recreation the restored fragment overwrites this value.
	 */
	public void setBottomFragment(AbstractFragment fragment){
		bottomFragment = fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityName = getClass().getSimpleName();
		// uiImpl must exist before setOnclickListener or setOnCheckListener can delegate to it;
		// the handler comes from it so that finish can clear its queue.
		uiImpl = new UiImpl(this);
		handler = uiImpl.getHandler();
		uiUtil = new UiUtil(this);

		//注册系统重新登录广播
        IntentFilter exitIntentFilter = new IntentFilter(
                "com.mivilor.main.event.EXIT_APP");
        mExitBroadcastReceiver = new ExitBroadcastReceiver();
        // The same receiver instance is registered for both the exit and the captcha action and
        // tells them apart by action in onReceive.
        AppContext.regiser(this, mExitBroadcastReceiver, exitIntentFilter);

        //注册系统验证码广播
        IntentFilter captchaIntentFilter = new IntentFilter(
                "com.mivilor.main.event.EVENT_MUST_CAPTCHA");
        AppContext.regiser(this, mExitBroadcastReceiver, captchaIntentFilter);

        // Reset for each newly created page; onRestart sets it back to true when a stopped page
        // returns.
        Settings.setsIsRestartPage(false);
	}

	/**
	 * Final so subclasses cannot bypass the frame: the given layout becomes the body, and
	 * layoutResID -1 skips the body, leaving bodyView null.
	 */
	@Override
	public final void setContentView(int layoutResID) {
		isSetContentViewCalled = true;
		String packageName = getPackageName();
		// 载入主框架布局文件(title,body,bottom三段框)
		int rootFrame = this.getResources().getIdentifier(ROOT_FRAME_RES_NAME,"layout", packageName);
		// The actual content view is the root frame; the title, body and bottom stubs are then
		// found inside it.
		super.setContentView(rootFrame);

		int titleViewId = this.getResources().getIdentifier(TITLE_STUB_NAME,"id", packageName);
		ViewStub title = (ViewStub) findViewById(titleViewId);
		if (titleResId != -1) {
			title.setLayoutResource(titleResId);
			titleView = title.inflate();
		} else {
			// 没有标题布局时隐藏
			title.setVisibility(View.GONE);
		}

		if (layoutResID != -1) {
			int bodyViewId = this.getResources().getIdentifier(BODY_STUB_NAME,
					"id", packageName);
			ViewStub bodyStub = (ViewStub) findViewById(bodyViewId);
			bodyStub.setLayoutResource(layoutResID);
			bodyView = bodyStub.inflate();
		}

		int bottomViewId = this.getResources().getIdentifier(BOTTOM_STUB_NAME,
				"id", packageName);
		// After recreation the fragment manager has already restored the bottom fragment into this
		// container, so it is reused instead of committing a second copy over it.
		AbstractFragment restoredFragment = (AbstractFragment) getSupportFragmentManager()
				.findFragmentById(bottomViewId);
		if (restoredFragment != null) {// 如果被回收,再重新绑定
			bottomFragment = restoredFragment;

		} else {
			FrameLayout bottomStub = (FrameLayout) findViewById(bottomViewId);
			if (bottomFragment != null) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// replace removes anything else in the container; commit is asynchronous, so the
				// fragment's view is not yet attached when setContentView returns.
				ft.replace(bottomViewId, bottomFragment);
				ft.commit();
			} else {
				// 没有底部fragment时隐藏
				bottomStub.setVisibility(View.GONE);
			}
		}

		initDefaultActionBar();
	}

	private void initDefaultActionBar() {
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			Lg.v("setDisplayHomeAsUpEnabled(true)");
		}
	}

	public void setActionBarTitle(String title) {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setTitle(title);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Marks that the current page came back from the stopped state rather than being newly
		// created.
		Settings.setsIsRestartPage(true);
		Lg.v(getClass().getSimpleName(), "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Lg.v(getClass().getSimpleName(), "onNewIntent");
	}

	@Override
	public void onPause() {
		super.onPause();
        TrafficTracker.track();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Lg.v(getClass().getSimpleName(), "onRestoreInstanceState");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Lg.v(getClass().getSimpleName(), "onActivityResult");
	}

	@Override
	public boolean isFinished() {
		return this.isFinishing();
	}

	@Override
	public void finish() {
		// Teardown runs here as well as in onDestroy, so receivers and queued handler messages are
		// dropped as soon as the page starts finishing; both receiver steps check their own state,
		// so the repeat in onDestroy does nothing.
		super.finish();
		cancelProgress();
		unRegisterExitcast();
        Lg.v("finish", "移除handler中还未执行的消息");
		// A null token removes every pending callback and message, so nothing queued reaches
		// handleMessage after finish.
		handler.removeCallbacksAndMessages(null);
		unRegister();
	}

    private void unRegisterExitcast(){
        //退出登录确认广播
        if(mExitBroadcastReceiver!=null){
            AppContext.unRegiser(this, mExitBroadcastReceiver);
            // Nulling the field makes the second call, from onDestroy after finish, a no-op.
            mExitBroadcastReceiver = null;
        }
    }

	@Override
	public void onDestroy() {
		cancelProgress();
        unRegisterExitcast();
		unRegister();
		super.onDestroy();
	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The home button, enabled in initDefaultActionBar, closes the page and reports the item
		// as handled; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			Lg.d("点击了actionbar的返回键");
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * *********************************************
	 * MainActivity有以下特点。 (1)区域: title,body,bottom 三段布局
	 * (2)管理标题,handler,progress bar
	 **********************************************/

	public View getCommonTitle() {
		return titleView;
	}

	public View getCommonBody() {
		return bodyView;
	}
	public void hideBody(){
		// Requires a body layout, since bodyView stays null when setContentView got -1; INVISIBLE
		// keeps the body's space in the layout, unlike GONE.
		bodyView.setVisibility(View.INVISIBLE);
	}
	public void showBody(){
		bodyView.setVisibility(View.VISIBLE);
	}


    public void cancelProgress() {
        uiUtil.cancelProgress();
    }

    public void showProgress() {
        uiUtil.showProgress();
    }

    public void showProgress(boolean canBack) {
        uiUtil.showProgress(canBack);
    }

    public void showProgress(boolean canBack, boolean cancelOnTouch) {
        uiUtil.showProgress(canBack, cancelOnTouch);
    }

    //注册事件
    public void register(String... evnet) {
        // Only the actions of the first call are registered; while the receiver is registered,
        // later calls are ignored, so all needed actions must be passed together. unRegister in
        // finish or onDestroy clears the flag.
        if (safeReceiver == null)
            safeReceiver = new SafeBroadcastReceiver();
        if (!safeReceiver.isRegister) {
            IntentFilter intentflter = new IntentFilter();
            for (String eventAction : evnet)
                intentflter.addAction(eventAction);
            safeReceiver.isRegister = true;
            AppContext.regiser(this, safeReceiver, intentflter);
        }
    }
    private void unRegister() {
        if (safeReceiver != null && safeReceiver.isRegister) {
            AppContext.unRegiser(this, safeReceiver);
            safeReceiver.isRegister = false;
        }
    }
    @Override
    public void setOnclickListener(View v) {
        // Delegates to uiImpl, which exists only after onCreate; an earlier call does nothing
        // beyond Lg.e.
        if (uiImpl != null)
            uiImpl.setOnclickListener(v);
        else
            Lg.e("uiImpl not inited");
    }
    @Override
    public void setOnCheckListener(CheckBox checkbox) {
        if (uiImpl != null)
            uiImpl.setOnCheckListener(checkbox);
        else
            Lg.e("uiImpl not inited");
    }
    //事件回调接口
    public void onEvent(String name, Bundle data) {
    }

    /**
     * Forwards each registered action with its extras to onEvent; exceptions from a subclass
     * handler are caught and reported to Crashlytics instead of escaping onReceive.
     */
    private class SafeBroadcastReceiver extends BroadcastReceiver {
        /**
         * Tracks registration so that register and unRegister are not applied twice.
         */
        public boolean isRegister = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                onEvent(intent.getAction(), intent.getExtras());
            } catch (Exception e) {
                Crashlytics.logException(e);
                Lg.e("注意！！发生了异常！！",e.getMessage());
            }
        }
    }

    private class ExitBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.mivilor.main.event.EVENT_MUST_CAPTCHA")){
                // The captcha page is opened only when UiUtil.isForeground() returns true;
                // otherwise the broadcast is ignored.
                if(!UiUtil.isForeground())return;
                String dataStr = intent.getStringExtra("com.mivilor.main.event.EVENT_MUST_CAPTCHA");
                HashMap<String, String> params = new HashMap<>();
                params.put("captchaData", dataStr);
                Intent tempIntent = getUrlIntent("sam://captcha", "framework", params);
                startActivity(tempIntent);
            }else {
                if("com.mivilor.main.event.EXIT_APP".equals(intent.getAction())){
                    // The progress dialog is closed first; finish then also unregisters this
                    // receiver.
                    cancelProgress();
                    finish();
                    return;
                }
            }

        }
    }

    public Intent getUrlIntent(String uri, String target, HashMap<String, String> params){
        return AppContext.getUrlIntent(uri, target, params);
    }

    public HashMap<String, String> getUrlParam(){
        return AppContext.getUrlParam(this);
    }

    /**
     * Reads the URL parameters first and falls back to the intent extra only when the URL value is
     * missing or empty; returns null when neither holds the key.
     */
    public String getStringParam(String key) {
        HashMap<String, String> param = getUrlParam();
        String str = null;
        if(param != null) {
            str = param.get(key);
        }
        if(TextUtils.isEmpty(str)) {
            Intent intent = getIntent();
            if(intent != null) {
                str = intent.getStringExtra(key);
            }
        }
        return str;
    }

    /**
     * Same lookup order as getStringParam. A URL value is parsed with Long.valueOf, which throws
     * NumberFormatException on text such as "abc". An intent extra is read with a default that is
     * compared afterwards, so a missing extra yields null instead of a number.
     */
    public Long getLongParam(String key) {
        HashMap<String, String> param = getUrlParam();
        String str = null;
        if(param != null) {
            str = param.get(key);
        }
        Long temp = null;
        if(TextUtils.isEmpty(str)) {
            Intent intent = getIntent();
            if(intent != null) {
                long value = intent.getLongExtra(key, -97391);
                if(value != -97391) {
                    temp = value;
                }
            }
        }else {
            temp = Long.valueOf(str);
        }
        return temp;
    }

    /**
     * Integer counterpart of getLongParam, with the same lookup order and the same handling of
     * missing values.
     */
    public Integer getIntParam(String key) {
        HashMap<String, String> param = getUrlParam();
        String str = null;
        if(param != null) {
            str = param.get(key);
        }
        Integer temp = null;
        if(TextUtils.isEmpty(str)) {
            Intent intent = getIntent();
            if(intent != null) {
                int value = intent.getIntExtra(key, -97391);
                if(value != -97391) {
                    temp = value;
                }
            }
        }else {
            temp = Integer.valueOf(str);
        }
        return temp;
    }

    /**
     * actionBar 初始化
     * 在OnCreate中调用
     */
    public void setActionBar() {
        // Needs a title layout that contains action_bar_view, set through setTitleResId before
        // setContentView, because getCommonTitle is null otherwise. The support action bar is
        // hidden so that this custom bar takes its place.
        getSupportActionBar().hide();
        //获取自定义actionbar布局
        actionbarView = getCommonTitle().findViewById(R.id.action_bar_view);

        // These fields stay null until setActionBar runs, so showBack and hideBack must be called
        // after it.
        mTitleName = (TextView)actionbarView.findViewById(R.id.actionbar_title_tv);
        mLeftOperationTv = (TextView) actionbarView.findViewById(R.id.left_operation_tv);
        mRightOperationTv = (TextView) actionbarView.findViewById(R.id.right_operation_tv);
        mViewLine = actionbarView.findViewById(R.id.actionbar_divider_line);
        //默认返回点击事件关闭当前页面
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 展示back图标
     * 在onCreate方法中调用，如果不是要返回上一页的逻辑在调用之前修改点击监听器
     */
    public void showBack() {
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size here; otherwise the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 隐藏back图标
     */
    public void hideBack() {
        mLeftOperationTv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Casts to whatever view type the caller assigns the result to, so a mismatched type fails
     * with ClassCastException at the call site rather than inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) UiUtil.fv(this,id);
    }

    //重写startActivityForResult，转换sam协议的跳转信息，过滤不存在的页面的跳转
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        //模块名
        String modualname = "-1";
        //组件名
        ComponentName mComponentName = intent.getComponent();
        //数据
        Uri data = intent.getData();
        // Only intents with no explicit component, a non-empty host and the sam scheme are
        // rewritten. The lower-cased host selects the module through MyPlugin, and the intent is
        // replaced by what urlMap returns. modualname starts as "-1", so any other intent is
        // launched unchanged.
        if (mComponentName == null && intent.getData()!=null && !TextUtils.isEmpty(data.getHost()) && "sam".equalsIgnoreCase(intent.getData().getScheme()) ) {

            modualname = MyPlugin.instance().getModualeActivity(data.getHost().toLowerCase(Locale.US));

            //转换跳转数据
            intent = MyPlugin.instance().urlMap(intent);

            //对body数据进行处理
            String url = intent.getData().toString();
            //url中存在body字符串
            if (url.indexOf("body") > 0 ) {
                // Everything after the first '=' that follows "body" is URL-decoded and parsed as
                // a JSON object whose keys become string extras. For example,
                // body=%7B%22id%22%3A%2212%22%7D decodes to {"id":"12"} and adds the extra
                // id="12". Malformed JSON or an encoding error only prints a stack trace, and the
                // launch continues.
                try {
                    //对之后的数据进行解码，取出跟目标页面相关的信息
                    String urlparam = URLDecoder.decode(url.substring(url.indexOf("=", url.indexOf("body")) + 1), "utf-8");
                    if (!TextUtils.isEmpty(urlparam)) {
                        try {
                            JSONObject e1 = new JSONObject(urlparam);
                            Iterator objkey = e1.keys();
                            //构造intent需要的数据，放到intent中去
                            while (objkey.hasNext()) {
                                String jkey = objkey.next().toString();
                                intent.putExtra(jkey, e1.getString(jkey));
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException unsupportedException) {
                    unsupportedException.printStackTrace();
                }
            }
        }
        // An empty module name marks an unknown target page; the intent is then dropped with a
        // toast instead of being launched.
        if ("".equals(modualname)) {
            Toast.makeText(this, "目标页面不存在！", Toast.LENGTH_LONG).show();
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

}
