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
import cn.velveren.app.testing.Member;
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

/** Binding a membership card: the card number is checked with the server, then the last name binds it. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MembersCardBindTest {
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
        ((EditText) activity.findViewById(R.id.members_ed_card_code)).setText(number);
        Await.until(() -> activity.findViewById(R.id.members_ed_sur).isEnabled()
                || activity.findViewById(R.id.members_code_error).getVisibility() == View.VISIBLE);
        return activity;
    }

    private JsonObject boundCard() {
        return ShopServer.start().data().get("memberCard").isJsonNull() ? null : ShopServer.start().data().getAsJsonObject("memberCard");
    }

    @Test
    public void cardBindsWithItsLastName() throws InterruptedException {
        MembersCardBindActivity activity = enterCard("10000000000000001");
        assertEquals("(*Ann)", ((TextView) activity.findViewById(R.id.members_tv_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.members_ed_sur)).setText("Lee");
        activity.findViewById(R.id.members_bind).performClick();
        Await.until(() -> boundCard() != null && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("10000000000000001", boundCard().get("memCode").getAsString());
        assertEquals(MembersBuyOkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongNameOrUnknownCardIsRefused() throws InterruptedException {
        MembersCardBindActivity activity = enterCard("10000000000000001");
        ((EditText) activity.findViewById(R.id.members_ed_sur)).setText("Smith");
        activity.findViewById(R.id.members_bind).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.members_name_error).getVisibility());
        assertNull(boundCard());

        ((EditText) activity.findViewById(R.id.members_ed_card_code)).setText("19999999999999999");
        Await.until(() -> activity.findViewById(R.id.members_code_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.members_code_error).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.members_code_error)).getText().length() > 0);
        assertTrue(!activity.findViewById(R.id.members_ed_sur).isEnabled());
    }
}
