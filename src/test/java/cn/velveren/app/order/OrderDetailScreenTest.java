package cn.velveren.app.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.velveren.app.order.front.OrderDetailActivity;
import cn.velveren.app.testing.Await;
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

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        texts(controller.get().getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void theDetailShowsTheServersOrderWithItsGoodsAndAmount() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("ORDER_GO_ORDERNO", "S5100002");
        controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        Await.until(() -> shown().contains("S5100002"));
        List<String> shown = shown();
        assertTrue(shown.toString(), shown.contains("Finished"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Bread")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("25.90")));
    }
}
