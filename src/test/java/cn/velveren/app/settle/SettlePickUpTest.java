/*
 * Drives the settlement screen under Robolectric against a ShopServer that is reset before each
 * test, with a member signed in and the settlement opened for id 1. setUp waits until the total
 * receivable shows, so every test starts on a loaded page. Most tests call pickUpAtTheFirstSite
 * first, then work the contact, time or pay dialogs. Dialogs are found in the fragment manager by
 * their class's simple name as tag. Assertions read the texts on screen through a recursive view
 * search, or the JSON the server has stored.
 */
package cn.velveren.app.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.databinding.SettleBinding;
import cn.velveren.app.settle.dialog.DeliveryTimeDialog;
import cn.velveren.app.settle.dialog.MentionConcatDialog;
import cn.velveren.app.settle.dialog.PickUpSiteDialog;
import cn.velveren.app.settle.dialog.SettlePayDialog;
import cn.velveren.app.settle.dialog.SettleShopInfoDialog;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.testing.Settlement;
import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The settlement switched to pick-up (a member's cart, opened as the cart opens it): the site, its time, the contact and the pay. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettlePickUpTest {
    private ShopServer server;
    private ActivityController<SettlementActivity> screen;
    private SettleBinding page;

    @Before
    public void setUp() throws InterruptedException {
        // reset drops whatever the test before left in the server's data, such as the slots that
        // aSiteWhoseSlotsAreAllFullOffersNoPickUpTime marks full.
        server = ShopServer.start();
        server.reset();
        Await.online();
        // This comes after Await.online, which clears the stored session; signing in first would
        // be undone.
        Member.signIn();
        screen = Settlement.open(1L);
        // The binding is taken from the content view's first child, so page's fields (flBalance,
        // layoutBalance, flMember, tvSum) reach the same views the activity shows.
        page = androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0));
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        // A non-empty total means the settlement's first answer has been applied before any tap.
        Await.until(() -> total.getText().length() > 0);
    }

    @After
    public void tearDown() {
        // Each test builds its own activity, so the one from the test before is driven through to
        // destroy here.
        screen.pause().stop().destroy();
    }

    /**
     * Depth-first, pre-order search that tests the view itself first and returns the first match,
     * or null when nothing matches; the loop's instanceof check makes leaves return at once.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private boolean shows(String text) {
        // Matching is by substring in the activity window's decor view, so a short text such as
        // "Pudong store" also matches a longer label.
        return find(screen.get().getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    private View dialogView(Class<? extends DialogFragment> type) throws InterruptedException {
        AtomicReference<View> view = new AtomicReference<>();
        // getView stays null until the dialog's view exists, so this polls for both the fragment
        // and its view; after fifteen seconds null is returned.
        Await.until(() -> {
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            view.set(dialog == null ? null : dialog.getView());
            return view.get() != null;
        });
        return view.get();
    }

    /** Taps the pick-up tab, then the site row, and picks the first site the server lists. */
    private void pickUpAtTheFirstSite() throws InterruptedException {
        Finger.tap(screen.get().findViewById(R.id.settle_tab_right));
        Await.until(() -> page.flBalance.isShown()); // the settlement reloads for pick-up
        Finger.tap(page.flBalance);
        View sites = dialogView(PickUpSiteDialog.class);
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        // Rows arrive only after the sites answer, so this waits for the RecyclerView and for at
        // least one row.
        Await.until(() -> {
            list.set((RecyclerView) find(sites, v -> v instanceof RecyclerView));
            return list.get() != null && list.get().getChildCount() > 0;
        });
        Finger.tap(list.get().getChildAt(0));
        // This relies on the server's first site being named "Pudong store"; seeing the name means
        // the choice reached the settlement.
        Await.until(() -> shows("Pudong store"));
    }

    private static String day(int fromToday) {
        // Adds 86,400,000 ms per day, in long arithmetic, and formats the result in the local
        // zone; for example, day(1) is tomorrow's yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86_400_000L));
    }

    @Test
    public void aPickUpOrderWithItsContactIsPaid() throws InterruptedException {
        pickUpAtTheFirstSite();
        Finger.tap(page.layoutBalance);
        View contact = dialogView(MentionConcatDialog.class);
        ((EditText) contact.findViewById(R.id.settle_dialog_mention_concat_name)).setText("Lin");
        ((EditText) contact.findViewById(R.id.settle_dialog_mention_concat_phone)).setText("13900000000");
        TextView confirm = contact.findViewById(R.id.confirm_btn);
        // The confirm button's label is checked against the confirm string resource before it is
        // tapped.
        assertEquals(screen.get().getString(R.string.confirm), confirm.getText().toString());
        Finger.tap(confirm);
        // Name and phone are expected with two spaces between them.
        assertTrue("the contact shows on the settlement", shows("Lin  13900000000"));

        Finger.tap(screen.get().findViewById(R.id.cbConfirm));
        Finger.tap(page.tvSum);
        View payTypes = dialogView(SettlePayDialog.class);
        RecyclerView types = payTypes.findViewById(R.id.settle_pay_recycler);
        Await.until(() -> types.getChildCount() > 0);
        Finger.tap(types.getChildAt(0));
        // The confirm button is looked up from the dialog's root view rather than from the
        // fragment's view.
        Finger.tap(payTypes.getRootView().findViewById(R.id.settle_dialog_pay_confirm));
        // Polls the server's stored cartOrders, because the order is placed by a background
        // request.
        Await.until(() -> server.data().getAsJsonArray("cartOrders").size() > 0);
        assertEquals(6580, server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject().get("payAmount").getAsLong());
    }

    @Test
    public void thePickUpTimeIsOneOfTheSitesSlotsAndAnotherDayIsChosen() throws InterruptedException {
        pickUpAtTheFirstSite();
        // The slot text is the date, three spaces, then the slot's range.
        assertTrue("the site's first slot is offered", shows(day(0) + "   09:00 - 12:00"));
        Finger.tap(page.flMember);
        View times = dialogView(DeliveryTimeDialog.class);
        RadioGroup days = times.findViewById(R.id.settle_dialog_data_rg);
        // The day group is expected to hold seven entries; entry 1 is the one matched by day(1)
        // below.
        Await.until(() -> days.getChildCount() == 7);
        Finger.tap(days.getChildAt(1));
        Finger.tap(times.findViewById(R.id.settle_dialog_date_confirm));
        Await.until(() -> shows(day(1) + "   09:00 - 12:00"));
        assertTrue("tomorrow's first slot is chosen", shows(day(1) + "   09:00 - 12:00"));
    }

    @Test
    public void aSiteWhoseSlotsAreAllFullOffersNoPickUpTime() throws InterruptedException {
        // Every slot in the server data gets timeISFull = true before the site is picked, so the
        // answer the screen loads already has all slots full.
        for (JsonElement slot : server.data().getAsJsonArray("deliverySlots")) slot.getAsJsonObject().addProperty("timeISFull", true);
        pickUpAtTheFirstSite();
        assertTrue("no time is offered", shows(screen.get().getString(R.string.settle_delivery_no_time)));
        // The epoch date, as formatted in the local zone, must not appear, so a zero time is not
        // shown as a day.
        assertFalse("no time of 1970", shows(new SimpleDateFormat("yyyy-MM-dd").format(new Date(0))));
    }

    @Test
    public void theNotesLinkOpensTheDeliveryNotesAndClosesThem() throws InterruptedException {
        TextView notes = screen.get().findViewById(R.id.tvSettleNotes);
        Finger.tap(notes);
        View info = dialogView(SettleShopInfoDialog.class);
        assertEquals(screen.get().getString(R.string.settle_shop_copyright_info),
                ((TextView) info.findViewById(R.id.settle_dialog_copyright_content)).getText().toString());
        Finger.tap(info.findViewById(R.id.settle_dialog_shop_close));
        // Tapping close must remove the dialog's fragment, so the lookup by tag returns null.
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag(SettleShopInfoDialog.class.getSimpleName()));
    }
}
