/*
 * Opens the help centre screen under Robolectric against a reset ShopServer and checks its
 * RecyclerView. The list holds the topic rows followed by a telephone row. A tap on a topic starts
 * the second-level screen with the topic passed as a parcelable. A tap on the telephone row shows
 * a dialog whose call button starts a dial intent. One test blanks the service number in the
 * server's data before the screen opens, and the telephone row is then left out.
 */
package cn.velveren.app.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.help.adapter.HelpItemAdapter;
import cn.velveren.app.help.model.HelpItem;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** The help centre lists the server's help topics with the service telephone last, and a topic opens its second level. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Test
    public void helpCentreListsTopicsAndPhoneAndOpensASecondLevel() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.help_list_view);
        // Waiting on the child count as well as the item count makes sure the rows are laid out,
        // not only that the data arrived, before any child is read.
        Await.until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        HelpItemAdapter adapter = (HelpItemAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Child 0 is the first topic row, and its own first child holds the topic's title.
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        assertEquals("Orders and delivery", ((TextView) first.getChildAt(0)).getText().toString());
        // Of the three items, the one at index 2 is the telephone row, carrying the server's
        // number.
        assertEquals("400-000-0000", adapter.getItems().get(2).getTelephoneNumbers());

        Finger.tap(first);
        // The row starts the next screen from the activity, so its intent is read from the
        // activity's shadow, with the topic under the help_item extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpSecondLevelActivity.class.getName(), next.getComponent().getClassName());
        HelpItem opened = next.getParcelableExtra("help_item");
        assertEquals(2, opened.getTwoLevelVOS().size());
    }

    @Test
    public void withoutAServiceNumberThereIsNoTelephoneRow() throws InterruptedException {
        ShopServer server = ShopServer.start();
        server.reset();
        // The number is blanked after reset(), so the change holds for this test only. An empty
        // string is enough for the screen to drop the telephone row, leaving two items.
        server.data().getAsJsonObject("customerServicePhone").addProperty("telephoneNumbers", "");
        Await.online();
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.help_list_view);
        Await.until(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void telephoneRowOffersToDialTheServiceNumber() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.help_list_view);
        Await.until(() -> list.getChildCount() == 3);
        Finger.tap(list.getChildAt(2));
        // The dialog fragment is only added once the main looper runs its pending work, so the
        // looper is idled before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("ServicePhoneDialog");
        Finger.tap(dialog.requireView().findViewById(R.id.members_call_service));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is the tel: scheme followed by the server's number exactly as the
        // list row received it.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
