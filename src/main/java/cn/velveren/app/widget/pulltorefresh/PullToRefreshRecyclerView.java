/*
 * A pull-to-refresh container built on a SamsRecyclerView, which it creates and configures itself.
 * It mounts the base class's header and footer loading layouts as header and footer views of that
 * list. It tells the base class when the list sits at its top or bottom so that a pull may start.
 * A scroll listener starts footer loading on its own once the list has reached its end. The stored
 * posterInfo and the mPosterEnabled flag decide what the header shows and which background colours
 * are painted. A second flag, notChangeParentGroupFlags, changes how requests to disallow touch
 * interception travel up to the parent.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout;
import cn.velveren.app.widget.pulltorefresh.base.PullToRefreshRecyclerBaseView;
import cn.velveren.app.widget.pulltorefresh.util.UiUtils;
import cn.velveren.app.widget.recyclerview.HeaderFooterAdapter;
import cn.velveren.app.widget.recyclerview.SamsRecyclerView;
import cn.velveren.app.widget.recyclerview.SnappingLinearLayoutManager;

public class PullToRefreshRecyclerView extends PullToRefreshRecyclerBaseView<SamsRecyclerView> {
    /**
     * The three labels are filled by readCustomAttributes and handed to ClassicLoadingLayout in
     * createHeaderLayout. They stay null if no matching attribute was set.
     */
    protected String refreshingLabel;
    protected String pullLabel;
    protected String releaseLabel;
    protected PosterInfo posterInfo;
    /**
     * Last non-empty colour string applied by setBackgroundColorString; a later empty string
     * resets the colours only while this is set.
     */
    private String backgroundColorString;

    @Override
    protected SamsRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        initRecyclerView();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    /**
     * Runs after the base constructor, so refreshableView already exists; the scroll listener
     * hooked here drives tryAutoLoadNextPage.
     */
    private void initRecyclerView() {
        refreshableView.addOnScrollListener(this.mListScrollListener4);
        // Built from the application context from GlobalConfig rather than the view's own context.
        SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(GlobalConfig
                .getApplication());
        refreshableView.setLinearLayoutManager(linearLayoutManager);
        // A null item animator turns off RecyclerView's change and move animations for this list.
        refreshableView.setItemAnimator(null);
        setRecyclerBackgroundColor(Color.WHITE);
    }

    /**
     * Each label keeps its previous value when its attribute is absent, so a missing attribute
     * leaves it null.
     */
    @Override
    protected void readCustomAttributes(Context context, final TypedArray attrs) {
        // 初始化一些字符串资源
        // 要注意，自己设置 attr.xml 中的值
        if (attrs.hasValue(ResourceIds.Attr.refreshingLabel)) { // 得到自定义组件中引用状态正在刷新的文字
            refreshingLabel = attrs.getString(ResourceIds.Attr.refreshingLabel);
        }
        if (attrs.hasValue(ResourceIds.Attr.pullLabel)) { // 得到自定义组件中引用下拉刷新的文字
            pullLabel = attrs.getString(ResourceIds.Attr.pullLabel);
        }
        if (attrs.hasValue(ResourceIds.Attr.releaseLabel)) { // 得到自定义组件中引用松开刷新的文字
            releaseLabel = attrs.getString(ResourceIds.Attr.releaseLabel);
        }
    }

    /**
     * The poster defaults to enabled and is overridden only when the attribute is present. Text
     * colour and size reach the header only if it is a PosterLoadingLayout or a SamsLoadingLayout,
     * and the footer only if it is a ClassicLoadingLayout; other layout types ignore them.
     */
    @Override
    protected void setAttribute(TypedArray handler) {
        super.setAttribute(handler);
        mPosterEnabled = true;
        if (handler.hasValue(ResourceIds.Attr.posterEnabled)) {
            mPosterEnabled = handler.getBoolean(ResourceIds.Attr.posterEnabled, true);
        }
        if(handler.hasValue(ResourceIds.Attr.loadingTextColor)) {
            final int color = handler.getColor(ResourceIds.Attr.loadingTextColor, Color.BLACK);
            if(headerLayout != null && (headerLayout instanceof PosterLoadingLayout)) {
                ((PosterLoadingLayout) headerLayout).setLoadingTextColor(color);
            }
            if(headerLayout != null && (headerLayout instanceof SamsLoadingLayout)) {
                ((SamsLoadingLayout) headerLayout).setLoadingTextColor(color);
            }
            if(footerLayout != null && (footerLayout instanceof ClassicLoadingLayout)) {
                ((ClassicLoadingLayout) footerLayout).setLoadingTextColor(color);
            }
        }
        if(handler.hasValue(ResourceIds.Attr.loadingTextSize)) {
            // The fallback of 11 is never used here, because hasValue was checked first.
            float size = handler.getDimension(ResourceIds.Attr.loadingTextSize, 11);
            if(headerLayout != null && (headerLayout instanceof PosterLoadingLayout)) {
                ((PosterLoadingLayout) headerLayout).setLoadingTextSize(size);
            }
            if(headerLayout != null && (headerLayout instanceof SamsLoadingLayout)) {
                ((SamsLoadingLayout) headerLayout).setLoadingTextSize(size);
            }
            if(footerLayout != null && (footerLayout instanceof ClassicLoadingLayout)) {
                ((ClassicLoadingLayout) footerLayout).setLoadingTextSize(size);
            }
        }
    }

    /**
     * Only for scrollOrientation 17 does the header get the shared size listener, which
     * re-measures it and updates the padding whenever its poster content changes height.
     */
    @Override
    protected void readHeaderAttributes(Context context, TypedArray attrs) {
        super.readHeaderAttributes(context, attrs);
        if(scrollOrientation == 17) {
            if(headerLayout != null && (headerLayout instanceof PosterLoadingLayout)) {
                initSizeChangeListener();
                ((PosterLoadingLayout) headerLayout).setOnSizeChangeListener(mSizeChangeListener);
            }
            if(headerLayout != null && (headerLayout instanceof SamsLoadingLayout)) {
                initSizeChangeListener();
                ((SamsLoadingLayout) headerLayout).setOnSizeChangeListener(mSizeChangeListener);
            }
        }
    }

    /**
     * Gives the list a fixed resource id.
     */
    protected final SamsRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        SamsRecyclerView samsRecyclerView = new SamsRecyclerView(context, attrs);
        samsRecyclerView.setId(ResourceIds.Id.recyclerView);
        return samsRecyclerView;
    }

    @Override
    public int getHeaderViewsCount() {
        // Reports 0 while there is no list yet.
        return refreshableView != null ? refreshableView.getHeaderViewsCount() : 0;
    }

    @Override
    protected void attachHeaderLayout(BaseLoadingLayout headerLayout) {
        // The attach and detach methods below all skip the call quietly if either the list or the
        // layout is null; createHeaderLayout can return null.
        if (refreshableView != null && headerLayout != null) {
            refreshableView.addHeaderView(headerLayout);
        }
    }

    @Override
    protected void detachHeaderLayout(BaseLoadingLayout headerLayout) {
        if (refreshableView != null && headerLayout != null) {
            refreshableView.removeHeaderView(headerLayout);
        }
    }

    @Override
    protected void attachFooterLayout(BaseLoadingLayout footerLayout) {
        if (refreshableView != null && footerLayout != null) {
            refreshableView.addFooterView(footerLayout);
        }
    }

    @Override
    protected void detachFooterLayout(BaseLoadingLayout footerLayout) {
        if (refreshableView != null && footerLayout != null) {
            refreshableView.removeFooterView(footerLayout);
        }
    }

    /**
     * Mode 20 gives the classic text header with the configured labels. Modes 17 and 21 give a
     * SamsLoadingLayout. Any other mode returns null, and no header is attached.
     */
    @Override
    protected BaseLoadingLayout createHeaderLayout(Context context, int mode) {
        if(mode == 20) {
            return new ClassicLoadingLayout(context, mode, pullLabel, refreshingLabel, releaseLabel);
        } else if(mode == 17) {
            return new SamsLoadingLayout(context, mode);
        } else if(mode == 21) {
            return new SamsLoadingLayout(context, mode);
        }
        return null;
    }

    @Override
    protected BaseLoadingLayout createFooterLayout(Context context, int scrollState) {
        // Every footer is a FooterLoadingLayout that receives the scroll state value as its last
        // argument.
        return new FooterLoadingLayout(context, null, 0, scrollState);
    }

    /**
     * An empty list counts as ready. Otherwise the child at adapter position 0 must be first on
     * screen and its top must not sit above the list's top edge. For example, a first child top of
     * -5 against a list top of 0 gives false.
     */
    @Override
    protected boolean isReadyForPullDown() {
        boolean result = true;
        if (refreshableView.getChildCount() > 0) {
            int firstVisibleItem =  getFirstVisiblePosition();

            // We check the first child to
            // determine whether the list is scrolled all the way to the top
            int firstChildTop = refreshableView.getChildAt(0).getTop();

            // getTop is the list's offset inside this container, not its inner padding.
            int listPadding = refreshableView.getTop();
            result = firstChildTop < listPadding ? false : true;
            if (firstVisibleItem == 0) {
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected boolean isReadyForPullEnd() {

        // Pulling at the end is allowed only once the footer loading layout is inside the list and
        // an adapter is set.
        boolean footerFlag = refreshableView != null &&
                footerLoadingLayout != null && refreshableView.containsView(footerLoadingLayout) &&
                refreshableView.getAdapter() != null;

        if(footerFlag) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onRefreshStopped() {
        if(refreshableView != null) {
            // Sends the list back to its first position after each refresh ends.
            refreshableView.scrollToPosition(0);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if(refreshableView != null && listener != null) {
            refreshableView.addOnScrollListener(listener);
        }
    }

    /**
     * Loads the next page only when a listener exists, the footer is in immediate mode, not yet
     * complete, not already refreshing, and the list is ready to pull up. The refreshing check
     * stops repeated scroll-state changes from starting the load twice.
     */
    public void tryAutoLoadNextPage() {
        if (refreshingListener != null && isFooterImmediate() && !isFooterComplete()
                && !isFooterRefreshing() && isReadyForPullUp()) {
            Log.d("AbstractPullToRefresh", "checkAutoLoad1");
            // The footer is put into its refreshing state before the listener is told, so a nested
            // call back into this method is blocked by isFooterRefreshing.
            refreshFooter();
            refreshingListener.onFooterRefresh();
        }
    }

    /**
     * Checks for an automatic next-page load on every change of scroll state (drag, settle, idle),
     * not on each scrolled pixel.
     */
    private RecyclerView.OnScrollListener mListScrollListener4 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            tryAutoLoadNextPage();
            super.onScrollStateChanged(view, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Ready when the last attached child is one of the last rows and its bottom lies within the
     * list's bottom edge.
     */
    @Override
    public boolean isReadyForPullStart() {
        int itemsCount = refreshableView.getCount();

        if(itemsCount <= 0) {
            //数据为空的上拉刷新处理
            return false;
        }

        // When the adapter holds only footer rows and no data, the end counts as reached at once.
        if(itemsCount <= refreshableView.getFooterViewsCount()) {
            //没有数据正常显示只有footerview的情况
            return true;
        }

        final View lastChild = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        if(lastChild != null) {
          // Example: 10 items with 1 footer gives a threshold of 10 - 1 - 1 = 8. So the last child
          // must be the last data row (8) or the footer (9), and it must be fully on screen.
          return refreshableView.getChildAdapterPosition(lastChild)  >= itemsCount - refreshableView.getFooterViewsCount() - 1 &&
                    lastChild.getBottom() <= refreshableView.getBottom() ? true : false;
        }
        return false;
    }

    public void setAdapter(HeaderFooterAdapter adapter) {
        if(refreshableView != null) {
            refreshableView.setAdapter(adapter);
        }
    }

    /**
     * Returns -1 when no child is laid out; otherwise it gives the adapter position of the first
     * attached child.
     */
    public int getFirstVisiblePosition() {
        if (refreshableView != null && refreshableView.getChildCount() > 0) {
            View view = refreshableView.getChildAt(0);
            if (view != null) {
               return refreshableView.getChildAdapterPosition(view);
            }
        }
        return -1;
    }

    /**
     * When true, disallow requests pass to the parent without setting this container's own flag,
     * and dispatchTouchEvent stops clearing it on each event.
     */
    private boolean notChangeParentGroupFlags = false;
    /**
     * Turns the flag on or off here and passes the same value on to the inner SamsRecyclerView.
     */
    public void setRequestDisallowInterceptTouchEvent(boolean isRequestDisallowIntercept) {
        if(isRequestDisallowIntercept) {
            setNotChangeParentGroupFlagsWhileRequestDisallowInterceptTouchEvent(true);
            ((SamsRecyclerView) getRefreshableView()).setRequestDisallowIntercept(true);
        } else {
            setNotChangeParentGroupFlagsWhileRequestDisallowInterceptTouchEvent(false);
            ((SamsRecyclerView) getRefreshableView()).setRequestDisallowIntercept(false);
        }
    }

    public void setNotChangeParentGroupFlagsWhileRequestDisallowInterceptTouchEvent(boolean isOn) {
        notChangeParentGroupFlags = isOn;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // By default each incoming event first clears any earlier disallow request, so this
        // container can intercept a pull again.
        if (!this.notChangeParentGroupFlags) {
            requestDisallowInterceptTouchEvent(false);
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // With the flag on, a disallow request goes straight to the parent. This container's own
        // flag stays clear, so it can still intercept a pull gesture while its ancestors are held
        // off.
        if (notChangeParentGroupFlags)
        {
            if (disallowIntercept)
                getParent().requestDisallowInterceptTouchEvent(true);
            else
                super.requestDisallowInterceptTouchEvent(false);
        }
        else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

//------------------------------------poster loading layout
    protected boolean mPosterEnabled = true;
    /**
     * Created lazily in initSizeChangeListener, and one instance is shared by whichever header
     * type gets it.
     */
    private SizeChangeListener mSizeChangeListener;

    /**
     * Re-binds both header layouts at once, so turning the poster off clears their content at once
     * instead of waiting for the next pull.
     */
    public void setPosterEnable(boolean enable) {
        mPosterEnabled = enable;
        updatePosterLayout(headerLayout);
        updatePosterLayout(headerLoadingLayout);
    }

    /**
     * Unlike applyPosterInfo, this binds null when the poster is disabled or missing, which hides
     * the poster views.
     */
    private void updatePosterLayout(BaseLoadingLayout loadingLayout) {
        if(loadingLayout != null && loadingLayout instanceof PosterLoadingLayout) {
            if(mPosterEnabled && posterInfo != null) {
                ((PosterLoadingLayout)loadingLayout).bindData(posterInfo);
                setBackgroundColorString(posterInfo.backgroundColor);
            } else {
                ((PosterLoadingLayout)loadingLayout).bindData(null);
            }
        } else if(loadingLayout instanceof SamsLoadingLayout) {
            if(mPosterEnabled && posterInfo != null) {
                ((SamsLoadingLayout) loadingLayout).setLoadingInfo(posterInfo);
                setBackgroundColorString(posterInfo.backgroundColor);
            } else {
                ((SamsLoadingLayout) loadingLayout).setLoadingInfo(null);
            }
        }
    }

    public void setPosterInfo(PosterInfo info) {
        // Only stores the poster; the headers show it on the next setPoster, setPosterEnable or
        // pull start.
        posterInfo = info;
    }

    protected synchronized PosterInfo getLoadingPoster(){
        return posterInfo;
    }

    //设置poster数据并更新头部布局
    public synchronized void setPoster(PosterInfo info) {
        posterInfo = info;
        // When disabled, the info is still stored so that a later enable can show it.
        if(!mPosterEnabled) return;

        applyPosterInfo(headerLayout);
        applyPosterInfo(headerLoadingLayout);
    }

    /**
     * A Poster header binds only while the poster is enabled. A Sams header is bound without that
     * check, but setPoster returns before reaching here when the poster is disabled.
     */
    private void applyPosterInfo(BaseLoadingLayout loadingLayout) {
        if(mPosterEnabled && loadingLayout != null && loadingLayout instanceof PosterLoadingLayout) {
            ((PosterLoadingLayout)loadingLayout).bindData(posterInfo);
            if(posterInfo != null)
                setBackgroundColorString(posterInfo.backgroundColor);
        } else if(loadingLayout instanceof SamsLoadingLayout) {
            ((SamsLoadingLayout)loadingLayout).setLoadingInfo(posterInfo);
            if(posterInfo != null)
                setBackgroundColorString(posterInfo.backgroundColor);
        }
    }

    /**
     * A non-empty string is parsed with white as the fallback and painted on this container, the
     * list and the header. An empty or null string resets the colours only if one was applied
     * earlier. For example, "#FF0000" followed by "" paints red, then resets everything to colour
     * 0, which is transparent.
     */
    protected void setBackgroundColorString(String colorString) {
        if(!TextUtils.isEmpty(colorString)) {
            backgroundColorString = colorString;
            final int backgroundColor = UiUtils.parseColor(colorString, Color.WHITE);
            setBackgroundColor(backgroundColor);
            refreshableView.setBackgroundColor(backgroundColor);
            if(headerLayout != null) {
                headerLayout.setContentBackgroundColor(backgroundColor);
            }
        } else if(!TextUtils.isEmpty(backgroundColorString)){
            backgroundColorString = null;
            final int backgroundColor = 0;
            setRecyclerBackgroundColor(backgroundColor);
            setAllBackgroundColor(backgroundColor);
        }
    }

    public void setRecyclerBackgroundColor(int backgroundColor) {
        // Colours only the inner list, not this container or its loading layouts.
        refreshableView.setBackgroundColor(backgroundColor);
    }

    /**
     * Also records the value as normalBackgroundColor for the base class.
     */
    public void setAllBackgroundColor(int backgroundColor) {
        normalBackgroundColor = backgroundColor;
        setBackgroundColor(backgroundColor);
        if(headerLayout != null) {
            headerLayout.setContentBackgroundColor(backgroundColor);
        }
        if(headerLoadingLayout != null) {
            headerLoadingLayout.setContentBackgroundColor(backgroundColor);
        }
    }

    /**
     * Records the value as pullBackgroundColor and paints both footer layouts; the list and header
     * are left unchanged.
     */
    public void setFooterBackgroundColor(int backgroundColor) {
        pullBackgroundColor = backgroundColor;
        if(footerLayout != null) {
            footerLayout.setContentBackgroundColor(backgroundColor);
        }
        if(footerLoadingLayout != null) {
            footerLoadingLayout.setContentBackgroundColor(backgroundColor);
        }
    }

    @Override
    protected void notifyPullBegin(boolean isPullToRefresh) {
        // Re-applies the stored poster at the start of every pull-to-refresh, so the header shows
        // the latest poster before the base class reacts.
        if(isPullToRefresh)
            setPoster(posterInfo);
        super.notifyPullBegin(isPullToRefresh);
    }

    /**
     * Builds the listener once. It re-measures the header and then recomputes the padding; the
     * isMeasure argument is not read.
     */
    private void initSizeChangeListener() {
        if(mSizeChangeListener == null) {
            mSizeChangeListener = new SizeChangeListener() {
                @Override
                public void onSizeChanged(final boolean isMeasure) {
                    if (headerLayout != null) {
                        measureLayout(headerLayout);
                        // While headerState is 4, the stored header height is kept and not
                        // replaced by the new measurement.
                        if (headerState != 4) {
                            offsets.headerHeight = headerLayout.getMeasuredHeight();
                        }
                        updatePadding();
                    }
                }
            };
        }
    }

    public int getHeaderRefreshLayoutHeight() {
        // Gives 0 when there is no refresh header, and also before that header has been measured.
        if(headerLoadingLayout == null) {
            return 0;
        }
        return headerLoadingLayout.getMeasuredHeight();
    }
}
