package cn.velveren.app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.velveren.app.base.system.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rule the upgrade check rests on: the installed version is compared with the server's newest one number by
 * number. (The check itself runs under VelverenApplication, whose start needs MMKV's native library.)
 */
@Config(application = UpgradeCheckTest.App.class)
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    public static class App extends BaseApplication {
    }

    @Test
    public void versionsCompareByNumberPartByPart() {
        assertTrue(UpgradeManager.INSTANCE.compareVersion("5.0.23", "5.1.0") < 0);
        assertTrue(UpgradeManager.INSTANCE.compareVersion("5.0.23", "5.0.3") > 0);
        assertEquals(0, UpgradeManager.INSTANCE.compareVersion("5.0.23", "5.0.23"));
    }
}
