package cn.velveren.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import cn.velveren.app.R;
import cn.velveren.app.cart.views.EditGoodsNumDialog;
import com.tencent.srmsdk.utils.Utils;
import com.tencent.srsdk.tipstoast.TipsToast;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A goods quantity typed in the cart: zero is refused with a tip and the dialog stays, a quantity of one or more is handed on. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class EditGoodsNumDialogTest {

    @Test
    public void zeroIsRefusedAndOneIsHandedOn() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        Utils.Companion.init(activity.getApplication());
        TipsToast.INSTANCE.init(activity.getApplication());
        List<String> confirmed = new ArrayList<>();
        EditGoodsNumDialog dialog = new EditGoodsNumDialog(activity, "3", null);
        dialog.setListener((goodsNum, goodsItem) -> confirmed.add(goodsNum));
        dialog.show(activity.getSupportFragmentManager(), "editGoodsNum");
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = dialog.requireView().findViewById(R.id.cart_goods_edit_edit);

        input.setText("0");
        dialog.requireView().findViewById(R.id.cart_goods_edit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.isEmpty());
        assertTrue(dialog.isAdded());
        assertEquals(activity.getString(R.string.cart_goods_edit_num_no_zero), ShadowToast.getTextOfLatestToast());

        input.setText("1");
        dialog.requireView().findViewById(R.id.cart_goods_edit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1"), confirmed);
        assertFalse(dialog.isAdded());
    }
}
