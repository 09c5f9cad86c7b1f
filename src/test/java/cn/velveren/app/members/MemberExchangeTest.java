package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Member;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Redeeming a member code: a valid code goes on to the member's details with its ticket; an unknown one stays. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MemberExchangeTest {
    private ActivityController<MemberExchangeActivity> controller;

    @Before
    public void signedIn() {
        ShopServer.start().reset();
        Await.online();
        Member.signIn();
        controller = Robolectric.buildActivity(MemberExchangeActivity.class, new Intent()).setup();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private Intent redeem(String code) throws InterruptedException {
        MemberExchangeActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.exchange_code_et)).setText(code);
        activity.findViewById(R.id.exchange_code_btn).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void validCodeOpensTheMemberDetailsWithItsTicket() throws InterruptedException {
        Intent next = redeem("RC2024");
        assertEquals(RegisteredMembersInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RC2024", next.getStringExtra("members_exchange_ticket"));
    }

    @Test
    public void unknownCodeGoesNowhere() throws InterruptedException {
        assertNull(redeem("NOPE99"));
    }
}
