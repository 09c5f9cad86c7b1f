/*
 * Runs a username and password login screen. Text watchers keep the login button and clear icons
 * in step with the fields, and the login button validates the input and posts an asynchronous
 * request whose result comes back through handleMessage. On success the tokens are saved, a login
 * event is broadcast, and dispatchIntent opens the target intent parsed from the launch URL, if
 * any, before finishing. On failure onLoginFail picks a path by return code: re-login with an
 * agreement key, reveal the password, hide the form, open email activation, or show a captcha row
 * that fetches a new image. Captcha state is shared through verifyCodeVO and the captcha row's
 * tag, which holds the username the captcha was requested for.
 */
package com.mivilor.main.sam.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.UserEditText;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.net.request.RequestFactory;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.login.tracker.LoginTracker;
import com.mivilor.main.sam.login.util.LoginUtils;
import com.mivilor.main.sam.login.view.ImageSwitcher;
import com.mivilor.main.sam.login.vo.LoginRegisterVO;
import com.mivilor.main.sam.login.vo.VerifyCodeVO;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends MainActivity {

	/**
	 * Name of the launch URL parameter holding an intent URI; handleIntent parses it into
	 * targetIntent, which dispatchIntent starts after a successful login.
	 */
	private static final String TARGET_INTENT = "target";
	/**
	 * Bundle key that carries the typed username from sendSamLoginRequest to the REQUEST_LOGIN_SAM
	 * branch of handleMessage, because the login response is not used to recover it.
	 */
	private static final String USERNAME = "username";
	private static final String LOGIN_TYPE = "login_type";

	// 请求码
	private static final int REQUEST_LOGIN_SAM = 1;
	/**
	 * Together with REQUEST_LOGIN_SAM these are the Message.what values that handleMessage
	 * switches on, so each must differ from the others.
	 */
	private static final int REQUEST_GET_VER_CODE = 2;
	private static final int REQUEST_AGREE_AGREEMENT_AND_LOGIN = 3;

	private EditText etUserPassword;
	private EditText etVerCode;
	private ImageSwitcher ivShowOrHidePassword;
	private ImageView ivVerCode;
	private Button btnLogin;
	private TextView tvForgotPassword;
	private UserEditText uetUserName;
	private ImageView ivClearUsername;
	private ImageView ivClearPassword;
	private LinearLayout llLoginContainer;
	private LinearLayout llVerCode;
	private TextView tvRefreshVerCode;
	private LinearLayout llLoginErrorContainer;
	private TextView tvLoginErrorTitle;
	private TextView tvLoginErrorDesc;
	private Button btnGoBackHome;
	/**
	 * Set only by showLoginErrorView; once true, leaving through back or the left action bar
	 * button also opens the home page.
	 */
	private boolean isLoginError;

	// 目标跳转Intent
	private Intent targetIntent;
	/**
	 * Captcha data from the latest successful captcha response; null until one arrives and again
	 * after resetVerCode. While it is non-null, its client key and the typed code are added to the
	 * login request.
	 */
	private VerifyCodeVO verifyCodeVO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.login_activity_login);

		// handleIntent runs first so targetIntent is ready before any login, and initViews must
		// run before initActions because initActions attaches listeners to the views it looks up.
		handleIntent();
		initActionBar();
		initViews();
		initActions();
	}

	private void initActionBar() {
		setActionBar();
		// 返回按钮
		mTitleName.setText("登录");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		// setCompoundDrawables draws nothing for a drawable with empty bounds, unlike the
		// WithIntrinsicBounds variant, so the bounds are set by hand from the drawable's minimum
		// size.
		Drawable yourDrawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		yourDrawable.setBounds(0, 0, yourDrawable.getMinimumWidth(), yourDrawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(yourDrawable, null, null, null);
		// 注册按钮
		mRightOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		mRightOperationTv.setText("注册");
		mRightOperationTv.setVisibility(View.VISIBLE);
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home intent is started while this page finishes, so after an account error
				// the user lands on the home page instead of the page that opened login.
				finish();
				// 如果登录出错，需要直接跳转到首页
				if(isLoginError) {
					goBackHome();
				}
			}
		});
	}

	@Override
	public void initViews() {
		uetUserName = $(R.id.et_username);
		etUserPassword = $(R.id.et_user_password);
		ivShowOrHidePassword = $(R.id.iv_show_or_hide_password);
		etVerCode = $(R.id.et_verification_code);
		ivVerCode = $(R.id.iv_verification_code);
		btnLogin = $(R.id.btn_login);
		tvForgotPassword = $(R.id.tv_forgot_password);
		ivClearUsername = $(R.id.iv_username_clear);
		ivClearPassword = $(R.id.iv_password_clear);
		llLoginContainer = $(R.id.ll_login_container);
		llVerCode = $(R.id.ll_verification_code);
		tvRefreshVerCode = $(R.id.tv_refresh_ver_code);
		llLoginErrorContainer = $(R.id.ll_login_error_container);
		tvLoginErrorTitle = $(R.id.tv_login_error_title);
		tvLoginErrorDesc = $(R.id.tv_login_error_desc);
		btnGoBackHome = $(R.id.btn_go_back_home);
	}

	private void initActions() {
        // Subscribes to the registration-success event, which onEvent answers by closing this
        // page.
        register("cn.velveren.app.event.REGISTER");
		setOnclickListener(ivVerCode);
		setOnclickListener(btnLogin);
		setOnclickListener(tvForgotPassword);
		setOnclickListener(ivClearUsername);
		setOnclickListener(ivClearPassword);
		setOnclickListener(mRightOperationTv);
		setOnclickListener(btnGoBackHome);
		// One listener class serves both fields and tells them apart by view id.
		uetUserName.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());
		etUserPassword.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());
		ivShowOrHidePassword.setOnCheckedChangeListener(new ImageSwitcher.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(ImageSwitcher switcher, boolean isChecked) {
				if (isChecked) {
					etUserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					etUserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Changing the input type moves the cursor to the start, so it is put back at the
				// end of the text.
				etUserPassword.setSelection(etUserPassword.length());
			}
		});
		uetUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field is non-empty and focused; focus
				// changes are handled by OnInputAreaFocusChangeListener.
				if (s.length() <= 0) {
					ivClearUsername.setVisibility(View.GONE);
				} else if (uetUserName.isFocused()){
					ivClearUsername.setVisibility(View.VISIBLE);
				}
				setLoginButtonEnabledAfterTextChanged();
				// 用户名改变后隐藏验证码并清空
				if (llVerCode.isShown() && !uetUserName.getText().toString().equals(llVerCode.getTag())) {
					llVerCode.setTag(null);
					llVerCode.setVisibility(View.GONE);
					resetVerCode();
					ivVerCode.setImageDrawable(null);
				}
			}
		});
		etUserPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() <= 0) {
					ivClearPassword.setVisibility(View.GONE);
				} else if (etUserPassword.isFocused()){
					ivClearPassword.setVisibility(View.VISIBLE);
				}
				setLoginButtonEnabledAfterTextChanged();
			}
		});
		// setText here fires the username watcher above, so the clear icon and button state are
		// updated for the prefilled name too.
		if (!TextUtils.isEmpty(UserInfo.getLastLoginUserName())) {
			uetUserName.setText(UserInfo.getLastLoginUserName());
			uetUserName.setSelection(uetUserName.length());
		}
	}

	/**
	 * 检验登录的用户及密码
	 */
	private void setLoginButtonEnabledAfterTextChanged() {
        String username = uetUserName.getText().toString();
        String password = etUserPassword.getText().toString();
        // Only lengths are checked. For example, username "a" with password "12345" leaves the
        // button disabled, and typing a sixth character enables it. Empty-field messages come from
        // isValidInput at click time.
        if (username.length() > 0 && password.length() >= 6) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
	}

	/**
	 * An empty or null argument keeps whatever text the views already hold; the locked-account
	 * case passes null for both.
	 */
	private void showLoginErrorView(String loginErrorTitle, String LoginErrorDesc) {
		UiUtil.hideInputMethod(getCommonBody());
		if(!TextUtils.isEmpty(loginErrorTitle)) {
			tvLoginErrorTitle.setText(loginErrorTitle);
		}
		if(!TextUtils.isEmpty(LoginErrorDesc)) {
			tvLoginErrorDesc.setText(LoginErrorDesc);
		}
		llLoginContainer.setVisibility(View.GONE);
		mRightOperationTv.setVisibility(View.GONE);
		isLoginError = true;
	}

	/**
	 * 验证输入的用户名和密码是否有效
	 */
	private boolean isValidInput() {
		// Checks run in order and stop at the first failure, which gets a toast and focus. A
		// captcha code is required only while the captcha row is shown.
		boolean isValid = false;
		if (UiUtil.isEmpty(uetUserName)) {
			UiUtil.showShortToast("请输入您的用户名");
			uetUserName.requestFocus();
		} else if (UiUtil.isEmpty(etUserPassword)) {
			UiUtil.showShortToast("请输入您的密码");
			etUserPassword.requestFocus();
		} else if (llVerCode.isShown() && UiUtil.isEmpty(etVerCode)) {
			UiUtil.showShortToast("请输入验证码");
			etVerCode.requestFocus();
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			UiUtil.hideInputMethod(getCommonBody());
			if (isValidInput()) {
				String username = UiUtil.getText(uetUserName);
				String password = UiUtil.getText(etUserPassword);
				// The captcha text is read even when the row is hidden; sendSamLoginRequest sends
				// it only when verifyCodeVO is non-null.
				String verCode = UiUtil.getText(etVerCode);
				sendSamLoginRequest(username, password, verCode);
				// The tracking point fires once the request is posted, not when its result
				// arrives.
				LoginTracker.pointlogin_confirm();
			}
		} else if (id == R.id.iv_username_clear) {
			uetUserName.setText("");
		} else if (id == R.id.iv_password_clear) {
			etUserPassword.setText("");
		} else if (id == R.id.right_operation_tv) {
			Intent intent = new Intent(this, SamAccountRegistrationActivity.class);
			startActivity(intent);
			LoginTracker.pointlogin_register();
		} else if (id == R.id.tv_forgot_password) {
			HashMap<String, String> params = new HashMap<>();
			params.put("title", "找回密码");
			params.put("url", "https://security.shop.example/customer/find_pwd_input.do");
			// Opens the password recovery web page through the app's URL routing, with the page
			// title passed as a parameter.
			Intent intent = getUrlIntent("sam://web", "login", params);
			startActivity(intent);
		} else if (id == R.id.btn_go_back_home) {
			finish();
			goBackHome();
		} else if (id == R.id.iv_verification_code) {
			sendGetVerCodeRequest();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case REQUEST_LOGIN_SAM:
			cancelProgress();
			Bundle paramData = msg.getData();
			// msg.obj was parsed with the type token given in sendSamLoginRequest, which is what
			// makes this unchecked cast hold.
			ResultVO<LoginRegisterVO> loginResultVO = (ResultVO<LoginRegisterVO>) msg.obj;
			Bundle eventData = new Bundle();
			// The bundle is built before the null check so that the token update, the login event
			// and onLoginFail all share the same username and login type entries.
			eventData.putString("userName", paramData.getString(USERNAME));
			eventData.putString("lastLoginUsername", paramData.getString(USERNAME));
			eventData.putString("loginType", "sam");
			if (loginResultVO == null) {
				UiUtil.showShortToast("登录失败");
				break;
			}
			// sck is read even on failure because the changed-agreement path in onLoginFail needs
			// it to re-login.
			String sck = null;
			if(loginResultVO.getData() != null) {
				sck = loginResultVO.getData().getSck();
			}
			String returnCode = loginResultVO.getRtn_code();
			boolean loginSucceeded = false;
			// Success needs an OK result with data. Any other result, including OK without data,
			// goes to onLoginFail with its return code.
			if (loginResultVO.isOKHasData()) {
				loginSucceeded = true;
				eventData.putString("userToken", loginResultVO.getData().getUt());
				eventData.putString("autoToken", loginResultVO.getData().getAut());
				eventData.putString("endUserId", loginResultVO.getData().getEndUserId());
				// The tokens are added to the same bundle and saved before the event carrying that
				// bundle is sent.
				AppContext.updateToken(eventData);
                Settings.setAutoLogin(true);
				Lg.d("发送登录成功事件广播");
				AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_LOGIN", eventData);
				dispatchIntent();
			}
			if(!loginSucceeded) {
				onLoginFail("sam", returnCode, sck, eventData, loginResultVO);
			}
			break;
		case REQUEST_GET_VER_CODE:
			ResultVO<VerifyCodeVO> resultVO = (ResultVO<VerifyCodeVO>) msg.obj;
			if(resultVO.isOKHasData()) {
				verifyCodeVO = resultVO.getData();
				// The key is captured so the image callback can compare it with verifyCodeVO when
				// the bytes arrive. If resetVerCode or a newer captcha response replaced
				// verifyCodeVO in the meantime, the stale image is discarded.
				final String key = verifyCodeVO.getCaptchaClientKey();
				String verifyUrl = verifyCodeVO.getCaptchaUrl();
				// Debug builds fetch the raw bytes with the app's own request and decode them
				// here. Other builds let the image loader place the bitmap into ivVerCode itself.
				if (AppContext.isDebug()) {
					Request req = AppContext.newRequest(RequestFactory.BYTES);
					req.applyParam(verifyUrl, null, null);
					req.setCallBack(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							// 只显示与当前验证码key对应的图片
							if(!isFinished() && verifyCodeVO != null && verifyCodeVO.getCaptchaClientKey().equals(key)) {
								Bitmap bitmap = BitmapFactory.decodeByteArray((byte[]) msg.obj, 0, ((byte[]) msg.obj).length);
								tvRefreshVerCode.setVisibility(View.GONE);
								ivVerCode.setImageBitmap(bitmap);
							}
							return false;
						}
					});
					req.execute();
				} else {
					BitmapUtil.getInstance().display(ivVerCode, verifyUrl, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The refresh hint is hidden only once an image has loaded; after a
							// failed load it stays visible.
							tvRefreshVerCode.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			} else{
				// No toast is shown while offline. Online, the wording depends on whether the
				// refresh hint is currently visible.
				if (NetWorkUtil.isConnectNet(this)) {
					if(tvRefreshVerCode.isShown()) {
						UiUtil.showLongToast("获取验证码失败，请刷新重试");
					} else {
						UiUtil.showLongToast("获取失败，请点击验证码图片刷新验证码");
					}
				}
			}
			break;
		case REQUEST_AGREE_AGREEMENT_AND_LOGIN:
			cancelProgress();
			ResultVO<LoginRegisterVO> rv = (ResultVO<LoginRegisterVO>) msg.obj;
			// The message data already holds the username and login type set in
			// sendAgreeAgreenmentAndLoginRequest; the tokens are added to it before saving and
			// broadcasting.
			if (rv.isOKHasData()) {
				LoginRegisterVO lrVO = rv.getData();
				Bundle bundle = msg.getData();
				bundle.putString("userToken", lrVO.getUt());
				bundle.putString("autoToken", lrVO.getAut());
				bundle.putString("endUserId", lrVO.getEndUserId());

				AppContext.updateToken(bundle);

				Lg.d("发送登录成功事件广播");
				AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_LOGIN", bundle);
				dispatchIntent();

                Lg.v("同意用户协议，登录成功");
			} else {
				UiUtil.showShortToast("登录失败");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码请求
	 */
	private void sendGetVerCodeRequest() {
		// Resetting first clears the old key and typed code, so a login sent while the new captcha
		// is pending carries no stale key.
		resetVerCode();
		Request request = AppContext.newRequest();
		request.applyParam("/samservice/passport/sam/getCaptchaUrl", null, new TypeToken<ResultVO<VerifyCodeVO>>() {}.getType());
		// The response returns to handleMessage under REQUEST_GET_VER_CODE.
		request.setCallBack(handler, REQUEST_GET_VER_CODE);
		request.execute();
	}

	/**
	 * sam登录请求
	 * @param username
	 * @param password
	 * @param verCode 验证码
	 */
	private void sendSamLoginRequest(String username, String password, String verCode) {
		// The progress shown here is cancelled in the REQUEST_LOGIN_SAM branch of handleMessage.
		showProgress(false, false);
		// ParamHelper transforms the credentials. Index 0 is sent as the account and index 1 as
		// the password.
		String[] secureUserNamePwd = ParamHelper.getSecureUserNamePwd(username, password);
		HashMap<String, Object> params = new HashMap<>();
		params.put("account", secureUserNamePwd[0]);
		params.put("pwd", secureUserNamePwd[1]);
		params.put("autoLoginFlage", "1");
		// Captcha fields are sent only after a captcha response has arrived and has not since been
		// reset.
		if(verifyCodeVO != null) {
			params.put("captchaClientKey", verifyCodeVO.getCaptchaClientKey());
			params.put("captcha", verCode);
		}
		Request request = AppContext.newRequest();
		request.applyParam("/samservice/passport/sam/login", params, new TypeToken<ResultVO<LoginRegisterVO>>() {}.getType());
		// The username travels in the message data because handleMessage needs it for the event
		// bundle and for tagging the captcha row.
		Bundle extraDataForMsg = new Bundle();
		extraDataForMsg.putString(USERNAME, username);
		Message msg = handler.obtainMessage(REQUEST_LOGIN_SAM);
		msg.setData(extraDataForMsg);
		request.setCallBack(msg);
		request.execute();
	}

	/**
	 * 同意发生相应变更的用户协议，并重新发送登录请求
	 */
	private void sendAgreeAgreenmentAndLoginRequest(String sck, String username, String loginType) {
		// This progress is cancelled in the REQUEST_AGREE_AGREEMENT_AND_LOGIN branch of
		// handleMessage.
		showProgress();
		Request request = AppContext.newRequest();
		HashMap<String, Object> map = new HashMap<>();
		// Only the sck from the failed login is sent; no credentials are sent again.
		map.put("sck", sck);
		request.applyParam("/samservice/passport/sam/updateContractAndLogin", map, new TypeToken<ResultVO<LoginRegisterVO>>() {}.getType());
		Bundle extraDataForMsg = new Bundle();
		extraDataForMsg.putString("userName", username);
		extraDataForMsg.putString("lastLoginUsername", username);
		extraDataForMsg.putString("loginType", loginType);
		Message msg = handler.obtainMessage(REQUEST_AGREE_AGREEMENT_AND_LOGIN);
		msg.setData(extraDataForMsg);
		request.setCallBack(msg);
		request.execute();
	}

	/**
	 * 登录失败时的处理
	 * 
	 * @param loginType
	 * @param returnCode
	 * @param sck
	 * @param data
	 */
	private void onLoginFail(String loginType, String returnCode, String sck, Bundle data, ResultVO<LoginRegisterVO> resultVO) {
		Lg.e("登录失败", "loginType:" + loginType + ", returnCode:" + returnCode);
		// The agreement path needs a non-empty sck. Without one, the same return code falls
		// through to the later checks and ends in the generic toast if none match.
		if (LoginUtils.isNeedAgreeNewAgreement(returnCode) && !TextUtils.isEmpty(sck)) {
			sendAgreeAgreenmentAndLoginRequest(sck, (String) data.get("userName"), loginType);
		} else if (LoginUtils.isPasswordError(returnCode)) {
			UiUtil.showShortToast("用户名不存在或密码不匹配");
			// Setting the switcher checked fires its listener, which changes the input type so the
			// password becomes visible.
			etUserPassword.requestFocus();
			// 将密码自动显示
			ivShowOrHidePassword.setChecked(true);
		} else if (LoginUtils.isLockedAccount(returnCode)) {
			showLoginErrorView(null, null);
		} else if (LoginUtils.isInactiveEmail(returnCode)) {
			// 跳转到邮件激活页面
			UiUtil.showShortToast("邮箱未激活");
			HashMap<String, String> params = new HashMap<>();
			// The user id, email and state from the failed response are passed as URL parameters
			// to the email activation page.
			params.put("userId", resultVO.getData().getEndUserId());
			params.put("email", resultVO.getData().getEmail());
			params.put("state", resultVO.getData().getState());
			Intent intent = getUrlIntent("sam://activateuseremail", "sam://login", params);
			startActivity(intent);
		} else if (LoginUtils.isPwdErrorAndNeedVerCode(returnCode) || LoginUtils.isInvalidVerCode(returnCode) || LoginUtils.isEmptyCodeKey(returnCode)) {
			if(LoginUtils.isPwdErrorAndNeedVerCode(returnCode)) {
				UiUtil.showShortToast("用户名不存在或密码不匹配");
				etUserPassword.requestFocus();
				// 将密码自动显示
				ivShowOrHidePassword.setChecked(true);
			} else if(LoginUtils.isInvalidVerCode(returnCode)) {
				UiUtil.showShortToast("验证码错误");
			}
			etVerCode.setText("");
			// Tagging the row with the submitted username lets the username watcher hide it again
			// if the name changes.
			llVerCode.setTag(data.get("userName"));
			llVerCode.setVisibility(View.VISIBLE);
			// Each failure fetches a new captcha, which also resets verifyCodeVO and the typed
			// code.
			sendGetVerCodeRequest();
		}
		else {
			UiUtil.showShortToast("登录失败");
		}
	}

	private void goBackHome() {
		// 返回首页
		Intent intent = getUrlIntent("sam://home", "login", null);
		startActivity(intent);
	}

	/**
	 * 还原验证码
	 */
	private void resetVerCode() {
		// Clearing verifyCodeVO also makes any pending debug image callback discard its image.
		verifyCodeVO = null;
		etVerCode.setText("");
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this page first; after an account error the home page is
		// then opened in its place.
		super.onBackPressed();
		// 如果登录出错，需要直接跳转到首页
		if(isLoginError) {
			goBackHome();
		}
	}

	@Override
	public void handleIntent() {
		// Only the target parameter is read. An empty value leaves targetIntent as it was.
		String targetUri = getUrlParam().get(TARGET_INTENT);
		if (!TextUtils.isEmpty(targetUri)) {
			try {
				// A parse failure is only logged and leaves targetIntent unchanged.
				targetIntent = restrictToOwnApp(Intent.parseUri(targetUri, 0));
			} catch (Exception e) {
				Lg.printException("", e);
			}
		}

	}

	/**
	 * Clearing the selector and explicit component and setting the package to this app limits
	 * resolution to this app's own components. Masking off the four URI grant flags keeps the
	 * parsed intent from passing URI permissions to whatever it starts.
	 */
	private Intent restrictToOwnApp(Intent intent) {
		intent.setSelector(null);
		intent.setComponent(null);
		intent.setPackage(getPackageName());
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		return intent;
	}

	@Override
	public void onEvent(String type, Bundle data) {
		// Any other event type is ignored.
		if(!TextUtils.isEmpty(type) && type.equals("cn.velveren.app.event.REGISTER")) {
			// 收到注册成功的事件，结束此页面
			finish();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so handleIntent re-reads the target
		// from it.
		setIntent(intent);
		handleIntent();
	}

	private void dispatchIntent() {
		// After a 100 ms delay the target, if any, is started and then cleared, and the page
		// finishes whether or not a target existed or started.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (targetIntent != null) {
					try {
						startActivity(targetIntent);
					} catch (Exception e) {
						Lg.printException("", e);
					}
					Lg.d("跳转到目标页面");
					targetIntent = null;
				}
				finish();
			}
		}, 100);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page view is tracked on every resume, not only on creation.
		LoginTracker.trackloginPage();
	}

	/**
	 * Gaining focus shows the clear icon only for a non-empty field, and losing focus always hides
	 * it; ids other than the two fields are ignored.
	 */
	class OnInputAreaFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.getId() == R.id.et_username) {
				if(hasFocus) {
					if(uetUserName.getText().toString().length() <= 0) {
						ivClearUsername.setVisibility(View.GONE);
					} else {
						ivClearUsername.setVisibility(View.VISIBLE);
					}
				} else {
					ivClearUsername.setVisibility(View.GONE);
				}
			} else if(v.getId() == R.id.et_user_password) {
				if(hasFocus) {
					if(etUserPassword.getText().toString().length() <= 0) {
						ivClearPassword.setVisibility(View.GONE);
					} else {
						ivClearPassword.setVisibility(View.VISIBLE);
					}
				} else {
					ivClearPassword.setVisibility(View.GONE);
				}
			}
		}
	}
}
