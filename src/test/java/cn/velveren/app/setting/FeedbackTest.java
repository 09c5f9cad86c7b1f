package cn.velveren.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.setting.feedback.FeedbackActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The feedback screen: a signed-in user's feedback reaches the server; the phone must have 11 digits. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private ShopServer server;
    private ActivityController<FeedbackActivity> controller;

    @Before
    public void online() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void signedInFeedbackReachesTheServerWithTheStoredPhone() throws InterruptedException {
        Member.signIn();
        controller = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        FeedbackActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.feedback_et_phone);
        assertFalse(phone.isEnabled());
        assertEquals("13800000000", phone.getText().toString());
        // The add-photo slot shows its placeholder where a finger adds a photo.
        com.facebook.drawee.view.SimpleDraweeView add = activity.findViewById(R.id.vReportAddImage);
        assertTrue(add.getHierarchy().hasPlaceholderImage() && add.isShown() && add.getWidth() > 0);

        ((EditText) activity.findViewById(R.id.feedback_input_et)).setText("late delivery");
        assertEquals("13/200", ((TextView) activity.findViewById(R.id.feedback_word_count)).getText().toString());
        Finger.tap(activity.findViewById(R.id.feedback_submit));
        JsonArray feedbacks = server.data().getAsJsonArray("feedbacks");
        Await.until(() -> feedbacks.size() == 1 && activity.isFinishing());
        JsonObject sent = feedbacks.get(0).getAsJsonObject();
        assertEquals("late delivery", sent.get("feedbackContent").getAsString());
        assertEquals("13800000000", sent.get("mobile").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitWaitsForAnElevenDigitPhone() {
        controller = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        FeedbackActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.feedback_input_et)).setText("late delivery");
        EditText phone = activity.findViewById(R.id.feedback_et_phone);
        phone.setText("1380000000");
        assertFalse(activity.findViewById(R.id.feedback_submit).isEnabled());
        phone.setText("13800000000");
        assertTrue(activity.findViewById(R.id.feedback_submit).isEnabled());
    }
}
