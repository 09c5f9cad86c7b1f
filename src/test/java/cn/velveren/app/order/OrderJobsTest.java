/*
 * Drives three screens against a ShopServer that is reset before each test: the invoice request
 * form, the follow-up comment screen and the invoice check screen. Each test starts an activity
 * with its intent extras and acts through Finger. It waits with Await until the screen finishes or
 * a view appears, then reads what the server stored through stored or server.data(). Tests can
 * also seed that data directly, and one test replaces a server route with on to capture the
 * request body the screen sends.
 */
package cn.velveren.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.invoice.InvoiceCheckActivity;
import cn.velveren.app.invoice.InvoiceRequestActivity;
import cn.velveren.app.comment.CmtMineAdditionActivity;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ShopServer;

/** The order jobs on the stand-in server's orders: the invoice, its check, a follow-up comment. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private ShopServer server;

    @Before
    public void online() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    /**
     * Linear search of the server's orders by number. It returns null when none matches, and the
     * caller's next get then throws.
     */
    private JsonObject stored(String orderNo) {
        for (var e : server.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void invoiceRequestKeepsTheCompanyTitleOnThePaidOrder() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceRequestActivity.class)
                .putExtra(InvoiceRequestActivity.ORDER_NO_PARAM, "S5100002");
        InvoiceRequestActivity activity = Robolectric.buildActivity(InvoiceRequestActivity.class, intent).setup().get();
        // Switches the form to a company title before filling the name and tax number that the
        // server must keep.
        Finger.tap(activity.findViewById(R.id.invoice_company_checkbox));
        ((EditText) activity.findViewById(R.id.invoice_company_name_et)).setText("Velveren Ltd");
        ((EditText) activity.findViewById(R.id.invoice_taxnumber_et)).setText("91310000");
        // This first confirm comes before the notice box is ticked, and the screen stays open,
        // which shows the form is refused until the notice is accepted.
        Finger.tap(activity.findViewById(R.id.invoice_request_confirm_btn));
        assertFalse(activity.isFinishing());
        Finger.tap(activity.findViewById(R.id.invoice_notice_checkbox));
        // Without moving the clock on, the second tap would fall inside the button's window and be
        // dropped, and the activity would never finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); // the button takes taps 1.5 s apart
        Finger.tap(activity.findViewById(R.id.invoice_request_confirm_btn));
        Await.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The stored invoice keeps the typed name and tax number. The company title is stored as
        // titleType 2, the value the check test seeds to get the company label.
        assertEquals("Velveren Ltd", stored("S5100002").getAsJsonObject("invoice").get("buyerName").getAsString());
        assertEquals("91310000", stored("S5100002").getAsJsonObject("invoice").get("buyerTaxNo").getAsString());
        assertEquals(2, stored("S5100002").getAsJsonObject("invoice").get("titleType").getAsInt());
    }

    @Test
    public void aFollowUpIsAddedToTheFirstCommentAndAnEmptyOneIsNot() throws InterruptedException {
        // A first comment with an empty follow-up list is built once. The same object is stored as
        // the server's only personComments entry and passed to the screen as a JSON string.
        JsonObject first = JsonParser.parseString("{\"orderNo\": \"S5100002\", \"spuId\": \"1002\", \"storeId\": 1, \"uid\": \"u1\","
                + " \"productName\": \"Bread\", \"commentContent\": \"Fresh\", \"commentScore\": 5, \"isAutoComment\": false,"
                + " \"againCommentDtoList\": []}").getAsJsonObject();
        JsonArray kept = new JsonArray();
        kept.add(first);
        // JsonObject.add replaces any personComments array already in the data, so this comment is
        // the first and only one.
        server.data().add("personComments", kept);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmtMineAdditionActivity.class)
                .putExtra(CmtMineAdditionActivity.COMMENT_ITEM_PARAM, first.toString());
        CmtMineAdditionActivity activity = Robolectric.buildActivity(CmtMineAdditionActivity.class, intent).setup().get();
        assertEquals("Bread", ((TextView) activity.findViewById(R.id.comment_superaddition_product_name_tv)).getText().toString());
        Await.until(() -> activity.findViewById(R.id.comment_commit_btn).isShown()); // the notes load first
        // A commit with the text box still empty; after idling, the screen is still open, so an
        // empty follow-up is not sent.
        Finger.tap(activity.findViewById(R.id.comment_commit_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.comment_superaddition_et)).setText("Still fresh");
        Finger.tap(activity.findViewById(R.id.comment_commit_btn));
        Await.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The follow-up is appended to the stored comment's againCommentDtoList, which grows from
        // zero to exactly one entry.
        JsonArray again = server.data().getAsJsonArray("personComments").get(0).getAsJsonObject().getAsJsonArray("againCommentDtoList");
        assertEquals(1, again.size());
        assertEquals("Still fresh", again.get(0).getAsJsonObject().get("commentContent").getAsString());
    }

    @Test
    public void aFollowUpIsSentWithTheExtraNumberItsScreenGives() throws InterruptedException {
        // A one-element array lets the handler lambda store the request body, since a lambda can
        // only capture effectively final variables.
        JsonObject[] sent = new JsonObject[1];
        // Replaces the server's handling of this path: the body is kept for the assertion, and a
        // success reply lets the screen finish.
        server.on("POST", "/api/v1/sams/comment/goodscomment/addGoodsComments", r -> {
            sent[0] = r.json();
            return "{\"success\": true, \"code\": \"Success\"}";
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmtMineAdditionActivity.class).putExtra(CmtMineAdditionActivity.COMMENT_ITEM_PARAM,
                "{\"orderNo\": \"S5100002\", \"spuId\": \"1002\", \"storeId\": 1, \"productName\": \"Bread\", \"commentScore\": 5, \"isAutoComment\": false}");
        CmtMineAdditionActivity activity = Robolectric.buildActivity(CmtMineAdditionActivity.class, intent).setup().get();
        Await.until(() -> activity.findViewById(R.id.comment_commit_btn).isShown());
        ((EditText) activity.findViewById(R.id.comment_superaddition_et)).setText("Still fresh");
        Finger.tap(activity.findViewById(R.id.comment_commit_btn));
        Await.until(activity::isFinishing);
        // The body must carry extraNo 8888 even though the intent gave none, so the screen itself
        // supplies that value.
        assertEquals(8888, sent[0].get("extraNo").getAsLong());
    }

    @Test
    public void invoiceCheckShowsTheRequestedCompanyInvoiceOnceRetried() throws InterruptedException {
        // Opens the check screen for the paid order with order status 40 passed in the extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceCheckActivity.class)
                .putExtra(InvoiceCheckActivity.ORDER_NO, "S5100002").putExtra(InvoiceCheckActivity.ORDER_STATUS, 40);
        InvoiceCheckActivity activity = Robolectric.buildActivity(InvoiceCheckActivity.class, intent).setup().get();
        // No invoice yet: the error page with its retry stands in the invoice's place.
        Await.until(() -> activity.findViewById(R.id.loading_common_error_refresh_btn) != null);
        // While the error page is up, the invoice status line is not visible.
        TextView status = activity.findViewById(R.id.tv_invoice_status);
        assertFalse(status.isShown());
        // The invoice is seeded only after the first load has failed, so only the retry can find
        // it. Its status 20 should show as the invoice_state_20 string.
        stored("S5100002").add("invoice", JsonParser.parseString("{\"buyerName\": \"Velveren Ltd\", \"buyerTaxNo\": \"91310000\","
                + " \"titleType\": 2, \"invoiceType\": 5, \"status\": 20}"));
        Finger.tap(activity.findViewById(R.id.loading_common_error_refresh_btn));
        // Waits for text and visibility together, because the status view may be laid out before
        // it is filled.
        Await.until(() -> status.getText().length() > 0 && status.isShown());
        assertEquals(activity.getString(R.string.invoice_state_20), status.getText().toString());
        assertEquals("91310000", ((TextView) activity.findViewById(R.id.tv_invoice_title_id)).getText().toString());
        assertEquals(activity.getString(R.string.invoice_company), ((TextView) activity.findViewById(R.id.tv_invoice_title_type)).getText().toString());
        // No controller was kept for this activity, so it is finished directly.
        activity.finish();
    }
}
