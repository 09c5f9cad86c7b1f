/*
 * Drives the first start's privacy dialog on SplashActivity. With the agreement flag cleared, the
 * splash shows PrivacyDialog. The test finds the ClickableSpan over "Privacy Policy" in the
 * dialog's text and taps the laid-out position of that word, so the TextView's own link handling
 * runs. The tap must make the splash start WebViewActivity.
 */
package cn.velveren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.webview.WebViewActivity;
import cn.velveren.app.widget.dialog.PrivacyDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The first start's privacy dialog: its privacy policy link opens the policy's page. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinkTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // its text is laid out as on a device, so a finger finds the link's word
    public void thePrivacyPolicyLinkOpensItsPage() {
        ShopServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Cleared so the splash shows the dialog instead of going on to the main screen.
        LoginStorage.INSTANCE.setPrivacyPolicyRead(false);
        LoginStorage.INSTANCE.setAdvertisingImageUrl("");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        // Runs the posted work that adds the dialog fragment, which must happen before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDialog dialog = (PrivacyDialog) splash.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        TextView text = dialog.requireView().findViewById(R.id.privacy_text);
        Spanned shown = (Spanned) text.getText();
        int at = shown.toString().indexOf("Privacy Policy");
        // The spans that cover the word's first character; finding exactly one means the name
        // carries a single link.
        ClickableSpan[] links = shown.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals("the policy's name is a link", 1, links.length);
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at + 1); // the link's second letter, where a finger lands on it
        // x is the midpoint between the horizontal positions of the second and third characters,
        // and y is the middle of their line. Both are shifted by the total padding and the scroll
        // into the view's own coordinates, as a touch event needs. For example, a left padding of
        // 16, no scroll and letter edges at 40 and 50 give x = 61.
        Finger.tapAt(text, text.getTotalPaddingLeft() - text.getScrollX() + (layout.getPrimaryHorizontal(at + 1) + layout.getPrimaryHorizontal(at + 2)) / 2,
                text.getTotalPaddingTop() - text.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        // The page must be started by the splash itself, so the splash's queue is read rather than
        // the application's.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the link opens a page", next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }
}
