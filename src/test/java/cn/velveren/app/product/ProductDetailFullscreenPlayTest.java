/*
 * Opens ProductDetailFullscreenPlayActivity with the extras a comment row passes (one video, two
 * images, index 1), then checks the page, the drawn position and the requested orientation. Videos
 * come first in the pager, so index 1 is the first image, drawn as 2 of /3. An image page asks for
 * portrait, and swiping back to the video page lifts that lock to unspecified.
 */
package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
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
    /**
     * Kept for tearDown.
     */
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
        // The index text is set after setup, so the wait is for it to reach 2, which is pager
        // position 1 plus one.
        Await.until(() -> "2".contentEquals(((TextView) activity.findViewById(R.id.FULLSCREEN_INDEX)).getText()));
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.FULLSCREEN_PAGER)).getCurrentItem());
        // The total counts videos and images together: 1 video plus 2 images gives /3.
        assertEquals("/3", ((TextView) activity.findViewById(R.id.FULLSCREEN_TOTAL)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        ViewPager2 pager = activity.findViewById(R.id.FULLSCREEN_PAGER);
        // A drag of half the pager's width in positive x is enough for the pager to settle on the
        // previous page.
        Finger.swipe(pager, pager.getWidth() / 2f, 0); // back to the video, a page to the left
        Await.ticking(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.FULLSCREEN_INDEX)).getText())); // frames scroll the page in
        assertEquals(0, pager.getCurrentItem());
        // The orientation check depends on the page change, so it has to come after the index
        // reaches 1.
        assertEquals("a video page may turn", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
