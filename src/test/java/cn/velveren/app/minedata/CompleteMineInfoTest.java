/*
 * Opens the profile-completion screen the way its companion start method does, from a plain caller
 * activity. The test waits for the questions from the stub server to appear as chips, taps one
 * answer per question, then taps the fourth list child. It then checks the tag ids the server
 * stored. Both controllers are kept in fields so tearDown can destroy whichever ones were built.
 */
package cn.velveren.app.minedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.ShopServer;

/** Completing one's profile: the server's questions are shown, the chosen answers are sent and the server keeps them. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class CompleteMineInfoTest {
    private ShopServer server;
    private ActivityController<CompleteMineInfoActivity> controller;
    private ActivityController<Activity> caller;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        Await.online();
    }

    @After
    public void tearDown() {
        // The null checks let tearDown run even when a test failed before building a controller.
        if (controller != null) controller.pause().stop().destroy();
        if (caller != null) caller.pause().stop().destroy();
    }

    /**
     * Looks through each row's flow layout for a chip whose text equals the given text, treating
     * every child of the flow as a TextView. Returns null while rows are unbound or when nothing
     * matches.
     */
    private static View chip(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View flow = list.getChildAt(i).findViewById(R.id.mine_data_info_flow);
            // The null check on flow skips list children that have no answer flow.
            for (int j = 0; flow != null && j < ((ViewGroup) flow).getChildCount(); j++) {
                View chip = ((ViewGroup) flow).getChildAt(j);
                if (text.contentEquals(((TextView) chip).getText())) return chip;
            }
        }
        return null;
    }

    @Test
    public void chosenAnswersAreKeptByTheServer() throws Exception {
        caller = Robolectric.buildActivity(Activity.class).setup();
        Activity from = caller.get();
        // start only records an intent on the caller. That intent is read back and used to build
        // the screen, so the screen gets the extras start put there.
        CompleteMineInfoActivity.Companion.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CompleteMineInfoActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CompleteMineInfoActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.complete_mine_info_list);
        // The test waits for four children so that the last child, tapped below, is present too,
        // not only the chips.
        Await.until(() -> chip(list, "2 to 3") != null && chip(list, "Cooking") != null && list.getChildCount() == 4);

        // Each question's second answer too lies where a finger reaches it.
        Finger.tap(chip(list, "2 to 3"));
        Finger.tap(chip(list, "Cooking"));
        // The fourth child (index 3) is tapped to send the answers. The screen is then expected to
        // finish.
        Finger.tap(list.getChildAt(3));

        Await.until(() -> controller.get().isFinishing());
        JsonObject user = server.data().getAsJsonObject("memberUser");
        // Compared as the JSON array's string, so order and quoting both matter: "2 to 3" and
        // "Cooking" must come back as t1b and t2a.
        assertEquals("[\"t1b\",\"t2a\"]", user.get("completeInfoTagIds").toString());
        assertTrue(controller.get().isFinishing());
    }
}
