/*
 * Runs the UnionPay flow. It asks PayService for a transaction number through MyAsyncTask; on
 * response code "00" it logs the payment and launches the UnionPay plugin with that number,
 * otherwise it toasts the server's message. doPay offers to install the plugin when launching
 * reports it missing. processPayResult maps the plugin's result string to a toast and a boolean,
 * and tracks success through PayUtils.
 */
package cn.velveren.app.framework.pay;

import android.app.Activity;
import android.content.DialogInterface;

import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.pay.UIPayResponseInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.PayService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;

public class UPPayUtils {

    private static Activity mActivity;
    /**
     * start a checkout
     * 
     * @param activity BaseActivity acting as the calling context
     * @param soID Sales order ID
     * @param soAmt Sales order amount
     * @param payTypeID Payment type ID
     */
    public static void startPay(final BaseActivity activity, final int soID, final double soAmt,
            final int payTypeID) {
        mActivity = activity;
        activity.showLoading("正在获取中国银联交易流水号,请稍候...");

        new MyAsyncTask<UIPayResponseInfo>(activity) {

            @Override
            public UIPayResponseInfo callService() throws IOException, JsonParseException,
                    BizException, ServiceException {
                return new PayService().requestPaySequence(soID,
                        payTypeID);
            }

            @Override
            public void onLoaded(UIPayResponseInfo result) throws Exception {

                activity.closeLoading();

                String errorMsg = "";
                // Only "00" counts as success; any other code, including null, falls through to
                // the error message.
                if ("00".equals(result.RespCode)) {
                    // The log is written before the plugin starts, with event message
                    // "UnionPay:SO#1234" for order 1234.
                    PayUtils.createPaymentLog(soID, soAmt, payTypeID, "UnionPay:SO#" + String.valueOf(soID));
                    UPPayUtils.doPay(activity, result.TransNumber);
                    return;
                }

                // Prefers the server's RespMsg and falls back to fixed text, so errorMsg is
                // non-empty on both branches and the toast below always shows.
                if (!StringUtil.isEmpty(result.RespMsg)) {
                    errorMsg = result.RespMsg;
                } else {
                    errorMsg = "操作失败!";
                }
                if (!StringUtil.isEmpty(errorMsg)) {
                    MyToast.show(activity, errorMsg);
                }
            }
        }.executeTask();
    }

    /**
     * start UnionPay process
     * 
     * @param activity
     * @param sn
     */
    private static void doPay(final Activity activity, String sn) {
        // Passes null for the two middle arguments and takes the mode from BaseService.UPPay_Mode;
        // only a return of -1 is acted on.
        int ret = UPPayAssistEx.startPay(activity, null, null, sn, BaseService.UPPay_Mode);
        // -1: UnionPay plugin not installed
        if (ret == -1) {
            // 未安装银联安全支付控件，提示安装
            final String msg = "未安装银联安全支付控件，立即安装？";
            // Only the confirm button has a listener, which starts the plugin install; the
            // negative button gets null.
            DialogUtil.getConfirmAlertDialogWithNegativeBtn(activity, null, msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UPPayAssistEx.installUPPayPlugin(activity);
                        }
                    }, null).show();
        }
    }

    /**
     * process the pay callback result
     * 
     * @param activity
     * @param str
     */
    public static Boolean processPayResult(final Activity activity, String str) {
        // 支付返回结果
        Boolean flag = true;
        // Matching ignores case: "success" returns true, toasts and tracks; "cancel" and "fail"
        // return false with their own toasts; any other string returns false silently.
        if (str.equalsIgnoreCase("success")) {
            flag = true;
            MyToast.show(activity, "支付成功。");
            PayUtils.trackStateSuccess();
        } else {
            flag = false;
            if (str.equalsIgnoreCase("cancel")) {
                MyToast.show(activity, "您取消了支付操作。");
            } else if (str.equalsIgnoreCase("fail")) {
                MyToast.show(activity, "支付失败。");
            }
        }
        return flag;
    }
}
