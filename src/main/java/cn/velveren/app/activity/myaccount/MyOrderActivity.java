/*
 * Shows the logged-in customer's purchase history in two tabs, online orders and in-store orders,
 * as a paged list with loading and error rows. Selecting a tab sets mSearchType, resets
 * mPageNumber to 1, and then either builds the resolver in getData or calls refresh, which makes a
 * new MyOrderAdapter and starts a query. Each query calls MyAccountService.getOrders with the
 * current page and tab, hands the result to the adapter and also posts it to mHandler, which shows
 * the empty text or advances mPageNumber. Cells list each order's products with buttons to add
 * items to the cart, open product pages, pay a pending order or re-add all buyable items. Coming
 * back from order detail with a cancel flag, whether as a result extra or a shared preference,
 * reloads the list from page 1.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.OrderInfo;
import cn.velveren.app.entity.myaccount.OrderListInfo;
import cn.velveren.app.entity.myaccount.OrderProductInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.cache.MyFileCache;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.framework.pay.PayUtils;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.ui.weidget.CustomTabView;
import cn.velveren.app.ui.weidget.OnTabItemListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.google.android.imageloader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderActivity extends BaseActivity
{
    /**
     * Holds the orders; refresh gives it a new adapter each time, and the handler shows it once a
     * non-empty page arrives.
     */
    private ListView mMyOrderListView;
    
    /**
     * Shown only when the first page comes back empty; refresh hides it again before each new
     * load.
     */
    private TextView mEmptyTextView;
    
    private CustomTabView mProductOrderCustomTabView;
    
    /**
     * Page that the next query will request. It is reset to 1 on every tab change or reload, and
     * the handler moves it forward after each non-empty page.
     */
    private int mPageNumber = 1;
    
    /** 每页条数 */
    private final static int PAGE_SIZE = 10;
    
    private ImageLoader mImageLoader;
    
    private CollectionStateObserver mMyOrderStateObserver;
    
    /**
     * Message code that query posts to mHandler with the loaded OrderListInfo as msg.obj.
     */
    private static final int MYORDER_LOADED_MSG = 1;
    
    public static final String MY_ORDER_SELECT_GROUP_LIST = "MY_ORDER_SELECT_GROUP_LIST";
    
    /**
     * Built once in getData and reused by every later refresh. Its query reads mPageNumber and
     * mSearchType when it runs, so changing those fields is enough to change what it fetches.
     */
    private CBCollectionResolver<OrderInfo> mResolver;
    
    private MyOrderAdapter mMyOrderAdapter;
    
    private TextView mTipTextView;
    
    /**
     * Created in onCreate on the main thread, so its callback runs there whichever thread query is
     * called on.
     */
    private Handler mHandler;
    
    /**
     * 0 selects online orders and 1 selects in-store orders. It is passed to getOrders and also
     * decides how fillData lays out each cell.
     */
    private int mSearchType = 0;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a logged-in customer the activity closes and none of the setup runs. query later
        // relies on this, because it reads the customer's id without a null check.
        if (!checkLogin(this, MyOrderActivity.class))
        {
            finish();
        }
        else
        {
            // The order matters. The views from findView and the handler from setupHandler must
            // exist before initTab registers a listener that calls setTabSelected, which uses
            // both.
            putContentView(R.layout.myaccount_myorder, R.string.myaccount_myorder_title);
            mImageLoader = ImageLoader.get(this);
            findView();
            setupHandler();
            initTab();
        }
    }
    
    /**
     * Adds the page and member values to the analytics data map. When no customer is stored, the
     * member name and type are sent as empty strings.
     */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata)
    {
        super.setPageLoadData(cdata);
        
        String memberName = "";
        String memberType = "";
        
        CustomerInfo memberInfo = CustomerAccountManager.getInstance().getCustomer();
        if (memberInfo != null)
        {
            memberName = memberInfo.getName();
            memberType = memberInfo.getSamsMemberTypeStr();
        }
        
        cdata.put("pagename", "我的山姆:我的购买记录");
        
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
        cdata.put("prop25", memberName);
        cdata.put("evar6", memberType);
        
    }
    
    /**
     * Runs when query posts MYORDER_LOADED_MSG. It only switches between the empty text and the
     * list and updates the page counter; the adapter gets its rows from query's return value, not
     * from here.
     */
    private void setupHandler()
    {
        mHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MYORDER_LOADED_MSG:
                        OrderListInfo orderInfo = (OrderListInfo)msg.obj;
                        
                        // A null result, a null list or an empty list on the first page count as
                        // empty and show the empty text.
                        if (orderInfo == null || orderInfo.getList() == null
                            || orderInfo.getList().size() == 0)
                        {
                            // An empty later page only means there are no more orders, so the rows
                            // already shown stay visible and mPageNumber is left alone.
                            if (mPageNumber == 1)
                            {
                                setEmptyViewVisible();
                            }
                        }
                        else
                        {
                            if (orderInfo.getPageInfo() != null)
                            {
                                // The next page is one past the page the server reports, not one
                                // past the page requested. For example, a reply with page number 2
                                // makes the next query ask for page 3. If the reply has no page
                                // info, the counter stays put.
                                mPageNumber = orderInfo.getPageInfo().getPageNumber() + 1;
                            }
                            mMyOrderListView.setVisibility(View.VISIBLE);
                        }
                        
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler carry on with its own message handling after
                // this callback.
                return false;
            }
        });
    }
    
    private void setEmptyViewVisible()
    {
        mEmptyTextView.setVisibility(View.VISIBLE);
        mMyOrderListView.setVisibility(View.GONE);
    }
    
    /**
     * Hides both the empty text and the list during a reload. The list becomes visible again only
     * when the handler gets a non-empty page.
     */
    private void setEmptyViewGone()
    {
        mEmptyTextView.setVisibility(View.GONE);
        mMyOrderListView.setVisibility(View.GONE);
    }
    
    /**
     * Called only the first time a tab is selected, while mResolver is still null. It builds the
     * resolver and the state observer once and then loads the first page through refresh.
     */
    private void getData()
    {
        mResolver = new CBCollectionResolver<OrderInfo>()
        {
            
            @Override
            public HasCollection<OrderInfo> query()
                throws IOException,
                    ServiceException
            {
                // Fetches the current customer on every query, so a page load always uses whoever
                // is logged in at that moment. The status filter is passed as null.
                String customerId = CustomerAccountManager.getInstance().getCustomer().getId();
                String status = null;
                MyAccountService myAccountService = new MyAccountService();
                OrderListInfo result =
                    myAccountService.getOrders(customerId,
                                               mPageNumber,
                                               PAGE_SIZE,
                                               mSearchType,
                                               status);
                // Sends the same result to the handler for the empty-view and page-counter updates
                // before returning it to the adapter.
                Message msg = new Message();
                msg.what = MYORDER_LOADED_MSG;
                msg.obj = result;
                mHandler.sendMessage(msg);
                return result;
            }
        };
        mMyOrderStateObserver = new CollectionStateObserver();
        mMyOrderStateObserver.setActivity(MyOrderActivity.this);
        refresh();
    }
    
    /**
     * Each call throws away the rows already shown by building a new adapter. It then binds that
     * adapter to the list, the observer and a scroll listener that asks the resolver for more
     * pages as the user scrolls.
     */
    private void refresh()
    {
        setEmptyViewGone();
        mMyOrderAdapter = new MyOrderAdapter(MyOrderActivity.this);
        mMyOrderAdapter.setVisible(true);
        mMyOrderListView.setAdapter(mMyOrderAdapter);
        mMyOrderStateObserver.setAdapters(mMyOrderAdapter);
        mMyOrderListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mMyOrderAdapter, mResolver));
        mMyOrderAdapter.startQuery(mResolver);
    }
    
    @Override
    protected void onResume()
    {
        // Order detail can signal a cancellation by writing this preference flag, which is checked
        // each time the screen comes back to the front.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isCancelOrderSuccess = sp.getBoolean("cancel_order_sucess", false);
        // 返回时查询订单状态，有更新就重新加载数据
        if (isCancelOrderSuccess)
        {
            // If a load is already running, the flag is left set, so the reload is tried again on
            // the next resume. Only a reload that actually starts clears the flag.
            if (mMyOrderAdapter.isLoading() == false)
            {
                mPageNumber = 1;
                refresh();
                // Clears the flag so the same cancellation does not reload the list on every later
                // resume.
                sp.edit().putBoolean("cancel_order_sucess", false).commit();
            }
        }
        super.onResume();
    }
    
    private void findView()
    {
        mMyOrderListView = (ListView)findViewById(R.id.myaccount_myorder_listview);
        mEmptyTextView = (TextView)findViewById(R.id.myaccount_myorder_listview_empty_textview);
        mProductOrderCustomTabView =
            (CustomTabView)findViewById(R.id.myaccount_tab_product_order_customtabview);
        mTipTextView = (TextView)findViewById(R.id.myaccount_myorder_tip_textview);
    }
    
    /**
     * 初始化订单标签
     */
    private void initTab()
    {
        // Tab labels come from getTabDataSource; their order has to match the positions 0 and 1
        // handled in setTabSelected.
        mProductOrderCustomTabView.setItemValues(getTabDataSource());
        mProductOrderCustomTabView.setOnCustomTabItemClick(new OnTabItemListener()
        {
            @Override
            public void onItemClick(View textView, int selectPosition)
            {
                switch (selectPosition)
                {
                    case 0:
                        // 网上
                        setTabSelected(0);
                        break;
                    case 1:
                        // 实体店
                        setTabSelected(1);
                        break;
                    default:
                        break;
                }
                
            }
        });
        // Marks the online tab as selected at startup; loading itself happens through
        // setTabSelected.
        mProductOrderCustomTabView.setSelectItem(0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any request code is accepted. A non-zero cancel_order_sucess extra reloads the tab that
        // is currently selected, from page 1.
        if (data != null)
        {
            int isSuccess = data.getIntExtra("cancel_order_sucess", 0);
            if (isSuccess != 0)
            {
                setTabSelected(mProductOrderCustomTabView.getSelectItemIndex());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Position 0 hides the tip text and loads online orders, and position 1 shows it and loads
     * in-store orders. Any other position keeps the previous mSearchType but still resets the page
     * and reloads.
     */
    private void setTabSelected(int selectPosition)
    {
        mPageNumber = 1;
        if (selectPosition == 0)
        {
            mTipTextView.setVisibility(View.GONE);
            mSearchType = 0;
        }
        else if (selectPosition == 1)
        {
            mTipTextView.setVisibility(View.VISIBLE);
            mSearchType = 1;
        }
        // The first selection has no resolver yet, so getData creates one; every later selection
        // only needs a refresh.
        if (mResolver != null)
        {
            refresh();
        }
        else
        {
            getData();
        }
        
    }
    
    /**
     * Label order sets the tab positions: index 0 is online purchases and index 1 is in-store
     * purchases.
     */
    private List<String> getTabDataSource()
    {
        List<String> tabDataList = new ArrayList<String>();
        tabDataList.add("网上购买记录");
        tabDataList.add("实体店购买记录");
        return tabDataList;
    }
    
    /**
     * Draws one cell per order. The base adapter decides when to show a normal row, the loading
     * row or the error row.
     */
    private class MyOrderAdapter extends MyDecoratedAdapter<OrderInfo>
    {
        private final LayoutInflater inflater;
        
        private final Context currentContext;
        
        /**
         * @param context Context to inflate views
         */
        public MyOrderAdapter(Context context)
        {
            super(context);
            // The context is kept so the title click in fillData can start order detail with a
            // request code, whose result comes back to onActivityResult.
            currentContext = context;
            inflater =
                (LayoutInflater)currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        protected View newErrorView(Context context, ViewGroup parent)
        {
            // Inflates the error row from the base adapter's mContext rather than from the context
            // parameter.
            View v =
                ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_error,
                                                                                                     parent,
                                                                                                     false);
            
            // The retry button asks the base adapter to run the failed query again.
            v.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    retry();
                }
            });
            return v;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        protected View newLoadingView(Context context, ViewGroup parent)
        {
            return ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_loading,
                                                                                                        parent,
                                                                                                        false);
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        @SuppressWarnings({
            "deprecation", "unused"
        })
        protected View newNormalView(final int position, View view, ViewGroup parent)
        {
            // Cells are recycled. A view is reused only when it has a holder tag; otherwise a new
            // cell is inflated and its child views are looked up once and stored in the tag.
            final OrderInfo order = getItem(position);
            ViewHolderMyOrderCell holder;
            if (view != null && view.getTag() != null)
            {
                holder = (ViewHolderMyOrderCell)view.getTag();
            }
            else
            {
                view = inflater.inflate(R.layout.myaccount_myorder_listview_cell, null);
                holder = new ViewHolderMyOrderCell();
                holder.cellTitleView =
                    view.findViewById(R.id.myaccount_myorder_listview_cell_linearlayout);
                holder.myaccountMyorderListViewCellOrderidTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_orderid_textview);
                holder.myaccountMyorderListViewCellStatusTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_status_textview);
                holder.myaccountMyorderListViewCellImageLinearLayout =
                    (LinearLayout)view.findViewById(R.id.myaccount_myorder_listview_cell_image_linearlayout);
                holder.myaccountMyorderListViewCellAmountTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_amount_textview);
                holder.myaccountMyorderListViewCellDateTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_date_textview);
                holder.myaccountMyorderListViewCellPayButton =
                    (Button)view.findViewById(R.id.myaccount_myorder_listview_cell_pay_button);
                holder.myaccountMyorderListviewCellContentLinearLayout =
                    (LinearLayout)view.findViewById(R.id.myaccount_myorder_listview_cell_content_linearlayout);
                holder.myaccountMyorderListViewCellAmountLabelTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_amount_label_textview);
                holder.myaccountMyorderListviewCellDateLabelTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_date_label_textview);
                holder.myaccountMyorderListViewCellSourceTextView =
                    (TextView)view.findViewById(R.id.myaccount_myorder_listview_cell_source_textview);
                
                view.setTag(holder);
            }
            // fillData sets every field the cell shows each time, because a reused view still
            // shows the last order that was bound to it.
            fillData(holder, order);
            return view;
        }
        
        private void fillData(ViewHolderMyOrderCell holder, final OrderInfo order)
        {
            // Online orders show a fixed source label and open order detail when the title is
            // tapped. In-store orders show the store name and remove the status text's compound
            // drawables.
            if (mSearchType == 0)
            {
                // 网上购物
                holder.myaccountMyorderListViewCellSourceTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_source_label));
                holder.cellTitleView.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Bundle bundle = new Bundle();
                        // The order's SO number is the key order detail reads to load the order;
                        // request code 1 brings its result back to onActivityResult.
                        bundle.putInt("myaccount orderdetail id", order.getSONumber());
                        IntentUtil.redirectToSubActivity(currentContext,
                                                         OrderDetailActivity.class,
                                                         bundle,
                                                         1);
                    }
                });
            }
            else
            {
                // 实体店
                
                holder.myaccountMyorderListViewCellStatusTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                                                                                                          null,
                                                                                                          null,
                                                                                                          null);
                holder.myaccountMyorderListViewCellSourceTextView.setText(order.getStoreName());
                
            }
            holder.myaccountMyorderListViewCellAmountLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_amount));
            holder.myaccountMyorderListviewCellDateLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_date));
            // The pay button's text is set three times: the pay label, then the add-to-cart label,
            // then the pay label again only for pending orders. So every other status ends with
            // add-to-cart.
            holder.myaccountMyorderListViewCellPayButton.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_pay));
            
            holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.VISIBLE);
            holder.myaccountMyorderListViewCellPayButton.setVisibility(View.VISIBLE);
            // The SO number goes through Html.fromHtml before it is formatted into the order-id
            // string resource.
            holder.myaccountMyorderListViewCellOrderidTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_orderid,
                                                                                                Html.fromHtml(String.valueOf(order.getSONumber()))));
            holder.myaccountMyorderListViewCellStatusTextView.setText(order.getStatus());
            // The amount string from the server is rendered as HTML, so any markup in it is shown
            // as styled text.
            holder.myaccountMyorderListViewCellAmountTextView.setText(Html.fromHtml(order.getSOAmount()));
            holder.myaccountMyorderListViewCellAmountTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
            holder.myaccountMyorderListViewCellDateTextView.setText(order.getOrderDate());
            holder.myaccountMyorderListViewCellPayButton.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_addcart));
            holder.myaccountMyorderListViewCellPayButton.setVisibility(View.VISIBLE);
            // Button 按钮
            if ("待支付".equals(order.getStatus()))
            {
                // 待支付
                holder.myaccountMyorderListViewCellPayButton.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_pay));
                holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.black));
                holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.red));
            }
            else if ("已完成".equals(order.getStatus()))
            {
                // 已完成
                holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.black));
                holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.black));
            }
            else if ("客户作废".equals(order.getStatus()))
            {
                // 客户作废
                holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.product_black));
                holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.product_black));
            }
            else
            {
                holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.black));
                holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.black));
            }
            
            // The product rows are rebuilt from scratch every time the cell is bound. A recycled
            // cell loses all rows from its previous order before the new ones are added.
            if (order.getMasterItemList() != null && order.getMasterItemList().size() > 0)
            {
                holder.myaccountMyorderListViewCellImageLinearLayout.removeAllViews();
                holder.myaccountMyorderListViewCellImageLinearLayout.invalidate();
                
                int index = 0;
                
                for (final OrderProductInfo item : order.getMasterItemList())
                {
                    // Each product row is inflated fresh, with no reuse, so an order with many
                    // items inflates that many layouts each time it is drawn.
                    LinearLayout productLinearLayout =
                        (LinearLayout)inflater.inflate(R.layout.myaccount_myorder_product_layout,
                                                       null);
                    ImageView productImageView =
                        (ImageView)productLinearLayout.findViewById(R.id.myaccount_myorder_product_imageview);
                    TextView productTitleTextView =
                        (TextView)productLinearLayout.findViewById(R.id.myaccount_myorder_product_title_textview);
                    TextView productPriceTextView =
                        (TextView)productLinearLayout.findViewById(R.id.myaccount_myorder_product_price_textview);
                    TextView productNumTextView =
                        (TextView)productLinearLayout.findViewById(R.id.myaccount_myorder_product_num_textview);
                    Button productAddcartButton =
                        (Button)productLinearLayout.findViewById(R.id.myaccount_myorder_product_addcart_button);
                    
                    TextView productPersonalPropTextView =
                        (TextView)productLinearLayout.findViewById(R.id.myaccount_myorder_product_personal_prop_textview);
                    
                    View linewView =
                        productLinearLayout.findViewById(R.id.myaccount_myorder_product_line_view);
                    
                    String imageUrl = ImageUrlUtil.getImageUrl(item.getImageUrl());
                    // When ImageUrlUtil returns null, the image view keeps whatever it shows by
                    // default. When the loader cannot bind the image at once, a placeholder is
                    // shown.
                    if (imageUrl != null)
                    {
                        ImageLoader.BindResult bindResult =
                            mImageLoader.bind(productImageView, imageUrl, null);
                        if (bindResult != ImageLoader.BindResult.OK)
                        {
                            productImageView.setImageResource(R.drawable.loadingimg_s);
                        }
                    }
                    
                    productTitleTextView.setText(item.getTitle());
                    if (item.getPrice() != null)
                    {
                        // Shows the line total, not the unit price. For example, a current price
                        // of 12.5 with quantity 3 is passed to priceToString as 37.5. A missing
                        // price shows as 0.0.
                        productPriceTextView.setText(StringUtil.priceToString(item.getPrice().getCurrentPrice()
                                                                                 * item.getProductQuantity()));
                    }
                    else
                    {
                        productPriceTextView.setText(StringUtil.priceToString(0.0));
                    }
                    productNumTextView.setText(getResources().getString(R.string.myaccount_orders_product_num_label,
                                                                        item.getProductQuantity()));
                    holder.myaccountMyorderListViewCellImageLinearLayout.addView(productLinearLayout);
                    
                    // The personal property text is trimmed. A null or whitespace-only value hides
                    // the line.
                    if (item.getPersonalProp() != null
                        && !"".equals(item.getPersonalProp().trim()))
                    {
                        productPersonalPropTextView.setText(item.getPersonalProp().trim());
                        productPersonalPropTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        productPersonalPropTextView.setVisibility(View.GONE);
                    }
                    
                    // Only buyable items get an add-to-cart button; it adds the item's ID with its
                    // original quantity and shows a toast.
                    if (item.isCanBuy())
                    {
                        productAddcartButton.setText(getResources().getString(R.string.myaccount_myorder_product_addcart_label));
                        productAddcartButton.setVisibility(View.VISIBLE);
                        productAddcartButton.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                Cart.getInstance().add(item.getID(), item.getProductQuantity());
                                MyToast.show(MyOrderActivity.this,
                                             getString(R.string.product_detail_addtocart_success));
                            }
                        });
                    }
                    else
                    {
                        productAddcartButton.setVisibility(View.GONE);
                        // Clears the listener so a row that cannot be bought keeps no click
                        // handler.
                        productAddcartButton.setOnClickListener(null);
                    }
                    
                    // The divider is hidden under the last product only. With 3 items, index 2
                    // equals size minus 1, so only the third row has no line.
                    if (order.getMasterItemList().size() - 1 == index)
                    {
                        linewView.setVisibility(View.GONE);
                    }
                    else
                    {
                        linewView.setVisibility(View.VISIBLE);
                    }
                    
                    // For in-store orders, tapping a product row opens its product page by code
                    // when the item has a link; otherwise it shows an out-of-stock toast.
                    if (mSearchType == 1)
                    {
                        productLinearLayout.setOnClickListener(new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                if (item.getIsProductNameHaveLink())
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("product_code", item.getCode());
                                    IntentUtil.redirectToNextActivity(MyOrderActivity.this,
                                                                      ProductActivity.class,
                                                                      bundle);
                                }
                                else
                                {
                                    MyToast.show(MyOrderActivity.this, "暂时无货");
                                }
                            }
                        });
                        // An in-store item that is linked but not buyable reuses the hidden
                        // add-to-cart button as a product-detail button. A buyable item keeps its
                        // add-to-cart button instead.
                        if (item.getIsProductNameHaveLink()
                            && productAddcartButton.getVisibility() == View.GONE)
                        {
                            productAddcartButton.setText(getResources().getString(R.string.myaccount_myorder_product_detail_label));
                            productAddcartButton.setVisibility(View.VISIBLE);
                            productAddcartButton.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("product_code", item.getCode());
                                    IntentUtil.redirectToNextActivity(MyOrderActivity.this,
                                                                      ProductActivity.class,
                                                                      bundle);
                                }
                            });
                        }
                    }
                    
                    index++;
                }
                
                // The pay button stays visible when the order is pending payment or its cartAll
                // value is 1, and is hidden otherwise. An order with no products always hides it.
                if (order.getCartAll() == 1
                    || "待支付".equals(order.getStatus()))
                {
                    holder.myaccountMyorderListViewCellPayButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
                }
                
            }
            else
            {
                holder.myaccountMyorderListViewCellImageLinearLayout.removeAllViews();
                holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
            }
            
            // The click handler checks the order's status when tapped: a pending order goes to
            // payment, and any other order with products re-adds its buyable items to the cart.
            holder.myaccountMyorderListViewCellPayButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if ("待支付".equals(order.getStatus()))
                    {
                        // 跳转到收银台
                        
                        /** 针对商品的统计数据 */
                        String entireProductInfo = "";
                        // Builds the checkout analytics product string from the order's items,
                        // with each product ID appearing once even if it is listed several times.
                        List<Integer> productIDList = new ArrayList<Integer>();
                        for (OrderProductInfo item : order.getMasterItemList())
                        {
                            if (!productIDList.contains(item.getID()))
                            {
                                // Each entry starts with a comma and is formatted from the item's
                                // ID, code and C3 name. For IDs 5, 5 and 7, only two entries are
                                // added, one for 5 and one for 7.
                                entireProductInfo +=
                                    StringUtil.format(",;{0};;;;evar21={1}|evar22={2}",
                                                      item.getID(),
                                                      item.getCode(),
                                                      item.getC3Name());
                                productIDList.add(item.getID());
                            }
                        }
                        // Drops the leading comma, so the entries end up comma-separated with no
                        // separator at the start.
                        entireProductInfo = entireProductInfo.substring(1);
                        /** 保存结算商品数据到OMNITURE */
                        MyFileCache.getInstance().put("checkout_products",
                                                      entireProductInfo);
                        
                        // The analytics string is cached before payment starts. Payment uses the
                        // order's SO number, pay amount, pay type ID and company code.
                        PayUtils.startPay(MyOrderActivity.this,
                                          order.getSONumber(),
                                          order.getPayAmount(),
                                          order.getPayTypeID(),
                                          order.getCompanyCode());
                    }
                    else if (order.getMasterItemList() != null
                        && order.getMasterItemList().size() > 0)
                    {
                        // Tracks whether any item was added, so the success toast is shown at most
                        // once, however many items go into the cart.
                        boolean isAdd = false;
                        for (OrderProductInfo orderProductInfo : order.getMasterItemList())
                        {
                            if (orderProductInfo.isCanBuy())
                            {
                                isAdd = true;
                                Cart.getInstance()
                                    .add(orderProductInfo.getID(),
                                         orderProductInfo.getProductQuantity());
                                // Each item added sends its own "shopping cart add" analytics
                                // action, with a product string built from its ID, code and C3
                                // name.
                                HashMap<String, Object> cdata = new HashMap<String, Object>();
                                cdata.put("&&products",
                                          ";" + String.valueOf(orderProductInfo.getID())
                                              + ";;;;evar21=" + orderProductInfo.getCode()
                                              + "|evar22=" + orderProductInfo.getC3Name());
                                cdata.put("product", "scAdd");
                                Analytics.trackAction("shopping cart add", cdata);
                            }
                        }
                        if (isAdd)
                        {
                            MyToast.show(MyOrderActivity.this,
                                         getString(R.string.product_detail_addtocart_success));
                        }
                    }
                }
            });
        }
        
        /**
         * Caches the views of one order cell so that reused cells skip findViewById. It is stored
         * as the cell's tag in newNormalView.
         */
        private class ViewHolderMyOrderCell
        {
            View cellTitleView;
            
            TextView myaccountMyorderListViewCellOrderidTextView;
            
            TextView myaccountMyorderListViewCellStatusTextView;
            
            LinearLayout myaccountMyorderListViewCellImageLinearLayout;
            
            TextView myaccountMyorderListViewCellAmountTextView;
            
            TextView myaccountMyorderListViewCellDateTextView;
            
            Button myaccountMyorderListViewCellPayButton;
            
            LinearLayout myaccountMyorderListviewCellContentLinearLayout;
            
            TextView myaccountMyorderListViewCellAmountLabelTextView;
            
            TextView myaccountMyorderListviewCellDateLabelTextView;
            
            TextView myaccountMyorderListViewCellSourceTextView;
        }
        
    }
}
