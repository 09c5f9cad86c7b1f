package cn.velveren.app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.help.a.HelpItemAdapter;
import cn.velveren.app.help.model.HelpItem;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/** The help centre shows the server's help topics with the service telephone last; a topic opens its second level. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @BeforeClass
    public static void startServer() {
        ShopServer.start();
    }

    /** The device is online (Robolectric's default network has no internet capability). */
    @Before
    public void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void helpCentreListsTopicsAndPhoneAndOpensASecondLevel() throws InterruptedException {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.help_list_view);
        List<HelpItem> items = ((HelpItemAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < 100 && (items.size() < 3 || items.get(items.size() - 1).getTelephoneNumbers().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, items.size());
        assertEquals("Orders and delivery", items.get(0).getName());
        assertEquals("400-000-0000", items.get(2).getTelephoneNumbers());

        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpSecondLevelActivity.class.getName(), next.getComponent().getClassName());
        HelpSecondLevelActivity second = Robolectric.buildActivity(HelpSecondLevelActivity.class, next).setup().get();
        RecyclerView secondList = second.findViewById(R.id.help_list_view);
        assertEquals(2, secondList.getAdapter().getItemCount());
        assertTrue(second.findViewById(R.id.help_title_bar) != null);
    }
}
