/*
 * Bridges JavaScript in a WebView to native actions of its owning WebContainerFragment. Each
 * @JavascriptInterface method takes string arguments from the page, most of them JSON objects that
 * gotToNative or analysisParam flatten into String-to-String maps. It then opens screens,
 * vibrates, finishes the activity or writes into Storage. The fragment given to the constructor
 * supplies the Activity for toasts, vibration and navigation. Results go back to the page only
 * through the static buildJsCode and callJs pair, which turn a call id and a result into a
 * javascript: URL loaded into a WebView.
 */
package com.mivilor.main.sam.web.javascript;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.web.WebContainerFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppNativeApi 是 native 暴露给 H5 的接口
 * 
 */
public class AppNativeApi implements Serializable {

	/**
	 * Key under which the page passes its call id in the h5Init parameters.
	 */
	private static final String CALL_ID = "callid";

	private static final long serialVersionUID = 6799304792739176420L;

	/**
	 * Every toast, vibration, navigation and back call goes through this fragment's getActivity(),
	 * which is null while the fragment is detached.
	 */
	private final WebContainerFragment mParent;

	public AppNativeApi(WebContainerFragment parent) {
		this.mParent = parent;
	}

	private void showToast(String msg) {
		Toast.makeText(mParent.getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * url: 需要跳转的 url
	 * 
	 * @param param
	 *            json 格式的模块参数，例如 "{"id":"1"}"，
	 *            其中 tp 字段会被忽略
	 */
	@JavascriptInterface
	public void gotToNative(String url, String param) {
		// Stays null when param is null or empty, and is then handed on as null to the navigation
		// calls below. On a JSON error it keeps whatever keys were read before the error.
		HashMap<String, String> mapParam = null;
		if (!TextUtils.isEmpty(param)) {
			mapParam = new HashMap<String, String>();
			try {
				JSONObject tparam = new JSONObject(param);
				Iterator<?> objkey = tparam.keys(); // 遍历json对象的所有key
				while (objkey.hasNext()) { // 遍历
					String jkey = objkey.next().toString();
					// Keys named tp in any letter case are dropped, and every other value is read
					// as a string; for example {"id":1,"TP":"x"} becomes {id=1}.
					if (!jkey.equalsIgnoreCase("tp")) {
						mapParam.put(jkey, tparam.getString(jkey));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showToast("\u6a21\u5757\u53c2\u6570\u89e3\u6790\u9519\u8bef");
			}
		}
		if (mapParam != null) {
			String from = mapParam.get("from");

		}
		if (url != null && url.toLowerCase().startsWith("sam://login")) {// 跳转登陆
			Lg.d("gotToNative", "startActivityForLogin", UserInfo.isLogin());
			AppContext.startActivityForLogin(mParent.getActivity(), "web", mapParam);
		} else {
			AppContext.startActivity(mParent.getUrlIntent(url, "web", mapParam));
		}
	}

	/**
	 * 播放声音（目前仅记录日志）
	 * 
	 * @param fileName
	 *            文件在app 的目录位置
	 */
	@JavascriptInterface
	public void playAudio(String fileName) {
		Lg.d("playAudio", fileName);
	}

	/**
	 * 震动参数，时长 milliseconds
	 */
	@JavascriptInterface
	public void shake(String param) {
		Lg.d("shake", param);
		// analysisParam always returns a map, so a missing or unparsable param simply has no
		// milliseconds entry and keeps the 300 ms default. For example {"milliseconds":"500"}
		// vibrates for 500 ms.
		String ms = analysisParam(param).get("milliseconds");
		long vibrateTime = 300;
		// isDigitsOnly rejects signs and decimals such as "-5" or "1.5". An empty string passes
		// it, as does a digit string too long for a long; Long.valueOf then throws, the exception
		// is caught and the value stays 300.
		if (ms != null && TextUtils.isDigitsOnly(ms)) {
			try {
				vibrateTime = Long.valueOf(ms);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// Vibrator.vibrate needs the VIBRATE permission in the manifest.
		Vibrator vib = (Vibrator) mParent.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(vibrateTime);
	}

	/**
	 * 震动默认0.3秒
	 */
	@JavascriptInterface
	public void shake() {
		Lg.d("shake");
		Vibrator vib = (Vibrator) mParent.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(300);
	}

	@JavascriptInterface
	public void back() {
		Lg.d("JavascriptInterface back");
		// Closes the whole hosting activity rather than stepping back through the WebView's
		// history.
		mParent.getActivity().finish();
	}

	/**
	 * 通过 sam://addcart 把商品加入购物车
	 * 
	 * @param param
	 *            json 格式的参数，解析方式同 gotToNative
	 */
	@JavascriptInterface
	public void addCart(String param) {
		Lg.d("JavascriptInterface addCart");
		// Reuses gotToNative with a fixed URL, so tp keys are dropped and, since the URL is not a
		// login one, it goes through getUrlIntent.
		gotToNative("sam://addcart", param);
	}

	@JavascriptInterface
	public void getRemoteData(String paramsJson) {

	}

	@JavascriptInterface
	public void buoyCart(String show) {

	}

	/**
	 * Inserts both arguments as they are; callId "7" and result "ok" give
	 * javascript:nativeCallback('7', 'ok').
	 */
	public static String buildJsCode(String callId, String result) {
		return "javascript:nativeCallback('" + callId + "', '" + result + "')";
	}

	public static void callJs(WebView caller, String jsCode) {
		if (caller != null) {
			// Newlines are removed so a multi-line result stays on one line of the URL; carriage
			// returns are left in place.
			caller.loadUrl(jsCode.replaceAll("\n", ""));
		}

	}

	/**
	 * Unlike gotToNative, this keeps every key, tp included. It returns an empty map for null,
	 * empty or unparsable input, and keeps the keys read before a JSON error.
	 */
	private HashMap<String, String> analysisParam(String paramsJson) {
		HashMap<String, String> mapParam = new HashMap<String, String>();
		if (!TextUtils.isEmpty(paramsJson)) {
			try {
				JSONObject tparam = new JSONObject(paramsJson);
				Iterator<?> objkey = tparam.keys(); // 遍历json对象的所有key
				while (objkey.hasNext()) { // 遍历
					String jkey = objkey.next().toString();
					String value = tparam.getString(jkey);
					mapParam.put(jkey, value);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showToast("\u8bf7\u6c42\u53c2\u6570\u89e3\u6790\u9519\u8bef");
			}
		}
		return mapParam;
	}

	@JavascriptInterface
	public void h5Init(String paramsJson) {

		// 参数中包含 callid
		String callid = analysisParam(paramsJson).get(CALL_ID);
		HashMap<String, Object> appInfo = new HashMap<String, Object>();

		appInfo.put("clientinfo", AppContext.getClientInfo());
		// Login state is passed as the string "1" or "0", not as a boolean.
		appInfo.put("isLogin", UserInfo.isLogin() ? "1" : "0");
		appInfo.put("platform", AppContext.getClientInfo().getClientSystem());
		appInfo.put("provinceid", String.valueOf(Settings.getProvinceId()));
		// The province id is stored under both spellings, provinceid and provinceId; likewise the
		// session value is stored under both sessionid and tracker_msessionid.
		appInfo.put("provinceId", String.valueOf(Settings.getProvinceId()));

		appInfo.put("sessionid", Settings.getSessionValue());
		appInfo.put("guid", AppContext.getClientInfo().getDeviceCode());
		appInfo.put("tracker_msessionid", Settings.getSessionValue());
		
		//框架场景值，版本号字段；现初始为“v1.0”
		appInfo.put("frameworkver", "v1.0");
	}

	@SuppressWarnings("rawtypes")
	@JavascriptInterface
	public void saveH5Data(String paramsJson) {
		HashMap<String, String> mapParam = analysisParam(paramsJson);
		Iterator itr = mapParam.entrySet().iterator();
		Map.Entry item;
		while (itr.hasNext()) {
			item = (Map.Entry) itr.next();
			// Each pair is stored under a prefixed key, so {"token":"a"} is saved as
			// core.h5.cookie.token with the value "a". Values are always strings, because
			// analysisParam reads them with getString.
			Storage.put("core.h5.cookie." + (String) item.getKey(), item.getValue());
		}

	}

	@JavascriptInterface
	public void getH5Data(String paramsJson) {
		analysisParam(paramsJson);

	}

	@JavascriptInterface
	public void setActionBar(String paramsJson) {
		if(TextUtils.isEmpty(paramsJson)){
			return ;
		}
		
	}

	@JavascriptInterface
	public void h5Refresh() {
	}

	@JavascriptInterface
	public void hideTab(String paramsJson) {

	}

	@JavascriptInterface
	public void showShareButton(String paramsJson) {

	}

	@JavascriptInterface
	public void setHomeBtn(String paramsJson) {

	}

}
