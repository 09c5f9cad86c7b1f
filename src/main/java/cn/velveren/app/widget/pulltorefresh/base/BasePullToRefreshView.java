package cn.velveren.app.widget.pulltorefresh.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import cn.velveren.app.ResourceIds;
import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;
import cn.velveren.app.widget.pulltorefresh.util.Logger;
import cn.velveren.app.widget.pulltorefresh.util.UiUtils;
import cn.velveren.app.widget.pulltorefresh.util.WeakObserverList;

import com.tencent.srmsdk.logutil.LogUtil;

/**
 * 下拉刷新、上拉加载的基础布局
 *
 * @param <T> 可刷新的内容视图，比如说ListView等等
 */
public abstract class BasePullToRefreshView<T extends View> extends LinearLayout {

    /**
     * 刷新视图
     */
    protected T refreshableView;

    /**
     * 松手时的回调，参数为拉动方向、头部状态和底部状态
     */
    protected ScrollListener scrollListener;
    /**
     * 刷新回调
     */
    protected RefreshingListener refreshingListener;

    /**
     * 开始拉动时的回调
     */
    protected PullBeginListener pullBeginListener;

    /**
     * 取消刷新时的回调
     */
    protected RefreshCancelListener refreshCancelListener;

    /**
     * 底部模式：1 无，33 包裹内容，35 水平，36 立即刷新
     */
    protected int footerMode = 1;

    /**
     * 头部的状态：1 下拉刷新，2 释放刷新，4 正在刷新，
     * 所以说，头部的状态 headerState 在本类中只会被设为1，2或者是4
     */
    protected int headerState = 1;

    /**
     * 底部的状态：1 上拉加载，2 释放加载，4 正在加载，16 加载完成
     */
    protected int footerState = 1;

    /**
     * 当滑动满足条件的时候，是否进行刷新，满足刷新条件的时候，该变量就是true
     */
    protected boolean isBeingDragged = false;

    /**
     * 手指按下去的点
     */
    protected PointF downPoint = new PointF(0, 0);

    /**
     * 当前触控的点
     */
    protected PointF currentPoint = new PointF(0, 0);

    /**
     * 头部模式：1 无，17 包裹内容，18 水平，20 立即刷新
     */
    protected int headerMode = 17;

    /**
     * 本类的上下文
     */
    protected Context context;

    /**
     * 触摸的系统默认灵敏度，用来进行滑动事件的分辨
     */
    protected int touchSlop;

    /**
     * 头部布局控件，刷新的动画就在该控件上显示
     */
    protected BaseLoadingLayout headerLayout;

    /**
     * 底部布局视图
     */
    protected BaseLoadingLayout footerLayout;

    /**
     * 头部与底部的高度
     */
    protected Offsets offsets = new Offsets();

    /**
     * 是否不响应触摸事件
     */
    protected boolean touchEventForbidden = false;

    /**
     * 当前滑动的方向：50 往下拉，49 往上拉
     */
    protected int pullDirection;

    /**
     * Default 90 dp. onPullMove arms the header at the smaller of this and the header's measured
     * height. It is a field initializer, so it runs after super(context) returns in either
     * constructor, when getContext() is already set.
     */
    protected int refreshTriggerDistance = UiUtils.dipToPx(getContext(), 90);
    /**
     * Only compared with the header's measured height in isHeaderOverThreshold. A header taller
     * than 140 dp makes a downward pull follow the finger 1:1 instead of at half speed.
     */
    protected int maxPullDistance = UiUtils.dipToPx(getContext(), 140);
    /**
     * Bound to the main looper, so the smooth-scroll and completion runnables posted through it
     * run on the UI thread.
     */
    protected final Handler uiHandler;

    /**
     * Receives each scroll offset passed to setOffset, negated, from drags and animations.
     */
    protected WeakObserverList<OffsetListener> offsetCallbacks;

    /**
     * Set when startHeaderRefreshing runs. completeRefresh uses it to keep a refreshing header on
     * screen for at least 1000 ms before scrolling it away.
     */
    protected long lastRefreshTime = 0;

    /**
     * True until the first ACTION_MOVE of a gesture reaches onTouchEvent and records
     * initialTouchX/Y. It is set back to true on UP or CANCEL.
     */
    private boolean firstTouch = true;
    /**
     * 滑动方向：17 垂直，18 水平
     */
    protected int scrollOrientation = 17;

    /**
     * The most recent scroll animation, kept so a new smoothScrollTo can stop it before starting
     * another.
     */
    private SmoothScrollRunnable smoothScrollRunnable;

    /**
     * The pending header completion, kept so a second completion request can remove the first from
     * the handler queue before posting its own.
     */
    private CompleteRunnable completeRunnable;

    /**
     * Last vertical scroll position written by onPullMove. scrollOnRelease uses it as the header's
     * rest position when it lies above -headerHeight, then sets it back to 0.
     */
    private int scrollOffset;

    private boolean pullEnabled;
    /**
     * When true, scrollOnRelease ignores scrollOffset, returns the header to exactly -headerHeight
     * and clears the flag.
     */
    private boolean pendingHeaderReset = false;
    /**
     * Point of the first move seen by onTouchEvent in a gesture. onPullMove measures the pull from
     * here rather than from downPoint.
     */
    private float initialTouchX;
    private float initialTouchY;

    /**
     * 状态 转换完成后进行滚动设置位置的
     */
    private int completePosition = 0;

    /**
     * Outside listener that the header completion scroll calls after onRefreshStopped once the
     * scroll back has finished.
     */
    private SmoothScrollFinishListener smoothScrollListener;

    /**
     * 取消刷新的回调
     */
    public interface RefreshCancelListener {
        /**
         * 头部刷新取消方法
         */
        void onHeaderRefreshCancel();

        /**
         * 底部刷新取消方法
         */
        void onFooterRefreshCancel();
    }

    /**
     * Both constructors create the handler and observer list before init, because uiHandler is
     * final and must be assigned here. init calls the subclass factory methods, and those run
     * before the subclass constructor body has set any of its own fields.
     */
    public BasePullToRefreshView(Context context) {
        super(context);
        uiHandler = new Handler(Looper.getMainLooper());
        offsetCallbacks = new WeakObserverList<>();

        init(context, null);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiHandler = new Handler(Looper.getMainLooper());
        offsetCallbacks = new WeakObserverList<>();

        init(context, attrs);
    }

    /**
     * Forwards the flag to the content view. This layout's own long-click flag is left unchanged.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }


    /**
     * setScrollOrientation竖屏横屏设置
     * createRefreshableView创建最里层的View，并且设置为可以点击
     * addRefreshableView在框架布局中添加内容视图
     * readCustomAttributes自定义特征的attrs预留方法
     * readHeaderAttributes读取头部视图的属性
     * readFooterAttributes读取底部视图属性
     * setAttribute设置属性
     * updatePadding判定上拉下拉方向，决定了padding的补足情况
     *
     * @param context activity当前上下文
     * @param attrs   如果在xml中进行初始化，那么就可以通过attr进行参数设置
     */
    protected void init(Context context, AttributeSet attrs) {
        this.context = context;

        setVerticalScrollBarEnabled(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Both the orientation and the header/footer readers use this array, so it is recycled
        // only after setAttribute has run.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Attr.styleable);

        // Must run first: addRefreshableView and both attribute readers branch on
        // scrollOrientation.
        setScrollOrientation(a);

        // 创建内容视图
        refreshableView = createRefreshableView(context, attrs);

        // 内容视图可以点击
        refreshableView.setClickable(true);

        // 将内容视图添加到本布局中
        addRefreshableView(context, refreshableView);

        // 预留接口，方便之后自定义视图进行扩展的
        readCustomAttributes(context, a);
        // The content view is already attached here, so addHeaderLayout can insert the header at
        // index 0 ahead of it, while the footer is appended after it.
        readHeaderAttributes(context, a);
        readFooterAttributes(context, a);
        // Runs after the content view exists because it may set that view's background.
        setAttribute(a);
        a.recycle();
        // Runs last, once the header and footer heights have been measured, so the padding can
        // push them out of sight.
        updatePadding();

    }

    /**
     * Only 18 gives a horizontal layout. Any other attribute value lays out vertically, but the
     * padding code tests for 17 exactly, so a value such as 5 gets loading layouts without hiding
     * padding.
     */
    private void setScrollOrientation(TypedArray a) {
        scrollOrientation = 17;

        if (a.hasValue(ResourceIds.Attr.scrollOrientation)) {
            scrollOrientation = a.getInteger(ResourceIds.Attr.scrollOrientation, 17);
        }
        if (scrollOrientation == 18) {
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * 读取头部视图属性，并创建头部视图
     *
     * @param context 上下文
     * @param attrs   attr进行视图样式编辑
     */
    protected void readHeaderAttributes(Context context, TypedArray attrs) {
        // The height is cleared before any new header is measured. In horizontal orientation no
        // header view is built, and any mode other than 18 becomes 1 (none).
        if (attrs.hasValue(ResourceIds.Attr.headerMode)) {
            headerMode = attrs.getInteger(ResourceIds.Attr.headerMode, 17);
        }
        offsets.headerHeight = 0;
        if (scrollOrientation == 18) {
            if (headerMode != 18) {
                headerMode = 1;
            }
        } else {
            setHeaderLoadingLayoutImpl(createHeaderLayout(context, headerMode));
        }
    }

    /**
     * 读取底部视图属性，并创建底部视图
     *
     * @param context 上下文
     * @param a       attrs进行视图样式编辑
     */
    protected void readFooterAttributes(Context context, TypedArray a) {
        // Mirrors the header reader: defaults to 1, horizontal orientation keeps only mode 35, and
        // vertical orientation builds and attaches the footer.
        footerMode = 1;
        if (a.hasValue(ResourceIds.Attr.footerMode)) {
            footerMode = a.getInteger(ResourceIds.Attr.footerMode, 1);
        }
        if (scrollOrientation == 18) {
            if (footerMode != 35) {
                footerMode = 1;
            }
        } else {
            setFooterLoadingLayoutImpl(createFooterLayout(context, footerMode));
        }
    }

    /**
     * 头部设置方法
     *
     * @param mode 处理模式
     */
    public void setHeaderMode(int mode) {
        // An unchanged mode returns early, with no new layout created. Otherwise the subclass
        // factory builds a header for the new mode.
        if (mode == headerMode) {
            return;
        }
        headerMode = mode;
        setHeaderLoadingLayout(createHeaderLayout(context, mode));
    }

    /**
     * 头部布局加载方法
     *
     * @param layout 头部布局
     */
    public void setHeaderLoadingLayout(BaseLoadingLayout layout) {
        // Scrolls back to 0 before the swap so an offset based on the old header height is not
        // kept. The mode is then taken from the layout itself, so it overrides the value
        // setHeaderMode just stored, and null means 1.
        scrollViewTo(this, 0, 0);
        headerMode = layout == null ? 1 : layout.getMode();
        offsets.headerHeight = 0;
        // In horizontal orientation the layout is not attached; only the mode and padding change.
        if (scrollOrientation == 17) {
            removeHeaderLayout();
            setHeaderLoadingLayoutImpl(layout);
        }
        updatePadding();
    }

    /**
     * Only mode 17 attaches a header and records its measured height, and it requires a non-null
     * layout because setId is called on it. Mode 20 resets headerState but adds nothing, since
     * addHeaderLayout skips null. It is refused while the footer is in mode 36, so both cannot
     * refresh immediately. Unknown modes fall back to 1.
     */
    private void setHeaderLoadingLayoutImpl(BaseLoadingLayout layout) {
        switch (headerMode) {
            case 1:
                break;
            case 17:
                headerLayout = layout;
                headerLayout.setId(ResourceIds.Id.headerLayout);
                measureLayout(headerLayout);
                offsets.headerHeight = headerLayout.getMeasuredHeight();
                addHeaderLayout(context, headerLayout);
                break;
            case 18:
                break;
            case 20:
                if (footerMode != 36) {
                    headerState = 1;
                    addHeaderLayout(context, null);
                } else {
                    Log.i("AbstractPullToRefresh", "header 和  footer 不能同时设置为立即刷新状态！");
                    if (GlobalConfig.getEnabled()) {
                        LogUtil.INSTANCE.e("header 和  footer 不能同时设置为立即刷新状态！");
                    }
                }
                break;
            default:
                headerMode = 1;
                Logger.info("AbstractPullToRefresh", "似乎使用了非头部状态，请在attr.xml中查看header_mode属性定义。");
                break;
        }
    }

    /**
     * No code in this class assigns pullEnabled. updateFooterState reads it to hide a footer after
     * a failed load.
     */
    public boolean isPullEnabled() {
        return pullEnabled;
    }


    public void setFooterMode(int mode) {
        if (mode == footerMode) {
            return;
        }
        footerMode = mode;
        setFooterLoadingLayout(createFooterLayout(context, mode));
    }


    /**
     * Same steps as setHeaderLoadingLayout. In horizontal orientation only mode 35 is kept;
     * anything else becomes 1.
     */
    public void setFooterLoadingLayout(BaseLoadingLayout layout) {
        scrollViewTo(this, 0, 0);
        footerMode = layout == null ? 1 : layout.getMode();
        offsets.footerHeight = 0;
        if (scrollOrientation == 17) {
            removeFooterLayout();
            setFooterLoadingLayoutImpl(layout);
        } else if (footerMode != 35) {
            footerMode = 1;
        }
        updatePadding();
    }

    /**
     * Mode 33 attaches and measures the footer, and its height later becomes negative bottom
     * padding. Mode 36 attaches the layout without recording a height, so it stays visible. Mode
     * 36 is refused while the header is in mode 20. Unknown modes become 1.
     */
    private void setFooterLoadingLayoutImpl(BaseLoadingLayout layout) {
        switch (footerMode) {
            case 1:
                footerMode = 1;
                break;
            case 33:
                footerLayout = layout;
                footerLayout.setId(ResourceIds.Id.footerLayout);
                measureLayout(footerLayout);
                offsets.footerHeight = footerLayout.getMeasuredHeight();
                addFooterLayout(context, footerLayout);
                break;
            case 35:
                break;
            case 36:
                if (headerMode != 20) {
                    footerState = 1;
                    addFooterLayout(context, layout);
                } else {
                    Logger.info("AbstractPullToRefresh", "header 和  footer 不能同时设置为立即刷新状态！");
                    if (GlobalConfig.getEnabled()) {
                        LogUtil.INSTANCE.e("header 和  footer 不能同时设置为立即刷新状态！");
                    }
                }
                break;
            default:
                footerMode = 1;
                break;
        }
    }

    protected int getHeaderMode() {
        return headerMode;
    }

    protected int getFooterMode() {
        return footerMode;
    }

    /**
     * True only for mode 36, the footer that loads immediately.
     */
    public boolean isFooterImmediate() {
        return 36 == footerMode;
    }

    /**
     * 添加一个视图到框架布局中
     *
     * @param context 上下文
     * @param view    内容视图
     */
    protected void addRefreshableView(Context context, T view) {
        // A size of 0 along the orientation axis with weight 1 makes the content fill whatever
        // space the header and footer leave.
        if (scrollOrientation == 17) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }


    /**
     * 获取刷新视图，就是内容布局，例如listview
     */
    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * 获取底部视图
     */
    protected final BaseLoadingLayout getFooterLayout() {
        return footerLayout;
    }

    /**
     * 获取头部视图
     */
    protected final BaseLoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected void readCustomAttributes(Context context, TypedArray a) {

    }

    /**
     * 添加头部视图进去
     *
     * @param context 上下文
     * @param layout  头部视图
     */
    protected void addHeaderLayout(Context context, BaseLoadingLayout layout) {
        // 如果已经存在一个头部视图，那么就不添加了
        if (layout != null && findViewById(ResourceIds.Id.headerLayout) == null) {
            // Index 0 places the header before the content view. The id lookup stops a second
            // header being added while one is attached.
            addView(layout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 移除头部视图
     */
    protected void removeHeaderLayout() {
        // Removes only a header that is still attached under the header id, and clears the field
        // so the next set starts fresh.
        if (headerLayout != null && findViewById(ResourceIds.Id.headerLayout) != null) {
            removeView(headerLayout);
            headerLayout = null;
        }
    }

    /**
     * 添加底部视图进去
     *
     * @param context 上下文
     * @param layout  布局控件
     */
    protected void addFooterLayout(Context context, BaseLoadingLayout layout) {
        // Appended at the end, after the content view. The id lookup blocks a duplicate footer.
        if (layout != null && findViewById(ResourceIds.Id.footerLayout) == null) {
            addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 移除底部布局
     */
    protected void removeFooterLayout() {
        if (footerLayout != null && findViewById(ResourceIds.Id.footerLayout) != null) {
            removeView(footerLayout);
            footerLayout = null;
        }
    }

    /**
     * 设置背景属性
     *
     * @param a 样式属性
     */
    protected void setAttribute(TypedArray a) {
        // The -1 default is used only if the attribute is present but does not hold a resource id.
        if (a.hasValue(ResourceIds.Attr.background)) {
            setBackgroundResource(a.getResourceId(ResourceIds.Attr.background, -1));
        }
        if (a.hasValue(ResourceIds.Attr.contentBackground)) {
            refreshableView.setBackgroundResource(a.getResourceId(ResourceIds.Attr.contentBackground, -1));
        }
    }

    /**
     * 测量布局，总的来说就是View的测量
     *
     * @param view 视图
     */
    protected void measureLayout(View view) {
        // Measures a loading layout before it is laid out so its height can be used for padding.
        // Width is measured against a zero-size parent spec. A positive height in the layout
        // params is measured exactly; otherwise the height is unspecified, so wrap-content gives
        // the view's natural height.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int heightSpec;
        if (lpHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * 底部与顶部视图填充
     */
    protected void updatePadding() {
        // Vertical only. For example, a 120 px header in mode 17 gets top padding -120, which
        // keeps it just above the visible area, and a pull scrolls the layout to negative Y to
        // show it. The footer works the same way with positive Y.
        if (scrollOrientation == 17) {
            setPadding(0,
                    (headerMode == 17 ? (-offsets.headerHeight) : 0),
                    0,
                    (footerMode == 33 ? (-offsets.footerHeight) : 0));
        }
    }


    /**
     * 判断当前view是否能向下移动
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 判断当前view是否能向上移动
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * 创建刷新view
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 创建头部view
     */
    protected abstract BaseLoadingLayout createHeaderLayout(Context context, int mode);

    /**
     * 创建底部view
     */
    protected abstract BaseLoadingLayout createFooterLayout(Context context, int mode);

    /**
     * Hook called when the header completion scroll has finished, before the outside finish
     * listener.
     */
    protected void onRefreshStopped() {
    }


    /**
     * Calls scrollTo only when the target differs from the current scroll position on either axis.
     */
    protected void scrollViewTo(View view, int xValue, int yValue) {
        final int currentX = view.getScrollX();
        final int currentY = view.getScrollY();
        if (currentX != xValue || currentY != yValue) {
            view.scrollTo(xValue, yValue);
        }
    }


    /**
     * 是否不响应触摸事件
     *
     * @param forbidden 为true时不处理触摸事件
     */
    public void setForbiddenResponseTouchEvent(boolean forbidden) {
        touchEventForbidden = forbidden;
    }

    /**
     * 拦截触摸事件，满足拉动条件时开始拖动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While touches are forbidden nothing is intercepted, so children keep the whole gesture.
        if (touchEventForbidden) {
            return false;
        }
        final int action = event.getAction();
        // 抬起或取消时重置拖动状态
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            //触控的第一个点
            case MotionEvent.ACTION_DOWN:
                if (canStartPull()) {
                    // Both points are recorded only when a pull could start. currentPoint stays at
                    // the down point until a drag begins, so move distances are measured from
                    // there.
                    currentPoint.y = downPoint.y = event.getY();
                    currentPoint.x = downPoint.x = event.getX();
                    isBeingDragged = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (canStartPull()) {
                    final float currentY = event.getY();
                    final float currentX = event.getX();
                    float diff;
                    float contentDiff;
                    if (scrollOrientation == 18) {
                        diff = currentX - currentPoint.x;
                        final float absDiff = Math.abs(diff);
                        contentDiff = Math.abs(currentY - currentPoint.y);
                        // The move must exceed touchSlop and be larger than the movement across
                        // the axis. For example, vertical, down at y=100, move to y=130 with the
                        // same x, touchSlop 16: diff 30 > 16 and 30 > 0, so a downward drag starts
                        // if the header is enabled and the content is at its top.
                        if (absDiff > touchSlop && absDiff > contentDiff) {
                            Logger.info("ptr", "isReadyForPullDown = " + isReadyForPullDown());
                            // The ±0.0001 bounds only test the sign of diff. In horizontal
                            // orientation a rightward pull uses the header and isReadyForPullDown.
                            if (headerMode != 1 && diff >= 0.0001f && isReadyForPullDown()) {
                                currentPoint.y = currentY;
                                currentPoint.x = currentX;
                                isBeingDragged = true;
                                pullDirection = 50;
                                notifyPullBegin(true);
                            } else if (footerMode != 1 && diff <= -0.0001f && isReadyForPullUp()) {
                                currentPoint.y = currentY;
                                currentPoint.x = currentX;
                                isBeingDragged = true;
                                pullDirection = 49;
                                notifyPullBegin(false);
                            }
                        }
                    } else {
                        // Vertical case: the same tests as above, applied to y with x as the cross
                        // axis.
                        diff = currentY - currentPoint.y;
                        final float absDiff = Math.abs(diff);
                        contentDiff = Math.abs(currentX - currentPoint.x);
                        if (absDiff > touchSlop && absDiff > contentDiff) {
                            Logger.info("ptr", "isReadyForPullDown = " + isReadyForPullDown());
                            if (headerMode != 1 && diff >= 0.0001f && isReadyForPullDown()) {
                                // currentPoint moves to the point where the drag starts, and
                                // pullDirection fixes which side the rest of the gesture drives.
                                currentPoint.y = currentY;
                                currentPoint.x = currentX;
                                isBeingDragged = true;
                                pullDirection = 50;
                                notifyPullBegin(true);
                            } else if (footerMode != 1 && diff <= -0.0001f && isReadyForPullUp()) {
                                currentPoint.y = currentY;
                                currentPoint.x = currentX;
                                isBeingDragged = true;
                                pullDirection = 49;
                                notifyPullBegin(false);
                            }
                        }
                    }
                }
                break;

        }
        // Returning true once a drag has begun makes the framework cancel the child's touch and
        // send the following events to onTouchEvent.
        return isBeingDragged;
    }

    protected void notifyPullBegin(boolean isTop) {
        if (null != pullBeginListener) {
            if (isTop) {
                pullBeginListener.onPullDownStart();
            } else {
                pullBeginListener.onPullUpStart();
            }
        }
    }

    /**
     * 处理拖动，根据手势滑动进行视图的滚动，松手时处理刷新
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventForbidden) {
            return false;
        }
        // A DOWN flagged as touching a screen edge is refused.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // The start of the pull is the first move onTouchEvent sees, not the DOWN point.
                if (firstTouch) {
                    initialTouchX = event.getX();
                    initialTouchY = event.getY();
                    firstTouch = false;
                }

                if (isBeingDragged) {
                    currentPoint.x = event.getX();
                    currentPoint.y = event.getY();
                    onPullMove();
                    return true;
                }

                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Returning true on DOWN keeps the gesture coming to this layout when no child
                // consumed it.
                if (canStartPull()) {
                    currentPoint.x = downPoint.x = event.getX();
                    currentPoint.y = downPoint.y = event.getY();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP: {
                Log.d("ptr", "mIsBeingDragged = " + isBeingDragged + " mHeaderState =" + headerState);
                // Resets for the next gesture. A release is handled only if a drag was running.
                firstTouch = true;
                if (isBeingDragged) {
                    isBeingDragged = false;
                    onPullRelease();
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /*
     * 松手后开始刷新，或者滚动回原位置
     * */
    protected void onPullRelease() {
        // 通知松手事件
        notifyScrollListener(pullDirection, headerState, footerState);

        // 处于释放刷新状态时，触发刷新
        if ((2 == footerState || 2 == headerState) && null != refreshingListener) {
            // A release-ready state (2) starts a refresh only if a refreshingListener is set. The
            // listener runs before setRefreshingInternal moves the state to 4, so
            // isHeaderRefreshing is still false inside the callback.
            if (49 == pullDirection) {
                refreshingListener.onFooterRefresh();
            } else if (50 == pullDirection) {
                refreshingListener.onHeaderRefresh();
            }
            setRefreshingInternal(true);
        } else if (4 == headerState && 50 == pullDirection && offsets.headerHeight > 0
                && -getScrollY() >= offsets.headerHeight) {
            // The header is already refreshing and was pulled past its height. For example, a 120
            // px header at scrollY -150 goes back to max(-120, scrollOffset) = -120 rather than to
            // 0.
            scrollOnRelease(true);
        } else {
            // Any other release, including a drag that never reached state 2, scrolls back to
            // rest.
            smoothScrollToPosition(0);
        }
    }

    /**
     * 上拉滑动或者是下拉滑动后，开始进行刷新，滚动到刷新位置，并进入刷新状态
     *
     * @param doScroll 是否滚动
     */
    protected void setRefreshingInternal(boolean doScroll) {
        // Scrolls first, then moves only the side in state 2 to state 4 and starts its animation.
        scrollOnRelease(doScroll);
        if (2 == footerState) {
            footerState = 4;
            startFooterRefreshing();
        }
        if (2 == headerState) {
            headerState = 4;
            startHeaderRefreshing();
        }
    }

    private void scrollOnRelease(boolean doScroll) {
        if (doScroll) {
            // With a 120 px header, a scrollOffset of -200 rests at -120, while -80 stays at -80.
            // Only header mode 17 keeps an exposed position; other modes go to 0.
            int scrollEndPosition = Math.max(-offsets.headerHeight, scrollOffset);
            if (pendingHeaderReset) {
                scrollEndPosition = -offsets.headerHeight;
                pendingHeaderReset = false;
            }
            final int scrollPosition = headerMode == 17 ? scrollEndPosition : 0;
            scrollOffset = 0;
            // A downward pull uses the header position. An upward pull rests at the footer height
            // in mode 33, or at 0.
            smoothScrollToPosition(pullDirection == 50 ? scrollPosition :
                    (footerMode == 33 ? offsets.footerHeight : 0));
        }
    }

    /**
     * 在手指按下的状态下，触摸的点变化了，就会触发此方法，进行滚动视图等的操作
     */
    protected void onPullMove() {
        // Uses the x axis when horizontal and the y axis otherwise.
        float initialMotionValue, lastMotionValue;
        if (scrollOrientation == 18) {
            initialMotionValue = initialTouchX;
            lastMotionValue = currentPoint.x;
        } else {
            initialMotionValue = initialTouchY;
            lastMotionValue = currentPoint.y;
        }
        boolean isHeaderOverThreshold = isHeaderOverThreshold();

        int newScrollValue = 0;
        if (pullDirection == 50) {
            float scrollFactor = isHeaderOverThreshold ? 1 : 2;
            // Pulling down gives a negative value, halved unless the header is taller than
            // maxPullDistance. For example, initial y 200 and current y 320 give round(-120 / 2) =
            // -60. Pulling up is clamped to non-negative values and always halved.
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / scrollFactor);
        } else {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / 2);
        }
        // Horizontal pulls only scroll and report the offset; header and footer states never
        // change.
        if (scrollOrientation == 18) {
            scrollViewTo(this, newScrollValue, 0);
            setOffset(newScrollValue);
            return;
        }
        int scoll = 0;
        // While the header is refreshing in mode 17, the pull starts from the exposed header
        // position, so adding -60 to a 120 px header gives -180.
        if (4 == headerState && headerMode == 17) {
            scoll = -offsets.headerHeight;
        }
        Log.d("ptr", "mScrollDistance.HeaderDistance = " + offsets.headerHeight + "newScrollValue = " + newScrollValue + " baseScoll =" + scoll);
        scrollOffset = scoll + newScrollValue;
        scrollViewTo(this, 0, scrollOffset);
        setOffset(scrollOffset);

        switch (pullDirection) {
        case 49:
            onFooterPull(scrollOffset);
            // The footer arms once the pull goes past its height (1 to 2) and disarms when pulled
            // back within it (2 to 1). In state 4 or 16 neither branch changes anything.
            if (offsets.footerHeight >= Math.abs(newScrollValue)) {
                if (2 == footerState) {
                    resetFooterPull();
                }
            } else if (1 == footerState) {
                showFooterPullReady();
            }
            break;
        
        case 50:
            onHeaderPull(scrollOffset);
            // The header arms past the smaller of its height and refreshTriggerDistance. For
            // example, a 120 px header with a 270 px trigger arms at a pull of -121, and pulling
            // back to -120 or less returns it to state 1.
            if (Math.min(offsets.headerHeight, refreshTriggerDistance) >= Math.abs(newScrollValue)) {
                if (2 == headerState) {
                    showHeaderRefreshing();
                }
            } else if (1 == headerState) {
                showHeaderPullReady();
            }
            break;
        }
    }

    /**
     * 在下拉函数后，通知头部视图调整显示状态
     *
     * @param scrollOffset 滚动距离
     */
    protected void onHeaderPull(int scrollOffset) {
        // Passes the current scroll offset to the header, if one exists, so it can update its pull
        // display.
        final BaseLoadingLayout header = getHeaderLayout();
        if (null != header) {
            header.onPull(scrollOffset);
        }
    }

    /**
     * Called when a downward pull drops back below the threshold: moves headerState from 2 to 1,
     * makes the header visible and switches it to its pull prompt. Nothing changes if there is no
     * header.
     */
    protected void showHeaderRefreshing() {
        final BaseLoadingLayout header = getHeaderLayout();
        if (null != header) {
            headerState = 1;
            header.setVisibility(View.VISIBLE);
            header.pullToRefresh();
        }
    }

    /**
     * Moves the header to state 2, so a release now refreshes, and shows its release prompt.
     */
    protected void showHeaderPullReady() {
        final BaseLoadingLayout header = getHeaderLayout();
        if (null != header) {
            headerState = 2;
            header.releaseToRefresh();
        }
    }

    protected void onFooterPull(int scrollOffset) {
        final BaseLoadingLayout footer = getFooterLayout();
        if (null != footer) {
            footer.onPull(scrollOffset);
        }
    }

    /**
     * Goes back to state 1 even in mode 36; only the layout's prompt is skipped for that mode.
     */
    protected void resetFooterPull() {
        final BaseLoadingLayout footer = getFooterLayout();
        if (null != footer) {
            footerState = 1;
            if (footerMode != 36) {
                footer.pullToRefresh();
            }
        }
    }

    /**
     * Sets state 2 in every footer mode; mode 36 only skips the release prompt.
     */
    protected void showFooterPullReady() {
        final BaseLoadingLayout footer = getFooterLayout();
        if (null != footer) {
            footerState = 2;
            if (footerMode != 36) {
                footer.releaseToRefresh();
            }
        }
    }

    /**
     * 开始底部刷新，如头部正在刷新则先取消
     */
    protected void startFooterRefreshing() {
        // Cancelling a running header refresh first keeps only one side refreshing. Without a
        // footer layout nothing runs, even though the caller has already set footerState to 4.
        if (null != footerLayout) {
            if (isHeaderRefreshing()) {
                cancelHeaderRefresh();
            }
            footerLayout.refreshing();
            return;
        }
    }



    /**
     * 开始头部刷新，如底部正在刷新则先取消
     */
    protected void startHeaderRefreshing() {
        // Cancels a running footer refresh, then stamps lastRefreshTime, which completeRefresh
        // uses for the minimum display time.
        if (null != headerLayout) {
            if (isFooterRefreshing()) {
                cancelFooterRefresh();
            }
            lastRefreshTime = System.currentTimeMillis();
            headerLayout.refreshing();
            return;
        }
    }


    /**
     * Starts a load from code only when the footer is idle (1). It does not scroll and does not
     * call refreshingListener.
     */
    public void refreshFooter() {
        if (1 == footerState) {
            footerState = 4;
            startFooterRefreshing();
        }
    }

    public void setRefreshTriggerDistance(int distance) {
        refreshTriggerDistance = distance;
    }

    /**
     * Compares the header's measured height with the pull limit, not the current pull distance.
     */
    protected boolean isHeaderOverThreshold() {
        return offsets.headerHeight > maxPullDistance;
    }

    /**
     * 头部可以下拉，或者底部可以上拉时，才能开始拉动
     */
    protected boolean canStartPull() {
        // A side counts only if its mode is not 1 and the subclass reports the content at that
        // edge.
        return (1 != headerMode && isReadyForPullDown()) || (1 != footerMode && isReadyForPullUp());
    }

    public final boolean isHeaderRefreshing() {
        // Counts both 4 and 8 as refreshing; this class itself sets only 4.
        return (4 == headerState || 8 == headerState);
    }

    public final boolean isFooterRefreshing() {
        return (4 == footerState || 8 == footerState);
    }

    public final boolean isFooterComplete() {
        // State 16 comes from resetFooterState when a load did not succeed.
        return 16 == footerState;
    }


    protected final void smoothScrollTo(int scrollValue, SmoothScrollFinishListener scrollFinishListener) {
        // Stopping the running animation keeps two runnables from driving the scroll at once. When
        // the view is already at scrollValue no scroll is posted, only scrollFinishListener.
        if (smoothScrollRunnable != null) {
            smoothScrollRunnable.stop();
        }
        // Reads the scroll position on the axis that matches the layout orientation.
        final int current = scrollOrientation == 18 ? getScrollX() : getScrollY();
        if (current != scrollValue) {
            smoothScrollRunnable = new SmoothScrollRunnable(current, scrollValue, scrollFinishListener);
            uiHandler.post(smoothScrollRunnable);
        } else if (scrollFinishListener != null) {
            uiHandler.post(scrollFinishListener::onFinished);
        }
    }

    protected final void smoothScrollToPosition(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }


    /**
     * 刷新回调
     */
    public interface RefreshingListener {

        /**
         * 头部：下拉触发刷新时调用
         */
        public void onHeaderRefresh();

        /**
         * 底部：上拉触发加载时调用
         */
        public void onFooterRefresh();

        public boolean isRefreshAllowed();
    }

    public final void setOnRefreshingListener(RefreshingListener refreshingListener) {
        this.refreshingListener = refreshingListener;
    }

    public final void setOnRefreshCancelListener(RefreshCancelListener restCancelListener) {
        this.refreshCancelListener = restCancelListener;
    }

    public final void setOnPullBeginListener(PullBeginListener pullBeginListener) {
        this.pullBeginListener = pullBeginListener;
    }



    /**
     * 开始拉动
     */
    public interface PullBeginListener {
        public void onPullDownStart();

        public void onPullUpStart();
    }

    /**
     * 松手时的事件监听
     *
     */
    public interface ScrollListener {
        /**
         * @param dir         滑动方向，49 往上拉，50 往下拉
         * @param headerState header的刷新状态
         * @param footerState footer的刷新动作状态
         */
        public void onScroll(int dir, int headerState, int footerState);
    }

    public final void setUpEventListener(ScrollListener listener) {
        scrollListener = listener;
    }



    /**
     * Animates the scroll from startValue to targetValue over 200 ms with an accelerate-decelerate
     * curve and reposts itself on every animation frame. After stop(), the next frame skips
     * reposting and calls finishListener, so a replaced animation still reports that it finished.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator interpolator;
        private final int targetValue;
        private final int startValue;
        private SmoothScrollFinishListener finishListener;

        private boolean running = true;
        private long startTime = -1;
        private int currentValue = -1;

        public SmoothScrollRunnable(int startValue, int targetValue, SmoothScrollFinishListener finishListener) {
            this.startValue = startValue;
            this.targetValue = targetValue;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.finishListener = finishListener;
        }

        @Override
        public void run() {
            /**
             * Only set startTime if this is the first time we're starting,
             * else actually calculate the delta
             */
            if (startTime == -1) {
                // The first frame only records the start time and does not move the view.
                startTime = System.currentTimeMillis();
            } else {

                /**
                 * Calculations are done in long, scaled by 1000
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 200;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaValue = Math.round((startValue - targetValue)
                        * interpolator.getInterpolation(normalizedTime / 1000f));
                currentValue = startValue - deltaValue;
                if (scrollOrientation == 18) {
                    // Positions are clamped to plus or minus half of the layout's width (or height
                    // when vertical).
                    final int factor = Math.round(getWidth() / 2.0f);
                    currentValue = Math.min(factor, currentValue);
                    currentValue = Math.max(-factor, currentValue);
                    scrollViewTo(BasePullToRefreshView.this, currentValue, 0);
                } else {
                    final int factor = Math.round(getHeight() / 2.0f);
                    currentValue = Math.min(factor, currentValue);
                    currentValue = Math.max(-factor, currentValue);
                    scrollViewTo(BasePullToRefreshView.this, 0, currentValue);
                }
                setOffset(currentValue);
            }

            /**
             * If we're not at the target value, keep going...
             */
            if (running && targetValue != currentValue) {
                ViewCompat.postOnAnimation(BasePullToRefreshView.this, this);
            } else {
                if (null != finishListener) {
                    finishListener.onFinished();
                }
            }
        }

        public void stop() {
            running = false;
        }
    }

    public static interface OffsetListener {
        void onOffsetChanged(int offset);
    }


    public static interface SmoothScrollFinishListener {
        public void onFinished();
    }

    /**
     * Listeners get the negated scroll value, so a pull that scrolls to -60 reports 60.
     */
    protected void setOffset(final int value) {
        offsetCallbacks.dispatch(new WeakObserverList.Callback2<BasePullToRefreshView.OffsetListener>() {
            @Override
            public void accept(BasePullToRefreshView.OffsetListener listener) {
                if (null != listener) {
                    listener.onOffsetChanged(-value);
                }
            }
        });
    }


    public final void cancelHeaderRefresh() {
        // Runs the failed completion without waiting, with the scroll back enabled, then informs
        // refreshCancelListener.
        completeRefresh(false, true, true);

        if (null != refreshCancelListener) {
            refreshCancelListener.onHeaderRefreshCancel();
        }
    }

    public final void cancelFooterRefresh() {
        // A footer already in state 16 stays there; any other state goes back to 1, and the view
        // scrolls back unless the header is refreshing.
        resetFooterState(footerState != 16, true);
        if (null != refreshCancelListener) {
            refreshCancelListener.onFooterRefreshCancel();
        }
    }

    public final void completeHeaderRefresh(boolean success, int delayMills) {

        // Ignored when the header is idle. The delay only selects doScroll (0 gives true, anything
        // else false); the wait itself comes from lastRefreshTime in completeRefresh.
        if (headerState != 1) {
            completeRefresh(success, delayMills == 0 ? true : false, false);
        }
    }

    public void triggerHeaderRefresh(BaseLoadingLayout header) {
        // Starts a refresh on the given layout without scrolling or stamping lastRefreshTime.
        // Unlike onPullRelease, the state is already 4 when onHeaderRefresh runs.
        if (!isHeaderRefreshing() && null != refreshingListener) {
            header.refreshing();
            headerState = 4;
            refreshingListener.onHeaderRefresh();
        }
    }

    public void setCompletePosition(int compleletPosition) {
        // One-shot target for the next completion scroll; CompleteRunnable sets it back to 0 after
        // using it.
        this.completePosition = compleletPosition;
    }

    public void setISmoothScrollRunnableListener(SmoothScrollFinishListener listener) {
        smoothScrollListener = listener;
    }


    protected void updateHeaderState(boolean success, boolean doScroll) {
        if (null != headerLayout) {
            // Lets the header show the outcome and makes sure it is visible again.
            headerLayout.onReset(success, doScroll);
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void completeRefresh(boolean success, boolean doScroll, boolean immediate) {
        isBeingDragged = false;
        // Mode 20 finishes at once: success returns the header to 1, failure leaves it at 4.
        if (headerMode == 20) {
            if (success) {
                headerState = 1;
            } else {
                headerState = 4;
            }
            updateHeaderState(success, doScroll);
        } else {
            // Removes any completion still waiting so only the latest request runs.
            if (completeRunnable != null) {
                completeRunnable.cancelPending();
                completeRunnable = null;
            }
            completeRunnable = new CompleteRunnable(success, doScroll);

            if (immediate) {
                uiHandler.post(completeRunnable);
            } else {
                // Keeps the refresh on screen for at least 1000 ms. For example, a refresh started
                // 300 ms ago waits 700 ms; with lastRefreshTime still 0 the difference is negative
                // and the wait is 0.
                final long diff = 1000 - (System.currentTimeMillis() - lastRefreshTime);
                uiHandler.postDelayed(completeRunnable, diff <= 0 ? 0 : Math.min(diff, 1000));
            }
        }
    }

    public final void completeFooterRefresh(boolean success, int delay) {
        Logger.info("AbstractPullToRefresh", "onFooterRefreshComplete");
        // Success returns the footer to 1 and failure leaves it at 16. A delay of 0 sets doScroll
        // to true, any other value to false.
        resetFooterState(success, delay == 0 ? true : false);
    }

    protected void updateFooterState(boolean success, boolean smoothScroll) {
        if (null != footerLayout) {
            footerLayout.onReset(success, smoothScroll);
            // Hides the footer after a failed load only when pulling is enabled; otherwise it
            // stays visible.
            footerLayout.setVisibility((isPullEnabled() && !success) ? View.INVISIBLE : View.VISIBLE);
        }

    }

    protected void resetFooterState(boolean success, boolean doScroll) {
        isBeingDragged = false;

        // Tests the old state before reassigning it. The view scrolls back only when the footer
        // was not idle and the header is not refreshing, so an exposed header keeps its position.
        if (footerState != 1 && !isHeaderRefreshing()) {
            smoothScrollToPosition(0);
        }


        footerState = success ? 1 : 16;
        updateFooterState(success, doScroll);
    }


    /**
     * 通知松手事件的监听
     *
     * @param dir         当前的上下拉方向
     * @param headerState 头部拉动状态
     * @param footerState 底部拉动状态
     */
    protected void notifyScrollListener(int dir, int headerState, int footerState) {
        // Receives the direction and both states as they were at release, before any refresh
        // changes them.
        if (null != scrollListener) {
            scrollListener.onScroll(dir, headerState, footerState);
        }
    }

    /**
     * Completes a header refresh on the UI thread: scrolls back to completePosition, resets the
     * header layout and marks it idle.
     */
    final class CompleteRunnable implements Runnable {
        private boolean success;
        private boolean doScoll;

        public CompleteRunnable(boolean success, boolean doScoll) {
            this.success = success;
            this.doScoll = doScoll;
        }

        @Override
        public void run() {
            // The scroll back runs only when the header is not already idle. onRefreshStopped and
            // the external finish listener fire when that scroll ends, or right after this run when
            // the view already rests there, while headerState is set to 1 right away below.
            if (headerState != 1) {
                smoothScrollTo(completePosition, new SmoothScrollFinishListener() {
                    @Override
                    public void onFinished() {
                        onRefreshStopped();
                        if (smoothScrollListener != null) {
                            smoothScrollListener.onFinished();
                        }
                    }
                });
            }

            // The state and completePosition are reset here, before the posted scroll has
            // finished, so a refresh can start again during the scroll back.
            updateHeaderState(success, doScoll);
            headerState = 1;
            completePosition = 0;
        }

        public void cancelPending() {
            // Removes this instance from the handler queue; once it has run this has no effect.
            uiHandler.removeCallbacks(this);
        }
    }


    /**
     * Measured heights used for padding and scroll targets. headerHeight is non-zero only for mode
     * 17 and footerHeight only for mode 33.
     */
    public class Offsets {
        public int headerHeight = 0;
        public int footerHeight = 0;
    }
}
