/*
 * Tests the loading screen, the key reset, link resolution and the web screen's JavaScript bridge
 * against ShopServer. setUp and tearDown both reset the server, so the launch handler that one
 * test installs is gone for the next. tearDown also removes the two stored page values and
 * destroys the web screen if a test built one. The launchAnswered latch holds back the server's
 * launch answer until the test has paused the loading screen; tearDown counts it down so a blocked
 * server thread is released even when that test fails.
 */
package com.mivilor.main.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import cn.velveren.app.testing.Await;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.web.WebActivity;
import com.mivilor.main.sam.web.javascript.AppNativeApi;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The start of generation M and its web page screen, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorStartAndWebTest {
    /**
     * One count: the launch handler waits on it for up to 10 seconds. It is counted down in the
     * test after pause and again in tearDown, where a countDown at zero has no effect.
     */
    private final CountDownLatch launchAnswered = new CountDownLatch(1);
    private ActivityController<WebActivity> web;

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    @After
    public void tearDown() {
        launchAnswered.countDown();
        ShopServer.start().reset();
        Storage.remove("core.h5.cookie.city");
        Storage.remove("core.h5.cookie.store");
        if (web != null) {
            web.pause().stop().destroy();
        }
    }

    @Test
    public void aLaunchAnswerThatComesWhileTheUserIsAwayOpensHomeOnReturn() throws Exception {
        ShopServer server = ShopServer.start();
        // Replaces the launch data endpoint with a handler that blocks on the latch and then
        // answers the seeded launch data wrapped in rtn_code, rtn_msg and data.
        server.on("*", "/samservice/mobile/getAppLaunchData", r -> {
            launchAnswered.await(10, TimeUnit.SECONDS); // the answer comes once the user has switched away
            JsonObject o = new JsonObject();
            o.addProperty("rtn_code", "0");
            o.addProperty("rtn_msg", "");
            o.add("data", server.data().getAsJsonObject("mivilorCore").get("launch"));
            return o;
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<LoadingActivity> start = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Pausing before the latch is released makes the answer arrive while the screen is in the
        // background.
        start.pause();
        launchAnswered.countDown();
        Await.until(() -> start.get().findViewById(R.id.market_logo) != null); // the answer came: the loading screen is drawn
        start.resume();
        // peekNextStartedActivity leaves the intent in the queue, so the same intent can be read
        // again on the next line.
        Await.ticking(() -> shadowOf(start.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(start.get()).peekNextStartedActivity();
        assertNotNull("home opens after the user comes back", next);
        // Home is identified by the host of the started intent's data URI.
        assertEquals("home", next.getData().getHost());
    }

    @Test
    public void resettingTheKeyTakesTheServersSigningKey() throws Exception {
        Settings.setSignatureKey(""); // as a start finds it, whatever key an earlier start took
        // resetKey fetches the key asynchronously, so the test polls until Settings holds the
        // server's key.
        AppContext.resetKey();
        Await.ticking(() -> "m1v1l0r-signing-key".equals(Settings.getSignatureKey()));
        assertEquals("m1v1l0r-signing-key", Settings.getSignatureKey());
    }

    @Test
    public void samLinksResolveToTheirDeclaredScreenOrToNone() {
        com.yhdplugin.app.MyPlugin plugin = com.yhdplugin.app.MyPlugin.instance();
        assertEquals(WebActivity.class.getName(), plugin.getModualeActivity("web"));
        // An unknown module name maps to an empty string, not to null.
        assertEquals("", plugin.getModualeActivity("nosuchscreen"));
        // Even with null params, the link carries its from-value, "t" here, which the parsed
        // parameters return under AppContext.FROM.
        assertEquals("t", AppContext.getUrlParam(Robolectric.buildActivity(WebActivity.class,
                AppContext.getUrlIntent("sam://web", "t", null)).get()).get(AppContext.FROM));
    }

    @Test
    public void aPageSavesEveryValueItHandsTheApp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://cms.shop.example/sale/zIzXXbDXbTS");
        web = Robolectric.buildActivity(WebActivity.class, AppContext.getUrlIntent("sam://web", "t", params)).setup();
        // The web view registers the bridge under the name "sam"; the shadow returns that object
        // so the test can call it as page script would.
        AppNativeApi sam = (AppNativeApi) shadowOf((android.webkit.WebView) web.get().findViewById(R.id.webView))
                .getJavascriptInterface("sam");
        // Each field of the JSON object is stored under core.h5.cookie. followed by the field's
        // name, as the two reads check.
        sam.saveH5Data("{\"city\":\"Shanghai\",\"store\":\"12\"}");
        assertEquals("Shanghai", Storage.getString("core.h5.cookie.city", null));
        assertEquals("12", Storage.getString("core.h5.cookie.store", null));
    }
}
