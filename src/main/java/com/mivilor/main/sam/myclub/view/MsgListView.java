/*
 * Extends ListView with pull-down refresh and pull-up load-more driven by touch. While the user
 * drags at the top or bottom, onTouchEvent grows the MsgHeader's visible height or the
 * XListViewFooter's bottom margin. On release it decides whether to fire onRefresh or onLoadMore,
 * then resetHeader or resetFooter starts a Scroller animation that computeScroll steps through
 * frame by frame. The list is registered as its own scroll listener and forwards events to any
 * listener the caller sets. The footer is added on the first setAdapter call.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mivilor.main.sam.myclub.AppResources;

public class MsgListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no touch is being tracked, so onTouchEvent seeds it from the first event even when
     * no ACTION_DOWN was seen.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private XListViewListener xListViewListener; // 上拉 下拉监听

    private MsgHeader header; // 头部布局
    private RelativeLayout headerContent; // 头部布局 区域

    private XListViewFooter footer; // 尾部布局

    private boolean pullRefreshEnabled = true; // 是否启用下拉
    private boolean pullLoadEnabled; // 是否启用加载更多

    /**
     * Measured once, on the header's first global layout. Until then it stays 0, so any visible
     * header counts as past the threshold.
     */
    private int headerContentHeight; // 头部内容的高度

    private boolean pullRefreshing = false; // is refreshing.
    private boolean pullLoading; // 数据是否正在加载
    private boolean footerAdded = false; // if footer added

    private int totalItemCount; // 列表项条数
    /**
     * Tells computeScroll whether the running Scroller animation drives the header height or the
     * footer margin.
     */
    private int scrollBack;
    private final static int SCROLL_BACK_HEADER = 0;
    private final static int SCROLL_BACK_FOOTER = 1;

    public MsgListView(Context context) {
        super(context);
        init(context);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 通知滚动监听
     */
    private void notifyScrollListener() {
        // Only ScrollAttachListener implementations are told about header and footer movement; a
        // plain OnScrollListener gets just the standard callbacks.
        if (scrollListener instanceof ScrollAttachListener) {
            ((ScrollAttachListener) scrollListener).onAttachedTo(this);
        }
    }

    /**
     * 更新头部的大小
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnabled && !pullRefreshing) {
            // State 1 once the header is pulled past its content height and 0 otherwise; while a
            // refresh is running, the state is left unchanged.
            if (header.getVisiableHeight() > headerContentHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
        // Keeps the list on its first row so the growing header stays in view.
        setSelection(0);
    }

    /**
     * 初始化布局
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called directly because this class overrides setOnScrollListener to store the
        // caller's listener, and the list itself must receive scroll callbacks to track
        // totalItemCount.
        super.setOnScrollListener(this);

        // init header view
        header = new MsgHeader(context);
        headerContent = (RelativeLayout) header.findViewById(AppResources.IdRes.msg_header_content);
        addHeaderView(header);

        // init footer view
        footer = new XListViewFooter(context);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                // Removed after the first call so later layouts do not remeasure the header.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 重置头部布局
     */
    private void resetHeader() {
        int height = header.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (pullRefreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        if (pullRefreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollBack = SCROLL_BACK_HEADER;
        // Example: while refreshing with height 150 and content height 100, the header animates
        // from 150 by -50 down to 100 over 400 ms. When no refresh is running, it shrinks to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        invalidate();
    }

    /**
     * 更新尾部布局高度
     */
    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !pullLoading) {
            // A margin above 50 pixels marks the pull as far enough to load more, matching the
            // release check in onTouchEvent.
            if (height > 50) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin from its current value back to 0 over 400 ms.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void startLoadMore() {
        pullLoading = true;
        footer.setState(2);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame applies its current Y to the header or footer
        // and schedules another frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This count includes the header and footer rows. onTouchEvent compares the last visible
        // position with it to tell when the list is at the bottom.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // Dividing by 1.8 makes the header grow more slowly than the finger moves, so
                    // a 90 px drag adds 50 px.
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / 1.8f);
                }
                break;
            // Any other action, including ACTION_UP and ACTION_CANCEL, ends the drag. A pull past
            // the threshold starts a refresh or load-more, and then the header or footer animates
            // back.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && header.getVisiableHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        header.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && !pullLoading && footer.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter so the list wraps it together with the
        // adapter. The flag stops repeated calls from adding it again.
        if (!footerAdded) {// 避免重复添加多个
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }



    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored rather than passed to super, so this list stays the ListView's
        // scroll listener and forwards each event itself.
        scrollListener = l;
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            // Re-enabling also clears pullLoading, so the next pull or footer click can load
            // again.
            pullLoading = false;
            footer.showContent();
            footer.setState(0);
            // both "pull up" and "click" will invoke load more.
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        // The content is made INVISIBLE rather than GONE, so it keeps its layout space and
        // measured height.
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }


    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onAttachedTo when header/footer scroll back.
     */
    public interface ScrollAttachListener extends OnScrollListener {

        public void onAttachedTo(View listView);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }
}
