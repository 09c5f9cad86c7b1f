/*
 * Checks the order detail screen against a ShopServer that is reset before each test. Each test
 * calls open with an order number, which waits until that number appears as a whole text in the
 * window. The test then reads rows, taps controls through Finger, or reads back the order the
 * server has stored. The controller field is shared by open and the @After close, so a screen is
 * torn down only when a test opened one.
 */
package cn.velveren.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.order.front.OrderLogisticsActivity;
import cn.velveren.app.order.front.dialog.OrderCancelDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import cn.velveren.app.order.front.OrderDetailActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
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
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import stubserver.ShopServer;

/** The order detail screen, opened as the order list opens it, shows the server's order in its rows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OrderDetailScreenTest {
    /**
     * Set only by open; it stays null in a test that opens no screen, and close skips teardown in
     * that case.
     */
    private ActivityController<OrderDetailActivity> controller;

    @Before
    public void serve() {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Appends the text of every TextView in depth-first order, a parent before its children.
     * Callers match either whole entries with contains, or substrings with a stream.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Walks the current window on every call, so each poll of an await sees the screen as it is at
     * that moment. It needs open to have run first, because controller is null before that.
     */
    private List<String> shown() {
        List<String> out = new ArrayList<>();
        texts(controller.get().getWindow().getDecorView(), out);
        return out;
    }

    private OrderDetailActivity open(String orderNo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("ORDER_GO_ORDERNO", orderNo);
        controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        // List.contains compares whole strings, so some TextView must read exactly the order
        // number. Waiting for it makes the later assertions see loaded data instead of the empty
        // layout.
        Await.until(() -> shown().contains(orderNo));
        return controller.get();
    }

    /**
     * Reads the server's live data on each call, so changes made by the app's requests are
     * visible. It returns null when no order has that number, and the caller's get on null then
     * throws.
     */
    private static JsonObject order(String orderNo) {
        for (JsonElement e : ShopServer.start().data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theDetailShowsTheServersOrderWithItsGoodsAndAmount() throws InterruptedException {
        open("S5100002");
        List<String> shown = shown();
        // The status must match a whole text exactly; the goods name and the amount are matched as
        // substrings, because they can sit inside longer texts.
        assertTrue(shown.toString(), shown.contains("To receive"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Skimmed Milk 1L")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("25.90")));
        // The title's back arrow finishes the activity itself, which isFinishing reports at once.
        Finger.tap(controller.get().findViewById(R.id.order_detail_title_return_iv));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anOrderThatMayStillBeCancelledIsCancelledFromItsDetailWithAReason() throws InterruptedException {
        OrderDetailActivity screen = open("S5100001");
        View cancel = screen.findViewById(R.id.order_detail_cancel_tv);
        // S5100001 offers both cancel and pay; both become GONE once the order is cancelled.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.payButton).getVisibility());
        Finger.tap(cancel);
        // The dialog is looked up by its class's simple name used as the fragment tag. It must
        // already be added when the tap returns; otherwise the cast yields null and requireView
        // throws.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(OrderCancelDialog.class.getSimpleName());
        RecyclerView reasons = dialog.requireView().findViewById(R.id.rv);
        // The reasons load asynchronously, and the test picks the second row (index 1). The server
        // is then expected to store "No longer needed" as the cancel reason.
        Await.until(() -> reasons.getChildCount() > 1);
        Finger.tap(reasons.getChildAt(1).findViewById(R.id.dialog_order_cancel_reason_layout));
        Finger.tap(dialog.requireView().findViewById(R.id.dialog_order_cancel_ok_tv));
        // Waits for both the status text and the hidden cancel button, because the screen updates
        // after the server's reply.
        Await.until(() -> shown().contains("Cancelled") && cancel.getVisibility() == View.GONE);
        // The server's stored status becomes 80 and keeps the chosen reason text.
        assertEquals(80, order("S5100001").get("orderStatus").getAsInt());
        assertEquals("No longer needed", order("S5100001").get("cancelReason").getAsString());
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals("a cancelled order offers no pay", View.GONE, screen.findViewById(R.id.payButton).getVisibility());
        // After the cancel, the screen sets RESULT_OK as its activity result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theParcelsRowOpensItsLogistics() throws InterruptedException {
        OrderDetailActivity screen = open("S5100002");
        // S5100002 cannot be cancelled from its detail, but its parcel row is present.
        assertEquals(View.GONE, screen.findViewById(R.id.order_detail_cancel_tv).getVisibility());
        Finger.tap(screen.findViewById(R.id.order_logistics_check_tv));
        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderLogisticsActivity.class.getName(), next.getComponent().getClassName());
        // The logistics screen receives the parcel's number under ORDER_LOGISTICS_NO.
        assertEquals("SF0001", next.getStringExtra(OrderLogisticsActivity.ORDER_LOGISTICS_NO));
    }

    @Test
    public void aDisneyTicketOrderShowsItsTicketsInTheDisneyRows() throws InterruptedException {
        // S5300001 is a ticket order; its single goods row shows the ticket name and a quantity of
        // x1.
        OrderDetailActivity screen = open("S5300001");
        TextView ticket = screen.findViewById(R.id.order_goods_name_tv);
        assertEquals("Park ticket", ticket.getText().toString());
        assertEquals("x1", ((TextView) screen.findViewById(R.id.order_goods_quantity_tv)).getText().toString());
    }
}
