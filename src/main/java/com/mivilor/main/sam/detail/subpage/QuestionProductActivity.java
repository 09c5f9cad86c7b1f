/*
 * Shows a question box with a count of how many of 40 characters remain. Product and merchant ids
 * are read from the URL parameters into fields. The submit button shows a success toast and closes
 * the screen. handleMessage parses the code field of message 10011's reply data, then hands every
 * message to the base class.
 */
package com.mivilor.main.sam.detail.subpage;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.api.ProductDetailUtil;

import java.util.HashMap;

public class QuestionProductActivity extends MainActivity {
    private EditText questionEt;
    private TextView tipTv;
    private Button submitBtn;
    private Long productId;
    private Long merchantId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.product_detail_question_layout);
        setActionBar();
        mTitleName.setText("提问");
        handleIntent();
        initViews();
    }

    @Override
    public void handleIntent() {
        HashMap<String, String> params = getUrlParam();
        productId = ProductDetailUtil.getLong(params.get("productId"));
        merchantId = ProductDetailUtil.getLong(params.get("merchantId"));
    }

    @Override
    public void initViews() {
        questionEt = (EditText) findViewById(R.id.question_text);
        tipTv = (TextView) findViewById(R.id.question_tip);
        submitBtn = (Button) findViewById(R.id.question_commit_btn);

        // Starts at the full allowance of 40 to match the empty field.
        tipTv.setText("40");

        questionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The tip is updated only while the count is non-negative. Past 40 characters it
                // stays at the last non-negative count: 0 when typing one character at a time, but
                // 30 if a paste jumps from 10 to 50 characters.
                int length =  40 - editable.length();
                if (length >= 0) {
                    tipTv.setText(length + "");
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress indicator is shown and cancelled within the same click, just before
                // the screen finishes.
                showProgress();
                UiUtil.showToast("提交成功");
                cancelProgress();
                finish();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 10011:{
                ResultVO<HashMap<String, String>> res = (ResultVO<HashMap<String, String>>) msg.obj;
                if (res.isOKHasData()) {
                    HashMap<String, String> resultData = res.getData();
                    try {
                        // A missing or non-numeric code throws NumberFormatException, which is
                        // caught, so the message still reaches super.handleMessage.
                        Integer.valueOf(resultData.get("code")).intValue();
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        super.handleMessage(msg);
    }
}
