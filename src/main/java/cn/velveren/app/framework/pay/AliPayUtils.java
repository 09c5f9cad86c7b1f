/*
 * Builds a signed order string for Alipay secure pay from a PaySec configuration, sends it to the
 * server through PayUtils.createPaymentLog, then calls AliPay.pay on a background thread. The
 * result string comes back to the static mHandler as an RQF_PAY message, which toasts the outcome
 * and calls PayUtils.trackStateSuccess on success. startPay stores its activity in the static
 * mContext before the thread starts, and both the thread and the handler read it. mockPay only
 * shows a not-supported tip.
 */
package cn.velveren.app.framework.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.common.PaySec;
import cn.velveren.app.framework.security.Rsa;
import cn.velveren.app.framework.widget.MyToast;

import com.alipay.android.app.sdk.AliPay;

import java.net.URLEncoder;

/**
 * @ClassName: AliPayUtils.java
 * @Description: 支付宝支付
 */
public class AliPayUtils {
    /**
     * Message code that links the pay thread's message to the matching case in mHandler.
     */
    private static final int RQF_PAY = 1;
    
    /**
     * Replaced on every startPay call, so a result still pending from an earlier call is shown in
     * the latest activity.
     */
    private static BaseActivity mContext;
    
    /**
     * Used as the prefix of both subject and body, so for order 1234 they read "示例超市订单(1234)".
     */
    private static String partnerName = "示例超市订单";

    /**
     * Ignores its order arguments and only shows the not-supported tip.
     */
    public static void mockPay(Context context, int soID, double soAmt, int payTypeID) {
        MyToast.show(context,
                context.getResources().getString(R.string.checkout_thankyou_pay_notsupport_tip));
    }

    /**
     * start a checkout
     * 
     * @param context BaseActivity acting as the calling context
     * @param soID Sales Order ID
     * @param soAmt Sales Order amount
     */
    public static void startPay(BaseActivity context, int soID, double soAmt, int payTypeID,
            PaySec paySection) {
        mContext = context;
        // Built once so that the payment log and the call to AliPay.pay get the identical signed
        // string.
        final String orderInfo = buildSignedOrderInfo(paySection, soID, soAmt);
        // Log the payment before handing over to Alipay
        PayUtils.createPaymentLog(soID, soAmt, payTypeID, orderInfo);

        // AliPay.pay returns its result string directly, so it runs on a separate thread and the
        // result reaches the UI through mHandler.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                // 构造AliPay对象
                AliPay alipay = new AliPay(mContext, mHandler);

                // 调用支付接口
                String result = alipay.pay(orderInfo);

                // A null result is sent as is; the handler treats it as cancelled or failed.
                Message msg = new Message();
                msg.what = RQF_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        payThread.start();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first initialises
     * AliPayUtils, and handleMessage runs on that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY: {
                    // 支付宝支付完成后显示结果
                    String payResult = (String) msg.obj;
                    String resultStatus;
                    // A null result gets a fixed retry message instead of being parsed.
                    if (payResult == null)
                        resultStatus = "操作已取消或失败，请重试。";
                    else {
                        AliPayResult aliResult = new AliPayResult(payResult);
                        resultStatus = aliResult.getResult();
                    }

                    Toast.makeText(mContext, resultStatus, Toast.LENGTH_SHORT).show();

                    // Tracking happens only when the displayed text is exactly "操作成功"; the
                    // null-case text and every other result skip it.
                    if ("操作成功".equals(resultStatus)) {
                        /* 成功之后 track 支付成功 page state */
                        PayUtils.trackStateSuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Joins key="value" pairs with & in a fixed order. For example, soNumber 1234 and soAmt 99.5
     * give out_trade_no="1234" and total_fee="99.5", while 100 gives "100.0". The signature covers
     * everything up to _input_charset; sign and sign_type are appended afterwards, outside the
     * signed content.
     */
    private static String buildSignedOrderInfo(PaySec paySec, int soNumber, double soAmt) {
        // 合作商Partner ID
        String strOrderInfo = "partner=" + "\"" + paySec.getPartnerID() + "\"";

        strOrderInfo += "&";
        // 商户PID
        strOrderInfo += "seller_id=" + "\"" + paySec.getSellerID() + "\"";

        strOrderInfo += "&";
        // 商户订单号
        strOrderInfo += "out_trade_no=" + "\"" + String.valueOf(soNumber) + "\"";

        strOrderInfo += "&";
        // 商品名称
        strOrderInfo += "subject=" + "\"" + partnerName + "(" + String.valueOf(soNumber) + ")\"";

        strOrderInfo += "&";
        // 商品详情
        strOrderInfo += "body=" + "\"" + partnerName + "(" + String.valueOf(soNumber) + ")\"";

        strOrderInfo += "&";
        // 商品金额
        strOrderInfo += "total_fee=" + "\"" + Double.toString(soAmt) + "\"";

        strOrderInfo += "&";
        // Callback service, URL 编码
        strOrderInfo += "notify_url=" + "\"" + URLEncoder.encode(paySec.getCallBackUrl()) + "\"";

        // 接口名称
        strOrderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型
        strOrderInfo += "&payment_type=\"1\"";

        // 参数编码
        strOrderInfo += "&_input_charset=\"utf-8\"";

        // 签名并转码
        String orderInfo = sign(strOrderInfo, paySec);
        // Appended after the signature, so it is not part of the signed text.
        String sign_type = buildSignType();

        // 完整的订单信息
        strOrderInfo = strOrderInfo + "&sign=\"" + orderInfo + "\"&" + sign_type;
        // Ends with &sign="<encoded signature>"&sign_type="RSA".
        return strOrderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content 待签名订单信息
     */
    private static String sign(String content, PaySec paySec) {
        // Signs with the private key carried by the PaySec section, then URL-encodes the signature
        // so it can sit inside the quoted sign value.
        return URLEncoder.encode(Rsa.sign(content, paySec.getAsrPrivateKey()));
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private static String buildSignType() {
        // Fixed RSA, matching the Rsa.sign call used by sign.
        return "sign_type=\"RSA\"";
    }
}
