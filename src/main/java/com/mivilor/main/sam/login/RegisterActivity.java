/*
 * Collects a username and password for a new account, keeping the clear icons, the tip line and
 * the next button in step with typing and focus. Pressing next hides the keyboard and runs
 * isValidInput; if every rule passes, it asks the server whether the username is taken. The reply
 * comes back through the handler as CHECK_ACCOUNT. A count of zero opens CheckRegisterActivity
 * with the credentials plus any phone or email values remembered from its previous result, while a
 * taken name or a failed call is reported in the tip line. A REGISTER event finishes the activity.
 */
package com.mivilor.main.sam.login;

import android.content.Intent;
import android.os.Bundle;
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

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.login.track.LoginTrack;
import com.mivilor.main.sam.login.tracker.LoginTracker;
import com.mivilor.main.sam.login.util.CharsUtils;
import com.mivilor.main.sam.login.util.RegisterRequestUtils;
import com.mivilor.main.sam.login.view.ImageSwitcher;
import com.mivilor.main.sam.login.vo.CheckAccountVO;

public class RegisterActivity extends MainActivity {

    private EditText etPwd;
    private Button btnNextStep;
    private ImageSwitcher ivShowOrHidePassword;
    private ImageView ivClearPassword;
    private ImageView ivClearUsername;
    private EditText etUsername;
    private TextView tvTipsUser;
    /**
     * These values are returned by CheckRegisterActivity and forwarded on the next launch; -1 and
     * empty strings mean there is nothing to forward.
     */
    private String rstPhone;
    private int rstPhoneType = -1;
    private String rstEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.login_activity_register);
        initActionBar();
        initViews();
        initActions();
    }

    private void initActionBar() {
        setActionBar();
        mTitleName.setText("注册");
    }

    @Override
    public void initViews() {
        etPwd = (EditText) $(R.id.et_password);
        btnNextStep = (Button) $(R.id.btn_next_step);
        ivShowOrHidePassword = (ImageSwitcher) $(R.id.iv_show_or_hide_password);
        ivClearPassword = (ImageView) $(R.id.iv_password_clear);
        ivClearUsername = (ImageView) $(R.id.iv_username_clear);
        etUsername = (EditText) $(R.id.et_username);
        tvTipsUser = (TextView) $(R.id.tv_tips_user);
    }

    private void initActions() {
        // Subscribes to the same event string that onEvent compares, so the activity closes when
        // that event is delivered.
        register("cn.velveren.app.event.REGISTER");
        setOnclickListener(ivClearPassword);
        setOnclickListener(ivClearUsername);
        setOnclickListener(btnNextStep);

        ivShowOrHidePassword.setOnCheckedChangeListener(new ImageSwitcher.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ImageSwitcher switcher, boolean isChecked) {
                if (isChecked) {
                    // Checked means the password is displayed as plain text; unchecked masks it.
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 在切换输入显示类型后，会把光标位置挪到最前面，需要改成最后
                etPwd.setSelection(etPwd.length());
            }
        });

        // One watcher class serves both fields and branches on the id of the view it was given.
        etPwd.addTextChangedListener(new CharsWatcher(etPwd));
        etUsername.addTextChangedListener(new CharsWatcher(etUsername));

        // The switcher starts checked, which is the state the listener maps to a visible password.
        ivShowOrHidePassword.setChecked(true);
        etUsername.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());
        etPwd.setOnFocusChangeListener(new OnInputAreaFocusChangeListener());
    }

    /**
     * Keeps the clear icon and tip line of one field, plus the shared next button, in step with
     * that field's text.
     */
    class CharsWatcher implements TextWatcher {

        private EditText editText;


        public CharsWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText.getId() == R.id.et_username) {
                if (s.length() <= 0) {
                    ivClearUsername.setVisibility(View.GONE);
                } else {
                    // The clear icon appears only while the field is focused, matching the focus
                    // listener, which hides it on blur.
                    if (editText.hasFocus()) {
                        ivClearUsername.setVisibility(View.VISIBLE);
                    }
                }
                // Typing in the focused field replaces any red error with the grey format tip.
                if (editText.isFocused()) {
                    showTips(TIPS_USERNAME, false);
                }
            } else if (editText.getId() == R.id.et_password) {
                // setText re-enters this watcher with the new text before this pass continues, and
                // setSelection then puts the cursor at the end of the shorter text.
                if (CharsUtils.containChinese(s.toString())) {
                    // Only the Chinese characters are removed; the other characters are kept.
                    etPwd.setText(CharsUtils.removeChinese(s.toString()));
                    etPwd.setSelection(etPwd.getText().toString()
                            .length());
                }

                // Reads etPwd again rather than s, so the check sees the text after any stripping.
                if (etPwd.getText().toString().length() <= 0) {
                    ivClearPassword.setVisibility(View.GONE);
                } else {
                    if (editText.hasFocus()) {
                        ivClearPassword.setVisibility(View.VISIBLE);
                    }
                }

                if (editText.isFocused()) {
                    showTips(TIPS_PASSWORD, false);
                }
            }

            updateRegisterBtnEnabled();

        }
    }

    /**
     * Only checks that both raw fields are non-empty, leaving the length and character rules to
     * isValidInput; for example, a single space in each field still enables the button.
     */
    private void updateRegisterBtnEnabled() {
        String username = etUsername.getText().toString();
        String password = etPwd.getText().toString();

        boolean baseInput = username.length() > 0
                && password.length() > 0;

        if (baseInput) {
            btnNextStep.setEnabled(true);
        } else {
            btnNextStep.setEnabled(false);
        }
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_username_clear) {
            etUsername.setText("");
        } else if (viewId == R.id.iv_password_clear) {
            etPwd.setText("");
        } else if (viewId == R.id.btn_next_step) {
            // The keyboard is hidden first, whatever the outcome of validation.
            UiUtil.hideInputMethod(getCommonBody());
            if (isValidInput()) {
                LoginTrack.rack_register_next();

                String email = etUsername.getText().toString().trim();

                showProgress();
                // Only the username is sent; the password stays in the field and is read again
                // when the reply reaches handleMessage as CHECK_ACCOUNT.
                RegisterRequestUtils.sendAccountCheckRequest(handler, email, "5");

            }
        }
    }

    /**
     * Checks the rules in a fixed order and shows only the first failure, highlighted red. The
     * username is trimmed but the password is not, so spaces count toward its 6-20 length before
     * the blank check rejects them. For example, username abc fails the 4-20 length rule before
     * any character rule is tried.
     */
    private boolean isValidInput() {
        boolean valid = false;

        String username = etUsername.getText().toString().trim();
        String password = etPwd.getText().toString();

        if (TextUtils.isEmpty(username)) {
            showTips("用户名不能为空", true);
        } else if (username.length() < 4 || username.length() > 20) {
            showTips("用户名必须为4-20位字符", true);
        } else if (CharsUtils.isOnlyNumeric(username)) {
            showTips("用户名不能全为数字", true);
        } else if (!CharsUtils.isValidUsername(username)) {
            showTips("用户名格式不正确", true);
        } else if (TextUtils.isEmpty(password)) {
            showTips("密码不能为空", true);
        } else if (password.length() < 6 || password.length() > 20) {
            showTips("密码必须为6-20位字符", true);
        } else if (CharsUtils.isContainBlank(password)) {
            showTips("密码不能包含空格", true);
        } else if (CharsUtils.isOnlyNumeric(password)) {
            showTips("密码不能为纯数字", true);
        } else if (CharsUtils.isOnlyLetter(password)) {
            showTips("密码不能为纯英文字母", true);
        } else if (CharsUtils.isOnlySpecialChars(password)) {
            showTips("密码不能仅为特殊字符", true);
        } else if (!CharsUtils.isContainNumeric(password)) {
            showTips("密码必须包含数字", true);
        } else if (CharsUtils.containChinese(password)) {
            showTips("密码不能包含中文字符", true);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Empty or null text hides both the tip line and its parent. Highlight mode switches to red
     * and shows the parent's first child; plain mode uses grey and hides that child. The parent
     * must be a LinearLayout for these casts to hold.
     */
    private void showTips(String tips, boolean isHighlight) {
        if (!TextUtils.isEmpty(tips)) {
            tvTipsUser.setText(tips);
            ((View)tvTipsUser.getParent()).setVisibility(View.VISIBLE);
            tvTipsUser.setVisibility(View.VISIBLE);
        } else {
            ((View)tvTipsUser.getParent()).setVisibility(View.GONE);
            tvTipsUser.setVisibility(View.GONE);
        }

        if (isHighlight) {
            tvTipsUser.setTextColor(getResources().getColor(R.color.red_ff3c25));
            ((LinearLayout) tvTipsUser.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
        } else {
            tvTipsUser.setTextColor(getResources().getColor(R.color.gray_959595));
            ((LinearLayout) tvTipsUser.getParent()).getChildAt(0).setVisibility(View.GONE);
        }


    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only CHECK_ACCOUNT is handled. It must match the callback id of the account check.
            case RegisterRequestUtils.CHECK_ACCOUNT:
                cancelProgress();
                ResultVO<CheckAccountVO> resultVO = (ResultVO<CheckAccountVO>) msg.obj;

                // 校验返回值
                if (resultVO != null && resultVO.isOKHasData()) {
                    CheckAccountVO checkAccountVO = resultVO.getData();
                    // A count of zero is the only case that moves on; any other count reports the
                    // name as taken.
                    long count = checkAccountVO.getCount();
                    if (count == 0) {
                        // 不存在，跳到校验注册页面
                        String username = etUsername.getText().toString().trim();
                        String pwd = etPwd.getText().toString();

                        Intent intent = new Intent(this, CheckRegisterActivity.class);
                        intent.putExtra("username", username);
                        intent.putExtra("password", pwd);
                        intent.putExtra("differ", "2");
                        // The remembered extras are added only when onActivityResult stored them,
                        // so a first attempt carries just username, password and differ.
                        if (rstPhoneType != -1) {
                            intent.putExtra("rstPhoneType", rstPhoneType);
                        }
                        if (!TextUtils.isEmpty(rstPhone)) {
                            intent.putExtra("rstPhone", rstPhone);
                        }
                        if (!TextUtils.isEmpty(rstEmail)) {
                            intent.putExtra("rstEmail", rstEmail);
                        }
                        // Request code 0 is the one onActivityResult checks.
                        startActivityForResult(intent, 0);
                    } else {
                        // 存在，提示用户名已存在
                        etUsername.requestFocus();
                        showTips("用户名已存在", true);
                    }

                } else {
                    etUsername.requestFocus();
                    // The server's message is preferred; a null reply or an empty message falls
                    // back to the generic failure text.
                    if (resultVO != null && !TextUtils.isEmpty(resultVO.getRtn_msg())) {
                        showTips(resultVO.getRtn_msg(), true);
                    } else {
                        showTips("操作失败", true);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, the returned values are kept for the next launch and the message is shown
        // in red, while a missing message hides the tip line. Any other result clears the values,
        // so the next launch forwards nothing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    rstPhoneType = data.getIntExtra("phoneType", -1);
                    rstPhone = data.getStringExtra("phone");
                    rstEmail = data.getStringExtra("email");
                    String rstMessage = data.getStringExtra("message");

                    showTips(rstMessage, true);
                }
            } else {
                rstPhoneType = -1;
                rstPhone = "";
                rstEmail = "";
            }
        }
    }

    /**
     * On focus, shows the grey format tip for the field and shows its clear icon only when the
     * field has text. Losing focus hides the field's clear icon but leaves the tip as it was.
     */
    class OnInputAreaFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int vId = v.getId();
            if (vId == R.id.et_username) {
                if (hasFocus) {
                    showTips(TIPS_USERNAME, false);
                    if (etUsername.getText().toString().length() <= 0) {
                        ivClearUsername.setVisibility(View.GONE);
                    } else {
                        ivClearUsername.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivClearUsername.setVisibility(View.GONE);
                }
            } else if (vId == R.id.et_password) {
                if (hasFocus) {
                    showTips(TIPS_PASSWORD, false);
                    if (etPwd.getText().toString().length() <= 0) {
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

    /**
     * Grey format hints shown while a field is focused or edited; isValidInput enforces the actual
     * rules.
     */
    private static final String TIPS_USERNAME = "4-20位字符，可由中文、大小写英文，数字或符号“_”组成，不能是纯数字";
    private static final String TIPS_PASSWORD = "6-20位字母、数字和特殊字符组成（至少包含两种字符）";

    @Override
    public void onEvent(String eventType, Bundle eventData) {
        // Only the REGISTER event subscribed in initActions is acted on.
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("cn.velveren.app.event.REGISTER")) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking fires on every resume, including returns from CheckRegisterActivity.
        LoginTracker.trackregisterPage();
    }
}
