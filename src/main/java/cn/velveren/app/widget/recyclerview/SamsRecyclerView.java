/*
 * Extends RecyclerView to keep its own lists of header and footer views and hand them to a
 * HeaderFooterAdapter. The generic setAdapter and setLayoutManager throw, so callers must use the
 * typed setters. Adding a header or footer updates the local list, then copies both lists into the
 * adapter and refreshes it; removal goes through the adapter first. For grids with a lookup given,
 * a wrapping span lookup gives header and footer rows the full span. A layout-change listener
 * fires a one-shot scroll callback after a listener is set, and an optional flag asks the parent
 * not to intercept touches.
 */
package cn.velveren.app.widget.recyclerview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * 继承RecyclerView，主要是做将header与footer与我们的多种布局做处理
 * 重载setAdapter，约束Adapter只能为HeaderFooterAdapter或其子类
 * 添加LayoutChangeListener事件，来滚动到指定位置
 */

public class SamsRecyclerView extends RecyclerView implements HeaderFooterAdapter.HeaderFooterHost {
    //通过List去保存所有的header和footer
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    //用于请求父控件不要拦截事件
    private boolean requestDisallowIntercept = false;
    /**
     * Typed reference to the adapter for the header/footer methods; it is null until setAdapter
     * gets a non-null adapter.
     */
    private HeaderFooterAdapter headerFooterAdapter;
    //滚动监听
    private OnScrollToPositionListener scrollListener;
    /**
     * Set true whenever a non-null listener is registered and cleared after the first layout
     * change that fires it, so each registration fires at most once.
     */
    private boolean scrollPending = false; //控制布局变化后是否需要回调滚动监听

    public SamsRecyclerView(Context context) {
        super(context);
        // Every constructor registers the layout listener, so the scroll callback works however
        // the view is created.
        initScrollListener();
    }

    public SamsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public SamsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    /**
     * 监听自身的布局变化，需要时回调滚动监听
     */
    private void initScrollListener() {
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The callback runs before the flag is cleared, so if it registers a listener
                // again, the flag still ends up false.
                if (scrollPending && scrollListener != null) {
                    scrollListener.onScrollToPosition();
                    scrollPending = false;
                }
            }
        });
    }

    /**
     * 不允许使用原来的Adapter
     *
     * @param adapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Overloads are chosen by static type, so even a HeaderFooterAdapter passed as a plain
        // RecyclerView.Adapter ends up here and throws.
        throw new UnsupportedOperationException("请继承使用RecyclerAdapter");
    }

    /**
     * 此时需要讲Adapter做继承
     *
     * @param adapter
     */
    public void setAdapter(HeaderFooterAdapter adapter) {
        if (adapter != null) {
            // Headers and footers added before the adapter was set are copied in here.
            adapter.setHost(this);
            // 传递header view和footer view
            adapter.setHeaderFooterViews(headerViews, footerViews);
        }
        headerFooterAdapter = adapter;
        super.setAdapter(headerFooterAdapter);
    }

    /**
     * 向head中添加View
     *
     * @param view
     */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        // Re-adding a view moves it to the end instead of duplicating it.
        if (headerViews.contains(view))
            headerViews.remove(view);
        headerViews.add(view);
        if (headerFooterAdapter != null) {
            // Copies both lists in full and refreshes all items, since a new header shifts every
            // position after it.
            headerFooterAdapter.setHeaderFooterViews(headerViews, footerViews);
            headerFooterAdapter.refresh();
        }
    }

    /**
     * 删除Header
     */
    public boolean removeHeaderView(View view) {
        boolean result = false;
        if (view == null || headerViews.size() <= 0) {
            return result;
        }
        // Returns true only when the adapter held and removed the view. With no adapter the local
        // list is still updated, but false is returned.
        if (headerFooterAdapter != null) {
            if (headerFooterAdapter.removeHeaderView(view)) {
                headerFooterAdapter.refresh();
                result = true;
            }
        }
        headerViews.remove(view);
        return result;
    }

    /**
     * 向Footer中添加View
     *
     * @param view
     */
    public void addFooterView(View view) {
        if (view == null) {
            return;
        }
        if (footerViews.contains(view))
            footerViews.remove(view);
        footerViews.add(view);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.setHeaderFooterViews(headerViews, footerViews);
            headerFooterAdapter.refresh();
        }
    }

    public boolean removeFooterView(View view) {
        boolean result = false;
        if (null == view || footerViews.size() <= 0) {
            return result;
        }
        // Same rule as removeHeaderView: true only when the adapter removed the view, while the
        // local list is updated either way.
        if (headerFooterAdapter != null) {
            if (headerFooterAdapter.removeFooterView(view)) {
                headerFooterAdapter.refresh();
                result = true;
            }
        }
        footerViews.remove(view);
        return result;
    }

    /**
     * 取得header、footer、主体区的总数
     */
    public int getCount() {
        // Requires an adapter; with none set the field is null and this throws
        // NullPointerException.
        return headerFooterAdapter.getItemCount();
    }

    /**
     * 取得页头数
     */
    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /**
     * 取得页尾数
     */
    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * 判断查找的 View 是否在 header、footer 或者子View中
     *
     * @param view
     */
    public boolean containsView(View view) {
        boolean result = false;
        // Views with no positive id never match. Matching is by id, not identity, so a different
        // view with the same id counts.
        if (null == view || view.getId() <= 0) {
            return result;
        }
        // 查找 header
        for (View v : headerViews) {
            if (v.getId() == view.getId()) {
                return true;
            }
        }
        // 查找 footer
        for (View v2 : footerViews) {
            if (v2.getId() == view.getId()) {
                return true;
            }
        }
        // 查找子组件
        if (null != findViewById(view.getId())) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (requestDisallowIntercept) {
            // A second pointer lets the parent intercept again; the next ACTION_DOWN blocks
            // interception again at the start of the following gesture.
            if (event.getPointerCount() > 1) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 不去支持直接的LayoutManager
     *
     * @param layout
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new UnsupportedOperationException("请调用指明类型的setGridLayoutManager等");
    }

    public void setLinearLayoutManager(LinearLayoutManager layout) {
        super.setLayoutManager(layout);
    }

    public void setStaggeredGridLayoutManager(StaggeredGridLayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * 如果想要多行Adapter中有Header和Footer，就需要单独设置单独处理的Lookup
     *
     * @param layoutManager
     */

    public void setGridLayoutManager(GridLayoutManager layoutManager) {
        // With no lookup none is installed, so the grid keeps its own span sizes and headers are
        // not widened.
        setGridLayoutManagerWithLookup(layoutManager, null);
    }

    /**
     * 默认，Header与Footer都是占满一行的
     *
     * @param layoutManager
     * @param lookup
     */
    public void setGridLayoutManagerWithLookup(final GridLayoutManager layoutManager, final GridLayoutManager.SpanSizeLookup lookup) {
        // With span count 3, 2 headers, 4 content items and 1 footer, positions 0-1 return 3,
        // positions 2-5 ask the caller's lookup for 0-3, position 6 returns 3, and later positions
        // return 0.
        if (layoutManager != null && lookup != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < 0)
                        return 0;
                    int spanCount = layoutManager.getSpanCount();
                    // Reads this view's own header list, not the adapter's, so the two must be
                    // kept in step through addHeaderView and removeHeaderView.
                    int headerCount = getHeaderViewsCount();

                    // 如果是header占满一行spanSize=spanCount
                    if (position < headerCount) {
                        return spanCount;
                    }

                    if (getAdapter() instanceof HeaderFooterAdapter) {
                        int contentCount = ((HeaderFooterAdapter) getAdapter()).getContentCount();
                        if (position < contentCount + headerCount) {
                            int pos = position - headerCount;
                            return lookup.getSpanSize(pos);
                        }
                        int footerCount = getFooterViewsCount();
                        if (footerCount > 0 && position < contentCount + footerCount + headerCount) {
                            return spanCount;
                        }
                    } else {
                        // Without a HeaderFooterAdapter, every non-header position goes to the
                        // caller's lookup with the header count taken off.
                        int contentCount = position - headerCount;
                        return lookup.getSpanSize(contentCount);
                    }
                    return 0;
                }
            });
        }
        super.setLayoutManager(layoutManager);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setRequestDisallowIntercept(
            boolean requestDisallowIntercept) {
        this.requestDisallowIntercept = requestDisallowIntercept;
    }

    public interface OnScrollToPositionListener {
        void onScrollToPosition();
    }

    /**
     * 设置滚动到指定位置的监听
     */
    public void setOnScrollToPositionListener(OnScrollToPositionListener listener) {
        this.scrollListener = listener;
        this.scrollPending = listener != null;
    }

    /**
     * 设置RecyclerView的Animator
     *
     * @param animator
     */
    public void setRecyclerViewAnimator(ItemAnimator animator) {
        setItemAnimator(animator);
    }

    /**
     * 判断View是否是Header
     *
     * @param view
     */
    public boolean isHeaderView(View view) {
        if (view == null)
            return false;
        if (headerViews != null) {
            return headerViews.contains(view);
        } else {
            return false;
        }
    }
}
