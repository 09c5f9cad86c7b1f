/*
 * Drives FeedbackActivity under Robolectric against a freshly reset ShopServer and reads the sent
 * feedback back from the server's mivilorClub.feedbacks array. One test checks the
 * remaining-character counter, the trimming of the text, the type that is sent, and that the
 * screen finishes after a successful send. The other checks that empty text and text over 500
 * characters are refused with toasts, that nothing reaches the server, and that the screen stays
 * open.
 */
package com.mivilor.main.sam.myclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.gson.JsonArray;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.myclub.activity.FeedbackActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Generation M's my club screens on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorClubTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
    }

    private JsonArray feedbacks() {
        // Re-read from server.data() on each call, so every assertion sees what the server holds
        // at that moment.
        return server.data().getAsJsonObject("mivilorClub").getAsJsonArray("feedbacks");
    }

    @Test
    public void feedbackIsSentTrimmedAndTheScreenCloses() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feed_back_et)).setText("  late delivery  ");
        // Idling the main looper lets the text change reach the counter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The 17-character text with its spaces is counted as its 13 trimmed characters: 500 - 13
        // = 487.
        assertEquals("487", ((TextView) activity.findViewById(R.id.feedback_num)).getText().toString());
        Finger.tap(activity.findViewById(R.id.feed_back_submit));
        Await.ticking(activity::isFinishing);
        // The wait above polls for finishing, and this assert confirms it ended because the screen
        // finished and not because it gave up.
        assertTrue(activity.isFinishing());
        assertEquals(1, feedbacks().size());
        assertEquals("late delivery", feedbacks().get(0).getAsJsonObject().get("content").getAsString());
        // The server keeps the type exactly as sent, and this screen sends 7.
        assertEquals("7", feedbacks().get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void emptyOrOverlongFeedbackIsNotSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.feed_back_et);
        content.setText("");
        Finger.tap(activity.findViewById(R.id.feed_back_submit));
        assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText(new String(new char[501]).replace('\0', 'x'));
        // 501 characters leave 500 - 501 = -1 on the counter, read here without idling the looper.
        assertEquals("-1", ((TextView) activity.findViewById(R.id.feedback_num)).getText().toString());
        Finger.tap(activity.findViewById(R.id.feed_back_submit));
        assertEquals("提交字数不能大于500", ShadowToast.getTextOfLatestToast());
        // Neither refused tap reached the server, and the screen is still open.
        assertEquals(0, feedbacks().size());
        assertTrue(!activity.isFinishing());
    }
}
