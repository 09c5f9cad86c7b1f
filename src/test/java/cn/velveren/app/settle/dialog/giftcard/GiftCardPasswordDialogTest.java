package cn.velveren.app.settle.dialog.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

/** Paying with a gift card: the card's six-digit password is handed on as its SHA-512 digest once the sixth digit is in. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class GiftCardPasswordDialogTest {

    @Test
    public void sixthDigitHandsOnTheDigest() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        List<String> handedOn = new ArrayList<>();
        GiftCardPasswordDialog dialog = new GiftCardPasswordDialog("saas-1", "card-9");
        dialog.setCompleteListener((saasId, tenderType, card, password) -> {
            handedOn.add(saasId + "/" + tenderType + "/" + card + "/" + password);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "giftCard");
        shadowOf(Looper.getMainLooper()).idle();
        TextView password = dialog.requireView().findViewById(R.id.settle_dialog_pwd);

        password.setText("12345");
        assertEquals("5", ((TextView) dialog.requireView().findViewById(R.id.settle_dialog_gift_et_5)).getText().toString());
        assertTrue(handedOn.isEmpty());
        password.setText("123456");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("saas-1/sam_coupon/card-9/ba3253876aed6bc22d4a6ff53d8406c6ad864195ed144ab5c87621b6c233b548"
                + "baeae6956df346ec8c17f5ea10f35ee3cbc514797ed7ddd3145464e2a0bab413"), handedOn);
        assertFalse(dialog.isAdded());
    }
}
