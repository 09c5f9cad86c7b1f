/*
 * Lets the user replace the account's email. The current address and a state token arrive in the
 * launching intent, and the field is prefilled with the address. Submitting a non-empty,
 * well-formed address posts it with the state to updateUserEmail. The request's callback id routes
 * the reply back through the inherited handler to handleMessage. On a true result it returns the
 * trimmed address to the caller under result code 16 and closes; otherwise it shows a toast chosen
 * by the server's return code.
 */
package com.mivilor.main.sam.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.login.util.CharsUtils;

import java.util.HashMap;

/**
 * 修改邮箱.
 */
public class ModifyEmailActivity extends MainActivity {

    /**
     * Result code sent to the caller only after the server confirms the change; the new address
     * travels in the new_email extra.
     */
    public static final int RESULT_CODE_MODIFY_EMAIL_OK = 16;
    /**
     * Callback id attached to the request and matched in handleMessage to recognise its reply.
     */
    private static final int REQUEST_MODIFY_EMAIL = 1;

    private EditText etEmail;
    private ImageView ivClear;
    private Button btnSubmit;

    /**
     * State token from the launching intent; without it a submit sends nothing.
     */
    private String state;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.login_activity_modify_email);
        // Runs before initActions, which copies email into the field; if the order were reversed,
        // the field would start from a still-unset email.
        handleIntent();
        initActionBar();
        initViews();
        initActions();
    }

    private void initActionBar() {
        setActionBar();
        mTitleName.setText("修改常用邮箱");

        mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
        Drawable backIcon = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        backIcon.setBounds(0, 0, backIcon.getMinimumWidth(), backIcon.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(backIcon, null, null, null);
    }

    @Override
    public void initViews() {
        etEmail = (EditText) findViewById(R.id.et_email);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        btnSubmit = (Button) findViewById(R.id.btn_modify_email);
    }

    private void initActions() {
        setOnclickListener(ivClear);
        setOnclickListener(btnSubmit);

        // Prefilling happens before the watcher is attached, so the button and clear icon keep
        // their layout states for the initial text.
        etEmail.setText(email);
        etEmail.setSelection(etEmail.length());

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The enabled state follows the raw text, so whitespace-only input enables the
                // button; onClick trims it and rejects it as empty.
                if (!TextUtils.isEmpty(str)) {
                    btnSubmit.setEnabled(true);
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    btnSubmit.setEnabled(false);
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_clear) {
            etEmail.setText("");
        } else if (viewId == R.id.btn_modify_email) {
            String email = etEmail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                UiUtil.showShortToast("邮箱不能为空");
            } else if (!CharsUtils.isEmail(email)) {
                UiUtil.showShortToast("邮箱格式不正确");
            } else {
                // With no state from the intent, a valid address is dropped silently: no request
                // is sent and no toast is shown.
                if (!TextUtils.isEmpty(state)) {
                    sendModifyEmailRequest(email, state);
                }
            }
        }
    }

    private void sendModifyEmailRequest(String email, String state) {
        showProgress(false, false);
        Request request = AppContext.newRequest();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("state", state);
        // The address goes through ParamHelper.getSecureText, while state is sent as received.
        params.put("email", ParamHelper.getSecureText(email));
        request.applyParam("/samservice/passport/sam/updateUserEmail", params, new TypeToken<ResultVO<Boolean>>() {
        }.getType());
        request.setCallBack(handler, REQUEST_MODIFY_EMAIL);
        request.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_MODIFY_EMAIL:
                // The spinner is cancelled before any branch, so every reply, including a null
                // one, clears it.
                cancelProgress();
                ResultVO<Boolean> rstVO = (ResultVO<Boolean>) msg.obj;
                if (rstVO != null) {
                    Boolean success = rstVO.getData();
                    String rtnCode = rstVO.getRtn_code();
                    // isOKHasData separates a successful call carrying a payload from a rejection,
                    // whose rtn_code selects one of the messages below; an unlisted code falls
                    // back to the generic failure toast.
                    if (rstVO.isOKHasData()) {
                        if (success) {
                            Intent data = new Intent();
                            // The returned address is read again from the field and trimmed at
                            // reply time.
                            data.putExtra("new_email", etEmail.getText().toString().trim());
                            setResult(RESULT_CODE_MODIFY_EMAIL_OK, data);
                            finish();
                        } else {
                            UiUtil.showShortToast("修改邮箱失败");
                        }
                    } else {
                        if ("0110160130006".equals(rtnCode)) {
                            UiUtil.showShortToast("新邮箱与旧邮箱不能相同");
                        } else if ("0110160130008".equals(rtnCode)) {
                            UiUtil.showShortToast("邮箱已存在");
                        } else if ("0110160130007".equals(rtnCode)) {
                            UiUtil.showShortToast("当前账号邮箱已激活，不能修改邮箱");
                        } else if ("0110160130002".equals(rtnCode)) {
                            UiUtil.showShortToast("邮箱不能为空");
                        } else {
                            UiUtil.showShortToast("修改邮箱失败");
                        }
                    }
                } else {
                    UiUtil.showShortToast("修改邮箱失败");
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            state = intent.getStringExtra("state"); // 操作的状态
            email = intent.getStringExtra("email"); // 传递当前的邮箱地址
        }
    }

}
