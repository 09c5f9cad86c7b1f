/*
 * Tests the comment publishing screen with a local shop server that is reset before each test.
 * open() builds the screen's intent directly with one serialized OrderGoodsCommentData item, waits
 * for the row holding a rating bar and returns it; comments() reads what the server stored. One
 * test scores by tapping the fourth star, types text, commits, and checks the stored comment and
 * the screen's result. The other commits without a score and checks that a toast refuses it and
 * nothing is stored.
 */
package cn.velveren.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.comment.model.OrderGoodsCommentData;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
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

/** Publishing a goods comment on the stand-in server's finished order S5100003 (apples), opened as the order list opens it. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CommentPublishTest {
    private ShopServer server;
    private ActivityController<CommentPublishActivity> controller;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The screen with its goods row. */
    private View open() throws InterruptedException {
        // The goods list is passed as Gson JSON of a one-element list; its id 1003 and name
        // "Apples" are what the row and the stored comment are later compared to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPublishActivity.class)
                .putExtra("ORDER_ITEM_VOS_PARAMS", new Gson().toJson(List.of(new OrderGoodsCommentData(1003, "Apples", "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), false, "", -1))))
                .putExtra("ORDER_CREATE_TIME", 1698000000000L)
                .putExtra("ORDER_NO", "S5100003")
                .putExtra("STORE_ID", 1L);
        controller = Robolectric.buildActivity(CommentPublishActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.comment_publish_recycler_view);
        // A one-element array lets the lambda hand back the row it found.
        View[] row = new View[1];
        Await.until(() -> {
            // Only rows with a rating bar count; if several have one, the last is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.comment_publish_item_rating) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        assertEquals("Apples", ((TextView) row[0].findViewById(R.id.comment_publish_item_goods_name)).getText().toString());
        return row[0];
    }

    private JsonArray comments() {
        // personComments may be absent after a reset, so null becomes an empty array and size
        // checks read 0.
        JsonArray kept = server.data().getAsJsonArray("personComments");
        return kept == null ? new JsonArray() : kept;
    }

    @Test
    public void aScoreAndATextArePublishedForTheOrdersGoods() throws InterruptedException {
        View row = open();
        // Child index 3 is the fourth star, which is why the stored score is expected to be 4.
        Finger.tap(((ViewGroup) row.findViewById(R.id.comment_publish_item_rating)).getChildAt(3));
        ((EditText) row.findViewById(R.id.comment_publish_item_content)).setText("Crisp and sweet");
        Finger.tap(controller.get().findViewById(R.id.comment_commit_btn));
        // The screen finishes after a successful publish, so the server holds the comment once
        // this wait ends.
        Await.until(() -> controller.get().isFinishing());

        assertEquals(1, comments().size());
        JsonObject comment = comments().get(0).getAsJsonObject();
        assertEquals("S5100003", comment.get("orderNo").getAsString());
        // Compared as a string although the item was built with the int 1003.
        assertEquals("1003", comment.get("spuId").getAsString());
        assertEquals(4, comment.get("commentScore").getAsInt());
        assertEquals("Crisp and sweet", comment.get("commentContent").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The result intent carries the order number back to the caller.
        assertEquals("S5100003", shadowOf(controller.get()).getResultIntent().getStringExtra("ORDER_NO"));
    }

    @Test
    public void withoutAScoreNothingIsSent() throws InterruptedException {
        View row = open();
        ((EditText) row.findViewById(R.id.comment_publish_item_content)).setText("Crisp and sweet");
        Finger.tap(controller.get().findViewById(R.id.comment_commit_btn));
        // The message is read from resources, so the comparison follows whatever locale is active.
        String refusal = RuntimeEnvironment.getApplication().getString(R.string.comment_score_less_than_one);
        // The refusal comes as a toast; poll until the latest toast carries that text.
        Await.until(() -> refusal.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        assertEquals(refusal, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments().size());
        // A refused commit leaves the screen open.
        assertFalse(controller.get().isFinishing());
    }
}
