/*
 * Opens SearchGoodsActivity against a freshly reset stub server and checks its search history
 * panel. Each wait measures the history view at 1000 pixels wide with open height and lays it out
 * before searching it. The search uses shows(), which finds a TextView with exactly the given text
 * at any depth. One test first adds an overlong word to the server's history and expects its label
 * to be cut short with dots. Another taps the show-more button once and expects it to read the
 * collapse text.
 */
package cn.velveren.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.velveren.app.R;
import cn.velveren.app.testing.Await;
import cn.velveren.app.testing.Finger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ShopServer;

/** The search screen (SearchGoodsActivity) opened from its intent shows the server's search history as labels. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsScreenTest {
    /**
     * Works depth first: a TextView whose whole text equals the given text matches, otherwise each
     * child of a ViewGroup is searched in order, and any other view gives false.
     */
    private static boolean shows(View view, String text) {
        // contentEquals compares the whole CharSequence, so a label that only contains "bread"
        // inside a longer text does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theHistoryFromTheServerIsShown() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class);
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
        View history = activity.findViewById(R.id.search_history);
        Await.until(() -> {
            // Measuring and laying out inside the condition, on every check, gives sizes to labels
            // that are added after the server answers.
            history.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            history.layout(0, 0, 1000, history.getMeasuredHeight());
            return shows(history, "bread");
        });
        // The clear button is visible once the history holds words.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_clear).getVisibility());
        assertTrue(shows(history, "bread"));
    }

    @Test
    public void aHistoryWordPastTheLabelsLengthEndsInAnEllipsis() throws InterruptedException {
        ShopServer.start().reset();
        // Added after the reset, so the word joins the default history, and before the activity is
        // built, so it is part of what the screen loads.
        ShopServer.start().data().getAsJsonArray("searchHistory").add("进口有机鲜榨橙汁饮料装"); // eleven characters, the label holds ten
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class);
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
        View history = activity.findViewById(R.id.search_history);
        Await.until(() -> {
            history.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            history.layout(0, 0, 1000, history.getMeasuredHeight());
            // The wait is on "bread" from the default history, which marks the history as loaded
            // before the long word is checked.
            return shows(history, "bread");
        });
        // Ten characters are kept, followed by three dots.
        assertTrue(shows(history, "进口有机鲜榨橙汁饮料..."));
    }

    @Test
    public void theShowMoreButtonExpandsTheHistoryOnTheFirstTap() throws InterruptedException {
        ShopServer.start().reset();
        Await.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity.class);
        SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
        TextView showMore = activity.findViewById(R.id.search_show_more);
        // The button turns visible only after the history has come in, so the tap lands on a
        // loaded list.
        Await.until(() -> showMore.getVisibility() == View.VISIBLE);
        Finger.tap(showMore);
        // After a single tap the button already reads the collapse text, so one tap expands the
        // history.
        assertEquals(activity.getString(R.string.search_shouq), showMore.getText().toString());
    }
}
