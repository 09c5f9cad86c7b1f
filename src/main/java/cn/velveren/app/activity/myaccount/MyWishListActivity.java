/*
 * Shows the logged-in customer's wish list as a paged list, opens a product on tap and deletes an
 * item after a confirmation on long press. getData builds a collection resolver whose query
 * fetches one page from the account service, advances mCurrentPageNumber after a non-empty page,
 * and posts the same result to mHandler, which switches between the list and the empty layout. The
 * adapter and its scroll listener share that resolver to load further pages. Deletion runs in an
 * AsyncTask and, on success, removes the matching item from the adapter's own list.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.myaccount.WishListInfo;
import cn.velveren.app.entity.myaccount.WishListItemInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * 我的愿望清单
 */
public class MyWishListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Number of items asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;
    private LinearLayout mMyWishListEmptyViewLayout;
    private ListView mMyWishListListView;
    private CBCollectionResolver<WishListItemInfo> mResolver;
    private MyWishListAdapter mAdapter;
    /**
     * The only message code mHandler reacts to; it carries a WishListInfo, possibly null, in
     * msg.obj.
     */
    private static final int MSG_WISHLIST_GET = 1;
    private Handler mHandler;

    private int mEditModePosition = -1;
    /**
     * 1-based number of the next page to request. After a non-empty reply it becomes the returned
     * page number plus one, e.g. a reply for page 1 makes it 2; an empty or null reply leaves it
     * unchanged, so the same page is asked for again.
     */
    private int mCurrentPageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 正常的加载的界面
        if (checkLogin(this, MyWishListActivity.class)) {
            putContentView(R.layout.myaccount_mywishlist, R.string.myaccount_mywishlist_title);

            findview();

            // The handler must exist before getData, because the resolver's query posts its result
            // to it.
            mHandler = new Handler(new android.os.Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_WISHLIST_GET) {
                        WishListInfo wishListInfoList = (WishListInfo) msg.obj;
                        // A null result, a null list or an empty list show the empty layout only
                        // when no items are loaded yet. The list is shown when the returned page
                        // has at least one item.
                        if (wishListInfoList != null && wishListInfoList.getList() != null && wishListInfoList.getList().size() != 0) {
                            setEmptyViewInvisible();
                        } else if (mAdapter.getList().isEmpty()) {
                            setEmptyViewVisible();
                        }
                    }
                    // Returning false lets the Handler's own handleMessage run too; this plain
                    // Handler does not override it.
                    return false;
                }
            });
            getData();
        }

    }

    private void findview() {
        mMyWishListListView = (ListView) findViewById(R.id.myaccount_mywishlist_listview);
        mMyWishListEmptyViewLayout = (LinearLayout) findViewById(R.id.myaccount_mywishlist_listview_empty_layout);
    }

    /**
     * 设定列表中没有数据的时候的样式
     */
    protected void setEmptyViewVisible() {
        mMyWishListListView.setVisibility(View.GONE);
        mMyWishListEmptyViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设定列表中有数据的时候的样式
     */
    protected void setEmptyViewInvisible() {
        mMyWishListListView.setVisibility(View.VISIBLE);
        mMyWishListEmptyViewLayout.setVisibility(View.GONE);
    }

    /**
     * 获取产品相关的数据
     */
    private void getData() {
        // A new resolver and adapter are created on each call, and query reads mCurrentPageNumber
        // at run time, so the page asked for depends on earlier replies.
        mResolver = new CBCollectionResolver<WishListItemInfo>() {

            @Override
            public HasCollection<WishListItemInfo> query() throws IOException, ServiceException {
                // Needs a logged-in customer; the page size and current page number go with the
                // customer ID.
                WishListInfo wishListInfoList = new MyAccountService().getWishListInfoList(CustomerAccountManager.getInstance().getCustomer().getId(), PAGE_SIZE, mCurrentPageNumber);
                if (wishListInfoList != null && wishListInfoList.getWishListInfoList() != null && wishListInfoList.getWishListInfoList().size() > 0) {
                    mCurrentPageNumber = wishListInfoList.getPageInfo().getPageNumber() + 1;
                }
                // The result reaches the views through mHandler, so the visibility change runs on
                // the thread that created the handler, not the one running query.
                Message msg = new Message();
                msg.what = MSG_WISHLIST_GET;
                msg.obj = wishListInfoList;
                mHandler.sendMessage(msg);

                // The returned object is what the adapter receives as this page's collection.
                return wishListInfoList;
            }

        };

        // The adapter is bound to the list and given both click listeners before startQuery, so
        // rows can appear and be tapped as soon as the first page arrives.
        mAdapter = new MyWishListAdapter(this);
        mMyWishListListView.setAdapter(mAdapter);
        mMyWishListListView.setOnItemClickListener(this);
        mMyWishListListView.setOnItemLongClickListener(this);
        CollectionStateObserver stateObserver = new CollectionStateObserver();
        mAdapter.setVisible(true);
        stateObserver.setActivity(MyWishListActivity.this);
        stateObserver.setAdapters(mAdapter);
        mAdapter.startQuery(mResolver);
        // Scrolling uses the same adapter and resolver, so further pages continue from
        // mCurrentPageNumber.
        mMyWishListListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
    }

    /**
     * Deletes the wish list entry with this item ID for the current customer. JSON, I/O and
     * service errors each store a matching message; a null result or status 0 shows the generic
     * failure text; status 1 removes the item locally; any other status shows nothing.
     */
    private void deleteFavorite(final int id) {
        AsyncTask<Void, Void, CommonResultInfo> task = new AsyncTask<Void, Void, CommonResultInfo>() {
            // Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
            // background work has finished.
            boolean hasError = false;
            String errorMsg = null;

            @Override
            protected CommonResultInfo doInBackground(Void... params) {
                try {
                    return new MyAccountService().deleteProductWishList(CustomerAccountManager.getInstance().getCustomer().getId(), id);
                } catch (JsonParseException e) {
                    hasError = true;
                    errorMsg = getResources().getString(R.string.json_error_message);
                } catch (IOException e) {
                    errorMsg = getResources().getString(R.string.web_io_error_message);
                    hasError = true;
                } catch (ServiceException e) {
                    if (e.isClientError()) {
                        errorMsg = getResources().getString(R.string.web_client_error_message);
                    } else {
                        errorMsg = getResources().getString(R.string.web_server_error_message);
                    }
                    hasError = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(CommonResultInfo result) {
                if (hasError || result == null || result.getStatus() == 0) {
                    if (errorMsg != null) {
                        MyToast.show(MyWishListActivity.this, errorMsg);
                    } else {
                        MyToast.show(MyWishListActivity.this, getResources().getString(R.string.myaccount_mywishlist_delete_failure_message));
                    }
                } else if (result.getStatus() == 1) {
                    // Finds the first loaded item with the deleted ID, since the server reply does
                    // not say which row it was.
                    Collection<WishListItemInfo> list = mAdapter.getList();
                    WishListItemInfo deleted = null;
                    for (WishListItemInfo s : list) {
                        if (s.getID() == id) {
                            deleted = s;
                            break;
                        }
                    }
                    // 列表中没有该商品时不做处理
                    if (deleted == null) {
                        return;
                    }
                    // Removing from the adapter's collection and then calling notifyDataSetChanged
                    // keeps the ListView in step with the data.
                    list.remove(deleted);
                    // Deleting the last loaded row switches to the empty layout.
                    if (list.size() <= 0) {
                        setEmptyViewVisible();
                    }
                    mAdapter.notifyDataSetChanged();
                    MyToast.show(MyWishListActivity.this, getResources().getString(R.string.myaccount_mywishlist_delete_success_message));
                }
            }
        };
        task.execute();
    }

    /**
     * The delete request is sent only when the confirmation dialog's listener fires.
     */
    private void deleteSelectedItem(final int id) {
        String message = "确认删除此商品?";
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFavorite(id);
            }
        };
        DialogUtil.getConfirmAlertDialog(this, "提示", message, onClickListener).show();
    }

    /**
     * ListView 列表 Adapter
     */
    private class MyWishListAdapter extends MyDecoratedAdapter<WishListItemInfo> {
        private final LayoutInflater inflater;
        private final Context currentContext;
        private ImageLoader mImageLoader;

        /**
         * ListView 列表 Adapter 构造方法
         * 
         * @param context
         */
        public MyWishListAdapter(Context context) {
            super(context);
            currentContext = context;
            inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageLoader = ImageLoader.get(currentContext);
        }

        public MyWishListAdapter(Context context, List<WishListItemInfo> list) {
            super(context, list);
            currentContext = context;
            inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 加载更多时的数据条目的样式
         * 
         * @param context
         * @param parent
         * @return
         */
        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        /**
         * 加载更多时出错时的数据条目的样式
         * 
         * @param context
         * @param parent
         * @return
         */
        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            View result = inflater.inflate(R.layout.list_item_error, parent, false);
            // The retry button on the error row asks the adapter to repeat the failed load.
            result.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                /**
                 * 重新加载数据
                 * 
                 * @param v
                 */
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
            return result;
        }

        /**
         * 具体产品的每一个数据条目的样式
         * 
         * @param position
         *            数据索引位置
         * @param convertView
         *            条目样式
         * @param parent
         *            父ListViewgroup
         * @return 数据条目的样式
         */
        @Override
        protected View newNormalView(final int position, View convertView, ViewGroup parent) {
            View currentView = convertView;
            ViewHolderWishListInfoCell holder;
            // A recycled view without a holder tag is not reused; a new cell is inflated and its
            // child views are looked up once and stored in the tag.
            if (currentView == null || currentView.getTag() == null) {
                currentView = inflater.inflate(R.layout.myaccount_mywishlist_listview_cell, null);
                holder = new ViewHolderWishListInfoCell();
                holder.productPhotoImageView = (ImageView) currentView.findViewById(R.id.myaccount_mywishlist_product_photo_imageview);
                holder.productNameTextView = (TextView) currentView.findViewById(R.id.myaccount_mywishlist_produdct_name_textview);
                holder.currentPriceTextView = (TextView) currentView.findViewById(R.id.myaccount_mywishlist_product_price);
                holder.goAddtoCartButton = (Button) currentView.findViewById(R.id.myaccount_mywishlist_go_addtocart_button);
                holder.outOfStockTextView = (TextView) currentView.findViewById(R.id.myaccount_outofstock_textview);
                currentView.setTag(holder);
            } else {
                holder = (ViewHolderWishListInfoCell) currentView.getTag();
            }
            // Filled on every call, since a recycled cell still holds the previous item's data.
            fillControllerData(holder, position);

            return currentView;
        }

        /**
         * 产品数据填充
         * 
         * @param holder
         * @param position
         */
        private void fillControllerData(ViewHolderWishListInfoCell holder, int position) {
            final WishListItemInfo wishListItemInfo = getItem(position);
            String imageURL = ImageUrlUtil.getImageUrl(wishListItemInfo.getImageUrl());
            if (imageURL != null) {
                ImageLoader.BindResult result = mImageLoader.bind(holder.productPhotoImageView, imageURL, null);
                // Any bind result other than OK shows the placeholder drawable in the meantime.
                if (!result.equals(ImageLoader.BindResult.OK)) {
                    holder.productPhotoImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loadingimg_m));
                }
            }
            // A sale quantity above zero shows the add-to-cart button and hides the out-of-stock
            // label; zero or less does the reverse.
            if (wishListItemInfo.getQuantityForSale() > 0) {
                holder.goAddtoCartButton.setVisibility(View.VISIBLE);
                holder.outOfStockTextView.setVisibility(View.GONE);
                holder.goAddtoCartButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyToast.show(MyWishListActivity.this, getResources().getString(R.string.myaccount_mywishlist_addtocart_success));
                    }
                });
            } else {
                holder.goAddtoCartButton.setVisibility(View.GONE);
                holder.outOfStockTextView.setVisibility(View.VISIBLE);
                holder.outOfStockTextView.setText("缺货中");
            }
            holder.productNameTextView.setText(wishListItemInfo.getTitle());
            // Point type 2 shows a points price. In that case a cash rebate of zero or less is set
            // to 100 on the item itself before the points text is built. Any other type shows
            // current price plus cash rebate, e.g. 50 and 5 are formatted from 55.
            if (2 == wishListItemInfo.getPrice().getPointType()) {
                // 积分
                if (wishListItemInfo.getPrice().getCashRebate() <= 0) {
                    wishListItemInfo.getPrice().setCashRebate(100);
                }
                String point = StringUtil.getPointToString(wishListItemInfo.getPrice().getPointExchange());
                holder.currentPriceTextView.setText(point + getString(R.string.product_list_credit_exchange));
            } else {
                holder.currentPriceTextView.setText(StringUtil.priceToString(wishListItemInfo.getPrice().getCurrentPrice() + wishListItemInfo.getPrice().getCashRebate()));
            }
        }

        /**
         * Holder ViewHolderCell 用来缓存列表产品列表单元格
         * 
         */
        private final class ViewHolderWishListInfoCell {
            ImageView productPhotoImageView;
            TextView productNameTextView;
            TextView currentPriceTextView;
            Button goAddtoCartButton;
            TextView outOfStockTextView;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Deletion uses the item's own ID, not the row position or the row id argument.
        int pid = mAdapter.getItem(position).getID();
        deleteSelectedItem(pid);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the product page, passing the item's code under the "product_code" key.
        IntentUtil.redirectToNextActivity(this, ProductActivity.class, "product_code", mAdapter.getItem(position).getCode());
    }
}
