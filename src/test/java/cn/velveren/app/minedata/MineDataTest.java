/*
 * Covers the profile screen, the nickname editor, and the receiver address list and editor,
 * against the stub server, signed in as its member. Setup adds a second, non-default address with
 * id 2 to the server's receiverAddresses, so the list tests see two rows with the seeded one
 * first. open records every controller for close, and follow opens the screen a previous one
 * started, from its intent. addressRows waits for both address rows, and swipeLeft sends a raw
 * touch sequence that opens a row's delete menu. Each test acts through the views, then reads the
 * server's JSON or the login store to see what was sent.
 */
package cn.velveren.app.minedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.login.session.LoginStorage;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.Member;
import cn.velveren.app.view.EditTextDeleteView;
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** My data and the receiver addresses, signed in as the server's user: what the screens show and what reaches the server. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class MineDataTest {
    private ShopServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signedIn() {
        server = ShopServer.start();
        server.reset();
        Await.online();
        Member.signIn();
        JsonObject second = new JsonObject();
        second.addProperty("addressId", 2);
        second.addProperty("name", "Bo");
        second.addProperty("mobile", "13900000000");
        second.addProperty("provinceName", "Shanghai");
        second.addProperty("receiverAddress", "Nanjing Road");
        second.addProperty("detailAddress", "No. 2");
        second.addProperty("latitude", "31.24");
        second.addProperty("longitude", "121.47");
        // A value of 0 makes this address non-default, so the default-switch test can watch it
        // change to 1.
        second.addProperty("isDefault", 0);
        addresses().add(second);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private JsonArray addresses() {
        // Returns the server's live array, so adding to or removing from it changes the server's
        // data directly. The empty-list test relies on this.
        return server.data().getAsJsonArray("receiverAddresses");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The next screen the activity started, opened from the intent it started it with. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early with both class names when the screen started something else, rather than
        // opening the wrong screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The address rows the list shows (its header and footer left aside), once both are there. */
    private List<View> addressRows(Activity manage) throws InterruptedException {
        RecyclerView list = ((PullToRefreshRecyclerView) manage.findViewById(R.id.mine_data_address_list)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        Await.until(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.address_item) != null) rows.add(list.getChildAt(i));
            }
            // Expects exactly two rows because setUp leaves two addresses. After the server's
            // count changes, this helper can no longer be used.
            return rows.size() == 2;
        });
        return rows;
    }

    /** A finger drawn leftwards across the row, as a user opens its delete menu. */
    private static void swipeLeft(View row) {
        // The row's visible rectangle is measured in window terms and the events go to the root
        // view, so the touch is routed through the whole hierarchy. The finger moves from the
        // row's centre to 10 px inside its left edge over 100 ms.
        Rect drawn = new Rect();
        row.getGlobalVisibleRect(drawn);
        View root = row.getRootView();
        float y = drawn.exactCenterY();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, drawn.exactCenterX(), y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, drawn.left + 10, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, drawn.left + 10, y, 0));
        // Idling the main looper runs callbacks the menu posted, so the delete view can be reached
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressesAreListed() throws InterruptedException {
        List<View> rows = addressRows(open(ManageShippingAddressActivity.class, new Intent()));
        assertEquals(2, rows.size());
        assertEquals("Ann", ((TextView) rows.get(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Bo", ((TextView) rows.get(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aTappedAddressBecomesTheDefault() throws InterruptedException {
        ManageShippingAddressActivity manage = open(ManageShippingAddressActivity.class, new Intent());
        // The second row is tapped, not the first, so the default must move from the seeded
        // address to the added one.
        Finger.tap(addressRows(manage).get(1).findViewById(R.id.address_item));
        Await.until(() -> addresses().get(1).getAsJsonObject().get("isDefault").getAsInt() == 1);
        assertEquals(0, addresses().get(0).getAsJsonObject().get("isDefault").getAsInt());
        assertEquals(1, addresses().get(1).getAsJsonObject().get("isDefault").getAsInt());
        // The screen closes itself after a choice, so isFinishing confirms the tap was taken as a
        // selection.
        assertTrue(manage.isFinishing());
    }

    @Test
    public void aConfirmedDeleteReachesTheServer() throws InterruptedException {
        ManageShippingAddressActivity manage = open(ManageShippingAddressActivity.class, new Intent());
        View row = addressRows(manage).get(1);
        swipeLeft(row);
        Finger.tap(row.findViewById(R.id.mine_data_address_delete));
        // The dialog is a fragment committed through the manager, so it is found by its tag once
        // it appears.
        Await.until(() -> manage.getSupportFragmentManager().findFragmentByTag("cartDeleteGoodsDialog") != null);
        DialogFragment dialog = (DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("cartDeleteGoodsDialog");
        Finger.tap(dialog.requireView().findViewById(R.id.cartDialogConfirm));
        Await.until(() -> addresses().size() == 1);
        assertEquals(1, addresses().size());
        // The address left is the seeded one with id 1, which proves the swiped second row was the
        // one deleted.
        assertEquals(1, addresses().get(0).getAsJsonObject().get("addressId").getAsInt());
    }

    @Test
    public void aReloadWithNoAddressesLeavesNoRows() throws InterruptedException {
        ActivityController<ManageShippingAddressActivity> controller = Robolectric.buildActivity(ManageShippingAddressActivity.class, new Intent()).setup();
        opened.add(controller);
        RecyclerView list = ((PullToRefreshRecyclerView) controller.get().findViewById(R.id.mine_data_address_list)).getRefreshableView();
        // Waits for the first load of both rows before emptying the server's data, so the state
        // checked below comes from a reload.
        addressRows(controller.get());
        while (addresses().size() > 0) addresses().remove(0);
        // pause then resume acts as returning to the screen. The test relies on the resume asking
        // for the addresses again.
        controller.pause().resume();
        Await.until(() -> controller.get().findViewById(R.id.mine_data_no_address).getVisibility() == View.VISIBLE && list.findViewById(R.id.address_item) == null);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mine_data_no_address).getVisibility());
        // findViewById on the recycler searches every descendant, so null means no address row is
        // left at all.
        assertEquals(null, list.findViewById(R.id.address_item));
    }

    @Test
    public void anEditedAddressIsSaved() throws InterruptedException {
        ManageShippingAddressActivity manage = open(ManageShippingAddressActivity.class, new Intent());
        Finger.tap(addressRows(manage).get(1).findViewById(R.id.edit));
        EditAddressActivity edit = follow(manage, EditAddressActivity.class);
        // The editor opened from the started intent must already hold the second address's
        // receiver.
        assertEquals("Bo", ((EditTextDeleteView) edit.findViewById(R.id.et_receiver_name)).getText());
        ((EditTextDeleteView) edit.findViewById(R.id.et_receiver_name)).setText("Bob");
        // Tapping the company tag makes the saved addressTag equal to that button's string
        // resource, as checked below.
        Finger.tap(edit.findViewById(R.id.btn_tag_company));
        Finger.tap(edit.findViewById(R.id.btn_save_address));
        Await.until(edit::isFinishing);
        JsonObject saved = addresses().get(1).getAsJsonObject();
        assertEquals("Bob", saved.get("name").getAsString());
        // The mobile was not edited, so it must reach the server unchanged.
        assertEquals("13900000000", saved.get("mobile").getAsString());
        assertEquals(edit.getString(R.string.address_btn_company), saved.get("addressTag").getAsString());
    }

    @Test
    public void myDataShowsTheProfileAndANewNicknameReachesTheServer() throws InterruptedException {
        MineDataActivity mine = open(MineDataActivity.class, new Intent());
        assertEquals("10001", ((TextView) mine.findViewById(R.id.mine_data_uid)).getText().toString());
        assertEquals("13800000000", ((TextView) mine.findViewById(R.id.mine_data_phone)).getText().toString());
        assertEquals("Ann", ((TextView) mine.findViewById(R.id.mine_data_tv_user_name)).getText().toString());
        Finger.tap(mine.findViewById(R.id.mine_data_user_name));
        EditUserNameActivity name = follow(mine, EditUserNameActivity.class);
        ((EditText) name.findViewById(R.id.mine_data_et_nick_name)).setText("Annie");
        Finger.tap(name.findViewById(R.id.mine_data_confirm));
        Await.until(name::isFinishing);
        assertEquals("Annie", server.data().getAsJsonObject("memberUser").get("nickname").getAsString());
        // The local session store must carry the new nickname as well as the server.
        assertEquals("Annie", LoginStorage.INSTANCE.getNickname());
    }

    @Test
    public void anEmojiTypedAfterASpaceIsDropped() {
        EditUserNameActivity name = open(EditUserNameActivity.class, new Intent());
        EditText nick = name.findViewById(R.id.mine_data_et_nick_name);
        nick.setText("Ann ");
        // The emoji is appended after the text is set, as typing would add it. The expected "Ann"
        // shows that both the emoji and the space before it are dropped.
        nick.getText().append("\uD83D\uDE00");
        assertEquals("Ann", nick.getText().toString());
    }

    /** What the screens refuse before asking: a nickname under four characters, an address without a receiver. */
    @Test
    public void incompleteEntriesReachNoServer() throws InterruptedException {
        EditUserNameActivity name = open(EditUserNameActivity.class, new Intent());
        ((EditText) name.findViewById(R.id.mine_data_et_nick_name)).setText("Al");
        Finger.tap(name.findViewById(R.id.mine_data_confirm));
        // Nothing visible changes to wait for, so the test idles the looper, sleeps 300 ms for any
        // request, then idles again before reading the server.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // "Al" has two characters, fewer than four, so the seeded nickname must stay.
        assertEquals("Ann", server.data().getAsJsonObject("memberUser").get("nickname").getAsString());

        ManageShippingAddressActivity manage = open(ManageShippingAddressActivity.class, new Intent());
        Finger.tap(addressRows(manage).get(1).findViewById(R.id.edit));
        EditAddressActivity edit = follow(manage, EditAddressActivity.class);
        ((EditTextDeleteView) edit.findViewById(R.id.et_receiver_name)).setText(" ");
        Finger.tap(edit.findViewById(R.id.btn_save_address));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bo", addresses().get(1).getAsJsonObject().get("name").getAsString());
        // The editor staying open confirms the save was refused.
        assertTrue(!edit.isFinishing());
    }
}
