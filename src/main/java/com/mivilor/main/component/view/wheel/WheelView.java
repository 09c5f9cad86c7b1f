/*
 * The current item's index changes on setCurrentItem and on whole steps of a drag. A pixel offset
 * keeps the part of a drag not yet turned into a whole item, and onDraw shifts the rows by it.
 * Texts, colour and size come from the adapter at each draw. The adapter's observer redraws the
 * wheel and keeps the index within the item count. The scrolling listeners hear of each touch's
 * start and end.
 */
package com.mivilor.main.component.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivilor.main.component.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items that the user turns by dragging up and down; the item in the middle is the current one.
 * A cyclic wheel goes on from its last item to its first.
 */
public class WheelView extends View {
    /** Where the current item stands: in the middle row, or in the top row. */
    public enum DisplayMode {
        SELECTED_CENTER, SELECTED_TOP
    }

    private DisplayMode displayMode = DisplayMode.SELECTED_CENTER;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Told in the order they were added; listeners are never removed.
     */
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * The y of the last touch event, used to get each move's change.
     */
    private float lastY;
    /**
     * Pixels dragged but not yet turned into whole items; positive when dragged down. It shifts
     * every row in onDraw and is reset when the finger lifts.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Each call registers another observer on the adapter it is given.
        adapter.registerObserver(new Runnable() {
            @Override
            public void run() {
                invalidateWheel(true);
            }
        });
        invalidateWheel(true);
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps any index into 0..count-1. Example: count 10 turns -3 into 7 and 12 into 2. On
            // a wheel that is not cyclic, an index out of range is ignored and the current item
            // stays.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        currentItem = index;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Redraws the items; a changed item count keeps the current item within them. */
    public void invalidateWheel(boolean clearCaches) {
        // Example: when the count drops to 3 while item 5 is current, item 2 becomes current; with
        // no items, 0 does.
        if (currentItem >= count()) {
            currentItem = Math.max(0, count() - 1);
        }
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        // Before layout the height is 0, so 1 stands in to keep the drag's division by the item
        // height finite.
        return getHeight() > 0 ? getHeight() / (float) visibleItems : 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops the parents from taking the vertical drag as their own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged so far. Dragging down moves to earlier items. Example: with
                // an item height of 40 and an offset of 95, steps = 2, item 5 becomes 3, and the
                // offset left is 95 - 80 = 15.
                int steps = (int) (offset / itemHeight());
                if (steps != 0) {
                    int before = currentItem;
                    int next = currentItem - steps;
                    // A wheel that is not cyclic is clamped to its first or last item.
                    setCurrentItem(cyclic ? next : Math.max(0, Math.min(count() - 1, next)));
                    // If the item couldn't move because it is at an end, the offset is dropped so
                    // the rows don't keep sliding past the end.
                    offset = before == currentItem ? 0 : offset - steps * itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The partial drag is dropped, so the rows settle back onto the current item.
                offset = 0;
                invalidate();
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        paint.setTextSize(adapter.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        // The slot of the current item: the middle row, or row 0 in top mode. Example: 5 visible
        // items give half = 2.
        int half = displayMode == DisplayMode.SELECTED_TOP ? 0 : visibleItems / 2;
        // Also draws one row beyond each edge, so rows partly dragged into view show. With 5 items
        // centred, i runs from -3 to 3, filling slots -1 to 5.
        for (int i = -half - 1; i <= visibleItems - half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            CharSequence text = adapter.getText(index);
            // On a wheel that is not cyclic, rows before the first or after the last item have no
            // text and are skipped.
            if (text == null) {
                continue;
            }
            paint.setColor(adapter.getTextColor());
            // Set after setColor, which also sets the alpha. Only the current row is fully opaque.
            paint.setAlpha(i == 0 ? 255 : 110);
            // The slot's centre plus the drag offset. Subtracting half of ascent + descent (ascent
            // is negative) centres the text vertically on that point.
            float y = (half + i) * h + h / 2 + offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }
}
