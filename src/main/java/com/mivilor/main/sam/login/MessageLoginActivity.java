/*
 * Drives an SMS-code login screen: the user enters a phone number, requests a code, then logs in
 * with the phone number and code. Two text watchers keep phoneValid and codeFilled current and
 * enable or disable both buttons, while a 61-second CountDownTimer owns the code button's label
 * during the cooldown. sendSmsCode and smsLogin send network requests whose results come back
 * through handleMessage, keyed by REQUEST_GET_MSG_CODE and REQUEST_LOGIN_BY_MSG. A successful
 * login stores the tokens, broadcasts a login event, and either opens an optional target intent
 * read from the launch URL or sends non-members to card binding.
 */
package com.mivilor.main.sam.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dialog.UiHelper;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.CredentialEncoder;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.sam.login.util.PasswordValidator;
import com.mivilor.main.sam.login.vo.SmsLoginVO;

import java.util.HashMap;

public class MessageLoginActivity extends MainActivity {

    private EditText phoneEt;
    private EditText codeEt;
    private Button getCodeBtn;
    private Button loginBtn;
    private TextView tipsTv;
    private View tipsLayout;
    private View normalLoginTv;
    /**
     * True while the phone field holds exactly 11 characters; read by the timer's onFinish and by
     * updateLoginButton.
     */
    private boolean phoneValid = false;//手机号是否输入合法
    private boolean codeFilled = false;//验证码是否填写
    private String targetUri;
    /**
     * Built once by readTargetUri and consumed at most once by finishWithTarget, which nulls it
     * after use.
     */
    private Intent targetIntent;

    /**
     * These request codes are also the Message.what values that handleMessage switches on.
     */
    private static final int REQUEST_GET_MSG_CODE = 1417;
    private static final int REQUEST_LOGIN_BY_MSG = 1419;

    /**
     * Runs for 61000 ms with a tick each 1000 ms, so the label shows the seconds left (millis /
     * 1000) and counts down from about 60; the code button stays disabled while it runs.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(61000L, 1000L) {
        @Override
        public void onFinish() {
            getCodeBtn.setText(getString(AppResources.StringRes.login_get_message_code));
            // The number may have been edited during the countdown, so the button is re-enabled
            // only if it is still 11 characters long.
            if (phoneValid){
                getCodeBtn.setEnabled(true);
            }else {
                getCodeBtn.setEnabled(false);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setText(getString(AppResources.StringRes.send_again) + "(" + millisUntilFinished / 1000 + ")");
        }
    };


    private int countdownSeconds = 60;

    @Override
    public void onDestroy() {
        // Stops pending ticks so they don't update the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar layout is set before the content view, and setupActionBar runs after it
        // because it uses the action bar views that initActionBar sets up.
        setActionBarLayout(AppResources.LayoutRes.action_bar_view);
        setContentView(AppResources.LayoutRes.login_msg_login_activity);
        setupActionBar();
        readTargetUri();
        initViews();

        // Either event makes onEventReceived finish this screen.
        registerEvent(new String[]{"cn.velveren.app.event.REGISTER",
                "com.mivilor.main.event.EVENT_LOGIN"});
    }


    public void initViews() {
        phoneEt = (EditText) findViewById(AppResources.IdRes.login_msg_phone_et);
        codeEt = (EditText) findViewById(AppResources.IdRes.login_msg_code_et);
        getCodeBtn = (Button) findViewById(AppResources.IdRes.login_msg_get_vercode_btn);
        loginBtn = (Button) findViewById(AppResources.IdRes.login_msg_login_btn);
        tipsTv = (TextView) findViewById(AppResources.IdRes.login_msg_tips_tv);
        tipsLayout = findViewById(AppResources.IdRes.login_msg_tips_ll);
        normalLoginTv = findViewById(AppResources.IdRes.login_normal_tv);

        setOnclickListener(normalLoginTv);
        setOnclickListener(getCodeBtn);
        setOnclickListener(loginBtn);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number hides the current tip.
                showTip(tipsTv, null, false);
                // The label shows the default text only when no countdown is running, so the
                // comparison tells an idle button from a counting one.
                if (s.length() == 11 && getCodeBtn.getText().equals(getString(AppResources.StringRes.login_get_message_code))) {
                    getCodeBtn.setEnabled(true);
                    phoneValid = true;

                } else if ((s.length() != 11 ) && getCodeBtn.getText().toString().contains(getString(AppResources.StringRes.send_again))) {
                    // Shortening the number during a countdown aborts the cooldown and resets the
                    // button to its default label, still disabled.
                    countDownTimer.cancel();
                    getCodeBtn.setEnabled(false);
                    getCodeBtn.setText(getString(AppResources.StringRes.login_get_message_code));
                    phoneValid = false;

                } else {
                    // Example: an 11-digit number typed during a countdown lands here, so the
                    // button stays disabled while phoneValid becomes true, and the login button
                    // can still enable once a code is entered.
                    getCodeBtn.setEnabled(false);
                    phoneValid = s.length() == 11;
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code counts as filled; its length is not checked.
                if (s.length() > 0) {
                    codeFilled = true;
                } else {
                    codeFilled = false;
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 处理handleMessage
     */
    @Override
    public void handleMessage(Message msg) {
        ResultVO resultVO;
        switch (msg.what) {
            case REQUEST_GET_MSG_CODE://获取验证码
                cancelProgress();
                resultVO = (ResultVO) msg.obj;
                // Success needs an OK result with data whose Boolean value is true; this starts
                // the cooldown and moves focus to the code field.
                if (null != resultVO && resultVO.isOKHasData() && (Boolean) resultVO.getData()) {

                    if ((Boolean) resultVO.getData()) {
                        countDownTimer.start();
                        getCodeBtn.setEnabled(false);
                        codeEt.requestFocus();
                    } else {
                        showTip(tipsTv, getString(AppResources.StringRes.myclub_verification_code_send_fail), true);
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                        }

                    }

                } else {
                    if (resultVO != null) {
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        // Known rtn_code values map to specific tips; otherwise the server's
                        // rtn_msg is shown, or a generic send-failure tip if that is empty.
                        String code = resultVO.getRtn_code();
                        if (code.equals("011004000001")) {//短信登录手机号为空
                            showTip(tipsTv, getString(AppResources.StringRes.login_sms_login_phone_empty), true);
                        } else if (code.equals("011004000006")) {//短信登录此手机号短时间内发送过验证码
                            showTip(tipsTv, getString(AppResources.StringRes.myclub_verification_send_fast), true);
                        } else if (code.equals("011004000005")) {
                            showTip(tipsTv, getString(AppResources.StringRes.myclub_verification_send_times_exceeded), true);

                        } else if (!TextUtils.isEmpty(resultVO.getRtn_msg())) {
                            showTip(tipsTv, resultVO.getRtn_msg(), true);
                        } else {
                            // When arg1 is 503, a server-unavailable toast is shown in addition to
                            // the inline tip.
                            if (msg.arg1 == 503) {
                                UiHelper.showShortToast(AppResources.StringRes.server_not_unavailable);
                            }
                            showTip(tipsTv, getString(AppResources.StringRes.myclub_verification_code_send_fail), true);
                        }

                    }else {
                        // With no result object at all, the generic failure tip is shown and the
                        // countdown is stopped.
                        if (msg.arg1 == 503) {
                            UiHelper.showShortToast(AppResources.StringRes.server_not_unavailable);
                        }
                        showTip(tipsTv, getString(AppResources.StringRes.myclub_verification_code_send_fail), true);
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                        }
                    }
                }
                break;
            case REQUEST_LOGIN_BY_MSG://短信登录
                cancelProgress();
                resultVO = (ResultVO) msg.obj;
                if (null != resultVO) {
                    String code = resultVO.getRtn_code();
                    if (null != resultVO && resultVO.isOKHasData()) {
                        Bundle userToken = new Bundle();
                        // Both tokens are read from the SmsLoginVO payload and passed on in one
                        // Bundle under the keys "userToken" and "autoToken".
                        userToken.putString("userToken", ((SmsLoginVO) resultVO.getData()).getUt());
                        userToken.putString("autoToken", ((SmsLoginVO) resultVO.getData()).getAut());
                        AppContext.saveUserToken(userToken);
                        LocationPrefs.setLoginFlag(true);
                        // This activity also listens for this event name, and onEventReceived
                        // finishes it when the event arrives.
                        AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_LOGIN", userToken);

                        // Only an isMember value of "1" finishes to the target; any other value
                        // opens card binding instead.
                        if (((SmsLoginVO) resultVO.getData()).getIsMember().equals("1")) {
                            finishWithTarget();
                        } else {
                            startActivity(new Intent(this, NewBindCardActivity.class));

                        }
                    } else {
                        // Login failures appear as short messages rather than the inline tip, and
                        // each known rtn_code picks its own string.
                        if (code.equals("011024000001")) {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.login_sms_login_phone_empty));
                        } else if (code.equals("011024000004")) {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.myclub_verification_phone_format));
                        } else if (code.equals("011024000005")) {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.login_sms_login_vercode_empty));
                        } else if (code.equals("011024000006")) {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.myclub_verification_vercode_expire));
                        } else if (code.equals("011024000007")) {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.myclub_verification_vercode_wrong));
                        } else if (code.equals("011024000008")) {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.myclub_verification_count_exceeded));
                        } else if (code.equals("011024000009")) {//手机号绑定多个账号
                            UiHelper.showShortMessage(getString(AppResources.StringRes.login_sms_login_bind_two_accounts));
                        } else {
                            UiHelper.showShortMessage(getString(AppResources.StringRes.login_login_fail));
                        }

                    }

                } else {
                    // A null result, for example when no response object was delivered, falls back
                    // to the generic login failure message.
                    UiHelper.showShortMessage(getString(AppResources.StringRes.login_login_fail));
                }


                break;
        }

    }


    /**
     * 发验证码
     */
    private void sendSmsCode(String phone) {
        showProgress(false, false);
        NetRequest netRequest = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The phone number is passed through CredentialEncoder before it goes into the request;
        // the response is parsed as ResultVO<Boolean>.
        param.put("cellPhone", CredentialEncoder.encode(phone));
        param.put("smsBusinessType", "sam_sms_login_sms");
        netRequest.applyParam("/samservice/passport/sam/sendSmsCaptcha", param, new TypeToken<ResultVO<Boolean>>() {
        }.getType());
        // The callback message carries the raw phone number in its data Bundle, and its what value
        // routes the result to the get-code branch of handleMessage.
        Message msg = handler.obtainMessage(REQUEST_GET_MSG_CODE);
        Bundle data = new Bundle();
        data.putString("phone", phone);
        msg.setData(data);
        netRequest.setCallbackMessage(msg);
        netRequest.execute();


    }


    /**
     * 短信登录
     */
    private void smsLogin(String phone, String code) {
        showProgress(false, false);
        NetRequest netRequest = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("cellPhone", CredentialEncoder.encode(phone));
        param.put("smscaptcha", code);
        // Requests auto-login, and the response is parsed as ResultVO<SmsLoginVO>, which supplies
        // the token fields read in handleMessage.
        param.put("autoLoginFlag", "1");
        netRequest.applyParam("/samservice/passport/sam/smsLogin", param, new TypeToken<ResultVO<SmsLoginVO>>() {
        }.getType());
        netRequest.setCallbackMessage(handler.obtainMessage(REQUEST_LOGIN_BY_MSG));
        netRequest.execute();

    }


    /**
     * 显示tip
     */
    private void showTip(TextView view, String txt, boolean isRed) {
        // An empty or null text hides the tip's parent layout rather than the TextView, which is
        // how callers clear the tip.
        if (!TextUtils.isEmpty(txt)) {
            view.setText(txt);
            ((View) view.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) view.getParent()).setVisibility(View.GONE);
        }
        // The colour is applied even when the tip is hidden.
        if (isRed) {
            view.setTextColor(getResources().getColor(AppResources.ColorRes.red_ff3c25));
        } else {
            view.setTextColor(getResources().getColor(AppResources.ColorRes.gray_959595));
        }
    }


    private void setupActionBar() {
        initActionBar();
        actionBarTitle.setText(getString(AppResources.StringRes.login_login));
        actionBarLeft.setTextColor(getResources().getColor(AppResources.ColorRes.blue_007AC5));
        Drawable leftIcon = getResources().getDrawable(AppResources.DrawableRes.actionbar_back_blue_icon);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or the icon would not show.
        leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
        actionBarLeft.setCompoundDrawables(leftIcon, null, null, null);
        actionBarRight.setVisibility(View.GONE);
        actionBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control just finishes the activity, without opening the target intent.
                finish();
            }
        });

    }


    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        // Login is enabled only when both the phone and code flags are true; both watchers call
        // this after each change.
        if (codeFilled && phoneValid) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public void onEventReceived(String event, Bundle data) {
        // Either registered event closes this screen, for example after a login event sent from
        // here or another screen.
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("cn.velveren.app.event.REGISTER") || event.equals("com.mivilor.main.event.EVENT_LOGIN")) {
                finish();
                return;
            }

        }

    }


    public void readTargetUri() {
        getUrlParam();
        // The optional "target" URL parameter is kept as a raw string so it can also be forwarded
        // to the password login screen.
        targetUri = (String) getUrlParam().get("target");
        if (!TextUtils.isEmpty(targetUri)) {
            try {
                targetIntent = Intent.parseUri(targetUri, 0);
                // Clearing the component and selector leaves the target to be resolved only
                // through its action, data and categories.
                targetIntent.setComponent(null);
                targetIntent.setSelector(null);
                // The read and write URI grant flags are cleared so the target intent carries no
                // URI permission grants.
                targetIntent.setFlags(targetIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            } catch (Exception e) {
                // A target that fails to parse is logged, and targetIntent stays null, so login
                // then just finishes.
                Lg.e("", e);
            }
        }
    }

    /**
     * 完成后的跳转
     */
    private void finishWithTarget() {
        if (null != targetIntent) {

            try {
                // A failure to start the target is logged and does not stop the activity from
                // finishing.
                startActivity(targetIntent);
            } catch (Exception e) {
                Lg.e("", e);
            }
            targetIntent = null;
        }
        finish();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.login_msg_get_vercode_btn) {
            // Clears any earlier tip before the phone number is validated again.
            showTip(tipsTv, null, true);
            UiHelper.hideSoftInput(getCurrentActivity());
            String phone = phoneEt.getText().toString().trim();
            // PasswordValidator decides validity here, which can be stricter than the 11-character
            // check that enables the button.
            if (PasswordValidator.isPhoneValid(phone)) {
                sendSmsCode(phone);
            } else {
                showTip(tipsTv, getResources().getString(AppResources.StringRes.myclub_verification_phone_format), true);
            }

        } else if (view.getId() == AppResources.IdRes.login_msg_login_btn) {
            UiHelper.hideSoftInput(getCurrentActivity());
            String phone = phoneEt.getText().toString().trim();
            String code = codeEt.getText().toString().trim();

            // No validation happens here; the button can only be tapped while updateLoginButton
            // has enabled it, that is, with an 11-character phone number and a non-empty code.
            smsLogin(phone, code);

        } else if (view.getId() == AppResources.IdRes.login_normal_tv) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The raw target string is forwarded under the "targetUri" extra, not as a URL
            // parameter.
            intent.putExtra("targetUri", targetUri);
            startActivity(intent);
        }

    }
}
