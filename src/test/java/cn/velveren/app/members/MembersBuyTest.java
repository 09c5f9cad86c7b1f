/*
 * Tests cover the membership purchase form against the stub server. Setup signs in and builds the
 * form with type, phone and name extras. fillForm answers the map picker's request with an address
 * and fills the remaining fields. The purchase test passes through the auto-renew dialog and the
 * pay-type dialog. It then checks that the server holds one unpaid BUY order and no bound card,
 * and that the failure screen opens. Other tests check that the pay button asks nothing of the
 * server without the iv_auto_renew tap, and that the ID type comes from a two-row picker.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.selectaddress.MapLocationActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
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
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** Buying a membership: the form makes an order on the server, which payment leaves unpaid; no card is bound. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MembersBuyTest {
    /**
     * Kept so tests can read the orders and the card the server holds after the form acts.
     */
    private ShopServer server;
    private ActivityController<MembersBuyActivity> controller;

    @Before
    public void signedIn() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        // Every test starts from the same form, filled from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MembersBuyActivity.class)
                .putExtra("members_type", 1).putExtra("members_phone", "13800000000")
                .putExtra("members_surname", "Lee").putExtra("members_name", "Ann");
        controller = Robolectric.buildActivity(MembersBuyActivity.class, intent).setup();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private MembersBuyActivity fillForm() {
        MembersBuyActivity buy = controller.get();
        Finger.tap(buy.findViewById(R.id.tv_city_select));
        // The city field asks for a map result; the map never runs here, so the test takes that
        // request and answers it itself.
        Intent map = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        // Delivers the address, province, city, district and coordinates as extras, with result
        // code 4, to the form's result handling.
        shadowOf(buy).receiveResult(map, 4, new Intent().putExtra("addressName", "1 Century Avenue")
                .putExtra("provinceName", "Shanghai").putExtra("cityName", "Shanghai").putExtra("adName", "Pudong")
                .putExtra("latitude", "31.23").putExtra("longitude", "121.50"));
        ((EditText) buy.findViewById(R.id.et_address_detail)).setText("Room 5");
        ((EditText) buy.findViewById(R.id.et_security_account)).setText("310101199001011234");
        return buy;
    }

    private JsonArray orders() {
        // Read on each call, so waits see orders as the server adds them.
        return server.data().getAsJsonArray("memberOrders");
    }

    @Test
    public void aBoughtMembershipStaysUnpaidAndNoCardIsBound() throws InterruptedException {
        MembersBuyActivity buy = fillForm();
        Finger.tap(buy.findViewById(R.id.iv_auto_renew));
        Finger.tap(buy.findViewById(R.id.tv_buy_pay_act));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog window = ShadowDialog.getLatestDialog();
        // Leaving this dialog through renewal_abandon_tv is what makes the form place the order
        // and open the next dialog.
        Finger.tap(window.findViewById(ResourceIds.ViewIds.renewal_abandon_tv));
        // Waiting for a dialog other than window ensures the next tap lands on the pay-type
        // dialog, not the one just left.
        Await.until(() -> orders().size() == 1 && ShadowDialog.getLatestDialog() != window);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.payTypeConfirmLayout));
        // Checks after this point run only once payment has come back and moved the screen on.
        Await.until(() -> shadowOf(buy).peekNextStartedActivity() != null);

        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("BUY", order.get("kind").getAsString());
        assertEquals("UNPAID", order.get("state").getAsString());
        // memberCard stays JSON null, so buying leaves no card bound.
        assertTrue(server.data().get("memberCard").isJsonNull());
        assertEquals(BayMembersCodeFailureActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the agreement accepted the form asks nothing of the server. */
    @Test
    public void withoutTheAgreementNoOrderIsMade() throws InterruptedException {
        MembersBuyActivity buy = fillForm();
        Finger.tap(buy.findViewById(R.id.tv_buy_pay_act));
        // The main looper is idled, then 300 ms pass, then it is idled again, so work posted late
        // or answered from another thread has time to show before asserting that nothing happened.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog at all appeared after the pay tap.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, orders().size());
    }

    @Test
    public void theIdTypeIsPickedFromItsList() throws InterruptedException {
        MembersBuyActivity buy = controller.get();
        Finger.tap(buy.findViewById(R.id.tv_id_type));
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.ListView list = picker.findViewById(R.id.certificate_name_list);
        // The picker offers exactly two ID types.
        assertEquals(2, list.getAdapter().getCount());

        // The adapter count is known before layout, but a row can only be tapped once it is laid
        // out as a child.
        Await.until(() -> list.getChildCount() == 2);
        Finger.tap(list.getChildAt(0));
        // Choosing a row closes the picker and writes the choice into tv_id_type.
        assertTrue(!picker.isShowing());
        assertEquals(buy.getString(R.string.identity_card),
                ((android.widget.TextView) buy.findViewById(R.id.tv_id_type)).getText().toString());
    }
}
