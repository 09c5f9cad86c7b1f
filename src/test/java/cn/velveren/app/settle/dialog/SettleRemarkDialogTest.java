package cn.velveren.app.settle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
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

/** The settlement's order remark: an empty remark can't be confirmed, a typed one is handed on and the dialog closes. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class SettleRemarkDialogTest {

    @Test
    public void confirmHandsOnTheTypedRemark() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        List<String> confirmed = new ArrayList<>();
        SettleRemarkDialog dialog = new SettleRemarkDialog("ring twice");
        dialog.setOnConfirm(remark -> {
            confirmed.add(remark);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "remark");
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = dialog.getDialog().findViewById(R.id.settle_dialog_remark_et);
        TextView confirm = dialog.getDialog().findViewById(R.id.settle_dialog_remark_confirm);
        assertEquals("ring twice", input.getText().toString());

        input.setText("");
        assertFalse(confirm.isEnabled());
        input.setText("leave at the door");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("leave at the door"), confirmed);
        assertFalse(dialog.isAdded());
    }
}
