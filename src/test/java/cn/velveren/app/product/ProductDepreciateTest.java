/*
 * Walks a price-drop alert from the product page to the server and back into the message screens.
 * setUp signs a member in, opens the product page for goods 1002 in store 6758, waits for its
 * price-drop link, taps it and builds ProductDepreciateActivity from the intent the page started,
 * so the alert gets the page's own extras. Tests enter a price through commit, then check the
 * server's subscriptions list and, for an accepted price, the reminder list reached from
 * MessageRemindActivity. Each screen has its own controller field so that tearDown can close
 * whichever were built, newest first.
 */
package cn.velveren.app.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.message.MessageRemindActivity;
import cn.velveren.app.message.MessageRemindGoodsActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Member;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** A price-drop notice (ProductDepreciateActivity) on goods 1002 at 18.90, opened as the product page opens it for a signed-in user, then listed among the messages' price-drop reminders. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ProductDepreciateTest {
    private ShopServer server;
    private ActivityController<ProductDetailsActivity> product;
    /**
     * Built in setUp from the product page's started intent; every test works on it.
     */
    private ActivityController<ProductDepreciateActivity> controller;
    /**
     * Only the listing test builds this and reminders; tearDown skips them while they are null.
     */
    private ActivityController<MessageRemindActivity> messages;
    private ActivityController<MessageRemindGoodsActivity> reminders;

    @Before
    public void setUp() throws InterruptedException {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        Bundle params = new Bundle();
        // Keys as ProductDetailsActivity reads them from its PRODUCT_PARAMS bundle; 1002 is the
        // goods whose alert is checked below.
        params.putLong("SPU_ID", 1002L);
        params.putLong("STORE_ID", 6758L);
        product = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("PRODUCT_PARAMS", params).putExtra("params_is_transition", false)).setup();
        // the page shows its loading page again while the evaluation notes load, after the details: the link is hidden then
        Await.until(() -> product.get().getMProductDetailsData() != null && product.get().findViewById(R.id.product_depreciate_tv).isShown());
        Finger.tap(product.get().findViewById(R.id.product_depreciate_tv));
        // Building from the started intent passes exactly the extras the page sends.
        controller = Robolectric.buildActivity(ProductDepreciateActivity.class, shadowOf(product.get()).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        // Closed in reverse order of building: reminders first, the product page last.
        if (reminders != null) reminders.pause().stop().destroy();
        if (messages != null) messages.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
        if (product != null) product.pause().stop().destroy();
    }

    /**
     * Sets the field's text directly, with no typing events, then taps confirm.
     */
    private void commit(String price) {
        ((EditText) controller.get().findViewById(R.id.product_price_depreciate_et)).setText(price);
        Finger.tap(controller.get().findViewById(R.id.product_price_depreciate_confirm_btn));
    }

    /** The titles of the list's rows. */
    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        // Reads only the rows laid out as children, in on-screen order; each title ends with '|',
        // so two rows read "A|B|".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.depreciate_title_tv);
            if (title != null) titles.append(title.getText()).append('|');
        }
        return titles.toString();
    }

    @Test
    public void aLowerExpectedPriceIsSubscribedAndListedAmongThePriceDropReminders() throws InterruptedException {
        // The alert shows the goods' current price, 18.90, and the entered price has to be below
        // it.
        assertEquals("¥18.90", ((TextView) controller.get().findViewById(R.id.product_price_depreciate_old_tv)).getText().toString());
        commit("15.5");
        // The activity finishing marks that the server accepted the subscription.
        Await.until(() -> controller.get().isFinishing());

        JsonArray kept = server.data().getAsJsonArray("subscriptions");
        // The newest subscription is taken from the end of the list, after the seeded ones.
        JsonObject subscription = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals(1002, subscription.get("spuId").getAsLong());
        assertEquals(6758, subscription.get("storeId").getAsLong());
        assertEquals("PRICE_CHANGED", subscription.get("type").getAsString());
        // The entered 15.5 is kept in cents, so 15.5 becomes 1550; intValueExact throws if the
        // stored value still has a fraction.
        assertEquals(1550, subscription.get("exceptedPrice").getAsBigDecimal().intValueExact());
        // Me -> Messages -> Price drop alerts lists it beside the seeded one.
        messages = Robolectric.buildActivity(MessageRemindActivity.class, new Intent()).setup();
        Finger.tap(messages.get().findViewById(R.id.message_depreciate_remind));
        reminders = Robolectric.buildActivity(MessageRemindGoodsActivity.class, shadowOf(messages.get()).getNextStartedActivity()).setup();
        RecyclerView list = ((PullToRefreshRecyclerView) reminders.get().findViewById(R.id.message_recycler_view)).getRefreshableView();
        // Rows load after the screen opens, so the wait is for the new row's title; the asserted
        // order puts the seeded Rice row first.
        Await.until(() -> titles(list).contains("Skimmed Milk 1L"));
        assertEquals("Rice 5 kg|Skimmed Milk 1L|", titles(list));
    }

    @Test
    public void aPriceNotBelowTheCurrentOneIsNotSent() throws InterruptedException {
        // 18.90 equals the current price, so it is refused just as a higher price would be.
        commit("18.90");
        String refusal = RuntimeEnvironment.getApplication().getString(R.string.product_details_no_less_than_currentprice);
        Await.until(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, server.data().getAsJsonArray("subscriptions").size()); // the seed's
        // The screen stays open after a refusal, so the user can enter another price.
        assertFalse(controller.get().isFinishing());
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
