package com.mivilor.main.sam.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.sam.home.province.ProvinceSwitchActivity;

import java.time.Duration;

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
        ShopServer.start().reset();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void aPickedCityIsSavedWithItsProvince() throws Exception {
        ProvinceSwitchActivity activity = Robolectric.buildActivity(ProvinceSwitchActivity.class,
                AppContext.getUrlIntent("sam://siteswitch", "home", null)).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("the two served cities are listed", 2, list.getAdapter().getCount());
        ListView rows = list.getWrappedList();
        View row = rows.getAdapter().getView(1, null, rows);
        // sorted by pinyin: Shanghai before Shenzhen
        assertEquals("Shenzhen", ((TextView) row.findViewById(R.id.text)).getText().toString());

        rows.performItemClick(row, 1, 1);
        waitFor(activity::isFinishing);
        assertTrue("the screen closes once the city is saved", activity.isFinishing());
        assertEquals(Long.valueOf(300), Settings.getCityId());
        assertEquals(Long.valueOf(3), Settings.getProvinceId());
        assertEquals("Guangdong", Settings.getSelectedProvinceName());
        assertEquals("Shenzhen", Settings.getSelectedCityName());
    }
}
