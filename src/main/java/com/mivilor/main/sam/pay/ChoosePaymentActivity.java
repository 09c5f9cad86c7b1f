/*
 * Lets the user choose how to pay, in one of two modes decided by whether a checkout DTO arrived
 * as JSON in the URL parameters. With checkout data, the type-1 payment's gateways fill the bank
 * list and the other payment types become BankView rows in the list footer. Each choice rewrites
 * the DTO's selected payment and rebuilds the screen, and the DTO plus the click counters go back
 * to the caller as the result. Without checkout data, the bank list is requested through the
 * handler as message 1011, and confirming saves the chosen gateway as default and opens the
 * online-pay screen with the order fields parsed in handleIntent. onCreate must call initViews
 * before loadData, because loadData uses bottomButton, mBankAdapter and the parsed mCheckoutDTO.
 */
package com.mivilor.main.sam.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.utils.PayUtil;
import com.mivilor.main.sam.pay.view.BankView;
import com.mivilor.main.sam.pay.vo.MyyhdOnLinePayInputVo;
import com.mivilor.main.sam.pay.vo.MyyhdServiceResult;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentGatewayOutVo;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentOutputVo;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingPayment;
import com.mivilor.main.sam.pay.vo.ShoppingPaymentList;
import com.mivilor.main.sam.pay.vo.ShoppingSelectedPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoosePaymentActivity extends MainActivity {

    private TextView bottomButton;
    private LinearLayout mPaymentMethodContainer;
    private ListView mBankListView;
    private ChooseBankAdapter mBankAdapter;
    private ShoppingCheckoutDTO mCheckoutDTO;
    /**
     * The adapter wraps this same list object, so it is cleared and refilled in place and never
     * reassigned; that way notifyDataSetChanged sees the new content.
     */
    private List<SamMyOnlinePaymentGatewayOutVo> mBanks = new ArrayList<SamMyOnlinePaymentGatewayOutVo>();
    /**
     * Set by the adapter's setSelectPosition for any position other than -1, and read by the
     * confirm button when there is no checkout data.
     */
    private SamMyOnlinePaymentGatewayOutVo choosedPayment;
    private MyyhdOnLinePayInputVo mInputVo;
    // Payment type that was selected when the checkout data was first loaded
    private int mFirstPaymentType = 0;
    private List<ShoppingPayment> mShoppingPaymentList;
    // The online payment entry (type 1) holding the bank gateways
    private ShoppingPayment mNetShoppingPayment;
    private ShoppingSelectedPayment mSelectedPayment;
    private boolean isMembershipOrder = false;

    /**
     * selectId holds the id of the last tapped bank and clickCount counts the bank taps that had
     * an id; both are returned to the caller in setResultData.
     */
    private volatile int selectId = 0;
    private volatile int clickCount = 0;
    /**
     * Both flags come from the URL parameters; when both are true and no counter moved, leaving
     * the screen closes it without setting a result.
     */
    private boolean mUserCheckPaytype = false;
    private boolean mUserChooseNotTheOnlinePaytype = false;
    // Number of clicks on payment types other than online payment
    private volatile int notOnlinePaytypeClickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_choose_payment);

        setActionBar();
        mTitleName.setText(getString(R.string.checkout_payment_method));
        setOnclickListener(mLeftOperationTv);

        initViews();
        handleIntent();
        loadData();
    }

    @Override
    public void initViews() {
        mBankListView = (ListView) findViewById(R.id.choose_bank_listview);
        mBankAdapter = new ChooseBankAdapter(mBanks);
        // Non-online payment methods are shown in the list footer
        mPaymentMethodContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pay_choose_bank_footer_layout, mBankListView, false);
        mBankListView.addFooterView(mPaymentMethodContainer);

        mBankListView.setAdapter(mBankAdapter);
        mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SamMyOnlinePaymentGatewayOutVo bankVo = (SamMyOnlinePaymentGatewayOutVo) parent.getItemAtPosition(position);
                // The footer row has no adapter item, so getItemAtPosition gives null for it and
                // the counters stay unchanged.
                if(bankVo!=null&&bankVo.getId()!=null){
                    ChoosePaymentActivity.this.clickCount++;
                    ChoosePaymentActivity.this.selectId = bankVo.getId();
                }
                // The footer position is not a bank
                if (position != mBanks.size()) {
                    // The tracker gets a one-based position, so a tap on the first bank sends "1".
                    PayTracker.track_paymentselect_list((position + 1) + "");
                    mBankAdapter.setSelectPosition(position);
                    // mBanks holds the same gateway objects as mNetShoppingPayment's list, so this
                    // flag change is what loadCheckoutDTO reads back to highlight the tapped bank.
                    setNetShoppingPayment(position);
                    if (mCheckoutDTO != null) {
                        // Making the online entry the selected payment gives selectPaymentType 1
                        // on the rebuild, so the default gateway is highlighted and the footer
                        // rows redraw as unselected.
                        mSelectedPayment.setPayment(mNetShoppingPayment);
                        loadCheckoutDTO();
                    }
                }
            }
        });
        bottomButton = (TextView) findViewById(R.id.pay_checkout_choose_payment_ensure_button);
        setOnclickListener(bottomButton);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_operation_tv) {
            // The user only checked the pay type and changed nothing: close without returning a result
            if (mUserCheckPaytype && clickCount <= 0 && notOnlinePaytypeClickCount <= 0 && mUserChooseNotTheOnlinePaytype) {
                if (mUserCheckPaytype || clickCount < 0 || notOnlinePaytypeClickCount < 0 || mUserChooseNotTheOnlinePaytype) {
                    finish();
                }
            } else {
                setResultData();
                finish();
            }
        }
        if (v.getId() == R.id.pay_checkout_choose_payment_ensure_button) {
            // Checkout mode returns the edited DTO under the same rule as the back arrow.
            if (mCheckoutDTO != null) {
                if (mUserCheckPaytype && clickCount <= 0 && notOnlinePaytypeClickCount <= 0 && mUserChooseNotTheOnlinePaytype) {
                    if (mUserCheckPaytype || clickCount < 0 || notOnlinePaytypeClickCount < 0 || mUserChooseNotTheOnlinePaytype) {
                        finish();
                    }
                } else {
                    setResultData();
                    finish();
                }
            } else if (choosedPayment != null) {
                // Save the chosen gateway as default, then go to pay
                ApiUtil.saveDefaultGateway(handler, 1012, choosedPayment.getId(), choosedPayment.getCode());
                goToPay(choosedPayment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same no-change rule as the back arrow; super.onBackPressed then closes the screen.
        if (!(mUserCheckPaytype && clickCount <= 0 && notOnlinePaytypeClickCount <= 0 && mUserChooseNotTheOnlinePaytype)) {
            setResultData();
        }
        super.onBackPressed();
    }

    /**
     * There are three outcomes: with checkout data it returns the DTO and counters; for a
     * membership order it opens the club card purchase screen instead of setting a result;
     * otherwise it returns the first gateway flagged default, and if none is flagged no result is
     * set.
     */
    private void setResultData() {
        if (mCheckoutDTO != null) {
            Intent data = new Intent();
            data.putExtra("checkoutDTO", mCheckoutDTO);
            data.putExtra("selectID", selectId);
            data.putExtra("paytypehasselectjustforchecking", clickCount);
            data.putExtra("notOnlinePaytypeClickCount", notOnlinePaytypeClickCount);
            setResult(RESULT_OK, data);
        } else if (isMembershipOrder) {
            Intent intent = getUrlIntent("sam://myclubcardbuy", "sam://choosepaymenttype", null);
            startActivity(intent);
        } else {
            for (SamMyOnlinePaymentGatewayOutVo samMyOnlinePaymentGatewayOutVo : mBanks) {
                // Comparing against Boolean true treats a null flag as not default.
                if (Boolean.valueOf(true).equals(samMyOnlinePaymentGatewayOutVo.getDefaultGateway())) {
                    Intent data = new Intent();
                    if (samMyOnlinePaymentGatewayOutVo.getId() != null) {
                        data.putExtra("new_gateWayId", Long.valueOf(samMyOnlinePaymentGatewayOutVo.getId()));
                    }
                    data.putExtra("new_bankName", PayUtil.getDisplayName(samMyOnlinePaymentGatewayOutVo.getName()));
                    data.putExtra("new_bankCode", samMyOnlinePaymentGatewayOutVo.getCode());
                    setResult(RESULT_OK, data);
                    return;
                }
            }
        }
    }

    /**
     * Only non-empty order values go into the parameters; the gateway fields come from the chosen
     * vo, not from the gateway values parsed into mInputVo.
     */
    private void goToPay(SamMyOnlinePaymentGatewayOutVo vo) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mInputVo.getOrderCode())) {
            params.put("orderCode", mInputVo.getOrderCode());
        }
        if (mInputVo.getOrderId() != null) {
            params.put("orderId", String.valueOf(mInputVo.getOrderId()));
        }
        if (mInputVo.getOrderType() != null) {
            params.put("orderType", String.valueOf(mInputVo.getOrderType()));
        }
        if (!TextUtils.isEmpty(mInputVo.getAppId())) {
            params.put("appId", mInputVo.getAppId());
        }
        if (vo.getBusiType() != null) {
            params.put("busiType", String.valueOf(vo.getBusiType()));
        }
        if (!TextUtils.isEmpty(vo.getCode())) {
            params.put("gatewayCode", vo.getCode());
        }
        if (vo.getId() != null) {
            params.put("gatewayId", String.valueOf(vo.getId()));
        }
        if (!TextUtils.isEmpty(mInputVo.getAmount())) {
            params.put("amount", mInputVo.getAmount());
        }
        if (!TextUtils.isEmpty(mInputVo.getDeliveryFee())) {
            params.put("deliveryFee", mInputVo.getDeliveryFee());
        }
        if (!TextUtils.isEmpty(mInputVo.getTravelBaggageTax())) {
            params.put("travelBaggageTax", mInputVo.getTravelBaggageTax());
        }

        if (isMembershipOrder) {
            params.put("isMembershipOrder", "true");
            // isCheckOut is added only when this screen was reached from the checkout route.
            String fromType = getUrlParam().get("from");
            if (fromType.equals("sam://checkout")) {
                params.put("isCheckOut", "true");
            }

        } else {
            params.put("isMembershipOrder", "false");
        }

        Intent i = getUrlIntent("sam://waponlinepay", "sam://choosepaymenttype", params);
        startActivity(i);
        // Finishing here keeps this screen off the back stack behind the pay screen.
        finish();
    }

    // Fills the bank list and the footer payment methods from the checkout data
    private void loadCheckoutDTO() {
        // With no payment list or no payments it returns before touching any view, so the previous
        // footer and bank list stay as they were.
        ShoppingPaymentList paymentList = mCheckoutDTO.getPaymentList();
        if (paymentList == null) {
            return;
        }
        mShoppingPaymentList = paymentList.getPayments();
        if (mShoppingPaymentList == null) {
            return;
        }
        // This method runs again after every choice, so the old footer rows are removed first to
        // avoid duplicates.
        mPaymentMethodContainer.removeAllViews();
        mSelectedPayment = paymentList.getSelectedPayment();
        int selectPaymentType = 0;
        if (mSelectedPayment != null && mSelectedPayment.getPayment() != null) {
            // The first type is recorded only while the field is still 0, so later rebuilds do not
            // overwrite it.
            if (mFirstPaymentType == 0) {
                mFirstPaymentType = mSelectedPayment.getPayment().getType();
            }
            selectPaymentType = mSelectedPayment.getPayment().getType();
        }
        // showCount is the index among the footer rows alone; the last-index argument is taken
        // from the full payment list, including the online entry.
        int showCount = 0;
        for (int i = 0; i < mShoppingPaymentList.size(); i++) {
            final ShoppingPayment shoppingPayment = mShoppingPaymentList.get(i);
            if (shoppingPayment.getType() == 1) {
                mNetShoppingPayment = shoppingPayment;
                // mNetShoppingPayment is still assigned even when it has no gateways, so a later
                // bank tap can select it.
                if (mNetShoppingPayment.getPaymentGateWays() == null) {
                    continue;
                }
                List<SamMyOnlinePaymentGatewayOutVo> paymentGateWays = shoppingPayment.getPaymentGateWays();
                if (paymentGateWays == null) {
                    continue;
                }
                mBanks.clear();
                mBanks.addAll(paymentGateWays);

                // Online payment selected: highlight the default gateway
                if (selectPaymentType == 1) {
                    // The loop does not break, so if several gateways are flagged the last one
                    // stays highlighted, and choosedPayment follows it.
                    for (int j = 0; j < paymentGateWays.size(); j++) {
                        if (Boolean.valueOf(true).equals(paymentGateWays.get(j).getDefaultGateway())) {
                            mBankAdapter.setSelectPosition(j);
                        }
                    }
                }
            } else {
                // Every payment type other than online payment is shown as a footer row.
                BankView bankView = new BankView(this);
                bankView.setData(shoppingPayment, mSelectedPayment, showCount, mShoppingPaymentList.size() - 1);
                mPaymentMethodContainer.addView(bankView);
                // Type 4 rows get an extra top margin of 20 pixels.
                if (shoppingPayment.getType() == 4) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bankView.getLayoutParams();
                    layoutParams.setMargins(0, 20, 0, 0);
                    bankView.setLayoutParams(layoutParams);
                } else if (shoppingPayment.getType() == 2) {

                } else if (shoppingPayment.getType() == 1) {

                } else if (shoppingPayment.getType() == 3) {

                }

                // -1 clears the bank highlight; setSelectPosition leaves choosedPayment unchanged
                // for -1.
                final int selectPosition = -1;
                bankView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notOnlinePaytypeClickCount++;
                        mSelectedPayment.setPayment(shoppingPayment);
                        // The rebuild runs first, and the highlight is cleared afterwards; a
                        // non-online type never sets a bank position on rebuild, so the adapter's
                        // old highlight stays until it is reset to -1.
                        loadCheckoutDTO();
                        mBankAdapter.setSelectPosition(selectPosition);
                    }
                });
                showCount++;
            }
        }
    }

    // Marks only the gateway at the given position as default
    private void setNetShoppingPayment(int selectPosition) {
        // For example, position 2 in a list of four leaves only index 2 flagged true and the other
        // three false.
        for (int i = 0; i < mBanks.size(); i++) {
            SamMyOnlinePaymentGatewayOutVo vo = mBanks.get(i);
            vo.setDefaultGateway((selectPosition == i));
        }
    }

    /**
     * Returns the first flagged index, or -1 when the list is empty or nothing is flagged; -1
     * leaves no highlight and does not change choosedPayment.
     */
    private int getDefaultPositon() {
        if (mBanks == null || mBanks.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mBanks.size(); i++) {
            SamMyOnlinePaymentGatewayOutVo vo = mBanks.get(i);
            if (Boolean.valueOf(true).equals(vo.getDefaultGateway())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws each gateway as a BankView and tracks the one highlighted row.
     */
    private class ChooseBankAdapter extends BaseAdapter {
        private List<SamMyOnlinePaymentGatewayOutVo> payBankVoList;
        private int selectPosition = -1;

        private ChooseBankAdapter(List<SamMyOnlinePaymentGatewayOutVo> payBankVoList) {
            this.payBankVoList = payBankVoList;
        }

        @Override
        public int getCount() {
            return payBankVoList.size();
        }

        @Override
        public SamMyOnlinePaymentGatewayOutVo getItem(int position) {
            return payBankVoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are always BankViews, so the cast below holds.
                convertView = new BankView(ChoosePaymentActivity.this);
            }
            BankView bankView = (BankView) convertView;
            // The row count passed here comes from mBanks, which is the same list this adapter
            // wraps.
            bankView.setData(getItem(position), position == selectPosition, position, ChoosePaymentActivity.this.mBanks
                    .size());
            return convertView;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // Only a real position updates choosedPayment; -1 just clears the highlight.
            if(selectPosition!=-1) {
                choosedPayment = mBanks.get(selectPosition);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        PayTracker.track_generalordersubmit_payment();
        super.onResume();
    }

    @Override
    public void handleIntent() {
        HashMap<String, String> paramsMap = getUrlParam();
        mInputVo = new MyyhdOnLinePayInputVo();
        if (!TextUtils.isEmpty(paramsMap.get("orderCode"))) {
            mInputVo.setOrderCode(paramsMap.get("orderCode"));
            // The order code also serves as the trade number.
            mInputVo.setTradeNo(paramsMap.get("orderCode"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("orderId"))) {
            mInputVo.setOrderId(Long.parseLong(paramsMap.get("orderId")));
        }
        if (!TextUtils.isEmpty(paramsMap.get("orderType"))) {
            mInputVo.setOrderType(Integer.parseInt(paramsMap.get("orderType")));
        }
        if (!TextUtils.isEmpty(paramsMap.get("merchantId"))) {
            // The app id is the merchant id with a "SAM_" prefix, so a merchant id of "88" gives
            // "SAM_88".
            mInputVo.setAppId("SAM_" + paramsMap.get("merchantId"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("busiType"))) {
            mInputVo.setBusiType(Integer.parseInt(paramsMap.get("busiType")));
        }
        if (!TextUtils.isEmpty(paramsMap.get("gatewayCode"))) {
            mInputVo.setGatewayCode(paramsMap.get("gatewayCode"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("gatewayId"))) {
            mInputVo.setGatewayId(Integer.parseInt(paramsMap.get("gatewayId")));
        }
        if (!TextUtils.isEmpty(paramsMap.get("amount"))) {
            mInputVo.setAmount(paramsMap.get("amount"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("deliveryFee"))) {
            mInputVo.setDeliveryFee(paramsMap.get("deliveryFee"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("travelBaggageTax"))) {
            mInputVo.setTravelBaggageTax(paramsMap.get("travelBaggageTax"));
        }

        // Present only when opened from checkout
        String checkoutDTOjson = paramsMap.get("checkoutDTO");
        // If this JSON is present the screen runs in checkout mode; otherwise loadData fetches the
        // bank list.
        if (!TextUtils.isEmpty(checkoutDTOjson)) {
            mCheckoutDTO = DataHelper.gson.fromJson(checkoutDTOjson, new TypeToken<ShoppingCheckoutDTO>() {
            }.getType());
        }
        if (!TextUtils.isEmpty(paramsMap.get("isMembershipOrder"))) {
            isMembershipOrder = Boolean.parseBoolean(paramsMap.get("isMembershipOrder"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("mPaytypehasselectjustforchecking"))) {
            // Boolean.parseBoolean is true only for "true", ignoring case, so any other text,
            // including a number, gives false.
            mUserCheckPaytype = Boolean.parseBoolean(paramsMap.get("mPaytypehasselectjustforchecking"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("mNotOnlinePaytypeClickCount"))) {
            mUserChooseNotTheOnlinePaytype = Boolean.parseBoolean(paramsMap.get("mNotOnlinePaytypeClickCount"));
        }
    }

    private String getStringValue(HashMap<String, String> paraMap, String key) {
        return paraMap.get(key) == null ? "" : paraMap.get(key);
    }


    private void loadData() {
        if (mCheckoutDTO == null) {
            // Not from checkout: load the online bank list
            showProgress();
            // The reply comes back as message 1011 and is handled in handleMessage, which also
            // cancels the progress shown here.
            ApiUtil.getPayOnlineBankList(handler, 1011, mInputVo);
            mTitleName.setText(getString(R.string.checkout_to_pay));
            bottomButton.setText(getString(R.string.checkout_to_pay));
        } else {
            loadCheckoutDTO();
            bottomButton.setText(getString(R.string.checkout_ensure));
            mTitleName.setText(getString(R.string.checkout_payment_method));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                cancelProgress();
                ResultVO<MyyhdServiceResult<SamMyOnlinePaymentOutputVo>> resultVO = (ResultVO<MyyhdServiceResult<SamMyOnlinePaymentOutputVo>>) msg.obj;
                // On success the bank list is refilled in place and the default gateway is
                // highlighted; on failure the old list stays and a toast is shown.
                if (resultVO.isOKHasData()) {
                    List<SamMyOnlinePaymentGatewayOutVo> paymentGateWays = resultVO.getData().getResult().getGatewayList();
                    mBanks.clear();
                    if (paymentGateWays != null) {
                        mBanks.addAll(paymentGateWays);
                    }
                    // If no gateway is flagged default, -1 leaves nothing selected, so confirm
                    // does nothing until a bank is tapped.
                    mBankAdapter.setSelectPosition(getDefaultPositon());
                } else {
                    UiUtil.showToast(getString(R.string.checkout_load_payment_error));
                }
                break;
        }
    }

}
