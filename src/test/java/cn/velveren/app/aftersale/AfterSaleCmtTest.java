/*
 * Exercises AfterSaleCmtActivity against a reset ShopServer: a star is tapped, the labels for that
 * score load into a RecyclerView, a label and some text are chosen, and Submit posts them. The
 * first test reads the stored comment back from the server's data, and the second makes the POST
 * handler throw and expects an error toast. The activity controller is kept in a field so that
 * teardown can destroy the screen.
 */
package cn.velveren.app.aftersale;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.comment.views.MRatingBar;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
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
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** The after-sale survey, whose requests go to the developers' mock server: here the stand-in, by the setting shop.mockUrl. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AfterSaleCmtTest {
    private ShopServer server;
    /**
     * Null until a test builds the screen, so teardown only closes a screen that exists.
     */
    private ActivityController<AfterSaleCmtActivity> screen;

    @Before
    public void serve() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void aScoreWithLabelsAndTextReachesTheServer() throws InterruptedException {
        screen = Robolectric.buildActivity(AfterSaleCmtActivity.class).setup();
        AfterSaleCmtActivity activity = screen.get();
        RecyclerView labels = activity.findViewById(R.id.rv_after_sale_labels);
        MRatingBar stars = activity.findViewById(R.id.rb_after_sale);
        // A delta of 0 demands an alpha of exactly 0.5.
        assertEquals("Submit shows, dimmed, before a star is given", 0.5f, activity.findViewById(R.id.btn_commit).getAlpha(), 0f);
        // Child 3 of the rating bar is the fourth star, which is why starNum is expected to be 4.
        Finger.tap(stars.getChildAt(3));
        // Waits until the adapter holds three labels and all three are laid out as children, since
        // the tap below needs child 1 to exist.
        Await.until(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 3 && labels.getChildCount() == 3);
        // Picks the second label, which the server is expected to record as label 2.
        Finger.tap(labels.getChildAt(1));
        ((EditText) activity.findViewById(R.id.after_sale_cmt_et)).setText("Refund came in a day");
        Finger.tap(activity.findViewById(R.id.btn_commit));
        // Waits until the server's data has gained the afterSaleComments key, which only a
        // received submission adds.
        Await.until(() -> server.data().has("afterSaleComments"));

        JsonObject comment = server.data().getAsJsonArray("afterSaleComments").get(0).getAsJsonObject();
        assertEquals(4, comment.get("starNum").getAsInt());
        assertEquals("Refund came in a day", comment.get("returnExplain").getAsString());
        JsonArray chosen = comment.getAsJsonArray("commentArray");
        assertEquals(1, chosen.size());
        assertEquals(2L, chosen.get(0).getAsLong());
    }

    @Test
    public void aSubmissionTheServerFailsIsTold() throws InterruptedException {
        // Makes the comment POST throw, so the submission fails.
        server.on("POST", "/app/mock/16/aftersale/comment", r -> {
            throw new IllegalStateException("down");
        });
        screen = Robolectric.buildActivity(AfterSaleCmtActivity.class).setup();
        AfterSaleCmtActivity activity = screen.get();
        RecyclerView labels = activity.findViewById(R.id.rv_after_sale_labels);
        // Child 4 is the fifth star, and this test submits without choosing a label or typing any
        // text.
        Finger.tap(((MRatingBar) activity.findViewById(R.id.rb_after_sale)).getChildAt(4));
        Await.until(() -> labels.getAdapter() != null && labels.getChildCount() == 3);
        Finger.tap(activity.findViewById(R.id.btn_commit));
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评论提交失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
