/*
 * Checks that asking PermissionActivity for a permission the Robolectric application already holds
 * reports it as granted through the callback and finishes the activity. The test grants CAMERA on
 * the shadow application and calls start, which records an intent. It then builds the activity
 * from that intent and drains the main looper, so the result callback runs before the assertions.
 */
package cn.velveren.app.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Asking for a permission through PermissionActivity: one already held comes back granted, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * Filled only by the callback passed to start. If the callback never runs, both fields stay
     * null and the equality checks fail.
     */
    private List<String> granted;
    private List<String> denied;

    @Test
    public void aHeldPermissionIsReportedGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The rationale list matches the permission list one to one. The lambda returns
        // kotlin.Unit because the callback is a Kotlin function type.
        PermissionActivity.Companion.start(app, Collections.singletonList(Manifest.permission.CAMERA),
                Collections.singletonList("To scan codes"), (g, d) -> {
                    granted = g;
                    denied = d;
                    return kotlin.Unit.INSTANCE;
                });
        ActivityController<PermissionActivity> controller =
                Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Idling the main looper runs the posted work, so the callback fires and finish is called
        // before the checks read the fields.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
        assertEquals(Collections.emptyList(), denied);
        assertTrue(controller.get().isFinishing());
    }
}
