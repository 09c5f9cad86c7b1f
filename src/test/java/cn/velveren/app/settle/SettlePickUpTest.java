package cn.velveren.app.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.databinding.SettleBinding;
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel;
import cn.velveren.app.settle.dialog.DeliveryTimeDialog;
import cn.velveren.app.settle.dialog.MentionConcatDialog;
import cn.velveren.app.settle.dialog.PickUpSiteDialog;
import cn.velveren.app.settle.dialog.SettlePayDialog;
import cn.velveren.app.settle.dialog.SettleShopInfoDialog;
import cn.velveren.app.settle.model.SimpleGoods;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Member;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The settlement switched to pick-up (a member's cart, opened as the cart opens it): the site, its time, the contact and the pay. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettlePickUpTest {
    private ShopServer server;
    private ActivityController<Activity> host;
    private ActivityController<SettlementActivity> screen;
    private SettleBinding page;

    @Before
    public void setUp() throws InterruptedException {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        host = Robolectric.buildActivity(Activity.class).setup();
        SimpleGoods milk = new SimpleGoods(true, 0L, "Whole Milk 2L", Collections.emptyList(), 1, 3290L, 2001L, 1001L, 6758L,
                2, 0, null, null, null, "", null);
        SettlementActivity.Companion.start(host.get(), 1, 1, Collections.singletonList(milk), 1L, 0,
                SettlementActivity.JOIN_TYPE_CART, null, null, new StoreRequestInfoModel());
        screen = Robolectric.buildActivity(SettlementActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup();
        page = androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0));
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        Await.until(() -> total.getText().length() > 0);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private boolean shows(String text) {
        return find(screen.get().getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    private View dialogView(Class<? extends DialogFragment> type) throws InterruptedException {
        AtomicReference<View> view = new AtomicReference<>();
        Await.until(() -> {
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            view.set(dialog == null ? null : dialog.getView());
            return view.get() != null;
        });
        return view.get();
    }

    /** Taps the pick-up tab, then the site row, and picks the first site the server lists. */
    private void pickUpAtTheFirstSite() throws InterruptedException {
        screen.get().findViewById(R.id.settle_tab_right).performClick();
        page.flBalance.performClick();
        View sites = dialogView(PickUpSiteDialog.class);
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        Await.until(() -> {
            list.set((RecyclerView) find(sites, v -> v instanceof RecyclerView));
            return list.get() != null && list.get().getChildCount() > 0;
        });
        list.get().getChildAt(0).performClick();
        Await.until(() -> shows("Pudong store"));
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86_400_000L));
    }

    @Test
    public void aPickUpOrderWithItsContactIsPaid() throws InterruptedException {
        pickUpAtTheFirstSite();
        page.layoutBalance.performClick();
        View contact = dialogView(MentionConcatDialog.class);
        ((EditText) contact.findViewById(R.id.settle_dialog_mention_concat_name)).setText("Lin");
        ((EditText) contact.findViewById(R.id.settle_dialog_mention_concat_phone)).setText("13900000000");
        TextView confirm = contact.findViewById(R.id.confirm_btn);
        assertEquals(screen.get().getString(R.string.confirm), confirm.getText().toString());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the contact shows on the settlement", shows("Lin  13900000000"));

        ((CheckBox) screen.get().findViewById(R.id.cbConfirm)).setChecked(true);
        page.tvSum.performClick();
        View payTypes = dialogView(SettlePayDialog.class);
        RecyclerView types = payTypes.findViewById(R.id.settle_pay_recycler);
        Await.until(() -> types.getChildCount() > 0);
        types.getChildAt(0).performClick();
        payTypes.getRootView().findViewById(R.id.settle_dialog_pay_confirm).performClick();
        Await.until(() -> server.data().getAsJsonArray("cartOrders").size() > 0);
        assertEquals(6580, server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject().get("payAmount").getAsLong());
    }

    @Test
    public void thePickUpTimeIsOneOfTheSitesSlotsAndAnotherDayIsChosen() throws InterruptedException {
        pickUpAtTheFirstSite();
        assertTrue("the site's first slot is offered", shows(day(0) + "   09:00 - 12:00"));
        page.flMember.performClick();
        View times = dialogView(DeliveryTimeDialog.class);
        RadioGroup days = times.findViewById(R.id.settle_dialog_data_rg);
        Await.until(() -> days.getChildCount() == 7);
        days.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        times.findViewById(R.id.settle_dialog_date_confirm).performClick();
        Await.until(() -> shows(day(1) + "   09:00 - 12:00"));
        assertTrue("tomorrow's first slot is chosen", shows(day(1) + "   09:00 - 12:00"));
    }

    @Test
    public void theNotesLinkOpensTheDeliveryNotesAndClosesThem() throws InterruptedException {
        TextView notes = screen.get().findViewById(R.id.tvSettleNotes);
        assertTrue("the link has words", notes.getText().length() > 0 && notes.getWidth() > 0);
        notes.performClick();
        View info = dialogView(SettleShopInfoDialog.class);
        assertEquals(screen.get().getString(R.string.settle_shop_copyright_info),
                ((TextView) info.findViewById(R.id.settle_dialog_copyright_content)).getText().toString());
        info.findViewById(R.id.settle_dialog_shop_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag(SettleShopInfoDialog.class.getSimpleName()));
    }
}
