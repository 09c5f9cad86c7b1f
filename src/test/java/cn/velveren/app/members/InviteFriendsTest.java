/*
 * A Robolectric test of inviting friends as a signed-in member with a bound card. The server is
 * reset, a member is signed in, and the first memberCodes entry is copied into memberCard before
 * InviteFriendsActivity opens. Tapping share brings up choices held in a fragment, which shown()
 * searches for. Picking the poster opens a dialog whose text and QR code are checked. Once storage
 * is granted, saving is expected to write a picture as wide as the poster into the app's pictures
 * folder.
 */
package cn.velveren.app.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import com.google.gson.JsonObject;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** Invite friends, for a member with a bound card: the page, its share choices and the poster with the server's invitation and its QR code. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    /**
     * Returns the first view with the id inside any fragment's view, or null. Fragments with no
     * view yet are skipped, so callers can poll until the share choices are inflated.
     */
    private static View shown(InviteFriendsActivity screen, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View found = f.getView() == null ? null : f.getView().findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theShareButtonOffersThePosterOfTheInvitation() throws InterruptedException {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        // deepCopy makes memberCard a separate object from the entry it came from in memberCodes.
        JsonObject card = server.data().getAsJsonArray("memberCodes").get(0).getAsJsonObject().deepCopy();
        server.data().add("memberCard", card);
        // As InviteFriendsActivity.start(context) opens it.
        ActivityController<InviteFriendsActivity> controller = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class)).setup();
        InviteFriendsActivity screen = controller.get();
        // Runs queued main-thread work so the page's startup callbacks finish before the share
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(screen.findViewById(R.id.invite_share_btn));
        // Waits for a height above zero as well as presence, since the view can exist before it is
        // laid out.
        Await.until(() -> shown(screen, R.id.presentPictureImage) != null && shown(screen, R.id.presentPictureImage).getHeight() > 0);
        assertTrue("the WeChat choice can be seen", shown(screen, R.id.presentWechatLayout).getHeight() > 0);
        // The poster's label is reached by position: child 1 of the image's parent.
        TextView posterWord = (TextView) ((ViewGroup) shown(screen, R.id.presentPictureImage).getParent()).getChildAt(1);
        assertEquals(screen.getString(R.string.invite_poster), posterWord.getText().toString());
        assertTrue("the poster choice's word is drawn", posterWord.isShown() && posterWord.getWidth() > 0);
        Finger.tap(shown(screen, R.id.presentPictureImage));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the poster dialog opened by the tap just above, once the looper has
        // run.
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("An invitation from Lee Ann", ((TextView) poster.findViewById(R.id.inviteFromText)).getText().toString());
        assertNotNull("the poster carries the invitation's QR code", ((ImageView) poster.findViewById(R.id.inviteQrCodeImage)).getDrawable());
        assertTrue("the WeChat row of the poster can be seen", poster.findViewById(R.id.inviteShareWechatLayout).getHeight() > 0);
        // The user allows the storage the save asks for, then taps "Save picture": the poster lands in the pictures folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taken before the tap so the wait can poll the folder. list() returns null while the
        // folder is missing, and the wait treats that like an empty folder.
        File pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Finger.tap(poster.findViewById(R.id.inviteSaveImageLayout));
        Await.until(() -> pictures.list() != null && pictures.list().length > 0);
        Bitmap saved = BitmapFactory.decodeFile(pictures.listFiles()[0].getPath());
        // Matching widths show the saved file is a render of the poster wrapper rather than some
        // other image.
        assertEquals("the picture is the poster", poster.findViewById(R.id.invitePostWrapperLayout).getWidth(), saved.getWidth());
        // This class has no tearDown, so the test itself destroys the screen.
        controller.pause().stop().destroy();
    }
}
