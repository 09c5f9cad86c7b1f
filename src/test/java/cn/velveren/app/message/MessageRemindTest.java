/*
 * Exercises the message centre and its two reminder lists against the stub shop server with a
 * signed-in member. open builds each activity through setup and records its controller, so close
 * can destroy every screen a test opened. goods taps a category entry on the centre and checks
 * that the manifest resolves the resulting intent. It then opens the reminder screen from that
 * same intent, so the extras the centre chose reach it. rows polls a list until exactly the
 * expected number of rows holding a marker view are laid out. Tests then read titles, swipe and
 * tap, and check the server's JSON afterwards.
 */
package cn.velveren.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.product.ProductDetailsActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.widget.swiperecyclerview.SwipeMenuLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The message centre: unread counts, the latest messages, and the price-drop and arrival reminders the server keeps. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MessageRemindTest {
    private ShopServer server;
    /**
     * Controllers are kept in opening order. close walks all of them, so a test may open several
     * screens without any cleanup of its own.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signedIn() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen as the message centre's category entry opens it. */
    private MessageRemindGoodsActivity goods(int entry) {
        MessageRemindActivity centre = open(MessageRemindActivity.class, new Intent());
        Finger.tap(centre.findViewById(entry));
        // Robolectric only records a started activity without launching it, so the intent is read
        // back here and opened by hand.
        Intent next = shadowOf(centre).getNextStartedActivity();
        // queryIntentActivities with flags 0 must return exactly one match. The check fails if the
        // screen is absent from the manifest or if more than one activity answers the intent.
        assertEquals("the manifest declares the screen", 1, centre.getPackageManager().queryIntentActivities(next, 0).size());
        return open(MessageRemindGoodsActivity.class, next);
    }

    /** The list's rows (its header and footer left aside) that hold the given view, once there are count of them. */
    private List<View> rows(Activity screen, int list, int rowView, int count) throws InterruptedException {
        RecyclerView view = ((PullToRefreshRecyclerView) screen.findViewById(list)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        Await.until(() -> {
            // The list is cleared on each poll, so rows found in an earlier pass while the list
            // was still binding are not counted twice.
            rows.clear();
            for (int i = 0; i < view.getChildCount(); i++) {
                // Header and footer children lack the marker view, so only real rows are kept. For
                // example, a header, one reminder and a footer give a count of 1.
                if (view.getChildAt(i).findViewById(rowView) != null) rows.add(view.getChildAt(i));
            }
            // The check uses equality rather than at-least, so a list with more rows than expected
            // never ends the wait.
            return rows.size() == count;
        });
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.depreciate_title_tv)).getText().toString();
    }

    @Test
    public void theCentreShowsUnreadCountsAndATappedMessageIsRead() throws InterruptedException {
        MessageRemindActivity centre = open(MessageRemindActivity.class, new Intent());
        TextView orderUnread = centre.findViewById(R.id.message_order_unread);
        List<View> rows = rows(centre, R.id.remindListView, R.id.message_media_row, 1);
        // The unread badge is filled separately from the rows, so it gets its own wait.
        Await.until(() -> orderUnread.getVisibility() == View.VISIBLE);
        assertEquals("1", orderUnread.getText().toString());
        Finger.tap(rows.get(0));
        // After the tap the badge must disappear, and the server's first system message must be
        // marked read.
        Await.until(() -> orderUnread.getVisibility() == View.GONE);
        assertEquals(true, server.data().getAsJsonArray("systemMessages").get(0).getAsJsonObject().get("read").getAsBoolean());
        assertEquals(View.GONE, orderUnread.getVisibility());
    }

    @Test
    public void priceDropRemindersListAndADeleteReachesTheServer() throws InterruptedException {
        MessageRemindGoodsActivity depreciate = goods(R.id.message_depreciate_remind);
        List<View> rows = rows(depreciate, R.id.message_recycler_view, R.id.depreciate_del_tv, 1);
        assertEquals("Rice 5 kg", title(rows.get(0)));
        View delete = rows.get(0).findViewById(R.id.depreciate_del_tv);
        // The delete view belongs to the swipe menu, so its parent is the row's SwipeMenuLayout.
        SwipeMenuLayout row = (SwipeMenuLayout) delete.getParent();
        Finger.swipe(row, -row.getWidth() / 2f, 0); // a swipe to the left opens the row's menu
        // A tap before the menu has opened could miss the delete view, so the test waits for
        // isMenuOpen.
        Await.until(row::isMenuOpen);
        Finger.tap(delete);
        // The wait ends when a single subscription is left. The next lines check that it is the
        // stock-changed one, which means the price-drop entry was the one removed.
        Await.until(() -> server.data().getAsJsonArray("subscriptions").size() == 1);
        assertEquals(1, server.data().getAsJsonArray("subscriptions").size());
        assertEquals("STOCK_CHANGED", server.data().getAsJsonArray("subscriptions").get(0).getAsJsonObject().get("type").getAsString());
        // The last one gone, the list gives way to the empty page.
        Await.until(() -> depreciate.findViewById(R.id.common_loadingv_empty_layout_root) != null
                && depreciate.findViewById(R.id.common_loadingv_empty_layout_root).isShown());
        // The recycler view must be hidden once the empty page shows, not merely left empty.
        assertFalse(depreciate.findViewById(R.id.message_recycler_view).isShown());
    }

    @Test
    public void arrivalRemindersListAndATappedRowOpensItsProduct() throws InterruptedException {
        MessageRemindGoodsActivity arrival = goods(R.id.message_goods_remind);
        List<View> rows = rows(arrival, R.id.message_recycler_view, R.id.depreciate_del_tv, 1);
        assertEquals(1, rows.size());
        assertEquals("Green tea 500 ml", title(rows.get(0)));
        Finger.tap(rows.get(0).findViewById(R.id.depreciate_title_tv));
        // The intent is read without waiting, so the title tap must start the product screen
        // directly.
        Intent product = shadowOf(arrival).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The product id travels as a long inside the PRODUCT_PARAMS bundle, not as a top-level
        // extra.
        assertEquals(501L, product.getBundleExtra("PRODUCT_PARAMS").getLong("SPU_ID"));
    }
}
