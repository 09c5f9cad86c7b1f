/*
 * Exercises the settlement screen, opened to address 1 for a signed-in member against a reset
 * ShopServer, from submitting an order through to the pay result screen and the pay types.
 * submit() ticks the terms, taps the sum, picks the first pay type and returns the intent the
 * closing screen started; the pay result test builds its activity from that intent. pay() and
 * giftCards() build a SettlePayPresenter.PayParams themselves. pay() records the outcome in the
 * paid and failed fields, while giftCards() picks the fourth of four pay types and waits for two
 * gift cards. Where a test needs other data, such as full slots or different card balances, it
 * changes the server's data before the screen or dialog that reads it opens.
 */
package cn.velveren.app.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.databinding.SettleBinding;
import cn.velveren.app.settle.dialog.SettleGiftCardDialog;
import cn.velveren.app.settle.dialog.SettlePayDialog;
import cn.velveren.app.settle.dialog.SettleRemarkDialog;
import cn.velveren.app.settle.dialog.giftcard.GiftCardPasswordDialog;
import cn.velveren.app.settle.result.SettlePayResultActivity;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.settle.pay.SettlePayPresenter;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.testing.Settlement;
import cn.velveren.app.utils.binding.PageState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/**
 * The settlement screen opened as the cart opens it, its pay presenter, the pay result it opens and the gift card
 * pay type, on the stand-in server (a member's cart).
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettlePayTest {
    private ShopServer server;
    private ActivityController<SettlementActivity> screen;
    private SettleBinding page;
    /**
     * Filled with the order number by pay()'s success callback; stays null when paying fails.
     */
    private final AtomicReference<String> paid = new AtomicReference<>();
    /**
     * Filled by pay()'s failure callback; a test reads its code and params.
     */
    private final AtomicReference<PageState.Error> failed = new AtomicReference<>();

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        // To the current address 1.
        screen = Settlement.open(1L);
        page = androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0));
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** Opens the pay dialog as the settlement screen does, picks the first pay type and confirms. */
    private void pay() throws InterruptedException {
        // The params are set as the settlement screen sets them, with the screen as owner and its
        // fragment manager for the dialog. The first callback is left null, and the other two
        // store the order number or the error.
        SettlePayPresenter.PayParams params = new SettlePayPresenter.PayParams();
        params.setOwner(screen.get());
        params.setFragmentManager(screen.get().getSupportFragmentManager());
        params.setCallbacks(null, orderNo -> { paid.set(orderNo); return Unit.INSTANCE; },
                error -> { failed.set(error); return Unit.INSTANCE; });
        confirmPayType();
        // Either outcome ends the wait, so a refused payment does not hold the test up.
        Await.until(() -> paid.get() != null || failed.get() != null);
    }

    /** Taps the first pay type the pay dialog lists and confirms. */
    private void confirmPayType() throws InterruptedException {
        AtomicReference<RecyclerView> types = new AtomicReference<>();
        Await.until(() -> {
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager()
                    .findFragmentByTag(SettlePayDialog.class.getSimpleName());
            if (dialog == null || dialog.getView() == null) return false;
            types.set(dialog.getView().findViewById(R.id.settle_pay_recycler));
            // The list fills after the dialog is shown, so the wait needs at least one row and not
            // just the dialog.
            return types.get().getChildCount() > 0;
        });
        assertNotNull("the pay dialog lists the store's pay types", types.get());
        assertEquals("each pay type has its name", "WeChat Pay", ((TextView) types.get().getChildAt(0).findViewById(R.id.pay_cb)).getText().toString());
        Finger.tap(types.get().getChildAt(0));
        View confirm = ((View) types.get().getRootView()).findViewById(R.id.settle_dialog_pay_confirm);
        // Confirm is expected to be enabled once a type is chosen.
        assertTrue(confirm.isEnabled());
        Finger.tap(confirm);
    }

    /** Submits the settlement as the user does (the terms tick, then pay): the server's unpaid order, and the pay result the screen opens. */
    private Intent submit() throws InterruptedException {
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        // Any text at all means the server's amount has arrived.
        Await.until(() -> total.getText().length() > 0);
        assertEquals("the server's amount of the selected goods", "65.80", total.getText().toString());
        // The terms box is ticked first; tapping tvSum then opens the pay dialog.
        Finger.tap(screen.get().findViewById(R.id.cbConfirm));
        Finger.tap(page.tvSum);
        confirmPayType();
        // Both conditions are needed: the order must exist on the server and the screen must be
        // closing, by which time it has started the pay result screen.
        Await.until(() -> server.data().getAsJsonArray("cartOrders").size() > 0 && screen.get().isFinishing());
        return Shadows.shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void submittingMakesAnUnpaidOrderOfTheSelectedGoods() throws InterruptedException {
        Intent result = submit();
        JsonObject order = server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject();
        assertFalse("the payment stand-in never pays", order.get("paid").getAsBoolean());
        assertEquals("the unpaid order goes on to the pay result", order.get("orderNo").getAsString(),
                result.getStringExtra("params_order_no"));
        // Every cart line ends up unselected.
        for (JsonElement line : server.data().getAsJsonArray("cart")) {
            assertFalse("the paid-for goods leave the cart", line.getAsJsonObject().get("isSelected").getAsBoolean());
        }
    }

    @Test
    public void theDeliveryTimeIsTheServersFirstSlotThatHasNotEnded() throws InterruptedException {
        // The current time as zero-padded 24-hour "HH:mm", so plain string comparison orders times
        // correctly.
        String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
        String first = null;
        // Picks the first slot whose end is later than now, and falls back to the very first slot
        // when all have ended. For example, at "14:05" with slots ending at "12:00" and "16:00",
        // the second is chosen.
        for (JsonElement slot : server.data().getAsJsonArray("deliverySlots")) {
            String range = slot.getAsJsonObject().get("startTime").getAsString() + " - " + slot.getAsJsonObject().get("endTime").getAsString();
            if (first == null) first = range;
            if (slot.getAsJsonObject().get("endTime").getAsString().compareTo(now) > 0) {
                first = range;
                break;
            }
        }
        // The screen's text ends with the range preceded by three spaces, and shows() matches on
        // that ending.
        String expected = "   " + first;
        View root = screen.get().getWindow().getDecorView();
        Await.until(() -> shows(root, expected));
        assertTrue("the settlement offers " + expected, shows(root, expected));
    }

    /**
     * Searches depth-first and returns true if any TextView in the tree has text ending with the
     * given string.
     */
    private static boolean shows(View view, String end) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(end)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), end)) return true;
            }
        }
        return false;
    }

    @Test
    public void thePayResultShowsTheServersUnpaidOrder() throws InterruptedException {
        // The pay result screen is built from the intent the settlement screen started.
        ActivityController<SettlePayResultActivity> result = Robolectric.buildActivity(SettlePayResultActivity.class, submit()).setup();
        try {
            // The header is the list's first row: it is there once the list shows the server's result.
            Await.until(() -> result.get().findViewById(R.id.settle_pay_result_money) != null
                    && ((TextView) result.get().findViewById(R.id.settle_pay_result_money)).getText().length() > 0);
            TextView money = result.get().findViewById(R.id.settle_pay_result_money);
            // The result shows the amount as "¥65.8", formatted unlike the settlement's "65.80".
            assertEquals("the order's amount from the server", "¥65.8", money.getText().toString());
            View payAgain = result.get().findViewById(R.id.settle_pay_result_pay_again);
            // An unpaid order offers paying again and hides the view-order button.
            assertEquals("an unpaid order can be paid again", View.VISIBLE, payAgain.getVisibility());
            assertEquals(View.GONE, result.get().findViewById(R.id.settle_pay_result_view_order).getVisibility());
        } finally {
            result.pause().stop().destroy();
        }
    }

    /** Paid as the order list pays an order (its tier "A" offers every pay type): the gift card type opens the cards. */
    private RecyclerView giftCards(AtomicReference<SettleGiftCardDialog> gifts) throws InterruptedException {
        SettlePayPresenter.PayParams params = new SettlePayPresenter.PayParams();
        params.setOwner(screen.get());
        params.setFragmentManager(screen.get().getSupportFragmentManager());
        // With this channel the dialog lists four pay types, and the fourth, at index 3, is the
        // gift card type.
        params.setPayChannel(3180);
        // No callbacks are given: these tests read the server and the dialogs instead.
        params.setCallbacks(null, null, null);
        AtomicReference<RecyclerView> types = new AtomicReference<>();
        Await.until(() -> {
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager()
                    .findFragmentByTag(SettlePayDialog.class.getSimpleName());
            if (dialog == null || dialog.getView() == null) return false;
            types.set(dialog.getView().findViewById(R.id.settle_pay_recycler));
            return types.get().getChildCount() == 4;
        });
        Finger.tap(types.get().getChildAt(3));
        Finger.tap(((View) types.get().getRootView()).findViewById(R.id.settle_dialog_pay_confirm));
        AtomicReference<RecyclerView> cards = new AtomicReference<>();
        Await.until(() -> {
            gifts.set((SettleGiftCardDialog) screen.get().getSupportFragmentManager()
                    .findFragmentByTag(SettleGiftCardDialog.class.getSimpleName()));
            if (gifts.get() == null || gifts.get().getView() == null) return false;
            // The gift card list is found by type, since it sits somewhere inside the dialog's
            // tree.
            cards.set(((PullToRefreshRecyclerView) find(gifts.get().getView(), v -> v instanceof PullToRefreshRecyclerView)).getRefreshableView());
            return cards.get().getChildCount() == 2;
        });
        return cards.get();
    }

    @Test
    public void theGiftCardsCoveringTheAmountGoOnToTheirPassword() throws InterruptedException {
        AtomicReference<SettleGiftCardDialog> gifts = new AtomicReference<>();
        AtomicReference<RecyclerView> cards = new AtomicReference<>(giftCards(gifts));
        View confirm = gifts.get().requireView().findViewById(R.id.settle_dialog_gift_pay_confirm);
        // The second card alone, 20.00, leaves confirm disabled; adding the first card, 50.00,
        // enables it.
        Finger.tap(cards.get().getChildAt(1));
        assertFalse("20.00 does not cover 31.80", confirm.isEnabled());
        Finger.tap(cards.get().getChildAt(0));
        assertTrue("with the 50.00 card it does", confirm.isEnabled());
        Finger.tap(confirm);
        Await.until(() -> screen.get().getSupportFragmentManager()
                .findFragmentByTag(GiftCardPasswordDialog.class.getSimpleName()) != null);
        GiftCardPasswordDialog password = (GiftCardPasswordDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag(GiftCardPasswordDialog.class.getSimpleName());
        ((TextView) password.requireView().findViewById(R.id.settle_dialog_pwd)).setText("123456");
        // No confirm is tapped: once the six digits are set, the test waits for the order to
        // appear on the server.
        Await.until(() -> server.data().getAsJsonArray("cartOrders").size() > 0);
        JsonObject sent = server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject().getAsJsonObject("shoppingCard");
        // The card numbers are joined with "-" in list order, even though the second card was
        // tapped first.
        assertEquals("the chosen cards, in the server's order", "6100000000000001-6100000000000002", sent.get("cardNo").getAsString());
        // The server receives a hex digest of the password rather than the typed digits.
        assertEquals("the password's SHA-512", "ba3cca7b97bc079483d36a533a986d9b22ccd78a2797856d8a4f30427535c9ab"
                + "baef951a1eaef0eacc3df65563c84d2c9df83789bd09b20d1d2c21f8c483fafc", sent.get("password").getAsString());
        // The password dialog is gone once the order has been sent.
        assertFalse(password.isAdded());
    }

    @Test
    public void giftCardsAddingUpToTheAmountExactlyCoverIt() throws InterruptedException {
        // 20.90 + 10.90 is 31.80, a little less in binary.
        server.data().getAsJsonArray("giftCards").get(0).getAsJsonObject().addProperty("cardBalance", "20.90");
        // Both balances are changed before the gift card dialog opens, so it lists the new values.
        server.data().getAsJsonArray("giftCards").get(1).getAsJsonObject().addProperty("cardBalance", "10.90");
        AtomicReference<SettleGiftCardDialog> gifts = new AtomicReference<>();
        RecyclerView cards = giftCards(gifts);
        Finger.tap(cards.getChildAt(0));
        Finger.tap(cards.getChildAt(1));
        // A sum exactly equal to the amount must count as covering it, so confirm must be enabled.
        assertTrue("20.90 and 10.90 cover 31.80", gifts.get().requireView().findViewById(R.id.settle_dialog_gift_pay_confirm).isEnabled());
    }

    @Test
    public void withEverySlotFullNoDeliveryTimeIsOffered() throws InterruptedException {
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        // The first screen is left to finish loading before it is closed.
        Await.until(() -> total.getText().length() > 0);
        screen.pause().stop().destroy();
        // Every slot is marked full before a new screen is opened, and that screen reads the slots
        // afresh.
        for (JsonElement slot : server.data().getAsJsonArray("deliverySlots")) slot.getAsJsonObject().addProperty("timeISFull", true);
        screen = Settlement.open(1L);
        String none = screen.get().getString(R.string.settle_delivery_no_time);
        View root = screen.get().getWindow().getDecorView();
        Await.until(() -> shows(root, none));
        assertTrue("the settlement says there is no time", shows(root, none));
    }

    @Test
    public void theTypedRemarkShowsOnTheSettlement() throws InterruptedException {
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        Await.until(() -> total.getText().length() > 0);
        // In this layout, the view bound as layoutAgreement opens the remark dialog, and
        // tvAgreement shows the confirmed remark.
        Finger.tap(page.layoutAgreement);
        SettleRemarkDialog[] dialog = new SettleRemarkDialog[1];
        // The one-element array lets the lambda keep the found dialog for the lines after the
        // wait.
        Await.until(() -> (dialog[0] = (SettleRemarkDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag(SettleRemarkDialog.class.getSimpleName())) != null && dialog[0].getDialog() != null);
        EditText input = dialog[0].getDialog().findViewById(R.id.settle_dialog_remark_et);
        TextView confirm = dialog[0].getDialog().findViewById(R.id.settle_dialog_remark_confirm);
        // The field is cleared first so the disabled state is checked on an empty input.
        input.setText("");
        assertFalse("an empty remark can't be confirmed", confirm.isEnabled());
        input.setText("leave at the door");
        Finger.tap(confirm);
        Await.until(() -> "leave at the door".contentEquals(page.tvAgreement.getText()));
        assertEquals("leave at the door", page.tvAgreement.getText().toString());
        assertFalse(dialog[0].isAdded());
    }

    @Test
    public void anEmptySelectionIsRefused() throws InterruptedException {
        // With no line selected, the payment is refused before any order is made.
        for (JsonElement line : server.data().getAsJsonArray("cart")) line.getAsJsonObject().addProperty("isSelected", false);
        pay();
        assertNull(paid.get());
        // The failure carries the code "CART_EMPTY", and the server's order list stays empty.
        assertEquals("CART_EMPTY", failed.get().getCode());
        assertNull("no order number: nothing to pay later", failed.get().getParams().get("orderNo"));
        assertEquals(0, server.data().getAsJsonArray("cartOrders").size());
    }

    /**
     * Searches depth-first, the root included, and returns the first view that passes the
     * predicate, or null.
     */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theGoodsRowOpensTheListOfTheSettledGoods() throws InterruptedException {
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        Await.until(() -> total.getText().length() > 0);
        // One line: its own picture is drawn, none of the thumbnails that several lines show.
        View picture = page.goodsView.findViewById(R.id.singleGoodsImage);
        assertTrue(picture.isShown() && picture.getGlobalVisibleRect(new android.graphics.Rect()));
        assertFalse(page.goodsView.findViewById(R.id.goodsImageFirst).isShown());
        Finger.tap(page.goodsView);
        Intent opened = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        ActivityController<cn.velveren.app.settle.goods.SettlementGoodsActivity> goods =
                Robolectric.buildActivity(cn.velveren.app.settle.goods.SettlementGoodsActivity.class, opened).setup();
        try {
            // The goods name is drawn, as wide as the row leaves it, under the title that names the cart's floor.
            RecyclerView list = goods.get().findViewById(R.id.settleGoodsList);
            // Await.drawn is handed a lookup that yields null until the list's first row holds the
            // goods name.
            View name = Await.drawn(() -> list.getChildCount() == 0 ? null
                    : find(list.getChildAt(0), v -> v instanceof TextView && "Whole Milk 2L".contentEquals(((TextView) v).getText())));
            assertTrue("the goods name is drawn", name != null && name.isShown() && name.getWidth() > 0);
            TextView title = goods.get().findViewById(R.id.settleGoodsTitle);
            // The title gives the floor and the item count.
            assertEquals("Delivery (2 items)", title.getText().toString());
            android.graphics.Rect above = new android.graphics.Rect();
            android.graphics.Rect drawn = new android.graphics.Rect();
            // The title's bottom edge is at or above the goods name's top edge on screen.
            assertTrue("the title stands above the goods", title.getGlobalVisibleRect(above) && name.getGlobalVisibleRect(drawn) && above.bottom <= drawn.top);
            // The first line's price uses the full-width yen sign.
            assertEquals("￥32.90", ((TextView) list.getChildAt(0).findViewById(R.id.settle_goods_price)).getText().toString());
        } finally {
            goods.pause().stop().destroy();
        }
    }
}
