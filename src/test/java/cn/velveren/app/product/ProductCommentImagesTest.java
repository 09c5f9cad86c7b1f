/*
 * Opens ProductCommentImagesActivity straight from an intent that carries two image URLs and a
 * start index, then checks which page the pager shows and the 1-based position and total drawn
 * beside it. The three cases pin down the index rule: an index within the list opens that page,
 * and an index at or past the list's size falls back to the first page.
 */
package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import cn.velveren.app.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import java.util.ArrayList;
import java.util.Arrays;
import stubserver.ShopServer;

/** A comment's images open full screen (ProductCommentImagesActivity) at the tapped one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProductCommentImagesTest {
    /**
     * Kept for close; each test sets it through images.
     */
    private ActivityController<?> controller;

    @BeforeClass
    public static void server() {
        ShopServer.start().reset();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds the intent as a comment row would: a list of two URLs plus the index to start at.
     */
    private ProductCommentImagesActivity images(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCommentImagesActivity.class)
                .putStringArrayListExtra(ProductCommentImagesActivity.IMAGES_ARRAYLIST_PARAM,
                        new ArrayList<>(Arrays.asList("https://img.invalid/a.png", "https://img.invalid/b.png")))
                .putExtra(ProductCommentImagesActivity.SHOW_IMG_INDEX, index);
        controller = Robolectric.buildActivity(ProductCommentImagesActivity.class, intent).setup();
        return (ProductCommentImagesActivity) controller.get();
    }

    @Test
    public void theImagesOpenAtTheTappedOne() {
        ProductCommentImagesActivity activity = images(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.COMMENT_IMAGES_PAGER)).getCurrentItem());
        // The drawn index is the pager position plus one, so page 1 shows as 2, next to a total of
        // /2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.COMMENT_IMAGES_INDEX)).getText().toString());
        assertEquals("/2", ((TextView) activity.findViewById(R.id.COMMENT_IMAGES_TOTAL)).getText().toString());
    }

    @Test
    public void anIndexPastTheImagesOpensTheFirst() {
        // Index 5 with two images is out of range, so the pager starts at 0 and shows 1.
        ProductCommentImagesActivity activity = images(5);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.COMMENT_IMAGES_PAGER)).getCurrentItem());
        assertEquals("1", ((TextView) activity.findViewById(R.id.COMMENT_IMAGES_INDEX)).getText().toString());
    }

    @Test
    public void anIndexOnePastTheLastImageOpensTheFirst() {
        // Index 2 equals the list size, the first index past the end, and it still falls back to
        // page 0 rather than to the last page.
        ProductCommentImagesActivity activity = images(2);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.COMMENT_IMAGES_PAGER)).getCurrentItem());
        assertEquals("1", ((TextView) activity.findViewById(R.id.COMMENT_IMAGES_INDEX)).getText().toString());
    }
}
