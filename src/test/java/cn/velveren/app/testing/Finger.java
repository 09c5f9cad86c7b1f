package cn.velveren.app.testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper: a finger on a view, as a user taps it. A touch down and up is sent to the view's window at the centre
 * of the part of the view that is drawn there; the tap fails when the view is not drawn (no size, hidden, clipped or off
 * the window) or when another view takes the touch at that point. A long press holds the touch down before lifting it.
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View view) {
        press(view, 0, null);
    }

    /** As tap, but at a point of the view (x, y in its own pixels), such as a link's word in a text; that point is to be drawn. */
    public static void tapAt(View view, float x, float y) {
        press(view, 0, new float[] {x, y});
    }

    /** As tap, but the finger stays down past the long-press timeout (a list's starts after a tap's) before it lifts. */
    public static void longPress(View view) {
        press(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, null);
    }

    /**
     * A swipe: the finger goes down at the centre of the part of the view that is drawn, moves dx, dy pixels across the
     * window in ten steps of 10 ms, and lifts there (a pager turns its page, a list scrolls).
     */
    public static void swipe(View view, float dx, float dy) {
        swipe(view, dx, dy, 0);
    }

    /** As swipe, but the finger rests rest ms before it lifts (a list stops where it is left, with no fling). */
    private static void swipe(View view, float dx, float dy, long rest) {
        assertNotNull("no view to swipe", view);
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(Duration.ofMillis(20)); // a pending layout pass runs first
        Rect drawn = new Rect();
        assertFalse(describe(view) + " is not drawn where a finger can reach it",
                !view.isShown() || !view.getGlobalVisibleRect(drawn) || drawn.isEmpty());
        View root = view.getRootView();
        float x = drawn.exactCenterX(), y = drawn.exactCenterY();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(main).idleFor(Duration.ofMillis(10));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        if (rest > 0) {
            shadowOf(main).idleFor(Duration.ofMillis(rest));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(main).idle();
    }

    /**
     * Swipes the scrolling view (a list, a scrolling screen) to bring what find looks up into it, as a user does: up a third
     * of its height while find gives nothing, else toward the view until it lies in full in it (or the scrolling ends),
     * the finger resting before it lifts so that nothing flings on; returns the last view found.
     */
    public static <V extends View> V swipeTo(View scroller, java.util.function.Supplier<V> find) {
        Looper main = Looper.getMainLooper();
        shadowOf(main).idle();
        Rect frame = new Rect();
        int[] at = new int[2];
        int slop = ViewConfiguration.get(scroller.getContext()).getScaledTouchSlop() + 10;
        V view = find.get();
        for (int i = 0; i < 30 && scroller.getGlobalVisibleRect(frame); i++) {
            float dy = -frame.height() / 3f;
            if (view != null && view.isShown()) {
                view.getLocationInWindow(at);
                int above = frame.top - at[1], below = at[1] + Math.min(view.getHeight(), frame.height() / 2) - frame.bottom;
                if (above <= 0 && below <= 0) {
                    break;
                }
                dy = above > 0 ? Math.min(above + slop, -dy) : Math.max(-below - slop, dy);
            }
            if (!scroller.canScrollVertically(dy < 0 ? 1 : -1)) {
                break;
            }
            swipe(scroller, 0, dy, 200);
            view = find.get();
        }
        return view;
    }

    private static void press(View view, long held, float[] point) {
        assertNotNull("no view to tap", view);
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(Duration.ofMillis(20)); // a pending layout pass runs first
        Rect drawn = new Rect();
        assertFalse(describe(view) + " is not drawn where a finger can reach it",
                !view.isShown() || !view.getGlobalVisibleRect(drawn) || drawn.isEmpty());
        View root = view.getRootView();
        float x = drawn.exactCenterX(), y = drawn.exactCenterY();
        if (point != null) {
            int[] origin = new int[2];
            view.getLocationInWindow(origin);
            x = origin[0] + point[0];
            y = origin[1] + point[1];
            assertFalse(describe(view) + " is not drawn at " + (int) x + "," + (int) y, !drawn.contains((int) x, (int) y));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View taker = taker(root);
        if (taker == null || !(taker == view || related(taker, view) || related(view, taker))) {
            MotionEvent cancel = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, x, y, 0);
            root.dispatchTouchEvent(cancel);
            fail("a finger at " + (int) x + "," + (int) y + " on " + describe(view) + " reaches "
                    + (taker == null ? "no view that takes it" : describe(taker)));
        }
        if (held > 0) {
            shadowOf(main).idleFor(Duration.ofMillis(held)); // held down: a long press
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 + held, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(main).idle();
        shadowOf(main).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration())); // lists click after it
    }

    /** Whether the child lies inside the ancestor. */
    private static boolean related(View ancestor, View child) {
        for (ViewParent p = child.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view that took the last touch down: the end of the chain of each group's first touch target. */
    private static View taker(View root) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View at = root;
            while (at instanceof ViewGroup) {
                Object target = first.get(at);
                if (target == null) {
                    return at == root ? null : at; // a group that took the touch itself
                }
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                at = (View) child.get(target);
            }
            return at;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String describe(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = "#" + view.getId();
        }
        return view.getClass().getSimpleName() + id;
    }
}
