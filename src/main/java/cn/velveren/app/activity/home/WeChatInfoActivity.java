/*
 * Shows a paged list of news items from the product service, and each row opens a detail screen.
 * getData builds a resolver whose query fetches one page of PAGE_SIZE items for mCurrentPageNumber
 * and advances that number when the page has items. The query then posts the result to mHandler,
 * which switches between the list and an empty layout. startQuery on the adapter runs the first
 * query, and the scroll listener gets the same resolver, so later queries use the advanced page
 * number. The inner adapter builds rows with a view holder and loads their images asynchronously.
 */
package cn.velveren.app.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.product.NewsItemInfo;
import cn.velveren.app.entity.product.NewsListInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WeChatInfoActivity extends BaseActivity
{
    /**
     * Message code for a finished page query, handled in setHandler.
     */
    private static final int                            MSG_NEWSLIST_GET     = 1;

    private MyNewsListAdapter                           mAdapter;

    private static final int                            PAGE_SIZE            = 10;
    /**
     * Next page to request, starting at 1; query sets it to the returned page number plus one, so
     * 1 means no page with items has loaded yet.
     */
    private int                                         mCurrentPageNumber   = 1;
    private CBCollectionResolver<NewsItemInfo>          mResolver;

    /**
     * Bundle keys under which a row click passes the item's system number and title to the detail
     * screen.
     */
    public static final String                          NEWS_DETAIL_SYSNO    = "NEWS_DETAIL_SYSNO";
    public static final String                          NEWS_DETAIL_TITLE    = "NEWS_DETAIL_TITLE";
    /**
     * Built on the thread that runs onCreate, so handleMessage changes views on that thread
     * whatever thread posts to it.
     */
    private Handler                                     mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.home_wechat_info,
                getResources().getString(R.string.home_wechat_info));

        // The handler must exist before getData starts a query that posts to it.
        setHandler();
        getData();
    }

    private void setHandler()
    {
        mHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Every query result decides which view shows. A null result or an empty list
                // shows the empty layout and hides the list only while no page has loaded yet.
                switch (msg.what)
                {
                    case MSG_NEWSLIST_GET:
                        NewsListInfo data = (NewsListInfo) msg.obj;
                        // Example: a first page with items sets the page number to 2 before
                        // posting, so setNotEmpty runs; an empty first page leaves it at 1, so the
                        // empty layout shows.
                        if (mCurrentPageNumber == 1
                                && (data == null
                                || data.getList() == null
                                || data.getList().size() == 0))
                        {
                            setEmpty();
                        }
                        else
                        {
                            setNotEmpty();
                        }
                        break;
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /** 不为空 */
    private void setNotEmpty()
    {
        LinearLayout empty_linearLayout = (LinearLayout) findViewById(R.id.home_wechat_empty_layout);
        ListView myNewsList = (ListView) findViewById(R.id.home_info_listview);
        myNewsList.setVisibility(View.VISIBLE);
        empty_linearLayout.setVisibility(View.GONE);
    }

    /** 设为空 */
    private void setEmpty()
    {
        LinearLayout empty_linearLayout = (LinearLayout) findViewById(R.id.home_wechat_empty_layout);
        ListView myNewsList = (ListView) findViewById(R.id.home_info_listview);
        myNewsList.setVisibility(View.GONE);
        empty_linearLayout.setVisibility(View.VISIBLE);
    }

    private void getData()
    {
        mResolver = new CBCollectionResolver<NewsItemInfo>()
        {
            @Override
            public HasCollection<NewsItemInfo> query() throws IOException,
                    ServiceException, BizException
            {
                // Requests page mCurrentPageNumber with PAGE_SIZE items per page.
                NewsListInfo myLatestNewsList = new ProductService().getNewsInfoList(0, PAGE_SIZE, mCurrentPageNumber);
                if (myLatestNewsList != null && myLatestNewsList.getList() != null)
                {
                    // The page number advances only when the UI list has entries, e.g. a returned
                    // page 3 makes the next request page 4; an empty page leaves it unchanged.
                    if(myLatestNewsList.getUINewsInfoList().size() > 0)
                    {
                        mCurrentPageNumber = myLatestNewsList.getPageInfo().getPageNumber() + 1;
                    }
                }
                // The result, which may be null, is posted to mHandler for the view switch and is
                // also returned to the resolver's caller.
                Message msg = new Message();
                msg.what = MSG_NEWSLIST_GET;
                msg.obj = myLatestNewsList;
                mHandler.sendMessage(msg);
                return myLatestNewsList;
            }
        };
        ListView mMyNewsListListView = (ListView) findViewById(R.id.home_info_listview);
        mAdapter = new MyNewsListAdapter(this);
        mMyNewsListListView.setAdapter(mAdapter);
        CollectionStateObserver observer = new CollectionStateObserver();
        mAdapter.setVisible(true);
        observer.setActivity(this);
        observer.setAdapters(mAdapter);
        mAdapter.startQuery(mResolver);
        // The scroll listener gets the same resolver, so any further query reads the advanced
        // mCurrentPageNumber.
        mMyNewsListListView
                .setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
    }


    /** {@inheritDoc} */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata)
    {
        // Fixed analytics labels for this page.
        cdata.put("pagename", "微信直通车");
        cdata.put("channel", "微信直通车");
        cdata.put("prop4", "微信直通车");
        cdata.put("prop7", "微信直通车");
        cdata.put("prop8", "微信直通车");
        cdata.put("prop9", "微信直通车");

        super.setPageLoadData(cdata);
    }

    /** 消息列表Holder */
    private final class ViewHolderNewsListInfoCell
    {
        /** news title */
        TextView titleTextView;

        /** time */
        TextView timeTextView;

        /** newscontent image*/
        ImageView contentImageView;

        /** news content */
        TextView contentTextView;
    }

    /** 消息列表适配器 */
    private class MyNewsListAdapter extends MyDecoratedAdapter<NewsItemInfo>
    {
        private final Context currentContext;
        private final LayoutInflater inflater;
        /**
         * Set only by the one-argument constructor, which is the one this activity uses.
         */
        private ImageLoader mImageLoader;

        @Override
        protected View newErrorView(Context context, ViewGroup parent)
        {
            // Row shown for a failed query; its retry button calls the adapter's inherited retry.
            View view = inflater.inflate(R.layout.list_item_error, parent, false);

            view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    retry();
                }
            });

            return view;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent)
        {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(final int position, View convertView,
                ViewGroup parent)
        {
            final ViewHolderNewsListInfoCell viewHolder;

            // A recycled row reuses the holder stored in its tag; a new row is inflated and its
            // holder cached with setTag, so its child views are looked up once.
            if (convertView != null && convertView.getTag() != null)
            {
                viewHolder = (ViewHolderNewsListInfoCell) convertView.getTag();
            }
            else
            {
                convertView = inflater.inflate(R.layout.home_wechat_info_item, null);
                viewHolder = new ViewHolderNewsListInfoCell();
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.home_info_item_title_textview);
                viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.home_info_item_time_textview);
                viewHolder.contentImageView = (ImageView) convertView.findViewById(R.id.news_detail_imgview);
                viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.home_info_item_content_textview);
                convertView.setTag(viewHolder);
            }

            // Data and the click listener are bound again on every call because a recycled view
            // may have shown another item.
            fillControllerData(convertView, viewHolder, position);

            return convertView;
        }

        public MyNewsListAdapter(Context context)
        {
            super(context);
            this.currentContext = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageLoader = ImageLoader.get(this.currentContext);
        }

        public MyNewsListAdapter(Context context, List<NewsItemInfo> data)
        {
            super(context, data);
            this.currentContext = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 填充数据
         * 
         * @param convertView 父View
         * @param appViewHolder 单元格显示对象
         * @param position 索引号
         */
        @SuppressWarnings("unchecked")
        private void fillControllerData(View convertView, ViewHolderNewsListInfoCell appViewHolder, int position)
        {
            // The item at this position supplies the title, creation date, HTML content and image
            // URL shown in the row.
            final NewsItemInfo data = getItem(position);

            appViewHolder.titleTextView.setText(data.getmTitleDB());
            appViewHolder.timeTextView.setText(data.getmCreateDate());
            if(!StringUtil.isEmpty(data.getmContent()))
            {
                // Content is HTML rendered as styled text; empty content clears any text left from
                // a recycled row.
                appViewHolder.contentTextView.setText(Html.fromHtml(data.getmContent()));
            }
            else
            {
                // Clears text a recycled row may still hold.
                appViewHolder.contentTextView.setText("");
            }
            setImageView(appViewHolder.contentImageView,data.getmLinkUrl());

            // A new listener per bind captures this position's item, so a click opens the detail
            // screen with that item's system number and title.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt(NEWS_DETAIL_SYSNO, data.getmSysNo());
                    bundle.putString(NEWS_DETAIL_TITLE, data.getmTitleDB());
                    IntentUtil.redirectToNextActivity(WeChatInfoActivity.this, WeChatInfoDetailAcitvity.class, bundle);
                }
            });

        }

        /** 异步加载图片到imageview，未加载成功时显示默认图片 */
        private void setImageView(ImageView imageView, String imageURL)
        {
            if (imageView != null)
            {
                // An empty URL hides the image so the row collapses; otherwise the view is shown
                // and the loader binds the URL to it.
                if (StringUtil.isEmpty(imageURL))
                {
                    imageView.setVisibility(View.GONE);
                }
                else
                {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.BindResult result = mImageLoader.bind(imageView, imageURL, null);
                    // Any bind result other than OK shows the placeholder drawable instead.
                    if (!result.equals(ImageLoader.BindResult.OK))
                    {
                        imageView.setImageResource(R.drawable.loadingimg_h);
                    }
                }
            }
        }

    }

}
