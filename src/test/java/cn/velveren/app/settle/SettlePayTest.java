package cn.velveren.app.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.login.model.LoginModel;
import cn.velveren.app.login.model.UserInfoModel;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.settle.dialog.SettlePayDialog;
import cn.velveren.app.settle.pay.SettlePayPresenter;
import cn.velveren.app.testing.Await;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Paying the cart's selected goods through the settlement's pay presenter, on the stand-in server (a member's cart). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettlePayTest {
    private ShopServer server;
    private ActivityController<SettlementActivity> screen;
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
        screen = Robolectric.buildActivity(SettlementActivity.class).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** Opens the pay dialog as the settlement screen does, picks the first pay type and confirms. */
    private void pay() throws InterruptedException {
        SettlePayPresenter.PayParams params = new SettlePayPresenter.PayParams();
        params.setOwner(screen.get());
        params.setFragmentManager(screen.get().getSupportFragmentManager());
        params.setCallbacks(null, orderNo -> { paid.set(orderNo); return Unit.INSTANCE; },
                error -> { failed.set(error); return Unit.INSTANCE; });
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
        Await.until(() -> paid.get() != null || failed.get() != null);
    }

    @Test
    public void submittingMakesAnUnpaidOrderOfTheSelectedGoods() throws InterruptedException {
        pay();
        assertNull("the payment stand-in never pays", paid.get());
        assertNotNull(failed.get());
        JsonObject order = server.data().getAsJsonArray("cartOrders").get(0).getAsJsonObject();
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals("the unpaid order goes on to the pay result", order.get("orderNo").getAsString(), failed.get().getParams().get("orderNo"));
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
