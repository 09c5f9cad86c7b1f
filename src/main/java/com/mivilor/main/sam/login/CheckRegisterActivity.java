/*
 * Collects a phone number, an SMS code (only for mainland-China numbers) and an email, using
 * account details handed in by the previous screen, and sends one of two registration requests.
 * onCreate reads the intent extras, binds the views, attaches listeners and fills in any values
 * passed back. The send-code button and the register button each start a network request, and each
 * request's result comes back to handleMessage under its own request code. The fields phoneType,
 * hasSendSmsCode and isCdTimerRunning decide whether the two buttons are enabled, and every text
 * edit re-evaluates them. On success the screen opens the next step and broadcasts the register
 * event, which onEvent answers by finishing this activity.
 */
package com.mivilor.main.sam.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.login.tracker.LoginTracker;
import com.mivilor.main.sam.login.util.AccessCode;
import com.mivilor.main.sam.login.util.CharsUtils;
import com.mivilor.main.sam.login.vo.LoginRegisterVO;

import java.util.HashMap;

/**
 * 填写注册信息页
 */
public class CheckRegisterActivity extends MainActivity {
    /**
     * Message.what values; handleMessage uses them to tell an SMS-code result from a registration
     * result.
     */
    private static final int REQUEST_SEND_SMS_CODE = 1;
    private static final int REQUEST_REGISTER = 2;

    /**
     * Labels for the area dialog. Their order (China first) must match PHONE_TYPE_CHINA = 0,
     * because the dialog's selected index is passed straight to updateWithPhoneType.
     */
    private static final String AREA_DESC_CHINA = "+86 中国大陆";
    private static final String AREA_DESC_OTHERS = "非中国大陆";

    /**
     * Sent to the server as mobileNationality and passed on to the next screen as the phoneType
     * extra.
     */
    public static final int PHONE_TYPE_CHINA = 0;
    public static final int PHONE_TYPE_OTHERS = 1;

    /**
     * Keyed by the trimmed phone, which is both how onClick builds the number it sends and how
     * updateRegisterBtnEnabled looks it up. Entries are never removed, so editing back to a number
     * that already got a code counts as sent again without another request.
     */
    private HashMap<String, Boolean> hasSendSmsCode = new HashMap<String, Boolean>(); // 在此会话(activity)中，针对每个手机号，是否曾发送过验证码，key=手机号码
    /**
     * -1 means no area was passed in, so initActions keeps the default phoneType.
     */
    private int rstPhoneType = -1;
    private String rstPhone;
    private String rstEmail;
    /**
     * Filled from the intent by handleIntent. differ chooses the request: "2" uses username and
     * password, anything else uses samcardno and cardata.
     */
    private String username;
    private String samcardno;
    private String cardata;
    private String differ;
    private String password;

    private LinearLayout llPhoneType;
    private TextView tvPhoneType;
    private EditText etPhone;
    private LinearLayout llEmail;
    private EditText etEmail;
    private ImageView ivClearPhone;
    private ImageView ivClearEmail;
    private LinearLayout llSmsCode;
    private EditText etSmsCode;
    private Button btnSmsCode;
    private TextView tvTipsPhone;
    private TextView tvTipsEmail;

    private Button btnRegister;
    /**
     * A new timer is created after each successful send. isCdTimerRunning stops CharsWatcher from
     * re-enabling the send button while the countdown runs.
     */
    private SmsCodeCountDownTimer cdTimer;
    private boolean isCdTimerRunning; // 验证码倒计时是否进行中
    /**
     * Starts as China, so the SMS-code row stays visible and required until another area is
     * chosen.
     */
    private int phoneType = PHONE_TYPE_CHINA;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.login_activity_register_check);

        // Must run before initActions, because the prefill step there reads the rst* fields set
        // here.
        handleIntent();

        initActionBar();
        initViews();
        // Runs after initViews, since it attaches listeners to the views bound there.
        initActions();
    }

    // 标题栏初始化
    private void initActionBar() {
        setActionBar();
        mTitleName.setText("验证手机号");
    }

    @Override
    public void initViews() {
        llPhoneType = (LinearLayout) $(R.id.ll_phone_type);
        etPhone = (EditText) $(R.id.et_phone);
        llSmsCode = (LinearLayout) $(R.id.ll_sms_code);
        etSmsCode = (EditText) $(R.id.et_sms_code);
        btnSmsCode = (Button) $(R.id.btn_sms_code);
        etEmail = (EditText) $(R.id.uet_email);
        tvTipsPhone = (TextView) $(R.id.tv_tips_phone);
        tvTipsEmail = (TextView) $(R.id.tv_tips_email);
        tvPhoneType = (TextView) $(R.id.tv_phone_type);
        ivClearPhone = (ImageView) $(R.id.iv_phone_clear);
        ivClearEmail = (ImageView) $(R.id.iv_email_clear);
        llEmail = (LinearLayout) $(R.id.ll_email);
        btnRegister = (Button) $(R.id.btn_register);
    }

    /**
     * Wires the click, text and focus listeners, then fills in passed-back values. The watchers
     * are attached before the prefill, so setText on the fields also updates the clear icons and
     * the button states.
     */
    private void initActions() {
        // 1.注册事件
        register("cn.velveren.app.event.REGISTER");

        // 2.设置事件监听器
        // 注册按钮
        setOnclickListener(btnRegister);
        // 手机号码所属地
        setOnclickListener(llPhoneType);
        // 发送验证码
        setOnclickListener(btnSmsCode);
        // 手机号码清除按钮
        setOnclickListener(ivClearPhone);
        // 邮箱清除按钮
        setOnclickListener(ivClearEmail);

        // 3.监听输入框内容变化
        etPhone.addTextChangedListener(new CharsWatcher(etPhone));
        etSmsCode.addTextChangedListener(new CharsWatcher(etSmsCode));
        etEmail.addTextChangedListener(new CharsWatcher(etEmail));

        // 4.设置输入框焦点监听器
        etEmail.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());
        etSmsCode.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());
        etPhone.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());

        // 5.预填值
        if (rstPhoneType != -1) {
            // Applied before the phone and email are set, so the watcher-triggered check of the
            // register button already uses the right area rule.
            updateWithPhoneType(rstPhoneType);
        }

        if (!TextUtils.isEmpty(rstPhone)) {
            etPhone.setText(rstPhone);
        }

        if (!TextUtils.isEmpty(rstEmail)) {
            etEmail.setText(rstEmail);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Both network callbacks arrive here. Each branch first dismisses the progress shown when
        // its request started.
        switch (msg.what) {
        case REQUEST_SEND_SMS_CODE:
            cancelProgress();

            ResultVO<Boolean> smsCodeRst = (ResultVO<Boolean>) msg.obj;
            if (smsCodeRst != null) {
                String returnCode = smsCodeRst.getRtn_code();
                // A send counts as successful only when the result is OK, has data, and that data
                // is true. The timer runs 61000 ms at 1000 ms ticks, so the first tick shows 60999
                // / 1000 = 60 by integer division.
                if (smsCodeRst.isOKHasData() && smsCodeRst.getData()) {
                    if (smsCodeRst.getData()) {
                        isCdTimerRunning = true;
                        cdTimer = new SmsCodeCountDownTimer(61000, 1000);
                        cdTimer.start();
                        etSmsCode.requestFocus();
                        // The key comes from the bundle that sendGetSmsCodeRequest attached to the
                        // message, so it is the number the code was sent for, even if the field
                        // has been edited since.
                        hasSendSmsCode.put(msg.getData().getString("phone"), true); // 更新Map标志，此手机号已经发送过验证码
                        updateRegisterBtnEnabled(); // 由于是发送验证码后，可能由不可点击状态变为可点击，所以也要调用。注册按钮状态判断
                    } else {
                        showTips(tvTipsPhone, "验证码发送失败", true);
                        if (cdTimer != null) // 避免空指针，加强代码健壮性
                            cdTimer.stop();
                    }
                } else {
                    // stop() also runs onFinish, which puts back the send button's label and
                    // enabled state and clears isCdTimerRunning, so the user can try again right
                    // away.
                    if (cdTimer != null) {
                        cdTimer.stop(); // 发送失败时停止倒计时，以便重新获取
                    }
                    // Known return codes get specific tips. For any other code the server's own
                    // message is shown, or a generic failure tip if that message is empty.
                    if (returnCode.equals("011004000002")) {
                        showTips(tvTipsPhone, "手机号已被注册", true);
                    } else if (returnCode.equals("011004000006")) {
                        showTips(tvTipsPhone, "发送过快", true);
                    } else if (returnCode.equals("011004000005")) {
                        showTips(tvTipsPhone, "超过了发送次数", true);
                    } else {
                        if (!TextUtils.isEmpty(smsCodeRst.getRtn_msg())) { // 提示API反馈的错误信息
                            showTips(tvTipsPhone, smsCodeRst.getRtn_msg(), true);
                        } else {
                            showTips(tvTipsPhone, "验证码发送失败", true);
                        }
                    }
                }
            } else {
                // A null result is treated as a failed send.
                showTips(tvTipsPhone, "验证码发送失败", true);
                if (cdTimer != null) { // 避免空指针，加强代码健壮性
                    cdTimer.stop();
                }
            }
            break;
        // The same branch handles results from both register requests.
        case REQUEST_REGISTER:
            cancelProgress();
            ResultVO<LoginRegisterVO> result = (ResultVO<LoginRegisterVO>) msg.obj;
            if (result != null) {
                String rtnCode = result.getRtn_code();
                String rtnMsg = result.getRtn_msg();
                // OK with data: the token is saved, the login event is broadcast, and the
                // email-activation route opens with the typed email and differ.
                if (result.isOKHasData()) {
                    Lg.d("注册成功");
                    // The extras are added to the message's own data bundle, which is then handed
                    // to both updateToken and the login event.
                    final Bundle bundle = msg.getData();
                    bundle.putString("userToken", result.getData().getUt());
                    bundle.putString("endUserId", result.getData().getEndUserId());
                    bundle.putString("loginType", "sam");
                    bundle.putString("userName", username);
                    bundle.putString("lastLoginUsername", username); // 成功后直接存储
                    AppContext.updateToken(bundle);
                    AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_LOGIN", bundle);
                    String email = etEmail.getText().toString();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("phoneType", String.valueOf(phoneType));
                    params.put("differ", differ);
                    params.put("email", email);
                    Log.e("注册邮箱", "email");
                    params.put("userId", result.getData().getEndUserId());
                    params.put("state", result.getData().getState());
                    Intent intent = getUrlIntent("sam://activateuseremail", "checkRegister", params);
                    startActivity(intent);
                    // Also reaches this activity's onEvent, which finishes it, so the user cannot
                    // go back to this screen.
                    AppContext.sendLocalEvent("cn.velveren.app.event.REGISTER", null);
                } else if ("011007000028".equals(rtnCode)) {
                    Lg.d("注册成功，需要激活邮箱");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("phoneType", String.valueOf(phoneType));
                    params.put("email", result.getData().getEmail());
                    params.put("userId", result.getData().getEndUserId());
                    params.put("state", result.getData().getState());

                    Intent intent = getUrlIntent("sam://activateuseremail", "checkRegister", params);
                    startActivity(intent);
                    AppContext.sendLocalEvent("cn.velveren.app.event.REGISTER", null);
                } else if ("011007000029".equals(rtnCode)) {
                    Lg.d("注册成功，但ut创建失败");
                    Intent intent = getUrlIntent("sam://login", "checkRegister", null);
                    startActivity(intent);
                    AppContext.sendLocalEvent("cn.velveren.app.event.REGISTER", null);
                } else if ("011007000005".equals(rtnCode)) {
                    // These codes leave the screen open and show a red tip under the field
                    // concerned, so the user can correct it.
                    showTips(tvTipsPhone, "手机号码已被注册或绑定", true);
                } else if ("011007000012".equals(rtnCode)) { // 邮箱已存在
                    showTips(tvTipsEmail, "邮箱已被绑定", true);
                } else if ("011005000006".equals(rtnCode)) { // 验证码已超时 仅针对中国大陆
                    showTips(tvTipsPhone, "验证码已过期", true);
                } else if ("011005000007".equals(rtnCode)) { // 验证码超过验证次数
                    showTips(tvTipsPhone, "验证码超过验证次数", true);
                } else if ("011005000008".equals(rtnCode)) { // 验证码错误
                    showTips(tvTipsPhone, "验证码错误", true);
                } else if ("011007000011".equals(rtnCode)) { // 邮箱格式错误
                    showTips(tvTipsEmail, "邮箱格式不正确", true);
                }

                else if (AccessCode.isInvalidPassword(rtnCode)

                        || "011007000026".equals(rtnCode)
                        || "011007000025".equals(rtnCode)
                		) {
                	
                	String tmpMsg = null;
                	if(AccessCode.isInvalidPassword(rtnCode)) {
                		tmpMsg = "密码格式错误";
                	} else if("011007000026".equals(rtnCode)) {
                		tmpMsg = "用户名已存在";
                	} else if("011007000025".equals(rtnCode)) {
                		tmpMsg = "用户名格式错误";
                	}
                	
                	String phone = etPhone.getText().toString();
                    String email = etEmail.getText().toString();
                    // The server's message wins; the local text is used only when the server's is
                    // empty.
                    String message = !TextUtils.isEmpty(rtnMsg) ? rtnMsg : tmpMsg;
                    Intent data = new Intent();
                    data.putExtra("phoneType", phoneType);
                    data.putExtra("phone", phone);
                    data.putExtra("email", email);
                    data.putExtra("message", message);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    // Any other return code just shows a toast and logs the code and message.
                    UiUtil.showShortToast("注册失败");
                    Lg.d("注册失败", result, result.getRtn_code(), result.getRtn_msg());
                }
            } else {
                UiUtil.showShortToast("注册失败");
                Lg.d("注册失败", result);
            }
            break;
        }
    }

    /*
     * 显示输入提示或错误信息
     */
    private void showTips(TextView tvTip, String tips, boolean isHighlight) {

        if (!TextUtils.isEmpty(tips)) {
            tvTip.setText(tips);
            ((View) tvTip.getParent()).setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            ((View) tvTip.getParent()).setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }

        // 判断是否需要高亮显示，是则高亮显示
        if (isHighlight) {
            tvTip.setTextColor(getResources().getColor(R.color.red_ff3c25)); // 红色
            ((LinearLayout) tvTip.getParent()).getChildAt(0).setVisibility(View.VISIBLE); // 提示图标
        } else {
            tvTip.setTextColor(getResources().getColor(R.color.gray_959595)); // 灰色
            ((LinearLayout) tvTip.getParent()).getChildAt(0).setVisibility(View.GONE); // 提示图标
        }
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // 1.CHECK传入内容
            username = intent.getStringExtra("username");
            samcardno = intent.getStringExtra("samcardno");
            cardata = intent.getStringExtra("cardata");
            differ = intent.getStringExtra("differ");
            password = intent.getStringExtra("password");

            // 2. back传入内容
            rstPhone = intent.getStringExtra("rstPhone");
            rstPhoneType = intent.getIntExtra("rstPhoneType", -1);
            rstEmail = intent.getStringExtra("rstEmail");
        }

    }

    /*
     * 更新注册按钮是否有效
     */
    private void updateRegisterBtnEnabled() {
        String phone = etPhone.getText().toString();
        String smsCode = etSmsCode.getText().toString();
        String email = etEmail.getText().toString();

        boolean baseInput = phone.length() > 0 && email.length() > 0;
        boolean smsCodeNoEmpty = smsCode.length() > 0;
        boolean noSendSmsCode = true;
        // The null check comes before the Boolean is unboxed, so a number with no entry counts as
        // not sent.
        if (hasSendSmsCode.get(phone.trim()) != null && hasSendSmsCode.get(phone.trim())) {
            noSendSmsCode = false; // 更新是否已发送验证码的boolean变量
        }

        // Example: area China, phone 13800000000, email filled and code "1234" typed, but no code
        // was ever sent to that number, so the button stays disabled.
        if (phoneType == PHONE_TYPE_CHINA) {
            if (baseInput && smsCodeNoEmpty && !noSendSmsCode) { // 中国大陆手机号还需已发送验证码且填写了验证码
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else {
            if (baseInput) { // 只检验必填项是否填写
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }

    }

    /**
     * 判断当前输入内容是否有效
     * 
     * @return {Boolean}
     */
    private boolean isValidInput() {
        // Checks run in order and only the first failure is shown, so the email is checked only
        // after the phone passes. The stricter phone-format check applies only to China. The SMS
        // code is not checked here; the button's enabled state already requires it.
        boolean isValid = false;

        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showTips(tvTipsPhone, "手机号码不能为空", true);
        } else if (!CharsUtils.isOnlyNumeric(phone)) {
            showTips(tvTipsPhone, "手机号码必须全为数字", true);
        } else if (phoneType == PHONE_TYPE_CHINA && !CharsUtils.isPhone(phone)) {
            showTips(tvTipsPhone, "手机号码格式不正确", true);
        } else if (!CharsUtils.isEmail(email)) {
            showTips(tvTipsEmail, "邮箱格式不正确", true);
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onEvent(String event, Bundle bundle) {
        // Closes the screen on the register event broadcast from handleMessage. Other events are
        // ignored.
        if (!TextUtils.isEmpty(event) && event.equals("cn.velveren.app.event.REGISTER")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.iv_email_clear) {
            etEmail.setText("");
        } else if (viewId == R.id.iv_phone_clear) {
            etPhone.setText("");
        } else if (viewId == R.id.btn_register) {
            // Hides the keyboard before validation, so the tips that appear are not covered.
            UiUtil.hideInputMethod(getCommonBody());
            if (isValidInput()) {
                // With differ "2" and an empty username or password the click does nothing: no
                // progress, no request, no tracking. In every other case the tracker fires only
                // after a request has been sent.
                if (differ.equals("2")) {
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                        return;
                    } else {
                        String phone = etPhone.getText().toString().trim();
                        String smsCode = etSmsCode.getText().toString();
                        String email = etEmail.getText().toString().trim();
                        sendRegisterRequest2(username, password, phone, email, smsCode);
                    }
                } else {
                    String phone = etPhone.getText().toString().trim();
                    String smsCode = etSmsCode.getText().toString();
                    String email = etEmail.getText().toString().trim();
                    sendRegisterRequest1(samcardno, cardata, password, phone, email, smsCode);
                }
                LoginTracker.pointregisterconfirm_confirm();
            }
        } else if (viewId == R.id.btn_sms_code) {
            UiUtil.hideInputMethod(getCommonBody());
            String phone = etPhone.getText().toString().trim();
            // isPhone is checked whatever the area, but the button sits in the SMS row, which is
            // hidden for other areas.
            if (CharsUtils.isPhone(phone)) {
                sendGetSmsCodeRequest(phone);
            } else {
                showTips(tvTipsPhone, "手机号码格式不正确", true);
            }
        } else if (viewId == R.id.ll_phone_type) {
            UiUtil.hideInputMethod(getCommonBody());
            // The selected index goes straight to updateWithPhoneType, so it relies on the label
            // order in the array.
            DialogUtil.showDialogSingleChoice(this, "手机号归属地", 0, new String[] { AREA_DESC_CHINA, AREA_DESC_OTHERS },
                    new DialogUtil.SingleItemsButtonClickListener() {

                        @Override
                        public void setSingleChoiceItems(DialogInterface dialog, int selectIndex) {
                            updateWithPhoneType(selectIndex);
                        }
                    }, "取消", null);
        }
    }

    /*
     * 更新手机号码归属地
     */
    private void updateWithPhoneType(int phoneTypeIndex) {
        if (phoneTypeIndex == PHONE_TYPE_CHINA) {
            phoneType = PHONE_TYPE_CHINA;
            llSmsCode.setVisibility(View.VISIBLE);
            tvPhoneType.setText(AREA_DESC_CHINA);
        } else {
            phoneType = PHONE_TYPE_OTHERS;
            llSmsCode.setVisibility(View.GONE);
            tvPhoneType.setText(AREA_DESC_OTHERS);
        }

        ((View) tvTipsPhone.getParent()).setVisibility(View.GONE); // 切换时，将不要的提示信息隐藏
        updateRegisterBtnEnabled();
    }

    /*
     * 发送获取验证码请求
     */
    private void sendGetSmsCodeRequest(String cellPhone) {
        // The plain number is stored in the message bundle, while the request itself carries the
        // value returned by getSecureText. handleMessage keys hasSendSmsCode by that plain number.
        showProgress(false, false);

        Request request = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("cellPhone", ParamHelper.getSecureText(cellPhone));
        param.put("smsBusinessType", "sams_register");
        request.applyParam("/samservice/passport/sam/sendSmsCaptcha", param, new TypeToken<ResultVO<Boolean>>() {
        }.getType());

        Message msg = handler.obtainMessage(REQUEST_SEND_SMS_CODE);
        Bundle data = new Bundle();
        data.putString("phone", cellPhone);
        msg.setData(data);

        // The prepared message is the callback, so the result comes back to handleMessage as
        // REQUEST_SEND_SMS_CODE along with the phone bundle.
        request.setCallBack(msg);
        request.execute();
    }

    /*
     * 发送注册请求
     */
    private void sendRegisterRequest1(String samcardno, String cardata, String pwd, String phone, String email,
            String smsCode) {
        // Card-based registration. Spaces are removed from the card number before it is passed
        // through getSecureText; cardata is sent unchanged as admissiondate.
        showProgress(false, false);

        // 这里 要用java 安全验证用户名密码
        String UserCardnum = samcardno.toString();
        UserCardnum = UserCardnum.replace(" ", "");
        UserCardnum = ParamHelper.getSecureText(UserCardnum);

        String Pwd = ParamHelper.getSecureText(pwd);
        String secPhone = ParamHelper.getSecureText(phone);
        String secEmail = ParamHelper.getSecureText(email);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("samcard", UserCardnum);
        params.put("pwd", Pwd);
        params.put("admissiondate", cardata);
        params.put("cellphone", secPhone);
        params.put("mobileNationality", String.valueOf(phoneType));
        params.put("email", secEmail);
        // The captcha is added only for China numbers, matching the hidden SMS row and the looser
        // button rule for other areas.
        if (phoneType == PHONE_TYPE_CHINA) {
            params.put("smsCaptcha", smsCode);
        }

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/passport/sam/registerByCard", params, new TypeToken<ResultVO<LoginRegisterVO>>() {
        }.getType());

        // Shares REQUEST_REGISTER with sendRegisterRequest2, so both are handled by the same
        // branch in handleMessage.
        request.setCallBack(handler, REQUEST_REGISTER);
        request.execute();
    }

    /*
     * 发送注册请求 new
     */
    private void sendRegisterRequest2(String username, String pwd, String phone, String email, String smsCode) {
        showProgress(false, false);
        // Index 0 of the returned array is used as the username and index 1 as the password.
        String secUsernamePwd[] = ParamHelper.getSecureUserNamePwd(username, pwd);
        String secPhone = ParamHelper.getSecureText(phone);
        String secEmail = ParamHelper.getSecureText(email);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", secUsernamePwd[0]);
        params.put("pwd", secUsernamePwd[1]);
        params.put("cellphone", secPhone);
        params.put("mobileNationality", String.valueOf(phoneType));
        params.put("email", secEmail);
        if (phoneType == PHONE_TYPE_CHINA) {
            params.put("smsCaptcha", smsCode);
        }

        Request request = AppContext.newRequest();
        request.applyParam("/samservice/passport/sam/register", params, new TypeToken<ResultVO<LoginRegisterVO>>() {
        }.getType());

        request.setCallBack(handler, REQUEST_REGISTER);
        request.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view each time the screen comes to the front, not only when it is first
        // created.
        LoginTracker.trackregisterconfirmPage();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown, so later ticks do not update the button after the activity is gone.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取验证码倒计时
     */
    class SmsCodeCountDownTimer extends CountDownTimer {
        public SmsCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            btnSmsCode.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String text = "重新发送(" + millisUntilFinished / 1000 + ")";
            btnSmsCode.setText(text);
        }

        @Override
        public void onFinish() {
            String phone = etPhone.getText().toString().trim();
            btnSmsCode.setText("重新发送");
            if (!TextUtils.isEmpty(phone)) {
                btnSmsCode.setEnabled(true);
            } else {
                btnSmsCode.setEnabled(false);
            }
            isCdTimerRunning = false;
        }

        // 手动停止
        public void stop() {
            // CountDownTimer.cancel does not call onFinish, so it is called here to reset the
            // button and the running flag at once.
            this.cancel();
            onFinish();
        }
    }

    /**
     * One class serves all three fields and chooses what to do from the id of the field it was
     * built with.
     */
    class CharsWatcher implements TextWatcher {
        private EditText editText;

        public CharsWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editing either the phone or the code clears any phone error tip.
            if (editText.getId() == R.id.et_phone || editText.getId() == R.id.et_sms_code) {
                ((View) tvTipsPhone.getParent()).setVisibility(View.GONE);
                if (editText.getId() == R.id.et_phone) {
                    if (s.length() <= 0) {
                        ivClearPhone.setVisibility(View.GONE);
                    } else {
                        if (editText.hasFocus()) {
                            ivClearPhone.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!isCdTimerRunning) { // 倒计时进行中时不覆盖按钮状态
                        // Only the length is checked: 10 characters keep the send button disabled
                        // and 11 enable it. The digit and format checks happen on click.
                        if (s.length() < 11) {
                            btnSmsCode.setEnabled(false);
                        } else {
                            btnSmsCode.setEnabled(true);
                        }
                    }
                }

            } else if (editText.getId() == R.id.uet_email) {
                if (s.length() <= 0) {
                    ivClearEmail.setVisibility(View.GONE);
                } else {
                    if (editText.hasFocus()) {
                        ivClearEmail.setVisibility(View.VISIBLE);
                    }
                }
                
                // The gray email hint appears only while the field has focus, so a prefill setText
                // on an unfocused field does not show it.
                if (editText.isFocused()) {
                    showTips(tvTipsEmail, getString(R.string.register_email_tips), false);
                }
            }

            // 更新注册按钮是否有效
            updateRegisterBtnEnabled();
        }
    }

    /**
     * Each focus change first hides both tip rows. It then shows the gray email hint when the
     * email field gains focus, and shows a clear icon only on the focused field while it has text.
     */
    class OnInputAreaFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int viewId = v.getId();

            // 1.隐藏所有tips
            ((View) tvTipsEmail.getParent()).setVisibility(View.GONE);
            ((View) tvTipsPhone.getParent()).setVisibility(View.GONE);

            // 2.按组显示
            if (viewId == R.id.uet_email) {
                if (hasFocus) {
                    showTips(tvTipsEmail, getString(R.string.register_email_tips), false);

                    if (etEmail.getText().toString().length() <= 0) {
                        ivClearEmail.setVisibility(View.GONE);
                    } else {
                        ivClearEmail.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClearEmail.setVisibility(View.GONE);
                }
            } else if (viewId == R.id.et_phone) {
                if (hasFocus) {
                    if (etPhone.getText().toString().length() <= 0) {
                        ivClearPhone.setVisibility(View.GONE);
                    } else {
                        ivClearPhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClearPhone.setVisibility(View.GONE);
                }
            }
        }
    }

}
