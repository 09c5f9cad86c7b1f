/*
 * Tests the follow-up comment screen and the my-comments list against a local shop server. setUp
 * resets the server, signs in, and replaces the server's personComments with one existing comment
 * on order S5100003, so there is an earlier comment to follow up. The first test builds the
 * follow-up intent from the server's own order record, types a follow-up, commits and checks that
 * it was appended to that comment. The second opens my comments once, then reopens the screen
 * while the server holds the list request on a latch, and checks that no row shows before the
 * empty answer arrives.
 */
package cn.velveren.app.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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

/** A follow-up comment on the apples of the finished order S5100003, already commented once, opened as the order list opens it; my comments, where it shows. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CommentAdditionTest {
    private ShopServer server;
    /**
     * Wildcard type because the two tests build different activities into it.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        JsonArray comments = new JsonArray();
        // The seeded comment has hasAgainComment false and an empty againCommentDtoList, the
        // starting state that the first test expects to grow to one follow-up.
        comments.add(JsonParser.parseString("{\"orderNo\": \"S5100003\", \"spuId\": \"1003\", \"storeId\": 0, \"uid\": \"10001\", \"commentContent\": \"Crisp and sweet\","
                + " \"commentScore\": 4, \"commentTime\": 1698100000000, \"productName\": \"Apples\", \"productImage\": \"\", \"commentImageUrls\": [],"
                + " \"hasAgainComment\": false, \"againCommentDtoList\": [], \"isAutoComment\": false, \"isGoodComment\": true}"));
        // JsonObject.add replaces any personComments member the reset left in place.
        server.data().add("personComments", comments);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void aFollowUpIsAddedToTheFirstComment() throws InterruptedException {
        JsonObject order = null;
        // Finds the order by number; order stays null if S5100003 is not in the seed, and building
        // the intent then fails.
        for (var e : server.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals("S5100003")) order = e.getAsJsonObject();
        }
        // The order items go in as a JSON string, alongside the order's create time, number and
        // store id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAdditionActivity.class)
                .putExtra("ORDER_ITEM_VOS_PARAMS", order.getAsJsonArray("orderItemVOs").toString())
                .putExtra("ORDER_CREATE_TIME", order.get("createTime").getAsLong())
                .putExtra("ORDER_NO", "S5100003")
                .putExtra("STORE_ID", 0);
        controller = Robolectric.buildActivity(CommentAdditionActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.comment_addition_recycler_view);
        // A one-element array lets the lambda hand back the row it found, since a lambda cannot
        // assign a captured local.
        View[] row = new View[1];
        // Waits until the first row exists and its edit field is bound, not just until the list
        // has a child.
        Await.until(() -> (row[0] = list.getChildAt(0)) != null && row[0].findViewById(R.id.comment_edit_text) != null);

        assertEquals("Apples", ((TextView) row[0].findViewById(R.id.comment_goods_name)).getText().toString());
        assertEquals("Crisp and sweet", ((TextView) row[0].findViewById(R.id.comment_content_text)).getText().toString());
        ((EditText) row[0].findViewById(R.id.comment_edit_text)).setText("Still fresh a week later");
        Finger.tap(controller.get().findViewById(R.id.comment_commit_btn));
        // The screen finishes once the commit has succeeded, so waiting on isFinishing means the
        // server call has returned.
        Await.until(() -> controller.get().isFinishing());

        JsonObject first = server.data().getAsJsonArray("personComments").get(0).getAsJsonObject();
        assertEquals(1, first.getAsJsonArray("againCommentDtoList").size());
        assertEquals("Still fresh a week later", first.getAsJsonArray("againCommentDtoList").get(0).getAsJsonObject().get("commentContent").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void myCommentsOpenedAgainShowNoRowOfTheEarlierScreenWhileTheirAnswerComes() throws InterruptedException {
        controller = Robolectric.buildActivity(CommentMineActivity.class).setup();
        assertEquals("Apples", Await.drawn(() -> controller.get().<TextView>findViewById(R.id.comment_mine_product_name)).getText().toString());
        // The first screen is destroyed so that only the reopened screen's views can be found
        // afterwards.
        controller.pause().stop().destroy();
        CountDownLatch answer = new CountDownLatch(1);
        // Replaces the list endpoint: each request blocks up to 15 seconds on the latch and then
        // gets an empty pageList, keeping the request pending while the view is checked.
        server.on("POST", "/api/v1/sams/comment/goodscomment/getPersonCommentList", r -> {
            answer.await(15, TimeUnit.SECONDS);
            return "{\"success\": true, \"code\": \"Success\", \"data\": {\"pageList\": []}}";
        });
        controller = Robolectric.buildActivity(CommentMineActivity.class).setup();
        // Runs all pending main-thread work, so anything the new screen would draw before the
        // answer is drawn before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View row = controller.get().findViewById(R.id.comment_mine_product_name);
        // Released only after the lookup, so the row check happens while the request is still
        // pending.
        answer.countDown();
        // The empty answer brings up the no-data view; waiting for it ends the held request before
        // tearDown runs.
        Await.until(() -> controller.get().findViewById(R.id.loading_no_data_tv) != null);
        assertNull(row);
    }
}
