/*
 * Tests the address form and the map picker it opens, with a stub server reset before each test
 * and the active network marked as having internet. fill() builds the form, taps the place row and
 * checks that the map screen was started for a result. It then answers that request with result
 * code 4 and a place's extras and types a name and a phone. The save tests compare the server's
 * receiverAddresses array before and after; after a reset it holds one entry. The map tests answer
 * the map's address search, drive its city picker, and recreate it while its permission prompt
 * shows, counting prompts through prompts().
 */
package cn.velveren.app.selectaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.view.EditTextDeleteView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** Adding a receiver address: the place comes back from the map picker (which hands on a searched place), the form is saved on the server. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class AddAddressTest {

    /**
     * Gives the active network the internet capability through the shadows, so code that checks
     * connectivity finds the device online.
     */
    @Before
    public void online() {
        ShopServer.start().reset();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static JsonArray addresses() {
        // Read again on every call, so it reflects what the server holds after a save.
        return ShopServer.start().data().getAsJsonArray("receiverAddresses");
    }

    /** Opens the form, picks a place through the map screen and types name and phone. */
    private static AddAddressActivity fill(ActivityController<AddAddressActivity> controller, String name) {
        AddAddressActivity activity = controller.setup().get();
        Finger.tap(activity.findViewById(R.id.address_rl_select));
        // The tap must have started an activity for a result, and taking that request lets
        // receiveResult answer it.
        Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates travel as strings, as the map itself hands them back.
        Intent place = new Intent().putExtra("addressName", "Century Park").putExtra("latitude", "31.21")
                .putExtra("longitude", "121.55").putExtra("provinceName", "上海").putExtra("cityName", "上海")
                .putExtra("adName", "Pudong");
        // Code 4 is the result code the map sets when it finishes, as mapHandsOnTheSearchedPlace
        // asserts, so the form gets the answer the map gives.
        shadowOf(activity).receiveResult(map, 4, place);
        ((EditTextDeleteView) activity.findViewById(R.id.address_add_name_edt)).setText(name);
        ((EditTextDeleteView) activity.findViewById(R.id.address_add_tele_edt)).setText("13900000000");
        return activity;
    }

    @Test
    public void addressIsSaved() throws InterruptedException {
        ActivityController<AddAddressActivity> controller = Robolectric.buildActivity(AddAddressActivity.class);
        AddAddressActivity activity = fill(controller, "Bob");
        // Picks the company tag, whose string the server then stores as addressTag.
        Finger.tap(activity.findViewById(R.id.address_btn_company));
        Finger.tap(activity.findViewById(R.id.address_btn_save));
        // The form finishes only once the save has gone through.
        Await.until(activity::isFinishing);
        assertTrue("the form closes once the server has the address", activity.isFinishing());
        // The reset data holds one address, so the new one sits at index 1.
        assertEquals(2, addresses().size());
        JsonObject saved = addresses().get(1).getAsJsonObject();
        assertEquals("Bob", saved.get("name").getAsString());
        assertEquals("Century Park", saved.get("receiverAddress").getAsString());
        assertEquals("Pudong", saved.get("districtName").getAsString());
        assertEquals(activity.getString(R.string.address_btn_company), saved.get("addressTag").getAsString());
        controller.destroy();
    }

    @Test
    public void incompleteFormIsNotSent() throws InterruptedException {
        ActivityController<AddAddressActivity> controller = Robolectric.buildActivity(AddAddressActivity.class);
        AddAddressActivity activity = fill(controller, "");
        Finger.tap(activity.findViewById(R.id.address_btn_save));
        // There is no finish to wait on, so the test idles the main looper, lets 300 ms pass and
        // idles again before it checks that nothing changed.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty name keeps the form open and leaves the server's list as it was.
        assertFalse(activity.isFinishing());
        assertEquals(1, addresses().size());
        // The title bar's back leaves the form unsaved.
        Finger.tap(activity.findViewById(R.id.back));
        // The form is finishing right after the tap, with the server's list still at one.
        assertTrue(activity.isFinishing());
        assertEquals(1, addresses().size());
        controller.destroy();
    }

    @Test
    public void mapHandsOnTheSearchedPlace() {
        // Granted before setup, so the map starts without asking for location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapLocationActivity> controller = Robolectric.buildActivity(MapLocationActivity.class).setup();
        MapLocationActivity map = controller.get();
        // A height above zero shows the icon was laid out before it is tapped.
        assertTrue("the search icon is drawn", map.findViewById(R.id.address_search_iv).getHeight() > 0);
        Finger.tap(map.findViewById(R.id.address_search_iv));
        Intent search = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(AddressSearchActivity.class.getName(), search.getComponent().getClassName());
        // A place whose city is missing goes back with neither province nor city.
        shadowOf(map).receiveResult(search, 2, new Intent().putExtra("addressName", "Century Park")
                .putExtra("latitude", "31.21").putExtra("provinceName", "上海").putExtra("cityName", ""));
        // When the search answers with result code 2, the map finishes at once and passes the
        // place on with code 4.
        assertTrue(map.isFinishing());
        assertEquals(4, shadowOf(map).getResultCode());
        Intent back = shadowOf(map).getResultIntent();
        assertEquals("Century Park", back.getStringExtra("addressName"));
        assertEquals("31.21", back.getStringExtra("latitude"));
        // The province is sent back empty too, although the search supplied one, because the city
        // was empty.
        assertEquals("", back.getStringExtra("provinceName"));
        assertEquals("", back.getStringExtra("cityName"));
        controller.destroy();
    }

    @Test
    public void mapShowsTheCityPickedInTheCityPicker() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapLocationActivity> controller = Robolectric.buildActivity(MapLocationActivity.class).setup();
        MapLocationActivity map = controller.get();
        Finger.tap(map.findViewById(R.id.address_item_tv_city));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up by its fragment tag after idling lets the fragment transaction
        // commit.
        CityPickerDialog picker = (CityPickerDialog) map.getSupportFragmentManager().findFragmentByTag("cityDialogFragment");
        RecyclerView list = picker.requireView().findViewById(R.id.cityRecyclerView);
        // The count must pass one, because item 0 is the current-location row.
        Await.until(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("the current location heads the list", cn.velveren.app.selectaddress.adapter.CityListAdapter.CURRENT_LOCATION_TYPE, list.getAdapter().getItemViewType(0));
        ((EditTextDeleteView) picker.requireView().findViewById(R.id.searchInput)).setText("bei");
        // Idling after typing lets the filter update the list before row 0 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        // The map's city text now shows the city from the first row left by the filter.
        assertEquals("\u5317\u4eac", ((TextView) map.findViewById(R.id.address_item_tv_city)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRotationWhileThePermissionPromptIsShownLeavesOnePromptThatOneTapCloses() {
        // No permission is granted here, so the map asks for it when it starts.
        ActivityController<MapLocationActivity> controller = Robolectric.buildActivity(MapLocationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("without location permission the map asks for it", 1, prompts(controller.get()).size());
        // recreate runs the rotation lifecycle; afterwards there must still be exactly one prompt,
        // not a restored one plus a new one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prompts(controller.get()).size());
        // A single cancel tap must close the only prompt left.
        Finger.tap(prompts(controller.get()).get(0).requireView().findViewById(R.id.permissionCancel));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompts(controller.get()).isEmpty());
        controller.pause().stop().destroy();
    }

    private static List<PermissionDialog> prompts(MapLocationActivity map) {
        List<PermissionDialog> shown = new ArrayList<>();
        for (Fragment f : map.getSupportFragmentManager().getFragments()) {
            // Only fragments that are added and not being removed count, so a prompt on its way
            // out is not counted.
            if (f instanceof PermissionDialog && f.isAdded() && !f.isRemoving()) shown.add((PermissionDialog) f);
        }
        return shown;
    }
}
