/*
 * Lets the user pick a self-pickup store, enter a receiver name and mobile, and choose a pickup
 * date and time, then returns the updated checkout data to the launching screen. handleIntent
 * reads the store list, current delivery and receiver from the Intent, and FetchAddressAdapter
 * renders the stores from the shared selfFetchVoList. Tapping a store saves it as the receiver
 * through ApiUtil.saveReceiver (message 1009), whose reply refreshes chosenDelivery's dates and
 * opens DoubleWheelActivity (request 2013). The chosen slot goes out through ApiUtil.saveDelivery
 * (message 1003), whose reply is merged into checkDTO. All server replies arrive on handler and
 * are dispatched in handleMessage, and backToCheckout hands checkDTO, the store id, a step string
 * and the store name back with setResult.
 */
package com.mivilor.main.sam.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.main.component.activity.DoubleWheelActivity;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.vo.DeliveryDate;
import com.mivilor.main.sam.pay.vo.DeliveryTime;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingDelivery;
import com.mivilor.main.sam.pay.vo.ShoppingDeliveryGroup;
import com.mivilor.main.sam.pay.vo.ShoppingMerchant;
import com.mivilor.main.sam.pay.vo.ShoppingPackage;
import com.mivilor.main.sam.pay.vo.ShoppingReceiverDTO;
import com.mivilor.main.sam.pay.vo.ShoppingSelectedDelivery;
import com.mivilor.main.sam.pay.vo.ShoppingSelfFetchVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 结算－选择自提点
 */
public class CheckoutSelfFetchActivity extends MainActivity {
    private ListView fetchListView;
    private FetchAddressAdapter fetchAddressAdapter;
    private TextView ensureText;
    private ShoppingReceiverDTO receiverDTO;
    /**
     * Starts empty but is replaced by the list from the Intent in handleIntent; the adapter always
     * reads this field, so the new list shows once notifyDataSetChanged runs.
     */
    private List<ShoppingSelfFetchVo> selfFetchVoList = new ArrayList<ShoppingSelfFetchVo>();
    /**
     * Text shown in the checked row's time view; it comes from the Intent and is rebuilt after
     * each 1003 reply, and while it is empty with delivery id SELF_FETCH_ID_1 the confirm button
     * is disabled.
     */
    private String selectedDeliveryTime = "";
    /**
     * Compared with delivery method ids, supported delivery ids and chosenDelivery's id to decide
     * which dates to load and whether a time is required.
     */
    private int SELF_FETCH_ID_1 = 50002;
    private int SELF_FETCH_ID_2 = 50003;
    private EditText receiverNameText;
    private EditText receiverMobileText;
    private String receiverName = "";
    private String receiverMobile = "";
    /**
     * Set both when a row is tapped and whenever getView binds a checked row, so it tracks the
     * last checked row that was drawn; its id is sent with saveDelivery.
     */
    private ShoppingSelfFetchVo chosenSelfFetchVo;
    /**
     * Together with selectedTime, holds the last slot picked in the wheel; the 2010 result
     * compares against them to skip a repeat save.
     */
    private String selectedDate = "";
    private String selectedTime = "";
    /**
     * Stays null until the first successful 1009 reply; 1003 replies merge into this object, and
     * backToCheckout returns it as is.
     */
    private ShoppingCheckoutDTO checkDTO;
    private ShoppingDelivery chosenDelivery;
    /**
     * -1 means no row has been tapped yet; otherwise the list scrolls back to this row after a
     * 1003 reply.
     */
    private int selectedPosition = -1;
    private volatile int saveCountZeit = 0;
    /**
     * Id of the tapped store, read first from the Intent; it is set to -1 after a 1009 checkout
     * error, which makes getView draw every row unchecked when shoppingTypes is "4".
     */
    private long mSelfFetchCurItemID = 0;
    private String shoppingTypes = "";
    /**
     * Counts successful 1009 saves; while it is 0, saveUserInfo can still send the receiver.
     */
    private volatile int mSaveCountZeit = 0;
    /**
     * Step marker returned to the caller: "pay_1" or "pay_2" after a row tap, "pay_3" after a
     * wheel pick, "change_finish" after a successful 1014 save.
     */
    private volatile String mSaveUserInfoZeit = "";
    /**
     * Step marker received from the caller; saveUserInfo sends nothing unless it is non-empty.
     */
    private String mBackSaveUserInfoZeit = "";
    private String mSelectedSelfFetchStoreName = "";
    /**
     * Passed unchanged to every ApiUtil call.
     */
    private String fastBuyFlag;
    private Long id_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_self_fetch_layout);
        setActionBar();

        mTitleName.setText(getString(R.string.checkout_self_fetch_title));
        setOnclickListener(mLeftOperationTv);

        // initViews must run before handleIntent, because handleIntent notifies the adapter and
        // fills the two EditTexts that initViews creates.
        initViews();
        handleIntent();
    }

    @Override
    public void initViews() {
        fetchListView = (ListView) findViewById(R.id.pay_checkout_self_fetch_listview);
        ensureText = (TextView) findViewById(R.id.pay_checkout_self_fetch_ensure_button);
        receiverNameText = (EditText) findViewById(R.id.pay_checkout_self_fetch_receiver_name);
        receiverMobileText = (EditText) findViewById(R.id.pay_checkout_self_fetch_receiver_mobile);

        setOnclickListener(ensureText);
        fetchAddressAdapter = new FetchAddressAdapter();
        fetchListView.setAdapter(fetchAddressAdapter);
    }


    /**
     * 选择日期和时间
     *
     * @param shoppingDelivery 自提方式(自提或配送)
     */
    private void jumpToDoubleWheelDateChooser(ShoppingDelivery shoppingDelivery) {
        // Removes disabled dates and disabled times from chosenDelivery's own lists in place, so
        // the wheel offers only selectable slots and later reads see the pruned lists.
        List<DeliveryDate> dates = shoppingDelivery.getDeliveryDates();

        for (Iterator<DeliveryDate> iter = dates.iterator(); iter.hasNext(); ) {
            DeliveryDate deliveryDate = iter.next();
            if (deliveryDate.isDisabled()) {
                iter.remove();
                continue;
            }

            List<DeliveryTime> times = deliveryDate.getDeliveryTimes();
            for (Iterator<DeliveryTime> iter2 = times.iterator();
                 iter2.hasNext(); ) {
                DeliveryTime deliveryTime = iter2.next();
                if (deliveryTime.isDisabled()) {
                    iter2.remove();
                }
            }
        }

        // Starting wheel positions default to the first date and first time when nothing is
        // checked.
        int specifyLeftPosition = 0;
        int specifyRightPosition = 0;
        // For dates with children, the inner break leaves only the time loop, so a later date with
        // a checked time overrides an earlier one; for dates without children, the first checked
        // date ends the search. Example: dates [A unchecked, B with times [t0, t1 checked]] gives
        // left 1, right 1.
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i) != null) {
                if (dates.get(i).getChildList() != null) {
                    for (int j = 0; j < dates.get(i).getDeliveryTimes().size(); j++) {
                        if (dates.get(i).getDeliveryTimes().get(j) != null &&
                                dates.get(i).getDeliveryTimes().get(j).isChecked()) {
                            specifyLeftPosition = i;
                            specifyRightPosition = j;
                            break;
                        }
                    }
                } else {
                    if (dates.get(i).isChecked()) {
                        specifyLeftPosition = i;
                        break;
                    }
                }
            }
        }

        // Request code 2013 is handled in onActivityResult, which reads the picked strings back.
        DoubleWheelActivity.show(this, 2013, dates,
                specifyLeftPosition, specifyRightPosition);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_checkout_self_fetch_ensure_button) {
            // Both receiver fields must be non-empty before anything is saved or returned.
            if (!TextUtils.isEmpty(receiverNameText.getText()) && !TextUtils.isEmpty(receiverMobileText.getText())) {
                // A true result means a 1014 request was sent, and handleMessage returns to
                // checkout when it succeeds; false returns at once with the current data.
                if (!saveUserInfo()) {
                    backToCheckout();
                }
            } else {
                UiUtil.showToast("收货人信息不能为空");
            }
        } else if (v.getId() == R.id.left_operation_tv) {
            onBackPressed();
        }
    }


    private boolean saveUserInfo() {
        boolean isSaveSuccess = false;
        // Sends only when the caller's step marker is non-empty and either no 1009 save has
        // succeeded yet while receiverDTO exists, or the marker equals "change_finish" ignoring
        // case. Example: after one successful store save, mSaveCountZeit is 1, so 1 - 1 < 0 fails
        // and only "change_finish" lets the save through.
        if (mBackSaveUserInfoZeit != null && !TextUtils.isEmpty(mBackSaveUserInfoZeit) && (((mSaveCountZeit - 1) < 0 && receiverDTO != null) || mBackSaveUserInfoZeit.equalsIgnoreCase("change_finish"))) {
            // Overwrites the receiver passed in by the caller with the typed name and mobile and
            // marks it as self-pickup, the same flag saveSelfFetchAddr sets.
            receiverDTO.setMobileNum(receiverMobileText.getText().toString());
            receiverDTO.setName(receiverNameText.getText().toString());
            receiverDTO.setSelfPickUp(1);

            showProgress();
            ApiUtil.saveReceiver(handler, 1014,
                    receiverDTO, fastBuyFlag);

            isSaveSuccess = true;
        }

        return isSaveSuccess;
    }


    /**
     * 跳转到结算界面
     */
    private void backToCheckout() {
        // Hides the keyboard for both fields before the activity finishes.
        UiUtil.hideInputMethod(receiverNameText);
        UiUtil.hideInputMethod(receiverMobileText);

        Intent intent = new Intent();
        // checkDTO is null here if no 1009 save has succeeded, so the caller must accept a missing
        // checkout object.
        intent.putExtra("saveDelivery", checkDTO);
        intent.putExtra("curItemID", mSelfFetchCurItemID);
        intent.putExtra("mSaveUserInfoZeit", mSaveUserInfoZeit);
        intent.putExtra("mSelectedSelfFetchStoreName", mSelectedSelfFetchStoreName);
        // Always reports RESULT_OK, including when reached from the back key.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void handleIntent() {
        chosenDelivery = (ShoppingDelivery) getIntent().getSerializableExtra("chosenDelivery");
        // Replaces the list the adapter reads; notifying right after redraws the rows with the
        // caller's checked flags.
        selfFetchVoList = (List<ShoppingSelfFetchVo>) getIntent().getSerializableExtra("selfFetchVoList");
        fetchAddressAdapter.notifyDataSetChanged();

        // Kept so the original receiver can be saved again after a checkout error (message 1013)
        // or from saveUserInfo.
        receiverDTO = (ShoppingReceiverDTO) getIntent().getSerializableExtra("receiverDTO");
        // 如果结算的时候选了自提点跟时间，跳转到自提点的时候带过来显示
        selectedDeliveryTime = getIntent().getStringExtra("selectedDeliveryTime");

        receiverName = getIntent().getStringExtra("receiverName");
        if (!TextUtils.isEmpty(receiverName)) {
            receiverNameText.setText(receiverName);
        }

        receiverMobile = getIntent().getStringExtra("receiverMobile");
        if (!TextUtils.isEmpty(receiverMobile)) {
            receiverMobileText.setText(receiverMobile);
        }

        // The extra is unboxed from Long to long, so the caller must supply it; a missing value
        // throws NullPointerException.
        mSelfFetchCurItemID = (Long) getIntent().getSerializableExtra("mSelfFetchCurItemID");
        // Only the value "4" changes how getView draws the checked state.
        shoppingTypes = getIntent().getStringExtra("shoppingType");

        mBackSaveUserInfoZeit = getIntent().getStringExtra("mSaveUserInfoZeit");
        fastBuyFlag = getIntent().getStringExtra("fastBuyFlag");
    }

    /**
     * 保存自提地址到预装志愿
     */
    private void saveSelfFetchAddr(ShoppingSelfFetchVo selfFetchVo) {
        // Builds a new receiver from the typed name and mobile and the store's address, province
        // and city, reusing the store's id as the receiver id; the reply arrives as message 1009.
        ShoppingReceiverDTO newDTO = new ShoppingReceiverDTO();
        newDTO.setMobileNum(receiverMobileText.getText().toString());
        newDTO.setName(receiverNameText.getText().toString());
        newDTO.setAddress(selfFetchVo.getSelfFetchStoreAddress());
        newDTO.setProvinceId(selfFetchVo.getProvinceId());
        newDTO.setCityId(selfFetchVo.getCityId());
        newDTO.setSelfPickUp(1);
        newDTO.setId(selfFetchVo.getId());

        showProgress();
        ApiUtil.saveReceiver(handler, 1009,
                newDTO, fastBuyFlag);

    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after the activity has finished are ignored; every other reply
        // clears the progress indicator first.
        if (!isFinished()) {
            cancelProgress();
            switch (msg.what) {
                case 1009:
                    ResultVO<ShoppingCheckoutDTO> resultVO = (ResultVO) msg.obj;
                    if (resultVO.isOKHasData()) {
                        if (resultVO.getData().getCheckoutError() == null) {
                            // Counting this success stops saveUserInfo from sending again unless
                            // the marker is "change_finish".
                            mSaveCountZeit++;
                            // Restores the confirm listener that the error branch below may have
                            // removed.
                            setOnclickListener(ensureText);
                            fetchAddressAdapter.notifyDataSetChanged();

                            Integer tempDeliveryId = 0;
                            checkDTO = resultVO.getData();
                            // Reads only the first merchant, first delivery group and first
                            // package, so the reply must contain at least one of each.
                            ShoppingSelectedDelivery selectedDelivery = checkDTO.getMerchantList().getMerchants().get(0)
                                    .getDeliveryGroups().get(0).getPackages().get(0).getSelectedDelivery();
                            List<ShoppingDelivery> supportedDeliverys = checkDTO.getMerchantList().getMerchants().get(0)
                                    .getDeliveryGroups().get(0).getPackages().get(0).getSupportedDeliverys();


                            // If the server's selected method is SELF_FETCH_ID_1, its dates are
                            // used; otherwise the supported delivery with that id supplies them,
                            // and if none matches chosenDelivery keeps its previous dates.
                            if (selectedDelivery.getDeliveryMethodId() == SELF_FETCH_ID_1) {
                                chosenDelivery.setDeliveryDates(selectedDelivery.getDeliveryDates());
                            } else if (selectedDelivery.getDeliveryMethodId() != SELF_FETCH_ID_1) {
                                for (int i = 0; i < supportedDeliverys.size(); i++) {
                                    if (supportedDeliverys.get(i).getId() == SELF_FETCH_ID_1) {
                                        chosenDelivery.setDeliveryDates(null);
                                        chosenDelivery.setDeliveryDates(supportedDeliverys.get(i).getDeliveryDates());
                                    }
                                }
                            }

                            // The date wheel opens only after a successful store save, so every
                            // row tap leads to a slot choice.
                            jumpToDoubleWheelDateChooser(chosenDelivery);
                        } else {
                            cancelProgress();
                            // -1 tells getView, when shoppingTypes is "4", to draw every row
                            // unchecked, and the confirm button loses its listener until a later
                            // successful 1009 reply.
                            mSelfFetchCurItemID = -1l;
                            ensureText.setClickable(false);
                            ensureText.setOnClickListener(null);
                            fetchAddressAdapter.notifyDataSetChanged();

                            UiUtil.showToast(resultVO.getData().getCheckoutError().getMsg());
                            // Saves the caller's original receiver again; the 1013 reply only
                            // resets saveCountZeit.
                            ApiUtil.saveReceiver(handler, 1013, receiverDTO,
                                    fastBuyFlag);

                        }
                    } else {
                        cancelProgress();
                    }
                    break;
                case 1014:
                    ResultVO<ShoppingCheckoutDTO> result = (ResultVO) msg.obj;
                    if (result.isOKHasData()) {
                        if (result.getData().getCheckoutError() == null) {
                            // Marks the receiver edit as done so the caller gets "change_finish"
                            // with the result.
                            mSaveUserInfoZeit = "change_finish";
                            backToCheckout();
                        } else {
                            UiUtil.showToast(result.getData().getCheckoutError().getMsg());
                        }
                    }
                    break;
                case 1003:
                    ResultVO<ShoppingCheckoutDTO> resultVO1 = (ResultVO) msg.obj;
                    if (resultVO1.isOKHasData()) {
                        if (resultVO1.getData().getCheckoutError() == null) {
                            cancelProgress();
                            Intent intent = new Intent();
                            ShoppingCheckoutDTO tempData = resultVO1.getData();
                            // Copies five parts of the reply into the existing checkDTO instead of
                            // replacing it, so other fields from the 1009 reply are kept.
                            checkDTO.setMerchantList(tempData.getMerchantList());
                            checkDTO.setPaymentList(tempData.getPaymentList());
                            checkDTO.setInvoiceDTO(tempData.getInvoiceDTO());
                            checkDTO.setCurrentStep(tempData.getCurrentStep());
                            checkDTO.setExt(tempData.getExt());

                            // Refreshes chosenDelivery's dates and the time text from the first
                            // package's selected delivery so the list shows the slot just saved.
                            chosenDelivery.setDeliveryDates(checkDTO.getMerchantList().getMerchants().get(0)
                                    .getDeliveryGroups().get(0).getPackages().get(0).getSelectedDelivery().getDeliveryDates());
                            selectedDeliveryTime = getSelectedDeliveryTime(checkDTO.getMerchantList().getMerchants().get(0)
                                    .getDeliveryGroups().get(0).getPackages().get(0).getSelectedDelivery());

                            fetchAddressAdapter.notifyDataSetChanged();
                            // Notifying the adapter can reset the scroll position, so the list
                            // returns to the tapped row.
                            if (selectedPosition != -1) {
                                fetchListView.setSelection(selectedPosition);
                            }

                            intent.putExtra("saveDelivery", checkDTO);
                        } else {
                            UiUtil.showToast(resultVO1.getData().getCheckoutError().getMsg());
                            ApiUtil.saveReceiver(handler, 1013, receiverDTO, fastBuyFlag);

                        }
                    } else {
                        cancelProgress();
                        ResultVO<ShoppingCheckoutDTO> retryResultVO = (ResultVO) msg.obj;
                        if (retryResultVO.isOKHasData() && retryResultVO.getData().getCheckoutError() == null) {
                            ShoppingCheckoutDTO tempData = retryResultVO.getData();
                            checkDTO.setMerchantList(tempData.getMerchantList());
                            checkDTO.setPaymentList(tempData.getPaymentList());
                            checkDTO.setInvoiceDTO(tempData.getInvoiceDTO());
                            checkDTO.setCurrentStep(tempData.getCurrentStep());
                            checkDTO.setExt(tempData.getExt());
                        }
                    }
                    break;
                case 1013:
                    // Resets the counter that each wheel pick increments.
                    saveCountZeit = 0;
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 2010:
                if (resultCode == RESULT_OK) {
                    String tempSelectedDate = data.getStringExtra("selectedDate");
                    String tempSelectedTime = data.getStringExtra("selectedTime");

                    if (!TextUtils.isEmpty(tempSelectedDate) && !TextUtils.isEmpty(tempSelectedTime)) {
                        // Saves only when the returned date or time differs from the stored pair,
                        // so picking the same slot again sends nothing.
                        if (!selectedDate.equals(tempSelectedDate) || !selectedTime.equals(tempSelectedTime)) {
                            //保存选择的自提点预装志愿
                            selectedDate = tempSelectedDate;
                            selectedTime = tempSelectedTime;
                            saveSelfFetchAddr(chosenSelfFetchVo);
                        }
                    }
                }
                break;
            case 2013:
                if (resultCode == RESULT_OK) {
                    String tempSelectedDate = data.getStringExtra("left_str");
                    String tempSelectedTime = data.getStringExtra("right_str");

                    //取出前面的日期（6月10日）
                    if (!TextUtils.isEmpty(tempSelectedDate) && !TextUtils.isEmpty(tempSelectedTime)) {
                        // The wheel's left string carries the date followed by a bracketed part,
                        // and only the text before the first "(" is kept; for example "06-10(Wed)"
                        // becomes "06-10". The string must contain "(", because substring(0, -1)
                        // throws.
                        int endIndex = tempSelectedDate.indexOf("(");
                        tempSelectedDate = tempSelectedDate.substring(0, endIndex);
                    }

                    if (!TextUtils.isEmpty(tempSelectedDate) && !TextUtils.isEmpty(tempSelectedTime)) {
                        selectedDate = tempSelectedDate;
                        selectedTime = tempSelectedTime;
                        // Marks the step as "pay_3" and sends the slot with the chosen store's id;
                        // the reply is handled as message 1003.
                        saveCountZeit++;
                        mSaveUserInfoZeit = "pay_3";
                        ApiUtil.saveDelivery(handler, 1003, chosenDelivery,
                                selectedDate, selectedTime, chosenSelfFetchVo.getId(), fastBuyFlag);
                    }
                }
            default:
                break;
        }
    }

    /**
     * 如果选择了自提点，显示自提点的配送时间
     */
    private String getSelectedDeliveryTime(ShoppingSelectedDelivery selectedDelivery) {
        // Returns an empty string unless the method id equals SELF_FETCH_ID_1 or the delivery id
        // equals SELF_FETCH_ID_2.
        String result = "";
        // Produces the day, a space and the weekday in brackets, using the device's default locale
        // for the weekday name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd (E)");

        if (SELF_FETCH_ID_1 == selectedDelivery.getDeliveryMethodId().intValue() ||
                SELF_FETCH_ID_2 == selectedDelivery.getDeliveryId()) {
            List<DeliveryDate> deliveryDateList = selectedDelivery.getDeliveryDates();

            // Only the first checked date is used; if its date is null the result stays empty,
            // otherwise " start-end" of its first checked time is appended, giving text like
            // "<day> (<weekday>) 09:00-12:00".
            for (DeliveryDate deliveryDate : deliveryDateList) {
                if (deliveryDate.isChecked()) {
                    if (deliveryDate.getDate() != null) {
                        result = simpleDateFormat.format(deliveryDate.getDate());
                        List<DeliveryTime> deliveryTimeList = deliveryDate.getDeliveryTimes();

                        for (DeliveryTime deliveryTime : deliveryTimeList) {
                            if (deliveryTime.isChecked()) {
                                result += " ";
                                result += deliveryTime.getStartTime();
                                result += "-";
                                result += deliveryTime.getEndTime();
                                break;
                            }
                        }
                    }

                    break;
                }
            }
        }

        return result;
    }

    private class FetchAddressAdapter extends BaseAdapter {
        //当前的id
        public volatile Long curItemId = 0l;

        public FetchAddressAdapter() {

        }

        /**
         * Scans every store and keeps the id of the last checked one, so with several checked rows
         * the later one wins and with none it returns 0.
         */
        public Long getCurItemId() {
            curItemId = 0l;
            for (ShoppingSelfFetchVo shoppingSelfFetchVo : selfFetchVoList) {
                if (shoppingSelfFetchVo.isChecked()) {
                    curItemId = shoppingSelfFetchVo.getId();
                }
            }
            return curItemId;
        }

        @Override
        public int getCount() {
            return selfFetchVoList.size();
        }

        @Override
        public Object getItem(int position) {
            return selfFetchVoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids change when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CheckoutSelfFetchActivity.this)
                        .inflate(R.layout.pay_checkout_choose_selfpickup_address_item, parent, false);

                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.pay_checkout_choose_selfpickup_item_layout);
                holder.selfFetchCheckBox = (CheckBox) convertView.findViewById(R.id.pay_checkout_selfpickup_address_checkbox);
                holder.selfFetchName = (TextView) convertView.findViewById(R.id.pay_checkout_selfpickup_name);
                holder.selfFetchAddress = (TextView) convertView.findViewById(R.id.pay_checkout_selfpickup_address);
                holder.selfFetchPhoneInfo = (TextView) convertView.findViewById(R.id.pay_checkout_selfpickup_phone_info);
                holder.selfFetchPhone = (TextView) convertView.findViewById(R.id.pay_checkout_selfpickup_phone);
                holder.selfFetchTimeLayout = (LinearLayout) convertView.findViewById(R.id.pay_checkout_selfpickup_time_layout);
                holder.selfFetchTime = (TextView) convertView.findViewById(R.id.pay_checkout_selfpickup_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ShoppingSelfFetchVo selfFetchVo = selfFetchVoList.get(position);
            // Binding a checked row also records it as chosenSelfFetchVo, so drawing the list
            // updates the current choice.
            if (selfFetchVo.isChecked()) {
                holder.selfFetchCheckBox.setButtonDrawable(R.drawable.pay_checkout_checked);
                holder.selfFetchCheckBox.setChecked(true);
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                chosenSelfFetchVo = selfFetchVo;
                // 如果结算选的是自提点自提，展开选择时间的布局
                if (chosenDelivery.getId() == SELF_FETCH_ID_1) {
                    holder.selfFetchTimeLayout.setVisibility(View.VISIBLE);
                }

                holder.selfFetchTime.setText(getString(R.string.checkout_cannot_choose_selffetch_time));
                // The time area of the checked row is shown whatever the delivery id, with a
                // default text that the code below replaces.
                holder.selfFetchTimeLayout.setVisibility(View.VISIBLE);


                // 若无配送时间，提交按钮无法点击
                if (chosenDelivery.getId().equals(SELF_FETCH_ID_1) && TextUtils.isEmpty(selectedDeliveryTime)) {
                    ensureText.setClickable(false);
                    ensureText.setBackgroundColor(getResources().getColor(R.color
                            .color_999999));
                    ensureText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    ensureText.setClickable(true);
                    ensureText.setBackgroundColor(getResources().getColor(R.color
                            .color_6cae38));
                    ensureText.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                holder.selfFetchCheckBox.setButtonDrawable(R.drawable.pay_checkout_unchecked);
                holder.selfFetchCheckBox.setChecked(false);
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));

                holder.selfFetchTime.setText(getString(R.string.checkout_cannot_choose_selffetch_time));
                holder.selfFetchTimeLayout.setVisibility(View.GONE);
            }

            holder.selfFetchName.setText(selfFetchVo.getSelfFetchStoreName());
            holder.selfFetchAddress.setText(selfFetchVo.getSelfFetchStoreAddress());

            if (!TextUtils.isEmpty(selfFetchVo.getSelfFetchTel())) {
                holder.selfFetchPhoneInfo.setVisibility(View.VISIBLE);
                holder.selfFetchPhone.setVisibility(View.VISIBLE);
                holder.selfFetchPhone.setText(selfFetchVo.getSelfFetchTel());
            } else {
                holder.selfFetchPhoneInfo.setVisibility(View.GONE);
                holder.selfFetchPhone.setVisibility(View.GONE);
            }

            // Time text order: the saved slot if one exists, else a prompt to choose a time for
            // SELF_FETCH_ID_1, else the fixed vendor-arrival message.
            if (!TextUtils.isEmpty(selectedDeliveryTime)) {
                holder.selfFetchTime.setText(selectedDeliveryTime);
            } else {
                if (chosenDelivery.getId() == SELF_FETCH_ID_1) {
                    holder.selfFetchTime.setText(getString(R.string.checkout_selfpickup_choose_time_info));
                } else {
                    holder.selfFetchTime.setText("厂商预定商品，到货后会与您联系");
                }
            }

            // When shoppingTypes is "4" and an id is set, mSelfFetchCurItemID overrides the
            // checked flags drawn above: the matching row is shown checked with the fixed message
            // and becomes the choice, and -1 shows every row unchecked.
            if (!TextUtils.isEmpty(shoppingTypes) && shoppingTypes.equalsIgnoreCase("4")) {
                if (mSelfFetchCurItemID != 0) {
                    if (mSelfFetchCurItemID == selfFetchVo.getId()) {
                        holder.selfFetchCheckBox.setButtonDrawable(R.drawable.pay_checkout_checked);
                        holder.selfFetchCheckBox.setChecked(true);
                        holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        holder.selfFetchTimeLayout.setVisibility(View.VISIBLE);
                        holder.selfFetchTime.setText("厂商预定商品，到货后会与您联系");
                        chosenSelfFetchVo = selfFetchVo;
                    } else if (mSelfFetchCurItemID == -1) {
                        holder.selfFetchCheckBox.setButtonDrawable(R.drawable.pay_checkout_unchecked);
                        holder.selfFetchCheckBox.setChecked(false);
                        holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                        holder.selfFetchTimeLayout.setVisibility(View.GONE);
                    }
                }

            }

            // A new listener is set on each bind so it captures this row's holder and position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unchecked row makes it the only checked store, records its id,
                    // position and name, marks the step "pay_2", and saves it; the 1009 reply then
                    // opens the date wheel.
                    if (!holder.selfFetchCheckBox.isChecked()) {
                        for (int i = 0; i < selfFetchVoList.size(); i++) {
                            if (i == position) {
                                selfFetchVoList.get(i).setChecked(true);
                                mSelfFetchCurItemID = selfFetchVoList.get(i).getId();
                            } else {
                                selfFetchVoList.get(i).setChecked(false);
                            }
                        }

                        chosenSelfFetchVo = selfFetchVoList.get(position);
                        selectedPosition = position;

                        showProgress();

                        mSaveUserInfoZeit = "pay_2";
                        mSelectedSelfFetchStoreName = chosenSelfFetchVo.getSelfFetchStoreName();
                        //保存选择的自提点预装志愿
                        saveSelfFetchAddr(chosenSelfFetchVo);

                        notifyDataSetChanged();
                    } else {
                        // 选中了没有点击则点开选择时间Activity
                        mSaveUserInfoZeit = "pay_1";
                        // Tapping the already checked row stores it under this key, marks "pay_1"
                        // and saves it again, which leads to the date wheel once more.
                        Storage.put("PAY_SELFFETCH_SAVE_NEWUSER", chosenSelfFetchVo);
                        Storage.getSerializable("PAY_SELFFETCH_SAVE_NEWUSER");
                        mSelectedSelfFetchStoreName = chosenSelfFetchVo.getSelfFetchStoreName();
                        saveSelfFetchAddr(chosenSelfFetchVo);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches one row's views so getView can rebind a recycled row without searching its layout.
     */
    private class ViewHolder {
        private LinearLayout itemLayout;
        private CheckBox selfFetchCheckBox;
        private TextView selfFetchName;
        private TextView selfFetchAddress;
        private TextView selfFetchPhoneInfo;
        private TextView selfFetchPhone;
        private LinearLayout selfFetchTimeLayout;
        private TextView selfFetchTime;
    }

    /**
     * The back key returns the current data through backToCheckout without saving the typed
     * receiver; returning false lets the event go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 完成收货地址编辑功能
            backToCheckout();
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the wheel-pick counter when the activity is destroyed.
        saveCountZeit = 0;
    }
}
