/*
 * Opens the single-wheel chooser with a Gson-encoded list of three texts, drags its wheel with
 * synthetic touch events and confirms. The drag helper sends a down, a move and an up event at the
 * wheel's centre, so the wheel's own touch handling decides how far it turns. After confirming,
 * the test reads the activity's result code and the chosen text extra through Robolectric's
 * shadow.
 */
package com.mivilor.main.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.velveren.app.testing.Finger;
import com.google.gson.Gson;
import com.mivilor.main.component.activity.SingleWheelActivity;
import com.mivilor.main.component.view.wheel.WheelView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.framework.R;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wheel chooser that a sam:// link opens: turn the wheel, confirm, and the chosen text comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WheelChooserTest {
    /**
     * Sends one gesture of three events that share down time t, at t, t+50 and t+60 ms, moving
     * vertically by dy; a negative dy drags upward. The wheel must already be laid out, or its
     * width and height are 0 and the gesture starts at the origin with a zero-length drag base.
     */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void turningTheWheelAndConfirmingAnswersTheChosenText() {
        HashMap<String, String> params = new HashMap<>();
        params.put(SingleWheelActivity.PARAM_DATA, new Gson().toJson(Arrays.asList("Red", "Green", "Blue")));
        params.put("param_title", "Colour");
        Intent intent = AppContext.getUrlIntent("sam://singlewheelchooser", "test", params);
        // visible() attaches the window so the wheel is measured and laid out, giving getHeight a
        // non-zero value for the drag distances.
        Activity activity = Robolectric.buildActivity(SingleWheelActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        WheelView wheel = activity.findViewById(R.id.middle_wheel);
        // one item's height upwards brings the next item into the middle
        drag(wheel, -wheel.getHeight() / 5f - 2);
        // Index 1 is "Green" in the list Red, Green, Blue.
        assertEquals(1, wheel.getCurrentItem());
        // Three wheel heights is far more than the one item left after index 1, so the drag
        // overshoots and the wheel must clamp at index 2.
        drag(wheel, -wheel.getHeight() * 3f);
        assertEquals("a non-cyclic wheel stops at its last item", 2, wheel.getCurrentItem());

        Finger.tap(activity.findViewById(R.id.confirm_btn));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming sets RESULT_OK and returns the text of item 2, "Blue", under
        // PARAM_SELECTED_ITEM_TEXT.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Blue", shadowOf(activity).getResultIntent()
                .getStringExtra(SingleWheelActivity.PARAM_SELECTED_ITEM_TEXT));
    }
}
