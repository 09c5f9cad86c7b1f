/*
 * Shows the signed-in customer's coupons in three tabs: goods, virtual and valid. Each tab has its
 * own list, empty-message view, adapter, resolver and page counter. onCreate sets up the page only
 * when checkLogin passes: it binds the views, wires the tab clicks, builds a Handler and starts
 * loading the goods tab. Each resolver's query calls MyAccountService with the customer id, the
 * current SEARCH_TYPE and that tab's page counter, posts the reply to the Handler and returns it
 * to the adapter. The Handler then advances the counter and switches between the list and its
 * empty message, while the other two tabs load on their first click.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.myaccount.CouponInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.UIGoodsCouponInfo;
import cn.velveren.app.entity.myaccount.UIValidCouponInfo;
import cn.velveren.app.entity.myaccount.UIVirtualCouponInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 我的山姆-我的优惠券
 * 
 */
public class MyAccountCouponActivity extends BaseActivity {
    /**
     * Message codes, one per tab; each resolver posts its own code and handleMessage switches on
     * it to pick which counter and views to update.
     */
    private static final int MSG_GOODS_LIST_GET = 1;
    private static final int MSG_VIRTUAL_LIST_GET = 2;
    private static final int MSG_VALID_LIST_GET = 3;
    /**
     * Tab selector kept in step with the tab clicks: 0 for goods, 1 for virtual, 2 for valid.
     * Every resolver's query reads this field at the moment it runs and passes it to the service
     * as the type argument.
     */
    private int SEARCH_TYPE = 0;
    /**
     * Next page number to request for each tab (goods, virtual, valid). Each starts at 0 and is
     * set to the returned page number plus one whenever a non-empty page arrives.
     */
    private int mGPageIndex = 0;
    private int mVPageIndex = 0;
    private int mVAPageIndex = 0;
    /**
     * Created in onCreate on the thread that runs onCreate, so handleMessage runs on that thread
     * and may touch views whatever thread the resolvers post from.
     */
    private Handler mHandler;
    private LinearLayout goodsTabLayout, virtualTabLayout, validTabLayout;
    private TextView goodsTextView, virtualTextView, validTextView;
    private TextView goodsEmptyTextView, virtualEmptyTextView, validEmptyTextView;
    private ImageView goodsImageView, virtualImageView, validImageView;
    private LinearLayout goodsLayout, virtualLayout, validLayout;
    private ListView mGoodsListView, mVirtualListView, mValidListView;
    private GoodsCouponListAdapter mGoodsAdapter;
    private VirtualCouponListAdapter mVirtualAdapter;
    private ValidCouponListAdapter mValidAdapter;
    /**
     * One resolver per tab, replaced each time the matching getXData method runs; the scroll
     * listener holds the same instance as the adapter.
     */
    private CBCollectionResolver<CouponInfo> mGoodsResolver;
    private CBCollectionResolver<CouponInfo> mVirtualResolver;
    private CBCollectionResolver<CouponInfo> mValidResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below runs only when checkLogin returns true; otherwise no layout, views,
        // handler or query are set up for this activity.
        if (checkLogin(MyAccountCouponActivity.this, MyAccountCouponActivity.class)) {
            putContentView(R.layout.myaccount_coupon_layout, R.string.myaccount_coupon_page_title);
            findView();
            setTabClick();
            // No Looper is passed, so the Handler binds to the current thread's looper; views are
            // bound before this so the callback can use them.
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_GOODS_LIST_GET:
                            // The cast matches the object the goods resolver puts in msg.obj; a
                            // null reply falls through to the else branch.
                            UIGoodsCouponInfo goodsInfo = (UIGoodsCouponInfo) msg.obj;
                            // A page with at least one coupon shows the list and hides the empty
                            // text. An empty page after earlier pages changes nothing, so the
                            // items already shown stay.
                            if (goodsInfo != null && goodsInfo.getList() != null
                                    && goodsInfo.getList().size() != 0) {
                                if (goodsInfo.getPageInfo() != null) {
                                    // Worked example: a reply whose page info holds page number 0
                                    // sets mGPageIndex to 1, so the next goods query asks for page
                                    // 1; with no page info the counter stays as it was.
                                    mGPageIndex = goodsInfo.getPageInfo().getPageNumber() + 1;
                                }
                                mGoodsListView.setVisibility(View.VISIBLE);
                                goodsEmptyTextView.setVisibility(View.GONE);
                            } else if (mGoodsAdapter.getList().isEmpty()) {
                                // A null response, a null list or zero items, with no earlier
                                // page loaded, shows the empty message in place of the list.
                                mGoodsListView.setVisibility(View.GONE);
                                goodsEmptyTextView.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Same rules as the goods case, applied to the virtual tab's counter, list
                        // and empty text; an empty reply shows the empty text only when the
                        // adapter holds no items.
                        case MSG_VIRTUAL_LIST_GET:
                            UIVirtualCouponInfo vInfo = (UIVirtualCouponInfo) msg.obj;
                            if (vInfo != null && vInfo.getList() != null && vInfo.getList().size() != 0) {
                                if (vInfo.getPageInfo() != null) {
                                    mVPageIndex = vInfo.getPageInfo().getPageNumber() + 1;
                                }
                                mVirtualListView.setVisibility(View.VISIBLE);
                                virtualEmptyTextView.setVisibility(View.GONE);
                            } else if (mVirtualAdapter.getList().isEmpty()) {
                                mVirtualListView.setVisibility(View.GONE);
                                virtualEmptyTextView.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Same rules again for the valid tab, with mVAPageIndex as its counter.
                        case MSG_VALID_LIST_GET:
                            UIValidCouponInfo validInfo = (UIValidCouponInfo) msg.obj;
                            if (validInfo != null && validInfo.getList() != null
                                    && validInfo.getList().size() != 0) {
                                if (validInfo.getPageInfo() != null) {
                                    mVAPageIndex = validInfo.getPageInfo().getPageNumber() + 1;
                                }
                                mValidListView.setVisibility(View.VISIBLE);
                                validEmptyTextView.setVisibility(View.GONE);
                            } else if (mValidAdapter.getList().isEmpty()) {
                                mValidListView.setVisibility(View.GONE);
                                validEmptyTextView.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run as well; the
                    // Handler here is a plain instance, so that adds no work.
                    return false;
                }
            });
            // SEARCH_TYPE is still 0 here, so the first query fetches goods coupons; the goods tab
            // is never queried again from a click.
            getGoodsData(SEARCH_TYPE);
        }
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
        // Both stay empty strings when no customer is logged in, so the map always receives the
        // name and type keys.
        String userName = "";
        String userType = "";
        if (null != customerInfo) {
            userName = customerInfo.getName();
            userType = customerInfo.getSamsMemberTypeStr();
        }

        cdata.put("pagename", "我的山姆:我的优惠券");
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
        cdata.put("prop25", userName);
        cdata.put("evar6", userType);
    };

    /**
     * Must run before setTabClick and any getXData call, since those use these fields; every
     * lookup comes from the layout set by putContentView.
     */
    private void findView() {
        goodsTabLayout = (LinearLayout) findViewById(R.id.myaccount_coupon_tab_goods_layout);
        virtualTabLayout = (LinearLayout) findViewById(R.id.myaccount_coupon_tab_virtual_layout);
        validTabLayout = (LinearLayout) findViewById(R.id.myaccount_coupon_tab_valid_layout);
        goodsTextView = (TextView) findViewById(R.id.myaccount_coupon_tab_title_goods_textview);
        virtualTextView = (TextView) findViewById(R.id.myaccount_coupon_tab_title_virtual_textview);
        validTextView = (TextView) findViewById(R.id.myaccount_coupon_tab_title_valid_textview);
        goodsImageView = (ImageView) findViewById(R.id.myaccount_coupon_tab_title_goods_imageview);
        virtualImageView = (ImageView) findViewById(R.id.myaccount_coupon_tab_title_virtual_imageview);
        validImageView = (ImageView) findViewById(R.id.myaccount_coupon_tab_title_valid_imageview);
        mGoodsListView = (ListView) findViewById(R.id.myaccount_coupon_goods_listview);
        mVirtualListView = (ListView) findViewById(R.id.myaccount_coupon_virtual_listview);
        mValidListView = (ListView) findViewById(R.id.myaccount_coupon_valid_listview);
        goodsEmptyTextView = (TextView) findViewById(R.id.myaccount_coupon_goods_empty_textview);
        virtualEmptyTextView = (TextView) findViewById(R.id.myaccount_coupon_virtual_empty_textview);
        validEmptyTextView = (TextView) findViewById(R.id.myaccount_coupon_valid_empty_textview);
        goodsLayout = (LinearLayout) findViewById(R.id.myaccount_coupon_goods_layout);
        virtualLayout = (LinearLayout) findViewById(R.id.myaccount_coupon_virtual_layout);
        validLayout = (LinearLayout) findViewById(R.id.myaccount_coupon_valid_layout);
    }

    /**
     * Each tab click restyles all three titles and indicators, shows only its own content layout
     * and sets SEARCH_TYPE. Only one tab is ever highlighted and only one list area is visible.
     */
    private void setTabClick() {
        goodsTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsTextView.setTextColor(getResources().getColor(R.color.search_red));
                virtualTextView.setTextColor(getResources().getColor(R.color.search_grey));
                validTextView.setTextColor(getResources().getColor(R.color.search_grey));
                goodsImageView.setVisibility(View.VISIBLE);
                virtualImageView.setVisibility(View.INVISIBLE);
                validImageView.setVisibility(View.INVISIBLE);
                goodsLayout.setVisibility(View.VISIBLE);
                virtualLayout.setVisibility(View.GONE);
                validLayout.setVisibility(View.GONE);
                // The goods list was already loaded in onCreate, so this click only switches the
                // view back without a new query.
                SEARCH_TYPE = 0;
            }
        });
        virtualTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsTextView.setTextColor(getResources().getColor(R.color.search_grey));
                virtualTextView.setTextColor(getResources().getColor(R.color.search_red));
                validTextView.setTextColor(getResources().getColor(R.color.search_grey));
                goodsImageView.setVisibility(View.INVISIBLE);
                virtualImageView.setVisibility(View.VISIBLE);
                validImageView.setVisibility(View.INVISIBLE);
                goodsLayout.setVisibility(View.GONE);
                virtualLayout.setVisibility(View.VISIBLE);
                validLayout.setVisibility(View.GONE);
                SEARCH_TYPE = 1;
                // The tag is set only by a virtual query that returned vouchers. While it is null,
                // for example after an empty reply, each click builds a new adapter and resolver
                // and queries again from mVPageIndex.
                if (virtualTabLayout.getTag() == null) {
                    getVirtualData(SEARCH_TYPE);
                }
            }
        });
        validTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsTextView.setTextColor(getResources().getColor(R.color.search_grey));
                virtualTextView.setTextColor(getResources().getColor(R.color.search_grey));
                validTextView.setTextColor(getResources().getColor(R.color.search_red));
                goodsImageView.setVisibility(View.INVISIBLE);
                virtualImageView.setVisibility(View.INVISIBLE);
                validImageView.setVisibility(View.VISIBLE);
                goodsLayout.setVisibility(View.GONE);
                virtualLayout.setVisibility(View.GONE);
                validLayout.setVisibility(View.VISIBLE);
                SEARCH_TYPE = 2;
                // Same lazy-load rule as the virtual tab, keyed on the tag that a valid query with
                // effective vouchers sets.
                if (validTabLayout.getTag() == null) {
                    getValidData(SEARCH_TYPE);
                }
            }
        });
    }

    /**
     * Builds the goods resolver and a new adapter, attaches the adapter to the list and starts the
     * first query. The type argument is not read; the query uses SEARCH_TYPE when it runs.
     */
    private void getGoodsData(int type) {
        mGoodsResolver = new CBCollectionResolver<CouponInfo>() {

            @Override
            public HasCollection<CouponInfo> query() throws IOException, ServiceException {
                // Precondition: a customer must be logged in when the query runs, because
                // getCustomer() is dereferenced with no null check.
                UIGoodsCouponInfo couponInfo = new MyAccountService()
                        .getCouponListInfo(CustomerAccountManager.getInstance().getCustomer()
                                .getId(), SEARCH_TYPE, mGPageIndex);
                Message msg = new Message();
                msg.what = MSG_GOODS_LIST_GET;
                msg.obj = couponInfo;
                // The reply is posted before it is returned, so the Handler and the adapter work
                // on the same object; the message is sent even when the reply is null.
                mHandler.sendMessage(msg);
                return couponInfo;
            }
        };
        // A fresh adapter starts with no items, which is what lets the Handler's empty-list check
        // show the empty message on a first empty page.
        mGoodsAdapter = new GoodsCouponListAdapter(this);
        mGoodsListView.setAdapter(mGoodsAdapter);
        // The observer is given this activity and the adapter; it is a local and is not kept in a
        // field.
        CollectionStateObserver observer = new CollectionStateObserver();
        mGoodsAdapter.setVisible(true);
        observer.setActivity(this);
        observer.setAdapters(mGoodsAdapter);
        // The adapter is attached to the list and marked visible before the query starts, so its
        // loading, error or item rows have a list to appear in.
        mGoodsAdapter.startQuery(mGoodsResolver);
        // The scroll listener gets the same adapter and resolver, so later queries from scrolling
        // reuse this resolver and its page counter.
        mGoodsListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mGoodsAdapter, mGoodsResolver));
    }

    /**
     * Same setup as getGoodsData for the virtual tab, except that the query also marks the tab as
     * loaded once vouchers arrive.
     */
    private void getVirtualData(int type) {
        mVirtualResolver = new CBCollectionResolver<CouponInfo>() {

            @Override
            public HasCollection<CouponInfo> query() throws IOException, ServiceException {
                // Uses mVPageIndex, which only the MSG_VIRTUAL_LIST_GET case in the Handler
                // advances.
                UIVirtualCouponInfo couponInfo = new MyAccountService()
                        .getVirtualCouponInfo(CustomerAccountManager.getInstance().getCustomer()
                                .getId(), SEARCH_TYPE, mVPageIndex);
                if (couponInfo != null && couponInfo.getList() != null
                        && couponInfo.getVoucherList().size() > 0) {
                    // mark the tab as loaded so it is not queried again
                    virtualTabLayout.setTag(1);
                }
                Message msg = new Message();
                msg.what = MSG_VIRTUAL_LIST_GET;
                msg.obj = couponInfo;
                mHandler.sendMessage(msg);
                return couponInfo;
            }
        };
        mVirtualAdapter = new VirtualCouponListAdapter(this);
        mVirtualListView.setAdapter(mVirtualAdapter);
        CollectionStateObserver observer = new CollectionStateObserver();
        mVirtualAdapter.setVisible(true);
        observer.setActivity(this);
        observer.setAdapters(mVirtualAdapter);
        mVirtualAdapter.startQuery(mVirtualResolver);
        mVirtualListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mVirtualAdapter, mVirtualResolver));
    }

    /**
     * Same setup as getVirtualData for the valid tab, with its own counter, adapter and loaded
     * marker.
     */
    private void getValidData(int type) {
        mValidResolver = new CBCollectionResolver<CouponInfo>() {

            @Override
            public HasCollection<CouponInfo> query() throws IOException, ServiceException {
                // Uses mVAPageIndex, which only the MSG_VALID_LIST_GET case in the Handler
                // advances.
                UIValidCouponInfo couponInfo = new MyAccountService()
                        .getValidCouponInfo(CustomerAccountManager.getInstance().getCustomer()
                                .getId(), SEARCH_TYPE, mVAPageIndex);
                if (couponInfo != null && couponInfo.getList() != null
                        && couponInfo.getEffactiveVoucherList().size() > 0) {
                    // mark the tab as loaded so it is not queried again
                    validTabLayout.setTag(2);
                }
                Message msg = new Message();
                msg.what = MSG_VALID_LIST_GET;
                msg.obj = couponInfo;
                mHandler.sendMessage(msg);
                return couponInfo;
            }
        };
        mValidAdapter = new ValidCouponListAdapter(this);
        mValidListView.setAdapter(mValidAdapter);
        CollectionStateObserver observer = new CollectionStateObserver();
        mValidAdapter.setVisible(true);
        observer.setActivity(this);
        observer.setAdapters(mValidAdapter);
        mValidAdapter.startQuery(mValidResolver);
        mValidListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mValidAdapter, mValidResolver));
    }

    /**
     * Row adapter for the valid tab. It supplies the error, loading and coupon rows that
     * MyDecoratedAdapter asks for, and binds each coupon's name, code, date range and status.
     */
    private class ValidCouponListAdapter extends MyDecoratedAdapter<CouponInfo> {

        private final Context currentContext;
        private final LayoutInflater inflater;

        public ValidCouponListAdapter(Context context) {
            super(context);
            this.currentContext = context;
            // The inflater comes from the context given to the constructor; this activity passes
            // itself.
            inflater = (LayoutInflater) currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ValidCouponListAdapter(Context context, List<CouponInfo> data) {
            // Passes an initial coupon list to the base adapter.
            super(context, data);
            this.currentContext = context;
            inflater = (LayoutInflater) currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.list_item_error, parent, false);
            final View retry = view.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return view;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            final CouponInfoCell holder;
            if ((convertView == null) || (convertView.getTag() == null)) {
                // Inflated with a null parent, so the cell's root layout params from the XML are
                // not applied against the list.
                convertView = inflater.inflate(R.layout.myaccount_coupon_list_cell, null);
                holder = new CouponInfoCell();
                holder.couponNameTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_name_textview);
                holder.codeTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_code_textview);
                holder.validateTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_time_textview);
                holder.statusTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_status_textview);
                holder.leftLayout = (LinearLayout) convertView
                        .findViewById(R.id.myaccount_coupon_cell_left_layout);
                holder.rightLayout = (LinearLayout) convertView
                        .findViewById(R.id.myaccount_coupon_cell_right_layout);

                // The holder is stored in the tag so the next reuse of this row skips the
                // findViewById calls.
                convertView.setTag(holder);
            } else {
                holder = (CouponInfoCell) convertView.getTag();
            }
            fillControllerData(holder, position);
            return convertView;
        }

        /**
         * Binds the coupon at this position. Every field is rewritten on each call, because a
         * reused row still shows the previous coupon's values.
         */
        private void fillControllerData(CouponInfoCell holder, int position) {
            final CouponInfo itemInfo = getItem(position);
            // Only a status exactly equal to 有效 gets the green halves. Any other value, null
            // included, gets gray, since equals is called on the literal.
            if ("有效".equals(itemInfo.getStatus())) {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_left_green);
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_right_green);
            } else {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_left_gray);
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_right_gray);
            }
            holder.couponNameTextView.setText(itemInfo.getName());
            holder.codeTextView.setText(itemInfo.getPromotionCode());
            // The date line joins the two ends with 至. For example, expiringFrom "A" and
            // expiringTo "B" show as "A至B", and a null end shows as the text null.
            holder.validateTextView.setText(itemInfo.getExpiringFrom() + "至"
                    + itemInfo.getExpiringTo());
            holder.statusTextView.setText(itemInfo.getStatus());
        }

        /**
         * Holder for one coupon row's child views, cached in the row's tag.
         */
        private final class CouponInfoCell {
            TextView couponNameTextView;
            TextView codeTextView;
            TextView validateTextView;
            TextView statusTextView;
            LinearLayout leftLayout;
            LinearLayout rightLayout;
        }
    }

    /**
     * Row adapter for the virtual tab, built the same way as the valid-tab adapter, with the same
     * cell layout, colours and fields.
     */
    private class VirtualCouponListAdapter extends MyDecoratedAdapter<CouponInfo> {

        private final Context currentContext;
        private final LayoutInflater inflater;

        public VirtualCouponListAdapter(Context context) {
            super(context);
            this.currentContext = context;
            inflater = (LayoutInflater) currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public VirtualCouponListAdapter(Context context, List<CouponInfo> data) {
            super(context, data);
            this.currentContext = context;
            inflater = (LayoutInflater) currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.list_item_error, parent, false);
            final View retry = view.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return view;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            final CouponInfoCell holder;
            // Same reuse rule as the valid adapter: a recycled row without a holder tag is
            // inflated again.
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = inflater.inflate(R.layout.myaccount_coupon_list_cell, null);
                holder = new CouponInfoCell();
                holder.couponNameTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_name_textview);
                holder.codeTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_code_textview);
                holder.validateTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_time_textview);
                holder.statusTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_status_textview);
                holder.leftLayout = (LinearLayout) convertView
                        .findViewById(R.id.myaccount_coupon_cell_left_layout);
                holder.rightLayout = (LinearLayout) convertView
                        .findViewById(R.id.myaccount_coupon_cell_right_layout);

                convertView.setTag(holder);
            } else {
                holder = (CouponInfoCell) convertView.getTag();
            }
            fillControllerData(holder, position);
            return convertView;
        }

        /**
         * Same binding as the valid adapter: green when the status is 有效, gray otherwise, then
         * name, code, date range and status.
         */
        private void fillControllerData(CouponInfoCell holder, int position) {
            final CouponInfo itemInfo = getItem(position);
            if ("有效".equals(itemInfo.getStatus())) {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_left_green);
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_right_green);
            } else {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_left_gray);
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_right_gray);
            }
            holder.couponNameTextView.setText(itemInfo.getName());
            holder.codeTextView.setText(itemInfo.getPromotionCode());
            holder.validateTextView.setText(itemInfo.getExpiringFrom() + "至"
                    + itemInfo.getExpiringTo());
            holder.statusTextView.setText(itemInfo.getStatus());
        }

        /**
         * Holder for one virtual coupon row's child views.
         */
        private final class CouponInfoCell {
            TextView couponNameTextView;
            TextView codeTextView;
            TextView validateTextView;
            TextView statusTextView;
            LinearLayout leftLayout;
            LinearLayout rightLayout;
        }
    }

    /**
     * Row adapter for the goods tab. It matches the other two and adds an add-to-cart icon per row
     * for coupons whose buy status allows it.
     */
    private class GoodsCouponListAdapter extends MyDecoratedAdapter<CouponInfo> {

        private final Context currentContext;
        private final LayoutInflater inflater;

        public GoodsCouponListAdapter(Context context) {
            super(context);
            this.currentContext = context;
            inflater = (LayoutInflater) currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public GoodsCouponListAdapter(Context context, List<CouponInfo> data) {
            super(context, data);
            this.currentContext = context;
            inflater = (LayoutInflater) currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.list_item_error, parent, false);
            final View retry = view.findViewById(R.id.retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return view;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            CouponInfoCell holder;
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = inflater.inflate(R.layout.myaccount_coupon_list_cell, null);
                holder = new CouponInfoCell();
                holder.couponNameTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_name_textview);
                holder.codeTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_code_textview);
                holder.validateTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_time_textview);
                holder.statusTextView = (TextView) convertView
                        .findViewById(R.id.myaccount_coupon_status_textview);
                holder.leftLayout = (LinearLayout) convertView
                        .findViewById(R.id.myaccount_coupon_cell_left_layout);
                holder.rightLayout = (LinearLayout) convertView
                        .findViewById(R.id.myaccount_coupon_cell_right_layout);
                // The add-to-cart icon is looked up once per inflated row along with the other
                // views.
                holder.addToCartImageView = (ImageView) convertView
                        .findViewById(R.id.myaccount_coupon_addtocart_imageview);
                convertView.setTag(holder);
            } else {
                holder = (CouponInfoCell) convertView.getTag();
            }
            fillControllerData(convertView, holder, position);
            return convertView;
        }

        private void fillControllerData(View convertView, CouponInfoCell holder, int position) {
            final CouponInfo itemInfo = getItem(position);
            if ("有效".equals(itemInfo.getStatus())) {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_left_green);
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_right_green);
            } else {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_left_gray);
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_right_gray);
            }
            holder.couponNameTextView.setText(itemInfo.getName());
            holder.codeTextView.setText(itemInfo.getPromotionCode());
            holder.validateTextView.setText(itemInfo.getExpiringFrom() + "至"
                    + itemInfo.getExpiringTo());
            holder.statusTextView.setText(itemInfo.getStatus());
            // The icon shows only when the buy status equals 1 and is removed from layout for any
            // other value. Both branches set visibility, so a reused row never keeps the last
            // coupon's state.
            if (1 == itemInfo.getmBuyStatus()) {
                holder.addToCartImageView.setVisibility(View.VISIBLE);
            } else {
                holder.addToCartImageView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so the click acts on this position's coupon
            // and not on whichever coupon the reused row showed before.
            holder.addToCartImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds this coupon's product number and quantity to the shared cart, then
                    // shows the success toast through the application instance.
                    Cart.getInstance().add(itemInfo.getmProductSysNo(), itemInfo.getmQuantity());
                    MyToast.show(BaseApp.instance(), BaseApp.instance().getString(
                            R.string.product_detail_addtocart_success));
                }
            });
        }

        /**
         * Holder for one goods coupon row, including the add-to-cart icon.
         */
        private final class CouponInfoCell {
            TextView couponNameTextView;
            TextView codeTextView;
            TextView validateTextView;
            TextView statusTextView;
            LinearLayout leftLayout;
            LinearLayout rightLayout;
            ImageView addToCartImageView;
        }
    }
}
