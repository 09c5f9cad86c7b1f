/*
 * Opens the membership registration screen signed out, with extras as its callers pass them. Each
 * test fills the phone, SMS code and name fields, then follows the submit to the next started
 * activity. The first test checks that submitting signs the visitor in and hands the phone on to
 * the purchase screen. The second checks that the exchange flag and ticket travel on unchanged.
 * Both wait for the get-code label to become a countdown in seconds before typing the code, so the
 * code goes in only after the screen has reacted to the code request.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Joining the membership signed out: the number gets its SMS code (the button counts down), the code signs the visitor in, then the purchase opens. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class RegisteredMembersInfoTest {
    @Test
    public void visitorJoinsWithTheSmsCode() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        // Unlike the second test, this intent carries no exchange-model flag and has an empty
        // ticket.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredMembersInfoActivity.class)
                .putExtra("members_type", 1).putExtra("members_exchange_ticket", "");
        RegisteredMembersInfoActivity screen = Robolectric.buildActivity(RegisteredMembersInfoActivity.class, intent).setup().get();
        type(screen, R.id.members_et_phone_code, "13800000000");
        TextView getCode = screen.findViewById(R.id.members_tv_get_code);
        Finger.tap(getCode);
        // The label becomes digits followed by "s" (for example "60s") only once the countdown
        // runs. Matching the pattern keeps the test independent of the starting number.
        Await.until(() -> getCode.getText().toString().matches("\\d+s"));
        type(screen, R.id.members_et_sms_code, "246810");
        type(screen, R.id.members_et_surname, "Lee");
        type(screen, R.id.members_et_name, "Ann");
        Finger.tap(screen.findViewById(R.id.members_tv_submit));
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // LoginStorage is a single shared instance, so this sees the sign-in that the submit
        // produced.
        assertTrue(LoginStorage.INSTANCE.isLoggedIn());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Signing in does not end the flow: the purchase screen must be the next one started.
        assertEquals(MembersBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("members_phone"));
    }

    @Test
    public void aVisitorRedeemingACodeJoinsAndBuysWithItsTicket() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        // As the exchange screen opens it: RegisteredMembersInfoActivity.startActivity(this, 1, true, ticketNo).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredMembersInfoActivity.class)
                .putExtra("members_type", 1).putExtra("members_is_exchange_model", true).putExtra("members_exchange_ticket", "RC2024SPRING");
        RegisteredMembersInfoActivity screen = Robolectric.buildActivity(RegisteredMembersInfoActivity.class, intent).setup().get();
        type(screen, R.id.members_et_phone_code, "13800000000");
        TextView getCode = screen.findViewById(R.id.members_tv_get_code);
        Finger.tap(getCode);
        Await.until(() -> getCode.getText().toString().matches("\\d+s"));
        type(screen, R.id.members_et_sms_code, "246810");
        type(screen, R.id.members_et_surname, "Lee");
        type(screen, R.id.members_et_name, "Ann");
        Finger.tap(screen.findViewById(R.id.members_tv_submit));
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MembersBuyActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes the check fail when the flag is dropped, not only when it is
        // set to false.
        assertTrue(next.getBooleanExtra("members_is_exchange_model", false));
        assertEquals("RC2024SPRING", next.getStringExtra("members_exchange_ticket"));
    }

    /**
     * The field is tapped first so it has focus, as when a user types. setText then replaces any
     * content, so the helper also works on fields that are not empty.
     */
    private static void type(RegisteredMembersInfoActivity screen, int field, String text) {
        Finger.tap(screen.findViewById(field));
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
