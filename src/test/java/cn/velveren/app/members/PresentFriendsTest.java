/*
 * Drives the present screen in Robolectric against the stub shop server. Setup signs a member in
 * and gives the server a member card, copied from its first member code with a name added. The
 * test taps through to the poster and checks its text and QR image. The poster views live in
 * fragments, so each one is polled for through the fragment manager before it is used. The
 * controller field is shared with tearDown, which takes the activity through pause, stop and
 * destroy.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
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
import stubserver.ShopServer;

/** The present screen: a bound member's invitation from the server shows on the poster for a friend, with its QR code. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PresentFriendsTest {
    private ActivityController<PresentFriendsActivity> controller;

    @Before
    public void signedInWithABoundCard() {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        // deepCopy lets the added name change only the new card and not the entry in memberCodes.
        JsonObject card = server.data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        card.addProperty("memName", "Ann Lee");
        server.data().add("memberCard", card);
    }

    @After
    public void tearDown() {
        // Every test must assign controller, because this dereferences it.
        controller.pause().stop().destroy();
    }

    /**
     * Searches the view of each fragment in the manager's order and returns the first match. It
     * returns null when no fragment holds the id yet, and it skips fragments whose view is null.
     */
    private static View shown(PresentFriendsActivity screen, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View found = f.getView() == null ? null : f.getView().findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theInvitationShowsOnThePoster() throws InterruptedException {
        // As PresentFriendsActivity.start(context) opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentFriendsActivity.class);
        controller = Robolectric.buildActivity(PresentFriendsActivity.class, intent).setup();
        PresentFriendsActivity screen = controller.get();

        Finger.tap(screen.findViewById(R.id.present_share_btn));
        // The picture sits in a fragment that appears after the share tap, so the test waits for
        // it rather than tapping at once.
        Await.until(() -> shown(screen, R.id.presentPictureImage) != null);
        Finger.tap(shown(screen, R.id.presentPictureImage));
        Await.until(() -> shown(screen, R.id.present_from_tv) != null);
        // The expected text puts the two words of the card's memName in reverse order, so the
        // screen reorders the name it received.
        assertEquals("A gift from Lee Ann",
                ((TextView) shown(screen, R.id.present_from_tv)).getText().toString());
        ImageView qrCode = (ImageView) shown(screen, R.id.present_qr_code_iv);
        assertNotNull("the invitation's QR code is drawn for the friend to scan", qrCode.getDrawable());
        // A drawable alone could sit in a hidden or unlaid view, so isShown and a positive width
        // check that the code is really on screen after layout.
        assertTrue(qrCode.isShown() && qrCode.getWidth() > 0);
    }
}
