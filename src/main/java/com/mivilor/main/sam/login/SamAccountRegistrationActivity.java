/*
 * Registers an account from a membership card number, a joining date and a password. Typing or
 * scanning a complete card number unlocks the date row and the password field. Leaving the card
 * field or tapping the date row asks the server whether the card is already bound. Next checks the
 * input locally, repeats that server check under its own message code, then posts the card and
 * date to a validity endpoint and, on success, opens CheckRegisterActivity. Server replies come
 * back through handleMessage, keyed by msg.what, and the boolean fields carry state between those
 * callbacks and the click, focus and result handlers.
 */
package com.mivilor.main.sam.login;

import android.app.Activity;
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

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.activity.DateWheelActivity;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.login.track.LoginTrack;
import com.mivilor.main.sam.login.util.CharsUtils;
import com.mivilor.main.sam.login.view.CardInputEditText;
import com.mivilor.main.sam.login.view.ImageSwitcher;
import com.mivilor.main.sam.login.vo.CheckValidVO;

import java.util.HashMap;

public class SamAccountRegistrationActivity extends MainActivity implements View.OnFocusChangeListener, CardInputEditText.OnCardCompleteInputListener {
    /**
     * Message code for the validity reply, which carries a CheckValidVO; a successful reply moves
     * on to CheckRegisterActivity.
     */
    public static final int CHECK_VALID = 1;
    /**
     * Request code for the date picker, matched in onActivityResult to fill the date row.
     */
    public static final int MYCLUB_CHOOSE_DATE_REQUEST_CODE = 10001;
    /**
     * Reply code for the bound check started from the card field or the date row; that reply only
     * updates the form.
     */
    private final int CHECK_SAM_CARD = 5;
    /**
     * Reply code for the same bound check started by Next; a passing reply goes on to send the
     * validity request.
     */
    private final int CHECK_SAM_CARD_NEXT_STEP = 6;

    private LinearLayout mBindCardDataLayout;
    private TextView mBindCardDataTv;
    private EditText etPassword;
    /**
     * Set by a tap on the date row so that a passing bound check opens the date picker; cleared
     * once the picker is shown.
     */
    private boolean isDateBtn;
    /**
     * True after the password field gains focus and false after a 17-digit card field changes
     * focus; decides whether the bound-tips row stays visible after a passing check.
     */
    private boolean tipspwd = false;
    /**
     * Result of the last bound check; Next is enabled from the password watcher or the date result
     * only while this is true.
     */
    private boolean mCheckSuccesful;
    /**
     * Set once the date picker returns RESULT_OK and never cleared afterwards.
     */
    private boolean mDateChosen;
    private CardInputEditText UserCardNum;//会员卡号
    private ImageView ivCardnumScan;//扫一扫
    private ImageSwitcher ivShowOrHidePassword;//显示密码
    private Button btnNextStep;//下一步按钮
    private TextView tvTipsUser;//TIPS文字
    private ImageView ivTipsUser;//TIPS图标
    private LinearLayout llBindedTips;
    private TextView otherMethodsRegistration; //其他方式注册
    private static final String TIPS_PASSWORD = "6-20位数字和英文，支持“-”和“_”";//TIPS文字内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initActions uses views that
        // initViews has assigned.
        super.onCreate(savedInstanceState);

        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.login_sam_account_registration);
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
        UserCardNum = (CardInputEditText) findViewById(R.id.et_member_cardnum);
        UserCardNum.setOnFocusChangeListener(this);
        UserCardNum.setOnCardCompleteInputListener(this);
        ivCardnumScan = (ImageView) findViewById(R.id.iv_cardnum_scan);
        setOnclickListener(ivCardnumScan);

        mBindCardDataLayout = (LinearLayout) findViewById(R.id.login_card_bind_data_layout);
        // The date row and the password start disabled; onCardCompleteInput, a scanned
        // 17-character number or a passing bound check turn them on.
        mBindCardDataLayout.setEnabled(false);
        setOnclickListener(mBindCardDataLayout);
        mBindCardDataTv = (TextView) findViewById(R.id.login_sam_joining_date);

        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.setEnabled(false);
        etPassword.setOnFocusChangeListener(this);
        ivShowOrHidePassword = (ImageSwitcher) findViewById(R.id.iv_show_or_hide_password);//显示密码

        btnNextStep = (Button) findViewById(R.id.btn_next_step);
        ivTipsUser = (ImageView) findViewById(R.id.iv_tips_user);
        tvTipsUser = (TextView) findViewById(R.id.tv_tips_user);
        llBindedTips = (LinearLayout) findViewById(R.id.ll_tips_user);

        otherMethodsRegistration = (TextView) findViewById(R.id.other_methods_registration);
        setOnclickListener(otherMethodsRegistration);


        etPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Next is enabled only when the password has at least 6 characters, the last
                // card check passed and a joining date was picked. The same rule is repeated in
                // onFocusChange and after a date is picked.
                if (s.toString().length() >= 6 && mCheckSuccesful && mDateChosen)
                    btnNextStep.setEnabled(true);
                else
                    btnNextStep.setEnabled(false);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
    }

    @Override
    public void handleIntent() {

    }

    private void initActions() {
        // Subscribes to the registration event; onEvent finishes this screen when that event
        // arrives.
        register("cn.velveren.app.event.REGISTER");
        setOnclickListener(btnNextStep);
        ivShowOrHidePassword.setOnCheckedChangeListener(new ImageSwitcher.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final ImageSwitcher switcher, boolean checked) {
                if (checked) {
                    // The visible variation shows the password as plain text; the cursor is then
                    // moved back to the end after the input type changes.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPassword.setSelection(etPassword.length());
            }
        });
        // Starts the switch checked, the state that the listener maps to a visible password.
        ivShowOrHidePassword.setChecked(true);
    }

    /**
     * 检验输入的信息是否合法
     *
     * @return 是否合法
     */
    private boolean isValidInput() {
        // Rules are tried in order and only the first one that fails is shown, highlighted; for
        // example, card "123" stops at the 4-17 length rule and password "abc12" stops at the 6-20
        // length rule.
        boolean isValid = false;
        // Spaces are removed before counting, so the length limits apply to the digits alone.
        String UserCardnum = UserCardNum.getTextWithoutSpace();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(UserCardnum)) {
            showTips("会员卡号不能为空", true);
        } else if (UserCardnum.length() < 4 || UserCardnum.length() > 17) {
            showTips("会员卡号必须为4-17位数字符", true);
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
            isValid = true;
        }
        return isValid;
    }

    /**
     * 设置提示文字
     *
     * @param tips        提示文字，为空时隐藏
     * @param isHighlight 是否高亮显示
     */
    private void showTips(String tips, boolean isHighlight) {
        // An empty or null text hides both the tip text and its parent row; handleMessage passes
        // "" to clear a previous error.
        if (!TextUtils.isEmpty(tips)) {
            tvTipsUser.setText(tips);
            ((View) tvTipsUser.getParent()).setVisibility(View.VISIBLE);
            tvTipsUser.setVisibility(View.VISIBLE);
        } else {
            ((View) tvTipsUser.getParent()).setVisibility(View.GONE);
            tvTipsUser.setVisibility(View.GONE);
        }
        if (isHighlight) {
            // Highlighted tips are red and show the parent's first child; plain tips are gray and
            // hide it. This requires the tip's parent to be a LinearLayout.
            tvTipsUser.setTextColor(getResources().getColor(R.color.red_ff3c25));
            ((LinearLayout) tvTipsUser.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
        } else {
            tvTipsUser.setTextColor(getResources().getColor(R.color.gray_959595));
            ((LinearLayout) tvTipsUser.getParent()).getChildAt(0).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.login_card_bind_data_layout) {
            // The date picker does not open straight away; it opens only if the bound check
            // started here passes (see CHECK_SAM_CARD).
            isDateBtn = true;
            checkISamcard();

        } else if (viewId == R.id.iv_cardnum_scan) {
            // Request code 1 matches the scan branch in onActivityResult, which reads the number
            // back from the "cardNUm" extra.
            Intent intent = getUrlIntent("sam://scan", "login", null);
            intent.putExtra("samregist", "samregist");
            this.startActivityForResult(intent, 1);

        } else if (viewId == R.id.btn_next_step) {
            //下一步按钮
            UiUtil.hideInputMethod(getCommonBody());
            if (isValidInput()) {
                // Uses the next-step reply code, so a passing check goes on to the validity
                // request instead of only unlocking the form.
                checkIsSamCard();
            }
        } else if (viewId == R.id.other_methods_registration) {
            Intent intent = new Intent(SamAccountRegistrationActivity.this, RegisterActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onEvent(String eventType, Bundle data) {
        // Only the registration event closes the screen; any other event type is ignored.
        if (!TextUtils.isEmpty(eventType) && eventType.equals("cn.velveren.app.event.REGISTER")) {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The card branch runs only when exactly 17 digits remain once spaces are removed; a
        // shorter number falls through and does nothing on blur.
        String UserCardnum = UserCardNum.getText().toString().trim();
        if (v.getId() == R.id.et_member_cardnum && UserCardnum.replace(" ", "").length() == 17) {
            tipspwd = false;
            if (!hasFocus) {
                // When the card field loses focus, Next is enabled from the date flag and the
                // password length alone; the bound check that follows never touches the button.
                if (UserCardnum.replace(" ", "").length() == 17 && mDateChosen && etPassword.getText().toString().length() >= 6)
                    btnNextStep.setEnabled(true);
                checkISamcard();
            } else {
                // While the card field is being edited, the tip text and its icon are hidden.
                tvTipsUser.setVisibility(View.GONE);
                ivTipsUser.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.et_password && hasFocus) {
            tipspwd = true;
            // The password rule is shown unhighlighted whenever the password field gains focus.
            showTips(TIPS_PASSWORD, false);
        }
    }

    /***
     * 判断卡号是否已被绑定
     */
    private void checkISamcard() {
        // Sends the card number without spaces as a GET request without the security token; the
        // reply arrives in handleMessage as CHECK_SAM_CARD.
        showProgress();
        String UserCardnum = UserCardNum.getText().toString().trim();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("samcardno", UserCardnum.replace(" ", ""));
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/samclubvip/check_v2", params, new TypeToken<ResultVO<Integer>>() {
        }.getType());
        request.setCallBack(handler, CHECK_SAM_CARD);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    /***
     * 判断是否山姆卡
     */
    private void checkIsSamCard() {
        // Same endpoint and parameters as checkISamcard; only the reply code differs, which
        // selects the next-step branch.
        showProgress();
        String UserCardnum = UserCardNum.getText().toString().trim();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("samcardno", UserCardnum.replace(" ", ""));
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/samclubvip/check_v2", params, new TypeToken<ResultVO<Integer>>() {
        }.getType());
        request.setCallBack(handler, CHECK_SAM_CARD_NEXT_STEP);
        request.setHttpMethod("get");
        request.setUseSecurityToken(false);
        request.execute();
    }

    @Override
    public void onCardCompleteInput(boolean isCardComplete) {
        // Both controls follow the card field's completeness, so deleting a digit locks them
        // again.
        mBindCardDataLayout.setEnabled(isCardComplete);
        etPassword.setEnabled(isCardComplete);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CHECK_VALID:
                cancelProgress();
                ResultVO<CheckValidVO> result = (ResultVO) msg.obj;
                // On success the tips are cleared and the card number is passed trimmed but with
                // its inner spaces kept, unlike the validity request. Request code 0 is not
                // handled in onActivityResult.
                if (result.isOKHasData()) {
                    showTips("", true);
                    String UserCardnum = UserCardNum.getText().toString().trim();
                    String Cardata = mBindCardDataTv.getText().toString();
                    String pwd = etPassword.getText().toString();
                    Intent intent = new Intent(SamAccountRegistrationActivity.this, CheckRegisterActivity.class);
                    intent.putExtra("samcardno", UserCardnum);
                    intent.putExtra("password", pwd);
                    intent.putExtra("cardata", Cardata);
                    intent.putExtra("differ", "1");
                    startActivityForResult(intent, 0);
                } else {
                    // On failure the server's return message is shown as a highlighted tip.
                    showTips(result.getRtn_msg(), true);
                }
                break;
            case CHECK_SAM_CARD:
                cancelProgress();
                ResultVO<Integer> resultVO = (ResultVO<Integer>) msg.obj;

                if (resultVO.isOKHasData()) {
                    // A zero result unlocks the form and marks the check as passed; any other
                    // value shows the already-bound message and locks the date row and the
                    // password.
                    if (resultVO.getData() == 0) {
                        if (tipspwd) {
                            llBindedTips.setVisibility(View.VISIBLE);
                        } else {
                            llBindedTips.setVisibility(View.INVISIBLE);
                        }
                        mBindCardDataLayout.setEnabled(true);
                        etPassword.setEnabled(true);
                        mCheckSuccesful = true;
                        if (isDateBtn) {
                            DateWheelActivity.show(this, MYCLUB_CHOOSE_DATE_REQUEST_CODE);
                            isDateBtn = false;
                        }
                    } else {
                        showTips("该卡号已被绑定，请重新输入！", true);
                        ivTipsUser.setVisibility(View.VISIBLE);
                        llBindedTips.setVisibility(View.VISIBLE);
                        mBindCardDataLayout.setEnabled(false);
                        etPassword.setEnabled(false);
                        mCheckSuccesful = false;
                    }
                }
                // return skips super.handleMessage; only unknown codes reach it through the
                // default branch.
                return;
            case CHECK_SAM_CARD_NEXT_STEP:
                cancelProgress();
                ResultVO<Integer> resultVo = (ResultVO<Integer>) msg.obj;

                if (resultVo.isOKHasData()) {
                    if (resultVo.getData() == 0) {
                        if (tipspwd) {
                            llBindedTips.setVisibility(View.VISIBLE);
                        } else {
                            llBindedTips.setVisibility(View.INVISIBLE);
                        }
                        mBindCardDataLayout.setEnabled(true);
                        etPassword.setEnabled(true);
                        mCheckSuccesful = true;
                        if (isDateBtn) {
                            DateWheelActivity.show(this, MYCLUB_CHOOSE_DATE_REQUEST_CODE);
                            isDateBtn = false;
                        }
                        //用于埋点
                        LoginTrack.rack_register_next();
                        // Progress is shown again because the second request follows directly on
                        // the first reply.
                        showProgress();
                        String UserCardnum = UserCardNum.getTextWithoutSpace();
                        String Cardata = mBindCardDataTv.getText().toString();

                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("samcardno", UserCardnum);
                        // The text sent here is whatever the date row shows: the value built
                        // after the picker returns, as Next stays disabled until a date is picked.
                        param.put("startdate", Cardata);
                        // No HTTP method or token flag is set here, unlike the bound checks, so
                        // the Request defaults apply.
                        Request request = AppContext.newRequest();
                        request.applyParam("/samservice/samclubvip/valid", param, new TypeToken<ResultVO<CheckValidVO>>() {
                        }.getType());
                        request.setCallBack(handler, CHECK_VALID);
                        request.execute();
                    } else {
                        showTips("该卡号已被绑定，请重新输入！", true);
                        ivTipsUser.setVisibility(View.VISIBLE);
                        llBindedTips.setVisibility(View.VISIBLE);
                        mBindCardDataLayout.setEnabled(false);
                        etPassword.setEnabled(false);
                        mCheckSuccesful = false;
                    }
                }
                return;
            default:
                break;

        }
        // Codes not handled here are passed to the base class.
        super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                try {
                    // If the scan returns no Intent, data is null and the call throws inside the
                    // try; the exception is only logged.
                    String samcardno = data.getStringExtra("cardNUm");
                    UserCardNum.setText(samcardno);
                    // The 17-character test uses the text as set, so a scanned number containing
                    // spaces does not unlock the controls here.
                    if (UserCardNum.getText().length() == 17) {
                        mBindCardDataLayout.setEnabled(true);
                        etPassword.setEnabled(true);
                        UserCardNum.requestFocus();
                        UserCardNum.setSelection(samcardno.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MYCLUB_CHOOSE_DATE_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras default to 0; the parts are joined without zero padding, so
                    // month 3 gives "-3-" in the text.
                    Long year = data.getLongExtra("specify_year", 0);
                    Long month = data.getLongExtra("specify_month", 0);
                    Long day = data.getLongExtra("specify_day", 0);
                    StringBuffer sb = new StringBuffer();
                    sb.append(year);
                    sb.append("-");
                    sb.append(month);
                    sb.append("-");
                    sb.append(day);
                    mBindCardDataTv.setText(sb.toString());
                    mDateChosen = true;
                    // getText().toString() never returns null here, so in practice this is the
                    // same rule as the password watcher.
                    if (etPassword.getText().toString().length() >= 6 && mCheckSuccesful && mBindCardDataTv.getText().toString() != null)
                        btnNextStep.setEnabled(true);
                    else
                        btnNextStep.setEnabled(false);
                }
            }
        }
    }
}
