/*
 * Drives the home screen under Robolectric against the ShopServer. Each test either grants
 * location permissions and plants a last-known network location, or signs a member in, and then
 * builds HomeActivity. It waits with Await.ticking until both the cards and the merchant list in
 * LocationPrefs are filled, then asserts on views, prefs and started intents. The server,
 * MivilorState and the address database are set up before each test, and MivilorState is reset
 * again afterwards. The shows helper finds a text anywhere in a window, and the last test checks
 * AddressQueryHelper lookups directly against the written address data.
 */
package com.mivilor.main.sam.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import cn.velveren.app.testing.ShenzhenGeocoder;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.util.AddressQueryHelper;
import com.mivilor.main.sam.utils.AddressDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's home: located, the place resolved, its store found and the home page's cards shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorHomeTest {
    @Before
    public void setUp() {
        // The server is reset before the state and the address data in each test, since tests
        // below edit the server's data in place.
        ShopServer.start().reset();
        MivilorState.reset();
        // AddressQueryHelper in the last test reads its city, province and county ids from the
        // address data written here.
        AddressDataUtils.writeLocalAddressDataIntoDatabase();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     * contentEquals compares the characters of a styled CharSequence, so spans don't matter. It
     * returns true on the first match. A view that is neither a TextView nor a ViewGroup, or a
     * group with no children, gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void homeLocatesTheUserAndShowsTheStoresCards() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.53);
        here.setLongitude(113.93);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The cards and the stores can arrive at different times, so the wait covers both. Waiting
        // on the text alone could let the merchant asserts below run on an empty list.
        Await.ticking(() -> shows(home.getWindow().getDecorView(), "Weekly picks") && !LocationPrefs.getMerchants().isEmpty());
        assertTrue("the product list card of the home page shows", shows(home.getWindow().getDecorView(), "Weekly picks"));
        assertEquals("Science Park Road", ((TextView) home.findViewById(R.id.province)).getText().toString());
        // 300 is the id the address data gives Shenzhen, as the last test also checks.
        assertEquals(Long.valueOf(300), LocationPrefs.getCityId());
        assertEquals(3L, LocationPrefs.getMerchants().get(0).getMerchantId());
        java.util.List<String> services = new java.util.ArrayList<>();
        // Drains Robolectric's queue of started services: getNextStartedService removes each
        // intent it returns and gives null once the queue is empty. Each intent is resolved to its
        // service class name through the package manager, or kept as the intent's text when it
        // doesn't resolve, so a failure message lists everything that did start.
        for (android.content.Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); s != null;
                s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            android.content.pm.ResolveInfo found = app.getPackageManager().resolveService(s, 0);
            services.add(found == null ? s.toString() : found.serviceInfo.name);
        }
        assertTrue("the home starts the service that receives customer-service messages: " + services,
                services.contains(com.mivilor.main.sam.im.service.IMReceiveMsgService.class.getName()));
        assertTrue("a weekly pick names the product it opens", shows(home.getWindow().getDecorView(), "Fresh milk 1L"));
        // Robolectric records started activities rather than launching them, so the web screen is
        // built from the intent the tap left on the home activity.
        Finger.tap(home.findViewById(R.id.gallery_img));
        com.mivilor.main.sam.web.WebActivity web = Robolectric.buildActivity(com.mivilor.main.sam.web.WebActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Spring sale", ((TextView) web.findViewById(R.id.actionbar_title_tv)).getText().toString());
        // The page path is appended to the ShopServer's base URL, so the expected URL follows
        // whatever address the server runs on.
        assertEquals(ShopServer.start().baseUrl() + "mivilor/pages/spring",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aSignedInMembersHomeShowsTheStoreOfTheirDefaultAddress() throws Exception {
        // Signs in through the helper from the club orders test, so no device location is planted
        // here and the home is placed by the member's default address.
        com.mivilor.main.sam.myclub.MivilorClubOrdersTest.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the member's stores come a request after the cards (their address, then its stores)
        Await.ticking(() -> shows(home.getWindow().getDecorView(), "Weekly picks") && !LocationPrefs.getMerchants().isEmpty());
        assertTrue("the home page's cards show", shows(home.getWindow().getDecorView(), "Weekly picks"));
        // The province view shows the default address's street line rather than a province name.
        assertEquals("一号路1号", ((TextView) home.findViewById(R.id.province)).getText().toString());
        assertEquals("the Shanghai store", 1L, LocationPrefs.getMerchants().get(0).getMerchantId());
    }

    @Test
    public void anAnnouncementWithOnlyAnAppLinkOpensThatLink() throws Exception {
        // Container index 2 and its first ad hold the announcement. The JsonObject is edited in
        // place in the server's data, so the home built below loads the changed notice.
        com.google.gson.JsonObject notice = ShopServer.start().data().getAsJsonObject("mivilorCore").getAsJsonObject("home")
                .getAsJsonArray("containers").get(2).getAsJsonObject().getAsJsonArray("ads").get(0).getAsJsonObject();
        // Removing linkUrl leaves appLinkUrl as the only link the announcement has, which is the
        // case under test.
        notice.remove("linkUrl");
        notice.addProperty("appLinkUrl", "sam://productdetail?pmId=101");
        com.mivilor.main.sam.myclub.MivilorClubOrdersTest.signIn(); // a member's home, placed at their address
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        java.util.function.Supplier<TextView> announcement = () -> (TextView) home.findViewById(R.id.home_announcement_single_tv);
        // The view may be absent or hidden until the home has loaded, so the supplier looks it up
        // on each check. The wait needs it shown with the announcement's text before the tap.
        Await.ticking(() -> !LocationPrefs.getMerchants().isEmpty() && announcement.get() != null && announcement.get().isShown()
                && "Stores open 8:00 to 22:00".contentEquals(announcement.get().getText()));
        Finger.tap(announcement.get());
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        // Other activities may have been started before the tap, so intents are skipped until one
        // carries the app link as its data. next ends as null if none does, which fails the assert
        // below.
        while (next != null && !"sam://productdetail?pmId=101".equals(next.getDataString())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertTrue("the announcement opens its app link", next != null);
    }

    @Test
    public void theScanIconOpensTheScanScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Finger.tap(home.findViewById(R.id.scan_img));
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        // The tap starts the scan screen with no server wait, and only the started class name is
        // compared.
        assertEquals(cn.velveren.app.zxing.activity.CaptureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addressDataResolvesCitiesAndCountiesOfThePlace() {
        AddressQueryHelper helper = new AddressQueryHelper(RuntimeEnvironment.getApplication());
        String[] ids = helper.getCityIdAndParentByName("Shenzhen");
        assertEquals("300", ids[0]);
        assertEquals("3", ids[1]);
        assertEquals("Guangdong", helper.getProvinceNameById("3"));
        // County names are looked up within the city set here. With 300 set, Nanshan gives 3001,
        // while Pudong, not a county of that city, gives "0".
        LocationPrefs.setCityId(300L);
        assertEquals("3001", helper.getCountyIdByName("Nanshan"));
        assertEquals("a county of another city is not found", "0", helper.getCountyIdByName("Pudong"));
        // An unknown city name still returns an array, with null in the city id slot.
        assertEquals(null, helper.getCityIdAndParentByName("Atlantis")[0]);
        assertEquals("the first city of Guangdong", Long.valueOf(300L), helper.getFirstCityIdByProvinceId(3L));
        assertEquals("the first county of Shenzhen", Long.valueOf(3001L), helper.getFirstCountyIdByCityId(300L));
    }
}
