/*
 * Runs the free-account sign-up screen: init wires the form fields, a button that asks the service
 * for a phone code, and the submit button that calls registerUser. registerUser checks the fields
 * in a fixed order, flags the first bad one with an inline error and focus, and otherwise builds a
 * FeeOneRegisterInfo for register, which calls the service on an AsyncTask. When the result
 * carries an object, setLoginResultInfo saves the customer to shared preferences and
 * CustomerAccountManager. A dialog and a five-second timer then race to open HomeActivity. Both
 * timers are fields built in init, so the click handlers and onBackPressed depend on onCreate
 * having run init.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.FeeOneRegisterInfo;
import cn.velveren.app.entity.myaccount.LoginResultInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.ui.weidget.CustomDialog;
import cn.velveren.app.ui.weidget.OnDialogListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.CustomerAccountManager.OnCheckLoginListener;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.EncryptUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
	private OnCheckLoginListener mOnCheckLoginListener;
	private Bundle mOnCheckLoginParamsBundle;

	private EditText mUserNameEditText;
	private EditText mUserPasswordEditText;
	private EditText mUserConfirmPasswordEditText;
	private EditText mUserEmailEditText;
	private EditText mUserPhoneNumberEditText;
	private EditText mVerfiyCodeEditText;
	private TextView mAgreementTextView;
	private EditText mRealNameEditText;
	private EditText mIdentityNoEditText;
	private Button getVerfiyCodeButton;
	private Button registerButton;
	private TextView verfiyCodeMsgTextView;

	private SharedPreferences mMyAccountPreferences;
	private ProgressDialog mProgressDialog;
	/**
	 * Blocks a new code request for 120 seconds after the service accepts one; built in init.
	 */
	private CountDownTimer leftTimeToRegetTimer;
	/**
	 * Opens HomeActivity five seconds after a successful registration unless the dialog button or
	 * the back key cancels it first.
	 */
	private CountDownTimer regSuccessCountDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.myaccount_register,
				R.string.myaccount_register_title);
		
		// Keeps the login callback and its parameter bundle that the launching screen passed in.
		if (getIntent() != null) {
			mOnCheckLoginListener = (OnCheckLoginListener) getIntent()
					.getParcelableExtra(
							"INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
			mOnCheckLoginParamsBundle = (Bundle) getIntent()
					.getParcelableExtra(
							"INTENT_ONLOGIN_CALLBACK_PARAMS");
		}
		
		ScrollView scrollContainer = (ScrollView) getWindow().findViewById(R.id.myaccount_register_scrollview);
		// A drag drops focus from the edited field; returning false leaves the touch to the
		// ScrollView so it still scrolls.
		scrollContainer.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					getWindow().getDecorView().clearFocus();
				}
				return false;
			}
		});
		
	    init();
	}
	
	@Override
	public void onBackPressed() {
		// Stops any pending redirect so HomeActivity is not opened after the user leaves;
		// cancelling a timer that was never started has no effect.
		regSuccessCountDownTimer.cancel();
		super.onBackPressed();
	}
	
	private void init() {
		mUserNameEditText = (EditText) findViewById(R.id.myaccount_register_editext_username);
		// Focuses the user name field and forces the soft keyboard up so typing can start at once.
		mUserNameEditText.requestFocus();
		showSoftInputMethod(mUserNameEditText);
		
		mUserPasswordEditText = (EditText) findViewById(R.id.myaccount_register_userpassword);
		mUserConfirmPasswordEditText = (EditText) findViewById(R.id.myaccount_register_userconfirmpassword);
		
		mUserEmailEditText = (EditText) findViewById(R.id.myaccount_register_editext_useremail);
		
		mUserPhoneNumberEditText = (EditText) findViewById(R.id.myaccount_register_phone);
		verfiyCodeMsgTextView = (TextView) findViewById(R.id.myaccount_register_textview_getverfiycode);
		
		mVerfiyCodeEditText = (EditText) findViewById(R.id.myaccount_register_code);		
		mRealNameEditText = (EditText) findViewById(R.id.myaccount_register_realName);		
		mIdentityNoEditText = (EditText) findViewById(R.id.myaccount_register_identity);
		
		mUserConfirmPasswordEditText.setOnEditorActionListener( new OnEditorActionListener(){

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  {
				// A null event means an IME action such as Done; for hardware keys only
				// ACTION_DOWN counts, so one Enter press submits once instead of on both down and
				// up. Returning false keeps the editor's default handling.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					registerButton.performClick();
				}
				return false;
			}});	
		
		mAgreementTextView = (TextView) findViewById(R.id.myaccount_register_textview_agreement);
		// Opens the agreement screen in its free-account mode, which RegisterAgreementActivity
		// maps to its free agreement page.
		mAgreementTextView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString(RegisterAgreementActivity.TYPESTRING, "freeaccount");
				IntentUtil.redirectToNextActivity (RegisterActivity.this, RegisterAgreementActivity.class,
						mBundle);
			}
		});
		
		getVerfiyCodeButton = (Button) findViewById(R.id.myaccount_register_getverfiycode);
		getVerfiyCodeButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Requesting a code needs a valid phone, unlike submission, where the phone is
				// optional.
				final String phoneString = mUserPhoneNumberEditText.getText().toString().trim();
				if (!isPhoneValid(phoneString)) {
					mUserPhoneNumberEditText.setError(getResources().getString(R.string.myaccount_register_userphone_error_tip));
					mUserPhoneNumberEditText.requestFocus();
					return;
				}
				
				// The service call runs off the main thread; errorMessage is set in doInBackground
				// and read in onPostExecute, which AsyncTask runs afterwards on the main thread.
				new AsyncTask<Void, Void, CommonResultInfo>() {
					String errorMessage = null;

					protected CommonResultInfo doInBackground(Void[] params) {
						CommonResultInfo ret = null;

						try {
							ret = new MyAccountService().PhoneValidationRegister(phoneString);
						} catch (JsonParseException e) {
							errorMessage = getString(R.string.json_error_message);
						} catch (IOException e) {
							errorMessage = getString(R.string.web_io_error_message);
						} catch (ServiceException e) {
							// Client-side failures and server-side failures get different
							// messages; any other failure leaves both ret and errorMessage null.
							if (e.isClientError()) {
								errorMessage = getString(R.string.web_client_error_message);
							} else {
								errorMessage = getString(R.string.web_server_error_message);
							}
						}
						return ret;
					}

					protected void onPostExecute(CommonResultInfo result) {
						// A failure toast and a service description toast can both appear; the
						// cooldown starts only when the service returns code 0.
						if (!StringUtil.isEmpty(errorMessage)) {
							MyToast.show(RegisterActivity.this, errorMessage);
						}

						if (result != null) {
							if (result.getDescription() != null
									&& !"".equals(result.getDescription()))
								MyToast.show(RegisterActivity.this,
										result.getDescription());
							if (result.getCode() == 0) {
								getVerfiyCodeButton.setVisibility(View.GONE);
								verfiyCodeMsgTextView.setVisibility(View.VISIBLE);
								// leftTimeToRegetTimer is assigned later in init, but this code
								// runs only after a click, and init has finished by then.
								leftTimeToRegetTimer.start();
							}
						}
					}
				}.execute();
			}
		});
		
		// Counts down 120 s in 1 s ticks, and integer division shows whole seconds, so 119400 ms
		// left shows 119. When the countdown finishes, the button replaces the message so a new
		// code can be requested.
		leftTimeToRegetTimer = new CountDownTimer(120000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				verfiyCodeMsgTextView.setText(getResources().getString(R.string.myaccount_register_action_reget, String.valueOf((millisUntilFinished / 1000))));
				
			}
			
			@Override
			public void onFinish() {
				getVerfiyCodeButton.setVisibility(View.VISIBLE);
				verfiyCodeMsgTextView.setVisibility(View.GONE);		
			}
		};

		// Ticks do nothing; only onFinish matters, opening HomeActivity after 5 s and closing this
		// screen.
		regSuccessCountDownTimer = new CountDownTimer (5000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
		
				IntentUtil.redirectToNextActivity(RegisterActivity.this, HomeActivity.class);
				finish();
				
			}
		};
		
		registerButton = ((Button)findViewById(R.id.myaccount_register_freeaccount_btnadd));
		registerButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				registerUser();
			}
		}); 
	}
	
	private void showSoftInputMethod(View view) {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED raises the keyboard even though the user has not touched the field.
		inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	public void collapseSoftInputMethod() {
		// Hides the keyboard for whichever view has focus; with no focused view there is no window
		// token to pass, so nothing happens.
		View view = this.getCurrentFocus();
		if (null != view) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
		}
	}
	
	private boolean isUserNameNotNull(String username) {
		// Each NotNull helper treats null and empty alike; the fields are trimmed first, so
		// spaces-only input also counts as empty.
		return (username != null && !StringUtil.isEmpty(username));
	}
	
	private boolean isUserNameValid(String username) {
		return (isUserNameNotNull(username) && validateUserName(username));
	}
	
	/**
	 * Any 4 to 20 characters other than line breaks pass, so "abc" fails and "abcd" passes;
	 * callers check for emptiness first.
	 */
	private boolean validateUserName(String username) {
		String regEx = "^.{4,20}$"; 
		Pattern p = Pattern.compile(regEx); 
		Matcher m = p.matcher(username);
		return m.matches();
	}
	
	/**
	 * The same rule with 6 to 20 characters, used for both password fields.
	 */
	private boolean validatePassword(String password) {
		String regExString = "^.{6,20}$";  
		Pattern pattern = Pattern.compile(regExString);  
		Matcher matcher = pattern.matcher(password);	
		return matcher.matches();
			
	}
	
	/**
	 * Exactly 11 digits starting with 1: "10000000000" passes, while a 10-digit string or one
	 * starting with 0 fails.
	 */
	private boolean validatePhone(String phone) {
		String regExString = "^1\\d{10}$";  
		Pattern pattern = Pattern.compile(regExString);  
		Matcher matcher = pattern.matcher(phone);	
		return matcher.matches();
	}
	
	private boolean isUserPasswordNotNull(String password) {
		return (password != null && !StringUtil.isEmpty(password));
	}
	
	private boolean isUserPasswordValid(String password) {
		return (isUserPasswordNotNull(password) && validatePassword(password));
	}	

	private boolean isUserConfirmPasswordNotNull(String confirmpassword) {
		return (confirmpassword != null && !StringUtil.isEmpty(confirmpassword));
	}
	
	private boolean isUserConfirmPasswordValid(String confirmpassword) {
		return (isUserConfirmPasswordNotNull(confirmpassword) && validatePassword(confirmpassword));
	}		
	
	/**
	 * Both must be non-empty and identical, compared case-sensitively.
	 */
	private boolean isUserPasswordEqualsConfirmPassword(String password, String confirmpassword) {
		return (isUserPasswordNotNull(password) && isUserConfirmPasswordNotNull(confirmpassword) && password.equals(confirmpassword));
	}
	
	private boolean isPhoneNotNull(String phone) {
		return (phone != null && !StringUtil.isEmpty(phone));
	}
	
	private boolean isPhoneValid(String phone) {
		return (isPhoneNotNull(phone) && validatePhone(phone));
	}
	
	private boolean isEmailNotNull(String email) {
		return email != null && !StringUtil.isEmpty(email);
	}

	private boolean isEmailValid(String email) {
		// The format check is delegated to StringUtil.isEmail; an empty string fails before it is
		// reached.
		return isEmailNotNull(email) && StringUtil.isEmail(email);
	}	
	
	private boolean isRealNameNotNull(String realName) {
		return realName != null && !StringUtil.isEmpty(realName);
	}
	
	private boolean isIdentityIdNotNull(String identityNo) {  	
		return identityNo != null && !StringUtil.isEmpty(identityNo);
	}
	
	private boolean isIdentityNoValid(String identityNo) {
		// Non-empty identity numbers are handed to StringUtil.isIdentityNo for the format check.
		return isIdentityIdNotNull(identityNo) && StringUtil.isIdentityNo(identityNo);
	}
	
	private void registerUser() {
		// Every field is trimmed, so values with surrounding spaces are validated and sent without
		// them.
		String username = mUserNameEditText.getText().toString().trim();
		String email = mUserEmailEditText.getText().toString().trim();
		String password = mUserPasswordEditText.getText().toString().trim();
		String confirmpassword = mUserConfirmPasswordEditText.getText().toString().trim();
		String realName = mRealNameEditText.getText().toString().trim();
		String identityNo = mIdentityNoEditText.getText().toString().trim();	
		String phone = mUserPhoneNumberEditText.getText().toString().trim();
		String verifiyCode = mVerfiyCodeEditText.getText().toString().trim();
		
		// Checks run in this order and stop at the first failure, which gets an inline error and
		// focus; setText(null) clears spaces-only input that trimmed to empty.
		if (!isUserNameNotNull(username))
		{
			mUserNameEditText.setText(null);
			mUserNameEditText.setHint(mUserNameEditText.getHint());
			mUserNameEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_register_username_error_empty_tip) + "</color>"));
			mUserNameEditText.requestFocus();
		}
		else if (!isUserNameValid(username))
		{
			mUserNameEditText.setError( Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_register_username_error_tip) + "</color>"));
			mUserNameEditText.requestFocus();

		}
		else if (!isEmailNotNull(email) && !isEmailValid(email))
		{
			mUserEmailEditText.setError( Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_register_useremail_error_tip) + "</color>"));
			mUserEmailEditText.requestFocus();
		}
		else if (isEmailNotNull(email))
		{
			if (isPhoneNotNull(phone) && !isPhoneValid(phone)) //phone is optional, but must be valid when given
			{
				mUserPhoneNumberEditText.setError(getResources().getString(R.string.myaccount_register_userphone_error_tip));
				mUserPhoneNumberEditText.requestFocus();
			}
			else if(isEmailNotNull(email) && (!isEmailValid(email)))
			{
				mUserEmailEditText.setError( Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_useremail_error_tip) + "</color>"));
				mUserEmailEditText.requestFocus();
			} 
			else if( !isUserPasswordNotNull(password) )
			{
				mUserPasswordEditText.setText(null);
				mUserPasswordEditText.setHint(mUserPasswordEditText.getHint());
				mUserPasswordEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_userpassword_error_empty_tip) + "</color>"));
				mUserPasswordEditText.requestFocus();	
			}
			else if ( ! isUserPasswordValid(password) ) {
				mUserPasswordEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_userpassword_error_tip) + "</color>"));
				mUserPasswordEditText.requestFocus();
			}
			else if(!isUserConfirmPasswordNotNull(confirmpassword))
			{
				mUserConfirmPasswordEditText.setText(null);
				mUserConfirmPasswordEditText.setHint(mUserConfirmPasswordEditText.getHint());
				mUserConfirmPasswordEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_userconfirmpassword_error_empty_tip) + "</color>"));
				mUserConfirmPasswordEditText.requestFocus();	
			}
			else if( ! isUserConfirmPasswordValid(confirmpassword)) { 
				mUserConfirmPasswordEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_userconfirmpassword_error_tip) + "</color>"));
				mUserConfirmPasswordEditText.requestFocus();
			}else if(!isUserPasswordEqualsConfirmPassword(password, confirmpassword)) {
				mUserConfirmPasswordEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_userconfirmpassword_error_tip) + "</color>"));
				mUserConfirmPasswordEditText.requestFocus();
			}
			else if( ! isRealNameNotNull(realName)) {
				mRealNameEditText.setText(null);
				mRealNameEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_realname_error_empty_tip) + "</color>"));
				mRealNameEditText.requestFocus();
			}
			else if( ! isIdentityIdNotNull(identityNo)) {
				mIdentityNoEditText.setText(null);
				mIdentityNoEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_identiyid_error_empty_tip) + "</color>"));
				mIdentityNoEditText.requestFocus();
			}
			else if(! isIdentityNoValid(identityNo)) {
				mIdentityNoEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_identiyid_error_tip) + "</color>"));
				mIdentityNoEditText.requestFocus();
			}
			else if( ! isIdentityIdNotNull(verifiyCode)) {
				mVerfiyCodeEditText.setText(null);
				mVerfiyCodeEditText.setError(Html.fromHtml("<font color=#434343>"
						+ getResources().getString(R.string.myaccount_register_verifiycode_error_empty_tip) + "</color>"));
				mVerfiyCodeEditText.requestFocus();
			}
			else {
				// The phone may be empty at this point; it and the code are sent as entered.
				FeeOneRegisterInfo info = new FeeOneRegisterInfo();

				info.setCustomerCode(username);
				info.setEmail(email);
				info.setPassword(password);
				info.setName(realName);
				info.setPersonalCard(identityNo);		
				info.setCellPhone(phone);
				info.setCellPhoneCode(verifiyCode);
			
				register(info);
			}
		}
		else
		{
			mUserPhoneNumberEditText.setText(null);
			mUserPhoneNumberEditText.setHint(mUserPhoneNumberEditText.getHint());
			mUserPhoneNumberEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getResources().getString(R.string.myaccount_register_useremailphone_error_empty_tip) + "</color>"));
			mUserPhoneNumberEditText.requestFocus();		
		}
	}
	
	/**
	 * Errors from building or showing the dialog are swallowed so registration still proceeds;
	 * mProgressDialog may then be null or not showing, which closeProgressDialog tolerates.
	 */
	private void showProgressDialog() {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this,
					getResources().getString(R.string.myaccount_register_registering));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Dismisses only a dialog that exists and is showing, so it is harmless to call after a failed
	 * show.
	 */
	private void closeProgressDialog() {
		try {
			if (null != mProgressDialog && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the progress dialog, then sends info on a background task and closes the dialog when
	 * the result arrives.
	 */
	private void register(final FeeOneRegisterInfo info) {
		showProgressDialog();
		
		new AsyncTask<Void, Void, ServiceRequestResult>() {
			String errorMessage = null;
			
			protected ServiceRequestResult doInBackground(Void[] params) {
				ServiceRequestResult ret = null;

				try {
					ret = new MyAccountService().register(info);
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return ret;
			}
			
			// The outcome is chosen in this order: a result with an object is a success; a result
			// without one shows the service description; no result shows the caught error or a
			// generic failure text.
			protected void onPostExecute(ServiceRequestResult result) {	
				closeProgressDialog();
				
				if( result != null ) {
					if(result.getObj() != null) {
						// Flags the cart data as changed now that a new customer is signed in.
						Cart.getInstance().setCartDataChanged(true);
						// The object is taken to be a LoginResultInfo; any other type would throw
						// ClassCastException here.
						LoginResultInfo loginResult = (LoginResultInfo) result.getObj();
						setLoginResultInfo(loginResult.getCustomerInfo());
					}
					else {
						MyToast.show(RegisterActivity.this, result.getDescription());
					}
				} else {
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(RegisterActivity.this, errorMessage);
					}
					else {
					    MyToast.show(RegisterActivity.this, getResources().getString(R.string.myaccount_register_failure));
					}
				}
				
			}
		}.execute();			
	}

	/**
	 * Fills the returned customer with the typed user name, the encrypted password, the remember
	 * flag and the current authentication key. It stores the customer as JSON and hands it to
	 * CustomerAccountManager, then starts the success flow.
	 */
	private void setLoginResultInfo(CustomerInfo customerInfo) {
		mMyAccountPreferences = getSharedPreferences("CustomerInfo",
				Context.MODE_PRIVATE);

		customerInfo.setUserName(mUserNameEditText.getText().toString().trim());
		// If encryption throws, an empty password is stored and the save still goes ahead.
		String encryptingCode = "";
		try {
			encryptingCode = EncryptUtil.encrypt(mUserPasswordEditText.getText().toString().trim());
		} catch(Exception e) {}
		
		customerInfo.setPassword(encryptingCode);
		
		customerInfo.setIsRemember(true);
		
		customerInfo.setAuthenticationKey(
				CustomerAccountManager.getInstance().getAuthenticationKey());

		// commit writes synchronously, so the stored JSON exists before the manager is updated and
		// the redirect timer starts.
		mMyAccountPreferences.edit()
				.putString(
						"ACCOUNT_CUSTOMER_INFO_DETAIL",
						new Gson().toJson(customerInfo)).commit();
		
		CustomerAccountManager.getInstance().setCustomer(customerInfo);
		
		// The timer and the dialog button race to open HomeActivity; the button cancels the timer
		// so the redirect happens once.
		regSuccessCountDownTimer.start();
		

		final CustomDialog  mIfNotMemberDialog = new CustomDialog(this);
		// The button closes the dialog, stops the timer and goes home immediately.
		mIfNotMemberDialog.setCustomDialog("恭喜您！您已成功开通山姆网购免费体验会籍。请即开始山姆优质优价的网购体验。","开始购物",new OnDialogListener(){
			@Override
			public void onDialogClick(View view) {
				mIfNotMemberDialog.close();
				regSuccessCountDownTimer.cancel();
				IntentUtil.redirectToNextActivity(RegisterActivity.this, HomeActivity.class);
				finish();
			}
		});
		
		mIfNotMemberDialog.show();
	}
}
