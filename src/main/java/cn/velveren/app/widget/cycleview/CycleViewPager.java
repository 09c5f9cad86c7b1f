/*
 * Hosts a ViewPager that seems to scroll endlessly through a fixed set of page views, with
 * indicator dots, an optional page-number label and timed auto-advance. setPagerAdapter asks a
 * CycleItemSource for views and builds the dots. It wraps the views in a CycleViewPagerAdapter
 * whose virtual count is huge and jumps to a start position far from zero. A Handler that holds
 * this view only weakly posts message 1 to move to the next page, and touches, lifecycle pause and
 * resume and the stopped flag halt and restart that loop. Page selection maps the virtual position
 * back to a real index for the dots, the label and the PageChangedListener.
 */
package cn.velveren.app.widget.cycleview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import cn.velveren.app.R;
import cn.velveren.app.manager.PhoneInfoManager;
import cn.velveren.app.widget.ViewPagerEx;

import com.tencent.srmsdk.utils.CodeUtil;
import com.tencent.srmsdk.utils.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends RelativeLayout implements View.OnClickListener, LifecycleObserver, ViewPager.OnPageChangeListener {

    /**
     * Default pause in ms before an auto-advance, held in duration; the first tick waits only
     * this, later ticks wait it plus durationTime, 4000 + 800 = 4800ms by default.
     */
    private static final int DEFAULT_DELAY_TIME = 4000;
    /**
     * Default page scroll animation length in ms, passed to the pager's setDuration.
     */
    private static final int DEFAULT_DURATION_TIME = 800;
    protected ViewPagerEx viewPager;
    /**
     * Page views in pager order; with two real items it holds four entries, items 0, 1, 0, 1.
     */
    public List<View> views = new ArrayList<>();
    /**
     * Number of real items from the item source, not the number of entries in views.
     */
    protected int count = 0;
    private int lastPosition = 0;
    /**
     * Virtual position the pager jumps to in setPagerAdapter and returns to when auto-advance
     * reaches the adapter's last position.
     */
    private int startPosition = 0;
    protected boolean autoPlay = false;
    private int duration = DEFAULT_DELAY_TIME;
    private int durationTime = DEFAULT_DURATION_TIME;
    protected boolean showIndicator = true;
    private boolean showCountIndex = false;
    private int indicatorResId = -1;
    protected int viewHeight;
    protected int screenWidth;
    private TextView indexText;
    private TextView countText;
    private int windowVisibility = VISIBLE;
    /**
     * Set by stopAutoPlay and cleared by startAutoPlay; a tick that still arrives checks it and
     * does nothing.
     */
    private boolean stopped;
    protected Context context;
    private PageItemClickListener onItemClickListener;
    private PageChangedListener onPageChangedListener;
    protected LinearLayout indicatorLayout;
    private LinearLayout countIndexLayout;
    private int indicatorMargin;

    private CycleViewPagerAdapter adapter;
    private final Handler handler = new PagerHandler(this);

    private static class PagerHandler extends Handler {
        private final WeakReference<CycleViewPager> pagerRef;

        public PagerHandler(CycleViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pagerRef == null) {
                return;
            }
            CycleViewPager cycleViewPager = pagerRef.get();
            if (cycleViewPager == null) {
                return;
            }
            // A tick exits without rescheduling when auto-play is off or stopped, no adapter is
            // set, the context is not an Activity, or the Activity is finishing, and that ends the
            // loop.
            if (msg != null && msg.what == 1) {
                if (!cycleViewPager.autoPlay || cycleViewPager.stopped) {
                    return;
                }
                if (cycleViewPager.viewPager == null || cycleViewPager.viewPager.getAdapter() == null) {
                    return;
                }
                if (!(cycleViewPager.context instanceof Activity) || cycleViewPager.isActivityFinishing()) {
                    return;
                }
                // While the window is hidden the page stays put, but the next tick is still
                // scheduled.
                if (cycleViewPager.windowVisibility == VISIBLE) {
                    int position = cycleViewPager.viewPager.getCurrentItem();
                    int count = cycleViewPager.viewPager.getAdapter().getCount();
                    // Steps forward one virtual position; only at the adapter's last position,
                    // Integer.MAX_VALUE - 1 with several views, does it wrap to startPosition, or
                    // to 0 if that is out of range.
                    if (position < count - 1) {
                        position++;
                    } else {
                        if (cycleViewPager.startPosition >= 0 && cycleViewPager.startPosition < count) {
                            position = cycleViewPager.startPosition;
                        } else {
                            position = 0;
                        }
                    }
                    cycleViewPager.viewPager.setCurrentItem(position);
                }
                if (cycleViewPager.handler != null) {
                    cycleViewPager.handler.sendEmptyMessageDelayed(1, cycleViewPager.duration + cycleViewPager.durationTime);
                }
            }
        }
    }

    public CycleViewPager(Context context) {
        super(context);
        initView(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Sizes default to the screen width and a 16:9 height, so 1080px wide gives 1080 * 9 / 16 =
     * 607px; onMeasure replaces either one when it gets an exact measure spec.
     */
    protected void initView(Context context) {
        this.context = context;
        screenWidth = PhoneInfoManager.INSTANCE.getScreenWidthPx();
        viewHeight = screenWidth * 9 / 16;
        // Inflates into this layout, so the child lookups below depend on the IDs in
        // widget_cycle_viewpager.
        LayoutInflater.from(context).inflate(R.layout.widget_cycle_viewpager, this, true);
        viewPager = findViewById(R.id.cycle_viewPager);
        viewPager.setDuration(durationTime);
        viewPager.addOnPageChangeListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);

        indicatorLayout = findViewById(R.id.cycle_viewpager_indicator_ll);
        LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl.addRule(ALIGN_PARENT_BOTTOM);
        rl.addRule(CENTER_HORIZONTAL);
        rl.bottomMargin = DisplayUtil.dpToPx(10);
        indicatorLayout.setLayoutParams(rl);
        indicatorMargin = DisplayUtil.dpToPx(2);

        countIndexLayout = findViewById(R.id.cycle_viewpager_count_index);
        indexText = findViewById(R.id.cycle_viewpager_index);
        countText = findViewById(R.id.cycle_viewpager_count);
    }

    /**
     * A null or empty source hides the view and leaves the current pages and auto-play untouched.
     */
    public void setPagerAdapter(CycleItemSource pagerAdapter) {
        if (pagerAdapter == null || pagerAdapter.count() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Stops auto-play and drops the previous views and dots before new ones are built.
        reset();
        count = pagerAdapter.count();
        // The label is filled here only if setShowCountIndex(true) was called before this method.
        if (showCountIndex) {
            countIndexLayout.setVisibility(VISIBLE);
            indexText.setText("1");
            String text = CodeUtil.getStringFromResource(R.string.viewpager_indicator, count);
            countText.setText(text);
        }
        // Three or more items get one view and one dot each.
        if (count > 2) {
            indicatorLayout.setVisibility(showIndicator ? VISIBLE : INVISIBLE);
            for (int i = 0; i < count; i++) {
                addItemView(pagerAdapter, i);
                addIndicatorDot(i);
            }
        } else if (count == 2) {
            indicatorLayout.setVisibility(showIndicator ? VISIBLE : INVISIBLE);

            addItemView(pagerAdapter, 0);
            addItemView(pagerAdapter, 1);

            addIndicatorDot(0);
            addItemView(pagerAdapter, 0);
            addIndicatorDot(1);
            addItemView(pagerAdapter, 1);
        } else if (count == 1) {
            addItemView(pagerAdapter, 0);
            indicatorLayout.setVisibility(INVISIBLE);
            countIndexLayout.setVisibility(GONE);
        }

        // The adapter is set on the pager before its views are filled, then notified so the pager
        // picks them up.
        adapter = getViewPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(views);
        adapter.notifyDataSetChanged();

        // With three views the start is 3 * 1000 = 3000, and 3000 % 3 = 0, so the first item
        // shows; lastPosition is set first, so this jump fires no page change callback.
        startPosition = adapter.getStartPosition();
        lastPosition = startPosition;
        viewPager.setCurrentItem(startPosition);

        startAutoPlay();
    }

    /**
     * Subclasses can override this to supply a different adapter.
     */
    protected CycleViewPagerAdapter getViewPagerAdapter() {
        return new CycleViewPagerAdapter();
    }

    /**
     * Adds nothing when indicators are hidden; the margin used is the one in effect now, so
     * setIndicatorSpace affects only dots added later.
     */
    protected void addIndicatorDot(int i) {
        if (showIndicator) {
            ImageView indicatorView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = indicatorMargin;
            layoutParams.rightMargin = indicatorMargin;
            if (indicatorResId == -1) {
                indicatorView.setImageResource(R.drawable.viewpager_default_indicator_selector);
            } else {
                indicatorView.setImageResource(indicatorResId);
            }
            indicatorView.setSelected(i == 0);
            indicatorLayout.addView(indicatorView, layoutParams);
        }
    }

    /**
     * Indices outside 0 to count - 1 are skipped; each view is tagged with its index and routed to
     * onClick.
     */
    private void addItemView(CycleItemSource poolItem, int i) {
        if (poolItem == null) {
            return;
        }
        if (i < 0 || i >= count) {
            return;
        }
        View item = poolItem.createView(i);
        item.setTag(i);
        item.setOnClickListener(this);
        views.add(item);
    }

    public void setOnPageItemClickListener(PageItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Reports a click only for views that also carry an Integer under the R.string.id key; the
        // position passed is the plain tag set in addItemView, checked against count.
        Object tag = v.getTag(R.string.id);
        if (tag instanceof Integer) {
            int position = (int) v.getTag();
            if (onItemClickListener != null && position >= 0 && position < count) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec replaces the stored size; otherwise the last stored width and
        // height are used, and the children are always measured at exactly those.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Stops the timer, then empties this view's list, the dots and the adapter's own copy of the
     * views, and notifies the pager.
     */
    private void reset() {
        stopAutoPlay();
        views.clear();
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
        }
        if (adapter != null) {
            adapter.clearViews(viewPager);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-positive values are ignored; a longer scroll also lengthens the wait between later
     * auto-advance ticks.
     */
    public void setDurationTime(int durationTime) {
        if (durationTime > 0 && viewPager != null) {
            this.durationTime = durationTime;
            viewPager.setDuration(durationTime);
        }
    }

    /**
     * Shows or hides the label at once, but its text is written only by setPagerAdapter and
     * onPageSelected.
     */
    public void setShowCountIndex(boolean showCountIndex) {
        this.showCountIndex = showCountIndex;
        countIndexLayout.setVisibility(showCountIndex ? VISIBLE : GONE);
    }

    /**
     * Non-positive values are ignored; the new value applies from the next tick that gets
     * scheduled.
     */
    public void setIntervalTime(int intervalTime) {
        if (intervalTime > 0) {
            this.duration = intervalTime;
        }
    }

    public void setIndicatorSpace(int dp) {
        this.indicatorMargin = DisplayUtil.dpToPx(dp);
    }

    /**
     * Also decides whether dots are created on the next setPagerAdapter and whether onPageSelected
     * updates them.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        indicatorLayout.setVisibility(showIndicator ? VISIBLE : INVISIBLE);
    }

    public void setIndicatorResId(int resId) {
        this.indicatorResId = resId;
    }

    /**
     * Keeps the bottom alignment and applies the given RelativeLayout rule with 12dp side and
     * bottom margins.
     */
    public void setIndicatorAlignment(int rule) {
        setIndicatorMargins(rule, 12, 0, 12, 12);
    }

    public void setIndicatorMargins(int rule, int left, int top, int right, int bottom) {
        LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl.addRule(ALIGN_PARENT_BOTTOM);
        rl.addRule(rule);
        rl.leftMargin = DisplayUtil.dpToPx(left);
        rl.topMargin = DisplayUtil.dpToPx(top);
        rl.rightMargin = DisplayUtil.dpToPx(right);
        rl.bottomMargin = DisplayUtil.dpToPx(bottom);
        indicatorLayout.setLayoutParams(rl);
    }

    /**
     * Puts the dots at the bottom and lays the pager above them, so the dots sit outside the page
     * area with the given top margin in dp.
     */
    public void setIndicatorBelowViewPager(int topMargin) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = DisplayUtil.dpToPx(topMargin);
        indicatorLayout.setLayoutParams(layoutParams);

        LayoutParams paramsVp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramsVp.addRule(ALIGN_PARENT_TOP);
        paramsVp.addRule(ABOVE, R.id.cycle_viewpager_indicator_ll);
        viewPager.setLayoutParams(paramsVp);
    }

    /**
     * Calls startAutoPlay even when turning auto-play off; the stop inside it still cancels
     * pending ticks.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        startAutoPlay();
    }

    /**
     * Clearing pending ticks first means repeated calls queue at most one; the first tick is then
     * scheduled after duration only when auto-play is on and there are at least two items.
     */
    protected void startAutoPlay() {
        stopAutoPlay();
        if (autoPlay && count > 1) {
            stopped = false;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, duration);
            }
        }
    }

    protected void stopAutoPlay() {
        stopped = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses auto-advance while a finger is down and restarts it with a full delay on up, cancel
     * or outside; the event is passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoPlay) {
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPlay) {
                    startAutoPlay();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Selects the dot whose index matches and deselects the rest; an index past the last dot
     * leaves all of them deselected.
     */
    protected void setCurrentIndicatorSelected(int i) {
        if (!showIndicator || indicatorLayout == null || indicatorLayout.getChildCount() <= 0) {
            return;
        }
        int childCount = indicatorLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = indicatorLayout.getChildAt(index);
            if (child != null) {
                child.setSelected(index == i);
            }
        }
    }

    public void setOnPageChangedListener(PageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    /**
     * Converts the virtual position through the adapter; with two items the four views give 0 to
     * 3, and % 2 turns that into the real 0 or 1, so position 4005 gives 4005 % 4 = 1, then 1. A
     * repeat of the last position is ignored.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == lastPosition) {
            return;
        }
        lastPosition = position;
        int realPosition = adapter.toRealPosition(position);
        if (count == 2) {
            realPosition %= 2;
        }
        setCurrentIndicatorSelected(realPosition);
        if (showCountIndex) {
            indexText.setText(String.valueOf(realPosition + 1));
        }
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(realPosition);
        }
    }

    /**
     * Each auto-advance tick reads this and skips moving while the window is not visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisibility = visibility;
    }

    private boolean isActivityFinishing() {
        if (context != null && context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Lifecycle hooks are registered only when the context is an AppCompatActivity; otherwise only
     * touches and the setters start and stop auto-play.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().removeObserver(this);
        }
    }

    /**
     * Resume restarts the timer; pause and destroy cancel it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        startAutoPlay();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        stopAutoPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        stopAutoPlay();
    }
}
