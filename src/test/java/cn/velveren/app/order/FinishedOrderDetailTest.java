/*
 * Opens the order detail screen for order S5100003 the same way the order list does, by passing
 * the order number in the ORDER_GO_ORDERNO extra. It runs against a freshly reset ShopServer and
 * waits for the loaded view tree before checking three things: the status line, the goods name and
 * the pay button's visibility. The controller is paused, stopped and destroyed at the end of the
 * test body, so a failed assertion skips that teardown.
 */
package cn.velveren.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.order.front.OrderDetailActivity;
import cn.velveren.app.testing.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The seed's finished order (S5100003, sourdough bread) opened as the order list opens it: its goods, and no pay button in its header. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FinishedOrderDetailTest {
    /**
     * Searches the view tree depth first and returns true at the first TextView whose text
     * contains the given text. The loop condition also requires a ViewGroup, so a leaf that does
     * not match ends its branch with false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theFinishedOrderShowsItsGoodsAndOffersNoPay() throws InterruptedException {
        // Resetting before waiting online puts the seed order back in its starting state, whatever
        // earlier tests changed on the shared server.
        ShopServer.start().reset();
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDER_GO_ORDERNO", "S5100003");
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        // The goods text and the status view both arrive after an asynchronous load. The next line
        // casts and reads statusText at once, so without this wait it could read a missing view.
        Await.until(() -> shows(root, "Sourdough Bread") && controller.get().findViewById(R.id.statusText) != null);
        assertEquals(controller.get().getString(R.string.order_finished),
                ((TextView) controller.get().findViewById(R.id.statusText)).getText().toString());
        assertTrue("the order's goods", shows(root, "Sourdough Bread"));
        // A finished order has its pay button set to GONE, not just hidden with INVISIBLE.
        assertEquals(View.GONE, controller.get().findViewById(R.id.payButton).getVisibility());
        controller.pause().stop().destroy();
    }
}
