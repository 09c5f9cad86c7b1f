package cn.velveren.app.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.login.model.UserInfoModel;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel;
import cn.velveren.app.settle.model.SimpleGoods;
import cn.velveren.app.settle.dialog.SettlePayDialog;
import cn.velveren.app.settle.pay.SettlePayPresenter;
import cn.velveren.app.testing.Await;
import cn.velveren.app.utils.binding.PageState;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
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

/** The settlement screen opened as the cart opens it, and its pay presenter, on the stand-in server (a member's cart). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettlePayTest {
    private ShopServer server;
    private ActivityController<SettlementActivity> screen;
    private ActivityController<Activity> host;
    private final AtomicReference<String> paid = new AtomicReference<>();
    private final AtomicReference<PageState.Error> failed = new AtomicReference<>();

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        UserInfoModel user = new UserInfoModel();
        user.setUid("10001");
        LoginStorage.INSTANCE.saveUserInfo(user);
        LoginModel login = new LoginModel();
        login.setAuthToken("token-10001-1");
        LoginStorage.INSTANCE.saveLoginModel(login);
        // Opened as the cart opens it: the cart's selected line (2 x 15.90) of store 6505's floor 1.
        host = Robolectric.buildActivity(Activity.class).setup();
        SimpleGoods milk = new SimpleGoods(true, 0L, "Milk 1L", Collections.emptyList(), 1, 1590L, 2001L, 1001L, 6505L,
                2, 0, null, null, null, "", null);
        SettlementActivity.Companion.start(host.get(), 1, 1, Collections.singletonList(milk), null, 0,
                SettlementActivity.JOIN_TYPE_CART, null, null, new StoreRequestInfoModel());
        Intent opened = Shadows.shadowOf(host.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(SettlementActivity.class, opened).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    /** Opens the pay dialog as the settlement screen does, picks the first pay type and confirms. */
    private void pay() throws InterruptedException {
        SettlePayPresenter.PayParams params = new SettlePayPresenter.PayParams();
        params.setOwner(screen.get());
        params.setFragmentManager(screen.get().getSupportFragmentManager());
        params.setCallbacks(null, orderNo -> { paid.set(orderNo); return Unit.INSTANCE; },
                error -> { failed.set(error); return Unit.INSTANCE; });
        confirmPayType();
        Await.until(() -> paid.get() != null || failed.get() != null);
    }

    /** Picks the first pay type the pay dialog lists and confirms. */
    private void confirmPayType() throws InterruptedException {
        AtomicReference<RecyclerView> types = new AtomicReference<>();
        Await.until(() -> {
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager()
                    .findFragmentByTag(SettlePayDialog.class.getSimpleName());
            if (dialog == null || dialog.getView() == null) return false;
            types.set(dialog.getView().findViewById(R.id.settle_pay_recycler));
            return types.get().getChildCount() > 0;
        });
        assertNotNull("the pay dialog lists the store's pay types", types.get());
        types.get().getChildAt(0).performClick();
        View confirm = ((View) types.get().getRootView()).findViewById(R.id.settle_dialog_pay_confirm);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
    }

    @Test
    public void submittingMakesAnUnpaidOrderOfTheSelectedGoods() throws InterruptedException {
        TextView total = screen.get().findViewById(R.id.tvTotalReceivable);
        Await.until(() -> total.getText().length() > 0);
        assertEquals("the server's amount of the selected goods", "31.80", total.getText().toString());
        ((CheckBox) screen.get().findViewById(R.id.cbConfirm)).setChecked(true);
        screen.get().onClickPay();
        confirmPayType();
        Await.until(() -> server.data().getAsJsonArray("cartOrders").size() > 0 && screen.get().isFinishing());
        JsonObject order = server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject();
        assertFalse("the payment stand-in never pays", order.get("paid").getAsBoolean());
        Intent result = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("the unpaid order goes on to the pay result", order.get("orderNo").getAsString(),
                result.getStringExtra("params_order_no"));
        for (JsonElement line : server.data().getAsJsonArray("cart")) {
            assertFalse("the paid-for goods leave the cart", line.getAsJsonObject().get("isSelected").getAsBoolean());
        }
    }

    @Test
    public void anEmptySelectionIsRefused() throws InterruptedException {
        for (JsonElement line : server.data().getAsJsonArray("cart")) line.getAsJsonObject().addProperty("isSelected", false);
        pay();
        assertNull(paid.get());
        assertEquals("CART_EMPTY", failed.get().getCode());
        assertNull("no order number: nothing to pay later", failed.get().getParams().get("orderNo"));
        assertEquals(0, server.data().getAsJsonArray("cartOrders").size());
    }
}
