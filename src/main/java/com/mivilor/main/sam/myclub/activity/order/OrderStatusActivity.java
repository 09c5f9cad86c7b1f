/*
 * Shows the tracking history of one order as a vertical timeline. onCreate reads the orderCode
 * extra, sets the title and builds the list, and initViews sends the tracking request through
 * OrderRequestUtils when a code is present. The reply arrives in handleMessage as ORDER_TRACK_LOG:
 * entries for the order are appended to the shared list, the adapter is refreshed and stateView is
 * hidden. Otherwise stateView shows a network or no-logistics warning. The inner adapter draws
 * each entry with connector lines and highlights the first row.
 */
package com.mivilor.main.sam.myclub.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.OrderRequestUtils;
import com.mivilor.main.sam.myclub.view.StateView;
import com.mivilor.main.sam.myclub.vo.order.OrderStatusTrackVo;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderStatusActivity extends MainActivity{
	
	private ArrayList<OrderStatusTrackVo> list;
	private String orderCode;
	private StateView stateView;
	private ListView lvOrderStatus;
	private OrderStatusAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_order_status_activity);
		// handleIntent runs first because initViews uses orderCode to decide whether to send the
		// request.
		handleIntent();
		initActionBar();
		initViews();
	}
	
	@Override
    public void initViews() {
        // list is the adapter's only data source; it starts empty and is only added to in
        // handleMessage.
        list  = new ArrayList<OrderStatusTrackVo>();
        adapter = new OrderStatusAdapter();
        lvOrderStatus = $(R.id.lv_order_status);
        stateView = $(R.id.state_view);
		lvOrderStatus.setAdapter(adapter);
		
		//列表出现动画
		AnimationSet set = new AnimationSet(false);
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(150);
		set.addAnimation(alpha);
		
		LayoutAnimationController lac = new LayoutAnimationController(set);
		lvOrderStatus.setLayoutAnimation(lac);
		
		// With an empty or missing orderCode no request is sent and stateView keeps its state from
		// the layout.
		if(!TextUtils.isEmpty(orderCode)){
			// 订单状态跟踪
	        OrderRequestUtils.sendOrderTrackRequest(handler, orderCode);
		}
    }

	@Override
	public void handleIntent() {
		Intent intent = getIntent();
		if(intent != null){
			 orderCode = intent.getStringExtra("orderCode");
		}		
	}
	
	class OrderStatusAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// The ViewHolder is stored as the row's tag, so recycled rows reuse its looked-up
				// views instead of searching by id again.
				convertView = LayoutInflater.from(OrderStatusActivity.this).inflate(R.layout.myclub_order_status_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
		
			OrderStatusTrackVo ostVo = list.get(position);
			if(ostVo!=null){
				holder.tvStatus.setText(ostVo.getOprContent());
				// Day and time are joined by one space, so day D and time T give "D T"; a null
				// part prints as null through %s.
				String date = String.format("%s %s", ostVo.getOprDay(),ostVo.getOprTime());
				holder.tvDateTime.setText(date);
			}
			
			if(ostVo!=null && !TextUtils.isEmpty(ostVo.getOprRemark())){
				holder.tvDetail.setVisibility(View.VISIBLE);
				holder.tvDetail.setText(ostVo.getOprRemark());
			}else{
				holder.tvDetail.setVisibility(View.GONE);
			}
			
			// With one entry, all three lines are hidden. With three entries, row 0 hides only the
			// top line, row 1 shows all three and row 2 shows only the top line.
			if(list.size()==1){
				holder.llTopLine.setVisibility(View.INVISIBLE);
				holder.llBtmLine.setVisibility(View.INVISIBLE);
				holder.llMiddleLine.setVisibility(View.INVISIBLE);
			}else{
				if(position==list.size()-1){
					holder.llTopLine.setVisibility(View.VISIBLE);
					holder.llMiddleLine.setVisibility(View.INVISIBLE);
					holder.llBtmLine.setVisibility(View.INVISIBLE);
				}else if(position==0){
					holder.llTopLine.setVisibility(View.INVISIBLE);
					holder.llMiddleLine.setVisibility(View.VISIBLE);
					holder.llBtmLine.setVisibility(View.VISIBLE);
				}else{
					holder.llBtmLine.setVisibility(View.VISIBLE);
					holder.llMiddleLine.setVisibility(View.VISIBLE);
					holder.llTopLine.setVisibility(View.VISIBLE);
				}
			}
			
			// Only row 0 is drawn green with its node enabled; every other row is black with the
			// node disabled.
			if(position == 0){
				holder.tvStatus.setTextColor(getResources().getColor(R.color.green_6CAE38));
				holder.ivCrtNode.setEnabled(true);
			}else{
				holder.tvStatus.setTextColor(getResources().getColor(R.color.black_333333));
				holder.ivCrtNode.setEnabled(false);
			}
			
			return convertView;
		}
		
		class ViewHolder {
			private TextView tvStatus;
			private TextView tvDateTime;
			private LinearLayout llTopLine;
			private LinearLayout llBtmLine;
			private LinearLayout llMiddleLine;
			private ImageView ivCrtNode;
			private TextView tvDetail;
			
			public ViewHolder(View v){
				tvStatus = UiUtil.fv(v, R.id.tv_status);
				tvDateTime = UiUtil.fv(v, R.id.tv_datetime);
				llTopLine = UiUtil.fv(v, R.id.ll_top_line);
				llBtmLine = UiUtil.fv(v, R.id.ll_bottom_line);
				llMiddleLine = UiUtil.fv(v, R.id.ll_middle_line);
				ivCrtNode = UiUtil.fv(v, R.id.iv_crt_node);
				tvDetail = UiUtil.fv(v, R.id.tv_detail);
			}
		}
	}

	private void initActionBar() {
		setActionBar();
		mTitleName.setText("订单状态");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 订单状态跟踪请求返回
		case OrderRequestUtils.ORDER_TRACK_LOG:
			// msg.obj is an Object, so this generic cast is unchecked, which the method's
			// annotation suppresses; an object of another class would throw ClassCastException
			// here.
			ResultVO<ServiceResultVo<Map<String ,List<OrderStatusTrackVo>>>> resultVO = (ResultVO<ServiceResultVo<Map<String ,List<OrderStatusTrackVo>>>>) msg.obj;
			if (resultVO != null && resultVO.isOKHasData()) {
				ServiceResultVo<Map<String ,List<OrderStatusTrackVo>>> srVo = resultVO.getData();
				if (srVo != null) {
					Map<String ,List<OrderStatusTrackVo>> map = srVo.getResult();
					// The result map is keyed by order code, taken from the message's data Bundle
					// rather than the orderCode field.
					if (map != null && map.get(msg.getData().getString("orderCode")) != null) {
						String orderCode = msg.getData().getString("orderCode");
						list.addAll(map.get(orderCode));
						adapter.notifyDataSetChanged();
						stateView.setVisibility(View.GONE);
					}else{
						// Without a network connection the network warning always shows; otherwise
						// the no-logistics warning shows only while list is empty, and a non-empty
						// list leaves stateView as it is. The two failure branches below repeat
						// this.
						if (!NetWorkUtil.isConnectNet(OrderStatusActivity.this)) {
						    stateView.setWarning("网络不给力");
					    } else if (list.size()<=0) {
							stateView.setWarning("无物流信息");
						}
					}				
				} else {
					if (!NetWorkUtil.isConnectNet(OrderStatusActivity.this)) {
					stateView.setWarning("网络不给力");
				} else if (list.size()<=0) {
					stateView.setWarning("无物流信息");
				}
			 } 
			}	else {
				if (!NetWorkUtil.isConnectNet(OrderStatusActivity.this)) {
					stateView.setWarning("网络不给力");
				} else if (list.size()<=0) {
					stateView.setWarning("无物流信息");
				}
			}
			break;
		
		 default:
			 break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only when the screen is first created.
		MyClubTracker.trackOrderState();
	}
}
