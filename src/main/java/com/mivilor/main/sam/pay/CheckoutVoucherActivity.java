/*
 * Lets the user switch coupons on or off for a checkout. The coupons are flattened from the
 * checkout DTO's coupon groups, each group adding its multiple list and then its mutex list.
 * Tapping a row sends an add or remove request to the server, chosen by that coupon's used flag.
 * Only one request may be in flight at a time. A successful response replaces the DTO and rebuilds
 * the list. The back and ensure buttons both return the current DTO under "checkoutDTO" with
 * RESULT_OK.
 */
package com.mivilor.main.sam.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.pay.api.Constants;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutResult;
import com.mivilor.main.sam.pay.vo.ShoppingCouponGroup;
import com.mivilor.main.sam.pay.vo.ShoppingCouponVo;
import com.mivilor.main.sam.pay.vo.ShoppingPaymentList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutVoucherActivity extends MainActivity {

    // 优惠券不分页，只显示全部
    private ListView voucherListView;
    private VoucherAdapter voucherAdapter;

    /**
     * Shared by the adapter and the click listener. A list position is used directly as an index,
     * so the list must match what the adapter shows.
     */
    private List<ShoppingCouponVo> couponList = new ArrayList<ShoppingCouponVo>();
    private ShoppingCheckoutDTO checkoutDTO;
    private ShoppingPaymentList paymentList;

    private TextView ensuresButton;

    /**
     * Cleared when a tap sends a request, and set again when message 1010 arrives. Taps in between
     * are ignored.
     */
    private boolean canSendRequest = true;
    private String couponType;
    /**
     * 保存勾选优惠券的操作 true为添加 false为删除
     */
    private boolean isAddCoupon = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_voucher_list);
        setActionBar();
        mTitleName.setText(getString(R.string.checkout_voucher_title));

        setOnclickListener(mLeftOperationTv);

        initViews();
        // The adapter reads couponList each time it is asked, so filling the list after setAdapter
        // is picked up when the list is first drawn.
        handleIntent();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        PayTracker.track_generalordersubmit_couponusing();
    }

    @Override
    public void initViews() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ensuresButton = (TextView) findViewById(R.id.pay_checkout_voucher_ensure);
        setOnclickListener(ensuresButton);
        voucherListView = (ListView) findViewById(R.id.pay_checkout_coupon_list);
        voucherAdapter = new VoucherAdapter();
        voucherListView.setAdapter(voucherAdapter);

        voucherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (canSendRequest) {
                    ShoppingCouponVo coupon = couponList.get(position);
                    showProgress();
                    // A coupon already in use is removed, and any other is added. The choice is
                    // kept in the field so handleMessage can pick the matching toast.
                    isAddCoupon = !coupon.isUsed();
                    saveCoupon(coupon.getCouponNumber(), isAddCoupon);
                    canSendRequest = false;
                    // The tracker gets the 1-based position as a string, for example "1" for the
                    // first row.
                    PayTracker.track_couponusing_list(position+1+"");
                }
            }
        });
    }



    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        // The caller must pass the "checkoutDTO" extra, since getPaymentList is called on it with
        // no null check.
        checkoutDTO = (ShoppingCheckoutDTO) intent.getSerializableExtra("checkoutDTO");
        couponType = intent.getStringExtra("couponType");
        paymentList = checkoutDTO.getPaymentList();
        if (paymentList != null && paymentList.getPaymentCoupon() != null) {
            List<ShoppingCouponGroup> shoppingCouponGroups = paymentList.getPaymentCoupon()
                    .getCouponGroups();
            if (shoppingCouponGroups != null) {
                for (ShoppingCouponGroup shoppingCouponGroup : shoppingCouponGroups) {
                    // Each group must return non-null lists, because addAll throws on null. The
                    // multiple-then-mutex order sets the row order here and after each response.
                    couponList.addAll(shoppingCouponGroup.getMultipleCouponList());
                    couponList.addAll(shoppingCouponGroup.getMutexCouponList());
                }
            }
        }

    }

    private class VoucherAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled through the ViewHolder kept in the tag, so every field below is
            // set on each call to clear out the previous coupon's state.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(CheckoutVoucherActivity.this).inflate(R.layout.pay_checkout_voucher_item, null);

                viewHolder.chooseCheckBox = (CheckBox) convertView.findViewById(R.id.pay_checkout_voucher_checkbox);
                viewHolder.couponBg = (LinearLayout) convertView.findViewById(R.id.pay_checkout_voucher_bg);
                viewHolder.couponNameText = (TextView) convertView.findViewById(R.id.pay_checkout_voucher_name);
                viewHolder.couponProtionText = (TextView) convertView.findViewById(R.id.pay_checkout_voucher_promotion);;
                viewHolder.couponPeriodText = (TextView) convertView.findViewById(R.id.pay_checkout_voucher_period);
                viewHolder.couponAmountDescText = (TextView) convertView.findViewById(R.id.pay_checkout_voucher_amount_desc);
                viewHolder.couponAmountText = (TextView) convertView.findViewById(R.id.pay_checkout_voucher_amount);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ShoppingCouponVo shoppingCouponVo = couponList.get(position);
            viewHolder.couponNameText.setText(shoppingCouponVo.getActivityName());
            // The period reads as begin time, separator string, expired time.
            viewHolder.couponPeriodText.setText(shoppingCouponVo.getBeginTime() + getString(R.string.checkout_voucher_to) + shoppingCouponVo.getExpiredTime());

            // The checkbox shows whether the coupon is used, while the enabled states below show
            // whether it can be used.
            if (shoppingCouponVo.isUsed()) {
                viewHolder.chooseCheckBox.setChecked(true);
            } else {
                viewHolder.chooseCheckBox.setChecked(false);
            }

            if (shoppingCouponVo.isCanUse()) {
                viewHolder.chooseCheckBox.setEnabled(true);
                viewHolder.couponBg.setEnabled(true);
                viewHolder.couponAmountDescText.setEnabled(true);
                viewHolder.couponAmountText.setEnabled(true);
            } else {
                viewHolder.chooseCheckBox.setEnabled(false);
                viewHolder.couponBg.setEnabled(false);
                viewHolder.couponAmountDescText.setEnabled(false);
                viewHolder.couponAmountText.setEnabled(false);
            }

            StringBuffer proSB = new StringBuffer();
            List<Object> discriptions = shoppingCouponVo.getDescription();
            // Each description entry's string form is appended without a separator and the result
            // is trimmed. A null or empty list hides the text.
            if (discriptions != null && discriptions.size() - 1 >= 0) {
                if(discriptions != null || discriptions.size() > 0){
                    viewHolder.couponProtionText.setVisibility(View.VISIBLE);
                    for (int i = 0; i < discriptions.size(); i++) {
                        proSB.append(discriptions.get(i));
                    }
                    viewHolder.couponProtionText.setText(proSB.toString().trim());                    
                }
            } else {
                viewHolder.couponProtionText.setVisibility(View.GONE);
            }

            // getAmount must return non-null here.
            viewHolder.couponAmountText.setText(shoppingCouponVo.getAmount().toString());
            return convertView;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private CheckBox chooseCheckBox;

        private LinearLayout couponBg;
        // 代金券名称
        private TextView couponNameText;
        // 优惠满减规则描述
        private TextView couponProtionText;
        // 时间范围描述
        private TextView couponPeriodText;
        // 代金券金额描述
        private TextView couponAmountDescText;
        // 代金券金额
        private TextView couponAmountText;

    }

    @Override
    public void onClick(View v) {
        // Back and ensure both return the DTO from the latest successful response, so the caller
        // sees coupon changes even when the user leaves by back.
        if (v.getId() == R.id.left_operation_tv || v.getId() == R.id.pay_checkout_voucher_ensure) {
            Intent intent = new Intent();
            intent.putExtra("checkoutDTO", checkoutDTO);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 添加或取消使用优惠券
     * 
     * @param couponNumber
     * @param isAddCoupon
     */
    private void saveCoupon(String couponNumber, boolean isAddCoupon) {
        Request request = AppContext.newRequest();
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        // The remove path is the default and is replaced only when adding.
        String addFlagUrl = "/samservice/checkout/removeCoupon";
        if (isAddCoupon) {
            addFlagUrl = "/samservice/checkout/addCoupon";
        }
        requestMap.put("couponnumber", couponNumber);
        requestMap.put("sessionId", Constants.getSessionId());
        requestMap.put("mobileBizType", "6");
        // The TypeToken keeps the generic ResultVO<ShoppingCheckoutDTO> type for parsing the
        // response.
        Type type = new TypeToken<ResultVO<ShoppingCheckoutDTO>>() {
        }.getType();
        request.applyParam(addFlagUrl, requestMap, type);
        request.setHttpMethod("post");
        // The response comes back to this activity's handler as message 1010, which handleMessage
        // matches.
        request.setCallBack(handler, 1010);
        request.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1010:
            // The gate and the progress are reset for every 1010 message, before the finished and
            // null checks, so a failed or late response still unlocks taps.
            canSendRequest = true;
            cancelProgress();
            if (!isFinished()) {
                if (msg.obj != null) {
                    ResultVO<ShoppingCheckoutDTO> resultVO = (ResultVO<ShoppingCheckoutDTO>) msg.obj;
                    if (resultVO.isOKHasData()) {
                        ShoppingCheckoutDTO mobileCheckoutDTO = resultVO.getData();
                        ShoppingCheckoutResult<?> checkoutError = mobileCheckoutDTO
                                .getCheckoutError();
                        // A checkout error keeps the old DTO and list unchanged.
                        if (checkoutError != null) {
                            UiUtil.showToast(checkoutError.getMsg() != null ? checkoutError.getMsg() : getString(R.string.checkout_use_voucher_fail));
                        } else {
                            // The new DTO replaces the old one and the list is rebuilt in the same
                            // order as in handleIntent.
                            checkoutDTO = resultVO.getData();
                            paymentList = checkoutDTO.getPaymentList();
                            couponList.clear();
                            if (paymentList != null && paymentList.getPaymentCoupon() != null) {
                                List<ShoppingCouponGroup> shoppingCouponGroups = paymentList
                                        .getPaymentCoupon().getCouponGroups();
                                if (shoppingCouponGroups != null) {
                                    for (ShoppingCouponGroup shoppingCouponGroup : shoppingCouponGroups) {
                                        couponList.addAll(shoppingCouponGroup.getMultipleCouponList());
                                        couponList.addAll(shoppingCouponGroup.getMutexCouponList());
                                    }
                                }
                            }

                            // With no payment list, the cleared list stays empty, the failure
                            // toast shows, and the adapter is still refreshed.
                            if (paymentList != null) {
                                if (isAddCoupon) {
                                    UiUtil.showToast(getString(R.string.checkout_use_voucher_success));
                                } else {
                                    UiUtil.showToast(getString(R.string.checkout_cancel_use_voucher_success));
                                }
                            } else {
                                UiUtil.showToast(getString(R.string.checkout_use_voucher_fail));
                            }
                            voucherAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UiUtil.showToast(getString(R.string.checkout_use_voucher_fail));
                    }
                }
            }
            break;

        }
    }

}
