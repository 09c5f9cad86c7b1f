/*
 * Shows a screen for editing an order remark. The text comes from the "remark" extra and goes into
 * an EditText whose watcher shows how many of 40 characters remain. The count is highlighted when
 * the limit is passed, and submit is enabled only for 1 to 40 characters. Submit returns the text
 * under the same "remark" key with RESULT_OK, while the action bar's left button just finishes.
 */
package com.mivilor.main.sam.pay;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.pay.api.PayTracker;

public class CheckoutRemarkDetailActivity extends MainActivity {
    private EditText remarkText;

    private TextView submitButton;

    private TextView remainText;

    private String remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_remark_detail);
        setActionBar();
        mTitleName.setText(getString(R.string.checkout_remark_detail_title));
        setOnclickListener(mLeftOperationTv);
        
        // handleIntent must run before initViews, because initViews puts the loaded remark into
        // the field.
        handleIntent();
        initViews();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PayTracker.track_generalordersubmit_remark();
    }

    @Override
    public void initViews() {
        remarkText = (EditText) findViewById(R.id.pay_checkout_remark_detail_remark);
        submitButton = (TextView) findViewById(R.id.pay_checkout_remark_detail_submit_button);
        setOnclickListener(submitButton);
        remainText = (TextView) findViewById(R.id.pay_checkout_remark_detail_remain_text);
        // The layout's original colours are captured so the counter can go back to them after the
        // highlight.
        final ColorStateList normalColors = remainText.getTextColors();

        remarkText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String tempText = s.toString();
                // Example: 45 characters gives -5, shown in the highlight colour, and submit is
                // disabled. An empty field shows 40 and also disables submit.
                int remainNum = 40 - tempText.length();
                remainText.setText(String.valueOf(remainNum));
                if (remainNum < 0)
                    remainText.setTextColor(getResources().getColor(R.color.color_ff9800));
                else
                    remainText.setTextColor(normalColors);

                if (tempText.length() > 0 && remainNum >= 0) {
                    submitButton.setEnabled(true);
                    submitButton.setClickable(true);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                }
            }
        });
        // setText fires afterTextChanged, which sets the first counter and button state. A missing
        // extra leaves the field empty and submit disabled.
        remarkText.setText(remark);
    }

    @Override
    public void handleIntent() {
        remark = getIntent().getStringExtra("remark");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_checkout_remark_detail_submit_button) {
            Intent intent = new Intent();
            intent.putExtra("remark", UiUtil.getText(remarkText));
            setResult(RESULT_OK, intent);
            finish();
        }
        // This path calls no setResult, so the caller gets RESULT_CANCELED.
        if (v.getId() == R.id.left_operation_tv) {
            finish();
            UiUtil.hideInputMethod(remarkText);
        }
    }
}
