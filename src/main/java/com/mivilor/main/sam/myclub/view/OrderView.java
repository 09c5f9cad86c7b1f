/*
 * Shows a paged list of online orders for one status tab, and lets the user pay, buy again,
 * comment or open details from it. getInstance builds the view. onHiddenChanged resets paging and
 * starts a first load, and scrolling to the footer loads later pages through updateOrder. Requests
 * go out through OrderRequestUtils with the shared handler. Its ORDER_ONLINE branch appends
 * results to orderList, advances currentPos and stores the history cursor, while isLoading and
 * isFinish decide whether another request may start. OnlineOrderAdapter binds each order to a row
 * whose buttons open payment, a product dialog, the comment screen or order detail.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.CommentActivity;
import com.mivilor.main.sam.myclub.dialog.ProductListDialog;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.DateFormatUtil;
import com.mivilor.main.sam.myclub.util.OrderRequestUtils;
import com.mivilor.main.sam.myclub.vo.order.OnlineItemOrderVo;
import com.mivilor.main.sam.myclub.vo.order.OnlineOrderVo;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderView extends RelativeLayout {
	private AnimLayout alLoading;//loading,进去画面之前
	private StateView footerView;//footer
	private ListView listView;//列表
	private OnlineOrderAdapter adapter;
	private ArrayList<OnlineOrderVo> orderList;
	private MainActivity activity;
	/**
	 * Tab status: 4 uses the uncommented-order request, which pages by page number; for other
	 * values, compParam turns the tab into the status sent to the server.
	 */
	private int orderStatus = 0;
	/**
	 * Set when a request starts and cleared in the handler, so only one request runs at a time.
	 */
	private boolean isLoading = false;
	/**
	 * Stops scroll-triggered loads once the last page is reached; only onHiddenChanged clears it
	 * again.
	 */
	private boolean isFinish = false;
	/**
	 * Paging cursor: for tab 4 a page number that onHiddenChanged resets to 1; otherwise the
	 * number of orders already loaded, used as an offset.
	 */
	private int currentPos = 0;
	/**
	 * Set after the payment screen is opened, so the next time the view is shown it reloads the
	 * list.
	 */
	private boolean onResumeFromPay;

	//判断是否历史订单的参数,提交到服务器
	private int isHistory = -1;
	/**
	 * Like isHistory, these start at -1, take their values from the last order of each page, and
	 * are sent back with the next request.
	 */
	private int historyNum = -1;
	private int hisCurrentPage = -1;

	/**
	 * Private, so getInstance is the only way to build the view.
	 */
	private OrderView(MainActivity context, int orderStatus) {
		super(context);
		activity = context;
		init(orderStatus);
	}

	private void init(int orderStatus) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.myclub_order_online_pager_item, this);
		listView = UiUtil.fv(this, R.id.list_view);
		alLoading = UiUtil.fv(this, R.id.al_loading);
		footerView = new StateView(getContext());
		footerView.getView().setBackgroundResource(R.color.white);
		alLoading.setVisibility(View.GONE);
		// The view with id ll_empty_view is shown in place of the list while the adapter has no
		// orders.
		listView.setEmptyView(findViewById(R.id.ll_empty_view));
		this.orderStatus = orderStatus;
		adapter = new OnlineOrderAdapter();
		orderList = new ArrayList<OnlineOrderVo>();
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.ll_empty_view));
		// The footer is added as a non-selectable row, so the list count includes it, and
		// scrolling it into view meets the bottom check below.
		listView.addFooterView(footerView, null, false);
		footerView.setLoading("请稍候...");
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) { 
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Compares against getCount, which includes the footer, so the load fires only
					// when the footer row is the last one visible.
					boolean toBottom = view.getLastVisiblePosition() == view.getCount() - 1;
					if (toBottom && !isLoading && !isFinish) {
 						if (NetWorkUtil.isConnectNet(getContext())) {
							updateOrder();
						} else {
							// Without a network the footer becomes a retry button that checks
							// connectivity again before loading.
							footerView.setMessage("无网络，点击重试", new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (NetWorkUtil.isConnectNet(getContext())) {
										updateOrder();
									} else {
										UiUtil.showShortToast("无网络");
									}
								}
							});
						}
					}
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
	}
	public static OrderView getInstance(MainActivity c, int orderStatus) {
		return new OrderView(c, orderStatus);

	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	private void updateOrder() {
		updateOrder(false);
	}
 
	/**
	 * Does nothing while a request is pending. When isSilence is true it also shows the alLoading
	 * animation, which the handler hides when the response arrives.
	 */
	private void updateOrder(boolean isSilence) {
		if (!isLoading) {
			isLoading = true;
			footerView.setLoading("请稍候...");
			if (isSilence) {
				alLoading.enter();
			}
			// Tab 4 has its own request without a status parameter; other tabs pass the status
			// from compParam and the offset in currentPos.
			if (orderStatus == 4) {
				OrderRequestUtils.sendOnlineUncommentOrderRequest(handler, currentPos, isHistory, historyNum, hisCurrentPage);
			} else {
				OrderRequestUtils.sendOnlineOrderRequest(handler, currentPos, compParam(), isHistory, historyNum, hisCurrentPage);
			}
		}
	}
	
	/**
	 * Reloads only when the view becomes visible, no request is running, and either the caller
	 * asks for it or a payment screen was opened from here.
	 */
	public void onHiddenChanged(boolean hidden, boolean orderUpdate) {
		if (!hidden && !isLoading) {
			 if (orderUpdate || onResumeFromPay) {
	    		if (onResumeFromPay) {
	    			onResumeFromPay = false;
	    		}
	    		// Restarts paging from the first page: page 1 for tab 4, offset 0 for the other
	    		// tabs.
	    		currentPos = orderStatus == 4 ? 1 : 0;
				//还原历史订单参数
				isHistory = -1;
				historyNum = -1;
				hisCurrentPage = -1;

	    		isFinish = false;
	    		// Scrolls back to the top before the old rows are replaced by the reload.
	    		if (orderList != null && orderList.size() > 0) {
	    			listView.setSelection(0);
	    		}
	    		updateOrder(true);
	    	}
		}
	}
	
	/**
	 * Maps the tab to the status sent to the server; for example tab 2 sends 38, and tab 0 or any
	 * other value not listed sends -1.
	 */
	private int compParam() {
		int i;
		switch (orderStatus) {
		case 1:
			i = 3;
			break;
		case 2:
			i = 38;
			break;
		case 3:
			i = 20;
			break;
		default:
			i = -1;
			break;
		}
		return i;
	}
	
	/**
	 * Opens a dialog listing the order's items. The cart button asks the server to switch the
	 * product id (answered in the SWITCH_PMID branch), and tapping an item opens its product
	 * detail.
	 */
	private void buyAgain(final List<OnlineItemOrderVo> itemVos) {
		new ProductListDialog.Builder(activity)
				.setData(itemVos)
				.setOnShoppingCartItemClickListener(
						new ProductListDialog.OnShoppingCartItemClickListener() {
							@Override
							public void onShoppingCartItemClick(
									ProductListDialog dialog, int position) {
								final OnlineItemOrderVo itemOrderVo = itemVos
										.get(position);
								MyClubTracker
										.trackMyorderAddcart(
												itemOrderVo
														.getProductMerchantId()
														+ "", "1");
								// The cart is not opened here; the handler's SWITCH_PMID branch
								// adds the item once the request returns.
								OrderRequestUtils.sendSwitchPmidRequest(
										handler,
										itemOrderVo.getProductMerchantId());
							}
						})
				.setOnItemClickListener(
						new ProductListDialog.OnItemClickListener() {
							@Override
							public void onItemClick(ProductListDialog dialog,
									int position) {
								OnlineItemOrderVo itemOrderVo = itemVos
										.get(position);
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("pmid", String
										.valueOf(itemOrderVo
												.getProductMerchantId()));
								Intent intent = activity.getUrlIntent(
										"sam://productdetail", "sam://orderlist",
										params);
								activity.startActivity(intent);
								dialog.dismiss();
							}
						}).show();
		
	}
	/**
	 * Treats an order as a membership order only when its product type equals one of the two
	 * listed codes; a null order or null type gives false.
	 */
	private boolean isMembershipOrder(OnlineOrderVo onlineOrderVo) {
		if (null != onlineOrderVo) {
			Long prodType = onlineOrderVo.getOrderProdType();
			return (null != prodType && (prodType.equals(100010001L) || prodType.equals(100010002L)));
		}
		return false;
	}
	
	private void pay(OnlineOrderVo onlineOrderVo) {
		choosePayMethod(onlineOrderVo);
		
	}
	
	/**
	 * Passes every non-null order field to the payment-choice screen as a string; null fields are
	 * left out rather than sent as "null".
	 */
	private void choosePayMethod(OnlineOrderVo onlineOrderVo) {
		String orderCode = onlineOrderVo.getOrderCode();
		Long orderId = onlineOrderVo.getSoId();
		Integer orderType = onlineOrderVo.getOrderType();
		Long merchantId = onlineOrderVo.getMerchantId();
		BigDecimal amount = onlineOrderVo.getCalOrderAmount();
		Double deliveryFee = onlineOrderVo.getOrderDeliveryFee();
		
		HashMap<String, String> params = new HashMap<String, String>();
		if (orderCode!= null) {
			params.put("orderCode", onlineOrderVo.getOrderCode());
		}
		if (orderId != null) {
			params.put("orderId", String.valueOf(orderId));
		}
		if (orderType != null) {
			params.put("orderType", String.valueOf(orderType));
		}
		if (merchantId != null) {
			params.put("merchantId", String.valueOf(merchantId));
		}
		if (amount != null) {
			params.put("amount", String.valueOf(amount));
		}
		if (deliveryFee != null) {
			params.put("deliveryFee", String.valueOf(deliveryFee));
		}
		params.put("isMembershipOrder", String.valueOf(isMembershipOrder(onlineOrderVo)));
		Intent intent =  activity.getUrlIntent("sam://choosepaymenttype", "order_list", params);

		getContext().startActivity(intent);
		// Set after starting the activity so the return to this screen triggers a reload through
		// onHiddenChanged.
		onResumeFromPay = true;
		
	}

	/**
	 * Created with the view, so it handles the results of every request this view sends; msg.what
	 * chooses the branch.
	 */
	@SuppressWarnings({ "unchecked" })
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case OrderRequestUtils.ORDER_ONLINE:
				// Both flags are cleared first, so a failed or empty response still allows the
				// next request.
				isLoading = false;
				alLoading.leave();
				ResultVO<ServiceResultVo<OnlineOrderVo>> resultVO = (ResultVO<ServiceResultVo<OnlineOrderVo>>) msg.obj;
				if (resultVO != null) {
					if(resultVO.isOKHasData()){
						ServiceResultVo<OnlineOrderVo> orderResultVo =  resultVO.getData();
						if(orderResultVo != null){

							List<OnlineOrderVo> ooVos = orderResultVo.getResultList();
							if (ooVos != null && ooVos.size() > 0) {
								// A first page shorter than 10 orders means there is nothing more
								// to load. For example, 7 orders on page 1 set isFinish and show
								// the end message. Later pages end only when they come back empty.
								if (orderStatus == 4) {
									if (currentPos == 1) {
										orderList.clear();
										if (ooVos.size() < 10) {
											isFinish = true;
											footerView.setMessage("无更多订单");
										}
									}
								} else {
									if (currentPos == 0) {
										orderList.clear();
										if (ooVos.size() < 10) {
											isFinish = true;
											footerView.setMessage("无更多订单");
										}
									}
								}
								// New orders are appended. Only a first page clears the list, so
								// later pages extend it.
								orderList.addAll(ooVos);
								adapter.notifyDataSetChanged();
								// Tab 4 moves to the next page number; other tabs use the new list
								// size as the offset. For example, after pages of 10 and 10 orders
								// the next offset is 20.
								if (orderStatus == 4) {
									currentPos++;
								} else {
									currentPos = orderList.size();
								}

								//更新历史订单
								Integer ih =ooVos.get(ooVos.size()-1).getIsHistoryForList();
								Integer hn = ooVos.get(ooVos.size()-1).getHistoryNumForList();
								Integer hcp = ooVos.get(ooVos.size()-1).getHisCurrentPageForList();
								if(ih != null){
									isHistory = ih;
								}

								if(hn != null){
									historyNum = hn;
								}

								if(hcp != null){
									hisCurrentPage = hcp;
								}


							} else {
								// An empty first page empties the list so the empty view shows; an
								// empty later page marks the end instead.
								boolean isFirst = false;
								if (orderStatus == 4) {
									if (currentPos == 1) {
										isFirst = true;
									}
								} else {
									if (currentPos == 0) {
										isFirst = true;
									}
								}
								if (isFirst) {
									orderList.clear();
									adapter.notifyDataSetChanged();
								} else {
									isFinish = true;
									footerView.setMessage("无更多订单");
								}
							}

						}
					}else{
						// A response without usable data is treated as the end of the list.
						isFinish = true;
						footerView.setMessage("无更多订单");
					}
				} else {
					// A null result shows a retry footer; the message says whether the network or
					// the request failed.
					String footViewStr = "获取订单失败，点击重试";
					if (!NetWorkUtil.isConnectNet(getContext())) {
						footViewStr = "无网络，点击重试";
					}
					footerView.setMessage(footViewStr, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (NetWorkUtil.isConnectNet(getContext())) {
								updateOrder();
							} else {
								UiUtil.showShortToast("无网络");
							}
						}
					});
				}
				break;

			case OrderRequestUtils.SWITCH_PMID:
            	@SuppressWarnings("unchecked")
            	ResultVO<ServiceResultVo<Long>> srRstVo = (ResultVO<ServiceResultVo<Long>>)msg.obj;
            	// Falls back to the product id stored in the message when the server gives no id
            	// or a non-positive one.
            	Long pmid = msg.getData().getLong("oldPmid");
            	if (null != srRstVo && srRstVo.isOKHasData()) {
            		ServiceResultVo<Long> srVo = srRstVo.getData();
            		if (null != srVo) {
            			Long tmp = srVo.getResult();
            			if (null != tmp && tmp > 0)
            				pmid = tmp;
            		}
            	}
            	// Adds one unit of the product through the addcart URL.
            	HashMap<String, String> params = new HashMap<String, String>();
            	params.put("pmId", String.valueOf(pmid));
    			params.put("num", "1");
    			params.put("addType", "1");
    			params.put("mobileBizType", "6");
    			params.put("progressStatus", "hideProgress");
    			Intent intent = activity.getUrlIntent("sam://addcart", "sam://orderlist", params);
    			activity.startActivity(intent);
    			break;
			}
		}

	};

	/**
	 * Binds orderList to rows and recycles each row's ViewHolder through the view tag. The button
	 * listeners are set again on every bind because rows are reused for other orders.
	 */
	class OnlineOrderAdapter extends BaseAdapter {

		class ViewHolder {
			private TextView createTime;
			private OrderImageTextLayout imgTextLayout;
			private TextView pay;
			private TextView orderStatus;
			private TextView productCount;
			private TextView productPrice;
			private TextView buyAgain;
			private TextView comment;
			private LinearLayout llBtnParent;
			private ImageView ivArrow;
			public ViewHolder(View v) {
				createTime = (TextView) v.findViewById(R.id.tv_time);
				imgTextLayout = UiUtil.fv(v, R.id.order_img_txt_layout);
				pay = UiUtil.fv(v, R.id.tv_pay);
				orderStatus = UiUtil.fv(v, R.id.tv_status);
				productCount = UiUtil.fv(v, R.id.tv_product_count);
				productPrice = UiUtil.fv(v, R.id.tv_product_price);
				buyAgain = UiUtil.fv(v, R.id.tv_buy_again);
				comment = UiUtil.fv(v, R.id.tv_comment);
				llBtnParent = UiUtil.fv(v, R.id.ll_btn_parent);
				ivArrow = UiUtil.fv(v, R.id.iv_arrow);
			}
		}

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext())
						.inflate(R.layout.myclub_order_online_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();	
			}
			final OnlineOrderVo onlineOrderVo = orderList.get(position);
			// An order without an item list gets the cleared row in the else branch below.
			if (onlineOrderVo != null && onlineOrderVo.getSamOrderItemOutputVoList() != null) {
				final List<OnlineItemOrderVo> itemVos = onlineOrderVo.getSamOrderItemOutputVoList();
				Date createTime = onlineOrderVo.getOrderCreateTime();
				holder.createTime.setText(createTime == null ? "" : DateFormatUtil.dateToString(createTime));
				Integer payServiceType = onlineOrderVo.getPayServiceType();
				Integer canComment = onlineOrderVo.getIsCanComment();
				Integer orderStatus = onlineOrderVo.getOrderStatus();
				holder.orderStatus.setText(getOrderStatusDesc(orderStatus, payServiceType, canComment));
				if (itemVos != null) {
					// Adds up item quantities, with null counted as 0. For example, lines with 2
					// and 3 show "共5件", while a single line with 4 shows "×4".
					int count = 0;
					for (OnlineItemOrderVo itemVo : itemVos) {
						count += itemVo.getOrderItemNum() == null ? 0 : itemVo.getOrderItemNum();
					}
					if (itemVos.size() != 1) {
						holder.productCount.setText(String.format("共%s件", count));
					} else {
						holder.productCount.setText(String.format("×%s", count));
					}
					
				} else {
					holder.productCount.setText("共0件");
				}
				BigDecimal payAmount = onlineOrderVo.getCalOrderAmount();
				if (payAmount != null) {
					// With the pattern 0.0#, for example, 12 shows as "￥12.0" and 3.456 as
					// "￥3.46".
					holder.productPrice.setText("￥" + new DecimalFormat("0.0#").format(payAmount));
				} else {
					holder.productPrice.setText("￥0.00");
				}
				holder.imgTextLayout.setData(onlineOrderVo.getSamOrderItemOutputVoList()).notifyDataSetChanged();
				
				//会员订单隐藏箭头
				if (isMembershipOrder(onlineOrderVo)) {
					holder.ivArrow.setVisibility(View.INVISIBLE);
				} else {
					holder.ivArrow.setVisibility(View.VISIBLE);
				}
				
				// Buy again is shown for any status except 3, where only pay service types 2, 5
				// and 12 show it; membership orders never show it.
				if (isShowBuyAgainBtn(orderStatus, payServiceType)) {
					if (isMembershipOrder(onlineOrderVo)) {
						//会员不显示再次购买
						holder.buyAgain.setVisibility(View.GONE);
					} else {
						holder.buyAgain.setVisibility(View.VISIBLE);
					}
				} else {
					holder.buyAgain.setVisibility(View.GONE);
				}
				holder.buyAgain.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MyClubTracker.trackMyorderRepurchase(position);
						buyAgain(itemVos);
					}
				});
				// Pay appears only for status 3 with pay service type 1, which is the case
				// getOrderStatusDesc labels as awaiting payment.
				if (orderStatus != null && orderStatus == 3 && payServiceType != null && payServiceType == 1) {
					holder.pay.setVisibility(View.VISIBLE);
				} else {
					holder.pay.setVisibility(View.GONE);
				}
				holder.pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pay(onlineOrderVo);
						
					}
				});
				// Tab 4 lists orders waiting for a comment, so the button is always shown there;
				// elsewhere a non-zero canComment shows it.
				if (OrderView.this.orderStatus == 4) {
					holder.comment.setVisibility(View.VISIBLE);
				} else {
					if (canComment == null || canComment == 0) {
						holder.comment.setVisibility(View.GONE);
					} else {
						holder.comment.setVisibility(View.VISIBLE);
					}
				}
				holder.comment.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, CommentActivity.class);
						if(null != onlineOrderVo.getSoId())
							intent.putExtra("soId", onlineOrderVo.getSoId());
						activity.startActivity(intent);
					}
				});
				// Runs after every button's visibility is set, because the styling depends on
				// which buttons are visible.
				updateBtnState(holder);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//会员订单不进入订单详情
						if (!isMembershipOrder(onlineOrderVo)) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("orderId", onlineOrderVo.getOrderCode());
							Intent intent = activity.getUrlIntent("sam://orderDetail", "sam://orderlist", params);
							activity.startActivity(intent);
						}
					}
				});
			} else {
				// Clears the reused row so data from a previously bound order does not remain.
				holder.buyAgain.setVisibility(View.GONE);
				holder.productPrice.setText("￥0.0");
				holder.productCount.setText("共0件");
				holder.createTime.setText("");
				holder.orderStatus.setText("");
				holder.pay.setVisibility(View.GONE);
				holder.comment.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
			}
			return convertView;
		}

		// 最右侧可见按钮用蓝色样式，其余可见按钮用灰色样式
		private void updateBtnState(ViewHolder holder) {
			// Every child of llBtnParent is cast to TextView, so the layout must hold only
			// TextViews there.
			boolean hasAdd = false;
			int count = holder.llBtnParent.getChildCount();
			// Walks from right to left: the first visible button found gets the blue style and
			// sets hasAdd, and each later visible one gets gray.
			for (int i = count - 1; i >= 0; --i) {
				TextView tv = (TextView) holder.llBtnParent.getChildAt(i);
				if (tv.getVisibility() == View.VISIBLE) {
					if (hasAdd) {
						tv.setTextAppearance(activity, R.style.OrderTextStyle_Detail_Gray);
						tv.setBackgroundResource(R.drawable.myclub_btn_gray_selector);
					} else {
						tv.setTextAppearance(activity, R.style.OrderTextStyle_Detail_Blue);
						tv.setBackgroundResource(R.drawable.myclub_btn_blue_selector);
						hasAdd = true;
					}
				}
			}
		}

	}
	/**
	 * Unboxing a null status or pay type throws, and the catch then returns false, which hides the
	 * button.
	 */
	private boolean isShowBuyAgainBtn(Integer orderStatus, Integer payServiceType) {
		try {
			if (orderStatus == 3) {
				if (payServiceType == 2 || payServiceType == 5 || payServiceType == 12) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Turns the order's own status code into a label; unknown codes and null input (through the
	 * caught unboxing error) both give "处理中".
	 */
	private String getOrderStatusDesc(Integer orderStatus, Integer payServiceType, Integer canComment) {
		try {
			String s = "处理中";
			if (orderStatus == 3) {
				if (payServiceType == 2 || payServiceType == 5 || payServiceType == 12) {
					return "待发货";
				} else {
					return "待付款";
				}
			} else if (orderStatus == 4) {
				return "待发货";
			} else if (orderStatus == 36) {
				return "待审核";
			} else if (orderStatus == 24) {
				return "已收货";
			} else if (orderStatus == 20 || orderStatus == 25) {
				return "待收货";
			} else if (orderStatus == 38) {
				return "待发货";
			} else if (orderStatus == 34) {
				return "已取消";
			} else if (orderStatus == 35) {
				// Status 35 depends on the tab: in tab 4 it always reads as awaiting comment;
				// elsewhere canComment decides between completed and awaiting comment.
				if (this.orderStatus == 4) {
					return "待评价";
				} else {
					if (canComment == null || canComment == 0) {
						return "已完成";
					} else {
						return "待评价";
					}
				}
			} else if (orderStatus == 37) {
				return "送货失败";
			}
			return s;
		} catch (Exception e) {
			return "处理中";
		}
	}
}
