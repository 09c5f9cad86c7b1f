/*
 * Shows the delivery time slots of the delivery method passed in the intent and reports the slot
 * the user taps back to the caller. handleIntent reads the ShoppingDelivery, and translateData
 * flattens its dates and slots into deliveryTimeList, which SamDeliveryAdapter renders row by row.
 * A row tap for self fetch returns the date and time at once. Any other tap sends them to the
 * server through ApiUtil.saveDelivery and waits for message 1003 in handleMessage, which returns
 * the updated checkout data. handleIntent must run before initViews so the adapter's first pass
 * already sees the translated list.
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

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.DeliveryDate;
import com.mivilor.main.sam.pay.vo.DeliveryTime;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutDTO;
import com.mivilor.main.sam.pay.vo.ShoppingCheckoutResult;
import com.mivilor.main.sam.pay.vo.ShoppingDelivery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 配送时间列表页面
 * 
 */
public class CheckoutDeliveryTimeActivity extends MainActivity {

    private SamDeliveryAdapter deliveryAdapter;
    private ListView timeListView;
    /**
     * Starts empty so the adapter shows zero rows when the intent carries no delivery.
     * handleIntent replaces the list rather than filling it, and the adapter reads this field on
     * every call, so it sees the replacement.
     */
    private List<SamDeliveryTime> deliveryTimeList = new ArrayList<SamDeliveryTime>();
    /**
     * Its id chooses the self fetch path in onItemClick, and the whole object is sent to
     * saveDelivery.
     */
    private ShoppingDelivery chosenDelivery;
    private int SAM_DELIVERY_ID = 50001;
    /**
     * A chosen delivery with this id never calls the server.
     */
    private int SELF_FETCH_ID = 50002;
    /**
     * Overwritten by the intent extra in handleIntent, so it is null when the extra is absent; it
     * is passed unchanged to saveDelivery.
     */
    private String fastBuyFlag = "";//是否是立即购买
    /**
     * Set to the row position by a checkbox tap in getView.
     */
    public volatile int curItemId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_choose_time_layout);
        setActionBar();
        mTitleName.setText(getString(R.string.checkout_choose_delivery_time_title));
        setOnclickListener(mLeftOperationTv);
        handleIntent();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        PayTracker.trackDeliverTimePage();
        PayTracker.track_generalordersubmit_distributiontime();
    }

    @Override
    public void initViews() {
        timeListView = (ListView) findViewById(R.id.pay_checkout_sam_delivery_listview);
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Ticks the tapped row's own checkbox as immediate feedback; the row model's
            	// checked flag keeps the value that came with the data.
            	CheckBox checkBox = (CheckBox) view.findViewById(R.id.pay_checkout_choose_time_item_checkbox);
                checkBox.setChecked(true);
                SamDeliveryTime deliveryTime = deliveryTimeList.get(position);
                Date selectedDeliveryDate=deliveryTime.getDate();
                // The date goes out as a plain day in yyyy-MM-dd form, without the weekday the
                // list shows.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Self fetch needs no server save. The caller gets selectedDate and selectedTime,
                // the latter built as start-end, for example 09:00-12:00, and the screen closes.
                if(chosenDelivery.getId().intValue() == SELF_FETCH_ID) {
                	Intent intent = new Intent();
                	intent.putExtra("selectedDate", simpleDateFormat.format(selectedDeliveryDate));
                	intent.putExtra("selectedTime", deliveryTime.getDeliveryTime().getStartTime()+"-"+deliveryTime.getDeliveryTime().getEndTime());
                	setResult(RESULT_OK, intent);
                	finish();
                } else {
                    // Every other delivery is saved on the server. The reply comes back through
                    // handler as message 1003, and its progress is closed there.
                    ApiUtil.saveDelivery(handler, 1003,
                    		chosenDelivery, simpleDateFormat.format(selectedDeliveryDate), deliveryTime.getDeliveryTime().getStartTime()+"-"+deliveryTime.getDeliveryTime().getEndTime(),
                                -1L,
                                fastBuyFlag);
                        showProgress();
                }
            }
        });

        deliveryAdapter = new SamDeliveryAdapter();
        timeListView.setAdapter(deliveryAdapter);
        deliveryAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleIntent() {
        chosenDelivery = (ShoppingDelivery) getIntent().getSerializableExtra("chosenDelivery");
        if (chosenDelivery != null) {
        	deliveryTimeList = translateData(chosenDelivery);
        }
        fastBuyFlag = getIntent().getStringExtra("fastBuyFlag");
    }
    
    /**
     * Builds one row per date and slot pair, keeping only pairs where both the date and the slot
     * are enabled. For example, two dates with three slots each, one date disabled, give three
     * rows. A row is checked only when both its date and its slot are checked; otherwise it keeps
     * the false default.
     */
    private List<SamDeliveryTime> translateData(ShoppingDelivery shoppingDelivery) {
    	List<SamDeliveryTime> timeList = new ArrayList<SamDeliveryTime>();
    	List<DeliveryDate> dateList = shoppingDelivery.getDeliveryDates();
    	for(DeliveryDate date: dateList) {
    		List<DeliveryTime> times = date.getDeliveryTimes();
    		for (DeliveryTime time : times) {
    			SamDeliveryTime temp = new SamDeliveryTime();
    			temp.setDate(date.getDate());
    			temp.setDateDesc(date.getDateDesc());
    			temp.setDeliveryTime(time);
    			if(date.isDisabled() || time.isDisabled()) {
    				temp.setDisabled(true);
    			} else {
    				temp.setDisabled(false);
    			}
    			if(date.isChecked() && time.isChecked()) {
    				temp.setChecked(true);
    			}
    			//如果date禁用或者时间段禁用，在列表中都不显示这条时间
    			if(!temp.isDisabled()) {
    				timeList.add(temp);
    			}
    			
    		}
    	}
    	return timeList;
    }



    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                // Progress is closed first so every outcome of the save leaves the screen usable.
                cancelProgress();
                ResultVO<ShoppingCheckoutDTO> resultVO = (ResultVO<ShoppingCheckoutDTO>) msg.obj;
                if (resultVO.isOKHasData()) {
                    ShoppingCheckoutDTO mobileCheckoutDTO = resultVO.getData();
                    ShoppingCheckoutResult<?> checkoutResult ;
                    checkoutResult = mobileCheckoutDTO.getCheckoutError();
                    // A non-null checkout error means the server refused the choice. Its message
                    // is shown, or a generic failure text when it has none, and the screen stays
                    // open for another pick.
                    if(checkoutResult!=null){
                        if (checkoutResult.getMsg() != null) {
                            UiUtil.showToast(checkoutResult.getMsg());
                        } else {
                            UiUtil.showToast(getString(R.string.checkout_save_delivery_time_fail));
                        }
                        return;
                    }else{
                        // The caller receives the whole checkout DTO under saveDelivery.
                        Intent intent = new Intent();
                        intent.putExtra("saveDelivery", resultVO.getData());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else {
                    // Covers a failed call or a reply without data.
                    UiUtil.showToast(getString(R.string.checkout_save_delivery_error));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_operation_tv) {
            finish();
        }
    }

    /**
     * Positions map one to one onto deliveryTimeList indexes, and getItemId returns the position
     * itself.
     */
    private class SamDeliveryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deliveryTimeList.size();
        }

        @Override
        public Object getItem(int position) {
            return deliveryTimeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	final ViewHolder holder;
            // A row is inflated and its views are cached on first use; recycled rows reuse the
            // cached views.
            if(convertView == null){
            	holder = new ViewHolder();
            	convertView = LayoutInflater.from(CheckoutDeliveryTimeActivity.this).inflate(R.layout.pay_checkout_choose_time_item,parent, false);
            	holder.timeLayout = (LinearLayout)convertView.findViewById(R.id.pay_checkout_choose_time_item_layout);
            	holder.timeCheckBox = (CheckBox) convertView.findViewById(R.id.pay_checkout_choose_time_item_checkbox);
            	holder.timeText = (TextView) convertView.findViewById(R.id.pay_checkout_choose_time_item_time);
            	holder.dateText = (TextView) convertView.findViewById(R.id.pay_checkout_choose_time_item_date);
            	convertView.setTag(holder);
            	
			}else{
				holder =  (ViewHolder) convertView.getTag();
			}
            SamDeliveryTime deliveryTime = deliveryTimeList.get(position);
            // The display adds the weekday name in the default locale, unlike the plain form sent
            // out.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd (E)");
            String dateOfDeliveryTime =simpleDateFormat.format(deliveryTime.getDate());
            String timeOfDeliveryTime = deliveryTime.getDeliveryTime().getStartTime()+"-"+deliveryTime.getDeliveryTime().getEndTime();
            // The row's look follows the model's checked flag: white with the checked icon for the
            // preselected slot, grey with the unchecked icon otherwise. Both branches set every
            // property, so a recycled row carries nothing over.
            if (deliveryTime.isChecked()) {
            	holder.timeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            	holder.timeCheckBox.setButtonDrawable(R.drawable.pay_checkout_checked);
            	holder.timeCheckBox.setChecked(true);
            } else {
            	holder.timeLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
            	holder.timeCheckBox.setButtonDrawable(R.drawable.pay_checkout_unchecked);
            	holder.timeCheckBox.setChecked(false);
            }
			// A new listener per bind captures the current position, so a recycled row never acts
			// on an old one.
			holder.timeCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					curItemId = position;
			    	notifyDataSetChanged();
					// the tick takes the row's touch, so it chooses the slot as the row does
					timeListView.performItemClick((View) v.getParent(), position, position);
				}
			});
            
            holder.dateText.setText(dateOfDeliveryTime);
            holder.timeText.setText(timeOfDeliveryTime);
            return convertView;
        }

    }
    
    /**
     * One list row: a date and its description paired with one of that date's slots, plus the
     * combined flags computed in translateData.
     */
    private class SamDeliveryTime {
    	private Date date;
    	private String dateDesc;
    	private DeliveryTime deliveryTime;
    	private boolean disabled = false;
    	private boolean checked = false;
		
		public Date getDate() {
			return date;
		}
		public void setDate(Date date) {
			this.date = date;
		}
		public String getDateDesc() {
			return dateDesc;
		}
		public void setDateDesc(String dateDesc) {
			this.dateDesc = dateDesc;
		}
		public DeliveryTime getDeliveryTime() {
			return deliveryTime;
		}
		public void setDeliveryTime(DeliveryTime deliveryTime) {
			this.deliveryTime = deliveryTime;
		}
		public boolean isDisabled() {
			return disabled;
		}
		public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
    	
    }
    
    /**
     * The cached views of one row, kept on the row's tag so getView looks them up only once.
     */
    private class ViewHolder{
    	private LinearLayout timeLayout;
		private TextView timeText;
    	private TextView dateText;
    	private CheckBox timeCheckBox;

    }
}
