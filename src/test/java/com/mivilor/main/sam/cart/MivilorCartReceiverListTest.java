/*
 * Drives the cart's receiver list against ShopServer's seeded member data, signed in by a token.
 * open builds the screen with fastBuyFlag "0", waits until the adapter holds the one seeded
 * address and returns the list. The tests then either pick that row or switch to the address
 * manager and delete it. setUp resets the server and MivilorState before each test, and tearDown
 * destroys the controller that open set, so each test must call open.
 */
package com.mivilor.main.sam.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.UserInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** The cart's receiver list on the stand-in server: it shows the member's addresses, picks one, deletes one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCartReceiverListTest {
    private ShopServer server;
    /**
     * Assigned in open; tearDown needs it to be non-null.
     */
    private ActivityController<CartReceiverListActivity> controller;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        MivilorState.reset();
        UserInfo.setToken("member-token");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MivilorState.reset();
    }

    private ListView open() throws InterruptedException {
        Intent intent = new Intent().putExtra("fastBuyFlag", "0");
        controller = Robolectric.buildActivity(CartReceiverListActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.pay_checkout_receiver_listiview);
        // Polls until the addresses have loaded from the server; exactly one seeded address is
        // expected.
        Await.ticking(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    /** The list's first shown row. */
    private static View row(ListView list) {
        // Header views come first among the list's children, so the first data row sits at index
        // getHeaderViewsCount(), as long as the list has not scrolled.
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void theListShowsTheServersAddressAndPicksIt() throws Exception {
        ListView list = open();
        // The seeded receiver's name must appear somewhere inside the row.
        assertNotNull("the seeded receiver shows", MivilorCartTest.findText(row(list), "李明"));
        Finger.tap(row(list));
        Activity activity = controller.get();
        // Picking a row finishes the screen with RESULT_OK and the picked receiver's id, "1" for
        // the seeded address.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("receiverId"));
    }

    @Test
    public void inTheEditorAnAddressIsDeletedOnTheServer() throws Exception {
        ListView list = open();
        // The address manager button switches the list to editing, where each row offers a delete
        // button.
        Finger.tap(controller.get().findViewById(R.id.checkout_address_mgr_btn));
        Finger.tap(row(list).findViewById(R.id.pay_checkout_address_item_delete_button));
        Await.ticking(() -> list.getAdapter().getCount() == 0);
        // Both the server's address array and the adapter must be empty, showing that the delete
        // reached the server and the list reloaded.
        assertEquals(0, server.data().getAsJsonObject("mivilorClub").getAsJsonArray("addresses").size());
        assertEquals(0, list.getAdapter().getCount());
    }
}
