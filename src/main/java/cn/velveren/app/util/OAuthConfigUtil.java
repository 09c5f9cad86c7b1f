package cn.velveren.app.util;

/**
 * The settings of the Weibo sign-in (OAuth 2): the app key, the authorize and token addresses and
 * the callback address, for the Weibo chosen.
 */
public class OAuthConfigUtil {
	private static final OAuthConfigUtil INSTANCE = new OAuthConfigUtil();

	private String mCurWeibo;
	private String mAppKey;
	private String mAuthorizTokenUrl;
	private String mAccessTokenUrl;
	private String mCallBackUrl;

	public static OAuthConfigUtil getInstance() {
		return INSTANCE;
	}

	/** Chooses Sina Weibo. */
	public void initSinaData() {
		mCurWeibo = "sina";
		mAppKey = "";
		mAuthorizTokenUrl = "https://api.weibo.com/oauth2/authorize";
		mAccessTokenUrl = "https://api.weibo.com/oauth2/access_token";
		mCallBackUrl = "http://m.shop.example/oauth/callback";
	}

	public String getCurWeibo() {
		return mCurWeibo;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getAppSecret() {
		return "";
	}

	public String getAuthoriz_token_url() {
		return mAuthorizTokenUrl;
	}

	public String getAccess_token_url() {
		return mAccessTokenUrl;
	}

	public String getCallBackUrl() {
		return mCallBackUrl;
	}
}
