/*
 * Opens the ticket activation screen directly with order number "S5300001" against a freshly reset
 * ShopServer. The test waits for the holder's ID parts to load, then enters a wrong middle part
 * and sees the error with no screen started. It then enters the accepted middle part and expects
 * the result screen with status 2, and the server's first ticket order stored as activityStatus 2.
 */
package cn.velveren.app.settle.disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** A ticket order's activation, opened as the order list opens it, on the stand-in server's ticket holder. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class DisneyTicketActiveTest {
    private ShopServer server;
    private ActivityController<DisneyTicketActiveActivity> screen;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        // The order number is passed under ORDER_NUM; the test later reads the first entry of the
        // server's ticketOrders as this order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisneyTicketActiveActivity.class)
                .putExtra(DisneyTicketActiveActivity.ORDER_NUM, "S5300001");
        // setup() drives the activity through create, start and resume and makes it visible.
        screen = Robolectric.buildActivity(DisneyTicketActiveActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void theHoldersWholeIdActivatesTheTicket() throws InterruptedException {
        TextView first = screen.get().findViewById(R.id.idNumberFirstText);
        // The first ID part comes from a request, so the checks wait until it is filled.
        Await.until(() -> first.getText().length() > 0);
        assertEquals("1101", first.getText().toString());
        assertEquals("1234", ((TextView) screen.get().findViewById(R.id.idNumberLastText)).getText().toString());
        assertEquals("ID card", ((TextView) screen.get().findViewById(R.id.idTypeText)).getText().toString());
        EditText middle = screen.get().findViewById(R.id.activeCodeEdit);
        View confirm = screen.get().findViewById(R.id.confirmActiveButton);
        View error = screen.get().findViewById(R.id.activeErrorText);

        // This middle part differs from the accepted one only in its last two digits.
        middle.setText("0119900199");
        Finger.tap(confirm);
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("another number is refused", View.VISIBLE, error.getVisibility());
        // getNextStartedActivity removes the intent it returns; null here means the refused
        // attempt started nothing.
        assertNull(Shadows.shadowOf(screen.get()).getNextStartedActivity());

        middle.setText("0119900101");
        Thread.sleep(1600); // the confirm button takes one tap in 1.5 s
        Finger.tap(confirm);
        // peek leaves the intent queued, so the next line still receives it.
        Await.until(() -> Shadows.shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent result = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DisneyTicketActiveResultActivity.class.getName(), result.getComponent().getClassName());
        // -1 is the default, so a missing STATUS extra fails this check.
        assertEquals("activated", 2, result.getIntExtra(DisneyTicketActiveResultActivity.STATUS, -1));
        assertEquals(2, server.data().getAsJsonArray("ticketOrders").get(0).getAsJsonObject().get("activityStatus").getAsInt());
    }
}
