/*
 * Starts CommentPicAvtivity with an explicit intent that carries a list of picture URLs and a
 * starting index, and checks the page counter, the volume-down key and the left button. The URLs
 * are built on ShopServer's base URL. The controller is paused, stopped and destroyed at the end.
 */
package com.mivilor.main.sam.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.velveren.app.testing.Finger;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.detail.comment.CommentPicAvtivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's comment pictures, opened as a comment's picture opens them: the counter follows the pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCommentPicTest {

    @Before
    public void setUp() {
        // Server data is reset before the test.
        ShopServer.start().reset();
    }

    @Test
    public void picturesOpenAtTheTappedOneAndPageOnWithTheVolumeKey() {
        // The three picture URLs are built on this base URL.
        String base = ShopServer.start().baseUrl();
        // img_index counts from zero, so 1 picks the second of the three URLs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPicAvtivity.class)
                .putExtra("img_index", 1)
                .putStringArrayListExtra("img_urls", new ArrayList<>(Arrays.asList(base + "/a.png", base + "/b.png", base + "/c.png")));
        ActivityController<CommentPicAvtivity> controller = Robolectric.buildActivity(CommentPicAvtivity.class, intent).setup();
        CommentPicAvtivity pictures = controller.get();
        TextView counter = (TextView) pictures.findViewById(R.id.right_btn);
        // The counter reads index + 1 over the count: 1 + 1 = 2 of 3.
        assertEquals("2/3", counter.getText().toString());
        pictures.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Idling the main looper runs the page change the key posted before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Volume down moves one page on, from 2 to 3 of 3.
        assertEquals("3/3", counter.getText().toString());
        Finger.tap(pictures.findViewById(R.id.left_btn));
        // A tap on left_btn finishes the screen.
        assertTrue(pictures.isFinishing());
        controller.pause().stop().destroy();
    }
}
