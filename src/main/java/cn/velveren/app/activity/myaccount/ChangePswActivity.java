/*
 * Lets a logged-in customer change their password. The commit button, or the Done key on the
 * confirm field, runs changePassword, which checks the three fields in a fixed order and stops at
 * the first failure. When every check passes, modifyUserPassword shows a progress dialog and sends
 * the old and new passwords to MyAccountService through MyAsyncTask. On result code "000" it
 * rewrites the remembered password in the CustomerInfo preferences and finishes. Intent extras can
 * mark a cell-phone validation flow, which hides cancel, takes the customer ID from the passed
 * customer, saves that customer as logged in and hands it to the login callback.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.EncryptUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePswActivity extends BaseActivity implements
		TextView.OnEditorActionListener, View.OnClickListener {
	/**
	 * Shown by modifyUserPassword and dismissed either in the service call's failure path or in
	 * onLoaded, whichever runs.
	 */
	ProgressDialog mDialog = null;
	private EditText mOldPswEditText;
	private EditText mNewPswEditText;
	private EditText mComfirmPswEditText;
	private SharedPreferences customerInfoSharedPreferences;
	/**
	 * Result code onLoaded treats as a successful change; any other non-null result has its
	 * description shown instead.
	 */
	private static final String SERVICE_REQUEST_SUCCESS = "000";
	/** OnLogined回调参数 **/
	private Bundle mOnCheckLoginParamsBundle;
	/** OnLogined回调接口 **/
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;
	/**
	 * Plain password passed in by the validation flow; saveLoginResultInfoToLocalStore encrypts
	 * and stores it only when mIsUserPasswordChecked is true.
	 */
	private String mUserPasswordString;
	private CustomerInfo mCustomerInfo;
	/**
	 * Chooses between storing the full customer with encrypted password and remember flag, or only
	 * name and username.
	 */
	private boolean mIsUserPasswordChecked;
	/**
	 * Defaults to false when the extra is absent; when true it hides cancel, sources the customer
	 * ID from mCustomerInfo, and adds saving and loginForward after success.
	 */
	private boolean mIsCellPhoneValidationProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only when checkLogin returns true are the layout, extras and listeners set up; otherwise
		// every field here stays at its default.
		if (checkLogin(this, ChangePswActivity.class)) {
			putContentView(R.layout.myaccount_changepsw_layout,
					R.string.myaccount_myaccount_modify_password_layout);
			if (this.getIntent() != null) {
				this.mOnCheckLoginParamsBundle = (Bundle) getIntent()
						.getParcelableExtra("INTENT_ONLOGIN_CALLBACK_PARAMS");
				this.mOnCheckLoginListener = (CustomerAccountManager.OnCheckLoginListener) getIntent()
						.getParcelableExtra(
								"INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
				this.mCustomerInfo = (CustomerInfo) getIntent()
						.getSerializableExtra(
								"customer info for cell phone validtion callback to save");
				this.mIsUserPasswordChecked = getIntent().getBooleanExtra(
						"is user password checked", false);
				this.mUserPasswordString = getIntent()
						.getStringExtra(
								"user password for cell phone validtion callback to save");
				this.mIsCellPhoneValidationProcess = getIntent()
						.getBooleanExtra("is in cell phone validation process",
								false);
			}
			initChangeAccountPswView();
		}
	}

	/**
	 * Stores the customer as JSON under ACCOUNT_CUSTOMER_INFO_DETAIL in the private CustomerInfo
	 * preferences, then makes the same in-memory object the manager's current customer.
	 */
	private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfo) {
		SharedPreferences mMyAccountPreferences = this.getSharedPreferences(
				"CustomerInfo", BaseActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mMyAccountPreferences.edit();
		// Username is overwritten with the display name before branching, so both stored forms
		// carry it.
		customerInfo.setUserName(customerInfo.getName());
		if (this.mIsUserPasswordChecked) {
			String encryptingCode = "";
			// If encryption throws, the empty string is stored as the password and the flow
			// continues.
			try {
				encryptingCode = EncryptUtil.encrypt(mUserPasswordString);
			} catch (Exception e) {
			}
			customerInfo.setPassword(encryptingCode);
			customerInfo.setIsRemember(true);
			// The manager's current authentication key is copied in so the stored record carries
			// it along with the password.
			customerInfo.setAuthenticationKey(CustomerAccountManager
					.getInstance().getAuthenticationKey());
			editor.putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson()
					.toJson(customerInfo));
		} else {
			// A fresh object is saved, so only the name and username are persisted. The in-memory
			// customerInfo also loses its password before it goes to the manager.
			CustomerInfo customer = new CustomerInfo();
			customer.setName(customerInfo.getName());
			customer.setUserName(customerInfo.getUserName());
			customer.setPassword(null);
			customer.setIsRemember(false);
			customerInfo.setPassword(null);
			customerInfo.setIsRemember(false);
			editor.putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson()
					.toJson(customer));
		}
		// commit writes synchronously, so the record is on disk before modifyLocalAccount reads it
		// back after a successful change.
		editor.commit();
		CustomerAccountManager.getInstance().setCustomer(customerInfo);
	}

	/**
	 * With a callback from the intent, a non-null customer goes to it with the params bundle and
	 * the screen finishes; without one, the user is sent to the class BaseApp recorded before
	 * login.
	 */
	private void loginForward(CustomerInfo customerInfo) {
		if (mOnCheckLoginListener != null) {
			if (customerInfo != null) {
				mOnCheckLoginListener.OnLogined(customerInfo,
						mOnCheckLoginParamsBundle);
			}
			finish();
		} else {
			Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
			if (loginBeforeCls != null) {
				// Cleared before redirecting so the recorded class is used only once.
				BaseApp.instance().setLoginBeforeCls(null);
				IntentUtil.redirectToNextActivity(this, loginBeforeCls);
			}
		}
	}

	private void initChangeAccountPswView() {
		mOldPswEditText = (EditText) findViewById(R.id.myaccount_changepsw_old);
		mNewPswEditText = (EditText) findViewById(R.id.myaccount_changepsw_new);
		mComfirmPswEditText = (EditText) findViewById(R.id.myaccount_changepsw_confirm);
		Button commitButton = (Button) findViewById(R.id.myaccount_changepsw_commit);
		Button cancleButton = (Button) findViewById(R.id.myaccount_changepsw_cancle);

		if (this.mIsCellPhoneValidationProcess) {
			cancleButton.setVisibility(View.GONE);
		}
		// Only the confirm field submits on Done; the other two fields get no editor listener.
		mComfirmPswEditText.setOnEditorActionListener(this);
		commitButton.setOnClickListener(this);
		cancleButton.setOnClickListener(this);
	}

	private boolean isOldPasswordValid() {
		String oldPassword = mOldPswEditText.getText().toString().trim();
		// Trimming makes whitespace-only input count as empty.
		return oldPassword != null && !StringUtil.isEmpty(oldPassword);
	}

	/**
	 * Counts letters, digits and special characters at most once each and needs at least two of
	 * these kinds; an empty string scores 0 and fails.
	 */
	private boolean validatePassword(String password) {
		int existsCharBoolean = 0;// 含字
		int existsDigitBoolean = 0;// 含数字
		int existsSpecialCharBoolean = 0;// 含特殊字符
		String regEx = "";
		Pattern pattern = null;
		Matcher match = null;

		for (char c : password.toCharArray()) {
			if (Character.isLetter(c)) {
				existsCharBoolean = 1;
			}
			if (Character.isDigit(c)) {
				existsDigitBoolean = 1;
			}
			// Each character is tested alone against a character class built from four hex ranges.
			regEx = "[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7e]";
			pattern = Pattern.compile(regEx);
			match = pattern.matcher(String.valueOf(c));
			if (match.matches()) {
				existsSpecialCharBoolean = 1;
			}
		}
		// For "abc123", letter 1 + digit 1 = 2, so true; "abcdef" scores only 1, so false.
		return ((existsCharBoolean + existsDigitBoolean + existsSpecialCharBoolean) >= 2) ? true
				: false;
	}

	private boolean isNewPasswordNull() {
		String newPassword = mNewPswEditText.getText().toString().trim();
		return newPassword == null || StringUtil.isEmpty(newPassword);
	}

	private boolean isNewPasswordLengthValid() {
		String newPassword = mNewPswEditText.getText().toString().trim();
		return newPassword != null && validatePassword(newPassword);
	}

	private boolean isConfirmPasswordNull() {
		String confirmPassword = mComfirmPswEditText.getText().toString()
				.trim();
		return confirmPassword == null || StringUtil.isEmpty(confirmPassword);
	}

	private boolean isConfirmPasswordLenghValid() {
		String confirmPassword = mComfirmPswEditText.getText().toString()
				.trim();
		return confirmPassword != null && validatePassword(confirmPassword);
	}

	private boolean isNewPasswordEqualsConfirmPassword() {
		String newPassword = mNewPswEditText.getText().toString().trim();
		String confirmPassword = mComfirmPswEditText.getText().toString()
				.trim();
		// Both values are trimmed first, so "ab12 " and "ab12" count as equal.
		return newPassword != null && confirmPassword != null
				&& newPassword.equals(confirmPassword);

	}

	/**
	 * 提交修改密码
	 */
	private void modifyUserPassword() {
		mDialog = DialogUtil.getProgressDialog(this,
				getString(R.string.myaccount_commit_loading));
		mDialog.show();
		// Read into finals before the task starts so the anonymous task uses the values that were
		// present when the user submitted.
		final String oldPass = mOldPswEditText.getText().toString().trim();
		final String newPass = mNewPswEditText.getText().toString().trim();
		new MyAsyncTask<ServiceRequestResult>(this) {
			@Override
			public ServiceRequestResult callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				String customerID = null;
				// In the validation flow the manager may not have a current customer yet, so the
				// ID comes from the customer passed in the intent.
				if (mIsCellPhoneValidationProcess) {
					customerID = mCustomerInfo.getId();
				} else {
					customerID = CustomerAccountManager.getInstance()
							.getCustomer().getId();
				}
				ServiceRequestResult result = null;
				try {
					result = new MyAccountService().changePassword(customerID,
							oldPass, newPass);
				} catch (ServiceException e) {
					e.printStackTrace();
					if (mDialog != null) {
						mDialog.dismiss();
					}
					throw e;
				}
				return result;
			}

			@Override
			public void onLoaded(ServiceRequestResult result) throws Exception {
				if (mDialog!=null) {
					mDialog.dismiss();
				}
				// A null result only dismisses the dialog; nothing is shown to the user.
				if (null != result
						&& result.getCode().equals(SERVICE_REQUEST_SUCCESS)) {
					// Runs before modifyLocalAccount, so a remembered record saved here with the
					// old password is then rewritten with the new one.
					if (mIsCellPhoneValidationProcess) {
						saveLoginResultInfoToLocalStore(mCustomerInfo);
					}
					MyToast.show(ChangePswActivity.this,
							getString(R.string.myaccount_change_success));
					modifyLocalAccount();
					// loginForward may already call finish when a callback exists; the finish
					// below runs in every success case.
					if (mIsCellPhoneValidationProcess) {
						loginForward(mCustomerInfo);
					}
					ChangePswActivity.this.finish();
				} else if (null != result) {
					MyToast.show(ChangePswActivity.this,
							result.getDescription());
				}
			}
		}.execute();
	}

	/**
	 * Rewrites the stored password only when a record parses to a customer and is marked
	 * remembered; otherwise the store is left unchanged.
	 */
	private void modifyLocalAccount() {
		String newPSW = mNewPswEditText.getText().toString().trim();
		customerInfoSharedPreferences = this.getSharedPreferences(
				"CustomerInfo", BaseActivity.MODE_PRIVATE);
		String encryptingCode = "";
		try {
			// An encryption failure leaves the empty string, which is still written if the record
			// is remembered.
			encryptingCode = EncryptUtil.encrypt(newPSW);
		} catch (Exception e) {
		}
		String customer = customerInfoSharedPreferences.getString(
				"ACCOUNT_CUSTOMER_INFO_DETAIL", "");
		CustomerInfo customerInfo = new Gson().fromJson(customer,
				CustomerInfo.class);
		if (null != customerInfo && customerInfo.getIsRemember()) {
			customerInfo.setPassword(encryptingCode);
			customerInfoSharedPreferences
					.edit()
					.putString("ACCOUNT_CUSTOMER_INFO_DETAIL",
							new Gson().toJson(customerInfo)).commit();
		}
	}

	/**
	 * Checks run in this order: old present, new present, new rule, confirm present, confirm rule,
	 * match; only the first failure is reported.
	 */
	private void changePassword() {
		if (!isOldPasswordValid()) {
			mOldPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_enter_old)
					+ "</color>"));
			// The field is cleared so whitespace-only input is wiped before the user retypes.
			mOldPswEditText.setText(null);
			mOldPswEditText.requestFocus();
		} else if (isNewPasswordNull()) {
			mNewPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_enter_new)
					+ "</color>"));
			mNewPswEditText.setText(null);
			mNewPswEditText.requestFocus();
		} else if (!isNewPasswordLengthValid()) {
			mNewPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_new_length)
					+ "</color>"));

			// Unlike the empty cases, a rule failure keeps the typed text so the user can edit it.
			mNewPswEditText.requestFocus();

		} else if (isConfirmPasswordNull()) {
			mComfirmPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_enter_confirm)
					+ "</color>"));
			mComfirmPswEditText.setText(null);
			mComfirmPswEditText.requestFocus();
		} else if (!isConfirmPasswordLenghValid()) {
			mComfirmPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_confirm_length)
					+ "</color>"));

			mComfirmPswEditText.requestFocus();
		} else if (!isNewPasswordEqualsConfirmPassword()) {
			mComfirmPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_new_confirm)
					+ "</color>"));

			mComfirmPswEditText.requestFocus();
		} else {
			modifyUserPassword();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action is consumed because true is returned, but only Done submits.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			changePassword();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myaccount_changepsw_commit:
			changePassword();
			break;
		case R.id.myaccount_changepsw_cancle:
			// Cancel closes the screen without calling the service or touching stored data.
			finish();
			break;
		default:
			break;
		}

	}
}
