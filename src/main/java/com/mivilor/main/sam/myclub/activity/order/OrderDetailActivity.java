/*
 * Shows one order's full details and lets the user pay, cancel, delete, comment on it or open a
 * consultation. onCreate reads the order code from the launch parameters. Every onResume then
 * fires three asynchronous requests (detail, tracking log, invoice) through OrderRequestUtils with
 * this activity's handler. The replies come back as messages to handleMessage, which fills each
 * section on its own, so the replies may arrive in any order. The detail reply stores orderVo and
 * drives updateOrderDetailView, which fills the address, amounts, product rows and bottom buttons.
 * Cancel and delete are confirm-dialog chains whose replies clear an in-flight flag and then
 * either reload the details or close the page.
 */
package com.mivilor.main.sam.myclub.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.CommentActivity;
import com.mivilor.main.sam.myclub.util.DateFormatUtil;
import com.mivilor.main.sam.myclub.util.OrderRequestUtils;
import com.mivilor.main.sam.myclub.view.StateView;
import com.mivilor.main.sam.myclub.vo.order.InvoiceVo;
import com.mivilor.main.sam.myclub.vo.order.OnlineItemOrderVo;
import com.mivilor.main.sam.myclub.vo.order.OnlineOrderVo;
import com.mivilor.main.sam.myclub.vo.order.OrderCancelReasonVo;
import com.mivilor.main.sam.myclub.vo.order.OrderCancelVo;
import com.mivilor.main.sam.myclub.vo.order.OrderStatusTrackVo;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;
import com.mivilor.main.sam.tracker.MyClubTracker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends MainActivity {
    private LinearLayout llProduct, llProductContent;
    private LinearLayout llAllProductBtn;
    private LinearLayout llOrderStatus;
    private LinearLayout llSelfPickup;//自提信息展示
    private LinearLayout llCheckAccountInfo;
    private LinearLayout llOrderDetailRoot;
    private LinearLayout llBottomBar;
    private LinearLayout llPromotionDiscount;//活动优惠金额
    private LinearLayout llCouponAmount;//优惠券金额
    private ScrollView scrollView;
    private TextView tvCheckAccountInfo;
    private TextView tvOrderStatusLog, tvOrderStatusTime;
    private TextView tvReceiverName;
    private TextView tvReceiverMob, tvReceiverAdr; // 收货人手机号和地址
    private TextView tvPickupTime, tvPickupAdr; //自提时间和地址
    private TextView tvOrderNo;
    private TextView tvOrderTime, tvOrderPayMethod, tvOrderDeliveryMethod;
    private TextView tvInvoiceInfo;
    private TextView tvProductAmount, tvDeliveryAmount;
    private TextView tvPromotionDiscount;//活动优惠金额
    private TextView tvCouponAmount;//优惠券金额
    private TextView tvAccruedAmount;//实付款项
    private TextView tvOrderCancel, tvOrderPay, tvComment, tvDelete;
    private TextView tvIm;

    /**
     * Latest order from the detail request. It is null until the first successful reply and is
     * replaced on every refresh; the check-account, pay, comment and consultation handlers read
     * it.
     */
    private OnlineOrderVo orderVo;
    /**
     * Full item list of the current order. productOrderVos is only ever filled from the start of
     * this list, so a row index in one names the same item in the other.
     */
    private List<OnlineItemOrderVo> itemOrderVos;
    private List<OnlineItemOrderVo> productOrderVos;//当前展示的产品列表
    private StateView stateView;
    /**
     * Order code parsed by handleIntent. -1 marks a missing or unparsable value, which makes
     * requestDetails close the page.
     */
    private long orderCode;
    /**
     * soId copied from the latest detail reply; the delete dialog sends nothing while it is null.
     */
    private Long orderId;
    /**
     * Set when the payment screen is launched, so the next onResume sends the order-update event
     * once and then clears it.
     */
    private boolean onResumeFromPay;//因支付变化而变化
    /**
     * Cancel mode sent with the cancel request. updateOrderDetailView sets it to 0 when the
     * order's cancel flag is 1 and to 1 when the flag is 2; otherwise it keeps its last value,
     * starting at 1.
     */
    private int isApplyCancelOrder = 1;
    /**
     * isDeleting and isCancelling stay true from the confirm tap until the matching reply arrives.
     * Meanwhile, further taps only show a busy toast instead of sending a second request.
     */
    private boolean isDeleting = false;
    private boolean isCancelling = false;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.myclub_order_detail_activity);

        // handleIntent runs first so orderCode is set before onResume triggers the first
        // requestDetails. initViews must come before initActions, which attaches listeners to the
        // views looked up there.
        handleIntent();
        initActionBar();
        initViews();
        initActions();
    }
    private void initActionBar() {
        setActionBar();
        mTitleName.setText("订单详情");
    }

    @Override
    public void initViews() {
        // Both lists are created here so that onClick and updateProduct see empty lists, not null,
        // before the first detail reply arrives.
        itemOrderVos = new ArrayList<OnlineItemOrderVo>();
        productOrderVos=new ArrayList<OnlineItemOrderVo>();

        llProduct = (LinearLayout) $(R.id.ll_product);
        llProductContent = (LinearLayout) $(R.id.ll_product_content);
        llAllProductBtn = (LinearLayout) $(R.id.ll_all_product);

        llOrderStatus = (LinearLayout) $(R.id.ll_order_status);
        tvCheckAccountInfo = (TextView)$(R.id.tv_check_account_info);
        stateView = (StateView) $(R.id.state_view);
        tvReceiverName = (TextView) $(R.id.tv_receiver_name);
        tvReceiverMob = (TextView) $(R.id.tv_receiver_mob);
        tvReceiverAdr = (TextView) $(R.id.tv_receiver_address);
        tvOrderStatusLog = (TextView) $(R.id.tv_order_status_log);
        tvOrderStatusTime = (TextView) $(R.id.tv_order_status_time);

        llSelfPickup = (LinearLayout) $(R.id.ll_self_pickup);
        tvPickupTime = (TextView) $(R.id.tv_self_pickup_time);
        tvPickupAdr = (TextView) $(R.id.tv_self_pickup_address);

        llCheckAccountInfo = (LinearLayout)$(R.id.ll_check_account_info);
        tvOrderNo = (TextView) $(R.id.tv_order_no);
        tvOrderTime = (TextView) $(R.id.tv_order_time);
        tvOrderPayMethod = (TextView) $(R.id.tv_order_pay_method);
        tvOrderDeliveryMethod = (TextView) $(R.id.tv_order_delivery_method);
        tvInvoiceInfo = (TextView) $(R.id.tv_invoice_info);
        llOrderDetailRoot = (LinearLayout) $(R.id.ll_order_detail_content);

        tvProductAmount = (TextView) $(R.id.tv_product_amount);
        tvDeliveryAmount = (TextView) $(R.id.tv_delivery_amount);
        tvPromotionDiscount = (TextView) $(R.id.tv_promotion_discount);
        tvCouponAmount = (TextView) $(R.id.tv_coupon_amount);
        tvAccruedAmount = (TextView) $(R.id.tv_accrued_amount);
        scrollView = (ScrollView) $(R.id.scroll);
        llPromotionDiscount=(LinearLayout)$(R.id.ll_promotion_discount);
        llCouponAmount=(LinearLayout)$(R.id.ll_coupon_amount);

        tvOrderCancel = (TextView) $(R.id.tv_order_cancel);
        tvOrderPay = (TextView) $(R.id.tv_order_pay);
        llBottomBar = (LinearLayout) $(R.id.ll_bottom_bar);
        tvComment = (TextView) $(R.id.tv_comment);
        tvDelete = (TextView) $(R.id.tv_delete);
        tvIm=(TextView)$(R.id.tv_im);
    }

    /**
     * Only these four views route through onClick. The bottom-bar buttons get their own listeners
     * in updateOrderDetailView, once the order's flags are known.
     */
    private void initActions() {
        setOnclickListener(tvCheckAccountInfo);
        setOnclickListener(llOrderStatus);
        setOnclickListener(llAllProductBtn);
        setOnclickListener(tvIm);
    }

    @Override
    public void onResume() {
        // Details are requested on every resume, not only on creation, so returning from the
        // payment, transfer-info or comment screens shows the current status and buttons.
        MyClubTracker.trackOrderDetailPage();
        requestDetails();
        // Sends the local order-update event once after a return from the payment screen. Clearing
        // the flag first keeps later resumes from sending it again.
        if (onResumeFromPay) {
            onResumeFromPay = false;
            AppContext.sendLocalEvent("cn.velveren.app.event.ORDER_UPDATE", null);
        }
        super.onResume();
    }

    private void requestDetails() {
        // -1 is the value handleIntent stores for a missing or bad code; the page shows a toast
        // and closes instead of sending requests.
        if (orderCode == -1) {
            UiUtil.showShortToast("订单号为空");
            finish();
        } else {
            // The three requests are independent. Each reply is handled by its own case in
            // handleMessage and touches only its own section of the page.
            OrderRequestUtils.sendOrderDetailRequest(handler, String.valueOf(orderCode));
            OrderRequestUtils.sendOrderTrackRequest(handler, String.valueOf(orderCode));
            OrderRequestUtils.sendInvoiceInfoRequest(handler, orderCode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_check_account_info) {
            Intent intent=new Intent(OrderDetailActivity.this,TransferAccountInfoActivity.class);
            intent.putExtra("orderCode",orderCode);
            // Reads orderVo, so it expects a detail reply to have arrived. The amount is passed as
            // text with exactly two decimals, e.g. 99.5 becomes "99.50".
            intent.putExtra("payAmount",new DecimalFormat("0.00").format(orderVo.getCalOrderAmount()));
            intent.putExtra("merchantId",orderVo.getMerchantId());
            startActivity(intent);
        } else if (id == R.id.ll_order_status) {//订单状态
            Intent intent2 = new Intent(OrderDetailActivity.this, OrderStatusActivity.class);
            intent2.putExtra("orderCode", String.valueOf(orderCode));
            startActivity(intent2);
        } else if (id == R.id.ll_all_product) {
            // Replaces the three-row preview with the full list and hides the button. With an
            // empty item list the tap does nothing.
            if (itemOrderVos.size() > 0) {
                productOrderVos.clear();
                productOrderVos.addAll(itemOrderVos);
                llAllProductBtn.setVisibility(View.GONE);///隐藏浏览全部商品按钮
                updateProduct();
            }
        } else if (id == R.id.tv_im) {//咨询
            gotoIm();
        }
    }

    /**
     * Does nothing until a detail reply has set orderVo. It passes the merchant id and order code,
     * plus fixed site and position values, to the consultation screen.
     */
    private void gotoIm(){
        if(orderVo!=null){
            HashMap<String,String> params =new HashMap<String,String>();
            params.put("merchantId",String.valueOf(orderVo.getMerchantId()));
            params.put("orderCode",orderVo.getOrderCode());
            params.put("mcSiteId","4");
            params.put("positionId","31");
            Intent intent = getUrlIntent("sam://callcenter", "sam://orderDetail", params);
            AppContext.startActivity(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case returns early on success, so super.handleMessage only receives failed replies
        // and message types not handled here.
        switch (msg.what) {
            case OrderRequestUtils.ORDER_DETAIL: {//订单详情
                // The state view is hidden on any detail reply. setWarning is called on it with a
                // reason only when the reply turns out unusable.
                stateView.setVisibility(View.GONE);
                ResultVO<ServiceResultVo<OnlineOrderVo>> detailVO = (ResultVO<ServiceResultVo<OnlineOrderVo>>) msg.obj;
                // Every level of the reply is null-checked. Any missing level falls through to the
                // failure branch, which picks the no-network text when offline and the generic
                // failure text otherwise.
                if (detailVO != null && detailVO.isOKHasData()) {
                    ServiceResultVo<OnlineOrderVo> srVo = detailVO.getData();
                    if (srVo != null) {
                        OnlineOrderVo ooVo = srVo.getResult();
                        if (ooVo != null) {
                            orderVo = ooVo;
                            llOrderDetailRoot.setVisibility(View.VISIBLE);
                            updateOrderDetailView();
                            return;
                        }
                    }
                }
                if (!NetWorkUtil.isConnectNet(this)) {
                    llOrderDetailRoot.setVisibility(View.GONE);
                    stateView.setWarning("无网络连接");
                } else {
                    llOrderDetailRoot.setVisibility(View.GONE);
                    stateView.setWarning("订单详情获取失败");
                }
                break;
            }
            case OrderRequestUtils.ORDER_TRACK_LOG: {//订单跟踪
                ResultVO<ServiceResultVo<Map<String, List<OrderStatusTrackVo>>>> trackVo =
                        (ResultVO<ServiceResultVo<Map<String, List<OrderStatusTrackVo>>>>) msg.obj;

                if (trackVo != null && trackVo.isOKHasData()) {
                    ServiceResultVo<Map<String, List<OrderStatusTrackVo>>> srVo = trackVo.getData();
                    if (srVo != null) {
                        Map<String, List<OrderStatusTrackVo>> map = srVo.getResult();
                        if (map != null) {
                            // The result map is keyed by order code, and the key comes from the
                            // message's data bundle rather than from the orderCode field. Only the
                            // first list entry is shown, as its day and time joined by one space.
                            List<OrderStatusTrackVo> osList = map.get(msg.getData().get("orderCode"));
                            if (osList != null && osList.size() > 0) {
                                OrderStatusTrackVo ostVo = osList.get(0);
                                String date = String.format("%s %s", ostVo.getOprDay(), ostVo.getOprTime());
                                String content = ostVo.getOprContent();
                                tvOrderStatusLog.setVisibility(View.VISIBLE);
                                tvOrderStatusTime.setVisibility(View.VISIBLE);
                                tvOrderStatusLog.setText(content);
                                tvOrderStatusTime.setText(date);
                                return;
                            }
                        }
                    }
                }
                // A missing level or an empty list shows the no-tracking text and hides the time
                // line.
                tvOrderStatusLog.setVisibility(View.VISIBLE);
                tvOrderStatusTime.setVisibility(View.GONE);
                tvOrderStatusLog.setText("无订单跟踪信息");
                break;
            }
            case OrderRequestUtils.ORDER_INVOICE_INFO: {//发票
                ResultVO<ServiceResultVo<InvoiceVo>> iVo = (ResultVO<ServiceResultVo<InvoiceVo>>) msg.obj;
                if (iVo != null && iVo.isOKHasData()) {
                    ServiceResultVo<InvoiceVo> srVo = iVo.getData();
                    if (srVo != null) {
                        List<InvoiceVo> invoiceVos = srVo.getResultList();
                        // If the reply is OK, an empty list or a blank title both show the
                        // no-invoice text. Only a reply that is not OK, or that lacks data, shows
                        // the load-failure text.
                        if (invoiceVos != null && invoiceVos.size() > 0) {
                            String title = invoiceVos.get(0).getTitle();
                            Integer type = invoiceVos.get(0).getInvoiceType();//发票类型（普通发票:0、电子发票:1）
                            if (TextUtils.isEmpty(title)) {
                                tvInvoiceInfo.setText("不需要发票");
                            } else {
                                String typeStr = "普通发票";
                                // Type 1 gets the electronic label and anything else, including
                                // null, gets the normal label. The label is put after the title in
                                // spaced parentheses, e.g. title "ABC" with type 1 shows "ABC ( "
                                // plus the electronic label plus " )".
                                if (type != null && type == 1) {
                                    typeStr = "电子发票";
                                }
                                tvInvoiceInfo.setText(title + String.format(" ( %s )", typeStr));
                            }
                        } else {
                            tvInvoiceInfo.setText("不需要发票");
                        }
                        return;
                    }
                }
                tvInvoiceInfo.setText("发票获取失败");
                break;
            }
            case OrderRequestUtils.ORDER_CANCEL_REASON: {//取消原因获取
                ResultVO<ServiceResultVo<OrderCancelReasonVo>> rstCancelReasonVo = (ResultVO<ServiceResultVo<OrderCancelReasonVo>>) msg.obj;
                if (rstCancelReasonVo != null && rstCancelReasonVo.isOKHasData()) {
                    ServiceResultVo<OrderCancelReasonVo> srVo = rstCancelReasonVo.getData();
                    if (srVo != null) {
                        List<OrderCancelReasonVo> list = srVo.getResultList();
                        // Only the first reason returned is used. Its id and description are sent,
                        // together with the order's soId and isApplyCancelOrder, as the real
                        // cancel request; this reply is the second step of the chain that
                        // cancelOrder starts.
                        if (list != null && list.size() > 0) {
                            OrderCancelReasonVo ocrVo = list.get(0);
                            if (ocrVo != null) {
                                Long id = ocrVo.getId();
                                String desc = ocrVo.getDescription();
                                if (id != null && !TextUtils.isEmpty(desc)) {//如果其中一个为无效值,则不发送取消请求
                                    OrderRequestUtils.sendCancelOrderRequest(handler, orderVo.getSoId(), id.intValue(), desc, isApplyCancelOrder);
                                    return;
                                }
                            }
                        }
                    }
                }
                // The chain ends here, so isCancelling must be cleared or the cancel button would
                // keep showing the busy toast. The failure toast is skipped when offline.
                isCancelling = false;
                if (NetWorkUtil.isConnectNet(this)) {
                    UiUtil.showShortToast("订单取消失败");
                }
                break;
            }
            case OrderRequestUtils.ORDER_CANCEL: {//取消订单
                // Cleared before anything else, so every outcome of the cancel reply, including
                // failure, re-enables the cancel button.
                isCancelling = false;
                ResultVO<ServiceResultVo<OrderCancelVo>> ocRstVo = (ResultVO<ServiceResultVo<OrderCancelVo>>) msg.obj;
                if (ocRstVo != null && ocRstVo.isOKHasData()) {
                    ServiceResultVo<OrderCancelVo> srVo = ocRstVo.getData();
                    if (srVo != null) {
                        List<OrderCancelVo> ocVos = srVo.getResultList();
                        if (ocVos != null && ocVos.size() > 0) {
                            OrderCancelVo ocVo = ocVos.get(0);
                            if (ocVo != null) {
                                Boolean isCancelled = ocVo.getIsCancelled();//是否成功取消订单
                                String rtnInfo = ocVo.getReturnInfo();
                                // Any non-empty return message is shown as a long toast, whether
                                // the cancel succeeded or not.
                                if (!TextUtils.isEmpty(rtnInfo)) {
                                    UiUtil.showLongToast(rtnInfo);
                                }
                                // Only an explicit false stops here. A null flag counts as
                                // success: the update event is sent and the details are reloaded,
                                // which redraws the buttons for the new status.
                                if (isCancelled != null && !isCancelled) {
                                    return;
                                }
                                AppContext.sendLocalEvent("cn.velveren.app.event.ORDER_UPDATE", null);
                                requestDetails();
                                return;
                            }
                        }
                    }
                }
                if (NetWorkUtil.isConnectNet(this)) {
                    UiUtil.showShortToast("订单取消失败");
                }
                break;
            }
            case OrderRequestUtils.ORDER_DELETE: {//删除订单
                // Cleared first so that a failed or malformed delete reply still lets the user try
                // again.
                isDeleting = false;
                ResultVO<ServiceResultVo<Integer>> deleteRst = (ResultVO<ServiceResultVo<Integer>>) msg.obj;
                if (deleteRst != null && deleteRst.isOKHasData()) {
                    ServiceResultVo<Integer> srVo = deleteRst.getData();
                    if (srVo != null) {
                        Integer isDeleted = srVo.getResult();//0 失败，非0 成功
                        // A null result also counts as failure. On success the update event is
                        // sent and the page closes.
                        if (isDeleted != null && isDeleted != 0) {
                            UiUtil.showShortToast("订单删除成功");
                            AppContext.sendLocalEvent("cn.velveren.app.event.ORDER_UPDATE", null);
                            finish();
                            return;
                        }
                        UiUtil.showShortToast("订单删除失败");
                        return;
                    }
                }
                if (NetWorkUtil.isConnectNet(this)) {
                    UiUtil.showShortToast("订单删除失败");
                }
                break;
            }
        }
        super.handleMessage(msg);
    }

    private void cancelOrder() {
        // First step of the cancel chain. Confirming only fetches the cancel reasons; the cancel
        // itself is sent from the ORDER_CANCEL_REASON case.
        DialogUtil.showDialog(this, "确定取消订单？", null, "确定", "取消",
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int which) {
                        //取消订单请求
                        isCancelling = true;
                        OrderRequestUtils.sendOrderCancelReasonRequest(handler);
                    }
                }, new DialogUtil.NegativeButtonClickListener() {
                    @Override
                    public void setNegativeButton(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void deleteOrder() {
        // Confirming sends the delete only once a detail reply has set orderId. Before that the
        // dialog closes and nothing is sent.
        DialogUtil.showDialog(this, "确定删除订单？", null, "删除", "取消",
                new DialogUtil.PositiveButtonClickListener() {
                    @Override
                    public void setPositiveButton(DialogInterface dialog, int which) {
                        //删除订单请求
                        if (orderId != null) {
                            isDeleting = true;
                            OrderRequestUtils.sendDeleteOrderRequest(handler, orderId);
                        }
                    }
                }, new DialogUtil.NegativeButtonClickListener() {
                    @Override
                    public void setNegativeButton(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fills every section from orderVo in one pass and runs on each successful detail reply. That
     * is why each branch sets visibility both ways instead of relying on the layout's starting
     * state.
     */
    private void updateOrderDetailView() {
        if (orderVo != null) {
            // Stored on its own because deleteOrder reads orderId, while the pay and comment
            // handlers read orderVo directly.
            orderId = orderVo.getSoId();
            //更新基本信息
            tvReceiverName.setText(orderVo.getGoodReceiverName());//设置收货人名
            String rcvMob = orderVo.getReceiverMobile();
            String rcvPhone = orderVo.getReceiverPhone();
            tvReceiverMob.setText(formatMobileForMask(rcvMob, rcvPhone));//加星的手机号
            //判断是自提还是非自提
            boolean isSelfPickup = false;
            // These are the same two delivery codes that getDeliveryMethodWithTypeId labels as
            // store pickup. Such orders show the address and time in the pickup block instead of
            // the receiver address line.
            if (orderVo.getDeliveryMethodType() != null  //非空
                    &&(orderVo.getDeliveryMethodType() == 50002  //为50002
                    || orderVo.getDeliveryMethodType() == 50003) ) //或者为50003
                isSelfPickup = true;
            // Missing province, city or county parts become empty strings, which leaves extra
            // spaces in the joined address.
            String rcvProvince = orderVo.getGoodReceiverProvinceName() == null ? "" : orderVo.getGoodReceiverProvinceName();
            String rcvCity = orderVo.getGoodReceiverCityName() == null ? "" : orderVo.getGoodReceiverCityName();
            String rcvCounty = orderVo.getGoodReceiverCountyName() == null ? "" : orderVo.getGoodReceiverCountyName();
            String rcvDetailAdr = orderVo.getGooodReceiverAddress();
            String rcvAdr = String.format("%s %s %s %s", rcvProvince, rcvCity, rcvCounty, rcvDetailAdr);

            Date expectReceiveDate = orderVo.getExpectReceiveDate();
            String supplierDeliveryTime = orderVo.getSupplierDeliveryTime();
            String selfPickupTime = "";
            // The pickup time is built only when both the expected date and the supplier time are
            // present. It is the date with its weekday in full-width parentheses, followed
            // directly by the time text; otherwise it stays empty.
            if (expectReceiveDate != null && !TextUtils.isEmpty(supplierDeliveryTime))
                selfPickupTime = DateFormatUtil.dateToString(expectReceiveDate, "yyyy-MM-dd（E）") + supplierDeliveryTime;

            if (isSelfPickup) {
                llSelfPickup.setVisibility(View.VISIBLE);
                tvReceiverAdr.setVisibility(View.GONE);
                tvPickupAdr.setText(rcvAdr);
                tvPickupTime.setText(selfPickupTime);
            } else {
                llSelfPickup.setVisibility(View.GONE);
                tvReceiverAdr.setVisibility(View.VISIBLE);
                tvReceiverAdr.setText(rcvAdr);
            }
            /*转账信息显示*/
            boolean isTransferAccount = false;
            // Pay type 4 is one of the two codes that getPayMethodWithTypeId labels as transfer;
            // only this one shows the account-info row.
            if (orderVo.getPayServiceType()!=null
                    && orderVo.getPayServiceType().intValue() == 4)
                isTransferAccount = true;
            if (isTransferAccount){
                llCheckAccountInfo.setVisibility(View.VISIBLE);
            }else {
                llCheckAccountInfo.setVisibility(View.GONE);
            }

            tvOrderNo.setText(orderVo.getOrderCode());
            String orderTime = DateFormatUtil.dateToString(orderVo.getOrderCreateTime(), "yyyy-MM-dd HH:mm:ss");
            tvOrderTime.setText(orderTime);
            String orderPayMethod = getPayMethodWithTypeId(orderVo.getPayServiceType());
            tvOrderPayMethod.setText(orderPayMethod);
            tvOrderDeliveryMethod.setText(getDeliveryMethodWithTypeId(orderVo.getDeliveryMethodType()));

            // Missing amounts show as 0.00. DecimalFormat("0.00") always gives two decimals, e.g.
            // 12.5 becomes "12.50".
            BigDecimal proAmount = orderVo.getProductAmount();
            String proAmountStr = "0.00";
            if (proAmount != null) {
                proAmountStr = new DecimalFormat("0.00").format(proAmount);
            }
            tvProductAmount.setText("￥" + proAmountStr);

            String deliveryAmount = "0.00";
            if (orderVo.getOrderDeliveryFee() != null) {
                // The delivery fee is a Double and goes through BigDecimal.valueOf, which uses the
                // double's shortest decimal string, so 8.5 formats as "8.50".
                deliveryAmount = new DecimalFormat("0.00").
                        format(BigDecimal.valueOf(orderVo.getOrderDeliveryFee().doubleValue()));
            }
            tvDeliveryAmount.setText( "+￥" + deliveryAmount);
            //活动优惠金额
            String promotionDiscount="0.00";
            if(orderVo.getOrderPromotionDiscount() != null) {
                promotionDiscount = new DecimalFormat("0.00").
                        format(BigDecimal.valueOf(orderVo.getOrderPromotionDiscount().doubleValue()));
            }
            // The row is hidden by comparing the formatted text. So a discount that rounds to zero
            // at two decimals, e.g. 0.004 under default half-even rounding, is hidden just like a
            // null or zero one.
            if(promotionDiscount.equals("0.00")){
                //隐藏活动优惠金额
                llPromotionDiscount.setVisibility(View.GONE);
            }else {
                llPromotionDiscount.setVisibility(View.VISIBLE);
                tvPromotionDiscount.setText( "-￥" + promotionDiscount);
            }
            //优惠券金额
            String couponAmount="0.00";
            if(orderVo.getOrderPaidByCoupon() != null){
                couponAmount = new DecimalFormat("0.00").
                        format(BigDecimal.valueOf(orderVo.getOrderPaidByCoupon().doubleValue()));
            }
            // Same rule as the promotion row: a null coupon amount, or one that formats to 0.00,
            // hides the coupon row.
            if(couponAmount.equals("0.00")){
                //隐藏优惠劵
                llCouponAmount.setVisibility(View.GONE);
            }else{
                llCouponAmount.setVisibility(View.VISIBLE);
                tvCouponAmount.setText("-￥" + couponAmount);
            }

            BigDecimal payAmount = orderVo.getCalOrderAmount();
            String payAmountStr = "0.00";
            if (payAmount != null) {
                payAmountStr = new DecimalFormat("0.00").format(payAmount);
            }
            tvAccruedAmount.setText(payAmountStr);

            // Up to three items are shown directly. With more, only the first three are shown and
            // the all-products button appears, e.g. 5 items give 3 rows until the button is
            // tapped.
            itemOrderVos = orderVo.getSamOrderItemOutputVoList();
            if (itemOrderVos != null && itemOrderVos.size() > 0) {
                productOrderVos.clear();
                if(itemOrderVos.size()<=3){
                    //隐藏查看所有商品按钮
                    llAllProductBtn.setVisibility(View.GONE);
                    productOrderVos.addAll(itemOrderVos);
                }else {
                    llAllProductBtn.setVisibility(View.VISIBLE);
                    productOrderVos.addAll(itemOrderVos.subList(0,3));
                }
                updateProduct();
            }else {
                // With no items the button is hidden and the product rows are not rebuilt.
                llAllProductBtn.setVisibility(View.GONE);
            }

            //底部按钮状态更新
            Integer orderStatus = orderVo.getOrderStatus();
            // The pay button appears only for pay type 1 (labelled online payment) with status 3.
            // Its listener reads the orderVo field at click time, so it uses the latest detail
            // reply.
            if (orderVo.getPayServiceType() != null && orderVo.getPayServiceType() == 1 && orderStatus != null && orderStatus == 3) {
                tvOrderPay.setVisibility(View.VISIBLE);
                tvOrderPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePayMethod(orderVo);
                    }
                });
            } else {
                tvOrderPay.setVisibility(View.GONE);
            }

            Integer canCancel = orderVo.getIsCanCancel();//0不可取消,1和2可取消
            if (canCancel != null && canCancel != 0) {
                tvOrderCancel.setVisibility(View.VISIBLE);

                // A cancel flag of 1 sends mode 0 and a flag of 2 sends mode 1. Any other non-zero
                // flag hides the button again, though a listener is still attached below.
                if(canCancel == 1){
                    isApplyCancelOrder = 0;
                }
                else if(canCancel == 2){
                    isApplyCancelOrder = 1;
                }
                else
                    tvOrderCancel.setVisibility(View.GONE);

                // While a cancel chain is in flight, a click only shows a busy toast.
                tvOrderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isCancelling) {
                            cancelOrder();
                        } else {
                            UiUtil.showShortToast("正在取消...");
                        }
                    }
                });

            } else {
                tvOrderCancel.setVisibility(View.GONE);
            }

            Integer canDelete = orderVo.getIsCanDelete();
            // Any non-zero delete flag shows the button; clicks while a delete is in flight only
            // show a busy toast.
            if (canDelete != null && canDelete != 0) {
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDeleting) {
                            deleteOrder();
                        } else {
                            UiUtil.showShortToast("正在删除...");
                        }
                    }
                });
            } else {
                tvDelete.setVisibility(View.GONE);
            }

            Integer canComment = orderVo.getIsCanComment();
            if (canComment != null && canComment != 0) {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到评价页面，传入soId
                        Intent intent = new Intent(OrderDetailActivity.this, CommentActivity.class);
                        // The soId extra is added only when present, so the comment screen may
                        // start without it.
                        if (orderVo.getSoId() != null) {
                            intent.putExtra("soId", orderVo.getSoId());
                        }
                        startActivity(intent);
                    }
                });
            } else {
                tvComment.setVisibility(View.GONE);
            }

            // Runs last because it styles the buttons from the visibility set just above.
            updateBtnState();
        }
    }

    private void updateBtnState() {
        // Walks the bottom bar from its last child to its first. The first shown button other than
        // delete gets the blue style and every earlier shown one gets gray, e.g. if the last two
        // children are shown, the last is blue and the one before it gray. isShown is false
        // whenever the bar itself is hidden, and every child is cast to TextView.
        int count = llBottomBar.getChildCount();
        boolean flag = false;
        for (int i = count - 1; i >= 0; i--) {
            TextView tv = (TextView) llBottomBar.getChildAt(i);
            if (tv.isShown() && tv.getId() != R.id.tv_delete) {
                if (flag) {
                    tv.setTextAppearance(this, R.style.OrderTextStyle_Detail_Gray);
                    tv.setBackgroundResource(R.drawable.myclub_btn_gray_selector);
                } else {
                    tv.setTextAppearance(this, R.style.OrderTextStyle_Detail_Blue);
                    tv.setBackgroundResource(R.drawable.myclub_btn_blue_selector);
                    flag = true;
                }
            }
        }
    }



    /**
     * 更新商品列表
     *
     */
    public void updateProduct() {
        // Rows are rebuilt from scratch on each call, so calling this again after the list changes
        // never duplicates rows.
        llProductContent.removeAllViews();//清空所有
        if (productOrderVos != null && productOrderVos.size() > 0) {
            int size = productOrderVos.size();
            for (int i = 0; i < size; i++) {
                final int position = i;
                // Inflated with no parent, so the layout_* attributes on the row's root in XML are
                // not applied.
                View convertView = LayoutInflater.from(this).inflate(R.layout.myclub_order_detail_product_item, null);
                TextView tvPrice = (TextView) UiUtil.fv(convertView, R.id.tv_price);
                TextView tvTitle = (TextView) UiUtil.fv(convertView, R.id.tv_title);
                TextView tvCount = (TextView) UiUtil.fv(convertView, R.id.tv_count);
                final ImageView ivPic = (ImageView) UiUtil.fv(convertView, R.id.iv_pic);
                OnlineItemOrderVo itemOrderVo = productOrderVos.get(i);
                // A null item gets placeholder text and image, but the row is only added to the
                // list inside the non-null branch.
                if (itemOrderVo == null) {//防止报错
                    tvTitle.setText("");
                    tvPrice.setText("￥0.00");
                    tvCount.setText("×0");
                    ivPic.setImageResource(R.drawable.myclub_product_default_icon);
                } else {
                    //1.设置name
                    String productName = itemOrderVo.getProductCname();
                    if (!TextUtils.isEmpty(productName)) {
                        tvTitle.setText(productName);
                    } else {
                        tvTitle.setText("");
                    }
                    //2.设置price
                    BigDecimal itemPrice = itemOrderVo.getOrderItemPrice();
                    if (itemPrice != null) {
                        // "0.0#" keeps one or two decimals, e.g. 12 shows "12.0", 12.5 shows
                        // "12.5" and 12.345 shows "12.34" under the default half-even rounding.
                        tvPrice.setText("￥" + new DecimalFormat("0.0#").format(itemPrice));
                    } else {
                        tvPrice.setText("￥0.00");
                    }
                    //3.设置count
                    Integer itemCount = itemOrderVo.getOrderItemNum();
                    if (itemCount != null) {
                        tvCount.setText("×" + itemCount);
                    } else {
                        tvCount.setText("×0");
                    }
                    //4.设置pic
                    final String picPath = itemOrderVo.getProductPicPath();
                    if (!TextUtils.isEmpty(picPath)) {
                        // If loading fails, the placeholder image is set. When it completes, a
                        // non-null bitmap is set directly on this row's ImageView.
                        BitmapUtil.getInstance().display(ivPic, picPath, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }
                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                ((ImageView)view).setImageResource(R.drawable.myclub_product_default_icon);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (bitmap != null)
                                    ivPic.setImageBitmap(bitmap);//直接给view设置图片
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else {
                        ivPic.setImageResource(R.drawable.myclub_product_default_icon);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到商品详情
                            OnlineItemOrderVo itemOrderVo = itemOrderVos.get(position);
                            HashMap<String, String> params =new HashMap<String,String>();
                            params.put("pmid", String.valueOf(itemOrderVo.getProductMerchantId()));
                            Intent intent = getUrlIntent("sam://productdetail", "sam://orderlist", params);
                            startActivity(intent);
                        }
                    });
                    llProductContent.addView(convertView);
                }
            }
            // Made visible only when there is at least one item to list. An empty list leaves the
            // section's visibility as it was.
            llProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the payment screen's parameters, adding each value only when it is non-null. It sets
     * onResumeFromPay after starting that screen, so the return here sends the order-update event.
     */
    private void choosePayMethod(OnlineOrderVo onlineOrderVo) {
        String orderCode = onlineOrderVo.getOrderCode();
        Long orderId = onlineOrderVo.getSoId();
        Integer orderType = onlineOrderVo.getOrderType();
        Long merchantId = onlineOrderVo.getMerchantId();
        BigDecimal amount = onlineOrderVo.getCalOrderAmount();
        Double deliveryFee = onlineOrderVo.getOrderDeliveryFee();
        HashMap<String, String> params = new HashMap<String, String>();
        if(orderCode!=null){
            params.put("orderCode",onlineOrderVo.getOrderCode());
        }
        if(orderId!=null){
            params.put("orderId",String.valueOf(orderId));
        }
        if(orderType!=null){
            params.put("orderType",String.valueOf(orderType));
        }
        if(merchantId!=null){
            params.put("merchantId",String.valueOf(merchantId));
        }
        if(amount!=null){
            params.put("amount",String.valueOf(amount));
        }
        if(deliveryFee!=null){
            params.put("deliveryFee",String.valueOf(deliveryFee));
        }
        // Always sent, as the text "true" or "false".
        params.put("isMembershipOrder",String.valueOf(isMembershipOrder(onlineOrderVo)));
        Intent intent = getUrlIntent("sam://choosepaymenttype", "order_detail", params);

        startActivity(intent);
        onResumeFromPay = true;
    }

    private boolean isMembershipOrder(OnlineOrderVo onlineOrderVo) {
        // True only for two specific product type codes. A null order or a null type gives false.
        boolean ret = false;

        if (onlineOrderVo != null) {
            Long prodType = onlineOrderVo.getOrderProdType();
            if ((null != prodType)
                    && (prodType.equals(100010001L)
                        || prodType.equals(100010002L))) {
                ret = true;
            }
        }

        return ret;
    }

    private String getDeliveryMethodWithTypeId(Integer typeId) {
        // Maps delivery type codes to display labels. Null gives the unknown label and unlisted
        // codes the "other" label; 50002 and 50003 share the pickup label.
        String s;
        if (typeId == null) s = "未知";
        else if (typeId == 50002 || typeId == 50003) s = "到店自提";
        else if(typeId == 50001) s = "山姆配送";
        else s = "其他";
        return s;
    }

    private String getPayMethodWithTypeId(Integer typeId) {
        // Codes 3 and 4 share the transfer label. Null gives the unknown label and unlisted codes
        // the "other" label.
        String s;
        if (typeId == null) s = "未知";
        else if (typeId == 1) s = "网上支付";
        else if (typeId == 2) s = "货到付款";
        else if (typeId == 3 || typeId == 4) s = "转账汇款";
        else if (typeId == 5) s = "pos机";
        else s = "其他";
        return s;
    }

    /**
     * 根据手机号和电话获取加星后的号码
     */
    private String formatMobileForMask(String mobile, String phone) {
        // Keeps the first three and last four characters of the mobile, e.g. "12345678901" becomes
        // "123 **** 8901". A mobile shorter than 7 characters gives empty text, with no fallback
        // to the phone. The phone is used, unmasked, only when the mobile is empty.
        String maskMobile = "";
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() < 7) {
                maskMobile = "";
            } else {
                maskMobile = String.format("%s **** %s", mobile.substring(0, 3), mobile.substring(mobile.length() - 4, mobile.length()));
            }
        } else {
            if (!TextUtils.isEmpty(phone)) {
                maskMobile = phone;
            }
        }
        return maskMobile;
    }

    @Override
    public void handleIntent() {
        // Reads the launch parameter named orderId into orderCode. A null map, a missing key or
        // non-numeric text such as "abc" all give -1, because Long.valueOf throws for both null
        // and malformed input.
        HashMap<String, String> params = getUrlParam();
        if (params != null) {
            try {
                orderCode = Long.valueOf(params.get("orderId"));
            } catch (Exception e) {
                orderCode = -1;
            }
        } else {
            orderCode = -1;
        }
    }
}
