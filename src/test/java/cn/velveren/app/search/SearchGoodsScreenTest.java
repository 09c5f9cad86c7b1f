package cn.velveren.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ShopServer;

/** The search screen (SearchGoodsActivity) opened from its intent shows the server's search history as labels; a long press offers to remove one. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsScreenTest {
    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHistoryFromTheServerIsShownAndAWordIsRemovedFromIt() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class);
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
        View history = activity.findViewById(R.id.search_history);
        Await.until(() -> {
            history.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            history.layout(0, 0, 1000, history.getMeasuredHeight());
            return shows(history, "bread");
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_clear).getVisibility());
        assertTrue(shows(history, "bread"));

        View word = find(history, "bread");
        ViewGroup label = (ViewGroup) word.getParent();
        label.performLongClick();
        assertEquals(View.VISIBLE, label.getChildAt(1).getVisibility());
        label.getChildAt(1).performClick();
        assertFalse(shows(history, "bread"));
    }
}
