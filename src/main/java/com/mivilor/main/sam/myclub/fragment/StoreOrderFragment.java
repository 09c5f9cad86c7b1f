/*
 * Shows a paged list of in-store orders, each with a grid of its items, and lets the user open an
 * item's detail or add it to the cart. Loading is driven by handler messages: updateOrder either
 * sends the offline-order request with the card number and the offset currentPos, or, with no card
 * number yet, asks for membership (100), then member info (101) to obtain and store the card
 * number before sending that request. Order pages arrive as ORDER_OFFLINE and are appended to
 * orderList, and currentPos becomes the list size, which is the next offset. isLoading prevents
 * overlapping requests, isFinish stops paging, and a footer StateView shows loading, end or retry.
 * Adding to the cart first resolves the item's id through SWITCH_PMID.
 */
package com.mivilor.main.sam.myclub.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.AutoHeightGridView;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.util.DateFormatUtil;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.util.OrderRequestUtils;
import com.mivilor.main.sam.myclub.view.AnimLayout;
import com.mivilor.main.sam.myclub.view.StateView;
import com.mivilor.main.sam.myclub.vo.IsMemberVo;
import com.mivilor.main.sam.myclub.vo.ShowVo;
import com.mivilor.main.sam.myclub.vo.order.OfflineItemOrderVo;
import com.mivilor.main.sam.myclub.vo.order.OfflineOrderVo;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StoreOrderFragment extends AbstractFragment {

    private ListView listView;
    private AnimLayout alLoading;
    private LinearLayout llEmptyView;

    /**
     * True from updateOrder until a response path resets it; while true, updateOrder and
     * onHiddenChanged return at once. On the membership path it stays true until message 101
     * either sends the order request or gives up.
     */
    private boolean isLoading = false;
    /**
     * Set when a page is empty, a first page is short, a result is not OK, or the membership or
     * card lookup fails. Only onHiddenChanged clears it.
     */
    private boolean isFinish = false;
    /**
     * Offset sent with each order request: 0 asks for the first page, and after each page it
     * equals orderList.size().
     */
    private int currentPos = 0;
    private String loadingDesc = "请稍候...";

    /**
     * Null until a stored or fetched card number is parsed. While null, updateOrder goes through
     * the membership check instead of the order request.
     */
    private Long cardNo;

    private StateView stateView;

    private StoreOrderAdapter soAdapter;
    private ArrayList<OfflineOrderVo> orderList;

    private int orderStatus = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myclub_order_store_fragment,
                container, false);
        if (view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleIntent();
        initViews();
        initActions();
    }

    @Override
    public void initViews() {
        listView = (ListView) $(R.id.list_view);
        alLoading = (AnimLayout) $(R.id.al_loading);
        llEmptyView = (LinearLayout) $(R.id.ll_empty_view);

        orderList = new ArrayList<OfflineOrderVo>();
        stateView = new StateView(getActivity());

        soAdapter = new StoreOrderAdapter();
    }

    private void initActions() {

        listView.setAdapter(soAdapter);

        listView.setEmptyView(llEmptyView);

        stateView.setLoading(loadingDesc);
        // Added as a non-selectable footer, so it counts in the list's getCount but not in the
        // adapter's.
        listView.addFooterView(stateView, null, false);

        // Scrolling to the footer after a loaded page requests the next page. Only a scroll that
        // stops there asks, so a failed page keeps its retry footer instead of asking again.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 50 orders loaded the list count is 51 including the footer, so a
                // stop with position 50 last visible asks for the next page. currentPos > 0 means
                // the first page must already have come from onHiddenChanged or the orderType 5
                // start.
                if (scrollState == SCROLL_STATE_IDLE && !isFinish && !isLoading && currentPos > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    updateOrder();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        // The loading overlay starts hidden; onHiddenChanged shows it through updateOrder(true).
        alLoading.setVisibility(View.GONE);

        // Use the stored Sam's card number if there is one
        String samCarNo = UserInfo.getSamCardNo();
        if (!TextUtils.isEmpty(samCarNo)) {
            cardNo = Long.valueOf(samCarNo);

        }

        // Only orderType 5 loads at once; other values wait for onHiddenChanged(false).
        if (orderStatus == 5) {
            updateOrder();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OrderRequestUtils.ORDER_OFFLINE:
                // Any reply ends the request, successful or not, so loading can be asked for
                // again.
                isLoading = false;
                alLoading.leave();
                // A null result is handled as a failed request and turns the footer into a retry
                // button below.
                ResultVO<ServiceResultVo<OfflineOrderVo>> srRstVo = (ResultVO<ServiceResultVo<OfflineOrderVo>>) msg.obj;
                if (srRstVo != null) {
                    if (srRstVo.isOKHasData()) {
                        ServiceResultVo<OfflineOrderVo> srVo = srRstVo.getData();
                        if (srVo != null) {
                            List<OfflineOrderVo> ooVos = srVo.getResultList();
                            // An empty page ends paging. The footer says there are no more orders;
                            // an empty first page clears the list, a later one leaves it as it was.
                            if (ooVos == null || ooVos.isEmpty()) {
                                if (currentPos == 0) {
                                    orderList.clear();
                                    soAdapter.notifyDataSetChanged();
                                }
                                isFinish = true;
                                stateView.setMessage("无更多订单");
                                return;
                            }
                            // Example: a first page of 20 orders replaces the list and ends
                            // paging, while a first page of 50 keeps paging and sets currentPos to
                            // 50.
                            if (currentPos == 0) {
                                orderList.clear();
                                // A first page with fewer than 50 orders is the last one
                                if (ooVos.size() < 50) {
                                    isFinish = true;
                                    stateView.setMessage("无更多订单");
                                }
                            }
                            orderList.addAll(ooVos);
                            soAdapter.notifyDataSetChanged();
                            // The next request continues after the orders already shown.
                            currentPos = orderList.size();
                        }

                    } else {
                        // A reply that is not OK or has no data is treated as the end of the
                        // orders, not as a failure.
                        isFinish = true;
                        stateView.setMessage("无更多订单");
                    }
                } else {
                    // isFinish stays false here, so a tap on the footer can ask for the same
                    // offset again.
                    String footViewStr = "获取订单失败，点击重试";
                    if (!NetWorkUtil.isConnectNet(getActivity())) {
                        footViewStr = "无网络，点击重试";
                    }
                    stateView.setMessage(footViewStr,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Connectivity is checked again at tap time; offline, it only
                                    // shows a toast and the retry footer stays.
                                    if (NetWorkUtil.isConnectNet(getActivity())) {
                                        updateOrder();
                                    } else {
                                        UiUtil.showShortToast("无网络");
                                    }
                                }
                            });
                }

                break;
            // Reply to sendSwitchPmidRequest: the message data holds the item's id under
            // "oldPmid", and a positive returned id replaces it. Example: an old id of 123 with a
            // returned 0 or null still adds 123.
            case OrderRequestUtils.SWITCH_PMID:
                @SuppressWarnings("unchecked")
                ResultVO<ServiceResultVo<Long>> srRstPmidVo = (ResultVO<ServiceResultVo<Long>>) msg.obj;
                Long pmid = msg.getData().getLong("oldPmid");
                if (srRstPmidVo != null && srRstPmidVo.isOKHasData()) {
                    ServiceResultVo<Long> srVo = srRstPmidVo.getData();
                    if (srVo != null) {
                        Long tmp = srVo.getResult();
                        if (tmp != null && tmp > 0) {
                            pmid = tmp;
                        }
                    }
                }

                // Asks for one unit of the resolved id; the remaining keys are passed through to
                // the cart URL unchanged.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pmId", String.valueOf(pmid));
                params.put("num", "1");
                params.put("addType", "1");
                params.put("mobileBizType", "6");
                params.put("progressStatus", "hideProgress");

                Intent intent = getUrlIntent("sam://addcart",
                        "sam://orderlist", params);
                startActivity(intent);

                break;
            // Reply to isMemberRequst. A member goes on to the member info request with isLoading
            // still true, and a non-member or failed check ends loading with an empty list and
            // paging finished.
            case 100:
                @SuppressWarnings("unchecked")
                ResultVO<IsMemberVo> isMemberRstVO = (ResultVO<IsMemberVo>) msg.obj;
                if (isMemberRstVO != null && isMemberRstVO.isOKHasData()) {
                    Boolean isMember = isMemberRstVO.getData().getSamMember();
                    if (isMember != null && isMember) {
                        // Members get their card number from the member info request
                        MyClubServiceUtil.getMemberInfoRequst(handler);
                    } else {
                        isFinish = true;
                        isLoading = false;
                        orderList.clear();
                        soAdapter.notifyDataSetChanged();
                        alLoading.leave();
                    }
                } else {
                    isFinish = true;
                    isLoading = false;
                    orderList.clear();
                    soAdapter.notifyDataSetChanged();
                    alLoading.leave();
                }

                break;
            // Reply to the member info request: the first entry's card number is parsed, stored
            // through UserInfo so later loads skip the membership check, and used for the order
            // request at the current offset. The return keeps isLoading true for that request.
            case 101:
                @SuppressWarnings("unchecked")
                ResultVO<List<ShowVo>> showRstVos = (ResultVO<List<ShowVo>>) msg.obj;
                if (showRstVos != null && showRstVos.isOKHasData()) {
                    List<ShowVo> showVos = showRstVos.getData();
                    if (!showVos.isEmpty()) {
                        ShowVo showVo = showVos.get(0);
                        if (showVo != null) {
                            String scNo = showVo.getSamCardNo();
                            if (!TextUtils.isEmpty(scNo)) {
                                try {
                                    cardNo = Long.valueOf(scNo);
                                    UserInfo.setSamCardNo(scNo);
                                    OrderRequestUtils.sendOfflineOrderRequest(handler, cardNo, currentPos);
                                    return;
                                } catch (NumberFormatException e) {
                                    // An unparsable card number is treated like a missing one
                                }
                            }
                        }
                    }
                }
                // Reached when there is no data, an empty list, a null first entry, or a blank or
                // unparsable card number: loading ends with an empty list and no further paging.
                isFinish = true;
                isLoading = false;
                orderList.clear();
                soAdapter.notifyDataSetChanged();
                alLoading.leave();
                break;
        }
    }

    private void updateOrder() {
        updateOrder(false);
    }

    private void updateOrder(boolean showDialog) {
        // Only one request may be in flight; a second call while loading is dropped.
        if (isLoading) {
            return;
        }

        isLoading = true;
        stateView.setLoading(loadingDesc);
        // The overlay appears only for loads from onHiddenChanged; pages asked for by scrolling
        // show only the footer.
        if (showDialog) {
            alLoading.enter();
        }

        // Without a card number, check the membership first
        if (cardNo == null) {
            MyClubServiceUtil.isMemberRequst(handler);
            return;
        }

        OrderRequestUtils.sendOfflineOrderRequest(handler, cardNo, currentPos);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // If a request is already running, showing the fragment again lets it finish with its
            // own offset instead of restarting.
            if (isLoading) {
                return;
            }
            // Resetting to offset 0 makes the coming reply replace the list instead of appending
            // to it.
            currentPos = 0;
            isFinish = false;
            if (orderList != null && orderList.size() > 0) {
                // Jumps back to the top only when there are rows to scroll.
                listView.setSelection(0);
            }
            updateOrder(true);
        }
    }

    @Override
    public void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("orderType", 0);
        }
    }

    //*************************************************
    // 订单适配器
    //*************************************************

    class StoreOrderAdapter extends BaseAdapter {

        /**
         * Counts only the loaded orders; the footer is added by the ListView, not by this adapter.
         */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the child views are looked up
            // once per row view.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.myclub_order_store_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OfflineOrderVo ooVo = orderList.get(position);

            // Read without a null check, so every order must carry a non-null item list for the
            // size test below.
            final List<OfflineItemOrderVo> oioVos = ooVo.getStoreSoItemOutList();

            // 下单时间
            Date createTime = ooVo.getOrderCreateTime();
            holder.tvTime.setText(createTime == null ? "" : DateFormatUtil.dateToString(createTime));

            // 门店名称
            String storeName = ooVo.getStoreName();
            holder.tvStoreName.setText(storeName == null ? "" : storeName);

            // 购物总件数
            Object totScanCnt = ooVo.getTotScanCnt();
            // A null count shows "共0件"; any other value is shown through its string form.
            String countStr = String.valueOf(totScanCnt == null ? "0" : totScanCnt);
            holder.tvCount.setText(String.format("共%s件", countStr));

            // 商品总价
            String tpStr;
            BigDecimal totalPrice = ooVo.getTotVisitAmt();
            if (totalPrice == null) {
                tpStr = "￥0.00";
            } else {
                // Always two decimals, for example 12.5 shows as "￥12.50".
                tpStr = "￥" + new DecimalFormat("0.00").format(totalPrice);
            }
            holder.tvTotalPrice.setText(tpStr);


            // Only the first three items are shown until the order is expanded
            final List<OfflineItemOrderVo> shownItemOrderVos = new ArrayList<OfflineItemOrderVo>();
            // Example: an order with 5 items that is not expanded shows items 0 to 2 and the
            // expand row; with 3 or fewer items, or once expanded, it shows all of them and no
            // expand row.
            if (oioVos.size() > 3 && !ooVo.isSpread()) {
                holder.llAllProduct.setVisibility(View.VISIBLE);
                // The sublist is copied into a separate list, so the click below can clear and
                // refill it without changing the order's own item list.
                shownItemOrderVos.addAll(oioVos.subList(0, 3));
            } else {
                holder.llAllProduct.setVisibility(View.GONE);
                shownItemOrderVos.addAll(oioVos);
            }
            // A new item adapter is built on every bind, over the same list object that the expand
            // click fills.
            final StoreOrderItemAdapter soiAdapter = new StoreOrderItemAdapter(shownItemOrderVos);

            holder.gvProduct.setAdapter(soiAdapter);

            final ViewHolder finalHolder = holder;
            holder.llAllProduct.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shownItemOrderVos.clear();
                    shownItemOrderVos.addAll(oioVos);
                    soiAdapter.notifyDataSetChanged();
                    finalHolder.llAllProduct.setVisibility(View.GONE);

                    // Stored on the order, so rebinding this row after recycling keeps all items
                    // shown.
                    ooVo.setSpread(true);
                }
            });

            return convertView;
        }

        //*************************************************
        // 订单ViewHolder
        //*************************************************

        class ViewHolder {
            private TextView tvTime;
            private TextView tvStoreName;
            private AutoHeightGridView gvProduct;
            private LinearLayout llAllProduct;
            private TextView tvCount;
            private TextView tvTotalPrice;

            public ViewHolder(View view) {
                tvTime = (TextView) UiUtil.fv(view, R.id.tv_time);
                tvStoreName = (TextView) UiUtil.fv(view, R.id.tv_store_name);
                gvProduct = (AutoHeightGridView) UiUtil.fv(view, R.id.agv);
                llAllProduct = (LinearLayout) UiUtil.fv(view,
                        R.id.ll_check_all_product);
                tvCount = (TextView) UiUtil.fv(view, R.id.tv_count);
                tvTotalPrice = (TextView) UiUtil.fv(view, R.id.tv_total_price);
            }
        }
    }

    //*************************************************
    // 订单商品适配器
    //*************************************************

    class StoreOrderItemAdapter extends BaseAdapter {

        /**
         * Held by reference, so changes made by the order row's expand click show up here after
         * notifyDataSetChanged.
         */
        private List<OfflineItemOrderVo> itemOrderVos;

        public StoreOrderItemAdapter(List<OfflineItemOrderVo> itemOrderVos) {
            this.itemOrderVos = itemOrderVos;
        }

        @Override
        public int getCount() {
            return itemOrderVos.size();
        }

        @Override
        public Object getItem(int position) {
            return itemOrderVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.myclub_order_store_list_child_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OfflineItemOrderVo oioVos = itemOrderVos.get(position);

            // 商品详情Id
            final Long pmId = oioVos.getPmInfoId();

            // 商品名称
            holder.tvTitle.setText(oioVos.getOldName());

            // 商品价格
            String priceStr = "￥0.0";
            BigDecimal price = oioVos.getPrice();
            if (price != null) {
                // "#.##" drops trailing zeros, for example 12.50 shows as "￥12.5" and 12 as "￥12";
                // a null price shows "￥0.0".
                priceStr = "￥" + new DecimalFormat("#.##").format(price);
            }
            holder.tvPrice.setText(priceStr);

            // 商品数量
            String countStr = "×0";
            Double unitQty = oioVos.getUnitQty();
            if (unitQty != null) {
                // Example: a quantity of 2.0 shows as "×2".
                countStr = "×" + new DecimalFormat("#.##").format(unitQty);
            }
            holder.tvCount.setText(countStr);

            // 商品图片
            String picPath = oioVos.getProductPicPath();
            // The path kept in the tag lets the load callbacks tell whether this image view still
            // shows the item it was loading for.
            holder.ivPic.setTag(picPath);
            if (!TextUtils.isEmpty(picPath)) {
                BitmapUtil.getInstance().display(holder.ivPic, picPath,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                // On failure, any image view with a tag gets the default icon.
                                if (view != null && view.getTag() != null
                                        && imageUri != null) {
                                    ((ImageView) view)
                                            .setImageResource(R.drawable.myclub_product_default_icon);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap bitmap) {
                                // A bitmap is applied only if the view's tag still equals its URI,
                                // so a recycled cell now showing another item keeps its own image.
                                if (imageUri != null && bitmap != null
                                        && imageUri.equals(view.getTag())) {
                                    ((ImageView) view).setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } else {
                holder.ivPic
                        .setImageResource(R.drawable.myclub_product_default_icon);
            }

            // 加入购物车目前是由canShowAndSale和haveStock这两个字段来决定的
            boolean isCanShowAndSale = oioVos.getCanShowAndSale() == null ? false
                    : oioVos.getCanShowAndSale();
            boolean hasStock = oioVos.getHaveStock() == null ? false
                    : oioVos.getHaveStock();
            // Add-to-cart is enabled only when both flags are true, with null counting as false,
            // and the item has an id.
            if (isCanShowAndSale && hasStock && pmId != null) {
                holder.ivAddCart.setEnabled(true);
            } else {
                holder.ivAddCart.setEnabled(false);
            }
            // The reply comes back through handleMessage under SWITCH_PMID, which opens the cart
            // URL.
            holder.ivAddCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OrderRequestUtils.sendSwitchPmidRequest(handler,
                            pmId);
                }
            });

            // Items without a product id are greyed out
            if (pmId != null) {
                // Items with an id get the normal colours; without one, all three texts are grey.
                holder.tvTitle.setTextColor(getResources().getColor(
                        R.color.black_333333));
                holder.tvPrice.setTextColor(getResources().getColor(
                        R.color.blue_007AC5));
                holder.tvCount.setTextColor(getResources().getColor(
                        R.color.gray_959595));
            } else {
                holder.tvTitle.setTextColor(getResources().getColor(
                        R.color.gray_959595));
                holder.tvPrice.setTextColor(getResources().getColor(
                        R.color.gray_959595));
                holder.tvCount.setTextColor(getResources().getColor(
                        R.color.gray_959595));
            }
            // A tap on the cell opens the product detail for the item's id, or shows a toast when
            // there is none.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pmId != null) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("pmid", String.valueOf(pmId));

                        Intent intent = getUrlIntent("sam" + "://productdetail",
                                "sam" + "://orderlist", params);
                        startActivity(intent);
                    } else {
                        UiUtil.showShortToast("商品不存在");
                    }
                }
            });

            return convertView;
        }

    }

    //*************************************************
    // ViewHolder
    //*************************************************

    class ViewHolder {
        /**
         * Holder for one item cell in the order's grid, used by StoreOrderItemAdapter; the order
         * row uses the holder nested in StoreOrderAdapter.
         */
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvTitle;
        private ImageView ivPic;
        private ImageView ivAddCart;

        public ViewHolder(View view) {
            tvPrice = (TextView) UiUtil.fv(view, R.id.tv_price);
            tvCount = (TextView) UiUtil.fv(view, R.id.tv_count);
            tvTitle = (TextView) UiUtil.fv(view, R.id.tv_title);
            ivPic = (ImageView) UiUtil.fv(view, R.id.iv_pic);
            ivAddCart = (ImageView) UiUtil.fv(view, R.id.iv_add_cart);
        }
    }

}
