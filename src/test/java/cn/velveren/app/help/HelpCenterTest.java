package cn.velveren.app.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.help.a.HelpItemAdapter;
import cn.velveren.app.help.b.HelpCenterRepository;
import cn.velveren.app.help.model.HelpCenterData;
import cn.velveren.app.help.model.HelpCenterPhone;
import cn.velveren.app.help.model.HelpItem;
import cn.velveren.app.help.viewmodel.HelpViewModel;
import cn.velveren.app.testing.PrefsStorage;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.ShopServer;

/**
 * The help centre lists the server's help topics with the service telephone last (the help view model and list
 * adapter, as HelpCenterActivity joins them), and a topic opens its second level.
 */
@Config(application = PrefsStorage.App.class)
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
        HelpViewModel viewModel = new HelpViewModel(new HelpCenterRepository());
        AtomicReference<HelpCenterData> topics = new AtomicReference<>();
        AtomicReference<HelpCenterPhone> phone = new AtomicReference<>();
        viewModel.getHelpCenterData().observeForever(topics::set);
        viewModel.getCustomerServiceTelePhone().observeForever(phone::set);
        for (int i = 0; i < 100 && (topics.get() == null || phone.get() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        HelpItemAdapter adapter = new HelpItemAdapter(activity, new ArrayList<>());
        adapter.updateItems(topics.get().getHelpCenterData(), phone.get().getTelephoneNumbers());
        assertEquals(3, adapter.getItemCount());
        HelpItem first = adapter.getItems().get(0);
        assertEquals("Orders and delivery", first.getName());
        assertEquals("400-000-0000", adapter.getItems().get(2).getTelephoneNumbers());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpSecondLevelActivity.class.getName(), next.getComponent().getClassName());
        HelpItem opened = next.getParcelableExtra("help_item");
        assertEquals(2, opened.getTwoLevelVOS().size());
    }

    @Test
    public void telephoneRowOnlyWithANumberAndAlwaysLast() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HelpItemAdapter adapter = new HelpItemAdapter(activity, new ArrayList<>());
        ArrayList<HelpItem> topics = new ArrayList<>();
        topics.add(new HelpItem(1, "Returns", "https://help.example/returns", null, ""));
        adapter.updateItems(topics, "");
        assertEquals(1, adapter.getItemCount());
        adapter.updateItems(null, "400-000-0000");
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
        adapter.updateItems(topics, "400-000-0000");
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
    }

    @Test
    @Config(application = cn.velveren.app.system.VelverenApplication.class)
    public void telephoneRowOffersToDialTheServiceNumber() throws InterruptedException {
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.help_list_view);
        cn.velveren.app.testing.Await.until(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("ServicePhoneDialog");
        dialog.requireView().findViewById(R.id.members_call_service).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
