/*
 * Drives OrderMainActivity and OrderSearchActivity against a ShopServer that is reset before each
 * test. Tests find a tab's fragment by its "name" argument, dig its PullToRefreshRecyclerView out
 * of the fragment's view, and wait until rows are bound before reading their texts. One test first
 * creates an unpaid order over HTTP, as settling the cart does. The two buy-again tests share
 * buyAgain, which opens the All tab, taps the row's button and returns the dialog. Whichever
 * controller a test stores is destroyed in tearDown.
 */
package cn.velveren.app.order.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.order.model.OrderItemBean;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.android.material.tabs.TabLayout;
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
    /**
     * Typed with a wildcard so one field can hold either screen. Tests store it as soon as it is
     * built, so tearDown destroys it even when an assertion fails later.
     */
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
        // The path has no leading slash, so it relies on baseUrl ending in one.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/sams/trade/settlement/commitPay").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body is an empty JSON object. Closing the output stream here ends the body before
        // the response code is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        // Asserting 200 makes sure the order exists before any screen loads; closing the input
        // stream then releases the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * Keeps the list's order, so the List.of comparisons also check the sequence of orders.
     */
    private static List<String> orderNos(List<OrderItemBean> orders) {
        List<String> nos = new ArrayList<>();
        for (OrderItemBean o : orders) nos.add(o.getOrderNo());
        return nos;
    }

    /** The texts of the list's rows' views of that id. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached rows are children, that is rows that are bound and on screen. Rows without
        // a view of that id are skipped, so the size counts only rows that have one.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The list of a fragment's screen (its LoadingView holds it). */
    private static PullToRefreshRecyclerView listIn(View view) {
        // Depth-first: it returns the first list found, or null when the subtree has none.
        if (view instanceof PullToRefreshRecyclerView) return (PullToRefreshRecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PullToRefreshRecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theUnpaidTabShowsTheUnpaidOrdersTheCartsAmongThem() throws Exception {
        // The cart's order is made before the screen opens, so the unpaid tab's first load already
        // includes it.
        orderFromTheCart();
        ActivityController<OrderMainActivity> main = Robolectric.buildActivity(OrderMainActivity.class).setup();
        controller = main;
        OrderMainActivity screen = main.get();
        TabLayout tabs = screen.findViewById(R.id.order_main_tab);
        TabLayout.Tab unpaidTab = null;
        // The tab is found by comparing its text with the string resource. If no tab matches,
        // unpaidTab stays null and the tap throws.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (screen.getString(R.string.order_unpaid_tab).contentEquals(tabs.getTabAt(i).getText())) unpaidTab = tabs.getTabAt(i);
        }
        Finger.tap(unpaidTab.view);
        OrderMainOnlineFragment[] unpaid = new OrderMainOnlineFragment[1];
        // The tab fragments are looked up again on every poll. The wait lasts until the fragment
        // exists and its data list holds exactly two orders.
        Await.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderMainOnlineFragment && "Unpaid".equals(f.getArguments().getString("name"))) {
                    unpaid[0] = (OrderMainOnlineFragment) f;
                }
            }
            return unpaid[0] != null && unpaid[0].getOrderItemList().size() == 2;
        });
        assertNotNull(unpaid[0]);
        // The cart's new order P4100001 comes before the seeded S5100001.
        assertEquals(List.of("P4100001", "S5100001"), orderNos(unpaid[0].getOrderItemList()));
        RecyclerView list = listIn(unpaid[0].requireView()).getRefreshableView();
        // The data list fills before its rows are bound, so this waits separately for two rows
        // that show the later-state button.
        Await.until(() -> texts(list, R.id.order_main_item_tv_one_later_state).size() == 2);
        String pay = RuntimeEnvironment.getApplication().getString(R.string.order_detail_gopay);
        // Both unpaid rows offer the go-pay action on that button.
        assertEquals(List.of(pay, pay), texts(list, R.id.order_main_item_tv_one_later_state));

        // The in-store orders take the tabs' place, and the online ones come back.
        Finger.tap(screen.findViewById(R.id.order_main_type_store_tv));
        // Switching to in-store orders shows the store pager and hides the tabs; switching back to
        // online orders shows the tabs again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_main_view_pager_store).getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());
        Finger.tap(screen.findViewById(R.id.order_main_type_net_tv));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The search icon starts OrderSearchActivity, and the back arrow finishes the list screen.
        Finger.tap(screen.findViewById(R.id.order_main_search_iv));
        assertEquals(OrderSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(screen.findViewById(R.id.order_main_back_iv));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theToReviewTabListsTheFinishedOrderNotYetReviewed() throws Exception {
        ActivityController<OrderMainActivity> main = Robolectric.buildActivity(OrderMainActivity.class).setup();
        controller = main;
        OrderMainActivity screen = main.get();
        TabLayout tabs = screen.findViewById(R.id.order_main_tab);
        // This tab is matched by its literal English text, not by a string resource.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("To review".contentEquals(tabs.getTabAt(i).getText())) Finger.tap(tabs.getTabAt(i).view);
        }
        OrderMainOnlineFragment[] toReview = new OrderMainOnlineFragment[1];
        Await.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderMainOnlineFragment && "To review".equals(f.getArguments().getString("name"))) {
                    toReview[0] = (OrderMainOnlineFragment) f;
                }
            }
            // getView is null until the fragment is created, so it is checked before the list is
            // searched for bound rows with a state text.
            return toReview[0] != null && toReview[0].getView() != null
                    && texts(listIn(toReview[0].requireView()).getRefreshableView(), R.id.order_main_item_tv_one_state).size() > 0;
        });
        // Only the finished order S5100003 waits for a review, and its row reads Completed.
        assertEquals(List.of("S5100003"), orderNos(toReview[0].getOrderItemList()));
        assertEquals(List.of("Completed"), texts(listIn(toReview[0].requireView()).getRefreshableView(), R.id.order_main_item_tv_one_state));
    }

    @Test
    public void aSearchShowsTheOrdersOfItsKey() throws Exception {
        ActivityController<OrderSearchActivity> search = Robolectric.buildActivity(OrderSearchActivity.class).setup();
        controller = search;
        EditText box = search.get().findViewById(R.id.order_search_et);
        box.setText("Skimmed");
        // Sending the search action is what the keyboard's search key does; typing alone does not
        // start the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = ((PullToRefreshRecyclerView) search.get().findViewById(R.id.order_search_result)).getRefreshableView();
        Await.until(() -> texts(list, R.id.order_main_item_tv_one_state).size() > 0);
        assertEquals(View.VISIBLE, search.get().findViewById(R.id.order_search_result).getVisibility());
        // The key matches only one order, and its row shows To receive.
        assertEquals(List.of("To receive"), texts(list, R.id.order_main_item_tv_one_state));
        // Tapping a row's state text starts OrderDetailActivity.
        Finger.tap(list.findViewById(R.id.order_main_item_tv_one_state));
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(search.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean shows(View view, String text) {
        // Unlike the contains checks in the other files, this needs the whole text to equal the
        // given one, so an order number matches only a view that reads exactly that number.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** My orders, all of them: the buy-again button of the order's row tapped, the dialog it opens. */
    private DialogFragment buyAgain(String orderNo) throws InterruptedException {
        ActivityController<OrderMainActivity> main = Robolectric.buildActivity(OrderMainActivity.class).setup();
        controller = main;
        Fragment[] all = new Fragment[1];
        // Waits until the All tab's fragment exists and has a view, because the pager creates
        // fragments after setup returns.
        Await.until(() -> {
            for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderMainOnlineFragment && "All".equals(f.getArguments().getString("name"))) all[0] = f;
            }
            return all[0] != null && all[0].getView() != null;
        });
        RecyclerView list = listIn(all[0].requireView()).getRefreshableView();
        View[] row = new View[1];
        // Scans the bound rows on every poll, and the last matching row wins. The wait lasts until
        // that row's action button is shown.
        Await.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), orderNo)) row[0] = list.getChildAt(i);
            }
            return row[0] != null && row[0].findViewById(R.id.order_main_item_tv_one_later_state).isShown();
        });
        TextView button = row[0].findViewById(R.id.order_main_item_tv_one_later_state);
        // A row in the All tab offers buy again on the same view that shows go-pay in the unpaid
        // tab.
        assertEquals(main.get().getString(R.string.order_detail_buy_again), button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the button takes taps 200 ms apart, from the clock's start
        Finger.tap(button);
        DialogFragment[] dialog = new DialogFragment[1];
        // The assignment inside the condition keeps the fragment found. The wait lasts until the
        // fragment is added, its Dialog exists and the out-of-stock list has an adapter, which
        // marks the goods as sorted.
        Await.until(() -> (dialog[0] = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("AgainBuyDialog")) != null
                && dialog[0].getDialog() != null
                && ((RecyclerView) dialog[0].getDialog().findViewById(R.id.order_dialog_again_buy_rv_exception)).getAdapter() != null);
        return dialog[0];
    }

    @Test
    public void buyAgainOnACompletedOrderShowsItsGoodsOutOfStockApart() throws Exception {
        // Every item of S5100003 is out of stock: nothing is in the normal list and one item is in
        // the exception list.
        DialogFragment dialog = buyAgain("S5100003");
        RecyclerView inStock = dialog.getDialog().findViewById(R.id.order_dialog_again_buy_rv_normal);
        RecyclerView outOfStock = dialog.getDialog().findViewById(R.id.order_dialog_again_buy_rv_exception);
        assertEquals(0, inStock.getAdapter().getItemCount());
        assertEquals(1, outOfStock.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, outOfStock.getVisibility());
        assertEquals("nothing to buy again, so no confirm bar", View.GONE, dialog.getDialog().findViewById(R.id.order_dialog_again_buy_fl_bottom).getVisibility());
        // With nothing to buy, the select-all view shows the order_no_normal_hint text instead.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_no_normal_hint),
                ((TextView) dialog.getDialog().findViewById(R.id.order_dialog_again_buy_cb_all)).getText().toString());
    }

    @Test
    public void buyAgainPutsTheOrdersGoodsInTheCartOfTheirStore() throws Exception {
        DialogFragment dialog = buyAgain("S5100002");
        // Waits for the one in-stock row to be bound before the layout check reads positions.
        Await.until(() -> ((RecyclerView) dialog.getDialog().findViewById(R.id.order_dialog_again_buy_rv_normal)).getChildCount() == 1);
        // The right edge of select-all must not pass the confirm button's left edge.
        assertTrue("select all and Buy again lie side by side", dialog.getDialog().findViewById(R.id.order_dialog_again_buy_cb_all).getRight()
                <= dialog.getDialog().findViewById(R.id.order_dialog_again_buy_tv_confirm).getLeft());
        // Selecting all and confirming sends the goods to the server's cart.
        Finger.tap(dialog.getDialog().findViewById(R.id.order_dialog_again_buy_cb_all));
        Finger.tap(dialog.getDialog().findViewById(R.id.order_dialog_again_buy_tv_confirm));
        // Matches against the cart's compact JSON text, where the key and the number sit side by
        // side.
        Await.until(() -> server.data().getAsJsonArray("cart").toString().contains("\"spuId\":1002"));
        boolean inCart = false;
        for (var line : server.data().getAsJsonArray("cart")) {
            // Each cart line is tested, and |= keeps any match: the goods must be in the cart
            // under store 6758. The latest toast text is the failure message.
            inCart |= line.getAsJsonObject().get("spuId").getAsLong() == 1002 && line.getAsJsonObject().get("storeId").getAsLong() == 6758;
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), inCart);
    }
}
