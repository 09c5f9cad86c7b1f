/*
 * Unit checks of decoration-page helpers, run under Robolectric with the plain Application so the
 * program's own startup does not run. Each test calls one helper directly: the rgb-to-colour
 * conversion, the module view-type lookup on parsed JSON, the hex colour check and the play-state
 * LiveData. No state is shared between tests.
 */
package cn.velveren.app.newdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import androidx.lifecycle.Observer;
import cn.velveren.app.decoration.coupon.CartAddHelperKt;
import cn.velveren.app.decoration.util.DecorationUtilsKt;
import cn.velveren.app.home.model.PageModuleItem;
import cn.velveren.app.newdc.module.ModuleType;
import cn.velveren.app.home.model.Rgb;
import cn.velveren.app.newdc.util.PlayStateLiveData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of the decoration pages: a module's view type, module colours from the server's rgb and hex, and the video play state. */
// The rules need none of the program's start.
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class DecorationRulesTest {
    @Test
    public void aModuleColourRoundsItsAlphaAndFallsBackWhenMissing() {
        // An alpha of 0.5 becomes 128, since 0.5 × 255 = 127.5 rounds up, and the null green
        // channel becomes 0.
        assertEquals(Color.argb(128, 10, 0, 30),
                DecorationUtilsKt.toArgbColor(new Rgb(10, null, 30, 0.5f), Color.WHITE));
        // A null rgb yields the given fallback colour unchanged.
        assertEquals(Color.RED, DecorationUtilsKt.toArgbColor(null, Color.RED));
    }

    @Test
    public void aModuleTakesItsViewTypeFromItsSignAndShowMode() {
        com.tencent.srmsdk.utils.Utils.Companion.init(org.robolectric.RuntimeEnvironment.getApplication());
        com.google.gson.Gson gson = new com.google.gson.Gson();
        PageModuleItem twoGoods = gson.fromJson("{\"moduleSign\":\"goodsModule\",\"bizStyle\":{\"showMode\":\"normal-two\"}}", PageModuleItem.class);
        PageModuleItem title = gson.fromJson("{\"moduleSign\":\"titleModule\"}", PageModuleItem.class);
        PageModuleItem unknown = gson.fromJson("{\"moduleSign\":\"TitleModule\"}", PageModuleItem.class);
        // A goods module with the normal-two show mode maps to view type 101 rather than to an
        // ordinal.
        assertEquals(101, twoGoods.getItemViewType());
        assertEquals(ModuleType.titleModule.ordinal(), title.getItemViewType());
        // The sign is matched case-sensitively, so "TitleModule" is unknown and falls back to the
        // empty module's ordinal.
        assertEquals(ModuleType.emptyModule.ordinal(), unknown.getItemViewType());
    }

    @Test
    public void onlySixOrEightDigitHexColoursAreUsed() {
        assertTrue(CartAddHelperKt.isHexColor("#1a2B3c"));
        assertTrue(CartAddHelperKt.isHexColor("#801a2B3c"));
        // The three-digit short form, a missing '#' and null are all refused. Only six or eight
        // hex digits after '#' pass.
        assertFalse(CartAddHelperKt.isHexColor("#fff"));
        assertFalse(CartAddHelperKt.isHexColor("1a2B3c"));
        assertFalse(CartAddHelperKt.isHexColor(null));
    }

    @Test
    public void thePlayStateIsSentOnlyWhenItChanges() {
        PlayStateLiveData state = new PlayStateLiveData();
        List<Integer> sent = new ArrayList<>();
        Observer<Integer> observer = sent::add;
        state.observeForever(observer);
        state.setValue(2);
        state.setValue(2);
        state.setValue(1);
        // The observer first gets -1, the value the LiveData starts with. It then gets 2 only once
        // for the two equal sets, and finally 1.
        assertEquals(List.of(-1, 2, 1), sent);
        assertEquals(1, (int) state.getValue());
    }
}
