/*
 * Shows a bottom-anchored payment-method picker that runs in one of two modes, chosen by whether a
 * checkoutDTO JSON arrives in the URL parameters. With a DTO, renderPayments puts the
 * online-payment (type 1) gateways into the ListView and every other payment type into a footer
 * row. Any tap writes the choice into the DTO's selected payment, returns the DTO through
 * setResult and closes. Without a DTO, it requests the gateway list from the server, handled in
 * handleMessage as message 1011, and highlights the default. A tap then saves that gateway as
 * default and opens the online-pay page with the order parameters. onCreate must run initViews,
 * then handleIntent, then loadPayments, because loading needs both the views and adapter and the
 * parsed payInput and checkoutDTO.
 */
package com.mivilor.main.sam.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.utils.PayUtil;
import com.mivilor.main.sam.pay.view.BankView;
import com.mivilor.main.sam.pay.vo.MyyhdOnLinePayInputVo;
import com.mivilor.main.sam.pay.vo.MyyhdServiceResult;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentGatewayOutVo;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentOutputVo;
import com.mivilor.main.sam.pay.vo.ShoppingBank;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingPayment;
import com.mivilor.main.sam.pay.vo.ShoppingPaymentList;
import com.mivilor.main.sam.pay.vo.ShoppingSelectedPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutPayMethodActivity extends MainActivity implements View.OnClickListener{
    protected TextView leftOperationView;
    protected TextView titleView;
    private ListView gatewayListView;
    private List<ShoppingPayment> payments;
    private LinearLayout footerView;
    /**
     * The same list instance is handed to the adapter in initViews, so it is always cleared and
     * refilled in place rather than replaced, keeping the adapter in step.
     */
    private List<SamMyOnlinePaymentGatewayOutVo> gateways = new ArrayList<SamMyOnlinePaymentGatewayOutVo>();
    /**
     * Set only by GatewayAdapter.setSelectedPosition with a real index; clearing the highlight
     * with -1 leaves the previous gateway here.
     */
    private SamMyOnlinePaymentGatewayOutVo selectedGateway;
    private MyyhdOnLinePayInputVo payInput;
    private GatewayAdapter adapter;
    /**
     * 0 means not yet known; the first renderPayments copies the DTO's selected payment type, and
     * later renders keep that first value.
     */
    private int paymentType = 0;
    private boolean isMembershipOrder = false;//是否为开通会员支付
    private ShoppingCheckoutDTO checkoutDTO;// 传入的checkoutDTO对象
    private ShoppingPayment onlinePayment;
    private ShoppingSelectedPayment selectedPayment;
    /**
     * Id of the last gateway row the user tapped, sent back as "selectID" in DTO mode; 0 until a
     * row with an id is tapped.
     */
    private volatile int selectedGatewayId = 0;// 选中的gateway id
    /**
     * Counts gateway-row taps; returned as "paytypehasselectjustforchecking" and checked on back
     * to decide whether a result is returned.
     */
    private volatile int selectClickCount = 0;// 选择gateway的点击次数
    /**
     * Read from the URL flag "mPaytypehasselectjustforchecking"; together with the counters below
     * it gates returnResult on back.
     */
    private boolean hasSelectedForChecking = false;// 传入的付款方式已选标志
    private boolean notOnlineClicked = false;//不是网上支付方式选择标志
    /**
     * Counts taps on footer (non-online) payment rows; returned as "notOnlinePaytypeClickCount".
     */
    private volatile int notOnlineClickCount = 0;//不是网上支付点击后的次数

    private class GatewayAdapter extends BaseAdapter{
        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;// 选中的位置
        private List<SamMyOnlinePaymentGatewayOutVo> gateways;

        private GatewayAdapter(List<SamMyOnlinePaymentGatewayOutVo> gateways) {
            this.gateways = gateways;
        }

        public SamMyOnlinePaymentGatewayOutVo getGateway(int position) {
            return gateways.get(position);
        }

        /**
         * Any value other than -1 must be a valid index into gateways or the get call throws; -1
         * only removes the highlight and redraws.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            if(selectedPosition != -1) {
                selectedGateway = gateways.get(selectedPosition);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gateways.size();
        }

        @Override
        public Object getItem(int position) {
            return getGateway(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item click listener works from position and
            // getItemAtPosition, never the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankView bankView;
            // Reuses the recycled row when given; ListView keeps footer views apart from adapter
            // rows, so a recycled view here is always a BankView from this method.
            if(convertView == null){
                bankView = new BankView(CheckoutPayMethodActivity.this);
                convertView = bankView;
            } else {
                bankView = (BankView)convertView;
            }
            // Position and row count go to BankView together with the highlight flag, so it can
            // style each row by its place in the list.
            bankView.setData(getGateway(position), position == selectedPosition,position, gateways.size());
            return convertView;
        }
    }

    /**
     * Returns the index of the first gateway flagged default, or -1 for none or an empty list;
     * flags [false, true, true] give 1.
     */
    private int findDefaultGatewayIndex() {
        if (gateways == null || gateways.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < gateways.size(); i++) {
            SamMyOnlinePaymentGatewayOutVo gateway = gateways.get(i);
            if (Boolean.TRUE.equals(gateway.getDefaultGateway())) {
                return i;
            }
        }
        return -1;
    }

    private void loadPayments() {
        // No DTO means pay-now mode: the gateway list is fetched asynchronously and arrives in
        // handleMessage as what 1011, with a progress dialog shown meanwhile.
        if (checkoutDTO == null){
            showProgress();
            ApiUtil.getPayOnlineBankList(handler, 1011, payInput);
            titleView.setText(getString(ResIds.string.checkout_to_pay));
        } else {
            renderPayments();
            titleView.setText(getString(ResIds.string.checkout_payment_method));
        }
    }

    /**
     * Rebuilds the footer from the DTO on every call, so it is called again after a tap to redraw
     * with the new selection.
     */
    private void renderPayments(){
        if(checkoutDTO != null){
            ShoppingPaymentList shoppingPaymentList = checkoutDTO.getPaymentList();
            if(shoppingPaymentList != null){
                payments = shoppingPaymentList.getPayments();
                if(payments != null){
                    footerView.removeAllViews();
                    selectedPayment = shoppingPaymentList.getSelectedPayment();
                    // Stays 0 when the DTO has no selected payment, so no gateway gets highlighted
                    // in that case.
                    int selectedPaymentType = 0;
                    if (selectedPayment != null && selectedPayment.getPayment() != null) {
                        if (paymentType == 0) {
                            paymentType = selectedPayment.getPayment().getType();
                        }
                        selectedPaymentType = selectedPayment.getPayment().getType();
                    }
                    int lastClickBtnIndex = 0;
                    for (int i = 0; i < payments.size(); i++) {
                        final ShoppingPayment payment = payments.get(i);
                        // Online payment fills the gateway list instead of getting a footer row.
                        if(payment.getType() == 1){
                        	// 刷新网上支付的gateway列表，只有当前选中的是网上支付时才选中默认或已选的gateway
                            onlinePayment = payment;// 网上支付
                            if(onlinePayment.getPaymentGateWays() != null){
                                List<SamMyOnlinePaymentGatewayOutVo> gateways1 = payment.getPaymentGateWays();
                                if(gateways1 != null){
                                    gateways.clear();
                                    gateways.addAll(gateways1);
                                    // Local variable that shadows the field of the same name; -1
                                    // when the DTO carries no selected bank, so it matches no
                                    // gateway id.
                                    int selectedGatewayId = -1;
                                    ShoppingBank shoppingBank = selectedPayment != null ? selectedPayment.getSelectedBank() : null;
                                    if (shoppingBank != null) {
                                        selectedGatewayId = shoppingBank.getId();
                                    }
                                    // Gateways are highlighted only while the current selection is
                                    // the online payment type.
                                    if (selectedPaymentType == 1) {
                                      for (int j = 0; j < gateways1.size(); j++) {
                                          SamMyOnlinePaymentGatewayOutVo gateway = gateways1.get(j);
                                          // The loop never breaks, so the last match wins: a
                                          // default gateway at index 0 and a selected bank at
                                          // index 3 leave index 3 highlighted.
                                          if (Boolean.TRUE.equals(gateway.getDefaultGateway()) || selectedGatewayId == gateway.getId()) {
                                              adapter.setSelectedPosition(j);
                                          }
                                      }
                                  }
                                }
                            }
                        } else {
                            // Each non-online payment gets a new footer row; lastClickBtnIndex
                            // counts only these rows and is passed with the payment count minus
                            // one for position styling.
                            final BankView bankView = new BankView(this);
                            bankView.setData(payment, selectedPayment, lastClickBtnIndex, payments.size() - 1);
                            footerView.addView(bankView);
                            if(payment.getType() == 4) {// 类型4顶部留出间距
                                // addView has already given the child LinearLayout.LayoutParams,
                                // so the cast holds; setMargins takes pixels, giving a 20 px top
                                // gap.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bankView.getLayoutParams();
                                params.setMargins(0, 20, 0, 0);
                                bankView.setLayoutParams(params);
                            } else if(payment.getType() == 2) {// 货到付款

                            } else if(payment.getType() == 1) {// 网上支付
                            } else if(payment.getType() == 3) {// 大额转账
                            }
                            bankView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	// Creates and attaches a selected payment to the DTO when none
                                	// exists, so the returned DTO always carries the tapped
                                	// payment, then clears the gateway highlight and returns.
                                	notOnlineClickCount++;
                                    if (selectedPayment == null) {
                                        selectedPayment = new ShoppingSelectedPayment();
                                        checkoutDTO.getPaymentList().setSelectedPayment(selectedPayment);
                                    }
                                    selectedPayment.setPayment(payment);
                                    renderPayments();
                                    adapter.setSelectedPosition(-1);
                                    returnResult();
                                    finish();
                                }
                            });
                            lastClickBtnIndex++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        PayTracker.trackPaymentSelect();
        super.onResume();
    }

    public void initViews() {
        leftOperationView = (TextView) findViewById(ResIds.id.left_operation_tv);
        leftOperationView.setText("");
        leftOperationView.setOnClickListener(this);
        titleView = (TextView) findViewById(ResIds.id.actionbar_title_tv);
        // Placeholder text; loadPayments replaces it with a title for the mode.
        titleView.setText("选择付款方式");
        gatewayListView = (ListView) findViewById(ResIds.id.choose_bank_listview);
        adapter = new GatewayAdapter(gateways);

        // 添加底部布局信息
        footerView = (LinearLayout) LayoutInflater.from(this)
                .inflate(ResIds.layout.pay_choose_bank_footer_layout, gatewayListView, false);
        // The footer is added before setAdapter, which older Android releases require for footer
        // views.
        gatewayListView.addFooterView(footerView);
        gatewayListView.setAdapter(adapter);
        // 处理选择
        gatewayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A footer added without data yields null here, so footer taps neither count nor
            	// change selectedGatewayId.
            	SamMyOnlinePaymentGatewayOutVo gateway = (SamMyOnlinePaymentGatewayOutVo)parent.getItemAtPosition(position);
            	if (gateway!=null && gateway.getId()!=null){
            		selectClickCount ++;
            		selectedGatewayId = gateway.getId();
            	}
                // Index gateways.size() is the footer's position, so only real gateway rows go on.
                if(position != gateways.size()) {// 选中
                    PayTracker.track_paymentselect_list("" + (position + 1));
                    adapter.setSelectedPosition(position);
                    if(checkoutDTO != null) {
                        if (selectedPayment == null) {
                            selectedPayment = new ShoppingSelectedPayment();
                            checkoutDTO.getPaymentList().setSelectedPayment(selectedPayment);
                        }
                        selectedPayment.setPayment(onlinePayment);
                        renderPayments();
                        returnResult();
                        finish();
                    } else {
                        // 保存默认的gateway
                        ApiUtil.saveDefaultGateway(handler, 1012, (int)selectedGateway.getId(), selectedGateway.getCode());
                        startOnlinePay(selectedGateway);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The action-bar left button; every branch closes the picker, but only the first returns a
        // result.
        if(v.getId() == ResIds.id.left_operation_tv){
	        	if(!hasSelectedForChecking || selectClickCount > 0 || notOnlineClickCount > 0 || !notOnlineClicked){
	        		returnResult();
		            finish();
	        	}else if(!hasSelectedForChecking && selectClickCount >= 0 && notOnlineClickCount >= 0 && !notOnlineClicked){
	        		finish();
	        	}else{
	        		finish();
	        	}
        }
    }

    private void startOnlinePay(SamMyOnlinePaymentGatewayOutVo gateway) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // Only non-empty values are forwarded, under the same keys handleIntent reads, so the
        // online-pay page gets the order and the chosen gateway.
        if(!TextUtils.isEmpty(payInput.getOrderCode())) {
            params.put("orderCode", payInput.getOrderCode());
        }
        if(payInput.getOrderId() != null) {
            params.put("orderId", String.valueOf(payInput.getOrderId()));
        }
        if(payInput.getOrderType() != null) {
            params.put("orderType", String.valueOf(payInput.getOrderType()));
        }
        if(!TextUtils.isEmpty(payInput.getAppId())) {
            params.put("appId", payInput.getAppId());
        }
        if(gateway.getBusiType() != null) {
            params.put("busiType", String.valueOf(gateway.getBusiType()));
        }
        if(!TextUtils.isEmpty(gateway.getCode())) {
            params.put("gatewayCode", gateway.getCode());
        }
        if(gateway.getId() != null) {
            params.put("gatewayId", String.valueOf(gateway.getId()));
        }
        if(!TextUtils.isEmpty(payInput.getAmount())) {
        	
            params.put("amount", payInput.getAmount());
        }
        if (!TextUtils.isEmpty(payInput.getDeliveryFee())){
        	params.put("deliveryFee", payInput.getDeliveryFee());
        }
        if (!TextUtils.isEmpty(payInput.getTravelBaggageTax())){
        	params.put("travelBaggageTax", payInput.getTravelBaggageTax());
        }
        if (isMembershipOrder) {
            //开通会员
            params.put("isMembershipOrder", String.valueOf(true));
            if(getUrlParam().get("from").equals("sam://checkout")) {
            	params.put("isCheckOut", String.valueOf(true));
            }
        } else {
            params.put("isMembershipOrder", String.valueOf(false));
        }
        // The target route is given with this page's route as source; finish keeps the picker out
        // of the back stack.
        startActivity(getUrlIntent("sam://waponlinepay", "sam://choosepaymenttype", params));
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
    	// The progress dialog is dismissed for every message, including the default-gateway save
    	// reply.
    	cancelProgress();
        super.handleMessage(msg);
        switch (msg.what){
            case 1011 :

                cancelProgress();

                ResultVO<MyyhdServiceResult<SamMyOnlinePaymentOutputVo>> result =
                        (ResultVO<MyyhdServiceResult<SamMyOnlinePaymentOutputVo>>)msg.obj;
                // On success the list is refilled and the default highlighted; a null gateway list
                // leaves it empty, and -1 only clears the highlight.
                if(result.isOKHasData()) {
                    List<SamMyOnlinePaymentGatewayOutVo> gateways1 =
                    		result.getData().getResult().getGatewayList();
                    gateways.clear();
                    if(gateways1 != null) {
                        gateways.addAll(gateways1);
                    }
                    adapter.setSelectedPosition(findDefaultGatewayIndex());
                } else {
                    UiUtil.showShortToast(getString(ResIds.string.checkout_load_payment_error));
                }
                break;
            default:
                break;
        }
    }

    public void handleIntent() {
        // Numeric values go through Long.parseLong or Integer.parseInt, so a non-numeric value
        // throws NumberFormatException; empty or absent keys are skipped.
        HashMap<String, String> params = AppContext.parseUrlParams(this);
        payInput = new MyyhdOnLinePayInputVo();
        if (!TextUtils.isEmpty(params.get("orderCode"))) {
            payInput.setOrderCode(params.get("orderCode"));
            // The order code doubles as the trade number.
            payInput.setTradeNo(params.get("orderCode"));
        }
        if (!TextUtils.isEmpty(params.get("orderId"))) {
            payInput.setOrderId(Long.parseLong(params.get("orderId")));
        }
        if (!TextUtils.isEmpty(params.get("orderType"))) {
            payInput.setOrderType(Integer.parseInt(params.get("orderType")));
        }
        if (!TextUtils.isEmpty(params.get("merchantId"))) {
            // The app id is the merchant id with a "SAM_" prefix, e.g. merchantId 12 gives
            // "SAM_12".
            payInput.setAppId("SAM_" + params.get("merchantId"));
        }
        if (!TextUtils.isEmpty(params.get("busiType"))) {
            payInput.setBusiType(Integer.parseInt(params.get("busiType")));
        }
        if (!TextUtils.isEmpty(params.get("gatewayCode"))) {
            payInput.setGatewayCode(params.get("gatewayCode"));
        }
        if (!TextUtils.isEmpty(params.get("gatewayId"))) {
            payInput.setGatewayId(Integer.parseInt(params.get("gatewayId")));
        }
        if (!TextUtils.isEmpty(params.get("amount"))) {
            payInput.setAmount(params.get("amount"));
        }
        if (!TextUtils.isEmpty(params.get("deliveryFee"))) {
        	payInput.setDeliveryFee(params.get("deliveryFee"));
        }
        if (!TextUtils.isEmpty(params.get("travelBaggageTax"))) {
        	payInput.setTravelBaggageTax(params.get("travelBaggageTax"));
        }
        String checkoutDTOStr = params.get("checkoutDTO");
        if(!TextUtils.isEmpty(checkoutDTOStr)) {
            // A present DTO switches the whole page into DTO mode; loadPayments and returnResult
            // both branch on it.
            checkoutDTO = DataHelper.gson.fromJson(checkoutDTOStr, new TypeToken<ShoppingCheckoutDTO>() {}.getType());
        }
        if (!TextUtils.isEmpty(params.get("isMembershipOrder"))){
            isMembershipOrder = Boolean.parseBoolean(params.get("isMembershipOrder"));
        }
        if(!TextUtils.isEmpty(params.get("mPaytypehasselectjustforchecking"))){
        	hasSelectedForChecking = Boolean.parseBoolean(params.get("mPaytypehasselectjustforchecking"));
        }
        if(!TextUtils.isEmpty(params.get("mNotOnlinePaytypeClickCount"))){
        	// Boolean.parseBoolean is true only for the text "true" in any case, so a numeric
        	// value here sets the flag to false.
        	notOnlineClicked = Boolean.parseBoolean(params.get("mNotOnlinePaytypeClickCount"));
        }
    }
    
    /**
     * 返回结果
     */
    private void returnResult() {
        // In DTO mode the edited DTO and the tap counters go back to the caller.
        if(checkoutDTO != null) {
            Intent intent = new Intent();
            intent.putExtra("checkoutDTO", checkoutDTO);
            intent.putExtra("selectID", selectedGatewayId);
            intent.putExtra("paytypehasselectjustforchecking", selectClickCount);
            intent.putExtra("notOnlinePaytypeClickCount", notOnlineClickCount);
            	
            setResult(Activity.RESULT_OK, intent);
        } else if (!isMembershipOrder){
            // Outside membership, the first gateway flagged default is returned as id, display
            // name and code; with no default gateway no result is set.
            for(SamMyOnlinePaymentGatewayOutVo gateway1 : gateways){
                if(Boolean.TRUE.equals(gateway1.getDefaultGateway())) {
                    Intent intent = new Intent();
                    if(gateway1.getId() != null) {
                        // Adding 0L widens the Integer id to long, so the extra is stored as a
                        // long.
                        intent.putExtra("new_gateWayId", gateway1.getId() + 0L);
                    }
                    intent.putExtra("new_bankName", PayUtil.getDisplayName(gateway1.getName()));
                    intent.putExtra("new_bankCode", gateway1.getCode());
                    setResult(Activity.RESULT_OK, intent);
                    break;
                }
            }
        }else{
        	// A membership order opens the club-card purchase page instead of returning a result.
        	startActivity(getUrlIntent("sam://myclubcardbuy", "sam://choosepaymenttype", null));
        }
    }
    
    @Override
    public void onBackPressed() {
		// Same test as the first branch of onClick, so back and the action-bar button decide alike
		// whether a result is sent.
		if (!hasSelectedForChecking || selectClickCount > 0 || notOnlineClickCount > 0 || !notOnlineClicked) {
			returnResult();
			finish();
		}
		
    	super.onBackPressed();
    }
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.layout.pay_checkout_choose_pay_method);
        initViews();
        handleIntent();
        loadPayments();
        //设置从底部弹窗模式
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
