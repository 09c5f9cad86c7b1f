package cn.velveren.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.velveren.app.R;
import cn.velveren.app.cart.views.CartConfirmDialog;
import com.tencent.srmsdk.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Removing the selected goods asks first: the delete confirmation hands its type on, cancel only closes. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class CartDeleteConfirmTest {

    @Test
    public void deleteIsConfirmedBeforeTheGoodsGo() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        Utils.Companion.init(activity.getApplication());
        List<Integer> confirmed = new ArrayList<>();
        CartConfirmDialog dialog = new CartConfirmDialog(activity, 2);
        dialog.setConfirmListener((d, cartType) -> confirmed.add(cartType));
        dialog.show(activity.getSupportFragmentManager(), "deleteGoods");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.requireView().findViewById(R.id.cart_tv_dialog_content);
        assertEquals(activity.getString(R.string.cart_dialog_be_sure_to_remove_the_selected_item_from_the_cart),
                message.getText().toString());
        dialog.requireView().findViewById(R.id.cartDialogConfirm).performClick();
        assertEquals(List.of(2), confirmed);

        dialog.requireView().findViewById(R.id.cartDialogCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), confirmed);
        assertFalse(dialog.isAdded());
    }
}
