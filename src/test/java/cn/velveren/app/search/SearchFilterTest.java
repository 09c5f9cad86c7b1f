package cn.velveren.app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import cn.velveren.app.R;
import cn.velveren.app.search.model.SearchGoodsScreeningItem;
import cn.velveren.app.search.model.SearchSubGoodsScreeningItem;
import cn.velveren.app.search.widget.LateralScreeningView;
import com.tencent.srmsdk.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search results' side filter (SearchGoodsShowActivity): a price range and the ways to buy. */
// VelverenApplication is not in the build yet (left-out.txt): a plain Application until it is.
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {
    private final List<String> confirmed = new ArrayList<>();

    private LateralScreeningView open() {
        Utils.Companion.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LateralScreeningView filter = new LateralScreeningView(activity);
        activity.setContentView(filter);
        ArrayList<SearchSubGoodsScreeningItem> ways = new ArrayList<>();
        ways.add(new SearchSubGoodsScreeningItem(activity.getString(R.string.order_jisuda), false));
        ways.add(new SearchSubGoodsScreeningItem(activity.getString(R.string.order_quanqiugou), false));
        ArrayList<SearchGoodsScreeningItem> items = new ArrayList<>();
        items.add(new SearchGoodsScreeningItem("Price", new ArrayList<>(), 1));
        items.add(new SearchGoodsScreeningItem("Ways", ways, 2));
        filter.setData(items);
        filter.setConfirmCall((min, max, fast, global, today) -> {
            confirmed.add(min + "-" + max + " " + fast + " " + global + " " + today);
            return kotlin.Unit.INSTANCE;
        });
        filter.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        filter.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return filter;
    }

    private void price(LateralScreeningView filter, String min, String max) {
        ((EditText) filter.findViewById(R.id.minPriceInput)).setText(min);
        ((EditText) filter.findViewById(R.id.maxPriceInput)).setText(max);
    }

    @Test
    public void aValidRangeIsHandedOnWithTheChosenWayToBuy() {
        LateralScreeningView filter = open();
        price(filter, "10", "50");
        filter.findViewById(R.id.optionName).performClick();
        filter.findViewById(R.id.confirmButton).performClick();
        assertEquals(List.of("10-50 true false false"), confirmed);
    }

    @Test
    public void resetClearsThePricesAndTheChoices() {
        LateralScreeningView filter = open();
        price(filter, "10", "50");
        filter.findViewById(R.id.optionName).performClick();
        filter.findViewById(R.id.resetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.confirmButton).performClick();
        assertEquals(List.of("- false false false"), confirmed);
    }
}
