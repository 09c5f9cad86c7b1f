/*
 * Shows the signed-in customer's orders as a paged list in which each order lists its products,
 * the ones already reviewed with their review date and the rest with a write icon that leads to
 * the review screen. onCreate checks login and then runs findView, setupHandler and getData in
 * that order, because the resolver built in getData posts each fetched page to mHandler and
 * refresh needs the list view. The resolver is shared by the adapter's first query and the scroll
 * listener, and mPageNumber is the state they share with the handler. Tapping a product row opens
 * its product page, and tapping the write icon first fetches the product's score items through
 * MyAsyncTask.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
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
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.activity.product.ProductDetailCommentReviewActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.MyReviewInfos;
import cn.velveren.app.entity.myaccount.MyReviewOrderInfo;
import cn.velveren.app.entity.product.ProductInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的山姆 - 我的点评
 */
public class MyReviewInfoActivity extends BaseActivity {

    private TextView mEmptyTextView;
    private ListView mRevuewListView;
    private MyReviewAdapter mAdapter;
    /**
     * Fetches one page per query; the adapter's first query and the scroll listener both call it,
     * so every page passes through the same handler message.
     */
    private CBCollectionResolver<MyReviewOrderInfo> mResolver;
    private CollectionStateObserver mObserver;

    private ImageLoader mImageLoader;

    private ProgressDialog mProgressDialog;

    private static final int MYREVIEW_LOADED_MSG = 1;
    private Handler mHandler;

    /**
     * 分页条数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based page that the next query asks for. Only the handler advances it, and while it is
     * still 1 an empty result means the customer has no reviews at all.
     */
    private int mPageNumber = 1;

    /**
     * Set by the task's error callback and cleared when each request starts, so onLoaded can skip
     * opening the review screen after a failed call.
     */
    private boolean mIsError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否登陆
        if (!checkLogin(this, MyReviewInfoActivity.class)) {
            // Without a login the activity closes at once, and none of the views, handler or
            // resolver below are ever set up.
            finish();
        } else {
            putContentView(R.layout.my_review_info_layout, R.string.myaccount_my_review_info_title);

            mImageLoader = ImageLoader.get(this);

            // findView must come before getData, because refresh binds the adapter and scroll
            // listener to mRevuewListView.
            findView();
            // The handler has to exist before getData, whose first query sends a message to
            // mHandler.
            setupHandler();
            getData();
        }
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);

        // 当前用户为空时使用空值
        CustomerInfo currentCustomerInfo = CustomerAccountManager.getInstance().getCustomer();

        // Both stay empty strings when no customer is signed in, so the map never receives null
        // for these keys.
        String userName = "";
        String userLevel = "";

        if (currentCustomerInfo != null) {
            userName = currentCustomerInfo.getName();
            userLevel = currentCustomerInfo.getSamsMemberTypeStr();
        }

        // 页面名称
        cdata.put("pagename", "我的山姆:商品点评");

        // 频道
        cdata.put("channel", "我的山姆");

        cdata.put("prop4", "我的山姆");

        cdata.put("prop7", "我的山姆");

        cdata.put("prop8", "我的山姆");

        cdata.put("prop9", "我的山姆");

        // 用户名称
        cdata.put("prop25", userName);

        // 用户级别
        cdata.put("evar6", userLevel);
    }

    /**
     * findView
     */
    private void findView() {
        mEmptyTextView = (TextView) findViewById(R.id.myaccount_my_revuew_listview_empty_textview);
        mRevuewListView = (ListView) findViewById(R.id.myaccount_my_revuew_listview);
    }

    /**
     * 获取我的点评商品数据
     */
    private void getData() {
        mResolver = new CBCollectionResolver<MyReviewOrderInfo>() {
            @Override
            public HasCollection<MyReviewOrderInfo> query() throws IOException, ServiceException {
                // Unlike setPageLoadData, this reads the customer without a null check and relies
                // on the login check in onCreate.
                String customerId = CustomerAccountManager.getInstance().getCustomer().getId();
                // Requests page mPageNumber with PAGE_SIZE rows, so the value the handler set
                // after the previous page decides which page comes next.
                MyReviewInfos result = new MyAccountService().getMyReviewInfos(customerId, mPageNumber, PAGE_SIZE);

                // 数据加载成功后发送消息
                Message msg = new Message();
                msg.what = MYREVIEW_LOADED_MSG;
                msg.obj = result;

                mHandler.sendMessage(msg);

                return result;
            }
        };
        // The observer is given this activity here and the current adapter in refresh.
        mObserver = new CollectionStateObserver();
        mObserver.setActivity(this);
        refresh();
    }

    /**
     * 初始化页面数据
     */
    private void refresh() {
        // Hides both the list and the empty text until the first page arrives; the handler then
        // shows one of them.
        setEmptyViewGone();

        // A new adapter each time, so earlier rows are not carried over.
        mAdapter = new MyReviewAdapter(this);
        mAdapter.setVisible(true);

        mRevuewListView.setAdapter(mAdapter);

        mObserver.setAdapters(mAdapter);

        mRevuewListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));

        mAdapter.startQuery(mResolver);
    }

    /**
     * setupHandler
     */
    private void setupHandler() {
        // Created on the main thread in onCreate, so handleMessage runs on that thread and may
        // touch views.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (MYREVIEW_LOADED_MSG == msg.what) {
                    MyReviewInfos resultInfos = (MyReviewInfos) msg.obj;
                    // A null result, a null list and an empty list are all treated as "no rows".
                    if (resultInfos != null && resultInfos.getList() != null && resultInfos.getList().size() != 0) {
                        // 更新分页信息
                        mPageNumber = resultInfos.getPageInfo().getPageNumber() + 1;
                        mRevuewListView.setVisibility(View.VISIBLE);
                    } else if (mPageNumber == 1) {
                        // 无数据
                        setEmptyViewVisible();
                    }
                }

                // Returning false leaves the message unconsumed, so Handler still calls its own
                // handleMessage afterwards.
                return false;
            }
        });
    }

    /**
     * 无数据可供显示
     */
    private void setEmptyViewVisible() {
        mEmptyTextView.setVisibility(View.VISIBLE);
        mRevuewListView.setVisibility(View.GONE);
    }

    /**
     * 隐藏 EMPTY TextView
     */
    private void setEmptyViewGone() {
        mEmptyTextView.setVisibility(View.GONE);
        mRevuewListView.setVisibility(View.GONE);
    }

    /**
     * 获取商品点评点评项
     */
    private void getProductReviewScoreItems(final ProductInfo info) {
        // The dialog is shown and the error flag reset before the task starts, and onLoaded closes
        // the dialog again.
        showProgressDialog();
        mIsError = false;

        MyAsyncTask<List<String>> task = new MyAsyncTask<List<String>>(this) {

            @Override
            public List<String> callService() throws IOException, JsonParseException, BizException,
                    ServiceException {
                return new MyAccountService().getProductReviewScoreItems(info.getID());
            }

            @Override
            public void onLoaded(List<String> result) throws Exception {
                closeProgressDialog();

                if (!mIsError) {
                    // A null result becomes an empty list, so the review screen always gets a
                    // property list.
                    List<String> scoreItemList = result == null ? new ArrayList<String>() : result;

                    Bundle params = new Bundle();
                    // 商品编号
                    params.putSerializable("product_code", info.getCode());
                    // The list is stored as Serializable, which an ArrayList is.
                    params.putSerializable("property_list", (Serializable) scoreItemList);
                    // 跳转到商品点评页面
                    IntentUtil.redirectToNextActivity(MyReviewInfoActivity.this,
                            ProductDetailCommentReviewActivity.class, params);
                }
            }
        };

        task.setOnError(new MyAsyncTask.OnError() {
            @Override
            public void handleError(Exception ex) {
                // Besides showing the task's error text, this stops onLoaded from navigating if it
                // still runs after the failure.
                mIsError = true;
                MyToast.show(MyReviewInfoActivity.this, task.getErrorMessage());
            }
        });

        task.executeTask();
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        try {
            // The dialog is built once and reused for later requests.
            if (mProgressDialog == null) {
                mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
            }

            // Any exception from building or showing the dialog is swallowed, so the service call
            // still goes ahead.
            mProgressDialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 隐藏进度条
     */
    private void closeProgressDialog() {
        try {
            // Dismisses only a dialog that is showing, so calling this with no dialog or twice
            // does nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //----------------------------------------------------------------------------------------------------
    //-----------------------------INNER CLASS------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------

    private class MyReviewAdapter extends MyDecoratedAdapter<MyReviewOrderInfo> {

        private final Context currentContext;
        private final LayoutInflater inflater;

        public MyReviewAdapter(Context context) {
            super(context);

            this.currentContext = context;
            this.inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            // Inflates against the adapter's mContext rather than the context argument.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View errorView = inflater.inflate(R.layout.list_item_error, parent, false);
            errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // retry comes from MyDecoratedAdapter and repeats the failed query through the
                    // same resolver.
                    retry();
                }
            });
            return errorView;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            final MyReviewOrderInfo info = getItem(position);
            ViewHolder holder = null;

            // Error and loading views carry no tag, so only a recycled order row is reused; any
            // other view is replaced by a fresh cell.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.my_review_info_layout_listview_cell, null);
                holder.reviewOrderSysNoTextView = (TextView) convertView
                        .findViewById(R.id.my_review_order_sysno_textview);
                holder.reviewProductLinearLayout = (LinearLayout) convertView
                        .findViewById(R.id.my_review_order_product_linearlayout);
                convertView.setTag(holder);
            }

            fillData(holder, info);
            return convertView;
        }

        private void fillData(ViewHolder holder, final MyReviewOrderInfo info) {
            holder.reviewOrderSysNoTextView.setText(String.valueOf(info.getSONumber()));

            // A reused cell still holds the product rows of the order it showed before, so they
            // are cleared before rebuilding.
            holder.reviewProductLinearLayout.removeAllViews();

            if (info.getMasterItemList() != null && info.getMasterItemList().size() > 0) {
                holder.reviewProductLinearLayout.setVisibility(View.VISIBLE);

                // Index of the current product, used to hide the divider under the last one; with
                // three products, the rows at 0 and 1 show it and the row at 2 does not.
                int i = 0;
                for (final ProductInfo product : info.getMasterItemList()) {
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                            R.layout.my_review_info_layout_listview_cell_product, null);

                    ImageView productImageView = (ImageView) linearLayout
                            .findViewById(R.id.myaccount_my_review_product_imageview);
                    TextView productTitleTextView = (TextView) linearLayout
                            .findViewById(R.id.myaccount_my_review_product_title_textview);
                    TextView productDateTextView = (TextView) linearLayout
                            .findViewById(R.id.myaccount_my_review_product_date_textview);// 点评时间
                    TextView productStatusTextView = (TextView) linearLayout
                            .findViewById(R.id.myaccount_my_review_product_status_textview);// 已点评状态
                    ImageView productWriteTextView = (ImageView) linearLayout
                            .findViewById(R.id.myaccount_my_review_product_write_imageview);// 点评
                    View lineView = linearLayout.findViewById(R.id.myaccount_my_review_product_line_view);

                    // 图片
                    setImageView(productImageView, product.getImageUrl());
                    // 商品标题
                    productTitleTextView.setText(product.getTitle());

                    // A reviewed product shows its date and status and hides the write icon; an
                    // unreviewed one shows only the write icon with its click handler.
                    if (product.getIsCommented()) {
                        // 已点评
                        productDateTextView.setVisibility(View.VISIBLE);
                        productStatusTextView.setVisibility(View.VISIBLE);
                        productWriteTextView.setVisibility(View.GONE);
                        // The date string is shown as the server returns it, followed by " 发表".
                        productDateTextView.setText(product.getCommentDate() + " 发表");
                    } else {
                        // 未点评
                        productDateTextView.setVisibility(View.GONE);
                        productStatusTextView.setVisibility(View.GONE);
                        productWriteTextView.setVisibility(View.VISIBLE);

                        // The handler captures this row's product, so each icon starts a
                        // score-item request for its own product.
                        productWriteTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 获取商品点评点评项
                                getProductReviewScoreItems(product);
                            }
                        });
                    }

                    if (i == info.getMasterItemList().size() - 1) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }

                    // The whole product row opens the product detail page, separate from the write
                    // icon's review flow.
                    linearLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle params = new Bundle();
                            params.putString("product_code", product.getCode());// 跳转商品详细页面参数
                            // 商品详细页面
                            IntentUtil.redirectToNextActivity(MyReviewInfoActivity.this, ProductActivity.class, params);
                        }
                    });

                    i++;
                    // Rows are added in list order, so the products appear in the order the server
                    // returned them.
                    holder.reviewProductLinearLayout.addView(linearLayout);
                }
            } else {
                // 没有数据 隐藏商品列表
                holder.reviewProductLinearLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 处理小图
         */
        private void setImageView(ImageView imageView, String imgUrl) {
            // The raw URL is first rewritten by ImageUrlUtil; if the result is null nothing is
            // bound and the view keeps the image from the cell layout.
            imgUrl = ImageUrlUtil.getImageUrl(imgUrl);

            if (imgUrl != null) {
                ImageLoader.BindResult bindResult = mImageLoader.bind(imageView, imgUrl, null);

                // 初始化加载图片
                if (!bindResult.equals(ImageLoader.BindResult.OK)) {
                    imageView.setImageResource(R.drawable.loadingimg_s);
                }
            }
        }

        /**
         * Caches only the order number and the product container; product rows are inflated again
         * on every bind.
         */
        private class ViewHolder {
            TextView reviewOrderSysNoTextView;
            LinearLayout reviewProductLinearLayout;
        }
    }
}
