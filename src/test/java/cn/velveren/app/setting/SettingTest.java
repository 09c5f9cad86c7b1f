/*
 * Drives the settings screen, built signed in against a reset ShopServer before each test. The
 * tests cover clearing the image cache, confirming logout, the about screen and its store link,
 * switching the language through the wheel dialog, and a newer app version offered by the server.
 * Several tests close the screen themselves, so the teardown closes it only if it is not destroyed
 * yet. The teardown also clears the stored language and restores the JVM's default locale, since
 * both outlive a single activity. withText searches a view tree depth-first for a TextView with
 * exactly the given text.
 */
package cn.velveren.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.setting.about.AboutActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.ui.SplashActivity;
import cn.velveren.app.utils.Language;
import cn.velveren.app.widget.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.tencent.srmsdk.storage.MmkvStorage;
import com.tencent.srmsdk.storage.StorageUtil;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShopServer;

/** The settings screen: clearing the image cache, logging out after the confirm dialog, its about screen, choosing the language, and a newer version offered from its row. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Captured when the test instance is created, before any test changes the default locale, so
     * the teardown can put it back.
     */
    private final java.util.Locale device = java.util.Locale.getDefault();
    private ActivityController<SettingActivity> controller;

    @Before
    public void signedIn() {
        ShopServer.start().reset();
        Await.online();
        Member.signIn();
        controller = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
    }

    @After
    public void putBackTheLanguage() {
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        // A language chosen is the process's: later tests start on the device's language again.
        MmkvStorage.INSTANCE.getMmkv().putString("setting_language_type", "");
        java.util.Locale.setDefault(device);
    }

    /**
     * Checks the view itself before its children and returns null when nothing matches; the text
     * must match in full, not by prefix.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        SettingActivity activity = controller.get();
        TextView size = activity.findViewById(R.id.setting_cache_tv);
        // The screen measures the cache as it opens: the image goes in once that measure has landed.
        Await.until(() -> size.getText().length() > 0);
        // Writes 4096 bytes into the "images" folder under the cache root after the screen's first
        // measure, so the clearing has something to remove.
        File images = new File(StorageUtil.INSTANCE.getCacheRootDir(), "images");
        images.mkdirs();
        File cached = new File(images, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Finger.tap(size);
        // The clearing ends with its tip, after it has measured what is left.
        String done = activity.getString(R.string.setting_cache_clear_success);
        Await.ticking(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // With the file gone, the label shows zero as "0.0KB".
        assertEquals("0.0KB", ((TextView) activity.findViewById(R.id.setting_cache_tv)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void logoutAfterConfirmSignsOutAndCloses() throws InterruptedException {
        SettingActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_logout_tv).getVisibility());
        Finger.tap(activity.findViewById(R.id.setting_logout_tv));
        // Idling the main looper lets the confirm dialog opened by the tap be shown, so the latest
        // dialog is this one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its label in the dialog's view tree.
        Finger.tap(withText(dialog.getWindow().getDecorView(), activity.getString(R.string.login_confirm)));
        Await.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(LoginStorage.INSTANCE.isLoggedIn());
        // After logout the logout row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_logout_tv).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndItsCommentButtonOpensTheStore() {
        SettingActivity settings = controller.get();
        assertNotNull("the settings page shows its title", withText(settings.getWindow().getDecorView(), settings.getString(R.string.SettingActivity)));
        Finger.tap(settings.findViewById(R.id.setting_about_tv));
        // The tap only records the started intent; the about screen is then built from that intent
        // by hand.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, opened).setup();
        // The version line is the label followed by " v5.0.23".
        assertEquals(about.get().getString(R.string.setting_version) + " v5.0.23",
                ((TextView) about.get().findViewById(R.id.aboutVersion)).getText().toString());
        Finger.tap(about.get().findViewById(R.id.about_comment_btn));
        // The comment button opens a market link for this app's own package name.
        assertEquals("market://details?id=" + about.get().getPackageName(),
                shadowOf(about.get()).getNextStartedActivity().getDataString());
        assertNotNull("the about page shows its title", withText(about.get().getWindow().getDecorView(), about.get().getString(R.string.AboutActivity)));
        Finger.tap(about.get().findViewById(R.id.back));
        assertTrue("its back closes it", about.get().isFinishing());
        about.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void choosingChineseOnAnEnglishDeviceTellsTheServerAndRestartsTheApp() throws InterruptedException {
        SettingActivity settings = controller.get();
        Finger.tap(settings.findViewById(R.id.setting_language_tv));
        // Idling lets the dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog this tap opened, found by its tag: a screen that an earlier test left open may show one of its own later
        View dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(LanguageSetting.LanguageDialog.class.getSimpleName()))
                .requireDialog().getWindow().getDecorView();
        WheelView wheel = dialog.findViewById(R.id.languageWheel);
        Finger.swipe(wheel, 0, 100); // a drag down brings the row above, Chinese, to the middle (the wheel stops at its first row)
        // the wheel settles on its own timer, then tells its pick: it rests there a few frames before OK
        int[] resting = {0};
        // Counts consecutive checks in which the wheel is on item 0 and its scroll is an exact
        // multiple of the row height. Any check off that spot resets the count to 0, so OK is
        // tapped only after four checks in a row at rest: 1, 2, 3, 4 passes, while 1, 2, 0 starts
        // over.
        Await.ticking(() -> (resting[0] = wheel.getCurrentItem() == 0 && wheel.getTotalScrollY() % wheel.getItemHeight() == 0 ? resting[0] + 1 : 0) > 3);
        Finger.tap(dialog.findViewById(R.id.languageConfirm));
        // The member record is read once and rechecked inside the wait, which passes when the
        // server holds "CN" and the stored language is the Chinese code.
        JsonObject user = ShopServer.start().data().getAsJsonObject("memberUser");
        Await.until(() -> "CN".equals(user.get("language").getAsString())
                && Language.CHINESE.getCode().equals(MmkvStorage.INSTANCE.getMmkv().getString("setting_language_type", "")));
        assertEquals("CN", user.get("language").getAsString());
        assertEquals(Language.CHINESE.getCode(), MmkvStorage.INSTANCE.getMmkv().getString("setting_language_type", ""));
        Intent started;
        // The screen may start other activities before the restart, so started intents are drained
        // until the splash screen turns up or none are left.
        do {
            started = shadowOf(settings).getNextStartedActivity();
        } while (started != null && !SplashActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
    }

    @Test
    public void aNewerVersionShowsOnItsRowAndTheRowOffersIt() throws InterruptedException {
        // The server's version is read when the screen opens, so the first screen is closed and a
        // new one is built after the version is changed.
        controller.pause().stop().destroy();
        JsonObject version = ShopServer.start().data().getAsJsonObject("core").getAsJsonObject("appVersion");
        version.addProperty("youngVersion", "5.0.100"); // newer than 5.0.23 by number, older letter by letter
        version.addProperty("downloadUrl", ShopServer.start().baseUrl() + "/app.apk");
        version.addProperty("isEnable", true);
        controller = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        SettingActivity settings = controller.get();
        String hint = settings.getString(R.string.setting_version_upgrade_hint);
        // Once the server's answer is in, the version row's text becomes the upgrade hint and its
        // red dot shows.
        Await.until(() -> hint.contentEquals(((TextView) settings.findViewById(R.id.setting_version_content_tv)).getText()));
        assertTrue(settings.findViewById(R.id.setting_version_red_dot_hint).isShown());
        Finger.tap(settings.findViewById(R.id.setting_check_version));
        // Tapping the row opens a dialog that names the offered version.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_version) != null);
        assertEquals(settings.getString(R.string.upgrade_notice_number, "5.0.100"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_version)).getText().toString());
        controller.pause().stop().destroy();
    }
}
