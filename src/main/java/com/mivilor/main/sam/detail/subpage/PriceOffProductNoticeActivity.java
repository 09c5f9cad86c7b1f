/*
 * Lets the user ask for an alert when a product drops to a chosen price. onCreate starts a
 * user-info request, then reads the original price, product id and merchant id from the URL
 * parameters and wires up the input. The user-info callback may replace mobilePhone, and the
 * submit button sends whatever value that field holds at the moment of the click. A valid entry
 * goes to ApiUtil.keepPriceRemindAdapter with the activity handler. The reply returns through
 * handleMessage, which closes the screen on success.
 */
package com.mivilor.main.sam.detail.subpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.api.ApiUtil;
import com.mivilor.main.sam.detail.api.ProductDetailTracker;
import com.mivilor.main.sam.detail.api.ProductDetailUtil;
import com.mivilor.main.sam.detail.vo.ProductMyServiceResult;
import com.mivilor.main.sam.detail.vo.ProductUserVo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PriceOffProductNoticeActivity extends MainActivity {
    private double originPrice;
    private Long productId;
    private Long merchantId;
    private TextView tipTv;
    private EditText priceEt;
    private Button noticeBtn;
    /**
     * Replaced only when the user-info reply has data and a non-empty valid mobile number;
     * otherwise this initial value is sent with the alert.
     */
    private String mobilePhone = "00000000000";
    /** 小数位数*/
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.product_detail_price_off_notice_layout);
        setActionBar();
        mTitleName.setText("降价通知");

        // Runs before the rest of the setup. The progress indicator it shows is cancelled in its
        // callback whether or not data came back.
        getUserMobileRequest();
        handleIntent();
        initViews();
        ProductDetailTracker.trackPriceOff();
    }

    @Override
    public void handleIntent() {
        HashMap<String, String> params = getUrlParam();
        originPrice = ProductDetailUtil.getDouble(params.get("originalPrice"));
        productId = ProductDetailUtil.getLong(params.get("productId"));
        merchantId = ProductDetailUtil.getLong(params.get("merchantId"));
    }

    @Override
    public void initViews() {
        priceEt = (EditText) findViewById(R.id.price_off_price_value);
        tipTv = (TextView) findViewById(R.id.price_off_price_tip);
        noticeBtn = (Button) findViewById(R.id.price_off_price_notice_btn);


        // Concatenates the raw double, so an original price of 99 is shown with a trailing ".0".
        tipTv.setText("原价：" + originPrice);
        // Limits only the digits after the dot to DECIMAL_DIGITS; the integer part is not limited
        // here.
        priceEt.setFilters(new InputFilter[]{lengthfilter});
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String priceStr = editable.toString();
                if (!TextUtils.isEmpty(priceStr) && priceStr.startsWith(".")) {
                    // 首位为小数点，清空输入框
                    editable.clear();
                }
            }
        });
        noticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String desirePrice = priceEt.getText().toString();
                // Checks run in order: empty, equal to the original, above it. Only a strictly
                // lower price is sent; with an original of 50, entering 50 gives the "equal" toast
                // and 60 gives the "higher" toast.
                if (TextUtils.isEmpty(desirePrice)) {
                    UiUtil.showToast("请输入期望价格");
                } else if (Double.valueOf(desirePrice) == originPrice) {
                    UiUtil.showToast("您输入的价格等于原价，请重新输入");
                } else if (Double.valueOf(desirePrice) > originPrice) {
                    UiUtil.showToast("您输入的价格高于原价");
                } else {
                    // The reply is handled in handleMessage under HANDLER_MSG_KEEPPRICEREMINDADAPTER.
                    ApiUtil.keepPriceRemindAdapter(handler, productId, merchantId, desirePrice, mobilePhone);
                }
            }
        });
    }

    private void getUserMobileRequest() {
        showProgress();
        Request request = AppContext.newRequest();
        Type type = new TypeToken<ResultVO<ProductMyServiceResult<ProductUserVo>>>() {}.getType();
        request.applyParam("/samservice/mysammobile/user/getSamUserInfo", null, type);
        request.setHttpMethod("post");
        request.setCallBack(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ResultVO<ProductMyServiceResult<ProductUserVo>> result = (ResultVO<ProductMyServiceResult<ProductUserVo>>) msg.obj;
                // Without data, mobilePhone keeps its value; the callback returns false either
                // way.
                if (result.isOKHasData()) {
                    ProductUserVo user =result.getData().getResult();
                    if (user != null && !TextUtils.isEmpty(user.getValidMobilePhoneNum())) {
                        mobilePhone = user.getValidMobilePhoneNum();
                    }
                }
                cancelProgress();
                return false;
            }
        });
        request.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case ApiUtil.HANDLER_MSG_KEEPPRICEREMINDADAPTER:{
                ResultVO<HashMap<String, String>> res = (ResultVO<HashMap<String, String>>) msg.obj;
                if (res.isOKHasData()) {
                    HashMap<String, String> resultData = res.getData();
                    // -1 stands for a missing or non-numeric code. Integer.valueOf on a null
                    // string also throws NumberFormatException, so an absent "code" key ends up as
                    // -1 too.
                    int code = -1;
                    try {
                        code = Integer.valueOf(resultData.get("code"));
                    } catch (NumberFormatException e) {
                    }
                    String msgContent = resultData.get("msg");
                    // Codes 0 and 2 both count as success: the keyboard is hidden, the local
                    // price-change event is broadcast, and the screen finishes.
                    if (Integer.valueOf("0").equals(code) || Integer.valueOf("2").equals(code)) {
                        UiUtil.showToast("已设置降价通知");
                        UiUtil.hideInputMethod(priceEt);
                        AppContext.sendLocalEvent("cn.velveren.app.event.CHANGE_PRICE", null);
                        finish();
                    } else if (!TextUtils.isEmpty(msgContent)) {
                        UiUtil.showToast(msgContent);
                    } else {
                        UiUtil.showToast("设置失败，请稍后重试");
                    }
                } else if (!TextUtils.isEmpty(res.getRtn_msg())) {
                    UiUtil.showToast(res.getRtn_msg());
                } else {
                    UiUtil.showToast("设置失败，请稍后重试");
                }
            }
        }
        // Every message, matched or not, is also passed on to the base activity.
        super.handleMessage(msg);
    }

    //InputFilter
    InputFilter lengthfilter = new InputFilter() {

        // Returning null keeps the source as typed; returning a shorter subsequence keeps only
        // that part of it.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            CharSequence result = null;
            // Deletions arrive with an empty source and are always allowed.
            if (!"".equals(source.toString())) {
                // Checks the text that would result from this edit, so pasted text and edits
                // before the dot are measured by where they land.
                String full = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = full.indexOf('.');
                if (dot >= 0) {
                    // With dest "3.45", typing "6" at the end gives added = 3 - 2 = 1, and the source
                    // is cut to "" and rejected. With dest "3.4", added = 0 and the digit is kept.
                    int added = full.length() - dot - 1 - DECIMAL_DIGITS;
                    if (added > 0) {
                        // Pasting "789" after "3.4" gives "3.4789", so added = 6 - 1 - 1 - 2 = 2
                        // and only "7" is kept. Math.max stops the cut from reaching before start
                        // when added is larger than the inserted text.
                        result = source.subSequence(start, Math.max(start, end - added));
                    }
                }
            }
            return result;
        }
    };
}
