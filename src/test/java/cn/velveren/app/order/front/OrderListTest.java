package cn.velveren.app.order.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.order.model.OrderItemBean;
import cn.velveren.app.testing.Await;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

/** The order list by state and the order search, on the stand-in server's orders and one the cart made. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private ShopServer server;
    private ActivityController<?> controller;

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

    /** The cart's selected goods become an unpaid order, as settling the cart does. */
    private void orderFromTheCart() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/sams/trade/settlement/commitPay").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static List<String> orderNos(List<OrderItemBean> orders) {
        List<String> nos = new ArrayList<>();
        for (OrderItemBean o : orders) nos.add(o.getOrderNo());
        return nos;
    }

    /** The texts of the list's rows' views of that id. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void theUnpaidTabShowsTheUnpaidOrdersTheCartsAmongThem() throws Exception {
        orderFromTheCart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMainActivity.class).putExtra("ORDER_GO_INDEX", 1);
        ActivityController<OrderMainActivity> main = Robolectric.buildActivity(OrderMainActivity.class, intent).setup();
        controller = main;
        OrderMainOnlineFragment[] unpaid = new OrderMainOnlineFragment[1];
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderMainOnlineFragment && "Unpaid".equals(f.getArguments().getString("name"))) {
                    unpaid[0] = (OrderMainOnlineFragment) f;
                }
            }
            return unpaid[0] != null && unpaid[0].getOrderItemList().size() == 2;
        });
        assertNotNull(unpaid[0]);
        assertEquals(List.of("P4100001", "S5100001"), orderNos(unpaid[0].getOrderItemList()));
        RecyclerView list = ((PullToRefreshRecyclerView) ((android.view.ViewGroup) unpaid[0].requireView()).getChildAt(0)).getRefreshableView();
        Await.until(() -> texts(list, R.id.order_main_item_tv_one_later_state).size() == 2);
        String pay = RuntimeEnvironment.getApplication().getString(R.string.order_detail_gopay);
        assertEquals(List.of(pay, pay), texts(list, R.id.order_main_item_tv_one_later_state));
    }

    @Test
    public void aSearchShowsTheOrdersOfItsKey() throws Exception {
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class).setup();
        controller = search;
        EditText box = search.get().findViewById(R.id.order_search_et);
        box.setText("Bread");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = ((PullToRefreshRecyclerView) search.get().findViewById(R.id.order_search_result)).getRefreshableView();
        Await.until(() -> texts(list, R.id.order_main_item_tv_one_state).size() > 0);
        assertEquals(View.VISIBLE, search.get().findViewById(R.id.order_search_result).getVisibility());
        assertEquals(List.of("To receive"), texts(list, R.id.order_main_item_tv_one_state));
    }

    @Test
    public void buyAgainOnACompletedOrderShowsItsGoodsOutOfStockApart() throws Exception {
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class).setup();
        controller = search;
        EditText box = search.get().findViewById(R.id.order_search_et);
        box.setText("Apples");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = ((PullToRefreshRecyclerView) search.get().findViewById(R.id.order_search_result)).getRefreshableView();
        Await.until(() -> texts(list, R.id.order_main_item_tv_one_later_state).size() > 0);
        TextView buyAgain = null;
        for (int i = 0; buyAgain == null; i++) buyAgain = list.getChildAt(i).findViewById(R.id.order_main_item_tv_one_later_state);
        assertEquals(search.get().getString(R.string.order_detail_buy_again), buyAgain.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the button takes taps 200 ms apart, from the clock's start
        buyAgain.performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        Await.until(() -> (dialog[0] = (DialogFragment) search.get().getSupportFragmentManager().findFragmentByTag("AgainBuyDialog")) != null
                && dialog[0].getDialog() != null
                && ((RecyclerView) dialog[0].getDialog().findViewById(R.id.order_dialog_again_buy_rv_exception)).getAdapter() != null);
        RecyclerView inStock = dialog[0].getDialog().findViewById(R.id.order_dialog_again_buy_rv_normal);
        RecyclerView outOfStock = dialog[0].getDialog().findViewById(R.id.order_dialog_again_buy_rv_exception);
        assertEquals(0, inStock.getAdapter().getItemCount());
        assertEquals(1, outOfStock.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, outOfStock.getVisibility());
        assertEquals(search.get().getString(R.string.order_no_normal_hint),
                ((TextView) dialog[0].getDialog().findViewById(R.id.order_dialog_again_buy_cb_all)).getText().toString());
    }
}
