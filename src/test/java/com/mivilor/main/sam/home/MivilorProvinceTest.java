/*
 * Tests the city switch screen and the address wheel under Robolectric. The first test opens
 * ProvinceSwitchActivity through an app URL and waits for the served cities to be listed. It then
 * taps a row and waits until Settings holds the picked city before checking that the province was
 * saved with it. The second test starts AddressWheelActivity on a province, city and county given
 * by id, drags the province wheel one item and reads the names returned in the result intent.
 */
package com.mivilor.main.sam.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import cn.velveren.app.testing.MivilorState;
import com.mivilor.main.component.activity.AddressWheelActivity;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.home.province.ProvinceSwitchActivity;
import com.mivilor.main.sam.utils.AddressDataUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.ShopServer;

/** Generation M's city switch: the served cities listed by pinyin, a picked one saved with its province. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorProvinceTest {
    @Before
    public void setUp() {
        // The server is reset before the address data is written and before the state is reset.
        ShopServer.start().reset();
        // the start writes the address data that a city is checked against
        AddressDataUtils.writeLocalAddressDataIntoDatabase();
        MivilorState.reset();
    }

    @After
    public void tearDown() {
        MivilorState.reset();
    }

    @Test
    public void aPickedCityIsSavedWithItsProvince() throws Exception {
        ProvinceSwitchActivity activity = Robolectric.buildActivity(ProvinceSwitchActivity.class,
                AppContext.getUrlIntent("sam://siteswitch", "home", null)).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.list);
        // The list fills asynchronously. Waiting for exactly two rows keeps getChildAt below from
        // reading an empty list.
        Await.ticking(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("the two served cities are listed", 2, list.getAdapter().getCount());
        ListView rows = list.getWrappedList();
        // getWrappedList gives the plain ListView inside the sticky-header list, whose children
        // are the laid-out rows. Index 1 is the second city in pinyin order.
        View row = rows.getChildAt(1);
        // sorted by pinyin: Shanghai before Shenzhen
        assertEquals("Shenzhen", ((TextView) row.findViewById(R.id.text)).getText().toString());

        Finger.tap(row);
        // The save is not finished when the tap returns, so the test waits for the city id before
        // checking that the screen is finishing.
        Await.ticking(() -> Long.valueOf(300).equals(Settings.getCityId()));
        assertEquals(Long.valueOf(300), Settings.getCityId());
        assertTrue("the screen closes once the city is saved", activity.isFinishing());
        assertEquals(Long.valueOf(3), Settings.getProvinceId());
        assertEquals("Guangdong", Settings.getSelectedProvinceName());
        assertEquals("Shenzhen", Settings.getSelectedCityName());
    }

    @Test
    public void turningTheAddressWheelsProvinceGivesThatProvincesCityAndCounty() throws Exception {
        // Ids are passed as strings: province 1, city 100 and county 1001 are what the wheel
        // starts on.
        Intent start = new Intent().putExtra("province_id", "1").putExtra("city_id", "100").putExtra("county_id", "1001");
        AddressWheelActivity wheel = Robolectric.buildActivity(AddressWheelActivity.class, start).setup().get();
        View provinces = wheel.findViewById(R.id.left_wheel);
        // a drag of one item up turns the wheel from Shanghai to the next province
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        // The move is just over a fifth of the wheel's height. For a 300-pixel wheel that is 100 -
        // 300/5 - 1 = 39, a step of one item.
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100 - provinces.getHeight() / 5f - 1, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Running the main looper lets the wheel finish its scroll and update the other wheels
        // before confirm reads them.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(wheel.findViewById(R.id.confirm_btn));
        // The result intent carries names rather than ids, and the city and county are those of
        // the newly picked province.
        Intent chosen = shadowOf(wheel).getResultIntent();
        assertEquals("Beijing", chosen.getStringExtra("province_name"));
        assertEquals("Beijing", chosen.getStringExtra("city_name"));
        assertEquals("Chaoyang", chosen.getStringExtra("county_name"));
    }
}
