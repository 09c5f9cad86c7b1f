package cn.velveren.app.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel picker: the adapter's items on rows of equal height, the middle row selected. A drag moves the rows,
 * a fling runs a {@link FlingTask}, and each ends by snapping to the nearest row with a {@link ScrollTask}; the
 * tasks run off the main thread and post to {@link WheelHandler}, which redraws and reports the selection.
 */
public class WheelView extends View {

    public enum ACTION {CLICK, FLING, DAGGLE}

    public enum DividerType {FILL, WRAP}

    private final WheelHandler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();

    private WheelAdapter<?> adapter;
    private cn.velveren.app.widget.wheelview.OnScrollChangeListener onItemSelectedListener;
    private DividerType dividerType = DividerType.FILL;
    private boolean isLoop = true;
    private int itemsVisible = 7;
    private float lineSpacingMultiplier = 2f;
    private int itemHeight;
    private volatile int totalScrollY;
    private int initPosition;
    private long itemSelectDelay = 200;
    private float previousY;
    private long startTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        paintOuter.setColor(Color.GRAY);
        paintCenter.setColor(Color.BLACK);
        paintDivider.setColor(Color.LTGRAY);
        setTextSize(16f);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Selects the item with no animation; the index is kept within the items when the wheel does not loop. */
    public void setCurrentItem(int currentItem) {
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return indexAt(itemHeight == 0 ? 0 : Math.round((float) totalScrollY / itemHeight));
    }

    private int indexAt(int change) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + change;
        if (isLoop) {
            index %= count;
            return index < 0 ? index + count : index;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setItemsVisible(int count) {
        itemsVisible = count;
        requestLayout();
    }

    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        measureItemHeight();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        measureItemHeight();
    }

    private void measureItemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        itemHeight = Math.max(1, Math.round((fm.descent - fm.ascent) * lineSpacingMultiplier));
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setItemSelectDelayed(int millis) {
        itemSelectDelay = millis;
    }

    public void setOnItemSelectedListener(cn.velveren.app.widget.wheelview.OnScrollChangeListener listener) {
        onItemSelectedListener = listener;
    }

    /** Reports the row the wheel came to rest on, after the item-select delay. */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            final int item = getCurrentItem();
            handler.postDelayed(() -> onItemSelectedListener.onScrolled(item), itemSelectDelay);
        }
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Flings the rows with the given velocity (pixels a second). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Snaps to the nearest row, or after a tap to the row tapped. */
    public void smoothScroll(ACTION action) {
        smoothScroll(action, 0f);
    }

    private void smoothScroll(ACTION action, float tapOffset) {
        cancelFuture();
        int target = Math.round((totalScrollY + (action == ACTION.CLICK ? tapOffset : 0f)) / itemHeight) * itemHeight;
        int offset = target - totalScrollY;
        if (offset == 0) {
            onItemSelected();
            return;
        }
        future = executor.scheduleWithFixedDelay(new ScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight * itemsVisible, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        int count = getItemsCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop && count > 0) {
                    int top = -initPosition * itemHeight;
                    int bottom = (count - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(totalScrollY, bottom));
                }
                break;
            default:
                if (!flung) {
                    boolean tap = System.currentTimeMillis() - startTime < 120;
                    smoothScroll(tap ? ACTION.CLICK : ACTION.DAGGLE, event.getY() - getHeight() / 2f);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        float center = getHeight() / 2f;
        int base = Math.floorDiv(totalScrollY, itemHeight);
        float frac = totalScrollY - base * itemHeight;
        int half = itemsVisible / 2 + 1;
        float widest = 0f;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + base + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + i * itemHeight - frac;
            Paint paint = Math.abs(y - center) < itemHeight / 2f ? paintCenter : paintOuter;
            String text = getContentText(adapter.getItem(index));
            float w = paint.measureText(text);
            widest = Math.max(widest, w);
            canvas.drawText(text, (getWidth() - w) / 2f, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        float left = dividerType == DividerType.FILL ? 0f : (getWidth() - widest) / 2f - itemHeight / 4f;
        float right = getWidth() - left;
        canvas.drawLine(left, center - itemHeight / 2f, right, center - itemHeight / 2f, paintDivider);
        canvas.drawLine(left, center + itemHeight / 2f, right, center + itemHeight / 2f, paintDivider);
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        return item instanceof TextProvider ? ((TextProvider) item).getText() : item.toString();
    }
}
