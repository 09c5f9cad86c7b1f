package cn.velveren.app.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import cn.velveren.app.decoration.DecorationPreViewActivity;
import cn.velveren.app.R;
import cn.velveren.app.cart.ui.HomeFragment;
import cn.velveren.app.find.content.FindContentFragment;
import cn.velveren.app.find.detail.FindDetailVideoActivity;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import cn.velveren.app.ui.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The home tab, a decoration page opened from a link and the discover tab open on the real application and its stand-in server. */
// The application is made once the stand-in server runs, so its start finds the setting shop.baseUrl.
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private cn.velveren.app.selectaddress.callback.RefreshListener listener;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        Await.online();
    }

    @org.junit.After
    public void tearDown() {
        if (listener != null) cn.velveren.app.selectaddress.AddressManager.INSTANCE.removeListener(listener);
        ShopServer.start().reset(); // drops a route a test put in the server's place
    }

    static <T> T fragment(MainActivity main, Class<T> type) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    // Pictures decode as on a device: Fresco decodes into a bitmap it hands the decoder, which the legacy graphics ignore.
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aGoodsRowOfTheHomeShowsItsPictureAndOpensItsProductPage() throws InterruptedException {
        // The user allows the location the home tab asks for, and the device knows where it is.
        Await.located(31.23, 121.47);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = fragment(main.get(), HomeFragment.class);
        // The goods' picture, fetched from the server, is drawn on its row, once the window is shown: the host never
        // tells a window so, as a device's window manager does, and Fresco loads pictures of shown windows only.
        main.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The home sets its list again from each late answer: the row and its picture are looked up in the waits.
        com.facebook.drawee.view.SimpleDraweeView picture = Await.drawn(() -> {
            android.view.View row = goodsRow(home);
            com.facebook.drawee.view.SimpleDraweeView cover = row == null ? null : find(row, cn.velveren.app.newdc.widget.DecorationVideoPlayerView.class).getCoverImageView();
            return cover != null && cover.getHierarchy().hasImage() ? cover : null;
        });
        org.junit.Assert.assertTrue(picture != null && picture.getWidth() > 0 && picture.getHeight() > 0);
        Finger.tap(Await.drawn(() -> goodsRow(home)));
        Intent product = started(cn.velveren.app.product.ProductDetailsActivity.class);
        assertNotNull("the goods row opens its product page", product);
        org.junit.Assert.assertEquals(1001L, product.getBundleExtra("PRODUCT_PARAMS").getLong("SPU_ID"));
        main.pause().stop().destroy();
    }

    @Test
    public void aLocationAllowedInTheAppsSettingsLocatesTheHome() throws InterruptedException {
        // The user refuses the location the home asks for, for good: the home sends them to the app's settings.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(main.get()).getLastRequestedPermission();
        main.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = started(com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity.class);
        assertNotNull("the home opens the app's settings", settings);
        // There the user allows it, and the device knows where it is; back on the home, it looks for the stores there.
        boolean[] asked = new boolean[1];
        ShopServer.start().on("POST", "/api/v1/sams/merchant/storeApi/getRecommendStoreListByLocation", r -> {
            asked[0] |= Math.abs(r.json().get("latitude").getAsDouble() - 31.23) < 1e-6;
            return "{\"success\":true,\"code\":\"Success\",\"data\":{\"storeList\":" + ShopServer.start().data().get("stores") + "}}";
        });
        Await.located(31.23, 121.47);
        cn.velveren.app.home.advertising.HomeLocation.getInstance().getLocationLiveData().setValue(new cn.velveren.app.home.advertising.HomeLocation.LocationEvent.Reset(-1));
        main.pause();
        shadowOf(main.get()).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        main.resume();
        Await.until(() -> asked[0] && cn.velveren.app.home.advertising.HomeLocation.getInstance().getLocationLiveData().getValue()
                instanceof cn.velveren.app.home.advertising.HomeLocation.LocationEvent.ShowToast);
        assertTrue("the stores are looked up where the device is", asked[0]);
        assertTrue("the home is told the location succeeded", cn.velveren.app.home.advertising.HomeLocation.getInstance().getLocationLiveData().getValue()
                instanceof cn.velveren.app.home.advertising.HomeLocation.LocationEvent.ShowToast);
        main.pause().stop().destroy();
    }

    /** The home's goods row of Whole Milk 2L, or null while it is not shown. */
    static android.view.View goodsRow(HomeFragment home) {
        android.view.View row = findText(home.requireView(), "Whole Milk 2L");
        while (row != null && !row.isClickable()) row = (android.view.View) row.getParent();
        return row;
    }

    static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPageOpenedFromALinkShowsItsModules() throws InterruptedException {
        // The page loads its modules after its location step: the user allows it and the device knows where it is.
        Await.located(31.23, 121.47);
        Intent summer = new Intent(RuntimeEnvironment.getApplication(), DecorationPreViewActivity.class)
                .putExtra(DecorationPreViewActivity.PAGE_CONTENT_ID, "summer");
        ActivityController<DecorationPreViewActivity> page = Robolectric.buildActivity(DecorationPreViewActivity.class, summer).setup();
        android.view.View list = ((PullToRefreshRecyclerView) page.get().findViewById(R.id.decoration_rv)).getRefreshableView();
        Await.until(() -> texts(list).contains("Summer picks"));
        org.junit.Assert.assertTrue("the page's title module from the server", texts(list).contains("Summer picks"));
        page.pause().stop().destroy();
    }

    @Test
    public void theDiscoverTabShowsTheServersContents() throws InterruptedException {
        int[] stores = new int[1]; // the answers with the stores of the address, as the app hands them on to its lists
        cn.velveren.app.selectaddress.AddressManager.INSTANCE.addListener(listener = () -> stores[0]++);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Finger.tap(withText(main.get().findViewById(R.id.main_navigation_bar), "Discover")); // the tab bar's word
        FindContentFragment find = fragment(main.get(), FindContentFragment.class);
        assertNotNull(find);
        // A late answer, the stores of the address, reloads the list: the row is tapped once that answer has been handed on
        // and the list's load has ended.
        androidx.lifecycle.LiveData<?> load = new androidx.lifecycle.ViewModelProvider(find).get(cn.velveren.app.find.viewmodel.FindContentViewModel.class).getPageState();
        Await.until(() -> stores[0] > 0 && load.getValue() instanceof cn.velveren.app.utils.binding.PageState.Content);
        org.junit.Assert.assertTrue("a content of the server's list", texts(find.requireView()).contains("Three ways with apples"));

        // A tap on the content opens it; its back leaves it.
        Finger.tap(Await.drawn(() -> withText(find.requireView(), "Three ways with apples")));
        Intent opened = started(FindDetailVideoActivity.class);
        assertNotNull("the tapped content opens", opened);
        ActivityController<FindDetailVideoActivity> detail = Robolectric.buildActivity(FindDetailVideoActivity.class, opened).setup();
        android.view.ViewGroup web = detail.get().findViewById(R.id.find_detail_web_container);
        Await.until(() -> web.getChildCount() > 0);
        // the host never finishes a WebView's load: its own client is told, as a device's WebView tells it
        android.webkit.WebView article = (android.webkit.WebView) web.getChildAt(0);
        shadowOf(article).getWebViewClient().onPageFinished(article, null);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertEquals("Three ways with apples", ((android.widget.TextView) detail.get().findViewById(R.id.find_detail_title)).getText().toString());
        Finger.tap(detail.get().findViewById(R.id.imv_product_back_normal));
        org.junit.Assert.assertTrue("back leaves the content", detail.get().isFinishing());
        detail.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void theDiscoverTabShowsTheServersRefusal() throws InterruptedException {
        com.google.gson.JsonObject refusal = new com.google.gson.JsonObject();
        refusal.addProperty("code", "SERVER_BUSY");
        refusal.addProperty("msg", "Busy, try again");
        refusal.addProperty("success", false);
        ShopServer.start().on("POST", "/api/v1/sams/channel/portal/contentDetail/getContentChannelList", r -> refusal);
        int[] stores = new int[1];
        cn.velveren.app.selectaddress.AddressManager.INSTANCE.addListener(listener = () -> stores[0]++);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Finger.tap(withText(main.get().findViewById(R.id.main_navigation_bar), "Discover"));
        FindContentFragment find = fragment(main.get(), FindContentFragment.class);
        androidx.lifecycle.LiveData<?> load = new androidx.lifecycle.ViewModelProvider(find).get(cn.velveren.app.find.viewmodel.FindContentViewModel.class).getPageState();
        Await.until(() -> stores[0] > 0 && load.getValue() instanceof cn.velveren.app.utils.binding.PageState.Error);
        org.junit.Assert.assertTrue("the refusal reaches the page: " + load.getValue(), load.getValue() instanceof cn.velveren.app.utils.binding.PageState.Error);
        main.pause().stop().destroy();
    }

    /** The shown view that holds the text, or null. */
    static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next screen the app started (other starts on the way skipped) of the given type, within five seconds. */
    static Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        Await.until(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    // Pictures decode as on a device, as the goods row's do.
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aBannerTapOpensItsPage() throws InterruptedException {
        Await.located(31.23, 121.47);
        cn.velveren.app.login.session.LoginStorage.INSTANCE.setPrivacyPolicyRead(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // as a device's window manager tells it
        HomeFragment home = fragment(main.get(), HomeFragment.class);
        cn.velveren.app.decoration.view.DcCycleImageViewPager[] banners = new cn.velveren.app.decoration.view.DcCycleImageViewPager[1];
        Await.until(() -> (banners[0] = find(home.requireView(), cn.velveren.app.decoration.view.DcCycleImageViewPager.class)) != null
                && !banners[0].views.isEmpty());
        // A finger on the middle of the first banner, where its picture is drawn.
        for (android.view.View page : banners[0].views) {
            if (Integer.valueOf(0).equals(page.getTag(R.string.id)) && page.isShown()) Finger.tap(page);
        }
        Intent next = started(DecorationPreViewActivity.class);
        assertNotNull("the first banner opens its decoration page", next);
        org.junit.Assert.assertEquals("summer", next.getStringExtra(DecorationPreViewActivity.PAGE_CONTENT_ID));
        // The first banner's picture, fetched from the server, is drawn on it (its fade-in runs on the looper's clock).
        int[] middle = new int[1];
        Await.ticking(() -> {
            middle[0] = 0;
            for (android.view.View page : find(home.requireView(), cn.velveren.app.decoration.view.DcCycleImageViewPager.class).views) {
                android.view.View picture = page.findViewById(R.id.view_cycle_img);
                if (!Integer.valueOf(0).equals(page.getTag(R.string.id)) || !picture.isShown() || picture.getWidth() == 0 || picture.getHeight() == 0) continue;
                android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                picture.draw(new android.graphics.Canvas(shot));
                middle[0] = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
            }
            return android.graphics.Color.alpha(middle[0]) == 255;
        });
        org.junit.Assert.assertEquals("the banner's picture is drawn", 255, android.graphics.Color.alpha(middle[0]));
        main.pause().stop().destroy();
    }

    @Test
    public void theOpeningPromotionShowsAndOpensItsLink() throws InterruptedException {
        Await.located(31.23, 121.47);
        cn.velveren.app.login.session.LoginStorage.INSTANCE.setPrivacyPolicyRead(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        cn.velveren.app.widget.AdvertisingDialog[] dialog = new cn.velveren.app.widget.AdvertisingDialog[1];
        Await.until(() -> (dialog[0] = fragment(main.get(), cn.velveren.app.widget.AdvertisingDialog.class)) != null && dialog[0].getView() != null);
        assertNotNull("the promotion with its http image is shown", dialog[0]);
        // Only a promotion whose image is an http address is shown.
        Finger.tap(dialog[0].requireView().findViewById(R.id.advertising_image));
        Intent next = started(DecorationPreViewActivity.class);
        assertNotNull("the promotion opens its page", next);
        org.junit.Assert.assertEquals("summer", next.getStringExtra(DecorationPreViewActivity.PAGE_CONTENT_ID));
        main.pause().stop().destroy();
    }

    @Test
    public void aVisitorsHomeShowsTheSignInWindowAndTakesTheGrayRelease() throws InterruptedException {
        Await.located(31.23, 121.47);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = fragment(main.get(), HomeFragment.class);
        Await.until(() -> home.requireView().findViewById(R.id.home_window_pop).getVisibility() == android.view.View.VISIBLE);
        org.junit.Assert.assertEquals("Sign in to see member prices",
                ((android.widget.TextView) home.requireView().findViewById(R.id.tvWindowContent)).getText().toString());
        Await.until(() -> texts(home.requireView()).contains("Fresh food"));
        org.junit.Assert.assertTrue("the home page's floor from the server", texts(home.requireView()).contains("Fresh food"));
        Await.until(() -> home.requireView().findViewById(R.id.dc_decoration_normal_two_item_dgtv) != null);
        android.view.View picture = home.requireView().findViewById(R.id.dc_decoration_normal_two_item_dgtv);
        org.junit.Assert.assertTrue("the goods card shows its picture", picture.getWidth() > 0 && picture.getHeight() > 0);
        org.junit.Assert.assertEquals("the home load took the gray release's discover parameters", "{\"discover\":\"list\"}",
                com.tencent.srmsdk.storage.MmkvStorage.INSTANCE.getMmkv().getString("discover_gray_params_json", ""));
        main.pause().stop().destroy();
    }

    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFingerPullingTheHomeDownReloadsItsGoods() throws InterruptedException {
        Await.located(31.23, 121.47);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = fragment(main.get(), HomeFragment.class);
        PullToRefreshRecyclerView pull = home.requireView().findViewById(R.id.dprl_home_refresh);
        boolean[] released = new boolean[1]; // the pull let go past its threshold, which starts the home's reload
        pull.setUpEventListener((dir, header, footer) -> released[0] = header == 2);
        android.view.View list = Await.drawn(() -> goodsRow(home) == null ? null : pull.getRefreshableView());
        // The shop renames its floor once the home is shown: only the server's answer to a load after the pull shows the new name.
        ShopServer.start().data().getAsJsonObject("decorationPages").getAsJsonObject("home").getAsJsonArray("pageModuleVOList")
                .get(1).getAsJsonObject().addProperty("title", "Fresh today");
        // The finger pulls the list down from where it is drawn; the pull header lays out its picture and text as it begins.
        Finger.swipe(list, 0, 600);
        assertTrue("the pull starts the home's reload", released[0]);
        // The app lets the header go up to a second after the answer, on the looper's clock.
        Await.ticking(() -> !pull.isHeaderRefreshing() && texts(home.requireView()).contains("Fresh today"));
        assertTrue("the header stops refreshing once the home is answered", !pull.isHeaderRefreshing());
        assertTrue("the home shows the floor as the server answers it after the pull", texts(home.requireView()).contains("Fresh today"));
        assertNotNull("the goods are shown again after the reload", Await.drawn(() -> goodsRow(home)));
        main.pause().stop().destroy();
    }
}
