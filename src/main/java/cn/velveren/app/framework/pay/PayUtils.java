/*
 * Starts payment for an order by fetching the client configuration in the background and picking
 * the first PaySec section whose supported IDs include the chosen payment type. It hands off to
 * AliPayUtils or UPPayUtils depending on whether that section's name contains "alipay" or
 * "unionpay". It also records successful payments to Analytics, a call both pay flows make, and
 * writes a payment log to the server. The static mContext is set by startPay and read by
 * trackStateSuccess, so startPay must run before any success is tracked.
 */
package cn.velveren.app.framework.pay;

import android.os.AsyncTask;

import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.checkout.PaymentInfo;
import cn.velveren.app.entity.common.ClientConfiguration;
import cn.velveren.app.entity.common.PaySec;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.CheckOutService;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;

public class PayUtils {
    /**
     * Written by startPay and read by trackStateSuccess for evar43.
     */
    private static BaseActivity mContext;

    /**
     * start payment process
     * 
     * @param context Activity of current
     * @param soID sales order ID
     * @param soAmt sales order amount
     * @param payTypeID selected payment type ID
     */
    public static void startPay(BaseActivity context, int soID, double soAmt, int payTypeID,
            int companyCode) {
        mContext = context;

        // 显示加载动画
        context.showLoading("支付转接中，请稍候...");
        // The network call runs in doInBackground; the loading dialog is closed and the dispatch
        // happens in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, ClientConfiguration>() {
            @Override
            protected ClientConfiguration doInBackground(Void... params) {
                ClientConfiguration result = null;
                // Any of the three caught exceptions leaves result null, which onPostExecute
                // reports with the transfer-failure toast.
                try {
                    result = new CommonService().getConfiguration2(companyCode);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(ClientConfiguration result) {
                // 关闭动画，调用支付
                context.closeLoading();
                if (result != null) {
                    PaySec paySection = null;
                    // The first matching section in list order wins, and sections with null
                    // supported IDs are skipped. For payTypeID 7 with sections {3,5}, {7} and {7},
                    // the second one is chosen.
                    for (PaySec item : result.getPaySec()) {
                        if (item.getSupportPayIDs() != null) {
                            Boolean isSupport = false;
                            for (Integer id : item.getSupportPayIDs()) {
                                // id is unboxed to compare with the int payTypeID, so the
                                // comparison is by value.
                                if (id == payTypeID) {
                                    isSupport = true;
                                    break;
                                }
                            }
                            if (isSupport) {
                                paySection = item;
                                break;
                            }
                        }
                    }

                    if (paySection != null) {
                        // Lower-cased so that "AliPay" and "ALIPAY" both match. The alipay test
                        // comes first, and a matched section whose name contains neither word does
                        // nothing and shows no toast.
                        String payTypeName = paySection.getPayname().toLowerCase();
                        if (payTypeName.contains("alipay")) { // 支付宝
                            AliPayUtils
                                    .startPay(context, soID, soAmt, payTypeID, paySection);
                        } else if (payTypeName.contains("unionpay")) { // 银联
                            // Unlike the Alipay path, the UnionPay path does not receive the
                            // PaySec section.
                            UPPayUtils.startPay(context, soID, soAmt, payTypeID);
                        }
                    } else {
                        // Reached when no section lists payTypeID.
                        MyToast.show(
                                context,
                                "对不起，手机端目前不支持当前支付方式，请到网站上进行该订单的支付操作！");
                    }
                } else {
                    MyToast.show(context, "支付转接失败，请稍后重试！");
                }
            }
        }.execute();
    }

    /**
     * Track order pay success state in ADBE
     */
    public static void trackStateSuccess() {
        SamsStoreInfo samsStoreInfo = BaseService.getSwitchedStore();
        String storeName = samsStoreInfo.getShortName();
        // Reads the cached string under checkout_products; since it is removed at the end, a
        // second call without re-caching sends null products.
        String productInfo = (String) MyFileCache.getInstance().get("checkout_products");
        HashMap<String, Object> cdata = new HashMap<String, Object>();
        cdata.put("pagename", "购物流程:订单支付成功");
        cdata.put("channel", "购物流程:订单支付成功");
        cdata.put("prop1", storeName);
        cdata.put("evar2", storeName);
        cdata.put("prop4", "购物流程:订单支付成功");
        cdata.put("prop7", "购物流程:订单支付成功");
        cdata.put("prop8", "购物流程:订单支付成功");
        cdata.put("prop9", "购物流程:订单支付成功");
        cdata.put("product", "event24");
        cdata.put("&&products", productInfo);
        // Comes from the activity saved by the most recent startPay.
        cdata.put("evar43", mContext.getEvar43());
        cdata.put("evar54", StringUtil.getFormatDate());
        // The page name is passed together with the context-data map built above.
        Analytics.trackState("购物流程:订单支付成功", cdata);
        // 支付成功后，清空结算商品缓存
        MyFileCache.getInstance().remove("checkout_products");
    }
    /**
     * create payment log on the server
     * @param soID sales order ID
     * @param soAmt sales order amount
     * @param payTypeID payment type ID
     * @param orderInfo sales order log details
     */
    public static void createPaymentLog(final int soID, final double soAmt, final int payTypeID,
            String orderInfo) {
        // Action type 0 with the amount as String.valueOf(soAmt), so 99.5 becomes "99.5".
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setChangeActionType(0);
        paymentInfo.setEventMessage(orderInfo);
        paymentInfo.setPayAmount(String.valueOf(soAmt));
        paymentInfo.setPayTypeID(payTypeID);
        paymentInfo.setSOID(soID);
        // A final copy for the anonymous AsyncTask to capture.
        final PaymentInfo finalSo = paymentInfo;

        // start async task
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    new CheckOutService().createPaymentLog(finalSo);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                } catch (BizException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }
}
