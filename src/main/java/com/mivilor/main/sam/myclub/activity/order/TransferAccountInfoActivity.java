/*
 * Shows bank-transfer details for one order. The order code and amount come from the launching
 * Intent, and a request keyed by merchant id fetches the accounts to pay into. onCreate runs a
 * fixed sequence: handleIntent fills the fields, initViews binds the views, then initActions shows
 * the header values and sends the request through the shared handler. handleMessage receives the
 * reply and appends the accounts to taiVos, which AccountAdapter reads directly. It then switches
 * between the account block and the loading or warning view.
 */
package com.mivilor.main.sam.myclub.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.AutoHeightGridView;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.util.OrderRequestUtils;
import com.mivilor.main.sam.myclub.view.StateView;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;
import com.mivilor.main.sam.myclub.vo.order.TransferAccountInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 只显示转账信息
 */
public class TransferAccountInfoActivity extends MainActivity {

    private AutoHeightGridView agvAccountList;
    private TextView tvOrderCode, tvPayAmount;
    /**
     * Backing list shared with AccountAdapter. It is only ever appended to, in handleMessage, so
     * each append must be followed by notifyDataSetChanged.
     */
    private List<TransferAccountInfoVo> taiVos = new ArrayList<TransferAccountInfoVo>();
    private AccountAdapter aAdapter = new AccountAdapter();
    private StateView svLoading;
    private LinearLayout llAccountRoot;

    /**
     * This text appears only when the Intent is null. If there is an Intent but no orderCode
     * extra, handleIntent sets "0" instead.
     */
    private String orderCode = "--";
    private String payAmount = "--";
    private long merchantId;  //商户号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.myclub_order_transfer_account_info_activity);
        initActionBar();
        // handleIntent must run before initActions so the request carries the merchant id.
        // initViews must also run before initActions, because initActions dereferences the bound
        // views.
        handleIntent();
        initViews();
        initActions();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reply to the transfer-info request sent in initActions. A non-empty result list shows
            // the account block and hides the loading view, and the break skips the fallback
            // below.
            case OrderRequestUtils.ORDER_TRANSFER_ACCOUNT_INFO:
                ResultVO<ServiceResultVo<TransferAccountInfoVo>> resultVO =
                        (ResultVO<ServiceResultVo<TransferAccountInfoVo>>) msg.obj;
                // A failed, empty or null result also reaches this point and falls through to the
                // warning logic below.
                if (resultVO != null && resultVO.isOKHasData()) {
                    ServiceResultVo<TransferAccountInfoVo> srVo = resultVO.getData();
                    if (srVo != null) {
                        List<TransferAccountInfoVo> list = srVo.getResultList();
                        if (list != null && !list.isEmpty()) {
                            taiVos.addAll(list);
                            aAdapter.notifyDataSetChanged();
                            llAccountRoot.setVisibility(View.VISIBLE);
                            svLoading.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
                // Without a network, the account block is hidden and a no-network warning is
                // shown. With a network, a warning appears only if no account was ever loaded, so
                // accounts from an earlier successful load stay visible.
                if (!NetWorkUtil.isConnectNet(this)) {
                    llAccountRoot.setVisibility(View.GONE);
                    svLoading.setWarning("无网络连接");
                } else {
                    if (taiVos.size() <= 0) {
                        llAccountRoot.setVisibility(View.GONE);
                        svLoading.setWarning("无转账信息");
                    }
                }
                break;
        }
    }

    private void initActions() {
        // The block stays hidden until a reply brings at least one account; the StateView remains
        // visible meanwhile.
        llAccountRoot.setVisibility(View.GONE);
        agvAccountList.setFocusable(false);
        agvAccountList.setAdapter(aAdapter);
        tvOrderCode.setText(orderCode);
        // A missing or empty payAmount extra leaves "--", which displays as "￥--".
        tvPayAmount.setText("￥" + payAmount);
        // The reply arrives in handleMessage as ORDER_TRANSFER_ACCOUNT_INFO. A missing merchantId
        // extra makes this send "0".
        OrderRequestUtils.sendTransferInfoRequest(handler, String.valueOf(merchantId));
    }

    private void initActionBar() {
        this.setActionBar();
        this.mTitleName.setText("转账信息");
    }

    @Override
    public void initViews() {
        agvAccountList = (AutoHeightGridView) $(R.id.agv_account_info);
        tvOrderCode = (TextView) $(R.id.tv_order_code);
        tvPayAmount = (TextView) $(R.id.tv_pay_amount);
        svLoading = (StateView) $(R.id.sv_loading);
        llAccountRoot = (LinearLayout) $(R.id.ll_account_root);
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra falls back to 0, so a missing order code becomes the text "0" rather
            // than "--".
            long orderCodeValue = intent.getLongExtra("orderCode", 0);
            String payAmountValue = intent.getStringExtra("payAmount");
            orderCode = String.valueOf(orderCodeValue);
            merchantId = intent.getLongExtra("merchantId", 0);
            if (!TextUtils.isEmpty(payAmountValue)) {
                payAmount = payAmountValue;
            }
        }
    }


    /**
     * Shows one grid cell per entry of the outer taiVos list, read live. Item ids are simply
     * positions.
     */
    class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taiVos.size();
        }

        @Override
        public Object getItem(int i) {
            return taiVos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A layout is inflated only for a fresh cell, and its three text views are cached in a
            // ViewHolder tag. Recycled cells reuse those views and are overwritten with the
            // current account's name, account number and bank.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.myclub_order_transfer_account_info_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TransferAccountInfoVo taiVo = taiVos.get(i);
            holder.tvAccountName.setText(taiVo.getCompName());
            holder.tvAccount.setText(taiVo.getCompAcct());
            holder.tvBank.setText(taiVo.getBankName());

            return view;
        }

        class ViewHolder {
            private TextView tvAccountName, tvAccount, tvBank;

            public ViewHolder(View v) {
                tvAccountName = (TextView) UiUtil.fv(v, R.id.tv_account_name);
                tvAccount = (TextView) UiUtil.fv(v, R.id.tv_account);
                tvBank = (TextView) UiUtil.fv(v, R.id.tv_bank);
            }
        }
    }
}
