/*
 * Shows a bundled HTML agreement chosen by the TYPE extra: "freeaccount" loads the free agreement,
 * and "personal" loads the personal one and, once it has loaded, injects the membership price
 * through a page JavaScript function.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;

public class RegisterAgreementActivity extends BaseActivity {

	private WebView mAgreementWebView;
	private int mTitleId;
	private String mFileString;
	private String mTypeString;
	private String membershipPrice = "";
	public static String TYPESTRING = "TYPE";
	public static String INTENT_MEMBERSHIP_PRICE= "INTENT_MEMBERSHIP_PRICE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getExtras();
		boolean isPersonal = false;
		// Only these two types set a title and a page; matching ignores case.
		if (mTypeString.equalsIgnoreCase("freeaccount")) {
			mTitleId = R.string.myaccount_register_agreement_freeaccount_title;
			mFileString = "file:///android_asset/" + "agreement_free.htm";
		}
		else if (mTypeString.equalsIgnoreCase("personal")) {
			mTitleId = R.string.myaccount_register_agreement_bizaccount_personal_title;
			mFileString = "file:///android_asset/" + "agreement_personal.htm";
			isPersonal = true;
		}
		
		putContentView(R.layout.myaccount_register_agreement, mTitleId);
		
		mAgreementWebView = (WebView)findViewById(R.id.register_agreement_webview);
		
		if (isPersonal) {
            mAgreementWebView.getSettings().setJavaScriptEnabled(true);
            mAgreementWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                // escape the price so it stays inside the JavaScript string literal
                String price = String.valueOf(membershipPrice).replace("\\", "\\\\").replace("'", "\\'");
                // For example, 5'0 becomes 5\'0; doubling backslashes first stops the added ones
                // from being doubled again.
                view.loadUrl("javascript:replace('price', '" + price + "')");
                }

            });
		}
		
		mAgreementWebView.loadUrl(mFileString);
	}
	
	/**
	 * Both values come from the intent's extras bundle, which the caller must supply; an absent
	 * price reaches the page as the text "null" through String.valueOf.
	 */
	private void getExtras () {
		final Intent intent = getIntent();
		mTypeString = intent.getExtras().getString(TYPESTRING);
		membershipPrice = intent.getExtras().getString(INTENT_MEMBERSHIP_PRICE);
	}

}
