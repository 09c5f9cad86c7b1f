/*
 * Lets the user choose whether the order needs an invoice and, if it does, enter its title, then
 * saves the choice through ApiUtil.saveInvoice and returns the server's checkout data.
 * handleIntent reads any existing invoice, the fast buy flag and a default title. initViews wires
 * the radio buttons, the rule checkbox, the title field and the submit button, and loadData then
 * sets the first selection and title. canSaveInvoice, buttonCanClick and buttonCanNotClick
 * together control the submit button's look and enabled state. The save reply arrives as message
 * 1006 in handleMessage, which either shows the server's error or finishes with the result.
 */
package com.mivilor.main.sam.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutResult;
import com.mivilor.main.sam.pay.vo.ShoppingInvoice;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CheckoutInvoiceActivity extends MainActivity {
    private RadioGroup rg_pay_checkout_invoice;
    private ShoppingInvoice shoppingInvoice;
    private RadioButton notNeedButton;
    private RadioButton needButton;
    private LinearLayout detailLayout;
    private CheckBox acceptRuleCheckBox;
    private TextView submitButton;
    private EditText titleText;
    private LinearLayout payLinear;
    private ImageView titleDeleteImage;
    private ScrollView scrollView;
    private TextView ruleText;
    private RadioButton normalButton;
    private RadioButton taxButton;
    private View pw_rootView;
    /**
     * Stays empty unless the intent carries useDefaultInvoiceTitle; loadData uses it when no
     * usable title comes with the invoice.
     */
    private volatile String useDefaultInvoiceTitle = "";
    private String fastBuyFlag;
    /**
     * Counts empty-title checks in canSaveInvoice. It starts at -1, so the first check makes it 0,
     * and the toast appears only while it is below 2, which means on the first two checks only.
     */
    private volatile int countshow = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_invoice_detail_layout);
        setActionBar();
        mTitleName.setText(getString(R.string.checkout_invoice_detail_title));
        setOnclickListener(mLeftOperationTv);
        handleIntent();
        initViews();
        // Must follow handleIntent and initViews, since it fills the wired views from the invoice
        // read from the intent.
        loadData();//加载数据
    }

    @Override
    public void onResume() {
        super.onResume();
        PayTracker.track_generalordersubmit_invoice();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initViews() {
        scrollView = (ScrollView) findViewById(R.id.pay_checkout_invoice_scroll_view);
        detailLayout = (LinearLayout) findViewById(R.id.pay_checkout_invoice_detail_detail_layout);
        notNeedButton = (RadioButton) findViewById(R.id.pay_checkout_invoice_detail_not_need);
        needButton = (RadioButton) findViewById(R.id.pay_checkout_invoice_detail_need);
        acceptRuleCheckBox = (CheckBox) findViewById(R.id.pay_checkout_invoice_detail_accept_rule);
        submitButton = (TextView) findViewById(R.id.pay_checkout_invoice_detail_submit);
        titleDeleteImage = (ImageView) findViewById(R.id.pay_checkout_invoice_detail_title_delete);
        titleText = (EditText) findViewById(R.id.pay_checkout_invoice_detail_title);
        ruleText = (TextView) findViewById(R.id.pay_checkout_invoice_detail_rule);
        setOnclickListener(ruleText);

        setOnclickListener(acceptRuleCheckBox);
        setOnclickListener(detailLayout);

        rg_pay_checkout_invoice = (RadioGroup) findViewById(R.id.rg_pay_checkout_invoice);
        // The invoice kind group stays hidden, and the request built on submit fixes the type
        // itself.
        rg_pay_checkout_invoice.setVisibility(View.GONE);

        // Submit starts enabled and the rules start accepted, so the not-needed default can be
        // saved at once.
        submitButton.setBackgroundColor(getResources().getColor(R.color.color_6cae38));
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        acceptRuleCheckBox.setChecked(true);
        // Registered before loadData, so loadData's setChecked on this button fires it whenever
        // that call changes its state. Choosing not needed hides the details and enables submit
        // whatever the title holds; leaving it shows the details and ticks the rules again.
        notNeedButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailLayout.setVisibility(View.GONE);
                    buttonCanClick();
                    PayTracker.track_invioce("1");
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    acceptRuleCheckBox.setChecked(true);
                }
            }

        });
        // Unticking the rules disables submit; ticking them enables it without checking the title.
        acceptRuleCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    buttonCanNotClick();
                } else {
                    buttonCanClick();
                }
            }
        });

        titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty title greys the button but does not disable it, so the empty case is
                // caught by canSaveInvoice on tap. A non-empty title restores the full enabled
                // state.
                submitButton.setClickable(true);
                if (TextUtils.isEmpty(s)) {
                    titleDeleteImage.setVisibility(View.INVISIBLE);
                    titleDeleteImage.setClickable(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.color_999999));
                } else {
                    titleDeleteImage.setVisibility(View.VISIBLE);
                    titleDeleteImage.setClickable(true);
                    buttonCanClick();
                }
            }
        });
        titleDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSaveInvoice also sets the button state, so a failed check leaves submit
                // disabled until another input enables it.
                if (canSaveInvoice()) {

                    HashMap<String, String> params = new HashMap<String, String>();
                    // Only a needed invoice sends its fields; the not-needed path sends an empty
                    // map with the false flag.
                    if (needButton.isChecked()) {
                        params.put("needCommInvoice", "1");
                        params.put("invoiceType", "2");
                        params.put("electronic", "0");
                        params.put("invoiceTitleType", "1");
                        params.put("invoiceTitle", UiUtil.getText(titleText));
                        PayTracker.track_invioce("2");
                    }
                    // The reply comes back through handler as message 1006.
                    ApiUtil.saveInvoice(handler, 1006, needButton.isChecked(), params, fastBuyFlag);

                }
            }
        });
    }

    @Override
    public void handleIntent() {
        // Null when the caller has no invoice yet; loadData then treats the invoice as not needed.
        shoppingInvoice = (ShoppingInvoice) getIntent().getSerializableExtra("editInvoice");
        fastBuyFlag = getIntent().getStringExtra("fastBuyFlag");
        if (getIntent().hasExtra("useDefaultInvoiceTitle")) {
            useDefaultInvoiceTitle = getIntent().getStringExtra("useDefaultInvoiceTitle");
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (shoppingInvoice != null && shoppingInvoice.isNeed()) {
            detailLayout.setVisibility(View.VISIBLE);
            notNeedButton.setChecked(false);
            needButton.setChecked(true);
        } else {
            detailLayout.setVisibility(View.GONE);
            notNeedButton.setChecked(true);
            needButton.setChecked(false);
        }

        // The invoice's own title comes first, with the cursor placed at its end. Otherwise the
        // default title is used, either when there is no invoice and the default is non-empty, or
        // when the invoice has an empty title, in which case the field may get an empty default.
        if (shoppingInvoice != null && !TextUtils.isEmpty(shoppingInvoice.getTitle())) {
            titleText.setText(shoppingInvoice.getTitle());
            titleText.setSelection(shoppingInvoice.getTitle().length());
            showSoftInput();
        } else if ((!TextUtils.isEmpty(useDefaultInvoiceTitle) && shoppingInvoice == null) ||
                (shoppingInvoice != null && TextUtils.isEmpty(shoppingInvoice.getTitle()))) {
            titleText.setText(useDefaultInvoiceTitle);
            showSoftInput();
        }

        // Registered after the first selection so the setup does not trigger it. Choosing needed
        // shows the details, ticks the rules again and runs canSaveInvoice, which can count an
        // empty title and show its toast.
        needButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailLayout.setVisibility(View.VISIBLE);
                    acceptRuleCheckBox.setChecked(true);
                    canSaveInvoice();
                } else {
                    detailLayout.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // Waits 500 ms, asks for the keyboard on the Timer's own thread, then cancels the timer so
        // the task runs once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) titleText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(titleText, 0);
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back closes the screen and also hides the keyboard.
        if (v.getId() == R.id.left_operation_tv) {
            finish();
            UiUtil.hideInputMethod(scrollView);
        }
        // Opens an in-app web page built by getUrlIntent from the two route strings, with the rule
        // title and url as parameters.
        if (v.getId() == R.id.pay_checkout_invoice_detail_rule) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", getString(R.string.checkout_invoice_rule));
            params.put("url", getString(R.string.checkout_invoice_rule_url));
            Intent intent = getUrlIntent("sam://web", "sam://checkout", params);
            startActivity(intent);
        }
        // Tapping the rule box hides the keyboard that may have opened for the title.
        if (viewId == R.id.pay_checkout_invoice_detail_accept_rule) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after the screen has finished are dropped.
        if (isFinished()) {
            return;
        }
        switch (msg.what) {
            case 1006:
                ResultVO<ShoppingCheckoutDTO> saveInvoiceResultVO = (ResultVO<ShoppingCheckoutDTO>) msg.obj;
                if (saveInvoiceResultVO.isOKHasData()) {
                    ShoppingCheckoutDTO mobileCheckoutDTO = saveInvoiceResultVO.getData();
                    ShoppingCheckoutResult<?> checkoutResult;
                    checkoutResult = mobileCheckoutDTO.getCheckoutError();
                    // A checkout error means the server refused the invoice. Its message, or a
                    // generic error text, is shown and the screen stays open.
                    if (checkoutResult != null) {
                        cancelProgress();
                        if (checkoutResult.getMsg() != null) {
                            UiUtil.showToast(checkoutResult.getMsg());
                        } else {
                            UiUtil.showToast(getString(R.string.checkout_save_invoice_error));
                        }

                        return;
                    } else {
                        // The caller receives the checkout DTO under mobileCheckoutDTO.
                        Intent intent = new Intent();
                        intent.putExtra("mobileCheckoutDTO", mobileCheckoutDTO);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // A failed call or a reply without data only closes the progress, with no
                    // message.
                    cancelProgress();
                }
                break;
        }
    }

    /**
     * 能否保存发票
     */
    private boolean canSaveInvoice() {
        // Not needed always passes. Needed fails on an empty title or on unticked rules. Either
        // way the submit button is set to match the outcome before returning.
        boolean result = true;
        if (needButton.isChecked()) {
            if (TextUtils.isEmpty(titleText.getText())) {
                countshow++;
                result = false;
                if (countshow < 2) {
                    UiUtil.showToast("发票抬头不能为空");
                }
            }
            if (!acceptRuleCheckBox.isChecked()) {
                result = false;
            }
        } else {
            result = true;
        }
        if (!result) {
            buttonCanNotClick();
        } else {
            buttonCanClick();
        }
        return result;
    }

    /**
     * 提交按钮可以点击
     */
    private void buttonCanClick() {
        submitButton.setBackgroundColor(getResources().getColor(R.color.color_6cae38));
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
    }

    /**
     * 提交按钮不可以点击
     */
    private void buttonCanNotClick() {
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        submitButton.setBackgroundColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * 显示完税证明的布局
     */
    private void showTaxPopupWindow(View rootView) {
        // Shows a transparent popup that takes no touches itself. It is placed below rootView,
        // shifted right by a sixth of the view's width and up by a sixth of its height; a 600 by
        // 120 view gives 100 right and 20 up.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pay_checkout_invoice_tax_pop_up_window, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(false);
        int xOffset = rootView.getWidth() / 6;
        int yOffset = rootView.getHeight() / 6;
        popupWindow.showAsDropDown(rootView, xOffset, -yOffset);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
