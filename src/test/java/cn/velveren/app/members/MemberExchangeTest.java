/*
 * Robolectric tests drive the member-code exchange screen against the stub shop server. Before
 * each test, the server is reset, the test waits until the app counts as online, a member is
 * signed in and the activity is built fresh. Codes are typed through enter. Because the screen's
 * check of a code answers later, the tests wait on the activate button's enabled state, the next
 * started intent or the latest toast rather than asserting at once.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.widget.CardNumberLetterEditText;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** Redeeming a member code: a valid code goes on to the member's details with its ticket; an unknown one stays. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MemberExchangeTest {
    /**
     * Built anew in signedIn for every test and taken down in close, so no activity outlives its
     * test.
     */
    private ActivityController<MemberExchangeActivity> controller;

    @Before
    public void signedIn() {
        // The reset comes before sign-in, so the member and the screen below start from the
        // server's reset data rather than whatever an earlier test left.
        ShopServer.start().reset();
        Await.online();
        Member.signIn();
        // setup() takes the activity through create, start and resume; the empty intent means the
        // screen opens with no extras.
        controller = Robolectric.buildActivity(MemberExchangeActivity.class, new Intent()).setup();
    }

    @After
    public void close() {
        // The lifecycle is walked down in order, so each test's activity is destroyed before the
        // next test resets the server.
        controller.pause().stop().destroy();
    }

    /** Types the code in its field; the check runs once the code is whole (twelve characters). */
    private MemberExchangeActivity enter(String code) {
        MemberExchangeActivity activity = controller.get();
        // Tapping first gives the field focus, so setText below reaches it the way typing would.
        Finger.tap(activity.findViewById(R.id.exchange_code_et));
        ((EditText) activity.findViewById(R.id.exchange_code_et)).setText(code);
        return activity;
    }

    @Test
    public void validCodeOpensTheMemberDetailsWithItsTicket() throws InterruptedException {
        MemberExchangeActivity activity = enter("RC2024SPRING");
        // The button turns on only once the screen has accepted the whole code, so the tap waits
        // for that.
        Await.until(() -> activity.findViewById(R.id.exchange_code_btn).isEnabled());
        Finger.tap(activity.findViewById(R.id.exchange_code_btn));
        // peek leaves the intent queued, so getNextStartedActivity below still finds it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisteredMembersInfoActivity.class.getName(), next.getComponent().getClassName());
        // The ticket extra carries the typed code unchanged.
        assertEquals("RC2024SPRING", next.getStringExtra("members_exchange_ticket"));
    }

    @Test
    public void aCodeCutShortTurnsTheButtonOffAgain() throws InterruptedException {
        MemberExchangeActivity activity = enter("RC2024SPRING");
        Await.until(() -> activity.findViewById(R.id.exchange_code_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.exchange_code_et)).setText("RC2024SPRIN");
        Await.until(() -> !activity.findViewById(R.id.exchange_code_btn).isEnabled());
        assertFalse("the activate button is off for eleven characters", activity.findViewById(R.id.exchange_code_btn).isEnabled());
    }

    @Test
    public void aTypedLetterIsHeardOnceByTheFieldOfTheLayout() {
        CardNumberLetterEditText field = controller.get().findViewById(R.id.exchange_code_et);
        Finger.tap(field);
        // A one-element array lets the lambda count calls, since it can only capture effectively
        // final locals.
        int[] heard = {0};
        field.setOnAfterTextChangedListener(text -> {
            heard[0]++;
            // The listener is a Kotlin function returning Unit, so Java must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // Inserting at the cursor changes the text as a single keystroke would, unlike setText,
        // which replaces it all.
        field.getText().insert(field.getSelectionStart(), "R");
        assertEquals("R", field.getContent());
        // A count of two would mean the one change was reported twice.
        assertEquals(1, heard[0]);
    }

    @Test
    public void unknownCodeGoesNowhere() throws InterruptedException {
        MemberExchangeActivity activity = enter("NOPE99NOPE99");
        // A refused code shows only as a toast, so the wait is on the toast's text.
        Await.until(() -> "no such code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no such code", ShadowToast.getTextOfLatestToast());
        assertFalse("the activate button stays off", activity.findViewById(R.id.exchange_code_btn).isEnabled());
    }
}
