/*
 * Opens ScanActivity with the camera permission granted and lets the main looper finish the
 * layout. The test then checks the scan cover and the back button. The cover's frame must have a
 * width and lie strictly within the cover's height, and a tap on scanBack must finish the
 * activity. tearDown destroys the controller whether the test passes or fails.
 */
package cn.velveren.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import cn.velveren.app.R;
import cn.velveren.app.view.ScanCoverView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;
import cn.velveren.app.testing.Finger;

/** The scan screen with the camera allowed: its cover frames the scan area, and back closes it (the camera itself is a stand-in). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private ActivityController<ScanActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void theCoverFramesTheScanAreaAndBackCloses() {
        ShopServer.start().reset();
        // Granted before the activity is built, so the activity's start does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ScanCoverView cover = controller.get().findViewById(R.id.scanCoverView);
        // top > 0 together with bottom < height means the frame sits inside the cover and touches
        // neither its top nor its bottom edge.
        assertTrue(cover.getVisibility() == View.VISIBLE && cover.getFrameRect().width() > 0
                && cover.getFrameRect().top > 0 && cover.getFrameRect().bottom < cover.getHeight());
        Finger.tap(controller.get().findViewById(R.id.scanBack));
        // isFinishing becomes true as soon as finish() is called, before the activity is
        // destroyed.
        assertTrue(controller.get().isFinishing());
    }
}
