package cn.velveren.app.activity.myaccount;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.webservice.BaseService;

/**
 * The membership registration page of the shop's site, for a personal or (BUNDLE_IS_BUSINESS) a
 * business card.
 */
public class RegisterMembershipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		boolean business = getIntent().getBooleanExtra("BUNDLE_IS_BUSINESS", false);
		web.loadUrl(BaseService.getRegisterMembershipUrl(business));
	}
}
