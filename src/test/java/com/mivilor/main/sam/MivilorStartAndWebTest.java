package com.mivilor.main.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import cn.velveren.app.testing.Await;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The start of generation M and its web page screen, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorStartAndWebTest {
    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    @Test
    public void resettingTheKeyTakesTheServersSigningKey() throws Exception {
        Settings.setSignatureKey(""); // as a start finds it, whatever key an earlier start took
        AppContext.resetKey();
        Await.ticking(() -> "m1v1l0r-signing-key".equals(Settings.getSignatureKey()));
        assertEquals("m1v1l0r-signing-key", Settings.getSignatureKey());
    }

    @Test
    public void samLinksResolveToTheirDeclaredScreenOrToNone() {
        com.yhdplugin.app.MyPlugin plugin = com.yhdplugin.app.MyPlugin.instance();
        assertEquals(WebActivity.class.getName(), plugin.getModualeActivity("web"));
        assertEquals("", plugin.getModualeActivity("nosuchscreen"));
        assertEquals("t", AppContext.getUrlParam(Robolectric.buildActivity(WebActivity.class,
                AppContext.getUrlIntent("sam://web", "t", null)).get()).get(AppContext.FROM));
    }
}
