package cn.velveren.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel;
import cn.velveren.app.settle.SettlementActivity;
import cn.velveren.app.settle.model.SimpleGoods;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the settlement opened as the cart opens it, of the seed cart's selected line (2 x 32.90) of store 6758's floor 1. */
public final class Settlement {
    private Settlement() {
    }

    /** The settlement screen, delivering to the given receiver address (null: none). */
    public static ActivityController<SettlementActivity> open(Long addressId) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        SimpleGoods milk = new SimpleGoods(true, 0L, "Whole Milk 2L", Collections.emptyList(), 1, 3290L, 2001L, 1001L, 6758L,
                2, 0, null, null, null, "", null);
        SettlementActivity.Companion.start(host.get(), 1, 1, Collections.singletonList(milk), addressId, 0,
                SettlementActivity.JOIN_TYPE_CART, null, null, new StoreRequestInfoModel());
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        host.pause().stop().destroy();
        return Robolectric.buildActivity(SettlementActivity.class, opened).setup();
    }
}
