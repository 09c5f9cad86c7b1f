/*
 * Shows the outcome screen after an order is submitted or paid online, and routes the user onward
 * from it. handleIntent reads URL parameters into flags, loadData uses them to pick one of four
 * states (cash-on-delivery submitted, paid, result pending, failed) and fills the icon, text,
 * title and button label, and onClick reads the same flags to route the button and the back
 * control. The flags are set once in onCreate before loadData runs. After a failed online payment
 * with pay input, the button rebuilds the pay parameters and reopens the online pay page; in the
 * other cases it opens the order detail page.
 */
package com.mivilor.main.sam.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.MyyhdOnLinePayInputVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付完成页
 */
public class CheckoutPayCompletedActivity extends MainActivity {

    /**
     * 完成页标记图片
     */
    private ImageView completionIcon;

    /**
     * 完成页文本
     */
    private TextView completionText;

    /**
     * 完成页按钮
     */
    private TextView completionButton;

    /**
     * 是否会员购买订单
     */
    private boolean isMembershipOrder = false;

    /**
     * Parsed from the isCheckOut URL parameter. Together with isMembershipOrder it decides whether
     * back opens the membership card purchase page, and it is forwarded as "true" on repay.
     */
    private boolean isCheckOut = false;

    /**
     * 订单号
     */
    private String orderCode = "";

    /**
     * 是否需要支付
     */
    private boolean needPay = false;

    /**
     * 是否支付成功
     */
    private boolean paySucceed = false;

    /**
     * 是否支付结果待确认
     */
    private boolean confirmPayResult = false;

    /**
     * 在线支付实体类
     */
    private MyyhdOnLinePayInputVo inputVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_pay_completion);
        setActionBar();
        setOnclickListener(mLeftOperationTv);
        // Views must exist before loadData, which writes into them.
        initViews();
        // Flags must be parsed before loadData, because loadData only reads them.
        handleIntent();
        loadData();
    }

    @Override
    public void initViews() {
        completionIcon = (ImageView) findViewById(R.id.pay_checkout_pay_completion_icon);
        completionText = (TextView) findViewById(R.id.pay_checkout_pay_completion_text);
        completionButton = (TextView) findViewById(R.id.pay_checkout_pay_completion_button);
        setOnclickListener(completionButton);
    }

    @Override
    public void handleIntent() {
        Map<String, String> paramsMap = getUrlParam();
        // Each flag keeps its default when its parameter is missing or empty. Boolean.parseBoolean
        // gives true only for "true" (ignoring case), so values such as "1" or "yes" read as
        // false.
        if (!TextUtils.isEmpty(paramsMap.get("orderCode"))) {
            orderCode = paramsMap.get("orderCode");
        }
        if (!TextUtils.isEmpty(paramsMap.get("needPay"))) {
            needPay = Boolean.parseBoolean(paramsMap.get("needPay"));
        }
        // Payment details are read only when needPay is true. For a cash-on-delivery order,
        // paySucceed, confirmPayResult and inputVo stay false, false and null.
        if (needPay) {
            if (!TextUtils.isEmpty(paramsMap.get("paySucceed"))) {
                paySucceed = Boolean.parseBoolean(paramsMap.get("paySucceed"));
            }
            if (!TextUtils.isEmpty(paramsMap.get("confirmPayResult"))) {
                confirmPayResult = Boolean.parseBoolean(paramsMap.get("confirmPayResult"));
            }
            if (!TextUtils.isEmpty(paramsMap.get("onlinePayInputVo"))) {
                // Gson parses the onlinePayInputVo parameter from JSON into the pay input used by
                // the repay branch of onClick. If the parameter is absent, inputVo stays null.
                inputVo = (MyyhdOnLinePayInputVo) DataHelper.gson.fromJson(paramsMap.get("onlinePayInputVo"), new TypeToken<MyyhdOnLinePayInputVo>() {
                }.getType());
            }
        }
        if (!TextUtils.isEmpty(paramsMap.get("isMembershipOrder"))) {
            isMembershipOrder = Boolean.parseBoolean(paramsMap.get("isMembershipOrder"));
        }

        if (!TextUtils.isEmpty(paramsMap.get("isCheckOut"))) {
            isCheckOut = Boolean.parseBoolean(paramsMap.get("isCheckOut"));
        }
    }

    private void loadData() {
        // States are checked in a fixed priority: no payment first, then paySucceed, then
        // confirmPayResult. If paySucceed and confirmPayResult are both true, the success state
        // wins.
        if (!needPay) {
            //COD下单成功
            completionIcon.setImageResource(R.drawable.pay_submit_success_icon);//提交成功图标
            completionText.setText(getString(R.string.checkout_order_submit));
            mTitleName.setText(getString(R.string.checkout_order_submit));
            completionButton.setText(getString(R.string.checkout_look_order_detail));
            PayTracker.track_general_codsubmission();//COD订单提交成功
        } else {
            if (paySucceed) {
                //在线支付成功
                PayTracker.track_general_paymentresult();//支付成功
                completionIcon.setImageResource(R.drawable.pay_success_icon);//支付成功图标
                completionText.setText(getString(R.string.checkout_order_pay_success));
                mTitleName.setText(getString(R.string.checkout_order_pay_success));
                completionButton.setText(getString(R.string.checkout_look_order_detail));
            } else if (confirmPayResult) {
                //支付结果待确认
                completionIcon.setImageResource(R.drawable.pay_success_icon);//支付结果待确认图标
                // Unlike the other three states, the pending state sends no tracking event.
                completionText.setText(getString(R.string.checkout_confirm_pay_result));
                mTitleName.setText(getString(R.string.checkout_confirm_pay_result));
                completionButton.setText(getString(R.string.checkout_look_order_detail));
            } else {
                //在线支付失败
                PayTracker.track_general_paymentfailed_repay();//支付失败重新支付
                completionIcon.setImageResource(R.drawable.pay_failed_icon);//支付失败图标
                completionText.setText(getString(R.string.checkout_pay_fail));
                mTitleName.setText(getString(R.string.checkout_pay_fail));
                // Only the failure state labels the button as repay. onClick takes the repay path
                // for it only when inputVo is present.
                completionButton.setText(getString(R.string.checkout_repay));
            }
        }
    }

    @Override
    public void onClick(View v) {
        //重新支付、查看订单详情
        if (v.getId() == R.id.pay_checkout_pay_completion_button) {
            // This matches the non-failure states in loadData, where the button reads "order
            // detail". Only a failed online payment with pay input reaches the repay branch;
            // without pay input the order detail page is opened instead.
            if (!needPay || paySucceed || confirmPayResult || inputVo == null) {
                // orderCode is sent under the orderId key, with this page named as the source, and
                // this page is then finished.
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("orderId", orderCode);
                Intent intent = getUrlIntent("sam://orderDetail", "sam://paycompleted", paramsMap);
                startActivity(intent);
                finish();
            } else {
                //重新支付
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                // Each pay field is copied only when set. Strings must be non-empty and boxed
                // numbers non-null, so the pay page receives only the keys that inputVo carries.
                if (!TextUtils.isEmpty(inputVo.getOrderCode())) {
                    paramsMap.put("orderCode", inputVo.getOrderCode());
                }
                if (inputVo.getOrderId() != null) {
                    paramsMap.put("orderId", String.valueOf(inputVo.getOrderId()));
                }
                if (inputVo.getOrderType() != null) {
                    paramsMap.put("orderType", String.valueOf(inputVo.getOrderType()));
                }
                if (!TextUtils.isEmpty(inputVo.getAppId())) {
                    paramsMap.put("appId", inputVo.getAppId());
                }
                if (inputVo.getBusiType() != null) {
                    paramsMap.put("busiType", String.valueOf(inputVo.getBusiType()));
                }
                if (!TextUtils.isEmpty(inputVo.getGatewayCode())) {
                    paramsMap.put("gatewayCode", inputVo.getGatewayCode());
                }
                if (inputVo.getGatewayId() != null) {
                    paramsMap.put("gatewayId", String.valueOf(inputVo.getGatewayId()));
                }
                if (!TextUtils.isEmpty(inputVo.getAmount())) {
                    paramsMap.put("amount", inputVo.getAmount());
                }
                if (!TextUtils.isEmpty(inputVo.getDeliveryFee())) {
                    paramsMap.put("deliveryFee", inputVo.getDeliveryFee());
                }
                if (!TextUtils.isEmpty(inputVo.getTravelBaggageTax())) {
                    paramsMap.put("travelBaggageTax", inputVo.getTravelBaggageTax());
                }
                // The membership and checkout flags are added only when true. When false, their
                // keys are left out entirely.
                if (isMembershipOrder) {
                    paramsMap.put("isMembershipOrder", "true");
                }
                if (isCheckOut) {
                    paramsMap.put("isCheckOut", "true");
                }
                Intent intent = getUrlIntent("sam://waponlinepay", "sam://paycompleted", paramsMap);
                startActivity(intent);
                finish();
            }
        }
        // For back, if the page came from order detail or is a membership order, it closes itself,
        // except that a membership checkout opens the membership card purchase page instead. Any
        // other source opens order detail for orderCode and then finishes.
        if (v.getId() == R.id.left_operation_tv) {
            Map<String, String> paramsMap = getUrlParam();
            // "from" is read again from the URL parameters on each click; it is not stored in a
            // field.
            String fromOrder = paramsMap.get("from");
            if ("sam://orderDetail".equals(fromOrder) || isMembershipOrder) {
                if (isCheckOut && isMembershipOrder) {
                    // This page is not finished here, so it stays on the stack beneath the
                    // purchase page.
                    Intent intent = getUrlIntent("sam://myclubcardbuy", "sam://choosepaymenttype", null);
                    startActivity(intent);
                } else {
                    finish();
                }
            } else {
                HashMap<String, String> paramsMap2 = new HashMap<String, String>();
                paramsMap2.put("orderId", String.valueOf(orderCode));
                Intent intent = getUrlIntent("sam://orderDetail", "sam://waponlinepay", paramsMap2);
                startActivity(intent);
                finish();
            }
        }
    }
}
