/*
 * Checks the coupon dialog of the settlement screen against a reset ShopServer with a signed-in
 * member whose cart totals 65.80. tapCoupon waits for that total, opens the coupon dialog, waits
 * for its two rows and taps one. It keeps the dialog in a field so the test can then press its
 * confirm button. A usable coupon lowers both the shown total and the amount of the order the
 * server records after paying. A coupon whose threshold is above the total stays unchecked and
 * changes nothing.
 */
package cn.velveren.app.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.databinding.SettleBinding;
import cn.velveren.app.settle.dialog.SettleCouponDialog;
import cn.velveren.app.settle.dialog.SettlePayDialog;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.testing.Settlement;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/**
 * The settlement's coupon choice on the stand-in server: of the cart's coupons, "10 off 100" and "5 off 30",
 * only the second is usable on the member's 65.80.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettleCouponTest {
    private ShopServer server;
    private ActivityController<SettlementActivity> screen;
    private SettleBinding page;
    /**
     * Set by tapCoupon each time its wait runs, then used by the tests to reach the dialog's
     * confirm button.
     */
    private DialogFragment dialog;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        screen = Settlement.open(null);
        // The binding is fetched from the content view's first child, so views can be tapped
        // through its fields.
        page = androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0));
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** Opens the coupon choice from its row and taps the coupon at the given row; answers that row's check box. */
    private CheckBox tapCoupon(int row) throws InterruptedException {
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        // Waiting for the loaded total first keeps the dialog from opening on a settlement that
        // has not loaded yet.
        Await.until(() -> "65.80".equals(total.getText().toString()));
        // In this layout, tapping the view bound as llDelivery opens the coupon dialog.
        Finger.tap(page.llDelivery);
        AtomicReference<RecyclerView> rows = new AtomicReference<>();
        Await.until(() -> {
            dialog = (DialogFragment) screen.get().getSupportFragmentManager()
                    .findFragmentByTag(SettleCouponDialog.class.getSimpleName());
            if (dialog == null || dialog.getView() == null) return false;
            // The dialog's list is found by type anywhere in its tree, and the wait passes only
            // once the list holds both coupons as child views.
            PullToRefreshRecyclerView list = find(dialog.getView());
            rows.set(list == null ? null : list.getRefreshableView());
            return rows.get() != null && rows.get().getChildCount() == 2;
        });
        // Both rows carry the same validity dates from the server.
        assertEquals("the coupon's dates from the server", "2026.01.01 to 2099.12.31",
                ((TextView) rows.get().getChildAt(row).findViewById(R.id.settle_coupon_valid_time)).getText().toString());
        Finger.tap(rows.get().getChildAt(row));
        // The box is read after the tap, so its state shows whether the tap was accepted.
        return rows.get().getChildAt(row).findViewById(R.id.couponCheckBox);
    }

    /**
     * Searches depth-first and returns the first PullToRefreshRecyclerView found, or null when
     * there is none.
     */
    private static PullToRefreshRecyclerView find(View view) {
        if (view instanceof PullToRefreshRecyclerView) return (PullToRefreshRecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PullToRefreshRecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aChosenCouponLowersTheShownAndOrderedAmount() throws InterruptedException {
        assertTrue("5 off 30 is usable", tapCoupon(1).isChecked());
        Finger.tap(dialog.requireView().findViewById(R.id.settle_dialog_coupon_confirm));
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        // 65.80 less the 5.00 coupon is 60.80.
        Await.until(() -> "60.80".equals(total.getText().toString()));
        assertEquals("the total less the coupon", "60.80", total.getText().toString());
        assertEquals("5.00", ((TextView) screen.get().findViewById(R.id.tvCouponRebatePrice)).getText().toString());
        // Paid as the user pays: the server's order takes the coupon too.
        Finger.tap(screen.get().findViewById(R.id.cbConfirm));
        Finger.tap(page.tvSum);
        AtomicReference<RecyclerView> types = new AtomicReference<>();
        Await.until(() -> {
            DialogFragment pay = (DialogFragment) screen.get().getSupportFragmentManager()
                    .findFragmentByTag(SettlePayDialog.class.getSimpleName());
            if (pay == null || pay.getView() == null) return false;
            types.set(pay.getView().findViewById(R.id.settle_pay_recycler));
            return types.get().getChildCount() > 0;
        });
        Finger.tap(types.get().getChildAt(0));
        Finger.tap(((View) types.get().getRootView()).findViewById(R.id.settle_dialog_pay_confirm));
        Await.until(() -> server.data().getAsJsonArray("cartOrders").size() > 0);
        // The server holds the amount in cents, so 60.80 becomes 6080.
        assertEquals(6080, server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject().get("payAmount").getAsLong());
    }

    @Test
    public void aCouponWhoseThresholdIsNotReachedCannotBeChosen() throws InterruptedException {
        assertFalse("10 off 100 on 65.80", tapCoupon(0).isChecked());
        Finger.tap(dialog.requireView().findViewById(R.id.settle_dialog_coupon_confirm));
        // With nothing checked, confirming still closes the dialog.
        Await.until(() -> dialog.getView() == null);
        assertEquals("65.80", ((TextView) screen.get().findViewById(R.id.tvTotalReceivable)).getText().toString());
        // With no coupon applied, the coupon line stays hidden.
        assertEquals(View.GONE, screen.get().findViewById(R.id.layoutCoupons).getVisibility());
    }
}
