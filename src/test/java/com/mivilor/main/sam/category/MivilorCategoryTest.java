package com.mivilor.main.sam.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.cart.MivilorCartTestAccess;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's category screen on the stand-in server: the top categories, the chosen one's products. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorCategoryTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static View text(CategoryActivity activity, String text) {
        return MivilorCartTestAccess.findText(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void theFirstCategoryShowsItsProductsAndATapOnAnotherShowsThose() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                AppContext.getUrlIntent("sam://category", "test", null)).setup().get();
        waitFor(() -> text(activity, "Skimmed milk powder") != null);
        assertNotNull("the top categories show", text(activity, "Bakery"));
        assertNotNull("products of the first category's sub-categories show", text(activity, "Fresh milk 1L"));
        assertNotNull(text(activity, "Skimmed milk powder"));
        assertNull("other categories' products don't", text(activity, "Whole wheat bread"));

        ListView tabs = (ListView) activity.findViewById(R.id.tab_list);
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        waitFor(() -> text(activity, "Whole wheat bread") != null);
        assertNotNull("the tapped category's products show", text(activity, "Whole wheat bread"));
        assertNull(text(activity, "Fresh milk 1L"));
    }
}
