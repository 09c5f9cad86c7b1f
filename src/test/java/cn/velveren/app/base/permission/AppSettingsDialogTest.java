/*
 * Tests the dialog that a holder activity shows once a permission has been refused for good: it
 * shows the reason it was given, its positive button opens the app's details settings for a
 * result, and its negative button closes with RESULT_CANCELED. The app's own holder is built by
 * open(), and the library's holder with the same name is tested after a recreate. Both controllers
 * are kept in fields so teardown can destroy whichever activity a test built.
 */
package cn.velveren.app.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import cn.velveren.app.testing.Finger;

/** The dialog shown once a permission is refused for good: it gives the reason, opens the app's settings, or cancels. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppSettingsDialogTest {
    /**
     * Holds the app's holder activity, which is built by open().
     */
    private ActivityController<AppSettingsDialogHolderActivity> controller;
    /**
     * Holds the library's holder activity, which is used only in the rotation test.
     */
    private ActivityController<com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity> sdkController;

    private AlertDialog open() {
        // Builds the Intent through the Kotlin companion object's createIntent, passing the camera
        // permission and the reason the dialog should show.
        Intent intent = AppSettingsDialogHolderActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), Manifest.permission.CAMERA, "The camera scans codes");
        controller = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, intent).setup();
        // Running the main looper lets the holder show its dialog before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The camera scans codes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        if (sdkController != null) sdkController.pause().stop().destroy();
    }

    @Test
    public void theSettingsButtonOpensTheAppsSettingsAndHandsBackTheirResult() {
        Finger.tap(open().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult checks that the settings screen was started for a
        // result, not only started.
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's own package, so the settings screen opens on this app.
        assertEquals("package:" + controller.get().getPackageName(), settings.getDataString());

        // Feeds a result back as if the settings screen had returned, and the holder is then
        // expected to pass RESULT_OK on and finish.
        shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelClosesWithACancelledResult() {
        Finger.tap(open().getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void afterARotationTheLibrarysDialogStillGivesTheReasonAndCancels() {
        Intent intent = com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), Manifest.permission.CAMERA, "The camera scans codes");
        sdkController = Robolectric.buildActivity(com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity.class, intent).setup();
        // recreate destroys the activity and builds it again, as a rotation does.
        sdkController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> showing = new ArrayList<>();
        // The shown dialogs include the one from the destroyed instance, so only those still
        // showing are counted, and exactly one is expected.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) showing.add(d);
        assertEquals(1, showing.size());
        AlertDialog dialog = (AlertDialog) showing.get(0);
        assertEquals("The camera scans codes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        Finger.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The result is read from the recreated activity, which the controller now holds.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sdkController.get()).getResultCode());
        assertTrue(sdkController.get().isFinishing());
    }
}
