package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** A comment's videos and images open full screen (ProductDetailFullscreenPlayActivity), videos first, at the tapped one. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ProductDetailFullscreenPlayTest {
    private ActivityController<ProductDetailFullscreenPlayActivity> controller;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A finger's swipe: down at the centre of the view's drawn part, moved dx, dy pixels in ten steps of 10 ms, lifted there. */
    private static void swipe(android.view.View view, float dx, float dy) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        org.junit.Assert.assertTrue("the view is drawn where a finger can reach it", view.isShown() && view.getGlobalVisibleRect(drawn));
        android.view.View root = view.getRootView();
        float x = drawn.exactCenterX(), y = drawn.exactCenterY();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anImageAfterTheVideoOpensInPortrait() throws Exception {
        // as ProductCommentViewHolder opens it: one video, two images, the first image tapped (index 1)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailFullscreenPlayActivity.class)
                .putStringArrayListExtra("params_image", new ArrayList<>(Arrays.asList("https://img.invalid/a.png", "https://img.invalid/b.png")))
                .putStringArrayListExtra("params_videos", new ArrayList<>(Arrays.asList("https://img.invalid/v.mp4")))
                .putStringArrayListExtra("params_video_covers", new ArrayList<>(Arrays.asList("https://img.invalid/v.png")))
                .putExtra("params_index", 1)
                .putExtra("params_mute", false);
        controller = Robolectric.buildActivity(ProductDetailFullscreenPlayActivity.class, intent).setup();
        ProductDetailFullscreenPlayActivity activity = controller.get();
        Await.until(() -> "2".contentEquals(((TextView) activity.findViewById(R.id.FULLSCREEN_INDEX)).getText()));
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.FULLSCREEN_PAGER)).getCurrentItem());
        assertEquals("/3", ((TextView) activity.findViewById(R.id.FULLSCREEN_TOTAL)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        ViewPager2 pager = activity.findViewById(R.id.FULLSCREEN_PAGER);
        swipe(pager, pager.getWidth() / 2f, 0); // back to the video, a page to the left
        Await.ticking(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.FULLSCREEN_INDEX)).getText())); // frames scroll the page in
        assertEquals(0, pager.getCurrentItem());
        assertEquals("a video page may turn", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
