/*
 * Puts a FrameLayout inside the scroll view that holds the tab row and, added after it, the
 * indicator bar's view, so the bar is moved by translation across the tabs. Tabs are made from the
 * adapter in rebuildTabs, which runs on setAdapter and, for a BaseTabAdapter, on each
 * notifyDataSetChanged through dataObserver. Changes of selection, transition listener or bar all
 * go through updateTabs, whose requestLayout leads to onLayout and placeBar, which sizes the bar
 * through the TabIndicator and centres it under the tab at currentItem.
 */
package cn.velveren.app.category.tabviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.velveren.app.category.tabviews.adapter.BaseTabAdapter;
import cn.velveren.app.category.tabviews.indicator.TabIndicator;

/**
 * A horizontally scrolling row of tabs made by an {@link Indicator.IndicatorAdapter}, with a bar
 * ({@link TabIndicator}) under the selected tab. Tapping a tab selects it and tells the
 * {@link ScrollIndicatorContract.OnItemSelectListener}; setCurrentItem selects without telling it.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final FrameLayout content;
    private final LinearLayout tabs;
    private Indicator.IndicatorAdapter adapter;
    private TabBar.OnTransitionListener onTransitionListener;
    private TabIndicator scrollBar;
    private ScrollIndicatorContract.OnItemSelectListener onItemSelectListener;
    private int currentItem;
    /**
     * One fixed instance, so the same Runnable can be unregistered from an old adapter.
     */
    private final Runnable dataObserver = this::rebuildTabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the content stretch to the view's width when the tabs are narrower.
        setFillViewport(true);
        content = new FrameLayout(context);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(tabs, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Indicator.IndicatorAdapter adapter) {
        // The old adapter is unregistered first, so it can no longer rebuild this view's tabs.
        if (this.adapter instanceof BaseTabAdapter) {
            ((BaseTabAdapter) this.adapter).unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter instanceof BaseTabAdapter) {
            ((BaseTabAdapter) adapter).registerObserver(dataObserver);
        }
        rebuildTabs();
    }

    public Indicator.IndicatorAdapter getAdapter() {
        return adapter;
    }

    public Indicator.IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    public void setOnTransitionListener(TabBar.OnTransitionListener listener) {
        onTransitionListener = listener;
        updateTabs();
    }

    public TabBar.OnTransitionListener getOnTransitionListener() {
        return onTransitionListener;
    }

    public void setScrollBar(TabIndicator bar) {
        if (scrollBar != null) {
            content.removeView(scrollBar.getView());
        }
        scrollBar = bar;
        if (bar != null) {
            // Added at zero size; placeBar gives it its real size once the tabs are laid out.
            content.addView(bar.getView(), new FrameLayout.LayoutParams(0, 0));
        }
        updateTabs();
    }

    public TabIndicator getScrollBar() {
        return scrollBar;
    }

    public void setOnItemSelectListener(ScrollIndicatorContract.OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean anim) {
        currentItem = item;
        updateTabs();
        // An out-of-range item still becomes currentItem, but nothing scrolls and placeBar hides
        // the bar.
        View tab = item >= 0 && item < tabs.getChildCount() ? tabs.getChildAt(item) : null;
        if (tab != null) {
            // Centres the tab: with left 300, tab width 100 and view width 400, x is 300 - 150 =
            // 150; HorizontalScrollView clamps a negative x to 0.
            int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
            if (anim) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    /** Selects position (as setCurrentItem does) and scrolls its tab into view. */
    public void scrollTo(int position, boolean anim) {
        setCurrentItem(position, anim);
    }

    private void rebuildTabs() {
        tabs.removeAllViews();
        // No adapter means no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // A null convertView means every tab view is made anew on each rebuild.
            View tab = adapter.getView(i, null, tabs);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only left and right margins are kept; top and bottom are always 0.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                params.setMargins(((ViewGroup.MarginLayoutParams) lp).leftMargin, 0,
                        ((ViewGroup.MarginLayoutParams) lp).rightMargin, 0);
            }
            tab.setOnClickListener(v -> {
                // Read before setCurrentItem changes it, so the listener gets the previous
                // selection.
                int pre = currentItem;
                setCurrentItem(position, true);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(v, position, pre);
                }
            });
            tabs.addView(tab, params);
        }
        // currentItem is kept across rebuilds; if the new count is smaller, no tab is selected
        // until it is set again.
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onPageScrolled(tab, i, i == currentItem ? 1f : 0f);
            }
        }
        // Triggers onLayout and so placeBar, which moves the bar to the new selection.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placeBar();
    }

    private void placeBar() {
        if (scrollBar == null) {
            return;
        }
        View bar = scrollBar.getView();
        View tab = currentItem >= 0 && currentItem < tabs.getChildCount() ? tabs.getChildAt(currentItem) : null;
        if (tab == null) {
            bar.setVisibility(GONE);
            return;
        }
        bar.setVisibility(VISIBLE);
        int width = scrollBar.resolveWidth(tab.getWidth());
        int height = scrollBar.resolveHeight(content.getHeight());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.getLayoutParams();
        boolean top = scrollBar.getGravity() == TabIndicator.Gravity.TOP
                || scrollBar.getGravity() == TabIndicator.Gravity.TOP_FLOAT;
        int gravity = top ? Gravity.TOP : Gravity.BOTTOM;
        // Params are set only on change, since setLayoutParams requests another layout and would
        // repeat onLayout on every pass.
        if (params.width != width || params.height != height || params.gravity != gravity) {
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            bar.setLayoutParams(params);
        }
        // Centres the bar under the tab: left 300, tab width 100, bar width 40 gives 330.
        bar.setTranslationX(tab.getLeft() + (tab.getWidth() - width) / 2f);
    }
}
