package cn.velveren.app.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import cn.velveren.app.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The share sheet of the search and product screens: picking WeChat reports it and closes the sheet. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void pickingWechatReportsItAndCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        List<Integer> picked = new ArrayList<>();
        ShareDialog dialog = ShareDialog.Companion.newInstance();
        dialog.setOnPicked(target -> {
            picked.add(target);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.search_wx_people).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), picked);
        assertFalse(dialog.isAdded());
    }
}
