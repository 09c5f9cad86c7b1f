/*
 * Shows one type of message-center messages in a paged list, taking the title and message type
 * from the launching intent. loadMessages fetches each page with a network request whose reply
 * comes back to handleMessage as message 1. That handler appends the results to the shared
 * messages list and hands the list to the adapter. The scroll listener asks for the next page when
 * the list comes to rest on its last row, using pageIndex, noMoreData and loadingInProgress to
 * decide whether to fetch and when to add or drop the loading footer. markMessageRead sends a read
 * update whose reply arrives as message 2.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.paging.listview.PagingListView;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.FloatScrollView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.MessageDetailsAdapter;
import com.mivilor.main.sma.myclub.vo.MessageCenterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDetailsActivity extends MainActivity implements PullToRefreshBase.OnRefreshListener<FloatScrollView> {
    private PagingListView listView;
    private LinearLayout emptyView;
    private String title;
    private String messageType;


    private MessageDetailsAdapter adapter;
    private LinearLayout loadingView;
    /**
     * The adapter and the click handler share this backing list; positions in the list view index
     * straight into it.
     */
    private List<MessageCenterInfo> messages = new ArrayList<MessageCenterInfo>();
    private final int firstPageNo = 1;
    private final int secondPageNo = 2;
    /**
     * This doubles as the startIndex sent to the server. It begins at 1 and grows by 10 per
     * successful page, so pages start at 1, 11, 21 and so on, while the value 1 also means no page
     * has loaded yet.
     */
    private int pageIndex = 1;
    /**
     * This is set once a later page comes back empty or any page has fewer than 10 items; after
     * that, idle scrolls stop requesting.
     */
    private boolean noMoreData = false;
    /**
     * This blocks a second scroll-triggered request while one is pending, and it is cleared when
     * message 1 arrives.
     */
    private boolean loadingInProgress = false;

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.message_nullview);
        // The loading footer is inflated without a parent because it is attached to and removed
        // from the list later.
        loadingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.myclub_loading_progressbar, null);
        listView = (PagingListView) findViewById(R.id.message_details_list);
        // Adding the footer before setAdapter lets the list wrap its adapter for footers, which
        // older Android versions need before a footer can be added later; it is removed right
        // after, so no footer shows at first.
        listView.addFooterView(loadingView);
        adapter = new MessageDetailsAdapter(MessageDetailsActivity.this);
        listView.setAdapter(adapter);
        listView.removeFooterView(loadingView);
        loadMessages(pageIndex);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String linkUrl = messages.get(position).getLinkUrl();
                if (linkUrl != null && linkUrl.startsWith("sam://")) {
                    Intent intent = getUrlIntent(linkUrl, "", null);
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        // Once paging has ended, no request is made, and the footer is dropped
                        // only if at least one page has loaded (pageIndex 11 or more).
                        if (noMoreData) {
                            if (pageIndex >= 11) {
                                listView.removeFooterView(loadingView);
                            }
                            return;
                        }
                        // Load the next page once the last item is visible
                        if ((view.getLastVisiblePosition() == view.getCount() - 1) && pageIndex != 1) {
                            // The footer is added only when none is present, so repeated idle
                            // events do not stack footers.
                            if (listView.getFooterViewsCount() == 0)
                                listView.addFooterView(loadingView, null, false);
                            if (!loadingInProgress) {
                                loadingInProgress = true;
                                loadMessages(pageIndex);
                            }
                        }
                    }
                    break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }
        });
    }

    /**
     * The parameter shadows the field and is sent as startIndex. The page size of 10 matches the
     * short-page check in handleMessage.
     */
    public void loadMessages(int pageIndex) {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("messageType", messageType);
        params.put("startIndex", pageIndex);
        params.put("size", 10);
        params.put("mcsiteid", 3);
        NetRequest request = AppContext.createRequest();
        request.setRequest("/samservice/msgCenter/getMessagesWithMSrcForPlatform",
            params, new TypeToken<ResultVO<List<MessageCenterInfo>>>() {
            }.getType());
        // The reply is delivered to handleMessage with what set to 1.
        request.setCallBack(handler.obtainMessage(1));
        request.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                loadingInProgress = false;
                if (msg.obj != null) {
                    ResultVO responseVo = (ResultVO) msg.obj;
                    // These branches read the field pageIndex, which is still the start index of
                    // the request just answered. Null data on the first page shows the empty view;
                    // null data on a later page ends paging.
                    if (pageIndex == firstPageNo && responseVo.getData() == null) {
                        showEmptyView();
                    } else if (pageIndex != firstPageNo && responseVo.getData() == null) {
                        noMoreData = true;
                    } else if (responseVo.isOKHasData() && responseVo.getData() != null) {
                        if (pageIndex == firstPageNo) {
                            messages.clear();

                        }
                        // Advancing by the page size of 10 makes the next startIndex point past
                        // the items just received; for example, 1 becomes 11.
                        pageIndex += 10;
                        // Fewer than 10 items means this was the final page.
                        if (((List<MessageCenterInfo>) responseVo.getData()).size() < 10) {
                            noMoreData = true;
                        }
                        if (responseVo.getData() != null) {
                            messages.addAll((List<MessageCenterInfo>) responseVo.getData());
                            // The adapter gets the whole accumulated list each time, not just the
                            // new page.
                            adapter.setData(messages);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
                // cancelProgress runs for any reply, including a null obj, pairing with
                // showProgress in loadMessages.
                cancelProgress();
            }
            break;
            case 2: {

                ResultVO responseVo = (ResultVO) msg.obj;
                // A toast with the server message appears when the read update returns no data or
                // a return code other than "0".
                if (responseVo.getData() == null || !"0".equals(responseVo.getRtn_code())) {
                    UiUtil.showShortToast(responseVo.getRtn_msg());
                }

            }
            break;
            default: {

            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<FloatScrollView> refreshView) {
    }

    public void markMessageRead(Long MessageRead) {
        NetRequest request = AppContext.createRequest();
        HashMap<String, Object> params = new HashMap<String, Object>();
        Log.e("消息id", String.valueOf(MessageRead));
        params.put("messageids", String.valueOf(MessageRead));
        params.put("mcsiteid", 3);

        request.setRequest("/msgCenter/updateMessagesISRead", params,
            new TypeToken<ResultVO<List<MessageCenterInfo>>>() {
            }.getType());
        // The reply arrives in handleMessage as message 2.
        request.setCallBack(handler.obtainMessage(2));
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);

        setContentView(R.layout.myclub_message_details_list_layout);
        Intent intent = this.getIntent();
        // Both extras are read before initViews, because initViews starts the first load and that
        // request sends messageType.
        title = intent.getStringExtra("title");
        messageType = intent.getStringExtra("mesType");

        setActionBar();
        initViews();
        mTitleName.setText(title);
        mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
