/*
 * Builds a WheelView over a ten-item adapter, measures and lays it out 300 px wide at its own
 * height, and drives it with raw touch events. setUp sets the selection delay to 0 and collects
 * every reported index in selected. drag presses, moves and releases with seconds between the
 * events, then waits until the wheel reports a selection, so each drag test checks the position
 * after the snap.
 */
package cn.velveren.app.widget.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import cn.velveren.app.testing.Await;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wheel picker of the date, time and language dialogs: a drag moves the rows, the release snaps to one. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wheel;
    /**
     * Every index the listener reports, in order; JUnit creates a new instance for each test, so
     * each test starts with an empty list.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return 10;
            }

            @Override
            public String getItem(int index) {
                return "item " + index;
            }
        });
        // A zero delay lets the report follow the snap with no added wait.
        wheel.setItemSelectDelayed(0);
        wheel.setOnItemSelectedListener(selected::add);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
    }

    /** Drags the finger up by the given number of rows, slowly, and lets go at the middle row. */
    private void drag(float rows) throws InterruptedException {
        float mid = wheel.getHeight() / 2f;
        // A positive rows value moves the finger up: the press starts dy below the middle and the
        // release comes at the middle. With an item height of 40, rows = 1.4 puts the press 56 px
        // below the middle.
        float dy = rows * wheel.getItemHeight();
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, mid + dy, 0));
        // The 3 s and 6 s event times keep the finger's speed near zero, so the release adds no
        // momentum past the snap.
        wheel.onTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_MOVE, 150, mid, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 150, mid, 0));
        // Blocks until the listener has fired at least once.
        Await.until(() -> !selected.isEmpty());
    }

    @Test
    public void aDragSnapsToTheNearestRowAndReportsIt() throws InterruptedException {
        wheel.setCyclic(false);
        wheel.setCurrentItem(2);
        drag(1.4f);
        // Starting from 2, a drag of 1.4 rows upward rounds to one row, so 3 is reported exactly
        // once.
        assertEquals(List.of(3), selected);
        assertEquals(3, wheel.getCurrentItem());
        // Once snapped, the scroll offset is a whole number of rows.
        assertEquals(0, wheel.getTotalScrollY() % wheel.getItemHeight());
    }

    @Test
    public void withoutLoopingADragStopsAtTheFirstItem() throws InterruptedException {
        wheel.setCyclic(false);
        wheel.setCurrentItem(1);
        // Four rows downward from item 1 would pass the start; without looping, the wheel stops at
        // 0.
        drag(-4f);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void aLoopingWheelGoesRoundFromTheFirstToTheLast() throws InterruptedException {
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        drag(-1f);
        // On a looping wheel, one row back from item 0 lands on item 9, the last of the ten.
        assertEquals(List.of(9), selected);
    }

    @Test
    public void anIndexOutsideTheItemsSelectsTheNearestEnd() {
        wheel.setCyclic(false);
        // Out-of-range indexes are clamped: -1 becomes 0 here, and 12 becomes 9 for ten items.
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(12);
        assertEquals(9, wheel.getCurrentItem());
    }
}
