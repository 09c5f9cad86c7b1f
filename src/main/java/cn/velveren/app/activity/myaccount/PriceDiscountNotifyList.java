/*
 * Activity that shows a paged list of the customer's price-drop notifications. A
 * CBCollectionResolver fetches page mPageNum from MyAccountService, returns it to the adapter and
 * also posts it to mHandler. The handler moves the page counter forward after a non-empty page and
 * shows the empty view when the first page has no items. The list's scroll listener and the
 * adapter both query through the same resolver, so mPageNum is state shared between the query and
 * the handler.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.ProductPriceNotify;
import cn.velveren.app.entity.myaccount.UIProductPriceNotify;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Price discount notify list activity.
 */
public class PriceDiscountNotifyList extends BaseActivity {

    private CollectionStateObserver mObserver;
    private CBCollectionResolver<ProductPriceNotify> mResolver;
    private PriceDiscountNotifyAdapter mAdapter;
    private ListView mListView;
    private LinearLayout mEmptyView;
    private Handler mHandler;
    /**
     * Message code that links the resolver's query to the handler callback.
     */
    private int MSG_GET_DATA = 1;
    /**
     * Page numbers start at 1, and only the handler changes this value. For example, if page 1
     * returns items the counter becomes 2; if page 2 then comes back empty it stays at 2 and the
     * list stays visible.
     */
    private int mPageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false, no layout is set and the view fields, handler and
        // resolver all stay null.
        if (checkLogin(PriceDiscountNotifyList.this, PriceDiscountNotifyList.class)) {
            putContentView(R.layout.myaccount_price_discount_notify_layout, "降价通知");
            mListView = (ListView) findViewById(R.id.myaccount_price_discount_notify_listview);
            mEmptyView = (LinearLayout) findViewById(R.id.myaccount_price_discount_notify_empty);
            // setHandler must run before getDate, because the first query posts to mHandler.
            setHandler();
            getDate();
        }
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        // Empty strings stand in for the name and member type when no customer is loaded, so both
        // keys are always present in cdata.
        String userName = "";
        String userType = "";
        CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer();
        if (customer != null) {
            userName = customer.getName();
            userType = customer.getSamsMemberTypeStr();
        }
        cdata.put("pagename", "我的山姆:降价通知");
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
        cdata.put("prop25", userName);
        cdata.put("evar6", userType);
    }

    private void getDate() {
        mResolver = new CBCollectionResolver<ProductPriceNotify>() {

            @Override
            public HasCollection<ProductPriceNotify> query() throws IOException, ServiceException,
                    BizException {
                MyAccountService service = new MyAccountService();
                // Each call asks for the page held in mPageNum at that moment.
                UIProductPriceNotify info = service.QueryPriceNotify(mPageNum);
                Message msg = new Message();
                msg.what = MSG_GET_DATA;
                msg.obj = info;
                // The result is posted to the handler, while the same object is returned to the
                // adapter.
                mHandler.sendMessage(msg);
                return info;
            }
        };
        mObserver = new CollectionStateObserver();
        mObserver.setActivity(PriceDiscountNotifyList.this);
        refresh();
    }

    private void setHandler() {
        // A Handler built without a Looper is bound to the thread that creates it, here the thread
        // running onCreate. Any view changes in the callback therefore run on that thread.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_GET_DATA) {
                    UIProductPriceNotify info = (UIProductPriceNotify) msg.obj;
                    // A null result, a null item list or zero items on the first page hides the
                    // list and shows the empty view.
                    if (info == null || info.getItems() == null || info.getItems().size() <= 0) {
                        // An empty result after the first page hides nothing; it only stops the
                        // counter from advancing.
                        if (mPageNum == 1) {
                            mListView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mPageNum++;
                    }

                }
                // Returning false marks the message as not handled by this callback.
                return false;
            }
        });
    }

    /**
     * refresh data
     */
    private void refresh() {
        // Each call builds a new adapter and rebinds the observer and scroll listener to it. It
        // does not reset mPageNum.
        mAdapter = new PriceDiscountNotifyAdapter(PriceDiscountNotifyList.this);
        mAdapter.setVisible(true);
        mListView.setAdapter(mAdapter);
        mObserver.setAdapters(mAdapter);
        mObserver.showContent();
        // The scroll listener gets the adapter and the resolver, so scrolling loads more rows
        // through the same query.
        mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener<ProductPriceNotify>(mAdapter,
                mResolver));
        mAdapter.startQuery(mResolver);
    }

    /**
     * 降价通知adapter
     */
    public class PriceDiscountNotifyAdapter extends MyDecoratedAdapter<ProductPriceNotify> {
        private LayoutInflater inflater;
        private Context mContext;

        public PriceDiscountNotifyAdapter(Context context) {
            super(context);
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            View view = inflater.inflate(R.layout.list_item_error, parent, false);
            view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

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
            final ProductPriceNotify productPriceNotify = getItem(position);
            // Only rows tagged with a holder are reused. Error and loading views made by this
            // adapter have no such tag, so a fresh row is built instead.
            if (convertView == null || convertView.getTag() == null) {
                convertView = PriceDiscountNotifyHolder.generateView(inflater);
            }
            PriceDiscountNotifyHolder.fillData(convertView, productPriceNotify,
                    PriceDiscountNotifyList.this);
            return convertView;
        }
    }
}
