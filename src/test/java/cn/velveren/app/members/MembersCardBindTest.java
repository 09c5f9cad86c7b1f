/*
 * Tests cover card binding against the stub server. enterCard types a card number and waits until
 * either the last-name field turns on, which happens when the server knows the card, or the code
 * error shows. One test binds with the matching last name, then checks the server's memberCard and
 * the next screen. The other test covers several refusals. A wrong name shows the name error and
 * the date picker can still be opened. An unknown number shows the code error and turns the
 * last-name field off.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.widget.DatePickerDialogFragment;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Binding a membership card: the card number is checked with the server, then the last name binds it; a wrong name leaves the join date to try. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MembersCardBindTest {
    /**
     * Built anew for every test in signedIn.
     */
    private ActivityController<MembersCardBindActivity> controller;

    @Before
    public void signedIn() {
        ShopServer.start().reset();
        Await.online();
        Member.signIn();
        controller = Robolectric.buildActivity(MembersCardBindActivity.class, new Intent()).setup();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private MembersCardBindActivity enterCard(String number) throws InterruptedException {
        MembersCardBindActivity activity = controller.get();
        type(activity, R.id.members_ed_card_code, number);
        // Waiting on either outcome lets a refused number end the wait too, so each caller checks
        // which one came.
        Await.until(() -> activity.findViewById(R.id.members_ed_sur).isEnabled()
                || activity.findViewById(R.id.members_code_error).getVisibility() == View.VISIBLE);
        return activity;
    }

    private JsonObject boundCard() {
        // memberCard holds JSON null while nothing is bound; returning null then is what lets
        // assertNull check for no binding.
        return ShopServer.start().data().get("memberCard").isJsonNull() ? null : ShopServer.start().data().getAsJsonObject("memberCard");
    }

    @Test
    public void cardBindsWithItsLastName() throws InterruptedException {
        MembersCardBindActivity activity = enterCard("10000000000000001");
        // Once the number is known, the screen shows the card's first name in this form.
        assertEquals("(*Ann)", ((TextView) activity.findViewById(R.id.members_tv_name)).getText().toString());
        type(activity, R.id.members_ed_sur, "Lee");
        Finger.tap(activity.findViewById(R.id.members_bind));
        // Both conditions are awaited, since the server's binding and the move to the next screen
        // can finish in either order.
        Await.until(() -> boundCard() != null && shadowOf(activity).peekNextStartedActivity() != null);
        // The bound card carries the number typed in.
        assertEquals("10000000000000001", boundCard().get("memCode").getAsString());
        assertEquals(MembersBuyOkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongNameOrUnknownCardIsRefused() throws InterruptedException {
        MembersCardBindActivity activity = enterCard("10000000000000001");
        type(activity, R.id.members_ed_sur, "Smith");
        Finger.tap(activity.findViewById(R.id.members_bind));
        // Runs the main thread's posted work, so the refusal is on screen before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.members_name_error).getVisibility());
        assertNull(boundCard());
        // The join date is the other way left to try after a wrong name.
        Finger.tap(activity.findViewById(R.id.members_date));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DatePickerDialogFragment));

        ((EditText) activity.findViewById(R.id.members_ed_card_code)).setText("19999999999999999");
        Await.until(() -> activity.findViewById(R.id.members_code_error).isShown());
        assertTrue(activity.findViewById(R.id.members_code_error).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.members_code_error)).getText().length() > 0);
        // An unknown card leaves the last-name field off.
        assertTrue(!activity.findViewById(R.id.members_ed_sur).isEnabled());
    }

    private static void type(MembersCardBindActivity activity, int field, String text) {
        // Tapping first gives the field focus, so setText below reaches it the way typing would.
        Finger.tap(activity.findViewById(field));
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
