/*
 * Shows a login form and signs the customer in. onCreate reads an optional success listener, its
 * parameters and a show-login-text flag from the intent. init then prefills the username, the
 * decrypted password and the remember state from CustomerInfo JSON kept in the "CustomerInfo"
 * preferences. loginUser checks the fields and starts an AsyncTask that calls
 * MyAccountService.login. On success the customer is stored (with the password only when remember
 * is ticked) and handed to CustomerAccountManager, loginForward picks the next screen, and the
 * returned cart items are merged. The remember state lives only in the checkbox image's tag, and
 * LoginManager's show-account flag is read on success and reset to true when this screen is
 * destroyed.
 */
package cn.velveren.app.activity.myaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.SamsStoreHelper;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.LoginResultInfo;
import cn.velveren.app.entity.myaccount.ShoppingItem;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.EncryptUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginStackUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {
	private EditText mUserNameEditText;
	private EditText mUserPasswordEditText;

	private ImageView mRememberCheckBox;

	/**
	 * Callback passed in as a parcelable extra. When it is present, a successful login calls it
	 * and closes this screen instead of opening another page; it is also passed on to the register
	 * and union login screens.
	 */
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;
	
	/**
	 * Extra parameters handed back unchanged to mOnCheckLoginListener and forwarded along with it.
	 */
	private Bundle mOnCheckLoginParamsBundle;

	private ProgressDialog mProgressDialog;
	
	/**
	 * Controls whether the login hint text is visible; it stays false when the extra is absent.
	 */
	private boolean isShowLoginText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myaccount_login);
		
		if(getIntent()!=null){
		    mOnCheckLoginListener = (CustomerAccountManager.OnCheckLoginListener) getIntent().getParcelableExtra(
	                "INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
			mOnCheckLoginParamsBundle=getIntent().getBundleExtra("INTENT_ONLOGIN_CALLBACK_PARAMS");
			isShowLoginText = getIntent().getBooleanExtra(BUNDLE_IS_SHOW_LOGIN_TEXT, false);
		}
		
		TextView forgetPrdView= (TextView)findViewById(R.id.forget_pwd_textview);
		forgetPrdView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentUtil.redirectToNextActivity(LoginActivity.this, PswForgetActivity.class);
			}
		});
		init();
	}

	@Override
	protected void onDestroy() {
		// Resets the shared flag to true whenever this screen goes away, so a false value set
		// before opening it applies to one login only.
		LoginManager.getManager().setIsShowMyAccount(true);
		super.onDestroy();
	}
	
	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		// Page analytics data: each of these keys gets the same login page label.
		cdata.put("pagename", "登录");
		cdata.put("channel", "登录");
		cdata.put("prop4", "登录");
		cdata.put("prop7", "登录");
		cdata.put("prop8", "登录");
		cdata.put("prop9", "登录");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Enter in the username field moves focus to the password field, and Enter in the password
		// field submits the form, just like the login button.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (getCurrentFocus().getId() == R.id.myaccount_login_editext_username) {
				mUserPasswordEditText.requestFocus();
			} else if (getCurrentFocus().getId() == R.id.myaccount_login_editext_userpassword) {
				loginUser();
			}
		}

		return super.onKeyUp(keyCode, event);

	}

	private void init() {

		SharedPreferences preferences = getSharedPreferences(
				"CustomerInfo",
				Context.MODE_PRIVATE);
		String customer = preferences.getString(
				"ACCOUNT_CUSTOMER_INFO_DETAIL", "");

		// If nothing usable is parsed, a fresh CustomerInfo with remember on is used, so the box
		// starts ticked when no record is saved.
		CustomerInfo customerInfo = new Gson().fromJson(customer, CustomerInfo.class);
		if(customerInfo == null){
			customerInfo = new CustomerInfo();
			customerInfo.setIsRemember(true);
		}
		mUserNameEditText = (EditText) findViewById(R.id.myaccount_login_editext_username);
		mUserNameEditText.setText(customerInfo.getUserName());

		mUserPasswordEditText = (EditText) findViewById(R.id.myaccount_login_editext_userpassword);
		String pwd="";
		// A missing or undecryptable password leaves the field empty instead of stopping the
		// screen.
		try{
			pwd = EncryptUtil.decrypt(customerInfo.getPassword());
		}catch(Exception e){
			
		}
		mUserPasswordEditText.setText(pwd);

		mRememberCheckBox = (ImageView) findViewById(R.id.myaccount_login_checkbox_remember);
		// The tag is set only when remember is on. A null tag counts as unticked, both in the
		// toggle and when saving.
		if (customerInfo.getIsRemember()) {
			mRememberCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_selected));
			mRememberCheckBox.setTag(customerInfo.getIsRemember());
		}

		TextView rememberTextView = (TextView) findViewById(R.id.myaccount_login_action_remember);
		rememberTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The toggle is on the label, not the image. A null or false tag becomes true with
				// the selected icon, and true becomes false.
				if(mRememberCheckBox.getTag() != null&&(Boolean)mRememberCheckBox.getTag()){
					mRememberCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_select));
					mRememberCheckBox.setTag(false);
				}else{
					mRememberCheckBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_selected));
					mRememberCheckBox.setTag(true);
				}
			}
		});

		Button loginButton = (Button) findViewById(R.id.myaccount_login_button_login);
		Button registerButton = (Button) findViewById(R.id.myaccount_login_button_register);

		// One listener serves every button here and tells them apart by view id.
		LoginActionResponser actionResponser = new LoginActionResponser();

		loginButton.setOnClickListener(actionResponser);
		registerButton.setOnClickListener(actionResponser);
		
		(findViewById(R.id.login_union_weibo)).setOnClickListener(actionResponser);
		(findViewById(R.id.login_union_qq)).setOnClickListener(actionResponser);
		(findViewById(R.id.login_union_alipay)).setOnClickListener(actionResponser);
		
		(findViewById(R.id.myaccount_bizeaccount_textview)).setOnClickListener(actionResponser);
		
		TextView showLoginTextView = (TextView)findViewById(R.id.myaccount_login_text);
		showLoginTextView.setVisibility(isShowLoginText?View.VISIBLE:View.GONE);
		
	}

	private class LoginActionResponser implements View.OnClickListener {

			public void onClick(View view) {

				switch (view.getId()) {
				
				case R.id.myaccount_login_button_login:
					loginUser();
					break;
				case R.id.myaccount_login_button_register:
					redirectToRegister();
					break;
				// The three union login ids fall through to the same handler, which tells them
				// apart by the view's tag.
				case R.id.login_union_weibo:
					
				case R.id.login_union_qq:
					
				case R.id.login_union_alipay:
					onClickUnionLogin(view);
					break;
					
				case R.id.myaccount_bizeaccount_textview:
					IntentUtil.redirectToNextActivity(LoginActivity.this, RegisterBizaccountAgreenmentActivity.class);
					break;
					
				default:
					break;
				}
			}
		}

	private void showProgressDialog() {
		// Failures while creating or showing the dialog are swallowed, so the login goes ahead
		// without it.
		try {

			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(
					R.string.myaccount_login_logining));
			mProgressDialog.show();
		} catch (Exception ex) {
		}
	}

	private void closeProgressDialog() {
		try {
			// Guards against a null dialog when showProgressDialog failed, and dismisses the
			// dialog only if it is showing.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs the service call off the UI thread. On any caught failure doInBackground records a
	 * message and returns null, and onPostExecute shows that message.
	 */
	private void login(final String username, final String password) {

		showProgressDialog();

		new AsyncTask<Void, Void, ServiceRequestResult>() {

			// Written on the background thread and read in onPostExecute, which AsyncTask runs
			// after doInBackground has returned.
			String errorMessage;

			@Override
			protected ServiceRequestResult doInBackground(Void... params) {

				try {
					return (new MyAccountService()).login(username, password);

				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);

				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					// Client and server errors reported by ServiceException get different
					// messages.
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(ServiceRequestResult result) {

				closeProgressDialog();
				// Clears the saved union login name whatever the outcome of this password login.
				BaseApp.instance().saveUnionCustomerName("");
				// There are three outcomes. A null result is a caught error, shown with its
				// message or a generic failure text. A result without obj is a rejected login, and
				// its description is shown. A result with obj is a success.
				if (result != null) {
					if (result.getObj() != null) {

						// mark cart data as changed
						Cart.getInstance().setCartDataChanged(true);

						// save result
						LoginResultInfo loginResultInfo = (LoginResultInfo) result.getObj();
						CustomerInfo customerInfo = loginResultInfo.getCustomerInfo();

						// Tracking and saving run before the shopping items are merged;
						// loginForward may already have called finish, but the loop still runs
						// with this activity as context.
						trackActionLogin(customerInfo.getName(), customerInfo.getSamsMemberTypeStr());
						setLoginResultInfo(customerInfo);

						// merge cart data
						if(loginResultInfo.getShoppingItemList()!=null){
							for(ShoppingItem itemInfo:loginResultInfo.getShoppingItemList()){
								// Each returned item is added by its ID and quantity.
								SamsStoreHelper.addCartAnnualFee(LoginActivity.this, itemInfo.getID(), itemInfo.getQuantity());
							}
						}

					} else {
						MyToast.show(LoginActivity.this, result.getDescription());
					}
				} else {
					
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(LoginActivity.this, errorMessage);
					} else {
						MyToast.show(LoginActivity.this, getResources().getString(
								R.string.myaccount_login_failure));
					}
					
				}
			}
		}.execute();
	}

	/**
	 * Sends a login-success action carrying the event code, the username and the member type.
	 */
	private void trackActionLogin(String userName, String userType) {
		HashMap<String, Object> cdata = new HashMap<String, Object>();
		cdata.put("product", "event22");
		cdata.put("prop25", userName);
		cdata.put("evar6", userType);
		Analytics.trackAction("login success", cdata);
	}

	private SharedPreferences mMyAccountPreferences;

	@SuppressWarnings("deprecation")
	private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfo) {

		mMyAccountPreferences = getSharedPreferences("CustomerInfo", 
				Context.MODE_PRIVATE);
		// The account name is copied into the username, which init shows in the form on the next
		// launch.
		customerInfo.setUserName(customerInfo.getName());
		
		
		// Only a tag equal to TRUE counts as ticked; a null tag falls to the else branch.
		if (Boolean.TRUE.equals(mRememberCheckBox.getTag())) {
			String encryptingCode ="";
			// If encryption throws, an empty password is stored, so the next launch shows an empty
			// field.
			try {
				encryptingCode = EncryptUtil.encrypt(mUserPasswordEditText.getText().toString()
						.trim());
			} catch (Exception ex) {
			}
			customerInfo.setPassword(encryptingCode);
			customerInfo.setIsRemember(true);
			// The current authentication key from CustomerAccountManager is saved with the
			// remembered record.
			customerInfo.setAuthenticationKey(CustomerAccountManager.getInstance()
					.getAuthenticationKey());
			mMyAccountPreferences.edit()
					.putString("ACCOUNT_CUSTOMER_INFO_DETAIL",
							new Gson().toJson(customerInfo)).commit();

		} else {
			// When not remembered, the stored record holds only the name and username with remember
			// off. The in-memory customer also loses its password before it is handed on.
			CustomerInfo Customer = new CustomerInfo();
			Customer.setName(customerInfo.getName());
			Customer.setUserName(customerInfo.getUserName());
			Customer.setPassword(null);
			Customer.setIsRemember(false);
			customerInfo.setPassword(null);
			customerInfo.setIsRemember(false);
			mMyAccountPreferences.edit()
					.putString("ACCOUNT_CUSTOMER_INFO_DETAIL",
							new Gson().toJson(Customer)).commit();
		}

		// In both branches the in-memory customer becomes the current one. When remember is off it
		// no longer carries a password.
		CustomerAccountManager.getInstance().setCustomer(customerInfo);
	}

	private void setLoginResultInfo(CustomerInfo customerInfo) {

		saveLoginResultInfoToLocalStore(customerInfo);
		
		loginForward(customerInfo);
		
	}

	/**
	 * Sets RESULT_OK with INTENT_IS_LOGIN true for a caller waiting on a result, then chooses
	 * where to go next.
	 */
	private void loginForward(CustomerInfo customerInfo){
		
		Intent intent = new Intent();
		intent.putExtra("INTENT_IS_LOGIN", true);
		LoginActivity.this.setResult(Activity.RESULT_OK, intent);

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// With a listener, it is called (only for a non-null customer) and the screen closes.
		// Without one, a false LoginManager flag just closes the screen. Otherwise the class
		// stored in BaseApp is opened, or MyAccountActivity when none is stored.
		if (mOnCheckLoginListener != null) {

			if (customerInfo != null) {
			    mOnCheckLoginListener.OnLogined(customerInfo,mOnCheckLoginParamsBundle);
			}

			finish();
		} else {
			if (!LoginManager.getManager().isNeedShowMyAccount()) {
				finish();
			} else {
				Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
				if (loginBeforeCls != null) {
					// Cleared before the redirect, so the stored class is used for one login only.
					BaseApp.instance().setLoginBeforeCls(null);
					IntentUtil.redirectToNextActivity(LoginActivity.this, loginBeforeCls);
					finish();
				} else {
					IntentUtil.redirectToNextActivity(LoginActivity.this, MyAccountActivity.class);
					finish();
				}
			}
		}
		
	}
	
	/**
	 * Passes the listener and its parameters on, so a login finished after registration can still
	 * call back, then closes this screen.
	 */
	private void redirectToRegister() {
		Bundle bundle = new Bundle();
	    bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK",mOnCheckLoginListener);
	    bundle.putBundle("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
		IntentUtil.redirectToNextActivity(this, RegsiterSelectorActivity.class, bundle);
		finish();
	}

	/**
	 * check account name is null or not
	 */
	private boolean isUserNameNotNull(String username) {
		// Both null and empty text fail this check.
		return username != null && !StringUtil.isEmpty(username);
	}
	/**
	 * check account name is valid or not
	 */
	private boolean isUserNameValid(String username) {
		return isUserNameNotNull(username);
	}

	/**
	 * check user password is null or not
	 */
	private boolean isUserPasswordNotNull(String password) {
		return password != null &&!StringUtil.isEmpty(password);
	}

	private void loginUser() {

		// Both values are trimmed before the checks and before sending, so a password made only of
		// spaces counts as empty.
		String usename = mUserNameEditText.getText().toString().trim();
		String password = mUserPasswordEditText.getText().toString().trim();

		if (!isUserNameNotNull(usename)) {

			// Clearing the field removes any whitespace that trimmed down to nothing.
			mUserNameEditText.setText(null);
			mUserNameEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_login_username_error_empty_tip)
					+ "</color>"));
			mUserNameEditText.requestFocus();

		} else if (!isUserNameValid(usename)) {
			mUserNameEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_login_username_error_tip)
					+ "</color>"));
			mUserNameEditText.requestFocus();
		}else if (!isUserPasswordNotNull(password)) {

			mUserPasswordEditText.setText(null);
			mUserPasswordEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_login_userpassword_error_empty_tip)
					+ "</color>"));
			mUserPasswordEditText.requestFocus();

		} else {

			// Hides the keyboard before the login request starts.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(mUserPasswordEditText.getWindowToken(), 0);
			
			login(usename, password);

		}

	}
	
	public void onClickUnionLogin(View view) {
    	// Needs the view to have a tag; the button's text becomes the web page title. The tag is
    	// matched without regard to case against three values, and an unmatched tag opens nothing.
    	String tag = view.getTag().toString();
    	TextView button = (TextView)view;
    	String title = button.getText().toString();
    	String returnUrl = "?minilogin=true&DeviceType=PhoneApp";
    	if (tag.equalsIgnoreCase("qq")) {
    		redirectToUnion(title, "https://secure.store.example/Customer/Passport/TencentQQ/Logon.aspx" + returnUrl);
		} else if (tag.equalsIgnoreCase("weibo")) {
			redirectToUnion(title, "https://secure.store.example/Customer/Passport/Sina/Logon.aspx" + returnUrl);
		} else if (tag.equalsIgnoreCase("alipay")) {
			redirectToUnion(title, "https://secure.store.example/Customer/Passport/AliPay/Logon.aspx" + returnUrl);
		}
    	// The activity is added to LoginStackUtil even when no tag matched.
    	LoginStackUtil.addActivity(this);
    }

	/**
	 * Opens the web login page with the same listener and parameters that a password login would
	 * use.
	 */
	private void redirectToUnion(String title, String url) {
		Bundle bundle = getBundleWithData();
		bundle.putString("title", title);
		bundle.putString("url", url);
		IntentUtil.redirectToNextActivity(this, LoginUnionWebViewActivity.class, bundle);
	}
    	private Bundle getBundleWithData() {		
    		Bundle bundle = new Bundle();
    		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK",
    				mOnCheckLoginListener);
    		bundle.putBundle("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
    		return bundle;
    	}
    	public final static String CUSTOMER_INFO = "customer info for cell phone validtion callback to save";
    	public final static String USER_PASSWORD = "user password for cell phone validtion callback to save";
    	public final static String IS_CELL_PHONE_VALIDATION = "is in cell phone validation process";
    	public final static String USER_PASSWORD_IS_CHECKED = "is user password checked";
    	/**
    	 * Intent extra key read in onCreate to set isShowLoginText.
    	 */
    	public static final String BUNDLE_IS_SHOW_LOGIN_TEXT="BUNDLE_IS_SHOW_LOGIN_TEXT";
}
