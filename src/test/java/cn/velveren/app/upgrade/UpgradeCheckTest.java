package cn.velveren.app.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.ui.MainActivity;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ShopServer;

/** The upgrade check that the main screen runs on start: a newer version on the server, compared number by number, is offered. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
    }

    private static TextView upgradeVersion() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.upgrade_version) != null) {
                return dialog.findViewById(R.id.upgrade_version);
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedWhenTheMainScreenStarts() throws InterruptedException {
        ShopServer server = ShopServer.start();
        server.reset();
        Await.online();
        JsonObject version = server.data().getAsJsonObject("core").getAsJsonObject("appVersion");
        version.addProperty("youngVersion", "5.0.100"); // newer than 5.0.23 by number, older letter by letter
        version.addProperty("downloadUrl", server.baseUrl() + "/app.apk");
        version.addProperty("isEnable", true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(() -> upgradeVersion() != null);
        assertEquals(main.get().getString(R.string.upgrade_notice_number, "5.0.100"), upgradeVersion().getText().toString());
    }
}
